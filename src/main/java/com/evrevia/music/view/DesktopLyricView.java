/*
 * Shows lyrics for the current track as a two-line desktop view with a title. loadLyric reads the
 * track from MusicUtils. For a new track, requestLyric picks a .lrc beside the audio file or in
 * the LyricManager cache, or starts a download. showLyric opens the file with LyricParser and
 * posts scrollRunnable, and showLinesAtPlayPosition fills the two lines from the play position.
 * Status text and window changes go to LyricUpdateHandler as numbered messages on uiHandler.
 * Touches show or hide the close button and move the view vertically through the playback service,
 * which is held only by a weak reference.
 */
package com.evrevia.music.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevia.music.AppLocal;
import com.evrevia.music.LogUtil;
import com.evrevia.music.MediaPlaybackService;
import com.evrevia.music.R;
import com.evrevia.music.lyric.LyricManager;
import com.evrevia.music.lyric.SearchCallback;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.LyricInfo;
import com.evrevia.music.util.LyricParser;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.TrackInfo;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 桌面歌词显示视图
 *
 */
public final class DesktopLyricView extends LinearLayout implements View.OnTouchListener {
	
    /**
     * Only touched by cancelPendingUpdates, which clears it together with scrollHandler; nothing
     * in this class posts to it.
     */
    private Handler internalHandler;
    private Runnable scrollRunnable;
    /**
     * Position given by setPendingTime, with -1 meaning none. showLyric uses it once instead of
     * the service position when open returns 1, then clears hasPendingTime.
     */
    private long pendingTime;
    private boolean hasPendingTime;
    /**
     * isDisplaying and isScheduled are both set by showLyric when it posts the scroll task;
     * stopDisplaying clears only isDisplaying.
     */
    boolean isDisplaying;
    boolean isScheduled;
    
    //内容及状态标识
    String lrcPath;
    /**
     * Identity of the track whose lyric was last requested, with -1 and null meaning none.
     * loadLyric compares against these so a redraw of the same track skips the lookup.
     */
    private long lastTrackId;
    private String lastNetId;
    private String lastSongName;
    //内容关联视图
    ImageButton closeButton;
    TextView line1View;
    TextView line2View;
    TextView titleView;
    //滚动任务
    Handler scrollHandler;
    //服务指针
    WeakReference  serviceRef;
    //歌词管理器引用
    private LyricManager lyricManager;
    private SearchCallback lyricListener;
    //唯一关联歌词解析器
    LyricParser lyricFile = new LyricParser();
    /**
     * Line the display is positioned at. After each showLinesAtPlayPosition pass it holds the
     * following line instead, or null past the last one.
     */
    LyricInfo currentLrc;
    int currentIndex;
    /**
     * Set when an online lyric is not cached and a download starts; until clearWaitingForLyric
     * runs, showLyric only re-sends the loading text.
     */
    boolean waitingForLyric = false;
    Handler uiHandler = new LyricUpdateHandler(this);
    /**
     * Filled once per process by getScreenHeight; 0 means it has not been read yet.
     */
    private static int sScreenHeight = 0;
    private static int sUnusedCounter = 0;
    
