/*
 * Static hub shared by the player's screens. The bound IPlaybackService sits in playbackService.
 * Most playback helpers return early when it is null and record any RemoteException in the debug
 * ring buffer. The now-playing track and album art live in static fields that
 * updatePlayingSongInfo, cacheAlbumBitmap and clearNowPlaying replace. The other helpers query or
 * change the media store, the settings, carrier strings and download records through
 * DownloadManager.
 */
package com.evrevia.music.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.widget.Toast;

import com.evrevia.music.AppLocal;
import com.evrevia.music.CarrierType;
import com.evrevia.music.IPlaybackService;
import com.evrevia.music.LogUtil;
import com.evrevia.music.MediaPlaybackService;
import com.evrevia.music.MusicSongInfo;
import com.evrevia.music.PanelSource;
import com.evrevia.music.R;
import com.evrevia.music.ScanningProgress;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.download.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Shared helpers: the playback-service handle, the now-playing info, preferences, carrier texts
 * and the local media store.
 */
public final class MusicUtils {
	private static final String TAG = "MusicUtils";

	/** 播放服务, set while some screen is bound to it */
	public static IPlaybackService playbackService = null;
	/** 播放队列, as last read from the service */
	public static long[] nowPlayingList = new long[0];
	/**
	 * Holds one connection per wrapper made by bindToService; becoming empty marks the last screen
	 * unbinding.
	 */
	private static final HashMap<Context, ServiceConnection> connections = new HashMap<Context, ServiceConnection>();

	/**
	 * Never null, because updatePlayingSongInfo and clearNowPlaying always assign a new object, so
	 * callers may read its fields without a check.
	 */
	private static TrackInfo currentTrack = new TrackInfo();
	/** The local song now playing; null while a net song plays. */
	public static TrackInfo currentSong = null;
	public static Bitmap currentAlbumBitmap = null;
	public static String currentAlbumImageUrl = null;
	/** The key of currentAlbumBitmap */
	public static String currentPath = null;
	public static Bitmap defaultIcon = null;

	/**
	 * Scratch array filled by insertChunk; each call replaces the whole array.
	 */
	static ContentValues[] pendingValues = null;

	/**
	 * Ring buffer of the last 100 entries. debugLogPos is the next slot to write, which is also
	 * the oldest entry once the buffer has wrapped.
	 */
	private static final TimestampedValue[] debugLogs = new TimestampedValue[100];
	private static int debugLogPos = 0;

	/**
	 * Starts the playback service and binds to it. The returned token unbinds again; null means the
	 * bind failed.
	 */
	public static ContextHolder bindToService(Context context, ServiceConnection callback) {
		// The wrapper is a new object on every call, so it is a distinct key in connections even
		// when one activity binds twice.
		ContextWrapper wrapper = new ContextWrapper(context);
		// The service is started before binding and bindService gets flag 0 rather than
		// BIND_AUTO_CREATE. So the bind attaches to the service this start created, and the
		// service keeps running after every screen unbinds.
		wrapper.startService(new Intent(wrapper, MediaPlaybackService.class));
		MusicServiceConnection connection = new MusicServiceConnection(callback);
		if (wrapper.bindService(new Intent(wrapper, MediaPlaybackService.class), connection, 0)) {
			// Stored only on success, so a failed bind leaves no entry and returns a null token,
			// which unbindFromService ignores.
			connections.put(wrapper, connection);
			return new ContextHolder(wrapper);
		}
		LogUtil.logError(TAG, "Failed to bind to service");
		return null;
	}

	public static void unbindFromService(ContextHolder token) {
		if (token == null) {
			return;
		}
		// Removing before unbinding means a second call with the same token finds nothing and
		// returns instead of unbinding twice.
		ServiceConnection connection = connections.remove(token.context);
		if (connection == null) {
			return;
		}
		token.context.unbindService(connection);
		if (connections.isEmpty()) {
			// 最后一个绑定者离开
			playbackService = null;
		}
	}

	/**
	 * Reads the queue from the service again, so nowPlayingList matches it.
	 */
	public static void refreshPlaybackState() {
		try {
			if (playbackService != null) {
				// The array is replaced as a whole, so a caller still holding the old one keeps a
				// stable snapshot.
				nowPlayingList = playbackService.getQueueIds();
			}
		} catch (RemoteException e) {
			debugLog(e);
		}
	}

