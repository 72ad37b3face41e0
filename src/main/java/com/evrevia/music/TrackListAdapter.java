/*
 * Supplies the now-playing list rows from the playback service's queue. The adapter keeps an array
 * of queue track ids fetched from the service; getCount and getItem read it, and reload refetches
 * it, stopping playback and clearing now-playing state when the queue is empty. For each row,
 * getView asks the service for the song info and queries the MediaStore audio table for local
 * tracks or the netaudio provider for network tracks. It then fills in the title, artist and play
 * indicator, and a delete button whose tag holds the row position and whose clicks go to the
 * activity.
 */
package com.evrevia.music;

import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.MusicPlayingIndicator;

final class TrackListAdapter extends BaseAdapter {
	final NowplayingActivity activity;

	private LayoutInflater inflater;
	/**
	 * Queue ids as last returned by the service; null after a failed fetch, which makes the list
	 * show zero rows.
	 */
	private long trackIds[];
	private String unknownArtist;

	public TrackListAdapter(NowplayingActivity activity) {
		super();
		this.activity = activity;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		unknownArtist = activity.getString(R.string.unknown_artist_name);
		try {
			// The constructor reads activity.playbackService directly, so that field must already
			// be set when the adapter is built.
			trackIds = activity.playbackService.getQueueIds();
		} catch (RemoteException e) {
			LogUtil.logError("NowplayingActivity", "error on construct adapter", e);
			trackIds = null;
		}
	}

	public void reload() {
		try {
			trackIds = activity.playbackService.getQueueIds();
			// When the queue is null or empty, trackIds keeps that value after the teardown below,
			// so getCount reports 0.
			if (trackIds == null || trackIds.length <= 0) {
				AppLog.info("NowplayingActivity", "play list null");
				activity.sendBroadcast(new Intent("com.evrevia.music.ACTION.clear_all"));
				activity.removeStickyBroadcast(new Intent("com.bean.music.CurrentAlbumChange"));
				MusicUtils.clearNowPlaying();
				activity.playbackService.stop();
				return;
			}
		} catch (RemoteException e) {
			// On a remote failure the ids are dropped, so the list shows no rows until a later
			// reload succeeds.
			LogUtil.logError("NowplayingActivity", (new StringBuilder()).append("").append(e).toString());
			trackIds = null;
		}
	}

	public int getCount() {
		int i;
		if (trackIds != null)
			i = trackIds.length;
		else
			i = 0;
		return i;
	}

	public Object getItem(int position) {
		Object obj;
		// position is not range-checked here; callers must pass an index below getCount.
		if (trackIds != null)
			obj = Long.valueOf(trackIds[position]);
		else
			obj = null;
		return obj;
	}

	public long getItemId(int position) {
		// The row position doubles as the item id, so ids shift when entries above a row are
		// removed.
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; the holder built here travels in the view tag, so the child lookups
		// run once per inflated view.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.track_list_item_new, parent, false);
			TrackViewHolder trackviewholder = new TrackViewHolder(this);
			trackviewholder.firstCharHint = (TextView) convertView.findViewById(R.id.text_first_char_hint);
			trackviewholder.titleView = (TextView) convertView.findViewById(R.id.tone_name);
			trackviewholder.artistView = (TextView) convertView.findViewById(R.id.tone_artist);
			trackviewholder.deleteButton = (ImageView) convertView.findViewById(R.id.tone_item_btn);
			trackviewholder.deleteButton.setImageResource(R.drawable.download_item_delete);
			trackviewholder.playIndicator = (MusicPlayingIndicator) convertView.findViewById(R.id.play_indicator);
			trackviewholder.charBuffer = new CharArrayBuffer(100);
			trackviewholder.charData = new char[200];
			convertView.setTag(trackviewholder);
		}

		Cursor query = null;
		// true for a local media track, false for a net audio track
		boolean check_exists = true;
		boolean isPlaying = false;
		MusicSongInfo mInfo = null;

