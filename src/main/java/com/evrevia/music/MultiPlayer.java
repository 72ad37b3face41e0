/*
 * Drives one Android MediaPlayer for MediaPlaybackService. setDataSource2 resets the player, loads
 * a path and starts asynchronous preparation. PreparedListener later marks the player prepared and
 * starts playback if start() was already requested. playerLock guards the player and the
 * initialized, prepared, state and needStart flags that the listeners also change, while
 * bufferLock guards bufferPercent. Duration, position and seek answer defaults until preparation
 * finishes, and each start rebuilds the audio effects from saved preferences.
 */
package com.evrevia.music;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;

import java.io.IOException;

final class MultiPlayer {

     /**
      * ErrorListener replaces this player when the media server dies, and CompletionListener
      * replaces it when switching to nextPlayer, so read it anew each time rather than caching it.
      */
     CompatMediaPlayer player;
    /* 播放结束时切换到的下一个播放器 */
     CompatMediaPlayer nextPlayer;

    /* 缓冲进度 */
     int bufferPercent;

    final MediaPlaybackService service;
    /**
     * Listeners send numbered messages here without checking, so it must be set through setHandler
     * before any listener fires.
     */
    Handler handler;
    /**
     * True only after a data source was applied successfully; reset() clears it, and
     * PreparedListener ignores a prepared callback while it is false.
     */
    boolean initialized;
    /**
     * Set by PreparedListener and cleared on every load and reset; start, pause, seekTo,
     * getDuration and getPosition act on the player only while it is true.
     */
    boolean prepared;
    /**
     * Set to 6 on construction, reset or a failed load, 1 after prepareAsync, 2 once prepared, 3
     * on start and 5 on pause; getState reports it.
     */
    int state;//初始状态为6
    /**
     * Remembers a start() that came before preparation finished; pause() clears it, and
     * PreparedListener starts playback if it is still set.
     */
    boolean needStart;//默认false
    Object playerLock;
    Object bufferLock;

    int songsSinceUpload = 0;

    /**
     * Builds the five listeners, each holding this instance, and then the first player; a failure
     * while setting partial wake mode is logged and construction still completes.
     */
    public MultiPlayer(final MediaPlaybackService service) {
        this.completionListener = new CompletionListener(this);
        this.errorListener = new ErrorListener(this);
        this.preparedListener = new PreparedListener(this);
        this.bufferingListener = new BufferingListener(this);
        this.infoListener = new InfoListener(this);

        this.initialized=false;
        this.prepared=false;
        this.state=6;
        this.needStart=false;
        this.playerLock=new Object();

        this.bufferPercent=100;
        this.bufferLock=new Object();

        this.service = service;
        state = 6;
        try {
            if (player == null) {
                LogUtil.logDebugTagged("PlaybackSvr", "create a new compat media player");
                player = new CompatMediaPlayer();
            }
            player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
        } catch (Exception e) {
            LogUtil.logDebugTagged("PlaybackSvr", "sth wrong", e);
        }
        LogUtil.logDebugTagged("PlaybackSvr", "MultiPlayer construct end");
    }

    /**
     * Loads a track under playerLock: an empty or null path is only logged and leaves initialized
     * unchanged, otherwise initialized becomes the result of applyDataSource.
     */
    public final void setDataSource2(final String path) {
        AppLog2.infoWithTag("shiting", "public void setDataSource(String path) {");
        if (AppLocal.debugEnabled) {
            StackTraceElement s = new Throwable().getStackTrace()[1];
            String callerInfo = String.format("caller==>%s[%4d]%s", s.getClassName(), s.getLineNumber(), s.getMethodName());
            LogUtil.logDebugTagged("PlaybackSvr", "setDataSource called", "path" + path, callerInfo);
        }

        synchronized (playerLock) {
            if (TextUtils.isEmpty(path)) {
                AppLog.errorTagged("PlaybackSvr", "path null!!!!! setDataSource(String path)");
            } else {
                this.initialized = this.applyDataSource(player, path);
            }
        }
        final boolean isInit = initialized;
    }

