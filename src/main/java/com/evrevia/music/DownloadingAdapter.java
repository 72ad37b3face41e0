/*
 * Binds the fragment's list of DownloadInfo items to rows that show a state icon, name, artist,
 * progress bar and delete button. Rows are recycled through a DownloadingViewHolder kept in the
 * view tag. The adapter also handles delete taps: it reads the row position stored on the button,
 * drops that item from fragment.items and asks DownloadingFragment to delete the download.
 */
package com.evrevia.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.util.AppLog;

final class DownloadingAdapter extends BaseAdapter implements OnClickListener {
    final DownloadingFragment fragment;

    DownloadingAdapter( DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // A null item list counts as empty, so the list shows no rows until fragment.items is set.
        return fragment.items != null ? fragment.items
                .size() : 0;
    }

    public final Object getItem(int position) {
        return fragment.items
                .get(position);
    }

    public final long getItemId(int position) {
        // The id is the position itself, so ids shift when an item is removed.
        return position;
    }

    public final View getView(int position, View convertView,
            ViewGroup parent) {
        DownloadingViewHolder holder = null;
        AppLog.debugTagged("DownloadingFragment",
                "download state change getView");
        // A new row is inflated and its child views are looked up only once; recycled rows reuse
        // the holder found in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.activity)
                    .inflate(R.layout.downloading_fragment_layout_item,
                            parent, false);
            holder = new DownloadingViewHolder( this );
            holder.stateIcon = (ImageView) convertView
                    .findViewById(R.id.state);
            holder.songName = (TextView) convertView
                    .findViewById(R.id.song_name);
            holder.artistName = (TextView) convertView
                    .findViewById(R.id.artist_name);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.download_progress);
            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (DownloadingViewHolder) convertView.getTag();
        }
        DownloadInfo mRequest = (DownloadInfo) fragment.items.get(position);
        // Progress is the percentage of bytes done: 512 of 2048 gives 0.25 * 100 = 25. The float
        // cast keeps integer division from truncating the ratio to 0.
        int prog = (int) ((float) mRequest.getDownloadSize()
                / mRequest.getTotalSize() * 100);
        AppLog.info("DownloadingFragment",
                "download state change getView mRequests = "
                        + fragment.items.get(position)
                                .toString());
        holder.progressBar.setProgress(prog);
        AppLog.debugTagged("DownloadingFragment",
                "DownloadingFragment---setImageResource() status="
                        + mRequest.getStatus());
        // 根据下载状态切换状态图片
        if (mRequest
                .getStatus()
                .equals("status_start")) {

            // A download with status_start shows the pause icon, status_idle shows the wait icon,
            // and any other status shows the start icon.
            holder.stateIcon
                    .setImageResource(R.drawable.download_item_pause);
        } else if (mRequest
                .getStatus()
                .equals("status_idle")) {

            holder.stateIcon
                    .setImageResource(R.drawable.download_item_wait);
        } else {
            holder.stateIcon
                    .setImageResource(R.drawable.download_item_start);
        }

        // 设置显示下载歌曲名称
        if (mRequest.getType() == 0) {
            holder.songName.setText(mRequest.getSongName());
        } else {
            // Any type other than 0 gets the phone_ringing label appended in parentheses after the
            // song name.
            String songName = mRequest.getSongName() + " ("
                    + fragment.getResources().getString(
                            R.string.phone_ringing) + ")";
            holder.songName.setText(songName);
        }
        // 下载歌曲的歌手名称
        holder.artistName.setText(mRequest.getSingerName());
        // The position is stored on the delete button because one click listener serves every row
        // and reads it back in onClick.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        int postion = (Integer) v.getTag();
        // The item is fetched before removal, since after remove the same index points to the next
        // item or past the end.
        DownloadInfo mRequest = (DownloadInfo) fragment.items.get(postion);

        if (fragment.items != null
                && fragment.items.size() > 0) {
            fragment.items.remove(postion);

            // The row disappears and the toast shows before DownloadingFragment.deleteItem is
            // called with the captured item.
            notifyDataSetChanged();
            Toast.makeText(
                    fragment.activity,
                    R.string.delete_downloading_item, Toast.LENGTH_LONG)
                    .show();

        }
        DownloadingFragment.deleteItem(mRequest,
                fragment.getActivity());

    }

}
