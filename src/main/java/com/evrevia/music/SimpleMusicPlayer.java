/*
 * Plays a single audio URI taken from the launching intent on a minimal player screen. onCreate
 * creates a MediaPlayer, wires the prepared, completion and error listeners and calls
 * prepareAsync, and for file URIs it also posts a task that looks up track info. Seek-bar
 * callbacks pause playback during a drag, seek only on user changes and resume afterwards if
 * playback was running. Play/pause taps go through the shared handler, and onPause releases the
 * player, clears the handler and finishes, so leaving the screen ends playback for good.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.view.ScrollForeverTextView;

import java.io.IOException;

public class SimpleMusicPlayer extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

  static final String TAG = SimpleMusicPlayer.class.getSimpleName();

  private ImageButton playButton;
  ImageView playForeground;
  SeekBar seekBar;
  ScrollForeverTextView songView;
  ScrollForeverTextView singerView;
  TextView currentTimeView;
  TextView durationView;
  Handler handler = new Handler();
  String path;
  /**
   * Empty unless the "audio_src" extra is given, in which case it is also shown as the song text.
   */
  private String audioSrc = "";
  
  /**
   * Reposted by onProgressChanged after each user seek.
   */
  Runnable progressUpdater = new ProgressUpdateRunnable(this);
  MediaPlayer player;
  private android.media.MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
  private android.media.MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
  private android.media.MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
  private Runnable clickRunnable = new PlayPauseRunnable(this);
  Toast toast;

  /**
   * Example: 125000 ms is 125 s, giving "02:05"; minutes never roll into hours, so 3725000 ms
   * gives "62:05".
   */
  static String formatTime(int millis) {
    int totalSeconds = millis / 1000;
    int minutes = totalSeconds / 60;
    int seconds = totalSeconds % 60;
    return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
  }

  final void releasePlayer() {
    if (player != null) {
      player.stop();
      player.release();
      player = null;
    }
  }

  protected final void handlePlayerError() {
    // Error feedback is posted to the handler rather than shown inline.
    handler.post(new ShowPreviewToastRunnable(this));
  }

  @Override
  public void onClick(View view) {
    // 防止频繁点击
    handler.removeCallbacks(clickRunnable);
    // Removing any pending run before posting collapses taps made before the handler runs into a
    // single toggle.
    handler.post(clickRunnable);
  }

  @Override
  protected void onCreate(Bundle inState) {
    super.onCreate(inState);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    setContentView(R.layout.simple_music_player);

    playForeground = (ImageView) findViewById(R.id.play_btn_fg);
    playForeground.setImageResource(R.drawable.external_player_ui_play);
    
    playButton = (ImageButton) findViewById(R.id.play_btn);
    playButton.setOnClickListener(this);

    seekBar = (SeekBar) findViewById(R.id.seekbar);
    seekBar.setOnSeekBarChangeListener(this);

    songView = (ScrollForeverTextView) findViewById(R.id.txt_song);
    singerView = (ScrollForeverTextView) findViewById(R.id.txt_singer);
    currentTimeView = (TextView) findViewById(R.id.txt_time);
    durationView = (TextView) findViewById(R.id.txt_duration);
    
    songView.setText("");
    singerView.setText("");
    // Placeholders stay until the player reports its duration and position.
    durationView.setText("--:--");
    currentTimeView.setText("--:--");

    final Intent i = getIntent();

    Uri data = i.getData();

    if (handler == null)
      handler = new Handler();

    if (i.hasExtra("appname")) {
      LogUtil.logInfo(TAG, "app: " + i.getStringExtra("appname"));
    }

    if (i.hasExtra("audio_src")) {
      audioSrc = i.getStringExtra("audio_src");
      songView.setText(audioSrc);
      LogUtil.logInfo(TAG, "audio_src: " + i.getStringExtra("audio_src"));
    }

    LogUtil.logError(TAG, "intent", i, "dataStr: " + i.getDataString(), "path:" + (data != null ? data.getPath() : null));
    LogUtil.logError(TAG, "解析数据", data);

    // With no URI the screen keeps its placeholders and no player is created.
    if (data == null || data.toString().length() <= 0)
      return;

    // Drops any existing player so only one is alive.
    releasePlayer();
    
    player = new MediaPlayer();
    player.setOnPreparedListener(preparedListener);
    player.setOnErrorListener(errorListener);
    player.setOnCompletionListener(completionListener);
    
    String scheme = data.getScheme();
    // A scheme ending in "file" sends its path to QueryTrackInfoRunnable; other URIs, such as
    // content or http, are only logged.
    if (scheme != null && scheme.endsWith("file")) {
      String filePath = data.getPath();
      handler.post(new QueryTrackInfoRunnable(this, filePath));
      LogUtil.logInfo(TAG, "fn0: " + filePath);
    } else {
      String url = data.toString();
      LogUtil.logInfo(TAG, "fn1: " + url);
    }

    try {
      if (player != null)
      {
        // setDataSource with a context accepts file, content and network URIs alike; preparation
        // is asynchronous and finishes in preparedListener.
        player.setDataSource(getBaseContext(), data);
        player.prepareAsync();
      }
    } catch (IllegalArgumentException e) {
      // Each of the listed exceptions is logged and reported through handlePlayerError; any other
      // exception reaches the last catch, which does nothing.
      LogUtil.logDebugTagged(TAG, "player sync error", e);
      handlePlayerError();
    } catch (SecurityException e) {
        LogUtil.logDebugTagged(TAG, "player sync error", e);
      handlePlayerError();
    } catch (IllegalStateException e) {
        LogUtil.logDebugTagged(TAG, "player sync error", e);
      handlePlayerError();
    } catch (IOException e) {
        LogUtil.logDebugTagged(TAG, "player sync error", e);
      handlePlayerError();
    } catch(NullPointerException e) {
        LogUtil.logDebugTagged(TAG, "player sync error", e);
      handlePlayerError();
    } catch (Exception e) {
        
    }
  }

  @Override
  protected void onPause() 
  {
    super.onPause();
    // Pausing releases the player, drops queued runnables and finishes, so this screen never
    // resumes.
    releasePlayer();
    if (handler != null)
      handler.removeCallbacksAndMessages(null);
    finish();
  }

  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    if (player == null)
      return;

    // Only user drags seek, so progress set by the updater doesn't trigger a seek; progress goes
    // to seekTo as milliseconds, so the bar must use a millisecond scale.
    if(fromUser) {
      player.seekTo(progress);
      // Removing before posting keeps a single updater queued.
      handler.removeCallbacks(progressUpdater);
      handler.post(progressUpdater);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    Intent intent = new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC");
    sendBroadcast(intent);
  }

  @Override
  public void onStartTrackingTouch(SeekBar bar) {
    if (player == null)
      return;

    // Records the state before the drag so onStopTrackingTouch knows whether to resume.
    wasPlaying = player.isPlaying();
    if(wasPlaying) {
      player.pause();
    }
  }

  private boolean wasPlaying = false;

  @Override
  public void onStopTrackingTouch(SeekBar bar) {
    if (player == null)
      return;

    // Playback restarts only if it was running when the drag began.
    if(!wasPlaying) {
      return;
    }

    player.start();
  }
}
