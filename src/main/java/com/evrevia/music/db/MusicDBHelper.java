/*
 * Owns the beansproutmusic.db database and its two tables, netaudio and download, through one
 * shared helper. getInstance builds it on first use and close resets it. Any schema version change
 * drops both tables and recreates them empty.
 */
package com.evrevia.music.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 
 * 现在只是存储了下载信息和播放过的网络歌曲信息
 *
 */
public final class MusicDBHelper extends SQLiteOpenHelper {

	private static MusicDBHelper instance = null;

	private MusicDBHelper(Context paramContext, String dbName) {
		// Schema version 6; opening a file with an older version runs onUpgrade.
		super(paramContext, dbName, null, 6);
	}

	/**
	 * Later calls ignore the context and return the existing helper until close clears it.
	 */
	public static synchronized MusicDBHelper getInstance(Context paramContext) {
		if (instance == null) {
			Log.d("MusicSQLiteHelper", "getInstance");
			instance = new MusicDBHelper(paramContext, "beansproutmusic.db");
		}
		return instance;
	}

	public final synchronized void close() {
		super.close();
		instance = null;
	}

	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		Log.d("MusicSQLiteHelper", "onCreate");
		paramSQLiteDatabase
				.execSQL("CREATE TABLE netaudio ( _id INTEGER PRIMARY KEY AUTOINCREMENT,audio_id TEXT,album_id INTEGER,album_name TEXT,song_name TEXT,singer_name TEXT,song_source TEXT,singer_id TEXT);");
		paramSQLiteDatabase
				.execSQL("CREATE TABLE download ( _id INTEGER PRIMARY KEY AUTOINCREMENT,audio_id TEXT,song_name TEXT,singer_name TEXT,type INTEGER singer_id TEXT);");
	}

	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
		Log.d("MusicSQLiteHelper", "onUpgrade");
		paramSQLiteDatabase
				.execSQL("DROP TABLE IF EXISTS netaudio");
		paramSQLiteDatabase
				.execSQL("DROP TABLE IF EXISTS download");
		// Rebuilds both tables through onCreate, so an upgraded database starts with no rows.
		onCreate(paramSQLiteDatabase);
	}
}
