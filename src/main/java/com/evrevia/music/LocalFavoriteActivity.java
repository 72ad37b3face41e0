/*
 * Lists favourites from the favourites database, both local and online songs, beside a letter bar.
 * loadFavorites reopens the cursor and rebuilds letterPositions, the map the letter bar jumps by.
 * itemAt reads a row by moving that one shared cursor, so every reader shares its position. A tap
 * or the context menu's play item goes through playItem, which plays a local song by its track id
 * and asks the trial API for an online one's address. Removing a favourite reloads the cursor and
 * the map.
 */
package com.evrevia.music;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evrevia.music.api.response.AudioType;
import com.evrevia.music.api.response.FavoriteItem;
import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.db.FavoriteDBHelper;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.TrackInfo;
import com.evrevia.music.view.LetterListView;

import java.util.HashMap;

/**
 * 我喜欢: the favourites, local songs and the current carrier's online songs, under their initial
 * letters. A tap plays one (an online one by its listen address), the menu removes one.
 */
public class LocalFavoriteActivity extends BaseActivity implements Handler.Callback {
	Cursor favoriteCursor;
	ListView favoriteList;
	LetterListView letterListView;
	/** The first row of each initial letter */
	HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
	/**
	 * Refreshed on each onResume, after which the list is redrawn.
	 */
	boolean networkAvailable;
	/**
	 * Stays -1 until a row is chosen; itemAt(-1) returns null because the cursor cannot move
	 * there, so the context menu then stays empty.
	 */
	int selectedPosition = -1;
	FloatingPlayer playAllHelper;
	final Handler uiHandler = new Handler(this);
	DelayHandler delayHandler;
	private FavoriteAdapter adapter;
	private final UnusedReceiver mediaReceiver = new UnusedReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.local_favorite);
		setContentView(R.layout.local_favorite);
		delayHandler = new DelayHandler(this);
		playAllHelper = new FloatingPlayer(this);
		favoriteList = (ListView) findViewById(R.id.favorite_list);
		favoriteList.setEmptyView(findViewById(R.id.empty));
		adapter = new FavoriteAdapter(this);
		favoriteList.setAdapter(adapter);
		favoriteList.setOnItemClickListener(new FavoriteItemClickListener(this));
		favoriteList.setOnItemLongClickListener(new FavoriteLongClickListener(this));
		favoriteList.setOnScrollListener(new FavoriteScrollListener(this));
		registerForContextMenu(favoriteList);
		letterListView = (LetterListView) findViewById(R.id.letterlistview);
		letterListView.setLetterListener(new LetterListener(this));
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addDataScheme("file");
		// The file scheme is needed because these media broadcasts carry a file URI of the mount
		// point; without it the filter matches none of them.
		registerReceiver(mediaReceiver, filter);
		// Runs after the adapter is set, since loadFavorites ends by notifying it.
		loadFavorites();
	}

	@Override
	protected void onResume() {
		super.onResume();
		networkAvailable = NetWorkHelper.hasAvailableNetwork(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate, then closes the cursor so it does not outlive the
		// screen.
		unregisterReceiver(mediaReceiver);
		if (favoriteCursor != null) {
			favoriteCursor.close();
		}
		super.onDestroy();
	}

	/** Message 0: the media changed, so each row's state is drawn again. */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			adapter.notifyDataSetChanged();
		}
		return true;
	}

	final void loadFavorites() {
		// Closing the previous cursor before the new query keeps repeated reloads from leaking
		// cursors.
		if (favoriteCursor != null) {
			favoriteCursor.close();
		}
		favoriteCursor = FavoriteDBHelper.getInstance(this).queryPlayableFavorites();
		letterPositions.clear();
		// Walks every row once and keeps only the first index seen for each initial, so a letter
		// jumps to its earliest row. Example: initials A, A, B at rows 0, 1, 2 give A to 0 and B
		// to 2. A null cursor skips the loop and leaves the map empty.
		for (int i = 0; favoriteCursor != null && favoriteCursor.moveToPosition(i); i++) {
			String initial = FavoriteDBHelper.fromCursor(favoriteCursor).pinyinShort;
			// A missing pinyin short form files the row under "#"; otherwise only the first
			// character, upper-cased, is kept, so "zjl" goes under "Z".
			initial = TextUtils.isEmpty(initial) ? "#" : initial.substring(0, 1).toUpperCase();
			if (!letterPositions.containsKey(initial)) {
				letterPositions.put(initial, i);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private FavoriteItem itemAt(int position) {
		// Moves the shared cursor as a side effect; returns null for a null cursor or a position
		// out of range, such as -1.
		return favoriteCursor != null && favoriteCursor.moveToPosition(position) ? FavoriteDBHelper.fromCursor(favoriteCursor) : null;
	}

	final void playItem(int position) {
		FavoriteItem item = itemAt(position);
		if (item == null) {
			return;
		}
		if (item.audioType == AudioType.LOCAL) {
			MusicUtils.playAudioId(this, item.trackId);
		} else {
			// An online song needs a listen address first; PlayCallback receives the net id and
			// stored path for when the answer arrives.
			TrialApi.getTrialListenUrl(this, 0, new PlayCallback(this, item.netMusicId, item.path), item.netMusicId, 0, 1, 10);
		}
		// The rows are redrawn right after the request, whichever branch ran.
		adapter.notifyDataSetChanged();
	}

	static boolean isPlayingItem(LocalFavoriteActivity activity, int position) {
		FavoriteItem item = activity.itemAt(position);
		TrackInfo track = MusicUtils.getCurrentTrack();
		if (item == null || track == null) {
			return false;
		}
		// A local row matches by track id, and a negative current id never matches; an online row
		// matches by net id, and a favourite without one never counts as playing.
		return item.audioType == AudioType.LOCAL ? track.trackId >= 0L && track.trackId == item.trackId
				: item.netMusicId != null && item.netMusicId.equals(track.netId);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		FavoriteItem item = itemAt(selectedPosition);
		if (item != null) {
			menu.setHeaderTitle(item.trackName);
			// Item id 0 plays and 1 removes; onContextItemSelected tells them apart by these ids
			// alone.
			menu.add(0, 0, 0, R.string.play_selection);
			menu.add(0, 1, 0, R.string.favo_cancel);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		FavoriteItem item = itemAt(selectedPosition);
		if (item == null) {
			// A missing row, such as one gone after a reload, falls back to the default handling.
			return super.onContextItemSelected(menuItem);
		}
		if (menuItem.getItemId() == 0) {
			playItem(selectedPosition);
		} else if (FavoriteDBHelper.getInstance(this).removeFavorite(item.audioType, item.simType, item.trackId, item.netMusicId)) {
			Toast.makeText(this, R.string.favo_cancel_tip, Toast.LENGTH_SHORT).show();
			loadFavorites();
		}
		return true;
	}
}
