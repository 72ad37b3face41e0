/*
 * Keeps one SQLite table of favorite tracks, holding both local files and network songs, with a
 * carrier code and two pinyin sort keys on each row. Callers share one helper through getInstance,
 * and close resets it so the next getInstance builds a fresh one. Rows are written from a
 * FavoriteItem or from loose fields, and any matching existing row is deleted first. They are read
 * back as cursors, which fromCursor turns into FavoriteItem objects. getPinyinKeys turns a string
 * into a full key and an initials key, and syncLocalFavorites starts a background pass that
 * refreshes local rows from the media library.
 */
package com.evrevia.music.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evrevia.music.AppLocal;
import com.evrevia.music.CarrierType;
import com.evrevia.music.LogUtil;
import com.evrevia.music.api.response.AudioType;
import com.evrevia.music.api.response.FavoriteItem;
import com.evrevia.music.util.PinyinParser;
import com.evrevia.music.util.PinyinToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public final class FavoriteDBHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper handed out by getInstance; it is null until the first call and again after
	 * close.
	 */
	private static FavoriteDBHelper instance = null;
	/**
	 * Empty array used only as a monitor inside getInstance, which is itself already synchronized
	 * on the class.
	 */
	private static byte[] lock = new byte[0];

	private FavoriteDBHelper(Context paramContext) {
		// Database file favorite.db at schema version 4; opening a file with an older version runs
		// onUpgrade.
		super(paramContext, "favorite.db", null, 4);
	}

	/**
	 * Builds the helper on first use from the given context and returns that same object
	 * afterwards; the context passed on later calls is ignored.
	 */
	public static synchronized FavoriteDBHelper getInstance(
			Context paramContext) {
		if (instance == null) {
			synchronized (lock) {
				instance = new FavoriteDBHelper(paramContext);
			}
		}
		return instance;
	}

	/**
	 * Closes the database and clears the shared reference. A caller still holding the old helper
	 * and the next getInstance result are then different objects.
	 */
	public final synchronized void close() {
		super.close();
		instance = null;
	}

	/**
	 * Creates the only table. album_id and artist_id are INTEGER columns, and every other column
	 * apart from _id is TEXT.
	 */
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		paramSQLiteDatabase
				.execSQL("CREATE TABLE favorite_playlist ( _id INTEGER PRIMARY KEY AUTOINCREMENT,audio_type TEXT,sim_type TEXT,track_id TEXT,music_id TEXT,track_name TEXT,album_id INTEGER,album TEXT,artist_id INTEGER,artist_name TEXT,session_id TEXT,song_path TEXT,pinyin_all TEXT,pinyin_short TEXT  );");
	}

	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
		// Any version change drops the table before recreating it, so every saved favorite is lost
		// on upgrade.
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite_playlist");
		paramSQLiteDatabase
				.execSQL("CREATE TABLE favorite_playlist ( _id INTEGER PRIMARY KEY AUTOINCREMENT,audio_type TEXT,sim_type TEXT,track_id TEXT,music_id TEXT,track_name TEXT,album_id INTEGER,album TEXT,artist_id INTEGER,artist_name TEXT,session_id TEXT,song_path TEXT,pinyin_all TEXT,pinyin_short TEXT  );");
	}
	
	/**
	 * Builds a FavoriteItem from the cursor's current row, so the caller must position the cursor
	 * first. Any exception, such as an audio_type or sim_type string that names no enum constant,
	 * is logged and yields null.
	 */
	public static FavoriteItem fromCursor(Cursor cursor) {
		FavoriteItem localFavoriteInfo = null;
		AudioType audioType = null;
		try {
			long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
			String audioTypeStr = cursor.getString(cursor.getColumnIndex("audio_type"));
			// The stored text is upper-cased before valueOf, because valueOf matches constant
			// names exactly.
			audioType = AudioType.valueOf(audioTypeStr.toUpperCase());
			CarrierType simType = CarrierType.NULL;
			String simTypeStr = cursor.getString(cursor.getColumnIndex("sim_type"));
			// A sim_type equal to CarrierType.NULL's code, ignoring case, keeps NULL without a
			// lookup; any other value must name a constant.
			if(!simTypeStr.equalsIgnoreCase(CarrierType.NULL.code))
				simType = CarrierType.valueOf(simTypeStr.toUpperCase());
			String netMusicId = cursor.getString(cursor.getColumnIndex("music_id"));
			// track_id is a TEXT column; getLong lets SQLite convert the stored text to a number.
			long trackId = cursor.getLong(cursor.getColumnIndex("track_id"));
			String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
			long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
			String albumName = cursor.getString(cursor.getColumnIndex("album"));
			long artistId = cursor.getLong(cursor.getColumnIndex("artist_id"));
			String artistName = cursor.getString(cursor.getColumnIndex("artist_name"));
			String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
			String path = cursor.getString(cursor.getColumnIndex("song_path"));
			String pinyinAll = cursor.getString(cursor.getColumnIndex("pinyin_all"));
			String pinyinShort = cursor.getString(cursor.getColumnIndex("pinyin_short"));
			localFavoriteInfo = new FavoriteItem(id, audioType, simType, netMusicId, trackId, trackName, albumId, albumName, artistId, artistName, sessionId,
					path, pinyinAll, pinyinShort);
		} catch (Exception e) {
			LogUtil.logDebugTagged("FavoriteDBHelper", "sth. wrong", e);
		}
		return localFavoriteInfo;
	}

	/**
	 * Returns the rows whose audio_type is the LOCAL label, ordered by pinyin_short descending, or
	 * null if the query throws. The caller owns the cursor and must close it; FavoriteSyncTask
	 * uses this from the same package.
	 */
	final Cursor queryLocalFavorites() {
		String[] selectionArgs = {AudioType.LOCAL.label};
		Cursor cursor = null;
		SQLiteDatabase readableDatabase = getReadableDatabase();
		try {
			cursor = readableDatabase.query("favorite_playlist", null,
					"audio_type=? ", selectionArgs, null, null,
					"pinyin_short desc ");
		} catch (Exception e) {
			LogUtil.logDebugTagged("FavoriteDBHelper", e);
		}
		return cursor;
	}
	
	/**
	 * Returns {full key, short key}, both lower-cased. Each parsed token adds its whole converted
	 * text to the full key and its first character to the short key. Type 2 tokens use their
	 * target and all others their source.
	 */
	public static String[] getPinyinKeys(String s)
    {
        String s1 = null;
        String s2 = null;
        try
        {
            // Re-decodes the default-charset bytes as UTF-8; if that throws, the original s is
            // parsed instead.
            s1 = new String(s.getBytes(), "utf-8");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
        	unsupportedencodingexception.printStackTrace();
        }
        
        ArrayList arraylist;
        if(s1 != null)
        	arraylist = PinyinParser.getInstance().parse(s1);
        else
        	arraylist = PinyinParser.getInstance().parse(s);
        
        StringBuilder stringbuilder = new StringBuilder();
        StringBuilder stringbuilder1 = new StringBuilder();
        if(arraylist != null && arraylist.size() > 0)
        {
        	PinyinToken pinyintoken;
            // The loop's update clause appends s2 after each body runs, so every token's converted
            // text lands in the full key.
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); stringbuilder.append(s2))
            {
                pinyintoken = (PinyinToken)iterator.next();
                if(2 == pinyintoken.type)
                {
                    s2 = toIndexChar(pinyintoken.target);
                    if(s2 != null && s2.length() > 0)
                        stringbuilder1.append(s2.charAt(0));
                } else
                {
                    s2 = toIndexChar(pinyintoken.source);
                    if(s2 != null && s2.length() > 0)
                        stringbuilder1.append(s2.charAt(0));
                }
            }

        }
        // A null or empty parse result gives two empty strings.
        return (new String[] {
            stringbuilder.toString().toLowerCase(), stringbuilder1.toString().toLowerCase()    });
    }

	/**
	 * Returns s unchanged when its first character is an ASCII letter. Otherwise it replaces every
	 * occurrence of that character with '#', so '5x5' becomes '#x#'. An empty s throws.
	 */
	private static String toIndexChar(String s) {
		char c = s.charAt(0);
		return c < 'A' || c > 'Z' ? c < 'a' || c > 'z' ? s.replace(c, '#') : s
				: s;
	}

	/**
	 * Returns null without querying when external storage is not mounted. Otherwise it matches
	 * LOCAL rows or rows whose sim_type is the current AppLocal.carrier code, ordered by
	 * pinyin_short descending; the caller closes the cursor.
	 */
	public final Cursor queryPlayableFavorites() //可供播放的收藏，包含本地歌曲及当前运营商的网络歌曲
	{
		Cursor cursor = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String[] args = { AudioType.LOCAL.label, AppLocal.carrier.code };
			SQLiteDatabase db = getReadableDatabase();
			try {
				cursor = db.query("favorite_playlist", null,
						"audio_type=? OR sim_type=?", args, null, null,
						"pinyin_short desc ");
			} catch (Exception e) {
				LogUtil.logDebugTagged("FavoriteDBHelper", e);
			}
		}
		return cursor;
	}

	/**
	 * Inserts the item as a new row and returns true when insert yields a row id; exceptions are
	 * logged and return false. If the item already counts as favorited, removeFavorite runs first.
	 * It matches by audio type, sim type, and then track id for LOCAL or music id otherwise.
	 */
	public final boolean addFavorite(FavoriteItem paramFavoriteItem) {
		boolean result = false;
		try {
			if ((paramFavoriteItem.audioType.equals(AudioType.LOCAL) && isLocalFavorited(paramFavoriteItem.path)) ||
					(paramFavoriteItem.audioType.equals(AudioType.CLOUD) && isCloudFavorited(paramFavoriteItem.netMusicId, paramFavoriteItem.path)))
				removeFavorite(paramFavoriteItem.audioType, paramFavoriteItem.simType, paramFavoriteItem.trackId, paramFavoriteItem.netMusicId);
			SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("album_id", Long.valueOf(paramFavoriteItem.albumId));
			localContentValues.put("album", paramFavoriteItem.albumName);
			localContentValues.put("artist_id", Long.valueOf(paramFavoriteItem.artistId));
			localContentValues.put("artist_name", paramFavoriteItem.artistName);
			localContentValues.put("audio_type", paramFavoriteItem.audioType.label);
			localContentValues.put("music_id", paramFavoriteItem.netMusicId);
			localContentValues.put("song_path", paramFavoriteItem.path);
			localContentValues.put("session_id", paramFavoriteItem.sessionId);
			localContentValues.put("sim_type", paramFavoriteItem.simType.code);
			localContentValues.put("track_id", Long.valueOf(paramFavoriteItem.trackId));
			localContentValues.put("track_name", paramFavoriteItem.trackName);
			//收藏排序
			localContentValues.put("pinyin_all", paramFavoriteItem.pinyinAll);
			localContentValues.put("pinyin_short", paramFavoriteItem.pinyinShort);
			long temp = localSQLiteDatabase.insert("favorite_playlist", null, localContentValues);
			// SQLiteDatabase.insert returns -1 on failure, otherwise the new row id.
			result = (temp!=-1);
			LogUtil.logDebugTagged("FavoriteDBHelper", "Favorite insert. ", "ret = " + result, result ? "收藏成功" : "收藏失败");
		} catch (Exception e) {
			LogUtil.logDebugTagged("FavoriteDBHelper", "Favorite insert fail.", e);
		}
		return result;
	}

	/**
	 * Deletes the rows that match audio type, sim type and one id: track_id for LOCAL, music_id
	 * for any other type. Returns true only when exactly one row went, so removing zero rows or
	 * several duplicates reports false.
	 */
	public final boolean removeFavorite(AudioType audioType, CarrierType simType, long trackId, String netMusicId) {
		boolean result = false;
		try {
			boolean isLocalFile = audioType.equals(AudioType.LOCAL);
			SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
			String where = "audio_type=? AND sim_type=? AND " + (isLocalFile ? "track_id" : "music_id") + "=? ";
			// The id is bound as text; for LOCAL, trackId 42 becomes the argument '42'.
			String[] args = {audioType.label, simType.code, isLocalFile ? String.valueOf(trackId) : netMusicId };
			int retId = localSQLiteDatabase.delete("favorite_playlist", where, args);
			result = (retId == 1 ? true : false);
			LogUtil.logDebugTagged("FavoriteDBHelper", "remove checkout: ",
					"where=" + where,
					"audioType=" + audioType.label,
					"sim=" + simType.code, 
					"isLocalFile=" + isLocalFile,
					"srcId=" + (isLocalFile ? String.valueOf(trackId) : netMusicId),
					"retId=" + retId);
		} catch (Exception localException) {
			LogUtil.logDebugTagged("FavoriteDBHelper", " error when reset favorite song!!!", localException);
		}
		return result;
	}

	/**
	 * Does the same check, delete and insert as addFavorite, but from separate fields. artistId
	 * arrives as a String and is stored as given in the INTEGER artist_id column.
	 */
	public final boolean addFavoriteDetails(AudioType audioType, CarrierType simType, 
			String netMusicId, long trackId, String trackName, long albumId, String albumName, 
			String artistId, String artistName, String sessionId, String path, String pinyinAll, String pinyinShort)
	{
		boolean result = false;
		try {
			if ((audioType.equals(AudioType.LOCAL) && isLocalFavorited(path)) || (audioType.equals(AudioType.CLOUD) && isCloudFavorited(netMusicId, path)))
				removeFavorite(audioType, simType, trackId, netMusicId);
		
			SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("album_id", Long.valueOf(albumId));
			localContentValues.put("album", albumName);
			localContentValues.put("artist_id", artistId);
			localContentValues.put("artist_name", artistName);
			localContentValues.put("audio_type", audioType.label);
			localContentValues.put("music_id", netMusicId);
			localContentValues.put("song_path", path);
			localContentValues.put("session_id", sessionId);
			localContentValues.put("sim_type", simType.code);
			localContentValues.put("track_id", Long.valueOf(trackId));
			localContentValues.put("track_name", trackName);
			localContentValues.put("pinyin_all", pinyinAll);
			localContentValues.put("pinyin_short", pinyinShort);
			long temp = localSQLiteDatabase.insert("favorite_playlist", null, localContentValues);
			result = (temp!=-1);
			LogUtil.logDebugTagged("FavoriteDBHelper", "Favorite insert. ", "ret = " + result, result ? "收藏成功" : "收藏失败");
		} catch (Exception e) {
			LogUtil.logDebugTagged("FavoriteDBHelper", "Favorite insert fail.", e);
		}
		return result;
	}

	/**
	 * Looks for a CLOUD favorite under the current carrier. A non-empty netMusicId is matched
	 * against music_id; otherwise path is matched against song_path. The cursor is closed before
	 * returning.
	 */
	public final boolean isCloudFavorited(String netMusicId, String path) {
		boolean result = false;
		boolean isLocalPath = TextUtils.isEmpty(netMusicId);
		// Queries unless both the id and the path are empty, in which case the result stays false.
		if (!isLocalPath || !TextUtils.isEmpty(path)) {
			SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
			String where = (isLocalPath ? "song_path=? AND audio_type=? AND sim_type=?" : "music_id=? AND audio_type=? AND sim_type=?");
			String[] args = isLocalPath ? new String[] { path, AudioType.CLOUD.label, AppLocal.carrier.code }
										: new String[] { netMusicId, AudioType.CLOUD.label, AppLocal.carrier.code };
			Cursor localCursor = localSQLiteDatabase.query("favorite_playlist", null, where, args, null, null, null);
			if (localCursor != null && localCursor.getCount() > 0)
				result = true;
			if (localCursor != null)
				localCursor.close();
			LogUtil.logDebugTagged("FavoriteDBHelper", "\u7f51\u7edc\u6b4c\u66f2\u662f\u5426\u5df2\u6536\u85cf", "ret = " + result, result ? "\u5df2\u6536\u85cf" : "\u672a\u6536\u85cf");
		}
		return result;
	}
	
	/**
	 * Starts FavoriteSyncTask on this helper and returns at once while the task updates local
	 * rows.
	 */
	public final void syncLocalFavorites(Context context) {
		//更新本地收藏表
		new FavoriteSyncTask(this, context).execute(new Void[0]);
	}

	/**
	 * True when a LOCAL row has exactly this song_path; unlike isCloudFavorited, the carrier plays
	 * no part.
	 */
	public final boolean isLocalFavorited(String localPath) {
		boolean result = false;
		SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
		String[] args = { AudioType.LOCAL.label, localPath };
		Cursor localCursor = localSQLiteDatabase
				.query("favorite_playlist", null, "audio_type=? AND song_path=? ",
						args, null, null, null);
		if (localCursor != null && localCursor.getCount() > 0)
			result = true;
		if (localCursor != null)
			localCursor.close();
		LogUtil.logDebugTagged("FavoriteDBHelper",
				"本地歌曲是否已收藏", "ret = " + result,
				result ? "已收藏" : "未收藏");
		return result;
	}
}
