/*
 * A compact now-playing bar. It is a RelativeLayout that inflates its own layout and shows the
 * current song's title, album art, progress and a buffering label. Clicks on the art and on the
 * next, play and crbt buttons go to listener objects built with this bar. Attaching to a window
 * binds the playback service, registers a playback receiver and a song-info receiver, and then
 * fills in the title, progress and button state. Detaching stops the progress ticks, unbinds the
 * service and unregisters both receivers. Progress repaints run through progressHandler, and
 * progressPaused decides whether queued refreshes may be sent.
 */
package com.evrevia.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.lyric.BitmapCallback;
import com.evrevia.music.util.ContextHolder;
import com.evrevia.music.util.ImageDownloadManager;
import com.evrevia.music.util.MusicUtils;

public class MiniMusicPlayBar extends RelativeLayout {
    /**
     * 当前播放歌曲专辑图
     */
    ImageView albumView;

    Intent lastIntent;

    /**
     * 刷新页面Handler
     */
    Handler progressHandler = new MiniBarHandler(this);
    /**
     * When true, queueNextRefresh posts nothing. stopProgressUpdate sets it, and only
     * clearProgressPaused clears it.
     */
    boolean progressPaused;
    /**
     * A value of zero or more replaces the live service position in updateProgress; -1 means read
     * the position from the service.
     */
    long seekPosition = -1;
    /**
     * The last duration read from the service in updateProgress, in the same units as the
     * position; it is -1 until the first read.
     */
    long duration = -1;
    long lastPosition = 0;
    /**
     * Set when the queue is first found empty, so updateProgress calls resetUI2 once per empty
     * stretch rather than on every 500 ms retry.
     */
    private boolean playlistEmpty = false;
    private ImageView backgroundView;
    /**
     * 滑动条
     */
    SeekBar progressBar;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new MiniMusicPlayBarSeekListener(this);
    private TextView artistText;
    TextView titleText;
    ImageButton playButton;
    private ImageButton crbtButton;
    /**
     * The token from the last bindToService call; onDetachedFromWindow unbinds with it.
     */
    private ContextHolder serviceBinding;
    /**
     * Filled lazily from MusicUtils.playbackService by initUI, updateProgress, refreshView and
     * onAttachedToWindow; it stays null while no service is available.
     */
    IPlaybackService musicService;
    private static final String TAG = "MusicPlayBarLayout";

    private final Runnable clearTask = new SeekUpdateTask(this);
    /**
     * 进度条更新
     */
    private final Runnable progressTask = new ProgressUpdateTask(this);
    /**
     * Keeps repeated attaches from registering songInfoReceiver twice; detach unregisters it only
     * when this flag is set.
     */
    private boolean songInfoReceiverRegistered = false;

    private BroadcastReceiver songInfoReceiver = new SongInfoReceiver(this);

    Runnable refreshTask = new SongInfoUpdateTask(this);
    Runnable updateTask = new TogglePauseTask(this);
    Runnable resumeTask = new NextTrackTask(this);

    /**
     * Same guard for playbackReceiver. It is set in bindServiceAndRegisterReceiver and cleared on
     * detach.
     */
    private boolean receiversRegistered = false;
    /**
     * 操作Service
     */
    private ServiceConnection serviceConnection = new PlaybackServiceConnection2(this);
    private BroadcastReceiver playbackReceiver = new MiniBarReceiver(this);
    private ImageButton nextButton;
    /**
     * The constructor's context. showLoginDialog builds its dialog with it, and orderColorRing
     * starts the ring-tone activity with it.
     */
    Context appContext;
    int state = 0;
    Runnable albumRefreshTask = new PlayButtonUpdater(this);
    Runnable playlistRefreshTask = new AlbumArtUpdater(this);
    
    final BitmapCallback callback = new AlbumImageCallback(this);
    private ResponseCallback imageCallback = new SongInfoCallback(this);

    ImageDownloadManager musicManager;

    public MiniMusicPlayBar(Context context) {
        this(context, null);
    }

