/*
 * Song list built on PlayListActivity. loadFromIntent fills playlist, parent, folderName, album
 * and editMode from the intent, and query picks the content URI, selection and order from them, in
 * that priority: playlist first, then folder, then album. Results reach the list through
 * applyCursor, which wraps non-playlist cursors in a title-sorted SortedIndexCursor, hands them to
 * the adapter and sets the title. getItems, getCount and accept all read that same trackCursor.
 * The queue case skips the media store and wraps the service's list in a NowPlayingCursor.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.adpter.NowPlayingCursor;
import com.evrevia.music.adpter.SongAdapter;
import com.evrevia.music.adpter.TrackListAdapter;
import com.evrevia.music.base.PlayListActivity;
import com.evrevia.music.util.ContextHolder;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.SortedIndexCursor;
import com.evrevia.music.view.LetterListView;
import com.evrevia.music.view.StringPredicate;
import com.evrevia.music.view.TouchInterceptor;

import java.util.ArrayList;

/**
 * The song list, started by ACTION_PICK of vnd.evrevia.cursor.dir/track: all songs, or those of a
 * folder ("parent"), an album ("album"), a playlist ("playlist" id) or the queue ("playlist" =
 * "nowplaying"), sorted by title, a playlist by its play order. Tapping a song plays it. Opened with
 * ACTION_EDIT, a playlist's or the queue's rows move when dragged by their right end and go when
 * flung to the right.
 */
