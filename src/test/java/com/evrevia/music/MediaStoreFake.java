package com.evrevia.music;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test helper: the media provider's playlist members (content://media/external/audio/playlists/N/
 * members) in an in-memory table, which Robolectric lacks.
 */
public class MediaStoreFake extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
		return true;
	}

	private static String where(Uri uri, String selection) {
		String where = "playlist_id=" + Long.parseLong(uri.getPathSegments().get(3));
		return selection == null ? where : where + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("members", projection, where(uri, selection), args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("members", null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("members", where(uri, selection), args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