    /**
     * Builds the view for one playback service. The service is kept only weakly, so the view does
     * not keep it alive.
     */
    public DesktopLyricView(Context context, MediaPlaybackService service) {
		super(context);
		this.internalHandler = new DesktopLyricTickHandler(this);
		// -1 together with hasPendingTime false means no pending position.
		this.pendingTime = -1;
		this.hasPendingTime = false;
		isDisplaying = false;
		isScheduled = false;
		this.scrollHandler = new Handler();
		this.scrollRunnable = new DesktopLyricTask(this);
		lastTrackId = -1;
		serviceRef = new WeakReference(service);
		// 桌面歌词布局
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.desktop_lyric_view, this);
		titleView = (TextView) this.findViewById(R.id.lrc_title);
		// Runs during construction, after titleView is found but before closeButton is looked up,
		// so the title and lyric are requested before the first draw.
		loadLyric();
		closeButton = (ImageButton) this.findViewById(R.id.btn_close);
		// Starts transparent with the close button hidden; only touch messages change either.
		this.setBackgroundColor(0x00000000);
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(new HideDesktopLyricClickListener(this));
    }
    
    /**
     * Chooses the lyric file for a song key and either shows it or posts a status message. With no
     * strId (a local track), a .lrc named after the key beside the audio file wins over the cached
     * one. With an strId (an online track), only the cache is checked, and a miss starts a
     * download through lyricManager.
     */
    private void requestLyric(Uri uri, String songName, String strId) {
        String dirLrcPath = null;
        LogUtil.logDebugTagged("DesktopLyricView", "songname : " + songName + " songid:" + strId + " uri: " + (uri == null ? "null" : uri.toString()));
        AppLog2.infoWithTag("DesktopLyricView", "reqLyric");
        // "+" is what loadLyric's "%s+%s" format yields when both name and singer are empty, so it
        // is treated like an empty key.
        if ((songName == null)) {
        	AppLog2.infoWithTag("DesktopLyricView", "歌词-保存信息为空");
        	return;
        } else if (songName.equals("+") || songName.isEmpty()) {
 	    		AppLog2.infoWithTag("DesktopLyricView", "歌词-保存信息为空");
	    		return;
    	} else {
    		lastSongName = songName;
    		String storePath = "";
		    if (lyricManager != null) {
			 // Example: key "A+B" gives the cache directory followed by "A+B.lrc". Without a
			 // manager the path stays empty.
			 storePath = lyricManager.getCachePath() + songName + ".lrc";
		    }
		    
		if (TextUtils.isEmpty(strId)) {
		    //本地歌曲

		    AppLog2.infoWithTag("DesktopLyricView", "本地音乐歌词获取流程");
			
		    String cachedLrcPath = "";
		    ContentResolver resolver = AppLocal.getInstance().getContentResolver();
		    String dataPath = "";
	
		    String[] projection = { "_id", "_data" };
	
		    // Only the first row's _data column is read; a null or empty cursor leaves dataPath
		    // empty.
		    Cursor cursor = resolver.query(uri, projection, null, null,
			    "_id");
		    if ((cursor != null) && (0 < cursor.getCount())
			    && (cursor.moveToFirst())) {
			int dataIndex = cursor.getColumnIndex("_data");
			dataPath = cursor.getString(dataIndex);
			cursor.close();
		    }
		    cachedLrcPath = storePath.replace("[12530.com]", "");
		    // Example: _data "/sdcard/music/a.mp3" and key "A+B" give "/sdcard/music/A+B.lrc". A
		    // path with no slash, or only a leading one, leaves dirLrcPath null.
		    int slashIndex = dataPath.lastIndexOf('/');
		    if (slashIndex > 0) {
			String basePath = dataPath.substring(0, slashIndex + 1) + songName;
			dirLrcPath = basePath + ".lrc";
		    }
	
		    if ((dirLrcPath != null) && (fileExists(dirLrcPath))) {
			LogUtil.logDebugTagged("DesktopLyricView", "本地音乐歌词-音乐目录同名歌词      " + dirLrcPath);
			lrcPath = dirLrcPath;
			showLyric();
		    } else if (fileExists(cachedLrcPath)) {
			AppLog2.infoWithTag("DesktopLyricView", "本地音乐歌词-缓存歌词");
			lrcPath = cachedLrcPath;
			showLyric();
		    } else {
			AppLog2.infoWithTag("DesktopLyricView", "本地音乐歌词-无歌词");
			// No file found: queued updates are dropped and message 21 puts the no-lyric text in
			// line one.
			cancelPendingUpdates();
			uiHandler.sendEmptyMessage(21);
		    }
	
		} else {
		    //在线歌曲
		    AppLog2.infoWithTag("DesktopLyricView", "在线音乐歌词获取流程");
		    if (fileExists(storePath)) {
			lrcPath = storePath;
			showLyric();
		    } else {
			cancelPendingUpdates();
			// Message 22 shows the loading text, and waitingForLyric keeps later showLyric calls
			// on that text.
			uiHandler.sendEmptyMessage(22);
			waitingForLyric = true;
	
			if ((lyricManager == null) || (TextUtils.isEmpty(songName))) {
			    LogUtil.logError("DesktopLyricView", "空指针");
			    return;
	
			}
	
			// lyricListener, added to this manager in loadLyric, is the callback this view
			// registers for it.
			lyricManager.requestLyric(songName, strId);
		    }
		}
		
    	}
    }

    private  static  boolean fileExists(String path){
		return  new File(path).exists();
	}

   /**
     * 更新桌面歌词标题视图
     */
    final void updateTitle() {
    	// Posts message 16 with the current track name, or the app name string when that is empty.
    	// If titleView is still null, the message waits 500 ms. Nothing happens once the service
    	// has been released.
    	if ((serviceRef != null) && (serviceRef.get() != null)) {
		    String songName = getResources().getString(R.string.app_name_joygor);
	
		    if (!TextUtils.isEmpty(MusicUtils.getCurrentTrack().trackName)) {
			songName = MusicUtils.getCurrentTrack().trackName;
		    }
	
		    if (titleView == null) {
			Message msg = this.uiHandler.obtainMessage(16, songName);
			this.uiHandler.sendMessageDelayed(msg, 500);
		    } else {
			Message msg = this.uiHandler.obtainMessage(16, songName);
			this.uiHandler.sendMessage(msg);
			AppLog2.infoWithTag("DesktopLyricView", "桌面歌词-歌曲名称-直接更新");
		    }
		}
    }

    /**
     * Forgets the last track, so the next loadLyric requests again. With lrcPath null, showLyric
     * does nothing unless a download is pending.
     */
    private void resetState() {
		lastTrackId = -1;
		lastSongName = "";
		lrcPath = null;
		lastNetId = null;
	}

    /**
     * The "window" service is the window manager; its default display height in pixels is read
     * once and cached.
     */
    private int getScreenHeight() {
	if (sScreenHeight == 0) {
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay()
		    .getMetrics(metrics);
	    sScreenHeight = metrics.heightPixels;
	}
	return sScreenHeight;
    }

    /**
     * Brings the two text lines in line with playback by comparing whole seconds. If currentLrc
     * starts after the play second, nothing changes. If it starts before, the parser seeks to the
     * play position and falls back to the last line. Example: play at 12400 ms with the current
     * line at 10 s gives 10 < 12, so it seeks to 12400.
     */
    static void showLinesAtPlayPosition(DesktopLyricView view) {
		int currentSec;
		if (view.currentLrc != null) {
			currentSec = view.currentLrc.time / 1000;
		} else {
			currentSec = 0;
		}
		int playTime = (int) ((MediaPlaybackService) view.serviceRef.get()).position();
		// Equal seconds skip the seek but still redraw from currentLrc.
		if (currentSec <= playTime / 1000) {
			if (currentSec < playTime / 1000) {
				view.currentLrc = view.lyricFile.seekTo((long) playTime);
				if (view.currentLrc == null) {
					view.currentLrc = view.lyricFile.getLyricAt(view.lyricFile.getCount() - 1);
				}
			}
			if (view.currentLrc != null) {
				long currentTime = view.currentLrc.time;
				view.currentIndex = view.lyricFile.indexOf(view.currentLrc);
				// currentLrc is replaced with next()'s result, so the following pass compares
				// against that line.
				view.currentLrc = view.lyricFile.next();
				long nextTime;
				if (view.currentLrc != null) {
					nextTime = view.currentLrc.time;
				} else {
					nextTime = -1L;
				}
				//没有下一句时取歌曲时长
				if (nextTime < 0L) {
					try {
						nextTime = MusicUtils.playbackService.getDuration();
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				}
				LogUtil.logError("DesktopLyricView", "发送歌词内容: nextTime:" + nextTime + ",currentTime:" + currentTime
						+ ",CurrentIndex:" + view.currentIndex);
				AppLog2.infoWithTag("DesktopLyricView", "当前歌词:" + view.lyricFile.seekTo(currentTime));
				String currentText = "";
				// Both lines are looked up again by time; a missing line or null text becomes an
				// empty string.
				if (view.lyricFile.seekTo(currentTime) != null) {
					currentText = view.lyricFile.seekTo(currentTime).text;
				}
				String nextText;
				if (view.lyricFile.seekTo(nextTime) != null) {
					nextText = view.lyricFile.seekTo(nextTime).text;
				} else {
					nextText = "";
				}
				if (view.line1View == null) {
					view.line1View = (TextView) view.findViewById(R.id.lrc_line1);
				}
				if (currentText != null) {
					view.line1View.setText(currentText);
				} else {
					view.line1View.setText("");
				}
				if (view.line2View == null) {
					view.line2View = (TextView) view.findViewById(R.id.lrc_line2);
				}
				if (nextText != null) {
					view.line2View.setText(nextText);
				} else {
					view.line2View.setText("");
				}
				((MediaPlaybackService) view.serviceRef.get()).updateDesktopLrc();
			}
		}
	}

    /**
     * stopDisplaying and clearWaitingForLyric let other classes in the package clear these flags
     * on a given view.
     */
    static void stopDisplaying(DesktopLyricView view) {
		view.isDisplaying = false;
	}

    static void clearWaitingForLyric(DesktopLyricView view) {
		view.waitingForLyric = false;
	}
    
    /**
     * Returns to the idle look: transparent background and close button gone. The button is looked
     * up again if the field is null.
     */
    public final void hideCloseButton() {
		this.setBackgroundColor(0x00000000);
			
		if (this.closeButton == null) {
			this.closeButton = (ImageButton) this
					.findViewById(R.id.btn_close);
		}
					
		if (this.closeButton.getVisibility() != View.GONE) {
			this.closeButton.setVisibility(View.GONE);
			
		}
	}    
    
	/**
	 * -1 is ignored. Any other value is kept for the next showLyric that gets 1 from open, and
	 * loadLyric then runs so it can take effect.
	 */
	public final void setPendingTime(long currentTime) {
		if (currentTime != -1) {
			this.pendingTime = currentTime;
			this.hasPendingTime = true;
			loadLyric();
		}
	}
	
		/**
		 * Registers the download callback and updates the title, then routes by track. A negative
		 * trackId with a netId is online, a non-negative trackId is local, and anything else
		 * clears state. The same track as last time just gets showLyric. Otherwise state is reset,
		 * a key "name+singer" is built (for example "Song+Artist"), requestLyric runs and the id
		 * is recorded.
		 */
		public final void loadLyric() {
			if (this.lyricManager == null) {
			    this.lyricManager = new LyricManager(this.getContext());
			}
		
			if (this.lyricListener == null) {
			    this.lyricListener = new DesktopLyricDownloadListener(this);
			}
		
			this.lyricManager.addCallback("DesktopLyricView", this.lyricListener);		
			//先更新标题，再加载歌词
			this.updateTitle();

			TrackInfo trackInfo = MusicUtils.getCurrentTrack();
			long trackId = trackInfo.trackId;
			String netId = trackInfo.netId;
			String songName = trackInfo.trackName;
			String singerName = trackInfo.artistName;
			
		    AppLog2.infoWithTag("DesktopLyricView", "加载歌词, 依据的信息: trackId = " + trackId + ", netId = " + netId
			    + ", trackName=" + songName);		    
		    //在线音乐
		    if (trackId < 0L && (!TextUtils.isEmpty(netId))) {
		
		    if ((this.lastNetId != null) && (netId.equals(this.lastNetId))) {
				//相同歌曲
				AppLog2.infoWithTag("DesktopLyricView", "网络歌曲-同一首歌");
	
				this.showLyric();
				return;
		    }
	
		    this.resetState();
		    String songKey = String.format("%s+%s", new Object[] { songName, singerName });
		    AppLog2.error("DesktopLyricView", "网络歌曲-" + songKey);
		    this.requestLyric(null, songKey, netId);
		    // Recorded even when requestLyric returned early, so that track is not requested again
		    // on the next draw.
		    this.lastNetId = netId;
		//本地音乐
		    } else if (trackId >= 0L) {
			if (trackId == this.lastTrackId) {
			    AppLog2.infoWithTag("DesktopLyricView", "本地歌曲-同一首歌");
			    this.showLyric();
			    return;
			}
	
			this.resetState();
			// Example: trackId 42 gives the external audio content URI followed by "/42".
			String uriString = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + trackId;
			String songKey = String.format("%s+%s", new Object[] { songName, singerName });
			AppLog2.infoWithTag("DesktopLyricView", "本地歌曲-" + songKey);
			this.requestLyric(Uri.parse(uriString), songKey, null);
			this.lastTrackId = trackId;
			return;
		    } else {
			AppLog2.infoWithTag("DesktopLyricView", "清掉歌词路径...");
			this.resetState();
		    }
		}

	/**
	 * Opens lrcPath and may start scrolling. Codes -1 and 2 from open show the no-lyric text. Code
	 * 0 starts at the first line. Code 1 seeks to the play position, or to pendingTime when one
	 * was given. Only a non-null line with a code other than -1 or 2 sets both flags and posts
	 * scrollRunnable.
	 */
	public final void showLyric()
	{
		if (this.waitingForLyric) {
			//歌词-加载中
		    uiHandler.sendEmptyMessage(22);
		} else if (this.lrcPath != null) {

		    int ret = this.lyricFile.open(this.lrcPath);
		    switch (ret) {
		    case -1:
			//歌词-暂无歌词
			uiHandler.sendEmptyMessage(21);

			break;
		    case 0:
				this.currentLrc = this.lyricFile.getLyricAt(0);
				LogUtil.logDebugTagged("DesktopLyricView", "打开文件成功", "lrc=" + this.currentLrc);
				break;
			case 2:
				uiHandler.sendEmptyMessage(21);
				break;
			case 1:
				int playTime = (int)((MediaPlaybackService)this.serviceRef.get()).position();
				AppLog.errorTagged("DesktopLyricView", "更新的时间不准确: playTimeSec=" + ((MediaPlaybackService)this.serviceRef.get()).position());
				if (this.hasPendingTime) {
					AppLog.errorTagged("DesktopLyricView", "重新标志: time=" + this.pendingTime);
					// The pending position is used once and then dropped.
					playTime = (int)this.pendingTime;
					this.hasPendingTime = false;
				}
				
				this.currentLrc = this.lyricFile.seekTo((long) playTime);
				LogUtil.logDebugTagged("DesktopLyricView", "重复显示: lrc=" + this.currentLrc);
				break;
		    }

		    if ((this.currentLrc != null) && (ret != 2) && (ret != -1)) {

			this.isDisplaying = true;
			this.isScheduled = true;
			this.scrollHandler.post(this.scrollRunnable);
			
		    } else {
			LogUtil.logDebugTagged("DesktopLyricView", "文件不存在/歌词内容为空, ret=" + ret + ", lrc=" + this.currentLrc);
		    }

		}
	}

	/**
	 * Drops every queued message and runnable on both handlers, which stops the scroll task;
	 * uiHandler is not touched, so status messages still arrive.
	 */
	public final void cancelPendingUpdates() {
		this.internalHandler.removeCallbacksAndMessages(null);
		this.scrollHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Each draw runs loadLyric, which notices a changed track, and then showLyric again.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
	
		super.onDraw(canvas);
		AppLog2.infoWithTag("DesktopLyricView", "drawing");
	
		loadLyric();
		showLyric();
	}

	/**
	 * Action 0 (down) cancels a pending 20 and sends 18 to highlight the view and show the close
	 * button. Action 1 (up) cancels 18 and sends 20 after 1000 ms to restore the idle look. Action
	 * 2 (move) moves the view through the service. Only up and move report the event as handled.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
    {
        boolean handled = false;
        switch(event.getAction())
        {
        case 0:
            this.uiHandler.removeMessages(20);
            this.uiHandler.sendEmptyMessage(18);
            break;
        case 1:
            this.uiHandler.removeMessages(18);
            this.uiHandler.sendEmptyMessageDelayed(20, 1000L);
            handled = true;
            break;
        case 2:
            // 以屏幕中线为基准移动桌面歌词
            ((MediaPlaybackService) this.serviceRef.get()).updateDesktopLrcYPos((int) event.getRawY() - getScreenHeight() / 2);
            String moveInfo = "act=" + event.getAction() + ", y=" + ((int) event.getRawY() - getScreenHeight() / 2);
            AppLog2.infoWithTag("DesktopLyricView", "long clk mv: " + moveInfo);
            Message msg = this.uiHandler.obtainMessage(19, moveInfo);
            this.uiHandler.sendMessage(msg);
            handled = true;
            break;
        }
        return handled;
    }
	
}
