/*
 * Looks up the title and artist of a local audio file in the MediaStore by its exact file path.
 * The results are shown in SimpleMusicPlayer's song and singer views.
 */
package com.evrevia.music;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.evrevia.music.util.AppLog;

//启动子线程查询手机中音乐信息
final class QueryTrackInfoRunnable implements Runnable {
	public final void run() {
		try {
			// The selection DATA=?, with the path as its argument, matches rows whose stored file
			// path equals it.
			final Cursor cursor = player.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.MediaColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST },
					(new StringBuilder()).append(MediaStore.Audio.AudioColumns.DATA).append("=?").toString(),
					new String[] { path }, null);
			// A null cursor or no match leaves the views unchanged and only logs the failure.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst(); 								// should only have one result; use the first one
				AppLog.info(SimpleMusicPlayer.TAG, (new StringBuilder()).append("query result suc.")
						.append(cursor.getString(0)).append(", ").append(cursor.getString(1)).toString());
				player.songView.setText(cursor.getString(0));
				// The singer view is made visible only when a match was found.
				player.singerView.setVisibility(View.VISIBLE);
				player.singerView.setText(cursor.getString(1));
			} else {
				AppLog.info(SimpleMusicPlayer.TAG, "query result fail.");
			}
		} catch (final NullPointerException nullpointerexception) {
			// A NullPointerException is logged; any other exception is dropped silently.
			AppLog.errorTagged(SimpleMusicPlayer.TAG, (new StringBuilder()).append("query err: ")
					.append(nullpointerexception).toString());
		} catch (final Exception exception) {
		}
	}
	//@formatter:off
	QueryTrackInfoRunnable(final SimpleMusicPlayer simplemusicplayer, final String s) {
		super();
		player = simplemusicplayer;
		path = s;
	}
	final SimpleMusicPlayer player;
	private final String path;
	//@formatter:on
}
