/*
 * Keeps an in-memory SQLite copy of the MediaStore audio tables as views over one files table, and
 * routes each content URI through target() to a table and a row filter. scan() walks folders depth
 * first, adding a folder's row before its children so they get its id as parent. Album and artist
 * ids come from keyOf, which scan and insert share.
 */
package com.evrevia.music;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN for the phone's media provider (authority "media"), which Robolectric lacks: the
 * MediaStore tables and columns that the app's own queries use, in SQLite. Files and folders
 * (files), audio (the view audio), albums, artists, playlists and their members
 * (audio_playlists_map), with insert, update, delete and Members.moveItem. scan() adds a folder's
 * audio files as a phone's scanner would.
 */
public class HostMediaStore extends ContentProvider {
	private static final String AUDIO_COLUMNS = "_id, _data, _display_name, _size, parent, media_type, mime_type, title,"
			+ " title_key, artist, album, artist_id, album_id, duration, track, year, is_music, is_ringtone, is_alarm,"
			+ " is_notification, is_podcast, bookmark, date_added, date_modified";
	private static final String[] AUDIO_EXTENSIONS = { "mp3", "wav", "m4a", "aac", "ogg", "flac", "amr", "wma", "ape", "mid" };
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// create(null) makes an in-memory database, so everything is lost with the provider,
		// unlike a device's media store, which keeps its data on storage.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
				+ " _size INTEGER, parent INTEGER DEFAULT 0, media_type INTEGER DEFAULT 0, mime_type TEXT, title TEXT,"
				+ " title_key TEXT, artist TEXT, album TEXT, artist_id INTEGER, album_id INTEGER, duration INTEGER,"
				+ " track INTEGER, year INTEGER, is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
				+ " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0,"
				+ " bookmark INTEGER, date_added INTEGER, date_modified INTEGER)");
		db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
		db.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
		db.execSQL("CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
				+ " date_added INTEGER, date_modified INTEGER)");
		db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
				+ " playlist_id INTEGER, play_order INTEGER)");
		db.execSQL("CREATE VIEW audio AS SELECT " + AUDIO_COLUMNS + " FROM files WHERE media_type=2");
		db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album, lower(album) AS album_key, MIN(artist) AS artist,"
				+ " MIN(artist_id) AS artist_id, COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear,"
				+ " NULL AS album_art FROM audio GROUP BY album_id");
		db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, lower(artist) AS artist_key,"
				+ " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
		db.execSQL("CREATE VIEW audio_playlists_members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
				+ " m.playlist_id AS playlist_id, m.play_order AS play_order, a._data AS _data, a._display_name AS _display_name,"
				+ " a.title AS title, a.artist AS artist, a.album AS album, a.artist_id AS artist_id, a.album_id AS album_id,"
				+ " a.duration AS duration, a.mime_type AS mime_type, a.is_music AS is_music"
				+ " FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id");
		return true;
	}

	/**
	 * Adds every audio file under the folder, each folder on the way as a files row: the title
	 * and artist from the name "Artist - Title.ext", the album from its folder.
	 */
	public long scan(File file) {
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("_display_name", file.getName());
		values.put("parent", parentId(file.getParentFile()));
		values.put("date_modified", file.lastModified() / 1000);
		if (file.isDirectory()) {
			long id = insertOrFind(values);
			File[] children = file.listFiles();
			if (children != null) {
				Arrays.sort(children);
			}
			for (int i = 0; children != null && i < children.length; i++) {
				scan(children[i]);
			}
			return id;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
		if (!Arrays.asList(AUDIO_EXTENSIONS).contains(extension)) {
			return -1;
		}
		String base = name.substring(0, dot);
		int dash = base.indexOf(" - ");
		// A device's scanner takes the title and artist from the file's tags, not from its name.
		values.put("title", dash < 0 ? base : base.substring(dash + 3).trim());
		values.put("artist", dash < 0 ? "<unknown>" : base.substring(0, dash).trim());
		values.put("album", file.getParentFile().getName());
		values.put("mime_type", "audio/" + ("mp3".equals(extension) ? "mpeg" : extension));
		values.put("_size", file.length());
		values.put("is_music", 1);
		return insertAudio(values);
	}

	private long parentId(File folder) {
		if (folder == null) {
			return 0;
		}
		Cursor c = db.rawQuery("SELECT _id FROM files WHERE _data=?", new String[] { folder.getAbsolutePath() });
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	private long insertOrFind(ContentValues values) {
		long id = parentId(new File(values.getAsString("_data")));
		return id != 0 ? id : db.insert("files", null, values);
	}

	private long insertAudio(ContentValues values) {
		values.put("media_type", 2);
		if (!values.containsKey("is_music")) {
			values.put("is_music", 1);
		}
		if (!values.containsKey("title") && values.containsKey("_data")) {
			values.put("title", new File(values.getAsString("_data")).getName());
		}
		// title_key is only the lower-cased title. The platform builds its keys with
		// MediaStore.Audio.keyFor, which gives collation keys, not plain text.
		values.put("title_key", String.valueOf(values.getAsString("title")).toLowerCase(Locale.ROOT));
		values.put("album_id", keyOf("albums", "album", values.getAsString("album")));
		values.put("artist_id", keyOf("artists", "artist", values.getAsString("artist")));
		values.put("date_added", System.currentTimeMillis() / 1000);
		return db.insert("files", null, values);
	}

	/** The row id of the album or artist name, made when it is new. */
	private long keyOf(String table, String column, String value) {
		if (value == null) {
			value = "<unknown>";
		}
		ContentValues values = new ContentValues();
		values.put(column, value);
		db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		Cursor c = db.query(table, new String[] { column + "_id" }, column + "=?", new String[] { value }, null, null, null);
		try {
			c.moveToFirst();
			return c.getLong(0);
		} finally {
			c.close();
		}
	}

	/** The table or view a uri names, and the row or playlist it picks out. */
	private static final class Target {
		String table;
		String where;

		Target(String table, String where) {
			this.table = table;
			this.where = where;
		}

		String where(String selection) {
			if (where == null) {
				return selection;
			}
			return selection == null || selection.trim().isEmpty() ? where : where + " AND (" + selection + ")";
		}
	}

	private static Target target(Uri uri) {
		List<String> path = uri.getPathSegments();
		int n = path.size();
		if (n >= 2 && "file".equals(path.get(1))) {
			return new Target("files", n > 2 ? "_id=" + Long.parseLong(path.get(2)) : null);
		}
		if (n < 3 || !"audio".equals(path.get(1))) {
			return null;
		}
		String id = n > 3 ? "_id=" + Long.parseLong(path.get(3)) : null;
		switch (path.get(2)) {
		case "media":
			return new Target("audio", id);
		case "albums":
			return new Target("album_info", id);
		case "artists":
			return new Target("artist_info", id);
		case "playlists":
			if (n > 4 && "members".equals(path.get(4))) {
				String members = "playlist_id=" + Long.parseLong(path.get(3));
				return new Target("audio_playlists_members", n > 5 ? members + " AND _id=" + Long.parseLong(path.get(5)) : members);
			}
			return new Target("audio_playlists", id);
		default:
			return null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		Target target = target(uri);
		if (target == null) {
			return null;
		}
		Cursor cursor = db.query(target.table, projection, target.where(selection), args, null, null, order);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target target = target(uri);
		if (target == null) {
			return null;
		}
		long id;
		if ("audio".equals(target.table)) {
			id = insertAudio(new ContentValues(values));
		} else if ("audio_playlists_members".equals(target.table)) {
			ContentValues member = new ContentValues(values);
			member.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
			id = db.insert("audio_playlists_map", null, member);
		} else {
			id = db.insert(target.table, null, values);
		}
		changed(uri);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		Target target = target(uri);
		if (target == null) {
			return 0;
		}
		int count;
		if ("audio_playlists_members".equals(target.table)) {
			count = db.delete("audio_playlists_map", "_id IN (SELECT _id FROM audio_playlists_members WHERE "
					+ target.where(selection) + ")", args);
		} else if ("audio_playlists".equals(target.table)) {
			String where = target.where(selection);
			db.delete("audio_playlists_map", "playlist_id IN (SELECT _id FROM audio_playlists"
					+ (where == null ? "" : " WHERE " + where) + ")", args);
			count = db.delete("audio_playlists", where, args);
		} else if ("audio".equals(target.table) || "files".equals(target.table)) {
			String where = target.where(selection);
			String rows = "SELECT _id FROM " + target.table + (where == null ? "" : " WHERE " + where);
			db.delete("audio_playlists_map", "audio_id IN (" + rows + ")", args);
			// Only rows are removed here; the platform provider also deletes the file that _data
			// names.
			count = db.delete("files", "_id IN (" + rows + ")", args);
		} else {
			return 0;
		}
		changed(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		Target target = target(uri);
		if (target == null) {
			return 0;
		}
		int count;
		if ("audio_playlists_members".equals(target.table) && "true".equals(uri.getQueryParameter("move"))) {
			count = move(Long.parseLong(uri.getPathSegments().get(3)), Integer.parseInt(uri.getPathSegments().get(5)),
					values.getAsInteger("play_order"));
		} else if ("audio_playlists_members".equals(target.table)) {
			count = db.update("audio_playlists_map", values, "_id IN (SELECT _id FROM audio_playlists_members WHERE "
					+ target.where(selection) + ")", args);
		} else if ("audio".equals(target.table)) {
			count = db.update("files", values, "media_type=2 AND (" + target.where(selection == null ? "1" : selection) + ")", args);
		} else {
			count = db.update(target.table, values, target.where(selection), args);
		}
		changed(uri);
		return count;
	}

	/** Moves the member at one place in the play order to another, the ones between moving up or down. */
	private int move(long playlist, int from, int to) {
		Cursor c = db.query("audio_playlists_map", new String[] { "_id" }, "playlist_id=" + playlist, null, null, null,
				"play_order, _id");
		try {
			if (from < 0 || to < 0 || from >= c.getCount() || to >= c.getCount()) {
				return 0;
			}
			ArrayList<Long> order = new ArrayList<Long>();
			while (c.moveToNext()) {
				order.add(c.getLong(0));
			}
			order.add(to, order.remove(from));
			for (int i = 0; i < order.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("play_order", i);
				db.update("audio_playlists_map", values, "_id=" + order.get(i), null);
			}
			return 1;
		} finally {
			c.close();
		}
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		// This always returns null, whereas the platform provider answers a MIME type such as
		// vnd.android.cursor.dir/audio for its audio URIs.
		return null;
	}
}
