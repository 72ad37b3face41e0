/*
 * Shows the songs of one media-store playlist, whose id and name arrive as the "playlist" and
 * "name" extras, and lets the user play from a row, remove a song or open the order editor.
 * onCreate wires the list and binds to the playback service. onResume and a successful request-2
 * result empty songAdapter.items and call loadSongs, which loads on a background thread and
 * reports back through uiHandler. The row helpers index songAdapter.items directly, so they rely
 * on that list matching the rows on screen. Removing a song first adjusts the now-playing queue
 * through the service, then deletes the member row from the media store.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.ContextHolder;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.EmptyViewLayout;
import com.evrevia.music.view.RetryListener;

import java.util.ArrayList;

/**
 * This class handle the item in playlist.
 */
public class PlaylistOpenActivity extends BaseActivity implements View.OnCreateContextMenuListener,
		AdapterView.OnItemLongClickListener {
	
	/**
	 * Closed in onDestroy when set.
	 */
	Cursor cursor;
	int queueIndex;
	String playlistName;
	Toast toast;
	long playlistId;
	/**
	 * Null until set; removeSongAt falls back to MusicUtils.playbackService while this is still
	 * null.
	 */
	IPlaybackService musicService;
	PlaylistAdapter2 songAdapter;
    private TextView addSongButton;
	private ContextHolder serviceToken;
	private ListView songListView;
	private ActionBar actionBar;
	private EmptyViewLayout emptyLayout;

	Handler uiHandler = new PlaylistOpenHandler(this);
	
	private RetryListener emptyViewListener = new PlaylistOpenRefreshListener(this);
	
	private long lastClickTime = 0;
	
	private AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener2(this);
	private View.OnClickListener addSongClickListener = new PlaylistAddClickListener(this);
	private ServiceConnection serviceConnection = new PlaylistServiceConnection(this);
	
	BroadcastReceiver receiver = new PlaybackReceiver(this);
    
    /**
     * True only when the service is present and the row's music id equals the id the service
     * reports. A missing service or a RemoteException gives false. musicId is a Long, so the
     * primitive id is boxed before equals compares the values.
     */
    final boolean isCurrentlyPlaying(int position) {
        try {
        	if (musicService != null) {
        		long musicId = musicService.getSongId();
        		PlaylistSong pSong = (PlaylistSong) songAdapter.items.get(position);
        		if (pSong.musicId.equals(musicId))
        			return true;
        	}
        } catch (RemoteException ex) {
        	ex.printStackTrace();
        }
        
        return false;
    }
	
	/**
	 * Shows the loading state in the empty view, then loads the playlist members on a background
	 * thread. Results come back as message 1 on uiHandler.
	 */
	final void loadSongs() {
		// Only when the empty view exists: it gets the spinner, the waiting text and no retry
		// button, and becomes the list's empty view so it shows while items is empty.
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.showProgress();
			emptyLayout.setEmptyText(getString(R.string.wait_loading));
			emptyLayout.hideRefreshButton();
			songListView.setEmptyView(emptyLayout);
		}
				
		// Each call starts a separate loader thread for the current playlistId.
		new Thread(new PlaylistLoaderTask(this, playlistId)).start();
	}

	/**
	 * Plays the playlist's songs as the queue, starting from the given row.
	 */
	static void playSongAt(PlaylistOpenActivity activity, int position) {
		// Builds the queue from every item in list order, so position indexes both the list and
		// the queue. With items [a, b, c] and position 1, the service opens [a, b, c] and starts
		// at b.
		long[] ids = new long[activity.songAdapter.items.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((PlaylistSong) activity.songAdapter.items.get(i)).musicId;
		}
		try {
			// Nothing is played while the global service reference is not yet set.
			if (MusicUtils.playbackService != null) {
				MusicUtils.playbackService.open(ids, position);
				MusicUtils.playbackService.play();
			}
		} catch (RemoteException ex) {
			LogUtil.logError("PlaylistOpenActivity", "", ex);
		}
	}

	/**
	 * Posts to uiHandler, so callers on a background thread can use it.
	 */
	static void showMissingFile(PlaylistOpenActivity activity) {
		activity.uiHandler.post(new ShowMessageRunnable(activity));
	}

	final void refreshList() {
		songAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows a dialog titled with the song's title and listing the playlist_song_operation strings;
	 * DeleteSongListener receives the choice with this position.
	 */
	static void showSongOptionsAt(PlaylistOpenActivity activity, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(((PlaylistSong) activity.songAdapter.items.get(position)).title);
		builder.setItems(activity.getResources().getStringArray(R.array.playlist_song_operation),
				new DeleteSongListener(activity, position));
		builder.show();
	}

	/**
	 * Rejects only a null list or a position at or past the end. The queue step runs first, and a
	 * RemoteException there is only logged; the media-store delete, the list removal and the
	 * redraw that follow still run.
	 */
	static void removeSongAt(PlaylistOpenActivity activity, int position) {
		if (activity.songAdapter.items != null && position < activity.songAdapter.items.size()) {
			LogUtil.logDebugTagged("PlaylistOpenActivity", "\u4ece\u64ad\u653e\u5217\u8868\u79fb\u9664",
					new Object[]{Integer.valueOf(position)});
			try {
				if (activity.musicService == null) {
					activity.musicService = MusicUtils.playbackService;
				}
				if (activity.musicService == null) {
					LogUtil.logDebugTagged("PlaylistOpenActivity", "once we come here, there is a big problem to be solved",
							new Object[0]);
				} else {
					long[] queue = activity.musicService.getQueueIds();
					if (queue != null && queue.length != 0) {
						long songId;
						if (activity.songAdapter.items.size() > 0) {
							songId = ((PlaylistSong) activity.songAdapter.items.get(position)).musicId;
						} else {
							songId = -1L;
						}
						int length = queue.length;
						int queuePosition = -1;
						LogUtil.logDebugTagged("PlaylistOpenActivity", "now playing queue info",
								new Object[]{"count = " + length});
						// Find where the song sits in the now-playing queue
						for (int index = 0; index < length; index++) {
							AppLog.debugTagged("PlaylistOpenActivity",
									"curr=" + songId + ", queue[" + index + "]"
									+ activity.musicService.getSongInfo(queue[index]).getAudioId());
							if (songId == activity.musicService.getSongInfo(queue[index]).getAudioId()) {
								queuePosition = index;
								break;
							}
						}
						// A value of -1 means the song is not in the queue, so only the playlist
						// row is removed below.
						if (queuePosition < 0) {
							LogUtil.logDebugTagged("PlaylistOpenActivity", "the item deleting is not in now playing list",
									new Object[]{Long.valueOf(songId), Integer.valueOf(queuePosition)});
						} else {
							// When the removed song is the current one, playback jumps to the next
							// playlist song, or wraps to index 0 when it was last, and the entry is
							// removed by index. With a single song, the empty state is shown and the
							// track removed instead.
							if (MusicUtils.playbackService.getSongId() == songId) {
								LogUtil.logDebugTagged("PlaylistOpenActivity",
										"\u6b4c\u5355\u79fb\u9664\u6b63\u5728\u64ad\u653e\u7684\u6b4c\u66f2",
										new Object[]{Long.valueOf(MusicUtils.playbackService.getSongId()),
										"id: " + songId, "size: " + activity.songAdapter.items.size(),
										"pos: " + position});
								// Move playback on to the next song, wrapping to the first one
								if (activity.songAdapter.items.size() > 1) {
									// With four songs, position 3 gives position + 1 = 4, which is
									// not below 4, so playback moves to the song at 0; position 1
									// moves it to the song at 2.
									if (position + 1 < activity.songAdapter.items.size()) {
										MusicUtils.playAudioId(activity,
												((PlaylistSong) activity.songAdapter.items.get(position + 1)).musicId.longValue());
									} else {
										MusicUtils.playAudioId(activity,
												((PlaylistSong) activity.songAdapter.items.get(0)).musicId.longValue());
									}
									MusicUtils.playbackService.removeSongAt(queuePosition, queuePosition);
								} else {
									activity.showEmptyState();
									MusicUtils.playbackService.removeTrack(songId);
								}
							} else {
								MusicUtils.playbackService.removeTrack(songId);
							}
							LogUtil.logDebugTagged("PlaylistOpenActivity",
									"\u6b63\u5728\u64ad\u653e\u5217\u8868\u79fb\u9664\u6b4c\u66f2",
									new Object[]{Long.valueOf(MusicUtils.playbackService.getSongId()), "id: " + songId,
									"size: " + activity.songAdapter.items.size(), "pos: " + position,
									"idx: " + queuePosition});
						}
					} else {
						LogUtil.logDebugTagged("PlaylistOpenActivity", "now playing queue is empty, nothing to do with this",
								new Object[0]);
					}
				}
			} catch (RemoteException ex) {
				LogUtil.logError("PlaylistOpenActivity", "", ex);
			}
			// Deletes every member row of this playlist whose audio_id equals the song's id, so a
			// song listed twice loses all its entries there.
			Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", activity.playlistId);
			String[] selectionArgs = {String.valueOf(((PlaylistSong) activity.songAdapter.items.get(position)).musicId)};
			activity.getContentResolver().delete(membersUri, "audio_id = ?", selectionArgs);
			LogUtil.logDebugTagged("PlaylistOpenActivity",
					String.valueOf(((PlaylistSong) activity.songAdapter.items.get(position)).title) + ",id:"
					+ ((PlaylistSong) activity.songAdapter.items.get(position)).musicId, new Object[0]);
			activity.songAdapter.items.remove(activity.songAdapter.items.get(position));
			activity.songAdapter.notifyDataSetChanged();
		} else {
			LogUtil.logDebugTagged("PlaylistOpenActivity", "mAdapter.playLists==null || IndexOutOfBoundsException",
					new Object[0]);
		}
	}

	/**
	 * Lets background code schedule PlaylistRefreshTask on the UI thread.
	 */
	static void postRefresh(PlaylistOpenActivity activity) {
		activity.uiHandler.post(new PlaylistRefreshTask(activity));
	}
	
	/**
	 * Swaps the loading state for the no-data text, with no spinner and no retry button.
	 * removeSongAt calls this when the only song, which is also playing, is removed.
	 */
	protected final void showEmptyState() {
		if (emptyLayout != null) {
			emptyLayout.hideProgress();
			emptyLayout.hideRefreshButton();
			emptyLayout.setEmptyText(getString(R.string.no_data));
			songListView.setEmptyView(emptyLayout);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only a RESULT_OK result for request code 2 clears and reloads; any other result leaves
		// the list as it is.
		if (resultCode == Activity.RESULT_OK) {			
			switch (requestCode) {
			case 2:
				if (songAdapter.items == null)
					songAdapter.items = new ArrayList();
				else
					songAdapter.items.clear();
				
				songAdapter.notifyDataSetChanged();
				loadSongs();
				break;
			}
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.open_playlist);
        
        Intent i = getIntent();
        // The extra must be a decimal string, which is how PlaylistBrowserActivity sends it;
        // Long.parseLong throws NumberFormatException on null or non-numeric text.
        playlistId = Long.parseLong(i.getStringExtra("playlist"));
        playlistName = i.getStringExtra("name");

        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setTitle(playlistName);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
                
        songAdapter = new PlaylistAdapter2(this, (byte) 0);
        songListView = (ListView) this.findViewById(R.id.list_songs);
        songListView.setAdapter(songAdapter);
        songListView.setOnItemClickListener(itemClickListener);
        songListView.setOnItemLongClickListener(this);
                
        emptyLayout = (EmptyViewLayout) this.findViewById(R.id.empty_layout);
        emptyLayout.setListener(emptyViewListener);
        
        addSongButton = (TextView) this.findViewById(R.id.new_playlist);
        addSongButton.setOnClickListener(addSongClickListener);
        
        // The returned token is kept for unbindFromService in onDestroy.
        serviceToken = MusicUtils.bindToService(this, serviceConnection);
	}
	
	protected void onDestroy() {
		if (cursor != null)
			cursor.close();
		
		MusicUtils.unbindFromService(serviceToken);
		
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// registered only once the service connected
		}
		super.onDestroy();
	}
	
	protected void onResume() {
        super.onResume();
        
        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
        
        // Creates the list on the first resume and otherwise empties it, then redraws before the
        // background load refills it.
        if (songAdapter.items == null)
        	songAdapter.items = new ArrayList();        
        else
        	songAdapter.items.clear();
        
        songAdapter.notifyDataSetChanged();
        loadSongs();
	}
	
	/** A long press offers the song's options: take it out of the playlist. */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		showSongOptionsAt(this, position);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected handles.
		menu.add(0, 1, 0, R.string.playlist_edit_order);
		return true;
	}

	/** The menu's "edit order": the playlist in the song list, whose rows move and go. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != 1) {
			return super.onOptionsItemSelected(item);
		}
		// The id goes as a string extra, the same form this activity reads from its own intent.
		startActivity(new Intent(Intent.ACTION_EDIT).setClass(this, TrackBrowserActivity.class)
				.putExtra("playlist", String.valueOf(playlistId)));
		return true;
	}

	protected void onStart() {
		super.onStart();
	}
}
