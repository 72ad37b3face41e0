/*
 * Shows the device's media-store playlists as a list and routes taps and option choices to
 * opening, playing, renaming or deleting a playlist. queryPlaylistNames fills the static
 * name-to-id map playlistIds alongside the names it returns. Every per-row helper looks up the
 * name at that adapter row in that map, so the map and playlistAdapter.playlists must come from
 * the same load. onResume empties the adapter and then loads on a background thread through
 * loadPlaylists, and a result for request code 2 reloads the same way. onDestroy drops the map and
 * unregisters the observer that onCreate registered.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.MusicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistBrowserActivity extends BaseActivity implements View.OnCreateContextMenuListener {
	
	private TextView newPlaylistButton;
	private ActionBar actionBar;

	/**
	 * Static, so every instance of this activity and its helper classes share one map from
	 * playlist name to media-store id; it is null before the first query and after onDestroy.
	 */
	static HashMap playlistIds;
	private ListView playlistListView;
	private ArrayAdapter listAdapter;
	final Handler uiHandler = new PlaylistBrowserHandler(this);
	PlaylistAdapter playlistAdapter;
	
	private ContentObserver contentObserver = new PlaylistContentObserver(this, new Handler());
	private View.OnClickListener newPlaylistClickListener = new CreatePlaylistClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener(this);

	
	/**
	 * Queries the external playlists table for id and name, sorted by name, and returns the names
	 * in that order while replacing playlistIds with a fresh name-to-id map. Null names and the
	 * favourites entry are left out of both. A null cursor or an empty result gives an empty list
	 * and an empty map.
	 */
	public static List queryPlaylistNames(Context context) {
		ContentResolver resolver = context.getContentResolver();
		List namesList = new ArrayList();

		// The map is recreated before the query, so after this call it holds only the rows of this
		// load.
		playlistIds = new HashMap();
		String where = null;
		String params[] = null;
		String order = MediaStore.Audio.Playlists.NAME;
		
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
        		 new String[] {
	                   "_id",
	                   "name"
        		 },
	             where, params, order);
        
        // moveToFirst returns false on an empty result, so the loop is skipped and the empty list
        // comes back.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
            	String playlistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
            	Long _playlistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
            	
                // The favourites playlist is kept out of this list
                if (playlistName != null && !playlistName.equals("evrevia_favorite")) {
    	            if (playlistIds == null)
    	            	playlistIds = new HashMap();
    	            
    	            if (_playlistId == null)
    	            	_playlistId = -1l;
    	            
    	            // Names are the keys, so a second playlist with the same name overwrites the
    	            // earlier id while the name still appears twice in namesList.
    	            playlistIds.put(playlistName, _playlistId);
    	            namesList.add(playlistName);
                }
                
                cursor.moveToNext();
            }
        }
        
        // Closed whether or not any rows were read.
        if (cursor != null) {
        	cursor.close();
        }
        
        return namesList;
	}
	
	/**
	 * Runs LoadPlaylistsRunnable on a new thread so the media-store query stays off the UI thread;
	 * each call starts its own thread.
	 */
	final void loadPlaylists() {
		new Thread(new LoadPlaylistsRunnable(this)).start();
	}

	/**
	 * Does nothing unless the map exists, the row is in range and its name is still a key in
	 * playlistIds. The id is sent as a decimal string under "playlist", the form
	 * PlaylistOpenActivity parses with Long.parseLong, and the name goes along for its title.
	 */
	static void openPlaylistAt(PlaylistBrowserActivity activity, int position) {
		if (playlistIds != null && activity.playlistAdapter != null && position >= 0
				&& activity.playlistAdapter.playlists != null
				&& position < activity.playlistAdapter.playlists.size()
				&& playlistIds.containsKey(activity.playlistAdapter.playlists.get(position))) {
			LogUtil.logDebugTagged("PlaylistBrowserActivity", "\u6253\u5f00\u6b4c\u5355: " + position,
					new Object[]{"id = " + (Long) playlistIds.get(activity.playlistAdapter.playlists.get(position)),
					"name=" + (String) activity.playlistAdapter.playlists.get(position)});
			long playlistId = (Long) playlistIds.get(activity.playlistAdapter.playlists.get(position));
			Intent intent = new Intent(activity, PlaylistOpenActivity.class);
			intent.putExtra("playlist", Long.toString(playlistId));
			intent.putExtra("name", (String) activity.playlistAdapter.playlists.get(position));
			activity.startActivity(intent);
		}
	}

	/**
	 * Shows a dialog titled with the row's name and listing the playlist_operation strings;
	 * PlaylistOptionsListener receives the chosen entry together with this position. The title is
	 * read before any check, so the caller must pass a row inside playlists.
	 */
	static void showPlaylistOptionsAt(PlaylistBrowserActivity activity, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle((CharSequence) activity.playlistAdapter.playlists.get(position));
		builder.setItems(activity.getResources().getStringArray(R.array.playlist_operation),
				new PlaylistOptionsListener(activity, position));
		builder.show();
	}

	/**
	 * Like openPlaylistAt, this checks the position and that the name is still in playlistIds:
	 * the id of the playlist at position, or null when the list or the ids no longer hold it.
	 */
	private static Long playlistIdAt(PlaylistBrowserActivity activity, int position) {
		// Reads the static field once into a local, so the null check and the lookup below use the
		// same map.
		HashMap ids = playlistIds;
		if (ids == null || activity.playlistAdapter.playlists == null || position < 0
				|| position >= activity.playlistAdapter.playlists.size()) {
			return null;
		}
		return (Long) ids.get(activity.playlistAdapter.playlists.get(position));
	}

	/**
	 * Hands the whole playlist to the playback service by id through MusicUtils.playPlaylist; a
	 * row with no known id is ignored.
	 */
	static void playPlaylistAt(PlaylistBrowserActivity activity, int position) {
		Long playlistId = playlistIdAt(activity, position);
		if (playlistId != null) {
			LogUtil.logDebugTagged("PlaylistBrowserActivity", "\u64ad\u653e\u6b4c\u5355: " + position,
					new Object[]{"id = " + playlistId,
					"name=" + (String) activity.playlistAdapter.playlists.get(position)});
			MusicUtils.refreshPlaybackState();
			MusicUtils.refreshPlaybackState();
			MusicUtils.refreshPlaybackState();
			MusicUtils.playPlaylist(activity, playlistId.longValue());
		}
	}

	/**
	 * Deletes the playlist from the media store by its id through MusicUtils, then asks the
	 * adapter to redraw.
	 */
	static void deletePlaylistAt(PlaylistBrowserActivity activity, int position) {
		Long playlistId = playlistIdAt(activity, position);
		if (playlistId == null) {
			return;
		}
		LogUtil.logDebugTagged("PlaylistBrowserActivity", "\u5220\u9664\u6b4c\u5355: " + position,
				new Object[]{"id = " + playlistId,
				"name=" + (String) activity.playlistAdapter.playlists.get(position)});
		MusicUtils.deletePlaylist(activity, playlistId.longValue());
		activity.playlistAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens RenamePlaylist for a result, passing the row position, the playlist id as a Long extra
	 * and the whole name list. Request code 2 is the one onActivityResult answers with a reload.
	 */
	static void renamePlaylistAt(PlaylistBrowserActivity activity, int position) {
		Long playlistId = playlistIdAt(activity, position);
		if (playlistId == null) {
			return;
		}
		LogUtil.logDebugTagged("PlaylistBrowserActivity", "\u91cd\u547d\u540d\u6b4c\u5355: " + position,
				new Object[]{"id = " + playlistId,
				"name=" + (String) activity.playlistAdapter.playlists.get(position)});
		Intent intent = new Intent();
		intent.setClass(activity, RenamePlaylist.class);
		intent.putExtra("pos-in-list", position);
		intent.putExtra("rename", playlistId);
		intent.putExtra("OriginalPlayList", activity.playlistAdapter.playlists);
		activity.startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			
    	// Reloads on request code 2 whatever the result code, so a cancelled rename also refreshes
    	// the list.
    	switch(requestCode) {
    	case 2:
    		loadPlaylists();
    		break;
    	}
    }
	
	/**
	 * Sets up the action bar with an up arrow, attaches PlaylistAdapter and the listeners, and
	 * registers the observer on the playlists URI. notifyForDescendants is true, so changes under
	 * a single playlist's URI also reach it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.playlist);
        
        actionBar = getActionBar();
        
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setTitle(R.string.local_my_playlist);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        
        playlistListView = (ListView) this.findViewById(R.id.list_Folder);
        playlistAdapter = new PlaylistAdapter(this, (byte) 0);
        playlistListView.setAdapter(playlistAdapter);
        
        newPlaylistButton = (TextView) this.findViewById(R.id.new_playlist);
        newPlaylistButton.setOnClickListener(newPlaylistClickListener);

        playlistListView.setOnItemClickListener(itemClickListener);
        playlistListView.setOnCreateContextMenuListener(this);
        getContentResolver().registerContentObserver(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true, contentObserver);
	}
	
	/**
	 * Clears and nulls the shared static map. Until the next load, every per-row helper finds no
	 * ids and does nothing.
	 */
	protected void onDestroy() {
		if (playlistListView != null)
			playlistListView.setAdapter(null);
				
		if (playlistIds != null)
			playlistIds.clear();
		
		playlistIds = null;
		
		if (listAdapter != null)
			listAdapter.clear();
		
		listAdapter = null;
		
		// Pairs with the registration made in onCreate.
		getContentResolver().unregisterContentObserver(contentObserver);
		super.onDestroy();
	}
	
	/**
	 * Empties the adapter's list, or creates it on the first resume, and redraws before loading,
	 * so old rows are not shown while the background load runs.
	 */
	protected void onResume() {
        super.onResume();
        
        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
        
        if (playlistAdapter.playlists == null)
        	playlistAdapter.playlists = new ArrayList();
        else
        	playlistAdapter.playlists.clear();
        
		playlistAdapter.notifyDataSetChanged();		
		loadPlaylists();
	}
	
	protected void onStart() {
		super.onStart();
	}
}