	public static boolean isPlaying() {
		try {
			// An unbound or failing service reads as not playing.
			return playbackService != null && playbackService.isPlaying();
		} catch (RemoteException e) {
			return false;
		}
	}

	public static long getAudioSessionId() {
		try {
			if (playbackService != null) {
				// Gives -1 when unbound or when the call fails; MusicFXZengQiang treats that, like
				// 0, as no session.
				return playbackService.getAudioSessionId();
			}
		} catch (RemoteException e) {
		}
		return -1L;
	}

	public static String getAudioPath() {
		try {
			if (playbackService != null) {
				return playbackService.getPath();
			}
		} catch (RemoteException e) {
		}
		return null;
	}

	// 调试日志: the last 100 entries, dumped with the service's state

	public static void debugLog(Object o) {
		synchronized (debugLogs) {
			// Once full, the oldest slot is overwritten. For example, after 105 entries slots 0 to
			// 4 hold entries 101 to 105 and debugLogPos is 5.
			debugLogs[debugLogPos] = new TimestampedValue(o);
			debugLogPos = (debugLogPos + 1) % debugLogs.length;
		}
	}

	public static void dumpState(PrintWriter out) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		synchronized (debugLogs) {
			for (int i = 0; i < debugLogs.length; i++) {
				// Starting at debugLogPos prints the oldest entry first; null slots are those not
				// yet written before the first wrap.
				TimestampedValue entry = debugLogs[(debugLogPos + i) % debugLogs.length];
				if (entry != null) {
					Object value = entry.value;
					out.print(format.format(new Date(entry.timestamp)) + " : ");
					if (value instanceof Exception) {
						((Exception) value).printStackTrace(out);
					} else {
						out.println(value);
					}
				}
			}
		}
	}

	public static void onServiceDestroy() {
		debugLog("service destroyed");
		// With the service gone nothing is playing, so the track and art are cleared too.
		clearNowPlaying();
	}

	// 当前播放信息

	public static TrackInfo getCurrentTrack() {
		return currentTrack;
	}

	public static void updatePlayingSongInfo(String path, String netId, String trackName, String artistName,
			String albumName, String panelId, String panelName, PanelSource panelSource, long albumId, long artistId,
			long trackId) {
		// A new object is built rather than currentTrack being changed in place, so a reference
		// fetched earlier keeps describing the old song.
		TrackInfo info = new TrackInfo();
		info.path = path;
		info.netId = netId;
		info.trackName = trackName;
		info.artistName = artistName;
		info.albumName = albumName;
		info.panelId = panelId;
		info.panelName = panelName;
		info.panelSource = panelSource;
		info.albumId = albumId;
		info.artistId = artistId;
		info.trackId = trackId;
		currentTrack = info;
		// A negative trackId marks a net song, which leaves currentSong null while currentTrack
		// still describes it.
		currentSong = trackId >= 0L ? info : null;
	}

	public static void clearNowPlaying() {
		currentTrack = new TrackInfo();
		currentSong = null;
		currentAlbumBitmap = null;
		currentAlbumImageUrl = null;
		currentPath = null;
	}

	// 专辑图片

	public static Bitmap getPlayingAlbumArt() {
		return currentAlbumBitmap;
	}

	/**
	 * Makes the bitmap the now-playing art under key and tells every screen through the sticky
	 * CurrentAlbumChange broadcast; tag names who loaded it.
	 */
	public static void cacheAlbumBitmap(Context context, Bitmap bitmap, String key, String tag) {
		currentAlbumBitmap = bitmap;
		currentPath = key;
		// Sticky, so a screen that registers later still receives the latest change on
		// registering; the "from" extra carries tag.
		context.sendStickyBroadcast(new Intent("com.bean.music.CurrentAlbumChange").putExtra("from", tag));
	}

	/**
	 * The published art when key is the published key, else the art of the track or album.
	 */
	public static Bitmap loadAlbumBitmap(Context context, long trackId, long albumId, String key) {
		// A null key never matches, even when currentPath is null too, so it always loads from the
		// media store.
		if (key != null && key.equals(currentPath)) {
			return currentAlbumBitmap;
		}
		return getArtwork(context, trackId, albumId);
	}

	/**
	 * The album's art from the media store, else the picture embedded in the track; null when
	 * neither is there.
	 */
	public static Bitmap getArtwork(Context context, long trackId, long albumId) {
		// A negative album id skips the album lookup and a negative track id skips the per-track
		// fallback, so two negative ids give null.
		Bitmap bitmap = albumId >= 0L ? getAlbumArtBitmap(context, albumId) : null;
		if (bitmap == null && trackId >= 0L) {
			try {
				InputStream in = context.getContentResolver().openInputStream(
						Uri.parse("content://media/external/audio/media/" + trackId + "/albumart"));
				if (in != null) {
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
			} catch (Exception e) {
				// Any failure, from a missing entry to a decode error, counts as no art.
				bitmap = null;
			}
		}
		return bitmap;
	}

	public static Bitmap getAlbumArtBitmap(Context context, long albumId) {
		try {
			// openInputStream throws FileNotFoundException when no art is stored, which the catch
			// turns into null.
			InputStream in = context.getContentResolver().openInputStream(
					ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId));
			if (in == null) {
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	// 配置, in the file that Preferences uses

	private static SharedPreferences preferences(Context context) {
		// One file named after the package holds every setting read or written here.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * The default also picks the stored type; a null default reads a String.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getPreference(Context context, String key, T def) {
		// getString is used because a null default carries no type to choose by; it throws
		// ClassCastException if the key holds another type.
		if (def == null) {
			return (T) preferences(context).getString(key, null);
		}
		// The cast is unchecked, so a wrong T fails only where the caller uses the result.
		return (T) Preferences.getPreference(context, key, def);
	}

	public static void putPreference(Context context, String key, Object value) {
		Preferences.putPreference(context, key, value);
	}

	/**
	 * A net song can be ordered as ring-back tone; one in the "crbt_list" setting already is.
	 */
	public static CrbtInfo getCrbtInfo() {
		CrbtInfo info = new CrbtInfo();
		TrackInfo track = getCurrentTrack();
		// A negative trackId marks a net song, whose path becomes the ring url; a local song
		// leaves ringUrl null.
		if (track.trackId < 0) {
			info.ringUrl = track.path;
		}
		// Read through AppLocal.getInstance() rather than a passed context; a null set means
		// nothing was ever ordered.
		Set<String> ordered = getStringSet(AppLocal.getInstance(), "crbt_list", null);
		if (ordered != null && ordered.contains(track.netId)) {
			// 0 marks the song as ordered. No order time is stored, so the value only tells
			// ordered apart from -1.
			info.orderedTime = 0L;
		}
		return info;
	}

	public static Set<String> getStringSet(Context context, String key, Set<String> def) {
		return preferences(context).getStringSet(key, def);
	}

	/**
	 * A null set removes the key.
	 */
	public static void putStringSet(Context context, String key, Set<String> value) {
		// commit writes before returning, on the calling thread.
		preferences(context).edit().putStringSet(key, value).commit();
	}

	// 运营商文字: the second resource is the China Unicom one (_cu), or China Unicom and
	// China Telecom (_cuct)

	public static int pickResId(Context context, int resId, int carrierResId) {
		// Carrier CU always gets the second resource, CT gets it only when its entry name ends in
		// _cuct, and any other carrier gets resId. For example, with CT a resource named text_cu
		// returns resId, but text_cuct returns carrierResId.
		if (AppLocal.carrier == CarrierType.CU) {
			return carrierResId;
		}
		if (AppLocal.carrier == CarrierType.CT
				&& context.getResources().getResourceEntryName(carrierResId).endsWith("_cuct")) {
			return carrierResId;
		}
		return resId;
	}

	public static String pickString(Context context, int resId, int carrierResId) {
		return context.getString(pickResId(context, resId, carrierResId));
	}

	public static boolean isEmpty(String text) {
		// Text holding only whitespace also counts as empty.
		return text == null || text.trim().length() == 0;
	}

	// 在线播放

	/**
	 * Plays one net song now, adding it to the queue unless it is there already.
	 */
	public static void playSong(Context context, String musicId, String url, String panelId, String panelName,
			PanelSource source) {
		if (playbackService == null) {
			LogUtil.logError(TAG, "playSong: service not bound", musicId);
			return;
		}
		try {
			// The source goes to the service as its enum name, so a null source throws
			// NullPointerException before the call.
			playbackService.enqueueNet(url, musicId, panelId, panelName, source.name(), 1);
		} catch (RemoteException e) {
			debugLog(e);
		}
	}

	/**
	 * Replaces the queue with the net songs, ids and urls in the same order, and plays the first.
	 */
	public static void playSongList(Context context, List ids, List urls, String panelId, String panelName,
			PanelSource source) {
		if (playbackService == null || urls == null || urls.isEmpty()) {
			LogUtil.logError(TAG, "playSongList: nothing to play");
			return;
		}
		MusicSongInfo[] infos = new MusicSongInfo[urls.size()];
		for (int i = 0; i < infos.length; i++) {
			// ids may be null or shorter than urls, and songs past its end get a null id. For
			// example, 3 urls with 2 ids leave the third id null.
			String id = ids != null && i < ids.size() ? String.valueOf(ids.get(i)) : null;
			// Each url goes through String.valueOf, so a null element becomes the text "null".
			infos[i] = new MusicSongInfo(1, -1L, String.valueOf(urls.get(i)), id, panelId, panelName, source);
		}
		try {
			playbackService.insertSongs(infos);
		} catch (RemoteException e) {
			debugLog(e);
		}
	}

	/**
	 * Keeps the song's names in the app's own provider, where the service looks up a net song's
	 * title, singer and album.
	 */
	public static void cacheSongInfo(WeakReference<Context> ref, SongInfo song) {
		// The weak reference lets the caller's context be collected; once it has been, nothing is
		// cached.
		Context context = ref.get();
		// Without a music id there is nothing to store under audio_id, so the call does nothing.
		if (context == null || song == null || isEmpty(song.musicId)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("audio_id", song.musicId);
		values.put("album_id", -1L);
		values.put("song_name", song.musicName);
		values.put("album_name", song.albumName);
		values.put("singer_id", song.singerId);
		values.put("singer_name", song.singerName);
		values.put("song_source", song.musicSource);
		context.getContentResolver().insert(Uri.parse("content://evrevia.music/netaudio"), values);
	}

	// 本地音乐

	public static Cursor query(Context context, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		try {
			ContentResolver resolver = context.getContentResolver();
			// A null resolver or an unsupported uri gives null, so every caller must handle a null
			// cursor.
			return resolver == null ? null : resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException ex) {
			return null;
		}
	}

	private static long[] getSongListForCursor(Cursor cursor) {
		if (cursor == null) {
			return new long[0];
		}
		// Playlist member cursors carry audio_id and others fall back to _id; a cursor with
		// neither throws IllegalArgumentException.
		int column = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
		if (column < 0) {
			column = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
		}
		long[] list = new long[cursor.getCount()];
		// The cursor is rewound first, so its position before the call does not matter; afterwards
		// it rests past the last row.
		cursor.moveToPosition(-1);
		for (int i = 0; cursor.moveToNext(); i++) {
			list[i] = cursor.getLong(column);
		}
		return list;
	}

	private static void playList(Context context, long[] list, int position) {
		// An empty list or an unbound service only logs.
		if (list.length == 0 || playbackService == null) {
			LogUtil.logError(TAG, "nothing to play", "len=" + list.length);
			return;
		}
		try {
			playbackService.open(list, position);
		} catch (RemoteException e) {
			debugLog(e);
		}
	}

	public static void playAll(Context context, Cursor cursor) {
		playList(context, getSongListForCursor(cursor), 0);
	}

	/**
	 * Plays the cursor's songs from the row whose file is path (the first row when none is).
	 */
	public static void playCursorFrom(Context context, Cursor cursor, String path) {
		// Stays 0 when path is not found or the cursor has no data column.
		int position = 0;
		int column = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		// The search leaves the cursor on the match, but getSongListForCursor rewinds it before
		// reading the ids.
		for (cursor.moveToPosition(-1); column >= 0 && cursor.moveToNext();) {
			// An exact string comparison, so a path that differs only in case does not match.
			if (cursor.getString(column) != null && cursor.getString(column).equals(path)) {
				// The cursor position equals the index in the id list, because both walk the same
				// rows in the same order.
				position = cursor.getPosition();
				break;
			}
		}
		playList(context, getSongListForCursor(cursor), position);
	}

	public static void playPlaylist(Context context, long playlistId) {
		// Sorted by play_order, so the queue follows the playlist's own order.
		Cursor cursor = query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID }, null, null,
				MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		playList(context, getSongListForCursor(cursor), 0);
		if (cursor != null) {
			cursor.close();
		}
	}

	public static void playAlbum(Context context, long albumId) {
		// Sorted by the track column, so the album plays in track order.
		Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.ALBUM_ID + "=?",
				new String[] { String.valueOf(albumId) }, MediaStore.Audio.Media.TRACK);
		playList(context, getSongListForCursor(cursor), 0);
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Plays one local song now, adding it to the queue unless it is there already.
	 */
	public static void playAudioId(Context context, long audioId) {
		if (playbackService == null) {
			LogUtil.logError(TAG, "playAudioId: service not bound", "id=" + audioId);
			return;
		}
		try {
			playbackService.enqueueLocal(audioId, 1);
		} catch (RemoteException e) {
			debugLog(e);
		}
	}

	public static int getPlaylistId(Context context, String name) {
		Cursor cursor = query(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID }, MediaStore.Audio.Playlists.NAME + "=?",
				new String[] { name }, null);
		// Gives -1 when no playlist has the name; with duplicate names the first row returned
		// wins.
		int id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}

	public static void addToPlaylist(Context context, long[] ids, long playlistId) {
		new PlaylistAdder(ids, playlistId, context).start();
	}

	public static void removeFromPlaylist(Context context, long[] ids, long playlistId) {
		new PlaylistRemover(ids, playlistId, context).start();
	}

	/**
	 * The ids that are not in the playlist yet, in their order.
	 */
	static long[] resolveAudioIds(Context context, long[] ids, long playlistId) {
		Cursor cursor = query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID }, null, null, null);
		long[] members = getSongListForCursor(cursor);
		if (cursor != null) {
			cursor.close();
		}
		ArrayList<Long> result = new ArrayList<Long>();
		// The whole member list is scanned for each id, and repeats within ids are kept once. For
		// example, ids 5, 7, 5 with member 7 give just 5.
		for (long id : ids) {
			boolean member = false;
			for (long m : members) {
				member |= m == id;
			}
			if (!member && !result.contains(id)) {
				result.add(id);
			}
		}
		long[] list = new long[result.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = result.get(i);
		}
		return list;
	}

	/**
	 * Fills pendingValues with up to 1000 member rows from offset, their play order following
	 * base.
	 */
	static void insertChunk(long[] ids, int offset, int base) {
		// Yields at most 1000 rows and never a negative count. With 2500 ids, offsets 0, 1000 and
		// 2000 give 1000, 1000 and 500 rows.
		int len = Math.max(0, Math.min(1000, ids.length - offset));
		pendingValues = new ContentValues[len];
		for (int i = 0; i < len; i++) {
			pendingValues[i] = new ContentValues();
			// Play order continues after base: with base 10 and offset 1000, the first row of this
			// chunk gets 1010.
			pendingValues[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + offset + i);
			pendingValues[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[offset + i]);
		}
	}

	public static void deletePlaylist(Context context, long playlistId) {
		context.getContentResolver().delete(
				ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId), null, null);
	}

	/**
	 * Removes the songs from the queue, the media store and the card.
	 */
	public static void deleteTracks(Context context, long[] ids) {
		for (long id : ids) {
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
			// The file path is read before the media row is deleted, because afterwards it can no
			// longer be found.
			Cursor cursor = query(context, uri, new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
			String path = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			try {
				if (playbackService != null) {
					// The song leaves the service's queue before its row and file are removed.
					playbackService.removeTrack(id);
				}
			} catch (RemoteException e) {
				debugLog(e);
			}
			context.getContentResolver().delete(uri, null, null);
			if (path != null && !new File(path).delete()) {
				LogUtil.logError(TAG, "Failed to delete file", path);
			}
		}
		// One change notice for the whole batch, sent on the media root so every media observer
		// hears it.
		context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
	}

	public static void setRingtone(Context context, long id) {
		setDefaultSound(context, RingtoneManager.TYPE_RINGTONE, id, R.string.ringtone_set);
	}

	public static void setAsAlarm(Context context, long[] ids) {
		if (ids != null && ids.length > 0) {
			// Only the first id is used.
			setDefaultSound(context, RingtoneManager.TYPE_ALARM, ids[0], R.string.alarm_set);
		}
	}

	private static void setDefaultSound(Context context, int type, long id, int messageId) {
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		try {
			ContentValues values = new ContentValues();
			// Flags the track as an alarm or a ringtone in the media store, then makes it the
			// default sound for that type.
			values.put(type == RingtoneManager.TYPE_ALARM ? MediaStore.Audio.Media.IS_ALARM
					: MediaStore.Audio.Media.IS_RINGTONE, "1");
			context.getContentResolver().update(uri, values, null, null);
			RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
			Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException ex) {
			LogUtil.logError(TAG, "couldn't set sound for id " + id, ex);
		}
	}

	// 下载业务类型: 101 free or monthly, 103 per download, 105 data package, 106 points

	public static boolean isAvailable(int userMonType) {
		// Type 101 is available, and so are the three charge types; every other type is not.
		return userMonType == 101 || isChargeType(userMonType);
	}

	public static boolean isChargeType(int type) {
		return type == 103 || type == 105 || type == 106;
	}

	/**
	 * Forgets an earlier download of the song as a song or as a ringtone (the type), record and
	 * file, so that downloading it again replaces it.
	 */
	public static void recordDownloadedSong(String songName, String musicId, Context context, int type) {
		DownloadManager manager = DownloadManager.getInstance(context);
		// The id is quoted by sqlEscapeString, and a null musicId becomes the text "null" through
		// String.valueOf rather than SQL NULL.
		String where = "music_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(musicId)) + " AND download_type=" + type;
		for (DownloadInfo info : manager.query(where)) {
			// Files are deleted first, while the rows still give their paths; a file that is
			// already missing is only logged.
			if (info.getSavePath() != null && !new File(info.getSavePath()).delete()) {
				LogUtil.logError(TAG, "Failed to delete file", info.getSavePath());
			}
		}
		// DownloadManager.delete also stops a download of the song that is still running.
		manager.delete(where);
		debugLog("download again: " + songName);
	}

	/**
	 * Makes the song's downloaded ringtone the phone's ringtone.
	 */
	public static void setAsRingtone(String songName, String musicId, Context context) {
		// Takes the song's rows with download_type 1 and looks each saved path up in the media
		// store; a file the media store does not list yet is skipped.
		for (DownloadInfo info : DownloadManager.getInstance(context).query(
				"music_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(musicId)) + " AND download_type=1")) {
			Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?",
					new String[] { info.getSavePath() }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Each matching download sets the ringtone in turn, so the last one found
					// wins.
					setRingtone(context, cursor.getLong(0));
				}
				cursor.close();
			}
		}
	}

	/**
	 * Seconds as mm:ss, for example 75 gives "01:15".
	 */
	public static String formatTime(Context context, long secs) {
		// Minutes are not capped, so 3725 seconds gives "62:05".
		return String.format("%02d:%02d", secs / 60, secs % 60);
	}

	/**
	 * The id of the mounted card, -1 when there is none.
	 */
	public static int getCardId(Context context) {
		int id = -1;
		try {
			// The first column of the fs_id row is taken as the card id.
			Cursor cursor = query(context, Uri.parse("content://media/external/fs_id"), null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (RuntimeException e) {
			id = -1;
		}
		return id;
	}

	public static String getFileMd5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				digest.update(buffer, 0, n);
			}
			in.close();
			StringBuilder hex = new StringBuilder();
			// Each digest byte becomes two lower-case hex digits, 32 characters in all; any
			// failure gives an empty string instead.
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// 存储卡

	public static void onMediaUnmounted(Activity activity) {
		Toast.makeText(activity, R.string.sdcard_removed, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The card is back: the screen waits until the media store answers again (request 11).
	 */
	public static void onMediaMounted(Activity activity) {
		refreshPlaybackState();
		activity.startActivityForResult(new Intent(activity, ScanningProgress.class), 11);
	}

	/**
	 * The art of removed files can't be shown any more.
	 */
	public static void clearMediaCache() {
		// Only the art and its key are cleared; currentTrack and currentSong stay as they are.
		currentAlbumBitmap = null;
		currentPath = null;
	}

	/**
	 * Notes who switched the song (for example "svr", the service itself).
	 */
	public static void markSwitchSource(Context context, String source) {
		// Only writes to the debug ring buffer; the source is not kept anywhere else.
		debugLog("switch song by " + source);
	}
}
