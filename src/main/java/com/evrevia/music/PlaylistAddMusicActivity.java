/*
 * Lets the user pick local songs to add to an existing playlist. onCreate reads the playlist id
 * and name from the intent, builds the list and adapter with add and select-all disabled, and
 * starts LoadSongsThread. The static helpers receive the activity explicitly. loadPlaylistSongIds
 * collects ids already in the playlist. loadSongInfos reads all local music, drops those entries
 * and posts the rest to handler as message 1. A single shared ProgressDialog is shown and
 * dismissed through two helpers, and selection state lives in allChosen, selectedCount and
 * selectedSongs.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevia.music.base.BaseActivity;

import java.util.ArrayList;

public class PlaylistAddMusicActivity extends BaseActivity{
	
	final static String TAG = PlaylistAddMusicActivity.class.getSimpleName();
	/**
	 * 全部选择LAYOUT
	 */
	LinearLayout chooseAllLayout;
	ImageView chooseAllIcon;
	private ListView songList;
	PlaylistAddMusicAdapter songAdapter;
	TextView emptyView;
	ImageButton addButton;
	/**
	 * Set to the number of songs already in the playlist when they are read.
	 */
	int songCount = 0;
	boolean allChosen;
	int selectedCount;
	ArrayList selectedSongs = new ArrayList();
	Handler handler = new PlaylistAddHandler(this);
	View.OnClickListener addClickListener = new SelectAllClickListener(this);
	/**
	 * Is 0 when the intent carries no playlist_id, and loadPlaylistSongIds then reads nothing.
	 */
	long playlistId;

	String playlistName;
	/**
	 * 加载歌曲列表的过程
	 */
	ProgressDialog progressDialog;

	/**
	 * 获取播放列表中已有歌曲的Id
	 */
	static void loadPlaylistSongIds(PlaylistAddMusicActivity activity, ArrayList songIds) {
		if (activity.playlistId != 0L) {
			Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", activity.playlistId);
			// The selection argument is a full SELECT on audio_playlists_map, built by
			// concatenating the playlist id.
			String where = "select audio_id from audio_playlists_map where playlist_id = " + activity.playlistId;
			LogUtil.logDebugTagged(TAG, "获取播放列表-" + activity.playlistName + "-所有歌曲的Id",
					new Object[]{"sql-where=" + where});
			Cursor cursor = activity.getContentResolver().query(uri, null, where, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				LogUtil.logDebugTagged(TAG, "同上", new Object[]{"总共拿到歌曲数目=" + cursor.getCount()});
				activity.songCount = cursor.getCount();
				do {
					Long songId = cursor.getLong(cursor.getColumnIndex("audio_id"));
					// These items carry only songId, which is enough for the removal step in
					// loadSongInfos.
					MusicItem item = new MusicItem(activity, (byte) 0);
					item.songId = songId;
					songIds.add(item);
				} while (cursor.moveToNext());
			} else {
				LogUtil.logDebugTagged(TAG, "这里没有歌曲", new Object[0]);
			}
			// The cursor is closed whether or not it had rows.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 读取本地所有歌曲，去掉已在播放列表中的，再交给handler
	 */
	static void loadSongInfos(PlaylistAddMusicActivity activity, ArrayList playlistSongs) {
		LogUtil.logDebugTagged(TAG, "通过刚才拿到的Id获取歌曲信息",
				new Object[]{"songInfo.count=" + playlistSongs.size()});
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {"_id", "title", "artist"};
		// Only rows flagged is_music = 1 are read, with id, title and artist.
		Cursor cursor = activity.getContentResolver().query(uri, projection, "is_music = 1", null, null);
		ArrayList songs = new ArrayList();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// A row that fails to read is logged and skipped; the rest are still collected.
				try {
					Long songId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
					String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
					MusicItem item = new MusicItem(activity, (byte) 0);
					item.title = title;
					item.artist = artist;
					item.songId = songId;
					songs.add(item);
				} catch (Exception e) {
					LogUtil.logDebugTagged(TAG, "获取歌信息错误", new Object[]{e});
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		// Each playlist entry is removed with List.remove(Object), which drops the first element
		// equal to it under MusicItem's equals.
		for (int i = 0; i < playlistSongs.size(); i++) {
			songs.remove(playlistSongs.get(i));
		}
		// Message 1 carries the filtered list to PlaylistAddHandler.
		Message message = activity.handler.obtainMessage(1);
		message.obj = songs;
		activity.handler.sendMessage(message);
	}

	static void showProgressDialog(PlaylistAddMusicActivity activity) {
		// The dialog is created once and reused until dismissProgressDialog clears it.
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setIndeterminate(true);
			activity.progressDialog.setProgressStyle(R.style.CustomProgressDialog);
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.dialog_wait));
		}
		if (!activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
			WindowManager.LayoutParams attributes = activity.progressDialog.getWindow().getAttributes();
			// -3 is PixelFormat.TRANSLUCENT, applied to the window after the dialog is shown.
			attributes.format = -3;
			activity.progressDialog.getWindow().setAttributes(attributes);
		}
	}

	static void dismissProgressDialog(PlaylistAddMusicActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			// Cleared so the next showProgressDialog builds a new dialog.
			activity.progressDialog = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist_add_music);
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		playlistId = intent.getLongExtra("playlist_id", 0);
		playlistName = intent.getStringExtra("playlist_name");
		LogUtil.logDebugTagged(TAG, "添加歌曲到播放列表-关键参数", new Object[]{"playlist_Id=" + playlistId, "playlist_name=" + playlistName});
		ActionBar actionBar = getActionBar();
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
		String addMusicString = getString(R.string.add_music_to);
		// The playlist name is shown in quotes after the add-music prefix.
		actionBar.setTitle(addMusicString + "\"" + playlistName + "\"");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
		chooseAllLayout = (LinearLayout) findViewById(R.id.choose_all_layout);
		chooseAllIcon = (ImageView)findViewById(R.id.choose_all_icon);
		songList = (ListView) findViewById(R.id.song_list);
		addButton = (ImageButton) findViewById(R.id.add);
		emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setVisibility(View.VISIBLE);
		songAdapter = new PlaylistAddMusicAdapter(this, this);
		songList.setAdapter(songAdapter);
		// Select-all starts disabled, and the add button starts with its disabled image.
		chooseAllLayout.setEnabled(false);
		songList.setOnItemClickListener(itemClickListener);
		addButton.setImageResource(R.drawable.add_button_disable);
		// Songs are loaded on a separate thread so onCreate returns at once.
		new LoadSongsThread(this).start();
	}
	private AdapterView.OnItemClickListener itemClickListener = new ItemToggleClickListener(this);
	View.OnClickListener chooseAllClickListener = new AddMusicClickListener(this);
	
	@Override
	protected void onResume() {
		super.onResume();
		// The transient desktop lyric broadcast is sent on every resume.
		sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
	}
}
