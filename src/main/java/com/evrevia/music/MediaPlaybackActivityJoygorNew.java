/*
 * Runs the full-screen player screen. onCreate reads a VIEW or PICK intent: it hands MMS audio to
 * SimpleMusicPlayer, or matches the folder or file path against the MediaStore Files table and
 * starts a MediaScanner scan of its folder, and then it builds the layout and wires the controls.
 * onStart starts and binds MediaPlaybackService and registers the receivers, and onStop undoes
 * both and drops playbackService, so service calls here check it for null. The display is
 * refreshed by refreshSongInfo, updatePlayState and refreshProgress; the last one reschedules
 * itself through REFRESH_PROGRESS messages on uiHandler. The fields mediaId, mediaFound,
 * pendingPlay, pendingAlbumId and filePath are set at launch and read later by playExternalFile,
 * loadLocalParent and playFolderFiles.
 */
package com.evrevia.music;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.DownloadUrlInfo;
import com.evrevia.music.api.response.AudioType;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.db.FavoriteDBHelper;
import com.evrevia.music.download.DownloadBusiness;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;
import com.evrevia.music.util.ContextHolder;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.SortedIndexCursor;

import java.util.Set;

public class MediaPlaybackActivityJoygorNew extends FragmentActivity implements OnClickListener, OnKeyListener {

	/**
	 * Tag for most log calls in this class.
	 */
	private final String logTag = "MediaPlaybackActivityJoygorNew";
	/**
	 * Returned by MusicUtils.bindToService in onStart and handed back to unbindFromService in
	 * onStop. A null value makes onStart send ERR_BIND_SERVICE.
	 */
	private ContextHolder serviceToken;
	/**
	 * Set false in onStart and true in onStop. While it is true, scheduleProgressUpdate queues
	 * nothing, so progress refreshing stops while the screen is hidden.
	 */
	boolean paused;
	/**
	 * When true, onResume clears paused, and onStop leaves playbackReceiver registered and the
	 * pending REFRESH_PROGRESS message in place.
	 */
	boolean restarted = false;
	

    /**
     * Message codes that onKey sends to keyHandler, with the pressed view's id in arg1. KEY_DOWN
     * is delayed 1000 ms and stands for a long press; KEY_UP stands for a short press.
     */
    private static final int KEY_DOWN = 256;
    private static final int KEY_UP = 257;
    /**
     * uiHandler message that calls for a progress refresh. scheduleProgressUpdate removes any
     * queued copy before sending, so at most one is pending.
     */
    private static final int REFRESH_PROGRESS = 1;
	/**
	 * Sent to uiHandler when binding to the playback service returns no token.
	 */
	private static final int ERR_BIND_SERVICE = 2;

	// 播放模式
	private final int MUSIC_ONCE = 0;
	private final int MUSIC_SHUFFLE = 1;
	private final int MUSIC_SINGLE = 2;
	private final int MUSIC_CYCLE = 3;
    
	private ImageView mShareButton = null;
	long savedPosition;
	long lastTrackId;
	long duration;
	/**
	 * When zero or more, refreshProgress shows this position instead of asking the service; -1
	 * means the service position is used.
	 */
	long seekPosition = -1L;
	private long pendingPosition = -1L;
	private String pendingTitle = null;
	private ProgressBar mProgress;
	ViewPager mViewPager;
	MusicCurrentAlbumFragment mAlbumFragment;
	MusicCurrentLyricFragment mLyricFragment;
	private FragmentPagerAdapter mPagerAdapter;
	private TextView mWebFeeds;
	private TextView mDownload;
	private TextView mCRBT;
	TextView mFav;
	TextView mTrackName;
	TextView mArtistName;
	TextView mModeIcon;
	private TextView mStateHint;
	private TextView mCurrentTime;
	private TextView mTotalTime;
	private ImageButton mPrev;
	private ImageButton mNext;
	private ImageButton mPause;
	private ImageButton mBack;

	/**
	 * One of the MUSIC_* constants; it starts as MUSIC_ONCE. updatePlayModeFromService sets it
	 * from the service, and the mode button cycles it ONCE, SHUFFLE, SINGLE, CYCLE and back to
	 * ONCE.
	 */
	private int mPlayMode = 0;
	ImageButton mLeftIcon;
	ImageButton mRightIcon;
	/**
	 * Set by startDownload from the message object; its two URL fields are chosen by the download
	 * quality preference.
	 */
	DownloadUrlInfo downloadUrlInfo;
	ProgressDialog progressDialog;
	FavoriteDBHelper favoriteDb;
	/**
	 * Song id passed to DownloadUtil.startDownload. The download button also looks it up in the
	 * "crbt_list" preference set.
	 */
	String downloadSongId = null;
	
    Context appContext;
    /**
     * Its looper belongs to workerThread, so the messages it handles (such as the favorite
     * button's message 1) run off the main thread. onDestroy sets it to null, which makes the
     * favorite button do nothing.
     */
    private PlaybackLooperHandler favoriteHandler;
    private HandlerThread workerThread;
    Toast toast;
    
    /**
     * Read from the launch extras only when "SoucreType" is present; both default to 0. adId goes
     * to downloadFullSong as a string.
     */
    private int adId;
    private int sourceType;
    /**
     * Null until the connection fills it and again after onStop. refreshSongInfo falls back to
     * MusicUtils.playbackService when it is null.
     */
    IPlaybackService playbackService = null;
    /**
     * True once onCreate has matched the launched folder or file in MediaStore, or when
     * loadLocalParent runs before the service is bound. playFolderFiles resets it.
     */
    boolean mediaFound = false;
    /**
     * For a folder launch this holds the folder's _id. For a file launch it holds column 0 of the
     * file query, which is PARENT, so it is the folder id that playFolderFiles expects.
     */
    long mediaId = -1L;
    /**
     * True when the launched file has no MediaStore row; resetLoadState clears it once the scan
     * has added the file.
     */
    boolean mediaMissing = false;
    
    /**
     * Path of the launched file, taken from a file URI or from the content row's _data.
     * playExternalFile opens it, and playFolderFiles starts the folder queue at it.
     */
    String filePath = null;
    private MediaScanner folderScanner;
    /**
     * Set when a "dir" extra has already started a scan, so the file branch does not start a
     * second scan.
     */
    private boolean isFolderPlay = false;
    boolean stopRequested = false;
    /**
     * Set when the launched file is not in the library; playExternalFile clears it in its finally
     * block.
     */
    boolean pendingPlay = false;
	/**
	 * When above -1, playExternalFile plays this album instead of opening a file.
	 */
	long pendingAlbumId = -1L;

	/**
	 * Event times and the held flag recorded by onKey for telling short presses from long ones on
	 * prev/next.
	 */
	long keyDownTime = 0L;
	long keyUpTime = 0L;
	boolean keyHeld = false;
	/**
	 * Event time of the last accepted ACTION_DOWN or of any ACTION_UP on prev/next; mButtonTouch
	 * compares new presses with it for the 500 ms cut-off.
	 */
	private long lastTouchTime = 0L;

	String appName = "";
	String currentTrackName = "";
	String currentArtistName = "";
	/** Title and artist of the song whose info came last, for UpdateDisplayRunnable. */
	String lastFileName;
	String lastPath;
	