    /**
     * Resets the player, sets its source, starts preparation and attaches the listeners; an
     * IOException, IllegalArgumentException or IllegalStateException returns false with state at
     * 6, before any listener is attached in that call.
     */
    private boolean applyDataSource(final MediaPlayer pl, final String path) {
        boolean result = true;
        try {
            this.prepared = false;
            pl.reset();
            LogUtil.logInfo("PlaybackSvr", "reset player here", "mIsPrepare = false", "mState = MediaPlayerState.INITIALIZED");
            this.state = 6;

            if (path.startsWith("content://")) {
                pl.setDataSource(service, Uri.parse(path));
                bufferPercent=100;
            } else {
                pl.setDataSource(path);
                bufferPercent=0;
            }
            LogUtil.logError("PlaybackSvr", "after set data src for player");
            pl.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AppLog.info("PlaybackSvr", "开始异步缓冲...");
            // This call returns at once; PreparedListener runs when the source is ready, and a
            // start() before then only sets needStart.
            pl.prepareAsync();
            this.state = 1;
            try {
                // Any exception in this lookup and report, such as a bad play position, is logged
                // and does not fail the load.
                MusicSongInfo musicSongInfo = MediaPlaybackService.getSongInfo(
                        MediaPlaybackService.mPlayList[MediaPlaybackService.mPlayPos]
                );
                if (musicSongInfo!=null&&musicSongInfo.getType() == 1 && musicSongInfo.enabled) {
                    LogUtil
                            .logDebugTagged(
                                    "PlaybackSvr",
                                    null,
                                    ".." + musicSongInfo.toString() +
                                            ", artist=" + service.getArtist() + ", song=" + service.getTitle()
                            );

                    songsSinceUpload++;
                    // Example: the third qualifying song makes the counter 3; with a network
                    // available the report task starts and the counter returns to 0, while without
                    // one the counter is not reset.
                    if (songsSinceUpload == 3) {
                        final Context context = service.getApplicationContext();
                        if (NetWorkHelper.hasAvailableNetwork(context)) {
                            new UploadSongInfoTask(this, musicSongInfo).execute();
                            AppLog2.infoWithTag("sssshiting", "/* 在线音乐-试听-上报 */       " + "i = " + songsSinceUpload);
                            songsSinceUpload = 0;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logDebugTagged("PlaybackSvr", "failed to upload net song info", e);
            }
        } catch (final IOException e) {
            state = 6;
            LogUtil.logError("PlaybackSvr", "setDataSourceImpl.IOException", e);
            return false;
        } catch (final IllegalArgumentException e) {
            state = 6;
            LogUtil.logError("PlaybackSvr", "setDataSourceImpl.IllegalArgumentException", e);
            return false;
        } catch (final IllegalStateException e) {
            state = 6;
            LogUtil.logError("PlaybackSvr", "setDataSourceImpl.IllegalStateException", e);
            return false;
        }
        // Announces the player's audio session so that external audio effect controllers can
        // attach, as the AudioEffect API defines for this action.
        final Intent i = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        i.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        i.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, service.getPackageName());
        service.sendBroadcast(i);
        // The listeners are attached after every successful load, so a player rebuilt by
        // ErrorListener gets them back here.
        pl.setOnCompletionListener(completionListener);
        pl.setOnErrorListener(errorListener);
        pl.setOnPreparedListener(preparedListener);
        pl.setOnInfoListener(infoListener);
        pl.setOnBufferingUpdateListener(bufferingListener);
        return result;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Starts when prepared; otherwise records the request so the prepared callback starts
     * playback.
     */
    public final void start() {
        MusicUtils.debugLog(new Exception("MultiPlayer.start called"));
        AppLog.info("PlaybackSvr", "MultiPlayer.start called");
        // This uses the same lock as PreparedListener, so the callback cannot read needStart
        // halfway through this decision.
        synchronized (playerLock) {
            AppLog.info("PlaybackSvr", "start():mIsPrepare->" + prepared + ";mNeedStart->" + needStart);

            if (prepared) {
                needStart = true;
                this.state = 3;
                player.start();
                applyEffects();
                service.onPlaybackStarted();
                AppLog.info("PlaybackSvr", "MultiPlayer.start");
            } else {
                needStart = true;
                AppLog.info("PlaybackSvr", "MultiPlayer.start 没有执行");
            }
        }
        // This is checked outside the lock and only when the player reports playing, so a deferred
        // start notifies no observer here.
        if (service.playStateObserver!=null&&service.observerEnabled && isPlaying()) {
            service.playStateObserver.onPlaying();
        }
    }

    /**
     * The saved equalizer, bass boost and virtualizer, on the player's session; called on each
     * start, the prepared listener's too.
     */
    final void applyEffects() {
        Log.i("mCurrentMediaPlayer", "1: " + player.getAudioSessionId());
        //S1:音效引擎
        try {
            SharedPreferences prefs = service.getSharedPreferences("mark_info", Context.MODE_PRIVATE);
            // Bands 0 and 4 default to 300 and bands 1 to 3 to 0; each value is cast to short, so
            // a stored 40000 becomes -25536.
            int f1 = prefs.getInt("band0", 300);
            int f2 = prefs.getInt("band1", 0);
            int f3 = prefs.getInt("band2", 0);
            int f4 = prefs.getInt("band3", 0);
            int f5 = prefs.getInt("band4", 300);
            service.audioSessionId = player.getAudioSessionId();
            if (service.audioSessionId == -1 || service.audioSessionId == 0) service.audioSessionId = -4;
            service.equalizer = new Equalizer(0, service.audioSessionId);
            service.equalizer.setEnabled(true);
            short bands = service.equalizer.getNumberOfBands();
            service.equalizer.getBandLevelRange();
            service.equalizer.getBandLevelRange();
            // Only the first five bands receive saved levels; on a device reporting 10 bands,
            // bands 5 to 9 keep the equalizer's own levels.
            for (short i = 0; i < bands; i++) {
                if (i == 0) service.equalizer.setBandLevel(i, (short) f1);
                else if (i == 1) service.equalizer.setBandLevel(i, (short) f2);
                else if (i == 2) service.equalizer.setBandLevel(i, (short) f3);
                else if (i == 3) service.equalizer.setBandLevel(i, (short) f4);
                else if (i == 4) service.equalizer.setBandLevel(i, (short) f5);
            }
            // The 增强 page's bass boost and virtualizer strengths, saved beside the bands.
            int bass = prefs.getInt("bass_boost", 0);
            int virtualizer = prefs.getInt("virtualizer", 0);
            service.bassBoost = new BassBoost(0, service.audioSessionId);
            service.bassBoost.setStrength((short) bass);
            // A stored strength of 0 or less leaves the effect disabled, both here and for the
            // virtualizer below.
            service.bassBoost.setEnabled(bass > 0);
            service.virtualizer = new Virtualizer(0, service.audioSessionId);
            service.virtualizer.setStrength((short) virtualizer);
            service.virtualizer.setEnabled(virtualizer > 0);
        } catch (final Exception e) {
            // An exception, for example from an effect constructor, stops the remaining effects
            // from being created, but playback goes on.
            AppLog2.infoWithTag("PlaybackSvr", "err: " + e);
        }
    }

    //stop()对应reset
    public final void reset() {
        // Clears both flags under playerLock so that duration, position and seek fall back to
        // defaults; needStart is kept, so an earlier start request still applies once a later
        // source is prepared.
        if (AppLocal.debugEnabled) {
            StackTraceElement s = new Throwable().getStackTrace()[1];
            String callerInfo = String.format("caller==>%s[%4d]%s", s.getClassName(), s.getLineNumber(), s.getMethodName());
            LogUtil.logDebugTagged("PlaybackSvr", "player going to be reset!!!!", callerInfo, "stop() called");
        }
        synchronized (playerLock) {
            initialized = false;
            prepared = false;
            player.reset();
            LogUtil.logError("PlaybackSvr", "after player reset!", "mIsInitialized & mIsPrepare = false", "inner state= MediaPlayerState.INITIALIZED");
            state = 6;
        }
    }

    public final int getState() {
        return state;
    }

    public final void pause() {
        synchronized (playerLock) {
            AppLog.info("PlaybackSvr", "mPlayer.pause()");
            // This is cleared even when the player is not prepared, which cancels a deferred start
            // so the prepared callback will not begin playback.
            needStart = false;
            if (this.prepared) {
                this.state = 5;
                player.pause();
            }
        }
    }

    public final void setHandler(final Handler handler) {
        this.handler = handler;
    }

    /**
     * Any exception from the player yields false instead of propagating.
     */
    final boolean isPlaying() {
        boolean result;
        try {
            result = player.isPlaying();
        } catch (final IllegalStateException e) {
            AppLog2.infoWithTag("hey", "e = " + e.toString());
            result = false;
        } catch (final Exception e) {
            AppLog2.infoWithTag("hey", "e = " + e.toString());
            result = false;
        }
        return result;
    }

    public final int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public final int getBufferPercent() {
        final int percent;
        synchronized (bufferLock) {
            percent = this.bufferPercent;
        }
        return percent;
    }

    public final long getDuration() {
        final long duration;
        synchronized (playerLock) {
            if (initialized && this.prepared) {
                duration = player.getDuration();
            } else {
                duration = -1;
            }
        }
        return duration;
    }

    public final long getPosition() {
        final long position;
        synchronized (playerLock) {
            if (initialized && this.prepared) {
                position = player.getCurrentPosition();
            } else {
                position = 0;
            }
        }
        return position;
    }

    public final long seekTo(final long position) {
        long result = 0;
        synchronized (playerLock) {
            // Returns the requested position when the seek is issued and 0 when it is skipped; the
            // long is cast to int, so values above Integer.MAX_VALUE wrap.
            if (this.prepared) {
                result = position;
                player.seekTo((int) position);
            }
        }
        return result;
    }

    public final void setVolume(final float vol) {
        player.setVolume(vol, vol);
    }

    /* ******************************************** MediaPlayer Listener ******************************************** */
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnBufferingUpdateListener bufferingListener;
    MediaPlayer.OnInfoListener infoListener;
}