public class TrackBrowserActivity extends PlayListActivity implements StringPredicate {
	TrackListAdapter adapter;
	Cursor trackCursor;
	String playlist;
	boolean editMode;
	int listMode;
	boolean ignoreQueueChange;
	/**
	 * Column order matters: getLong(0) reads the id and applyCursor's getString(4) reads the album
	 * name.
	 */
	String[] cursorColumns = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM };
	BroadcastReceiver scanReceiver = new MediaStateReceiver3(this);
	Handler reScanHandler = new RescanHandler(this);
	DataSetObserver dataObserver;
	private String parent;
	private String folderName;
	private String album;
	private ContextHolder serviceToken;
	private final BroadcastReceiver queueReceiver = new QueueChangeReceiver(this);
	private final BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.media_picker_activity);
		findViewById(R.id.play_all_text).setOnClickListener(new PlayAllClickListener3(this));
		getListView().setEmptyView(findViewById(R.id.empty));
		((LetterListView) findViewById(R.id.letterlistview)).setLetterListener(this);
		// editMode and playlist are read after super.onCreate, so they must already have been
		// filled from the intent by then.
		if (editMode) {
			((TouchInterceptor) getListView()).setDropListener(new PlaylistMoveListener(this));
			((TouchInterceptor) getListView()).setRemoveListener(new PlaylistRemoveListener(this));
		}
		serviceToken = MusicUtils.bindToService(this, new MediaServiceConnection(this));
		// Only the queue listens for queue changes, and onDestroy unregisters under the same test,
		// so the two checks must stay alike.
		if ("nowplaying".equals(playlist)) {
			IntentFilter queueFilter = new IntentFilter("com.evrevia.music.metachanged");
			queueFilter.addAction("com.evrevia.music.queuechanged");
			registerReceiver(queueReceiver, queueFilter);
		}
		registerReceiver(refreshReceiver, new IntentFilter("com.evrevia.music.playstatechanged"));
	}

	@Override
	protected void onDestroy() {
		if ("nowplaying".equals(playlist)) {
			unregisterReceiver(queueReceiver);
		}
		unregisterReceiver(refreshReceiver);
		try {
			unregisterReceiver(scanReceiver);
		} catch (IllegalArgumentException e) {
			// registered only once the service connected
		}
		// The observer is removed before the cursor is detached and the service unbound.
		if (adapter != null && dataObserver != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		MusicUtils.unbindFromService(serviceToken);
		if (adapter != null) {
			// Detaches the cursor from the adapter as the screen goes.
			adapter.changeCursor(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Each tap builds a new floating player; PlayTrackAction carries the tapped position to
		// play.
		FloatingPlayer player = new FloatingPlayer(this);
		player.setListener(new PlayTrackAction(this, position));
		int[] location = new int[2];
		// location[1] is the row's top edge in screen pixels, where the player is shown.
		v.getLocationOnScreen(location);
		player.show(location[1]);
	}

	/**
	 * The queue is read at once; every other list is queried on the adapter's handler when async
	 * is set, and the handler binds the result.
	 */
	@Override
	public Cursor query(SongAdapter handler, String filter, boolean async) {
		if ("nowplaying".equals(playlist)) {
			// Built from MusicUtils.nowPlayingList and applied at once, whatever async says, so
			// the returned cursor is also the one the adapter holds.
			Cursor queue = new NowPlayingCursor(this, MusicUtils.nowPlayingList, cursorColumns);
			applyCursor(queue, false);
			return queue;
		}
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] columns = cursorColumns;
		String where = MediaStore.Audio.Media.IS_MUSIC + "=1";
		String[] args = null;
		if (playlist != null) {
			// Any playlist other than the queue must be a numeric id here, or parseLong throws
			// NumberFormatException.
			uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlist));
			// Member rows alias AUDIO_ID as _id, so getItems and removal read the song id at
			// column 0.
			columns = new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID + " AS _id", "title", "artist", "_data" };
		} else if (parent != null) {
			// Folder mode queries the files table: media_type=2 selects audio rows and replaces
			// the IS_MUSIC filter.
			uri = MediaStore.Files.getContentUri("external");
			where = "media_type=2 AND parent=?";
			args = new String[] { parent };
		} else if (album != null) {
			where = where + " AND " + MediaStore.Audio.Media.ALBUM_ID + "=?";
			args = new String[] { album };
		}
		// a playlist keeps its play order, which its moves go by
		String order = playlist != null ? MediaStore.Audio.Playlists.Members.PLAY_ORDER : null;
		if (async) {
			// Token 0 and a null cookie; the result comes back later through the handler, so
			// nothing is returned now.
			handler.startQuery(0, null, uri, columns, where, args, order);
			return null;
		}
		// The synchronous path returns the sorted cursor without binding it to the adapter.
		return sorted(MusicUtils.query(this, uri, columns, where, args, order));
	}

	private Cursor sorted(Cursor cursor) {
		// Null stays null, and a playlist or the queue (playlist "nowplaying", not null) keeps its
		// own order; everything else is reordered by title.
		return cursor == null || playlist != null ? cursor : new SortedIndexCursor(cursor, "title");
	}

	@Override
	public void applyCursor(Cursor c, boolean isAsync) {
		// Without an adapter nothing owns the cursor, so it is closed here.
		if (adapter == null) {
			if (c != null) {
				c.close();
			}
			return;
		}
		trackCursor = sorted(c);
		adapter.changeCursor(trackCursor);
		if (folderName != null) {
			setTitle(folderName);
		} else if (album != null && trackCursor != null && trackCursor.moveToFirst()) {
			setTitle(trackCursor.getString(4));
		} else {
			setTitle(R.string.local_music);
		}
	}

	/**
	 * The letter bar: the list goes to the first song under the letter.
	 */
	@Override
	public boolean accept(String letter) {
		// Only title-sorted lists carry letters, so playlists and the queue never jump.
		if (letter == null || !(trackCursor instanceof SortedIndexCursor)) {
			return false;
		}
		SortedIndexCursor sorted = (SortedIndexCursor) trackCursor;
		// A linear scan for the first row whose letter matches, case ignored; with 500 songs and
		// no match it checks all 500 and returns false.
		for (int i = 0; i < sorted.getCount(); i++) {
			if (letter.equalsIgnoreCase(String.valueOf(sorted.getLetterAt(i)))) {
				getListView().setSelection(i);
				return true;
			}
		}
		return false;
	}

	final void onStorageChanged() {
		getListView().invalidateViews();
	}

	final void onTrackDataChanged() {
		((TextView) findViewById(R.id.empty)).setText(R.string.no_data);
	}

	final void onFileMissing() {
		Toast.makeText(this, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Takes the row out of the queue or of the playlist.
	 */
	final void removePlayListItem(int position) {
		if ("nowplaying".equals(playlist)) {
			try {
				if (MusicUtils.playbackService != null) {
					MusicUtils.playbackService.removeSongAt(position, position);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (playlist != null && trackCursor != null && trackCursor.moveToPosition(position)) {
			getContentResolver().delete(
					MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlist)),
					MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
					new String[] { String.valueOf(trackCursor.getLong(0)) });
			// Re-queried in the background so the list shows the playlist without the row.
			query(adapter.getQueryHandler(), null, true);
		}
	}

	@Override
	protected void loadFromIntent(Intent intent) {
		// Only ACTION_EDIT turns on dragging and flinging; other actions open the list read-only.
		editMode = Intent.ACTION_EDIT.equals(intent.getAction());
		playlist = intent.getStringExtra("playlist");
		parent = intent.getStringExtra("parent");
		folderName = intent.getStringExtra("foldername");
		album = intent.getStringExtra("album");
	}

	@Override
	protected void restoreState(Bundle savedState, Intent intent) {
		// The saved state is ignored; the intent alone rebuilds the screen.
		loadFromIntent(intent);
	}

	@Override
	protected void handleNewIntent(Intent intent) {
		// The query runs again in the background, and only when the adapter exists.
		if (adapter != null) {
			query(adapter.getQueryHandler(), null, true);
		}
	}

	@Override
	public ArrayList getItems() {
		ArrayList ids = new ArrayList();
		if (trackCursor != null) {
			// Leaves the shared cursor past its last row; a reader that needs a position must move
			// it again.
			for (trackCursor.moveToFirst(); !trackCursor.isAfterLast(); trackCursor.moveToNext()) {
				ids.add(trackCursor.getLong(0));
			}
		}
		return ids;
	}

	@Override
	public void setPosition(int position) {
		getListView().setSelection(position);
	}

	@Override
	public int getCount() {
		// A null cursor counts as zero rows, which isEmpty builds on.
		return trackCursor == null ? 0 : trackCursor.getCount();
	}

	@Override
	public void setCursor(Cursor cursor) {
		applyCursor(cursor, false);
	}

	@Override
	public Cursor getCursor() {
		return trackCursor;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public View getEmptyView() {
		return findViewById(R.id.empty);
	}
}
