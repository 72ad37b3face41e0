/*
 * Finds an .lrc file for the playing track, opens it with lyricParser and, once a line is
 * available, posts scrollTask to handler after 500 ms. Line updates go to updateHandler as what-1
 * messages whose obj is a map. For media-store tracks, findLyric looks beside the audio file and
 * then in the LyricManager cache. For http tracks with a url, it looks in the cache and otherwise
 * asks lyricLoader to fetch the lyric. stopLyric clears lrcPath and everything queued on handler.
 * The receiver is registered only between attach and detach.
 */
package com.evrevia.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evrevia.music.LogUtil;
import com.evrevia.music.R;
import com.evrevia.music.lyric.LyricManager;
import com.evrevia.music.lyric.SearchCallback;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.LyricInfo;
import com.evrevia.music.util.LyricParser;
import com.evrevia.music.util.MusicUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PlayingLyricView extends LinearLayout {
	/**
	 * Kept so findLyric can reach the content resolver through a view reference.
	 */
	Context context;
	/**
	 * 歌词滚动视图
	 */
	LyricScrollView lyricScrollView;
	/**
	 * 播放的音乐名
	 */
	String musicTitle;
	/**
	 * 用于更新
	 */
	Handler handler = new Handler();
	/**
	 * 歌词管理器,歌词获取;这是歌词下载器
	 */
	LyricManager lyricLoader;
	/**
	 * 歌词文件路径
	 */
	String lrcPath;
	/**
	 * 滑动距离
	 */
	int lyricSlip;
	LyricParser lyricParser = new LyricParser();
	/**
	 * Line chosen by the last successful open or seek; showLyric's default branch leaves it
	 * untouched, so it can hold a stale value.
	 */
	LyricInfo lyricInfo;
	/**
	 * Full lyric text prefixed with five newlines.
	 */
	String lyricText;
	/**
	 * Tells whether the lyric does exist or not.
	 */
	boolean hasLyric = false;
	/**
	 * 歌词是否展示
	 */
	boolean showing = false;
	int lineIndex = 0;
	/**
	 * 歌词更新
	 */
	private Handler updateHandler = new LyricUpdateHandler2(this);
	private View.OnTouchListener touchListener = new LyricTouchListener2(this);
	/**
	 * 广播接受器，以便接收音乐播放状态改变广播
	 */
	private BroadcastReceiver receiver = new MetaChangedReceiver(this);
	/**
	 * 歌词展示任务
	 */
	private Runnable scrollTask = new LyricDisplayTask(this);
	/**
	 * 歌词搜索回调
	 */
	private final SearchCallback lyricCallback = new PlayingLyricDownloadListener(
			this);

	public PlayingLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PlayingLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Does nothing while lrcPath is null. For code 1 with no bound playback service it returns
	 * before any state changes. A RemoteException during the seek is printed, and lyricInfo keeps
	 * whatever it held before.
	 */
	final void showLyric() {
		LogUtil.logDebugTagged("lyric", "开始显示歌词",
				new Object[] { "lrcPath=" + lrcPath });
		if (lrcPath != null) {
			// -1 出错; 0 成功; 1 已解析; 2 不存在
			int result = lyricParser.open(lrcPath);
			LogUtil.logDebugTagged("lyric",
					"-1 Error; 0 SUCCESS; 1 PARSEED; 2 NOT_EXIST",
					new Object[] { "ret=" + result });
			switch (result) {
			case 0:
				// 如果正常打开这个歌词文件，则跳到第一句歌词，即索引为0
				lyricInfo = lyricParser.getLyricAt(0);
				break;
			case 1:
				try {
					if (MusicUtils.playbackService != null) {
						int pos = (int) MusicUtils.playbackService.getPosition();
						lyricInfo = lyricParser.seekTo(pos);
					} else {
						return;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// Codes -1 and 2 reach this point with lyricInfo untouched, so the result test, not
			// the null test, is what rejects them.
			if (lyricInfo != null && result != 2
					&& result != -1) {
				hasLyric = true;
				showing = true;
				lyricText = "\n\n\n\n\n" + lyricParser.getText();// 前面留出空行
				AppLog.verboseTagged("lyric", "result:" + result
						+ ",lyricPath:" + lrcPath + ",mLyricInfo:"
						+ lyricInfo.time + "," + lyricInfo.text);
				// Removing first keeps at most one scrollTask pending, so repeated showLyric calls
				// do not queue extra runs.
				handler.removeCallbacks(scrollTask);
				handler.postDelayed(scrollTask, 500);
			} else {
				AppLog.verboseTagged("lyric", "mLyricInfo is null!");
			}
		}
	}

	/**
	 * The values travel in a map under the keys "time", "lyric" and "index" on a what-1 message,
	 * so the handler must read exactly those keys.
	 */
	final void sendLyricMessage(long time, String text, int index) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("time", time);
		map.put("lyric", text);
		map.put("index", index);
		Message msg = updateHandler.obtainMessage();
		msg.obj = map;
		msg.what = 1;
		updateHandler.sendMessage(msg);
	}

	/**
	 * Context and lyricLoader are set before inflation because findLyric and the lyric callback
	 * depend on them. The layout must hold a LyricScrollView with id lyric, and lyricSlip is read
	 * as whole pixels.
	 */
	private void initView(final Context context) {
		this.context = context;
		lyricLoader = new LyricManager(context);
		lyricLoader.addCallback("lyric", lyricCallback);
		LayoutInflater.from(context).inflate(R.layout.music_lyric_layout, this);
		lyricScrollView = (LyricScrollView) findViewById(R.id.lyric);
		lyricSlip = context.getResources().getDimensionPixelOffset(
				R.dimen.lyric_slip);
		lyricScrollView.setOnTouchListener(touchListener);
	}

	/**
	 * 查找歌词文件：先找歌曲所在目录，再找歌词下载目录；网络歌曲找不到时去下载
	 */
	static void findLyric(PlayingLyricView view, Uri uri, String title,
			String url) {
		String uriString = uri.toString();
		view.musicTitle = title;
		if (uriString.startsWith("content://media/")) {
			// Built before the query so it can serve as the fallback when no file sits beside the
			// audio file.
			String downloadedPath = view.lyricLoader.getCachePath()
					+ File.separator + title + ".lrc";
			Cursor cursor = view.context.getContentResolver().query(uri,
					new String[] { "_id", "_data" }, null, null, "_id");
			String dataPath;
			if (cursor != null) {
				// An empty cursor or a null data column leaves the path empty.
				dataPath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("_data")) : null;
				cursor.close();
			} else {
				dataPath = "";
			}
			if (dataPath == null) {
				dataPath = "";
			}
			// Example: data path /sdcard/Music/a.mp3 with title Song gives /sdcard/Music/Song.lrc.
			// A path with no slash, or with only a leading one such as /a.mp3, gives null and
			// falls back to the cache.
			int slash = dataPath.lastIndexOf('/');
			String localPath;
			if (slash > 0) {
				localPath = dataPath.substring(0, slash + 1) + title + ".lrc";
			} else {
				localPath = null;
			}
			if (localPath != null && fileExists(localPath)) {
				view.lrcPath = localPath;
				view.showLyric();
			} else if (fileExists(downloadedPath)) {
				view.lrcPath = downloadedPath;
				view.showLyric();
			} else {
				// stopLyric clears only handler and not updateHandler, so this 5000 ms message
				// with a null text is still delivered.
				view.sendLyricMessage(5000L, null, 0);
				view.stopLyric();
			}
		} else if (uriString.startsWith("http://") && url != null) {
			String downloadedPath = view.lyricLoader.getCachePath() + title
					+ ".lrc";
			if (fileExists(downloadedPath)) {
				view.lrcPath = downloadedPath;
				view.showLyric();
			} else {
				view.sendLyricMessage(5000L, null, 0);
				view.stopLyric();
				// The request is made after stopLyric, so lrcPath is already null while the
				// download is pending.
				view.lyricLoader.requestLyric(title, url);
			}
		}
	}

	private static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * removeCallbacksAndMessages(null) drops scrollTask and anything else queued on handler.
	 * hasLyric is left as it is and is cleared only by clearHasLyric.
	 */
	final void stopLyric() {
		LogUtil.logDebugTagged("lyric", "终止", new Object[] {});
		showing = false;
		lrcPath = null;
		handler.removeCallbacksAndMessages(null);
	}

	static void clearHasLyric(PlayingLyricView view) {
		view.hasLyric = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			// Failures from the superclass are printed and reported as an unhandled event.
			result = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The receiver hears of track changes only while the view is attached.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter("com.evrevia.music.metachanged");
		getContext().registerReceiver(receiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Must stay paired with the registration in onAttachedToWindow, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		getContext().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}
}