	private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);

	/**
	 * Receives KEY_DOWN and KEY_UP from onKey. On key release onKey clears every message and
	 * callback it holds.
	 */
	Handler keyHandler = new ProgressHandler(this);
	/**
	 * Main-thread handler for REFRESH_PROGRESS, ERR_BIND_SERVICE, toasts and the runnables below.
	 * The prev, play and next actions call removeCallbacksAndMessages(null) on it, which also
	 * drops a pending progress refresh and unshown toasts.
	 */
	final Handler uiHandler = new PlaybackMessageHandler(this);

	/**
	 * Runnables posted on uiHandler. progressTicker is reposted 20 ms ahead by
	 * restartProgressTicker, which removes the earlier posting first.
	 */
	private Runnable playRunnable = new TogglePauseRunnable(this);
	Runnable prevRunnable = new PreviousTrackRunnable(this);
	Runnable nextRunnable = new NextTrackRunnable(this);
	Runnable trackUpdateRunnable = new UpdateDisplayRunnable(this);
	Runnable refreshRunnable = new ClearPlaylistRunnable(this);
	Runnable stateRefreshRunnable = new DeferredRefreshRunnable(this);
	Runnable progressTicker = new FavoriteUpdateRunnable(this);

    protected ResponseCallback stateListener = new ServiceCallbackAdapter(this);

	/**
	 * Registered in onStart for the service's play-state, meta, song-info, clear-all and progress
	 * actions. onStop unregisters it unless restarted is set.
	 */
	BroadcastReceiver playbackReceiver = new PlaybackStatusReceiver(this);
	/**
	 * Registered in onStart for screen on and off, and unregistered in every onStop.
	 */
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

	/**
	 * Attached only when the layout's progress view is a SeekBar.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBarListener(this);

	/**
	 * Does the press-length timing for prev and next; mButtonTouch forwards the events it does not
	 * swallow.
	 */
	private final OnTouchListener seekTouch = new SeekTouchListener(this);
	/**
	 * Decided on ACTION_DOWN and kept for the rest of that gesture, so a swallowed press loses its
	 * MOVE and UP events as well.
	 */
	private boolean touchSwallowed = false;

	/**
	 * Touch listener shared by the prev and next buttons.
	 */
	private OnTouchListener mButtonTouch = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touches on prev/next starting within 500 ms of the previous one are swallowed whole,
			// so rapid taps cannot queue several track skips. The rest are timed by
			// SeekTouchListener: a release within 1000 ms skips, a longer hold seeks. The touch
			// is consumed, so no click follows a hold.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Example: release at 100 ms, next press at 400 ms gives 300 < 500, so that press
				// is swallowed.
				touchSwallowed = event.getEventTime() - lastTouchTime < 500;
			}
			if (!touchSwallowed) {
				seekTouch.onTouch(v, event);
			}
			// A swallowed press does not move lastTouchTime, but its release does. Example: the
			// swallowed press above is released at 450 ms, so a press at 900 ms is swallowed
			// again. Quick taps stay blocked until a gap of 500 ms follows a release.
			if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_DOWN && !touchSwallowed)) {
				lastTouchTime = event.getEventTime();
			}
			// Every event is consumed, so the buttons' own click handling never sees these
			// touches.
			return true;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.errorTagged(logTag, "on create");
		AppLocal.addActivity(this);
		// The activity itself, used as the context for preferences, network checks and starting
		// activities.
		appContext = this;
		favoriteDb = FavoriteDBHelper.getInstance(this);
		/* 设置音量控制键的控制对象 */
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Created before the intent is read, because both the "dir" branch and the file branch
		// start scans with it. Results come back through MediaScanCallback.
		folderScanner = new MediaScanner(this, new MediaScanCallback(this));
		isFolderPlay = false;
		mediaMissing = false;

		Intent bIntent;
		{
			bIntent = getIntent();
		
	        String action = bIntent.getAction();
	        // Only VIEW and PICK intents name media to play; any other launch just shows whatever
	        // the service is already playing.
	        if (action != null && (action.equals(Intent.ACTION_VIEW) || action.equals(Intent.ACTION_PICK))) {
	            Uri uri = bIntent.getData();
                // showPreviewNotSupported only finishes after 300 ms, so the rest of onCreate,
                // including setContentView, still runs.
                if(uri == null){
                    showPreviewNotSupported();
                    LogUtil.logError(logTag, "uri 为空");
                }else{
                    String appName = ""; // 发起播放的应用程序
                    if (bIntent.hasExtra("appname")) {
                        appName = bIntent.getStringExtra("appname");
                        AppLog.info(logTag, "appName: " + appName);
                    }
                    
                    // Content URI of the external Files table, which holds both directories and
                    // media files; the folder and file queries both match its _data column.
                    Uri external = MediaStore.Files.getContentUri("external");
                    // 彩信音频附件交给简易播放器处理
                    if(bIntent.hasExtra("audio_src") && appName.equalsIgnoreCase("mms")){
                        bIntent.setAction(Intent.ACTION_VIEW);
                        bIntent.setClass(MediaPlaybackActivityJoygorNew.this, SimpleMusicPlayer.class);
                        MediaPlaybackActivityJoygorNew.this.startActivity(bIntent);
                        MediaPlaybackActivityJoygorNew.this.finish();
                    } else {
                        AppLog.debugTagged(logTag, "非彩信音频附件点播, 检查是否\"文件管理器\"音频文件或音频文件夹点播");
                        boolean isFromFileManager = bIntent.hasExtra("filerplaying") && bIntent.getBooleanExtra("filerplaying", false);
                        boolean isFolder = bIntent.hasExtra("isDirectory")
                                && bIntent.getBooleanExtra("isDirectory", false);
                        String fileName = bIntent.hasExtra("filename") ? bIntent
                                .getStringExtra("filename") : "";
                        String bundleCon = bIntent.getExtras() != null ? bIntent.getExtras()
                                .toString() : "";
                        LogUtil.logInfo(logTag, "intent信息: " + bIntent, bundleCon);
                        
                        String folderName = "";
                        // A "dir" extra starts scanning that directory at once, and isFolderPlay
                        // stops the file branch from scanning again.
                        if (bIntent.hasExtra("dir")) {
                            folderName = bIntent.getStringExtra("dir");
                            folderScanner.scanFiles(folderName, "media/*");
                            isFolderPlay = true;
                        }
                        
                        
                        if(isFolder){
                            // Trailing separators are removed so the name matches a stored _data
                            // value, for example "/sdcard/Music/" becomes "/sdcard/Music".
                            while (folderName.endsWith("\\") || folderName.endsWith("/")) {
                                folderName = folderName.substring(0, folderName.length() - 1);
                            }
                            LogUtil.logInfo(logTag, "文件管理器点播的音频文件夹: " + folderName);
                            // Single quotes are doubled so the literal stays a valid SQL string,
                            // for example "Bob's" becomes "Bob''s".
                            String where = MediaStore.Audio.Media.DATA + "='" + folderName.replace("'", "''") + "'";
                            String[] projection = new String[]{BaseColumns._ID};
                            Cursor c = getContentResolver().query(external, projection, where, null, null);
                            // Only the first matching row is used; the cursor is closed whether or
                            // not it matched.
                            if(c != null && c.getCount() > 0 && c.moveToFirst()){
                                mediaId = c.getLong(0);
                                mediaFound = true;
                                LogUtil.logInfo(logTag, "匹配媒体库音频文件夹信息: " + folderName + ", id=" + mediaId);
                            }
                            if(c != null){
                                c.close();
                            }
                            // 媒体库中不存在该音频文件夹
                            if (!mediaFound) {
                                showPreviewNotSupported();
                                LogUtil.logError(logTag, "媒体库未查询到该音频文件夹"); 
                            }
                        } else {

                            // getData() cannot be null here, because the null URI case was handled
                            // above.
                            LogUtil.logInfo(logTag,
                                    "将要解析的uri:" + uri,
                                    bIntent,
                                    "getDataString= " + bIntent.getDataString(),
                                    "getPath=" + bIntent.getData().getPath());
                            // uri is already known to be non-null, so the file-manager fallback is
                            // taken only when the URI's string form is empty.
                            if(uri != null && uri.toString().length() > 0){
                                String scheme = uri.getScheme();
                                // A file URI gives the path directly. Any other scheme is looked
                                // up for its _data column; if that fails, filePath stays the URI
                                // string.
                                if (scheme != null && scheme.equalsIgnoreCase("file")) {
                                    filePath = uri.getPath();
                                    AppLog.info(logTag, "intent.scheme=file, 文件类型: " + filePath);
                                } else {
                                    filePath = uri.toString();
                                    AppLog.info(logTag, "content类型: " + filePath);
                                    // The cursor comes from managedQuery, so its lifetime is left
                                    // to the activity and it is not closed here.
                                    Cursor c = managedQuery(uri, new String[] { MediaStore.Audio.Media.DATA },
                                            null, null, null);
                                    try{
                                        if (c != null && c.getCount() > 0) {
                                            c.moveToFirst();
                                            filePath = c.getString(c.getColumnIndexOrThrow(
                                                    MediaStore.Audio.Media.DATA));
                                            AppLog.info(logTag, "转换后的路径: " + filePath);
                                        } else {
                                            AppLog.info(logTag, "路径转换失败: " + filePath);
                                        }
                                    } catch (Exception e) {
                                        AppLog.info(logTag, "路径转换失败: " + filePath + ", " + e);
                                    }
                                }
                            } else if (isFromFileManager) {
                                filePath = fileName;
                                AppLog.info(logTag, "oem-定制文件管理器音频文件点播: " + filePath);
                            }
                            
                            
                            if (TextUtils.isEmpty(filePath)) {
                                showPreviewNotSupported();
                            } else {
                                // 扫描该文件夹下的所有音乐
                                if(!isFolderPlay){
                                    String tempFolderName = "";
                                    if(TextUtils.isEmpty(folderName)){
                                        tempFolderName = filePath.substring(0, filePath.lastIndexOf("/"));
                                    } else {
                                        tempFolderName = folderName;
                                    }
                                    folderScanner.scanFiles(tempFolderName, "media/*");
                                }

                                // Column order matters: index 0 (PARENT) becomes mediaId, and
                                // indexes 1 and 2 only feed the logged isMusic flag.
                                String[] projection = new String[] {
                                        MediaStore.Files.FileColumns.PARENT,
                                        MediaStore.Audio.AudioColumns.IS_MUSIC,
                                        MediaStore.Audio.AudioColumns.IS_RINGTONE
                                };

                                String where = MediaStore.Audio.Media.DATA + "='" + filePath.replace("'", "''") + "'";
                                Cursor c = getContentResolver()
                                        .query(external, projection, where, null, null);
                                if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                                    mediaId = c.getLong(0);
                                    boolean isMusic = c.getInt(1) == 1 || c.getInt(2) == 1;
                                    mediaFound = true;
                                    LogUtil.logError(logTag, "媒体库匹配文件-信息: ", "fId=" + mediaId, "isMusic=" + isMusic);
								} else {
									LogUtil.logError(logTag, "媒体库中不包含该文件: " + filePath,
											"uri=" + uri.toString());
									// The file plays directly, without the folder queue that a
									// library match leads to.
									mediaMissing = true;
									// Not in the library: the file itself plays once the service
									// is connected.
									pendingPlay = true;
								}
                                if (c != null) {
                                    c.close();
                                }
                            }
                            
                        }
                    }
                }
			} else {
				AppLog.info(logTag,
						"非选择播放动作启动播放界面");
			}
		}
		// 布局播放界面并初始化后续使用的控件
       
        setContentView(R.layout.audio_player_joygor_new);

        // The extras are read from getIntent() again here, after any setIntent earlier in the
        // method.
        if (getIntent() != null && getIntent().hasExtra("SoucreType")) {
			adId = getIntent().getIntExtra("ADId", 0);
			sourceType = getIntent().getIntExtra("SoucreType", 0);
			AppLog.info(logTag, "ADId:" + adId);
			AppLog.info(logTag, "sourceType:" + sourceType);
		}

        // The thread has to be started before the handler is built, because the handler needs its
        // looper. onDestroy quits the thread.
        workerThread = new HandlerThread("MediaPlaybackActivityAsyncThread");
        workerThread.start();
        favoriteHandler = new PlaybackLooperHandler(this, workerThread.getLooper());

        mCurrentTime = (TextView) findViewById(R.id.currenttime);
        mTotalTime = (TextView) findViewById(R.id.totaltime);
        mStateHint = (TextView) findViewById(R.id.playstatehint);
        mProgress = (ProgressBar) findViewById(R.id.media_progress);
        // The seek listener is attached only when the progress view is a SeekBar.
        if (mProgress instanceof SeekBar) {
            SeekBar seeker = (SeekBar) mProgress;
            seeker.setOnSeekBarChangeListener(mSeekListener);
        }

        mBack = (ImageButton) findViewById(R.id.backToList);
        mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        mTrackName = (TextView)findViewById(R.id.trackname);
        mArtistName = (TextView)findViewById(R.id.artistname);
        mLeftIcon = (ImageButton) findViewById(R.id.choose_icon1);
        mRightIcon = (ImageButton) findViewById(R.id.choose_icon2);
        mModeIcon = (TextView) findViewById(R.id.playmod_txt);
        mWebFeeds = (TextView) findViewById(R.id.nowplaying_txt);
        mDownload = (TextView) findViewById(R.id.download_txt);
        mCRBT = (TextView) findViewById(R.id.crbt_txt);
        mFav = (TextView) findViewById(R.id.fav_txt);
        
        // The four text buttons and the play button go through onClick. Prev and next use the key
        // and touch listeners instead.
        mModeIcon.setOnClickListener(this);
        mWebFeeds.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mCRBT.setOnClickListener(this);
        mFav.setOnClickListener(this);
        

        mPause = (ImageButton) findViewById(R.id.play_btn);
        mPause.setOnClickListener(this);
        mPrev = (ImageButton) findViewById(R.id.prev_btn);
        mNext = (ImageButton) findViewById(R.id.next_btn);
        mPrev.setOnKeyListener(this);
        mNext.setOnKeyListener(this);
        mPrev.setOnTouchListener(mButtonTouch);
        mNext.setOnTouchListener(mButtonTouch);
        mViewPager = (ViewPager)findViewById(R.id.pager_inside);
        // Both pager fragments are made here, and onResume remakes either one if it is null. The
        // lyric fragment is given this activity.
        mAlbumFragment = new MusicCurrentAlbumFragment();
        mLyricFragment = new MusicCurrentLyricFragment();
        mLyricFragment.setPlaybackActivity(this);
        mPagerAdapter = new MusicPagerAdapter( this, getSupportFragmentManager() );
        mViewPager.setAdapter( mPagerAdapter );
		mViewPager.setOnPageChangeListener(new TabPageChangeListener2(this));
        
        mShareButton = (ImageView)findViewById(R.id.share_button);
        mShareButton.setOnClickListener(new ShareClickListener(this));
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
	
    @Override
    protected void onDestroy() {
        AppLog.errorTagged(logTag, "onDestroy");
    	super.onDestroy();
        // Queued favorite work is removed before the looper quits, and the handler is set to null
        // so the favorite button stops posting to a dead thread.
        if(workerThread != null){
    	    favoriteHandler.removeCallbacksAndMessages(null);
            favoriteHandler = null;
    		workerThread.quit();
        }
        if(favoriteDb != null){
        	favoriteDb.close();
        }
    }
    
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Enter and D-pad center count, and only on prev and next, the only views with this
		// listener. The delayed KEY_DOWN reaches keyHandler only if the key is still held after
		// 1000 ms.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				AppLog.errorTagged(logTag, "快进/快退: 按下");
				keyDownTime = event.getEventTime();
				keyHeld = true;
				Message msg = keyHandler.obtainMessage(KEY_DOWN, v.getId(), 0);
				keyHandler.sendMessageDelayed(msg, 1000);
				return true;
			case KeyEvent.ACTION_UP:
				AppLog.errorTagged(logTag, "快进/快退: 收起");
				keyUpTime = event.getEventTime();
				keyHeld = false;
				// A press released within 1000 ms is a short press: the pending long-press message
				// is dropped and a KEY_UP skips the track instead. A longer press only cancels
				// further seek steps.
				if (keyUpTime - keyDownTime <= 1000) {
					keyHandler.removeCallbacksAndMessages(null);
					msg = keyHandler.obtainMessage(KEY_UP, v.getId(), 0);
					keyHandler.sendMessage(msg);
				} else {
					keyHandler.removeCallbacksAndMessages(null);
				}
				return true;
			}
		}
		return false;
	}
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()){
		case R.id.action_settings:
			startActivity(new Intent(getApplicationContext(), SettingActivity.class));
			break;
		case R.id.action_quit:
			AppLocal.exitApp();
			break;
		}
		// The base class still gets the item after the settings or quit action.
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
    @Override
	protected void onPause() {
        super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onResume() {
		AppLog.errorTagged(logTag, "onResume");
		super.onResume();
		sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
		try {
			// With no service or an empty queue, the download, ringtone and favorite buttons are
			// greyed.
			if (playbackService == null || playbackService.getQueueIds() == null || playbackService.getQueueIds().length <= 0) {
				updateButtonState2(0, 0, 0);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        
        // Runs first because it may fill playbackService from MusicUtils.playbackService, and the
        // mode and state calls after it need that.
        refreshSongInfo();
        updatePlayModeFromService();
        updateModeIcon();
        
        if (restarted) {
            paused = false;
        }
        
        playerTrackView();

        // Fragments are recreated if they were dropped while the activity was in the background.
        if(mAlbumFragment == null){
        	mAlbumFragment = new MusicCurrentAlbumFragment();
        }
        if(mLyricFragment == null){
        	LogUtil.logDebugTagged(logTag, "播放界面-重新唤醒", "重建歌词...");
        	mLyricFragment = new MusicCurrentLyricFragment();
        	mLyricFragment.setPlaybackActivity(this);
        }
        
		// Restarts the 20 ms progress ticker, then updatePlayState decides whether
		// REFRESH_PROGRESS keeps running.
		restartProgressTicker();

        updatePlayState();
	}

    private void playerTrackView() {
        mTrackName.requestFocus();
	}
    
	@Override
	public void onStart() {
		AppLog.verbose("------------------->onStart");
		super.onStart();
        stopRequested = false;
        
        IntentFilter ifm = new IntentFilter( );
        ifm.addAction( "newwork_connected" );
        ifm.addAction( "network_disconnected" );
		try {
            IntentFilter f = new IntentFilter();
            f.addAction("com.evrevia.music.playstatechanged");
            f.addAction("com.evrevia.music.metachanged");
            f.addAction("com.evrevia.music.ACTION.songinfo_prepared");
			f.addAction("com.evrevia.music.ACTION.clear_all");
			f.addAction("com.evrevia.music.ACTION.progress_changed");
			// Registration is wrapped so a failure is logged instead of stopping onStart; onStop
			// unregisters inside a try for the same reason.
			registerReceiver(playbackReceiver, new IntentFilter(f));
			
			IntentFilter ifmg = new IntentFilter();    
			ifmg.addAction(Intent.ACTION_SCREEN_ON);   
			ifmg.addAction(Intent.ACTION_SCREEN_OFF);  
			registerReceiver(screenReceiver, new IntentFilter(ifmg)); 
		} catch (Exception e) {
			LogUtil.logError(logTag, "注册广播失败: " + e);
		}
		// Must be cleared before scheduleProgressUpdate below, which sends nothing while paused is
		// true.
		paused = false;
		// The service is started as well as bound, so under Android's rules it keeps running after
		// onStop unbinds.
		startService(new Intent(this, MediaPlaybackService.class));
		serviceToken = MusicUtils.bindToService(this, serviceConnection);
		if(serviceToken == null){
			uiHandler.sendEmptyMessage(ERR_BIND_SERVICE);
		}
		
		// The binding is asynchronous, so playbackService may still be null here; refreshSongInfo
		// then tries MusicUtils.playbackService or logs and returns.
		refreshSongInfo();
		// refreshProgress returns the milliseconds to the next whole second of playback, or 500,
		// and that becomes the delay of the next refresh.
		long next = refreshProgress();
		scheduleProgressUpdate(next);
	}
	
	@Override
	public void onStop() {
		AppLog.errorTagged(logTag, "onStop");
		paused = true;
		try {
            // With restarted set, the playback receiver and the progress loop stay active; the
            // screen receiver and the binding are released either way.
            if (!restarted) {
                uiHandler.removeMessages(REFRESH_PROGRESS);
                unregisterReceiver(playbackReceiver);
            }
            unregisterReceiver(screenReceiver);
			MusicUtils.unbindFromService(serviceToken);
		} catch (Exception e) {
			LogUtil.logError(logTag, "反注册失败: " + e);
		}
		// Cleared so later calls fall back to MusicUtils.playbackService or treat the service as
		// absent until it is bound again.
		playbackService = null;
		super.onStop();
	}

	// 从外部意图打开的文件或专辑，替换当前播放列表后开始播放
	void playExternalFile() {
		try {
			// Removes the whole queue, positions 0 to length-1, then broadcasts clear_all, removes
			// the sticky album-change broadcast and clears now-playing, so the launched media
			// replaces the old queue.
			if (playbackService != null && playbackService.getQueueIds() != null
					&& playbackService.getQueueIds().length > 0) {
				try {
					playbackService.removeSongAt(0, playbackService.getQueueIds().length - 1);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				sendBroadcast(new Intent("com.evrevia.music.ACTION.clear_all"));
				removeStickyBroadcast(new Intent("com.bean.music.CurrentAlbumChange"));
				MusicUtils.clearNowPlaying();
			}
			// Source order: album id first, then the intent's data URI if no path was resolved,
			// then the resolved file path.
			if (pendingAlbumId > -1L) {
				MusicUtils.playAlbum(this, pendingAlbumId);
			} else if (TextUtils.isEmpty(filePath)) {
				playbackService.open(getIntent().getData().toString());
			} else {
				playbackService.open(filePath);
			}
			playbackService.play();
		} catch (RemoteException e) {
			LogUtil.logError(logTag, "svr null");
			e.printStackTrace();
		} finally {
			// Runs even when the open fails. An empty intent means later getIntent() calls see no
			// action or data, and pendingPlay is cleared.
			setIntent(new Intent());
			pendingPlay = false;
		}
	}

	// 收藏或取消收藏当前歌曲
	void toggleFavorite() {
		if (playbackService == null) {
			return;
		}
		try {
			// A negative id marks a cloud track and a non-negative id a local MediaStore id; local
			// tracks use CarrierType.NULL and cloud tracks the app's carrier.
			long audioId = playbackService.getSongId();
			AudioType source = audioId < 0L ? AudioType.CLOUD : AudioType.LOCAL;
			CarrierType carrier = audioId >= 0L ? CarrierType.NULL : AppLocal.carrier;
			// The value returned by getLyrics is used as songId in the lookups and stores below.
			String songId = playbackService.getLyrics();
			String trackName = playbackService.getTitle();
			long albumId = playbackService.getAlbumId();
			String albumName = playbackService.getAlbum();
			// Null, "unknown" or "<unknown>" album and artist names are replaced by the localized
			// placeholder strings.
			if (albumName == null || albumName.equalsIgnoreCase("unknown") || albumName.equalsIgnoreCase("<unknown>")) {
				albumName = getString(R.string.unknown_album_name);
			}
			String artistId = playbackService.getArtistId();
			String artistName = playbackService.getArtist();
			if (artistName == null || artistName.equalsIgnoreCase("unknown") || artistName.equalsIgnoreCase("<unknown>")) {
				artistName = getString(R.string.unknown_artist_name);
			}
			String hash = "";
			String path = "";
			boolean supported = false;
			// Cloud tracks count as supported and use the service's path. A local track is
			// supported only if its _id has a MediaStore row, whose _data gives the path; an
			// exception leaves it unsupported.
			if (audioId < 0L) {
				path = playbackService.getPath();
				supported = true;
			} else {
				try {
					String[] projection = {"_id", "_data"};
					String[] args = {String.valueOf(audioId)};
					Cursor cursor = getContentResolver()
							.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_id=? ", args, null);
					if (cursor != null && cursor.getCount() > 0) {
						supported = true;
						cursor.moveToFirst();
						path = cursor.getString(cursor.getColumnIndex("_data"));
						cursor.close();
					}
				} catch (Exception e) {
				}
			}
			// A null title falls back to a fixed name, which also gives the two pinyin sort keys.
			String name = trackName == null ? "未知歌曲" : trackName;
			String[] sortKeys = FavoriteDBHelper.getPinyinKeys(name);
			String sortKey1 = sortKeys[0];
			String sortKey2 = sortKeys[1];
			boolean isFavorite;
			// Only an id of exactly -1 takes the cloud lookup by songId and path; every other id,
			// including other negatives, is looked up by path only.
			if (audioId == -1L) {
				if (TextUtils.isEmpty(songId)) {
					isFavorite = false;
					uiHandler.post(new ResetPlaybackRunnable(this));
				} else {
					isFavorite = favoriteDb.isCloudFavorited(songId, path);
					uiHandler.post(new ApplyPlaybackRunnable(this));
				}
			} else {
				isFavorite = favoriteDb.isLocalFavorited(path);
			}
			// Flips the state: a favorite is removed; otherwise it is added if supported, else the
			// not-supported toast is shown.
			if (isFavorite) {
				favoriteDb.removeFavorite(source, carrier, audioId, songId);
				showToast(R.string.favo_cancel_tip);
			} else if (supported) {
				// A cloud track without a songId returns with no toast and without restarting the
				// ticker.
				if (songId == null && audioId == -1L) {
					return;
				}
				favoriteDb.addFavoriteDetails(source, carrier, songId, audioId, name, albumId, albumName, artistId,
						artistName, hash, path, sortKey1, sortKey2);
				showToast(R.string.favo_success_tip);
			} else {
				showToast(R.string.favo_not_support);
			}
		} catch (RemoteException e) {
			LogUtil.logError(logTag, "PlagBack seting favorite", e);
			return;
		}
		// Reached only after a successful toggle; a RemoteException returns before it.
		restartProgressTicker();
	}

	// 短按上一曲/下一曲
	void skipTrack(int viewId) {
		// The uiHandler queue is cleared before posting, so a pending progress refresh or earlier
		// skip does not run after this one.
		switch (viewId) {
		case R.id.prev_btn:
			AppLog.errorTagged(logTag, "上一曲");
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler.post(prevRunnable);
			break;
		case R.id.next_btn:
			AppLog.errorTagged(logTag, "下一曲");
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler.post(nextRunnable);
			break;
		default:
			break;
		}
	}

	// 长按时快进/快退
	void seekStep(int viewId) {
		// The display is refreshed and the next refresh queued before the step, so the time labels
		// keep moving during a hold.
		scheduleProgressUpdate(refreshProgress());
		switch (viewId) {
		case R.id.prev_btn: {
			AppLog.errorTagged(logTag, "快退");
			// Each call sends one "rewind" or "fast_forward" command intent to the service; a
			// longer seek takes repeated calls.
			Intent intent = new Intent(this, MediaPlaybackService.class);
			intent.setAction("com.evrevia.music.musicservicecommand");
			intent.putExtra("command", "rewind");
			startService(intent);
			break;
		}
		case R.id.next_btn: {
			AppLog.errorTagged(logTag, "快进");
			Intent intent = new Intent(this, MediaPlaybackService.class);
			intent.setAction("com.evrevia.music.musicservicecommand");
			intent.putExtra("command", "fast_forward");
			startService(intent);
			break;
		}
		default:
			break;
		}
	}

	// 取得下载地址后开始下载
	void startDownload(Message message) {
		downloadUrlInfo = (DownloadUrlInfo) message.obj;
		String downloadUrl;
		// A "setting_download_quality" of 1 picks downUrlL; any other value, including the default
		// 0, picks downUrl.
		if (MusicUtils.getPreference(appContext, "setting_download_quality", 0) == 1) {
			downloadUrl = downloadUrlInfo.downUrlL;
		} else {
			downloadUrl = downloadUrlInfo.downUrl;
		}
		AppLog.debug("case GET_DOWNLOAD_URL_CMD:---downloadUrl=" + downloadUrl);
		String trackName;
		String artistName;
		try {
			// Without a bound service, or on a remote failure, both names fall back to a fixed
			// placeholder.
			if (playbackService != null) {
				trackName = playbackService.getTitle();
				artistName = playbackService.getArtist();
			} else {
				trackName = "unkown";
				artistName = "unkown";
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			trackName = "unkown";
			artistName = "unkown";
		}
		DownloadUtil.startDownload(this, downloadSongId, downloadUrl, trackName, artistName,
				0, 0, progressDialog);
	}

	// 扫描到的文件已进入媒体库
	static void resetLoadState(MediaPlaybackActivityJoygorNew activity) {
		activity.mediaMissing = false;
	}

	// 扫描完成后播放文件所在的文件夹; 服务未连接时留待连接后播放
	static void loadLocalParent(MediaPlaybackActivityJoygorNew activity) {
		// If unbound, setting mediaFound leaves the folder playback for later, keyed on that flag.
		if (activity.playbackService != null) {
			activity.playFolderFiles(activity.mediaId);
		} else {
			activity.mediaFound = true;
		}
	}

	// 播放该文件所在文件夹中的所有音频
	void playFolderFiles(long parentId) {
		Uri external = MediaStore.Files.getContentUri("external");
		LogUtil.logInfo(logTag, "parentId = " + parentId);
		// media_type 2 is MediaStore's audio type, so this selects the audio files whose parent is
		// the given folder id.
		Cursor cursor = MusicUtils.query(this, external, new String[] {"_id", "title", "_data"},
				"media_type = '2'AND parent='" + parentId + "'", null, null);
		if (cursor != null) {
			// The rows are sorted by title, and playback starts at filePath within that order.
			Cursor sorted = new SortedIndexCursor(cursor, "title");
			MusicUtils.refreshPlaybackState();
			MusicUtils.refreshPlaybackState();
			AppLog.debugTagged(logTag, "filePath=" + filePath);
			MusicUtils.playCursorFrom(this, sorted, filePath);
			sorted.close();
		}
		// Cleared even when the query returns null, so the launch intent is not handled twice.
		setIntent(new Intent());
		mediaFound = false;
	}
	
	final void showToast(int resId) {
		// Both overloads post to uiHandler, so the toast is shown on the main thread whichever
		// thread calls them.
		uiHandler.post(new ShowToastResIdRunnable(this, resId));
	}

	private void showToast(String text) {
		uiHandler.post(new ShowToastTextRunnable2(this, text));
	}
	
	// 更新下载、彩铃、收藏按钮的可用状态
	final void updateButtonState2(int downloadState, int crbtState, int favState) {
        // Logs the method that called this one, taken from stack index 1 of a new Throwable.
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        StackTraceElement e = stacks[1];
        if (e != null) {
            AppLog.info(logTag, "caller=>" + e.getLineNumber() + ", " + e.getMethodName());
        }
        AppLog.info(logTag, "updateButtonState(" + downloadState + "," + crbtState
                + "," + favState + ")");
        // Each argument acts only when it is 0 (disable) or 1 (enable); any other value leaves
        // that button as it is. Example: (1, 2, 0) enables download, leaves the ringtone button
        // and disables favorite.
        if(mDownload != null && (downloadState == 0 || downloadState == 1)){
        	setButtonEnabled(mDownload, downloadState == 1);
        }
        // ColorRing
        if(mCRBT != null && (crbtState == 0 || crbtState == 1)) {
       		setButtonEnabled(mCRBT, crbtState == 1);
       	}
        // favorite
        if(mFav != null && (favState == 0 || favState == 1)) {
        	// Favorite is enabled only if favState is 1 and external storage is mounted.
        	boolean isExternalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        	setButtonEnabled(mFav, favState == 1 && isExternalStorageMounted);
        	
        }
	}

	final void scheduleProgressUpdate(long next) {
		if (!paused) {
			Message msg = uiHandler.obtainMessage(REFRESH_PROGRESS);
			// The queued copy is removed and the new message sent, so repeated calls move the one
			// pending refresh rather than stacking them.
			uiHandler.removeMessages(REFRESH_PROGRESS);
			uiHandler.sendMessageDelayed(msg, next);
		}
	}
	
	final void restartProgressTicker(){
		if(uiHandler != null) {
			uiHandler.removeCallbacks(progressTicker);
			// Starts the ticker after 20 ms and removes any earlier posting, so only one runs at a
			// time.
			uiHandler.postDelayed(progressTicker, 20);
		}
	}
	
	final void refreshSongInfo() {
		// Picks up the connection cached in MusicUtils when this activity's own reference is null.
		if(playbackService == null) {
			playbackService = MusicUtils.playbackService;
		}
		if (playbackService == null) {
			LogUtil.logError(logTag, "播放界面更新信息失败", "svr null");
			return;
		}
		try {
			// An empty queue clears the labels and greys the buttons, then returns before any
			// further service calls.
			if (isPlaylistEmpty()) {
                updateTrackInfo("", "", 0);
                updateButtonState2(0, 0, 0);
				return;
			}
			// Play state 1 shows the buffering hint; any other state clears it.
			if(playbackService.getPlayState() == 1){
                mStateHint.setText(R.string.buffering);
            }else{
                mStateHint.setText("");
            }
			long id = playbackService.getSongId();
        	String currentID = playbackService.getLyrics();
			String trackName = playbackService.getTitle();
			String artistName = playbackService.getArtist();
            LogUtil.logDebugTagged(logTag, "播放界面更新内容", id, currentID, trackName, artistName);
			// Progress -1 leaves the bar untouched; a null artist, or one containing "unknown",
			// shows the localized placeholder.
			updateTrackInfo(trackName, artistName == null || artistName.contains("unknown")
					? getString(R.string.unknown_artist_name) : artistName, -1);
			playbackService.getPath();

            int isFav;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            	isFav = 1;
            } else {
            	isFav = 0;
            }
			// Download and ringtone need a non-empty id from getLyrics; favorite needs mounted
			// storage only.
			if(!TextUtils.isEmpty(currentID)){
			    updateButtonState2(1, 1, isFav);
			} else {
            	updateButtonState2(0, 0, isFav);
            }
			
			restartProgressTicker();
			
			duration = playbackService.getDuration();
			// A duration of zero or less is shown as "--:--"; otherwise the duration is formatted
			// in whole seconds.
			if(duration <= 0){
				mTotalTime.setText("--:--");
			} else {
				mTotalTime.setText(MusicUtils.formatTime(this, duration / 1000));
			}
		} catch(RemoteException e) {
			LogUtil.logDebugTagged(logTag, "something wrong", e);
			// A remote failure while reading the track closes the screen.
			finish();
		}
	}

	/* enabled 为 false 时置灰 */
	private static void setButtonEnabled(TextView b, boolean enabled) {
		// Disabled buttons turn opaque grey and also stop being clickable, not just drawn
		// disabled.
		b.setTextColor(enabled ? Color.WHITE : 0xFF808080);
		b.setEnabled(enabled);
		b.setClickable(enabled);
	}

	final void updateTrackInfo(String trackName, String artistName, int progress) {
		if(mTrackName != null) {
			mTrackName.setText(trackName);
		}
		
		if(mArtistName != null){
			if (artistName == null || artistName.equals("<unknown>")) {
				mArtistName.setText(getString(R.string.unknown_artist_name));
			} else {
				mArtistName.setText(artistName);
			}
		}

		// Only values from 0 to 1000 reach the bar, so callers pass -1 to leave it as it is.
		if(mProgress != null && progress >= 0 && progress <= 1000){
			mProgress.setProgress(progress);
		}
	}

	private MusicSongInfo getCurrentSongInfo(){
		MusicSongInfo songInfo = null;
		try {
			// Returns null when there is no service, when the track index is not below the queue
			// length, when the service has no info for that id, or when a remote call fails.
			if (playbackService != null && playbackService.getQueueIds() != null
					&& playbackService.getQueueIds().length > playbackService.getTrackIndex()) {
				songInfo = playbackService
						.getSongInfo(playbackService.getQueueIds()[playbackService.getTrackIndex()]);
				if (songInfo != null) {
					if(songInfo instanceof MusicSongInfo){
						LogUtil.logDebugTagged(logTag, "播放界面-拿播放数据",
								songInfo);
						
					}else{
						LogUtil.logDebugTagged(logTag, "播放界面-拿播放数据-非PlayListData",
								songInfo);
						songInfo=null;
					}
					
				} else {
					LogUtil.logDebugTagged(logTag, "播放界面-拿播放数据-空MusicSongInfo");
				}
			} else {
				LogUtil.logDebugTagged(logTag, "服务报错");
			}
		} catch (RemoteException e) {
				LogUtil.logDebugTagged(logTag, "播放界面-拿播放数据-服务异常",e);
				songInfo=null;
		}
		return songInfo;
	}
	
	/**
	 * Reports empty when there is no service or the remote call fails, so callers treat both as
	 * "nothing to show".
	 */
	final boolean isPlaylistEmpty() {
		try {
			return playbackService == null || playbackService.getQueueIds() == null
					|| playbackService.getQueueIds().length <= 0;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	final void resetPlayState(){
		mStateHint.setText("");
        mPause.setImageResource(R.drawable.new_ic_play);
	}

	// 服务状态发生改变，更新缓冲提示、进度刷新与播放按钮
	final void updatePlayState() {
		if (playbackService == null){
			AppLog.errorTagged(logTag, "mService==null");
			resetPlayState();
		} else {
			try {
				// An empty queue resets the play button, labels and buttons instead.
				if (playbackService.getQueueIds() != null && playbackService.getQueueIds().length > 0) {
	                if (playbackService.getPlayState() == 1) {
	                    mStateHint.setText(R.string.buffering);
	                } else {
	                    mStateHint.setText("");
	                }

	                // Only play state 3 keeps REFRESH_PROGRESS running, starting 1 ms from now;
	                // any other state stops the refreshes.
	                if(playbackService.getPlayState() == 3){
	                    scheduleProgressUpdate(1);
	                }else{
	                    uiHandler.removeMessages(REFRESH_PROGRESS);
	                }
	                
	                if (playbackService.isPlaying()) {
	                    mPause.setImageResource(R.drawable.new_ic_pause);
	                } else {
	                    mPause.setImageResource(R.drawable.new_ic_play);
	                }
				} else {
                    AppLog.errorTagged(logTag, "播放列表为空");
                    resetPlayState();
                    updateTrackInfo("", "", 0);
                    updateButtonState2(0, 0, 0);
                }
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
    
	final long refreshProgress() {
		// Used as the retry delay when there is no service or no queue.
		long next = 500;
		if (playbackService != null) {
			try {
				if (playbackService.getQueueIds() != null && playbackService.getQueueIds().length > 0) {
					// A pending seekPosition, zero or more, is shown instead of the service
					// position.
					long pos = seekPosition < 0 ? playbackService.getPosition() : seekPosition;
					duration = playbackService.getDuration();
					// The secondary bar is the service's getPlaylistId value times ten, and a
					// value below 1000 shows the buffering hint below.
					mProgress.setSecondaryProgress(playbackService.getPlaylistId() * 10);
					
					// Example: position 12 345 ms and duration 200 000 ms give a bar of 12 345 ×
					// 1000 / 200 000 = 61 and a remainder of 1000 − 345 = 655, so the next refresh
					// lands on the 13-second mark.
					long remain = 1000 - (pos % 1000);
					if ((pos >= 0) && (duration > 0)) {
					    // A position past the end shows the duration, so the current time never
					    // passes the total.
					    if(pos < duration){
					        mCurrentTime.setText(MusicUtils.formatTime(this, pos / 1000));
					    }else{
					        mCurrentTime.setText(MusicUtils.formatTime(this, duration / 1000));
					    }
						mTotalTime.setText(MusicUtils.formatTime(
								this, duration / 1000));
						mProgress.setProgress((int) (pos * 1000 / duration));
					} else {
						// With no usable position, the bar shows 0 if the duration is unknown and
						// 1000 if it is known.
						mCurrentTime.setText("00:00");
						if(duration <= 0){
							mTotalTime.setText("--:--");
							mProgress.setProgress(0);
						}else{
							mTotalTime.setText(MusicUtils.formatTime(
									this, duration / 1000));
							mProgress.setProgress(1000);
						}
					}
					if (mProgress.getSecondaryProgress() < 1000) {
	                    mStateHint.setText(R.string.buffering);
	                } else {
	                    mStateHint.setText("");
	                }
					next = remain;
				} else {
					mProgress.setProgress(0);
					mProgress.setSecondaryProgress(0);
					mStateHint.setText("");
					mCurrentTime.setText("00:00");
					mTotalTime.setText("00:00");
				}
			} catch (RemoteException ex) {
			}
		}
		return next;
	}

	final void updatePlayModeFromService() {
		if(playbackService != null){
			try {
				int repeat = playbackService.getRepeatMode();
				int shuff = playbackService.getShuffleMode();
				// Shuffle values 1 and 2 both mean shuffle, whatever the repeat mode; otherwise
				// repeat 1 is single, 2 is cycle and any other value is once.
				if (shuff != 1 && shuff != 2) {
					if (repeat == 1) {
						mPlayMode = MUSIC_SINGLE;
					} else if (repeat == 2) {
						mPlayMode = MUSIC_CYCLE;
					} else {
						mPlayMode = MUSIC_ONCE;
					}
				} else {
					mPlayMode = MUSIC_SHUFFLE;
				}
			} catch (RemoteException e) {
				LogUtil.logDebugTagged(logTag,
								"something wrong in update track info", e);
			}
		}
	}

	private void showPreviewNotSupported(){
		showToast(R.string.song_preview_not_support);
		// The toast runnable is posted first, and the activity finishes 300 ms later.
		uiHandler.postDelayed(new Runnable() {
			public void run() {
				finish();
			};
		}, 300);
	}

	final void updateModeIcon() {

        // Sets the top drawable and label for the current mode; a value outside the four constants
        // leaves the view unchanged.
        switch(mPlayMode){
        case MUSIC_CYCLE: {
            mModeIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.new_ic_cycle), null, null);
            mModeIcon.setText(R.string.repeat_all_notif);
            break;
        }
        case MUSIC_ONCE: {
            mModeIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.new_ic_order), null, null);
            mModeIcon.setText(R.string.shuffle_off_notif);
            break;
        }
        case MUSIC_SHUFFLE: {
        	mModeIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.new_ic_shuffle), null, null);
        	mModeIcon.setText(R.string.shuffle_on_notif);
        	break;
        }
        case MUSIC_SINGLE: {
            mModeIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.new_ic_singlecycle), null, null);
            mModeIcon.setText(R.string.repeat_current_notif);
            break;
        }
        }
    }
    
	public final IPlaybackService getService() {
		return playbackService;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playmod_txt: {
			if (playbackService != null) {
				try {
					// Each tap moves to the next mode and sets the matching service flags: SINGLE
					// gives repeat 2, shuffle 0; SHUFFLE gives repeat 1, shuffle 0; CYCLE gives
					// shuffle 0, repeat 0; ONCE gives shuffle 1, repeat 2.
					switch (mPlayMode) {
					case MUSIC_SINGLE: {
						mPlayMode = MUSIC_CYCLE;
						playbackService.setRepeatMode(2);
						playbackService.setShuffleMode(0);
						showToast(R.string.repeat_all_notif);
						break;
					}
					case MUSIC_SHUFFLE: {
						mPlayMode = MUSIC_SINGLE;
						playbackService.setRepeatMode(1);
						playbackService.setShuffleMode(0);
						showToast(R.string.repeat_current_notif);
						break;
					}
					case MUSIC_CYCLE: {
						mPlayMode = MUSIC_ONCE;
						playbackService.setShuffleMode(0);
						playbackService.setRepeatMode(0);
						showToast(R.string.shuffle_off_notif);
						break;
					}
					case MUSIC_ONCE: {
						mPlayMode = MUSIC_SHUFFLE;
						playbackService.setShuffleMode(1);
						playbackService.setRepeatMode(2);
						showToast(R.string.shuffle_on_notif);
						break;
					}
					}
					updateModeIcon();

				} catch (RemoteException e) {
				}
			}
			break;
		}
		case R.id.nowplaying_txt:
		{
			Intent intent=new Intent ( this, TrackBrowserActivity.class);
			intent.setClass(this, NowplayingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.download_txt: {
			// Checks run in order: network, then the login token and phone number for the "cu"
			// carrier, then a "ct" carrier refusal for songs in "crbt_list", and only then the
			// song info.
			if(!NetWorkHelper.hasAvailableNetwork(appContext)){
				showToast(R.string.network_unavailable);
				break;
			}
			// 联通用户需已注册或登录
			if ("cu".equals(MusicUtils.getPreference(appContext,"carrier",""))){
				String phone=MusicUtils.getPreference(appContext,"phoneNumber","");
				if (MusicUtils.isEmpty((String)Preferences.getPreference(appContext,"cu_tonkey",""))
						|| MusicUtils.isEmpty(phone)){
					uiHandler.post(new ShowLoginPromptAltRunnable(this));
					break;
				}
			}
			Set<String> ctRingMusicIDs = MusicUtils.getStringSet(appContext,"crbt_list", null);
			String carrier = DeviceInfoManager.getCarrier(appContext);
			if (ctRingMusicIDs != null && ctRingMusicIDs.contains(downloadSongId) && carrier != null && carrier.equalsIgnoreCase("ct")) {
				showToast(R.string.not_support_download);
				break;
			}
			AppLog.debugTagged(logTag, "DownloadSong");
			try {
				// Without song info for the current entry there is nothing to download; a non-null
				// result also means playbackService is bound.
				MusicSongInfo currentSongInfo = getCurrentSongInfo();
				if (currentSongInfo == null) {
					showToast(R.string.not_support_download);
					break;
				}
				String fromPanel = currentSongInfo.panelSource.name();
				SongInfo songInfo = new SongInfo();
				songInfo.musicId = playbackService.getLyrics();
				songInfo.musicName = playbackService.getTitle();
				songInfo.singerName = playbackService.getArtist();
				Context context = appContext;
				new Handler();
				DownloadBusiness.downloadFullSong(context, songInfo,
						AppLocal.userName, String.valueOf(adId), fromPanel);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.crbt_txt: {
			if(!NetWorkHelper.hasAvailableNetwork(appContext)){
				showToast(R.string.network_unavailable);
				break;
			}
			// 联通用户需已登录
			if ("cu".equals(MusicUtils.getPreference(appContext,"carrier",""))){
				MusicUtils.getPreference(appContext,"phoneNumber","");
				if (MusicUtils.isEmpty((String)Preferences.getPreference(appContext,"cu_tonkey",""))){
					uiHandler.post(new ShowLoginPromptRunnable(this));
					break;
				}
			}
			AppLog.debugTagged(logTag, "buyCrbt");
			// The ringtone screen opens only when the ringtone info has orderedTime below zero and
			// a non-empty ringUrl, and the current entry has an id and song info.
			if (MusicUtils.getCrbtInfo().orderedTime < 0L && !TextUtils.isEmpty(MusicUtils.getCrbtInfo().ringUrl)) {
				try {
					if(playbackService != null){
						String musicID = playbackService.getLyrics();
						String trackName = playbackService.getTitle();
						String singerName = playbackService.getArtist();
						MusicSongInfo crbtSongInfo = getCurrentSongInfo();
						if (musicID != null && crbtSongInfo != null) {
							LogUtil.logDebugTagged(logTag, "goto ColorRingActivity",
									String.format("sid=%s\n, fromPnl=%s\n, name=%s\n, singer=%s\n",
									musicID, crbtSongInfo.panelSource, trackName, singerName));
							// The extras pass the id, carrier code, names, artist id and the panel
							// the song came from.
							Intent intent = new Intent(appContext, ColorRingActivity.class);
							intent.putExtra("musicId", musicID);
							intent.putExtra("musicSource", AppLocal.carrier.code);
							intent.putExtra("musicName", trackName);
							intent.putExtra("artistName", singerName);
							intent.putExtra("artistId", playbackService.getArtistId());
							intent.putExtra("from_which_panel", crbtSongInfo.panelSource.name());
							intent.putExtra("panel_id", crbtSongInfo.panelId);
							intent.putExtra("panel_name", crbtSongInfo.panelName);
							appContext.startActivity(intent);
						} else {
							showToast(MusicUtils.pickString(getBaseContext(), R.string.crbt_not_support, R.string.crbt_not_support_cu));
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				showToast(MusicUtils.pickString(getBaseContext(), R.string.can_not_crbt, R.string.can_not_crbt_cu));
			}
			break;
		}
	case R.id.fav_txt:
		   // Posts message 1 to the worker-thread handler; after onDestroy the handler is null and
		   // the tap does nothing.
		   if(favoriteHandler != null){
	            favoriteHandler.sendEmptyMessage(1);
	        }
			break;
	case R.id.prev_btn:
		// As in skipTrack, the uiHandler queue is cleared so only the newest prev, play or next
		// action runs.
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler.post(prevRunnable);
		break;
	case R.id.play_btn:
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler.post(playRunnable);
		break;
	case R.id.next_btn:
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler.post(nextRunnable);
		break;
	default:
		break;
		}


	}
}
