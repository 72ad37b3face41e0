/*
 * Lists songs that LoadSongsTask loads on a background thread, lets the user pick one and hands
 * the choice back to the calling activity as a result intent. Every resume clears the list, queues
 * a message on the shared SelectSongHandler and starts a fresh loading thread, while showLoading
 * and showNoData switch the empty layout between a spinner and a no-data message.
 * returnSelectedSong turns selectedIndex into a content URI plus extras and finishes. createPlayer
 * and releasePlayer keep at most one MediaPlayer alive, and both reuse the listeners built once in
 * the fields.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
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

public class SelectSongActivity extends Activity
{
  static final String TAG = SelectSongActivity.class.getSimpleName();
  /**
   * Raw list whose entries returnSelectedSong casts to SongInfo2; reloadSongs empties it in place
   * rather than replacing it.
   */
  ArrayList songs = new ArrayList();
  /**
   * -1 means nothing is chosen; returnSelectedSong treats any value outside 0 to size()-1 as no
   * selection.
   */
  int selectedIndex = -1;
  SongListAdapter adapter;  
  /**
   * Null whenever no player exists; createPlayer always releases the old one before assigning a
   * new one.
   */
  MediaPlayer player;
  Toast toast;
  Handler handler = new SelectSongHandler(this);
  private TextView titleView;
  ListView listView;
  EmptyViewLayout emptyLayout;  

  
  /**
   * Built once and attached again to every player that createPlayer makes.
   */
  MediaPlayer.OnPreparedListener preparedListener = new SongPreparedListener(this);
  MediaPlayer.OnErrorListener errorListener = new SongErrorListener(this);
  private Button cancelButton;
  private Button confirmButton;
  private View.OnClickListener clickListener = new SelectSongClickListener(this);
  private RetryListener emptyListener = new SongListRefreshListener(this);

  @Override
  protected void onCreate(Bundle inState)
  {
    super.onCreate(inState);
    // Volume keys change the music stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    setContentView(R.layout.select_song_activity);

    titleView = findViewById(R.id.select_track_title);
    titleView.setText(AppLocal.appNameRes);

    listView = findViewById(R.id.select_track_list);
    emptyLayout = findViewById(R.id.empty_layout);    
    // A retry on the empty layout goes to SongListRefreshListener.
    emptyLayout.setListener(emptyListener);
    
    adapter = new SongListAdapter(this);
    listView.setAdapter(adapter);

    cancelButton = findViewById(R.id.select_track_btn_cancel);
    confirmButton = findViewById(R.id.select_track_btn_confirm);
    // Both buttons share one listener, which has to tell them apart by the clicked view.
    cancelButton.setOnClickListener(clickListener);
    confirmButton.setOnClickListener(clickListener);
  }

  @Override
  protected void onDestroy()
  {
    // Pending handler work is dropped first, so nothing queued runs after the player is released
    // and the activity is gone.
    handler.removeCallbacksAndMessages(null);
    releasePlayer();
    super.onDestroy();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Each resume drops stale messages and restarts the load, so returning to the screen always
    // rebuilds the list.
    handler.removeCallbacksAndMessages(null);
    reloadSongs();
  }
  
  /**
   * Setting player to null makes repeated calls do nothing, which lets createPlayer and onDestroy
   * call this unconditionally.
   */
  final void releasePlayer()
  {
    if (player != null)
    {
      player.stop();
      player.release();
      player = null;
    }
  }  
  
  final void reloadSongs()
  {
    if (songs == null)
      songs = new ArrayList();
    else
      songs.clear();

    // Tells the list view about the cleared data at once, so old rows vanish before the new load
    // finishes.
    if (adapter != null)
      adapter.notifyDataSetChanged();
    
    // Message 18 is queued before the loading thread starts.
    handler.sendEmptyMessage(18);
    
    // A new thread is started on every reload.
    new Thread(new LoadSongsTask(this)).start();
  }
  
  protected final void refreshList()
  {
    // Posts to the handler instead of touching views directly, so the work runs on the handler's
    // thread even when the caller is the loading thread.
    handler.post(new PreviewNotSupportedToast2(this));
  }  
  
  protected final void showNoData()
  {
    if (emptyLayout != null)
    {
      emptyLayout.hideProgress();
      emptyLayout.hideRefreshButton();
      // No spinner and no retry button here, only the no-data text.
      emptyLayout.setEmptyText(getString(R.string.no_data));
      listView.setEmptyView(emptyLayout);
    }
  }

  /**
   * Makes the layout visible explicitly, then shows the spinner and the wait text and hides retry.
   */
  static void showLoading(SelectSongActivity activity)
  {
    if (activity.emptyLayout != null)
    {
      activity.emptyLayout.setVisibility(View.VISIBLE);
      activity.emptyLayout.showProgress();
      activity.emptyLayout.setEmptyText(activity.getString(R.string.wait_loading));
      activity.emptyLayout.hideRefreshButton();
      activity.listView.setEmptyView(activity.emptyLayout);
    }
  }

  static void returnSelectedSong(SelectSongActivity activity)
  {
    Intent intent = activity.getIntent();
    // Example: with 3 songs, index 2 passes, while -1 or 3 falls to the empty result.
    if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.songs.size() && activity.songs != null)
    {
      try
      {
        SongInfo2 song = (SongInfo2) activity.songs.get(activity.selectedIndex);
        long id = song.trackId;
        String path = song.path;
        String name = song.title;
        String singer = song.artist;
        // The data URI is the external audio content URI with trackId appended, e.g. id 42 gives
        // .../42.
        intent.setData(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)));
        intent.putExtra("joygor_song_id", id);
        intent.putExtra("joygor_song_name", name);
        intent.putExtra("joygor_song_singer", singer);
        intent.putExtra("joygor_song_path", path);
      }
      catch (Exception e)
      {
        // Any exception while reading the entry, such as a failed cast, yields the same empty
        // result as no selection.
        intent.setData(null);
        intent.putExtra("joygor_song_id", -1);
        intent.putExtra("joygor_song_name", "");
        intent.putExtra("joygor_song_singer", "");
        intent.putExtra("joygor_song_path", "");
      }
    }
    else
    {
      // no valid selection: hand back an empty result
      intent.setData(null);
      intent.putExtra("joygor_song_id", -1);
      intent.putExtra("joygor_song_name", "");
      intent.putExtra("joygor_song_singer", "");
      intent.putExtra("joygor_song_path", "");
    }
    // RESULT_OK is sent in every case, so the caller must check for joygor_song_id of -1 to detect
    // no selection.
    activity.setResult(RESULT_OK, intent);
    activity.finish();
  }

  static void createPlayer(SelectSongActivity activity)
  {
    // Releasing first keeps a single player.
    activity.releasePlayer();
    activity.player = new MediaPlayer();
    activity.player.setOnPreparedListener(activity.preparedListener);
    activity.player.setOnErrorListener(activity.errorListener);
  }

}