    public MiniMusicPlayBar(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Only the seek bar is null-checked after inflation, so the layout must contain the album,
     * next, play and crbt ids, or the listener setup throws a NullPointerException.
     */
    public MiniMusicPlayBar(Context context, AttributeSet set, int def) {
        super(context, set, def);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载music_player_bar布局到miniBar中，并获得该布局的根view
        inflater.inflate(R.layout.music_player_bar, this, true);
        musicManager = ImageDownloadManager.getInstance(context);
        appContext = context;
        // 滑动条 展示歌曲播放进度
        progressBar = (SeekBar) this.findViewById(R.id.media_progress);
        // 设置滑动条参数
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            progressBar.setOnSeekBarChangeListener(seekBarListener);
        }
        TrialApi.fetchCtid(appContext);

        // 背景图片
        backgroundView = (ImageView) findViewById(R.id.album_background_view);
        albumView = (ImageView) this.findViewById(R.id.mini_album_view);
        albumView.setOnClickListener(new OpenPlaybackViewerListener(this));
        titleText = (TextView) findViewById(R.id.label_text);
        artistText = (TextView) findViewById(R.id.artist_text);

        nextButton = (ImageButton) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new MiniBarUpdateClickListener(this));
        // 播放暂停按钮
        playButton = (ImageButton) findViewById(R.id.play_btn);
        playButton.setOnClickListener(new MiniBarRefreshClickListener(this));
        crbtButton = (ImageButton) findViewById(R.id.crbt_btn);
        crbtButton.setOnClickListener(new CrbtClickListener(this));
    }

    /**
     * 延迟发送刷新消息（进度更新暂停时不发送）
     */
    void queueNextRefresh(long delay) {
        // Removing any queued message 100 before sending keeps at most one refresh pending. Calls
        // with 1000 and then 250 leave a single message due in 250 ms.
        if (!progressPaused) {
            Message msg = progressHandler.obtainMessage(100);
            progressHandler.removeMessages(100);
            progressHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * 歌曲切换时复位显示内容
     */
    void initUI(SongInfo song) {
        LogUtil.logInfo(TAG, "音乐切换，更新UI->initUI()");
        try {
            if (musicService == null) {
                musicService = MusicUtils.playbackService;
            }
        } catch (RuntimeException e) {
            LogUtil.logError(TAG, "", e);
        }
        // Ticking stops before the defaults are drawn, so a queued progressTask cannot paint old
        // progress over the reset. queueNextRefresh then sends nothing until clearProgressPaused
        // runs.
        stopProgressUpdate();
        LogUtil.logError(TAG, "CurrentAlbum-mini init", "set default");
        albumView.setImageResource(R.drawable.new_ic_defualt_album);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        playButton.setImageResource(R.drawable.btn_mini_player_play);
        String artist = song.singerName;
        String title = song.musicName;
        if (title == null) {
            title = "";
        }
        if (artist != null) {
            title = artist + "-" + title;
        }
        // The label is "artist-title", or just the title when the artist is null. It is blanked
        // when only hyphens and spaces remain: artist "" with a null title gives "-", which trims
        // and strips to "", so nothing shows.
        String label = title.trim().replace("-", "").equals("") ? "" : title;
        titleText.setText(label);
    }

    /**
     * 对显示的内容重新复位
     */
    final void resetUI2() {
        // Used when the queue is empty: it clears the texts, progress and album art, shows the
        // background view and ends progress ticking.
        LogUtil.logError(TAG, "resetUI()");
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        artistText.setText("");
        titleText.setText("");
        backgroundView.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.btn_mini_player_play);
        albumView.clearAnimation();
        albumView.setImageDrawable(null);
        invalidate();
        stopProgressUpdate();
    }

    void postStateUpdate(int value) {
        // The value is handed to a ShowToastRunnable that runs on progressHandler's thread.
        progressHandler.post(new ShowToastRunnable(this, value));
    }

    final long updateProgress() {
        // Draws progress once and returns the delay in ms before the next tick. The delay is 500
        // while the service is missing, the queue is empty or a remote call fails, and otherwise
        // the time left to the next whole second.
        long position = 0;
        long remaining = 1000;
        if (musicService == null) {
            musicService = MusicUtils.playbackService;
        }
        // With no service only the seek bar lookup is retried and nothing is drawn.
        if (musicService == null) {
            if (progressBar == null) {
                progressBar = (SeekBar) findViewById(R.id.media_progress);
            }
            return 500;
        }
        try {
            // 判断播放列表的长度是否大于0，0的时候就清空页面的显示数据
            if (musicService.getQueueIds() != null && musicService.getQueueIds().length > 0) {
                playlistEmpty = false;
                // 获取当前播放位置
                if (seekPosition < 0) {
                    position = musicService.getPosition();
                } else {
                    position = seekPosition;
                }
                duration = musicService.getDuration();// 获取当前歌曲时长

                // The value from getPlaylistId, times 10, becomes the secondary progress; anything
                // under 1000 shows the buffering label below.
                progressBar.setSecondaryProgress(musicService.getPlaylistId() * 10);
                // 距下一整秒的毫秒数
                remaining = 1000 - (position % 1000);
                if (position >= 0 && duration > 0) {
                    // Progress is in thousandths of the duration, computed in long before the int
                    // cast: 30000 of 120000 gives 250. The guard avoids dividing by a zero
                    // duration.
                    progressBar.setProgress((int) (position * 1000 / duration));
                } else {
                    progressBar.setProgress(0);
                }
                if (progressBar.getSecondaryProgress() < 1000) {
                    artistText.setVisibility(View.VISIBLE);
                    artistText.setText(R.string.buffering);
                } else {
                    artistText.setText("");
                }
            }

            else {
                LogUtil.logError(TAG, "播放列表为空");
                if (!playlistEmpty) {
                    resetUI2();
                    playlistEmpty = true;
                }
                remaining = 500;
            }
        } catch (RemoteException e) {
            LogUtil.logDebugTagged(TAG, "sth wrong with svr", e);
            remaining = 500;
        }
        return remaining;

    }

    /**
     * Removing before posting keeps a single progressTask queued however often this is called.
     * This method does not clear progressPaused.
     */
    final void scheduleProgressUpdate() {
        progressHandler.removeCallbacks(progressTask);
        progressHandler.post(progressTask);
    }

    final void stopProgressUpdate() {
        // Both steps are needed: the flag stops queueNextRefresh from sending new messages, and
        // removeCallbacks drops the task already queued.
        progressPaused = true;
        progressHandler.removeCallbacks(progressTask);
    }

    /**
     * Syncs the play button, buffering label, progress ticking and album art with the service.
     * Without a service it only shows artist-title text from MusicUtils.getCurrentTrack().
     */
    final void refreshView() {
        LogUtil.logError(TAG, "refreshView 1");
        LogUtil.logInfo(TAG, "AppLocal.mCurrentMusicPath:" + AppLocal.carrierName);
        String mnme;
        if (musicService == null) {
            musicService = MusicUtils.playbackService;
        }
        if (musicService != null) {
            try {
                if (musicService.getQueueIds() != null && musicService.getQueueIds().length > 0) {
                    // A play state of 1 is treated as buffering. It shows the buffering label and,
                    // further down, stops progress ticking even while playing.
                    int bufferState = musicService.getPlayState();
                    if (bufferState == 1) {// 是否正在缓冲音频
                        artistText.setVisibility(View.VISIBLE);
                        artistText.setText(R.string.buffering);
                    }
                    else {
                        artistText.setText("");
                    }

                    // 获得Play/Pause按钮
                    int resourceId = 0;
                    if (musicService.isPlaying()) {
                        resourceId = R.drawable.btn_mini_player_pause;
                    }
                    else {
                        resourceId = R.drawable.btn_mini_player_play;
                    }
                    // 设置resourceId为play/pause按钮
                    playButton.setImageResource(resourceId);

                    if (!musicService.isPlaying()
                            || bufferState == 1) {
                        stopProgressUpdate();
                    }
                    else {
                        scheduleProgressUpdate();
                    }
                    if (MusicUtils.getCurrentTrack().path == null) {
                        mnme = "";
                    }
                    else {
                        mnme = MusicUtils.getCurrentTrack().path;
                    }
                    
                    // The current track path is stored in AppLocal.carrierName, with a null path
                    // kept as an empty string.
                    AppLocal.carrierName = mnme;
                    
                    // Art is reloaded when the path differs from MusicUtils.currentPath. For the
                    // same path the cached MusicUtils.currentAlbumBitmap is reused, with a reload
                    // when that cache is null.
                    if (!mnme.equals(MusicUtils.currentPath)) {
                        loadCurrentAlbumArt();
                    } else {
                            if (MusicUtils.currentAlbumBitmap != null) {
                                LogUtil.logError(TAG, "CurrentAlbum-Mini", "last=curr, cur ! null");
                                albumView.setImageBitmap(MusicUtils.currentAlbumBitmap);
                            } else {
                                LogUtil.logError(TAG, "CurrentAlbum-Mini", "last=curr, cur null");
                                loadCurrentAlbumArt();
                            }
                        }
                }
                else {
                    LogUtil.logError(TAG, "播放列表为空");
                    resetUI2();
                }
            } catch (RemoteException e) {
                LogUtil.logError(TAG, "CurrentAlbum-Mini, err", e);
            }

        }
        else {
            LogUtil.logError(TAG, "Service为空");
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);

            // The text here is "artist-title", with the same hyphen-only blanking rule as initUI.
            String artist2 = null;
            String title = MusicUtils.getCurrentTrack().trackName;
            String theArtist = MusicUtils.getCurrentTrack().artistName;
            if (theArtist == null) {
                theArtist = "";
            }
            if (title != null) {
                artist2 = theArtist + "-" + title;
            } else {
                artist2 = theArtist;
            }
            if (artist2.trim().replace("-", "").equals("")) {
                artist2 = "";
            }
            if (titleText != null) {
                LogUtil.logDebugTagged(TAG, "miniBar重新更新");
                titleText.setText(artist2);
            } else {
                LogUtil.logDebugTagged(TAG, "miniBar重新更新失败");
            }
            // 设置艺术家
            artistText.setText("");

        }

    }

    /**
     * A negative song id means there is no local id. The string from getLyrics is then sent to
     * SongQueryApi with imageCallback, and nothing happens here when that string is null.
     * Otherwise the artwork comes from MusicUtils.getArtwork and is cached in
     * MusicUtils.currentAlbumBitmap for refreshView, with the default drawable shown when no
     * artwork is returned.
     */
    private void loadCurrentAlbumArt() {
        LogUtil.logInfo(TAG, "getSongImage()");
        Bitmap bitmap;
        try {
            long songid = musicService.getSongId();
            String music = musicService.getLyrics();
            long albumid = musicService.getAlbumId();
            if (songid < 0) {
                if (music == null) {
                    LogUtil.logDebugTagged(TAG, "网络歌曲id为空", "");
                } else {
                    SongQueryApi.getMusicInfoByMusic(getContext(), 0, imageCallback, music);
                }
            } else {
                bitmap = MusicUtils.getArtwork(getContext(), songid, albumid);
                MusicUtils.currentAlbumBitmap = bitmap;
                if (bitmap == null) {
                    LogUtil.logError(TAG, "CurrentAlbum-mini", "cur bm null, default");
                    albumView.setImageResource(R.drawable.new_ic_defualt_album);
                } else {
                    LogUtil.logError(TAG, "CurrentAlbum-mini", "cur bm !null");
                    albumView.setImageBitmap(bitmap);
                }

            }
        } catch (RemoteException ex) {
            LogUtil.logError(TAG, "CurrentAlbum-mini err", ex);
        }

    }

    void clearProgressPaused() {
        progressPaused = false;
    }

    void showLoginDialog() {
        // A non-cancelable prompt built on appContext, which must be an Activity context for an
        // AlertDialog window to show. Cancel only dismisses the prompt, and confirm goes to
        // LoginDialogClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle(R.string.login_imply);
        builder.setCancelable(false);
        builder.setMessage(R.string.login_imply_message);
        builder.setPositiveButton(R.string.confirm, new LoginDialogClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * 打开当前歌曲的彩铃订购页面
     */
    void orderColorRing() {
        try {
            // Opens the ring-tone page only when the queue is non-empty and the track index is not
            // past its end. With a queue of 4, index 3 passes and index 4 does not. The queue
            // entry at that index supplies the panel extras.
            if (musicService != null && musicService.getQueueIds() != null
                    && musicService.getQueueIds().length != 0
                    && musicService.getTrackIndex() <= musicService.getQueueIds().length - 1) {
                MusicSongInfo info = musicService
                        .getSongInfo(musicService.getQueueIds()[musicService.getTrackIndex()]);
                LogUtil.logDebugTagged(TAG, "订购！！！！！！！", info);
                Intent intent = new Intent(appContext, ColorRingActivity.class);
                // The getLyrics value is sent as musicId, the same string that loadCurrentAlbumArt
                // uses for its song query.
                intent.putExtra("musicId", musicService.getLyrics());
                intent.putExtra("musicSource", AppLocal.carrier.code);
                intent.putExtra("musicName", musicService.getTitle());
                intent.putExtra("artistName", musicService.getArtist());
                intent.putExtra("artistId", musicService.getArtistId());
                intent.putExtra("from_which_panel", info.panelSource.name());
                intent.putExtra("panel_id", info.panelId);
                intent.putExtra("panel_name", info.panelName);
                appContext.startActivity(intent);
            }
        } catch (RemoteException e) {
            LogUtil.logError(TAG, "", e);
        }
    }

    public final void bindServiceAndRegisterReceiver() {
        // Binds on every call but registers playbackReceiver only once. getContext() must be an
        // Activity, or the cast throws a ClassCastException.
        LogUtil.logError(TAG, "bindServiceAndRegisteReceiver");
        // Bind the playback service
        serviceBinding = MusicUtils.bindToService((Activity) getContext(), serviceConnection);
        if (!receiversRegistered) {
            IntentFilter filter = new IntentFilter();

            // The music playback state has changed (e.g. started playing a new
            // song, paused, etc)
            filter.addAction("com.evrevia.music.playstatechanged");
            // Some music metadata has changed (e.g. changed artist, album art,
            // etc)
            filter.addAction("com.evrevia.music.metachanged");
            // Current album art has changed and should be synced
            filter.addAction("com.bean.music.CurrentAlbumChange");
            filter.addAction("com.qualcomm.music.music_change");

            // The playlist was cleared
            filter.addAction("com.evrevia.music.ACTION.clear_all");
            filter.addAction("newwork_connected"); // 网络开启

            // 播放进度变化
            filter.addAction("com.evrevia.music.ACTION.progress_changed");

            // 给receiver注册广播
            getContext().registerReceiver(playbackReceiver, new IntentFilter(filter));

            receiversRegistered = true;
        }
    }

    public final void setupMenuButton(Activity activity) {
        // Shows the otherwise hidden menu button and hands its clicks to an
        // OptionsMenuClickListener built with the given activity.
        ImageButton overflowButton = (ImageButton) findViewById(R.id.menu_btn);
        overflowButton.setVisibility(View.VISIBLE);
        overflowButton.setOnClickListener(new OptionsMenuClickListener(this, activity));
    }

    @Override
    protected void onAttachedToWindow() {
        // Order matters here. The service and receivers are set up first, and the title is filled
        // from MusicUtils.getCurrentTrack(). Then one updateProgress pass draws progress before
        // refreshView sets the button, ticking and art.
        LogUtil.logDebugTagged(TAG, "miniBar更新UI", "");
        if (musicService == null) {
            musicService = MusicUtils.playbackService;
        }
        bindServiceAndRegisterReceiver();
        IntentFilter filter2 = new IntentFilter("com.evrevia.music.ACTION.songinfo_prepared");
        if (!songInfoReceiverRegistered) {
            getContext().registerReceiver(songInfoReceiver, filter2);
            songInfoReceiverRegistered = true;
        }

        // 更新页面信息
        String artist = null;
        String mailMusic = MusicUtils.getCurrentTrack().trackName;
        String theArtist = MusicUtils.getCurrentTrack().artistName;
        if (theArtist == null) {
            theArtist = "";
        }
        // Same label rule as initUI, but an empty artist is joined with the title. A null artist
        // with title "Song" gives "-Song", which is kept because stripping hyphens still leaves
        // "Song".
        if (mailMusic != null) {
            artist = theArtist + "-" + mailMusic;
        } else {
            artist = theArtist;
        }
        if (artist.trim().replace("-", "").equals("")) {
            artist = "";
        }
        if (titleText != null) {
            LogUtil.logDebugTagged(TAG, "miniBar重新更新");
            titleText.setText(artist);
        } else {
            LogUtil.logDebugTagged(TAG, "miniBar重新更新失败");
        }
        updateProgress();
        refreshView();

        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.logError(TAG, "onDetachedFromWindow()");
        // Ticking stops before unbinding so the queued progressTask is removed. Both flags are
        // reset so the next attach registers the receivers again.
        stopProgressUpdate();
        LogUtil.logError(TAG, "unbindServiceAndUnRegisteReceiver");
        MusicUtils.unbindFromService(serviceBinding);
        if (receiversRegistered) {
            getContext().unregisterReceiver(playbackReceiver);
            receiversRegistered = false;
        }
        if (songInfoReceiverRegistered) {
            getContext().unregisterReceiver(songInfoReceiver);
            songInfoReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }
}
