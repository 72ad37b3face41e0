/*
 * Activity that lists songs and returns the one chosen to its caller. onResume sends a broadcast,
 * drops pending handler messages and calls loadSongs. loadSongs empties the list, sends message 18
 * and fills it on a new thread through SongLoaderRunnable. A preview MediaPlayer made by
 * createPreviewPlayer is released on pause and destroy, and onPause also finishes the activity, so
 * the picker closes whenever it leaves the foreground. confirmSelection puts the chosen track, or
 * empty values, into the starting intent and returns it with result code -1.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.view.EmptyViewLayout;
import com.evrevia.music.view.RetryListener;

import java.util.ArrayList;

public class MusicPicker extends Activity {
	static final String TAG = MusicPicker.class.getSimpleName();
	MediaPlayer mediaPlayer;
	ListView listView;
	private TextView titleView;
	EmptyViewLayout emptyLayout;
	PickerSongAdapter adapter;
	Toast toast;
	private Button cancelButton;
	private Button confirmButton;
	ArrayList<SongItem> songs = new ArrayList<SongItem>();
	// 当前点击的那首歌
	int selectedIndex = -1;
	Handler handler = new PickerHandler(this);
	MediaPlayer.OnPreparedListener preparedListener = new PreviewPreparedListener(this);
	MediaPlayer.OnErrorListener errorListener = new PreviewErrorListener(this);
	
	private View.OnClickListener clickListener = new PickerButtonClickListener(this);
	
	private RetryListener emptyListener = new PickerRefreshListener(this);

	void showLoadingView() {
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.showProgress();
			emptyLayout.setEmptyText(getString(R.string.wait_loading));
			emptyLayout.hideRefreshButton();
			listView.setEmptyView(emptyLayout);
		}
	}

	/**
	 * Setting the field to null makes later calls do nothing.
	 */
	final void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// 把所选歌曲的信息返回给调用者, 没有选中时返回空信息
	void confirmSelection() {
		// The extras go into the intent that started this activity, which is then handed back
		// through setResult.
		Intent intent = getIntent();
		if (selectedIndex >= 0 && selectedIndex < songs.size() && songs != null) {
			try {
				SongItem song = songs.get(selectedIndex);
				long id = song.trackId;
				String path = song.path;
				String name = song.name;
				String singer = song.artist;
				// Example: track id 42 gives EXTERNAL_CONTENT_URI with "/42" appended as the
				// result data.
				intent.setData(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)));
				intent.putExtra("joygor_song_id", id);
				intent.putExtra("joygor_song_name", name);
				intent.putExtra("joygor_song_singer", singer);
				intent.putExtra("joygor_song_path", path);
			} catch (Exception e) {
				// Any failure while reading the song returns the same empty values as having no
				// selection.
				intent.setData(null);
				intent.putExtra("joygor_song_id", -1);
				intent.putExtra("joygor_song_name", "");
				intent.putExtra("joygor_song_singer", "");
				intent.putExtra("joygor_song_path", "");
			}
		} else {
			intent.setData(null);
			intent.putExtra("joygor_song_id", -1);
			intent.putExtra("joygor_song_name", "");
			intent.putExtra("joygor_song_singer", "");
			intent.putExtra("joygor_song_path", "");
		}
		// -1 is the value of Activity.RESULT_OK, and it is used for both outcomes.
		setResult(-1, intent);
		finish();
	}

	final void loadSongs() {
		if (this.songs == null) {
			this.songs = new ArrayList();
		} else {
			this.songs.clear();
		}
		if (adapter != null) {
			// The adapter is told the list is empty before the background load refills it.
			adapter.notifyDataSetChanged();
		}
		handler.sendEmptyMessage(18);
		// Songs are loaded off the main thread; message 18 was sent just before it starts.
		new Thread(new SongLoaderRunnable(this)).start();
	}

	void createPreviewPlayer() {
		// The old player is released first, so only one preview player exists.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnErrorListener(errorListener);
	}

	protected final void refreshList() {
		// Posts the runnable to the main-thread handler, so it can run from any thread.
		handler.post(new PreviewNotSupportedToast(this));
	}

	protected final void showEmptyView() {
		if (emptyLayout != null) {
			emptyLayout.hideProgress();
			emptyLayout.hideRefreshButton();
			emptyLayout.setEmptyText(getString(R.string.no_data));
			listView.setEmptyView(emptyLayout);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 3 is AudioManager.STREAM_MUSIC, so the volume keys control music volume here.
		setVolumeControlStream(3);
		setContentView(R.layout.select_song_activity);
		titleView = ((TextView) findViewById(R.id.select_track_title));
		listView = ((ListView) findViewById(R.id.select_track_list));
		emptyLayout = ((EmptyViewLayout) findViewById(R.id.empty_layout));
		emptyLayout.setListener(emptyListener);
		adapter = new PickerSongAdapter(this);
		listView.setAdapter(adapter);
		cancelButton = ((Button) findViewById(R.id.select_track_btn_cancel));
		confirmButton = ((Button) findViewById(R.id.select_track_btn_confirm));
		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped before the player is released and the activity is torn
		// down.
		handler.removeCallbacksAndMessages(null);
		releasePlayer();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releasePlayer();
		// Leaving the foreground ends the picker without a result being set.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 关闭桌面歌词
		sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
		// Messages from an earlier load are dropped before a new load starts.
		handler.removeCallbacksAndMessages(null);
		loadSongs();
	}
}
