/*
 * Refreshes the track_id of local favorites from the device media library in the background.
 * doInBackground walks the local favorite rows, turns each into a FavoriteItem and publishes it,
 * pausing 100 ms between rows. onProgressUpdate runs on the main thread. It looks up the item's
 * path in MediaStore and writes the row back with the media _id as its track_id. Items whose path
 * is not in the media library stay unchanged.
 */
package com.evrevia.music.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.evrevia.music.api.response.FavoriteItem;

final class FavoriteSyncTask extends AsyncTask {
	
	/**
	 * Used to reach the content resolver; when it is null, every published item is skipped.
	 */
	private Context context;
	final FavoriteDBHelper dbHelper;
	
	public FavoriteSyncTask(FavoriteDBHelper dbHelper, Context context) {
		this.dbHelper = dbHelper;
		this.context = context;
	}
	
	/**
	 * Any exception, including an interrupted sleep, ends the scan silently, and the method
	 * returns null.
	 */
	private Void scanFavorites() {
		//先遍历每一条本地信息，找到它在媒体库的更新并更新到数据库收藏表
		try {
			Cursor cursor = dbHelper.queryLocalFavorites();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// Hands over the row's values: the cursor stays with this loop.
					publishProgress(FavoriteDBHelper.fromCursor(cursor));
					// 1000 / 10L gives a 100 ms pause between rows.
					Thread.sleep(1000 / 10L);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return scanFavorites();
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		try {
			if (context == null || values == null || values.length == 0)
				return;
			FavoriteItem localFavoriteInfo = (FavoriteItem) values[0];
			String path = localFavoriteInfo.path;
			String[] arrayOfString1 = { "_id", "_data" };
			String whereClasue = "_data=? ";
			String[] arrayOfString2 = { path };
			Cursor localCursor = 
					context.getContentResolver().query(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
							arrayOfString1, whereClasue, arrayOfString2, null);
			// the media row must be positioned before its _id can be read
			if (!localCursor.moveToFirst()) {
				localCursor.close();
				return;
			}
			// Only track_id takes a new value; every other column is written back as read from the
			// row.
			localFavoriteInfo.trackId = localCursor.getLong(localCursor
					.getColumnIndex("_id"));
			SQLiteDatabase localSQLiteDatabase = dbHelper
					.getWritableDatabase();
			ContentValues localContentValues = new ContentValues();
			localContentValues
					.put("album_id",
							Long.valueOf(localFavoriteInfo.albumId));
			localContentValues.put("album", localFavoriteInfo.albumName);
			localContentValues.put("artist_id",
					Long.valueOf(localFavoriteInfo.artistId));
			localContentValues.put("artist_name",
					localFavoriteInfo.artistName);
			localContentValues.put("audio_type",
					localFavoriteInfo.audioType.label);
			localContentValues.put("music_id",
					localFavoriteInfo.netMusicId);
			localContentValues.put("song_path", localFavoriteInfo.path);
			localContentValues.put("session_id",
					localFavoriteInfo.sessionId);
			localContentValues.put("sim_type",
					localFavoriteInfo.simType.code);
			localContentValues.put("track_id",
					Long.valueOf(localFavoriteInfo.trackId));
			localContentValues.put("track_name",
					localFavoriteInfo.trackName);
			localContentValues.put("pinyin_all", localFavoriteInfo.pinyinAll);
			localContentValues.put("pinyin_short", localFavoriteInfo.pinyinShort);
			// Matches by song_path alone, so every favorite row with this path, whatever its type,
			// gets the same values.
			String where = "song_path=? ";
			String[] whereArgs = { path };
			localSQLiteDatabase.update("favorite_playlist", localContentValues,
					where, whereArgs);
			localCursor.close();
		} catch (Exception e) {}
	}
}
