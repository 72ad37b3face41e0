/*
 * Adapter for the folder browser list, reading three parallel lists kept on FolderBrowserActivity:
 * folderNames, folderParents (the song count strings that FolderLoadHandler stores there) and
 * folderPaths. Each row shows a name, a song count and a path. A row is drawn normally or dimmed
 * depending on whether its path maps to a known id in pathToId and still exists as a directory.
 * Tapping a row's button opens the activity's options for that position.
 */
package com.evrevia.music;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/** 文件夹列表的适配器。 */
final class FolderListAdapter extends BaseAdapter implements OnClickListener {
    final FolderBrowserActivity activity;
    private LayoutInflater inflater;
    /** constructor. */
    public FolderListAdapter(FolderBrowserActivity activity) {
        this.activity = activity;
        // The inflater is fetched once here from the system service and reused for every row.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * @return count or 0 if the names list is not initialized.
     * @see android.widget.ListAdapter#getCount()
     */
    public final int getCount() {
        return activity.folderNames == null ? 0 : activity.folderNames
                .size();
    }
    /**
     * @param i
     *            index
     * @return item or null if out of range.
     * @see android.widget.ListAdapter#getItem(int)
     */
    public final Object getItem(int i) {
        // A null list, or a position at or past the end, returns null instead of throwing.
        return (activity.folderNames == null || i >= activity.folderNames.size()) ? null
                : activity.folderNames.get(i);
    }
    /**
     * @param i
     *            index
     * @return i
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public final long getItemId(int i) {
        return i;
    }
    /**
     * @param position
     *            index
     * @param view
     *            view a view to reuse
     * @param vg
     *            parent
     * @return view
     * @see android.widget.ListAdapter#getView(int, View, ViewGroup)
     */
    public final View getView(int position, View view, ViewGroup vg) {
        FolderViewHolder holder = null;
        // On inflation the icon and button images are set once, since they are the same for every
        // row; recycled rows keep them.
        if (view == null) {
            holder = new FolderViewHolder(this );
            view = inflater.inflate(R.layout.folder_list_item,
                    null);
            holder.icon = (ImageView) view.findViewById(
                    R.id.folder_img);
            holder.icon
                    .setImageResource(R.drawable.folder);
            holder.nameText = (TextView) view.findViewById(
                    R.id.folder_name);
            holder.songCountText = (TextView) view
                    .findViewById(R.id.folder_songs_num);
            holder.pathText = (TextView) view.findViewById(
                    R.id.folder_path);

            holder.clickButton = (ImageButton) view
                    .findViewById(R.id.click_btn);
            holder.clickButton
                    .setImageResource(R.drawable.item_btn);

            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        // The position goes on the button tag so onClick can tell which row was tapped.
        holder.clickButton.setTag(position);
        holder.clickButton.setOnClickListener(this);
        if (null != activity.folderNames
                && activity.folderNames.size() > position) {
            holder.nameText
                    .setText((CharSequence) activity.folderNames.get(position));// 设置歌曲文件夹名称
        }

        String songNum = "";
        // folderParents holds the song count strings, each passed as the argument to the songs_num
        // format; when no count exists the text stays empty.
        if (null != activity.folderParents
                && activity.folderParents.size() > position) {
            songNum = String.format(
                    activity.getString(R.string.songs_num),// XXXX首歌曲
                    activity.folderParents.get(position));
        }
        holder.songCountText.setText(songNum);// 设置歌曲文件夹下包含歌曲数量
        holder.pathText
                .setText((CharSequence) activity.folderPaths.get(position));// 设置歌曲文件夹显示路径
        String filePath = (String) activity.folderPaths.get(position);
        // An empty path always gets the dimmed colours and the grey background.
        if (TextUtils.isEmpty(filePath)) {
            holder.nameText.setTextColor(0xAEAEAEAE);
            holder.songCountText.setTextColor(0xAEAEAEAE);
            holder.pathText.setTextColor(0xAEAEAEAE);
            view.setBackgroundColor(0xFF808080);
        } else {
            File f = new File(filePath);
            // A path missing from pathToId, or a null map, maps to -1.
            Long lpath = (activity.pathToId != null
                    && activity.pathToId.containsKey(filePath)) ? ((Long) activity.pathToId
                            .get(filePath)).longValue()
                            : -1L;
            // The row is dimmed when the id is -1, or when the id is nonzero and the path is not
            // an existing directory; an id of 0 is drawn normally without checking the disk. For
            // example, id 7 with a deleted folder is dimmed, while id 0 with the same path is not.
            if (-1 == lpath || 0!=lpath && (!f.exists() || !f.isDirectory())) {
                LogUtil.logError("FolderBrowserActivity", "文件夹不存在(" + lpath
                        + "): " + filePath);
                holder.nameText.setTextColor(0xAEAEAEAE);
                holder.songCountText.setTextColor(0xAEAEAEAE);
                holder.pathText.setTextColor(0xAEAEAEAE);
                view.setBackgroundColor(0xFF808080);
            } else {
                holder.nameText.setTextColor(0xFF646464);
                holder.songCountText.setTextColor(0xFF646464);
                holder.pathText.setTextColor(0xFF646464);
                view.setBackgroundColor(0xFFFFFFFF);
            }
        }

        return view;
    }
    public final void onClick(View v) {
        // The position read here is the one getView set on the button.
        int addpostion = (Integer) v.getTag();
        activity.showFolderOptions(addpostion);
    }
}