		try {
			// A local track (type 0 with a non-negative audio id) is looked up in MediaStore by
			// _id, and a network track (type 1 with a net id) in the netaudio provider by
			// audio_id. Any other case leaves query null.
			mInfo = activity.playbackService.getSongInfo(trackIds[position]);
			AppLog2.infoWithTag("NowplayingActivity", "MusicSongInfo.tostring == " + mInfo.toString());
			if ((mInfo == null) || (mInfo.getType() != 0 || mInfo.getAudioId() <= -1)) {
				if ((mInfo != null) && (mInfo.getType() == 1) && (mInfo.getNetAudioId() != null)) {
					check_exists = false;
					String id = mInfo.getNetAudioId();
					// isPlaying matches this row's net id against the current track's netId, so
					// the indicator can show even when the service's track index points elsewhere.
					isPlaying = id.equals(MusicUtils.getCurrentTrack().netId);
					String selection = "audio_id= ?";
					// The net id is bound as a selection argument, while the local id below is put
					// into the selection text as a decimal number.
					query = activity.getContentResolver().query(Uri.parse("content://evrevia.music/netaudio"),
							activity.playlistColumns, selection, new String[] { id }, null);
					if (query != null)
						query.moveToFirst();
				}
			} else {
				isPlaying = mInfo.getAudioId() == MusicUtils.getCurrentTrack().trackId;
				String id = String.valueOf(mInfo.getAudioId());
				String selection = (new StringBuilder()).append("_id=").append(id).toString();
				query = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						activity.audioProjection, selection, null, null);
				if (query != null)
					query.moveToFirst();
			}
		} catch (Exception ex) {
			LogUtil.logError("NowplayingActivity", "bind data fail!!!", ex);
		} finally {
			// The finally block also runs after a caught exception; with no cursor, the row
			// becomes a not-found placeholder and is returned at once.
			if (query == null) {
				LogUtil.logError("NowplayingActivity", (new StringBuilder(
						"query music info fail, check trackId, netId, pos=")).append(position).toString());
				TrackViewHolder trackviewholder1 = (TrackViewHolder) convertView.getTag();
				trackviewholder1.titleView.setText(R.string.file_not_exists);
				trackviewholder1.artistView.setText("");
				// This fixed colour value is used for every not-found row; normal rows set
				// -16777216 below.
				trackviewholder1.titleView.setTextColor(-1364283730);
				trackviewholder1.artistView.setTextColor(-1364283730);
				// Placeholder rows still get a delete button tagged with their position, so their
				// delete taps reach the activity like any other row's.
				trackviewholder1.deleteButton.setTag(Integer.valueOf(position));
				trackviewholder1.playIndicator.setVisibility(View.GONE);
				trackviewholder1.deleteButton.setOnClickListener(activity);
				return convertView;
			}
		}

		// An empty cursor means the id matched no row; it is closed here because the close at the
		// end of the method is never reached on this path.
		if (query.getCount() <= 0) {
			query.close();
			AppLog.info("NowplayingActivity", "no data for this item");
			TrackViewHolder trackviewholder1 = (TrackViewHolder) convertView.getTag();
			LogUtil.logError(
					"NowplayingActivity",
					(new StringBuilder("pos=")).append(position).append(", ")
							.append(activity.getString(R.string.file_not_exists)).toString());
			trackviewholder1.titleView.setText(R.string.file_not_exists);
			trackviewholder1.artistView.setText("");
			trackviewholder1.playIndicator.setVisibility(View.GONE);
			trackviewholder1.titleView.setTextColor(-1364283730);
			trackviewholder1.artistView.setTextColor(-1364283730);
			trackviewholder1.deleteButton.setTag(Integer.valueOf(position));
			trackviewholder1.deleteButton.setOnClickListener(activity);
			return convertView;
		}
		// MediaStore rows use the title and artist columns, while netaudio rows use song_name and
		// singer_name.
		String songName = "title";
		String singerName = "artist";
		if (!check_exists) {
			songName = "song_name";
			singerName = "singer_name";
		}

		// get song name and singer name
		String trackname = "";
		String singername = "";

		try {
			trackname = query.getString(query.getColumnIndexOrThrow(songName));
			singername = query.getString(query.getColumnIndexOrThrow(singerName));
			// MediaStore marks unknown artists with UNKNOWN_STRING, which is replaced by the
			// localized unknown-artist text. If a column is missing or the artist is null, the
			// exception is only logged and whatever was read stays, so an empty title falls
			// through to the not-found display below.
			if (singername.equals(MediaStore.UNKNOWN_STRING))
				singername = unknownArtist;
		} catch (Exception ex) {
			LogUtil.logError("NowplayingActivity", "get song name and singer name fail", ex);
		}

		TrackViewHolder holder = (TrackViewHolder) convertView.getTag();
		// Views inflated by this adapter always carry a holder; a view arriving without one is
		// returned unbound.
		if (holder == null) {
			LogUtil.logError("NowplayingActivity", "view tag null!!!");
			query.close();
			return convertView;
		}

		boolean notFound = true;
		AppLog2.infoWithTag("NowplayingActivity", "trackname = " + trackname);
		if (TextUtils.isEmpty(trackname)) {
			LogUtil.logError(
					"NowplayingActivity",
					(new StringBuilder("pos=")).append(position).append(", ")
							.append(activity.getString(R.string.file_not_exists)).toString());
			holder.titleView.setText(R.string.file_not_exists);
			holder.artistView.setText("");
			holder.titleView.setTextColor(-1364283730);
			holder.artistView.setTextColor(-1364283730);
			holder.playIndicator.setVisibility(View.GONE);
			notFound = true;
		} else {
			holder.titleView.setText(trackname);
			holder.artistView.setText(singername);
			// -16777216 is 0xFF000000, opaque black, which resets a recycled row that last showed
			// a placeholder.
			holder.titleView.setTextColor(-16777216);
			holder.artistView.setTextColor(-16777216);
			notFound = false;
		}

		// set play indicator
		try {
			// The indicator shows when the service's current index equals this row or the ids
			// matched the current track, and never on a not-found row. For example, with current
			// index 2, row 2 shows it, and row 5 also shows it if it holds the playing song's net
			// id.
			if ((activity.playbackService.getTrackIndex() == position || isPlaying) && !notFound) {
				holder.playIndicator.setVisibility(View.VISIBLE);
			} else {
				holder.playIndicator.setVisibility(View.GONE);
			}
		} catch (RemoteException ex) {
			LogUtil.logError("NowplayingActivity", "svr null or die", ex);
			holder.playIndicator.setVisibility(View.GONE);
		}
		holder.deleteButton.setTag(Integer.valueOf(position));
		holder.deleteButton.setOnClickListener(activity);
		query.close();
		return convertView;
	}

}
