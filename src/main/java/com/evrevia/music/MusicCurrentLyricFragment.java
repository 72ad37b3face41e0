/*
 * Finds and shows lyrics for the song now playing. showLyric is the entry point: when the same
 * local track id or online id arrives again it only calls playLyric; otherwise it clears state and
 * calls loadLyric with a "title+singer" key. loadLyric looks for a .lrc file in the local audio
 * file's folder, then in the lyric loader's cache folder. For an online song with no cached file,
 * it asks the LyricManager to download one. playLyric parses the file and starts the scroll
 * runnable, and messageHandler receives message codes 1 to 5 for the screen changes.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrevia.music.lyric.LyricManager;
import com.evrevia.music.lyric.SearchCallback;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.LyricInfo;
import com.evrevia.music.util.LyricParser;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.LyricScrollView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MusicCurrentLyricFragment extends Fragment {
	private static final String LOG_TAG = "MusicCurrentLyricFragment";
	String lrcPath;
	Handler scrollHandler = new Handler();
	LyricScrollView lyricView;
	/**
	 * Set true by playLyric once a file parsed and a line was found; only resetLyricReady clears
	 * it.
	 */
	boolean lyricReady = false;
	/**
	 * True while lyrics are scrolling; resetLyric sets it false.
	 */
	boolean active = false;
	LyricParser lrcParser = new LyricParser();
	String lyricText;
	LyricInfo lyricInfo;
	/**
	 * Replaced by a new map on every sendLyricLine, so a message still queued keeps its own
	 * values.
	 */
	Map lyricData;
	int lineIndex = 0;
	int slipDistance;
	
	MediaPlaybackActivityJoygorNew playbackActivity;
	IPlaybackService player;
	private LyricManager lyricLoader;
	private Context context;
	/**
	 * Id of the last local song that was loaded; clearLyric sets -1, which never equals a local id
	 * of 0 or more.
	 */
	private long trackId;
	/**
	 * Online id of the last online song that was loaded; showLyric compares it to skip reloading.
	 */
	private String netId;
	
	Handler messageHandler = new LyricHandler(this);
	/**
	 * Guards unregisterReceiver, since both onDestroy and onDetach call unregisterSongReceiver and
	 * a second unregister must not reach the context.
	 */
	private boolean receiverRegistered = false;

	View splitterView;
	TextView currentTimeView;
	
	View.OnTouchListener touchListener = new LyricTouchListener(this);
	String songName;

	private BroadcastReceiver songInfoReceiver = new LyricBroadcastReceiver(this);
	/**
	 * The name "+" is rejected because showLyric builds names as "%s+%s", so an empty title and an
	 * empty singer give exactly "+".
	 */
	final void loadLyric(Uri songUri, String nowName, String songId) {
		LogUtil.logDebugTagged(LOG_TAG, "songname : " + nowName + " songid:" + songId + " uri: " + (songUri == null ? "null" : songUri.toString()));
		if(nowName == null){
			LogUtil.logDebugTagged(LOG_TAG, "歌词-保存信息为空", "err");
			return;
		}
		if(nowName.equals("+") || nowName.isEmpty()){
			LogUtil.logDebugTagged(LOG_TAG, "歌词-保存信息为空", "err");
			return;
		}
		songName = nowName;
		String lyricPath = "";
		if (this.lyricLoader != null) {
			// Cache file name is the cache path plus the key plus ".lrc", e.g. "Song+Singer.lrc";
			// with no loader the path stays empty.
			lyricPath = new StringBuilder(String.valueOf(this.lyricLoader.getCachePath())).append(nowName).append(".lrc").toString();
		}
		
		if(TextUtils.isEmpty(songId)) {// 本地音乐
			
			LogUtil.logDebugTagged(LOG_TAG, "本地音乐歌词获取流程");
			// Reads the DATA column (file path) of the one track named by songUri.
			Cursor cursor = AppLocal.getInstance().getContentResolver()//首先获得该歌曲对应的位置
					.query(songUri, new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, null, null,
							MediaStore.Audio.Media._ID);
			// Stays empty when the query finds nothing, so lastIndexOf gives -1 and no sibling
			// path is built.
			String songDataPath="";
			if(cursor!=null && cursor.getCount()>0 && cursor.moveToFirst())
			{
				songDataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
				cursor.close();
			}

			// The literal text "[12530.com]" is removed from the cache path for local songs only.
			lyricPath = lyricPath.replace("[12530.com]", "");
			String newPath="";
			int pos1 = songDataPath.lastIndexOf('/');
			if(pos1>0)
			{
				
				// Example: "/sdcard/Music/a.mp3" with key "Song+Singer" gives
				// "/sdcard/Music/Song+Singer.lrc"; pos1 must be above 0, so a slash at index 0
				// yields no path.
				newPath = songDataPath.substring(0, pos1 + 1)+nowName;
				newPath+=".lrc";
				
			}
			// A lyric file beside the audio file wins over the cached one.
			if((newPath!=null)&&fileExists(newPath))
			{
				//找到同名歌词文件使用之
				LogUtil.logDebugTagged(LOG_TAG, "本地音乐歌词-音乐目录同名歌词", new Object[]{newPath});
				this.lrcPath = newPath;
				playLyric();
				}
			else if(fileExists(lyricPath))
			{//缓存歌词文件存在
				LogUtil.logDebugTagged(LOG_TAG, "本地音乐歌词-缓存歌词", new Object[]{lyricPath});
				this.lrcPath = lyricPath;
				playLyric();
			} else {
				LogUtil.logDebugTagged(LOG_TAG, "本地音乐歌词-无歌词");
				// Pending scroll callbacks and messages are dropped before message 2 is sent, so
				// an older song's lines cannot follow it.
				resetLyric();// 先重置歌词信息
				this.messageHandler.sendEmptyMessage(2);
			}
		} else {// 在线音乐
			LogUtil.logDebugTagged(LOG_TAG, "在线音乐歌词获取流程");
			if (fileExists(lyricPath)) {
				this.lrcPath = lyricPath;
				playLyric();
			} else {
				resetLyric();// 先重置歌词信息
				// Message 3 goes out before the download request; the result comes back through
				// loaderCallback, which onActivityCreated registers with the loader.
				this.messageHandler.sendEmptyMessage(3);
				if (this.lyricLoader != null && !(TextUtils.isEmpty(nowName))) {
					lyricLoader.requestLyric(nowName, songId);
				} else {
					LogUtil.logError(LOG_TAG, "空指针");
				}
			}
		}
	}

	// 通过消息把当前歌词行交给界面处理
	void sendLyricLine(long time, String lyric, int index) {
		this.lyricData = new HashMap<>();
		this.lyricData.put("time", time);
		this.lyricData.put("lyric", lyric);
		this.lyricData.put("index", index);
		Message message = this.messageHandler.obtainMessage();
		message.obj = this.lyricData;
		message.what = 1;
		this.messageHandler.sendMessage(message);
	}

	private static boolean fileExists(String path) {
		return new File(path).exists();
	}

	private void unregisterSongReceiver() {
		if (receiverRegistered) {
			this.context.unregisterReceiver(this.songInfoReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Needs lrcPath set; lrcParser.open returns 0, 1, 2 or -1 here, and only 0 and 1 can lead to
	 * scrolling.
	 */
	final void playLyric() {		
		LogUtil.logDebugTagged(LOG_TAG, "开始播放", new Object[] { "lrcPath=" + lrcPath });
		if (this.lrcPath == null)
			return;
		// Message 4 is sent before parsing, whatever the outcome.
		this.messageHandler.sendEmptyMessage(4);
		int result = lrcParser.open(lrcPath);
		LogUtil.logDebugTagged(LOG_TAG, "打开文件结果", new Object[] { "result=" + result });
		switch (result) {
		case 1:
			try {
				// The player is looked up in this order: the player field, the activity's service,
				// then MusicUtils.playbackService; if none exists, lyricInfo keeps its old value.
				IPlaybackService service = null;
				if (player != null) {
					service = player;
					
				} else if (playbackActivity != null && playbackActivity.getService() != null) {
					service = playbackActivity.getService();
					
				} else if (MusicUtils.playbackService != null) {
					service = MusicUtils.playbackService;
					
				} else
					break;
				// Re-opening the same file moves to the line of the play position.
				int nowTime = (int) service.getPosition();
				this.lyricInfo = lrcParser.seekTo(nowTime);
				LogUtil.logDebugTagged(LOG_TAG, "重复打开文件", new Object[] { "lrc=" + this.lyricInfo });

				break;
			} catch (RemoteException e) {
				e.printStackTrace();
				break;
			}
		case 0:
			this.lyricInfo = lrcParser.getLyricAt(0);
			LogUtil.logDebugTagged(LOG_TAG, "打开文件成功", new Object[] { "lrc=" + this.lyricInfo });
			break;
		case 2:
		case -1:
			// 如果歌词为空时
			this.messageHandler.sendEmptyMessage(2);
		default:
			break;
		}
		// Scrolling starts only when a line was found and open did not return 2 or -1.
		if ((lyricInfo != null) && (result != 2) && (result != -1)) {
			this.lyricReady = true;
			this.active = true;
			// The parsed text is prefixed with five blank lines.
			lyricText = "\n\n\n\n\n" + lrcParser.getText();
			AppLog.verboseTagged(LOG_TAG, "result:" + result + ",lyricPath:" + lrcPath + ",mLyricInfo:" + lyricInfo.time + "," + lyricInfo.text);
			// Removing before posting keeps at most one scroll runnable queued; the first update
			// runs 500 ms later.
			scrollHandler.removeCallbacks(scrollRunnable);
			scrollHandler.postDelayed(scrollRunnable, 500);
		} else {//文件不存在或内容为空
			LogUtil.logDebugTagged(LOG_TAG, "文件不存在/歌词内容为空");
		}

	}

	private final SearchCallback loaderCallback = new LyricDownloadCallback(this);
	
	private Runnable scrollRunnable = new LyricUpdateRunnable(this);
	
	/**
	 * Empties both handlers, including queued message 1 lines, but keeps lrcPath so playLyric can
	 * reopen it.
	 */
	private void resetLyric() {
		this.active = false;
		scrollHandler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
	}

	void resetLyricReady() {
		this.lyricReady = false;
	}

	
	public final void hideLyric() {
			AppLog.errorTagged("MusicCurrentLyricFragment", "hide");
			this.scrollHandler.removeCallbacks(this.scrollRunnable);
			resetLyric();
	}

	/**
	 * A negative songId with a non-empty netAudioId means an online song; songId of 0 or more
	 * means a local one; anything else only clears.
	 */
	public final void showLyric(long songId, String netAudioId, String trackName,
			String singerName) {
		LogUtil.logDebugTagged(LOG_TAG, "歌词界面, 显示歌词", new Object[] { "trackId = " + songId, "netId = " + netAudioId,
				"trackName=" + trackName });
		if (this.splitterView != null && splitterView.getVisibility() == View.VISIBLE) {
			splitterView.setVisibility(View.GONE);
		}
		if (songId < 0 && !TextUtils.isEmpty(netAudioId)) {// 网络歌曲
			
			// Example: netAudioId "n1" equal to netId reuses the current lrcPath through playLyric
			// without a lookup.
			if (this.netId != null && netAudioId.equals(this.netId)) {// 当前歌曲是否变化，不变则，不重复获取歌词
				AppLog.errorTagged("MusicCurrentLyricFragment", "网络歌曲-同一首歌");
				playLyric();
				return;
			} else {// 否则重新获取
				clearLyric();
				String formatString = String.format("%s+%s", trackName, singerName);
				AppLog.errorTagged("MusicCurrentLyricFragment", "网络歌曲-"+formatString);
				loadLyric(null, formatString, netAudioId);
				// Recorded after loadLyric whatever it found, so the next call with the same id
				// skips the lookup.
				this.netId = netAudioId;
			}
		} else if (songId >= 0) {// 本地歌曲
			if (songId == trackId) {// 本地歌曲不变,播放歌词
				AppLog.errorTagged("MusicCurrentLyricFragment", "本地歌曲-同一首歌");
				playLyric();
				return;
			} else {
				clearLyric();
				// Builds the track's content uri, e.g. id 42 gives EXTERNAL_CONTENT_URI plus
				// "/42".
				String uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + songId;
				String formatString = String.format("%s+%s", trackName, singerName);
				AppLog.errorTagged("MusicCurrentLyricFragment", "本地歌曲-"+formatString);
				loadLyric(Uri.parse(uri), formatString, null);
				this.trackId = songId;

			}
		} else {
			clearLyric();
		}
	}

	/**
	 * Only the first non-null activity is kept; later calls are ignored.
	 */
	public final void setPlaybackActivity(MediaPlaybackActivityJoygorNew playbackActivity) {
		if (this.playbackActivity == null && playbackActivity != null) {
			this.playbackActivity = playbackActivity;
		}
	}

	/**
	 * Same rule as setPlaybackActivity: the first non-null player stays.
	 */
	public final void setPlayer(IPlaybackService player) {
		if (this.player == null && player != null) {
			this.player = player;
		}
	}
	
	/**
	 * Resets song identity so the next showLyric always reloads, and sends message 5.
	 */
	public final void clearLyric() {
		songName = "";
		lrcPath = null;
		trackId = -1;
		netId = null;
		this.messageHandler.sendEmptyMessage(5);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the context set in onAttach, which runs before onActivityCreated; the callback key
		// matches the one onDestroy removes.
		this.lyricLoader = new LyricManager(this.context);
		this.lyricLoader.addCallback("MusicCurrentLyricFragment", this.loaderCallback);
	}

	@Override
	public void onAttach(Activity activity) {
		AppLog.errorTagged("MusicCurrentLyricFragment", "onAttach");
		super.onAttach(activity);
		// Falls back to the application instance when no activity is returned.
		this.context = getActivity();
		if (this.context == null) {
			this.context = AppLocal.getInstance();
		}
		if ((!receiverRegistered) && (this.songInfoReceiver != null) && (this.context != null)) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.evrevia.music.ACTION.songinfo_prepared");
			filter.addAction("com.evrevia.music.ACTION.clear_all");
			this.context.registerReceiver(this.songInfoReceiver, filter);
			this.receiverRegistered = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		AppLog.errorTagged("MusicCurrentLyricFragment", "onCreateView");
		View rootView = inflater.inflate(R.layout.music_lyric_layout, container, false);
		this.lyricView = (LyricScrollView) rootView.findViewById(R.id.lyric);

		this.slipDistance = this.context.getResources().getDimensionPixelOffset(R.dimen.lyric_slip);
		this.lyricView.setOnTouchListener(this.touchListener);
		this.splitterView = rootView.findViewById(R.id.lrc_spliter);
		this.currentTimeView = ((TextView) rootView.findViewById(R.id.lrc_curtime));

		return rootView;
	}

	@Override
	public void onDestroy() {
		AppLog.errorTagged("MusicCurrentLyricFragment", "onDestroy");
		this.scrollHandler.removeCallbacks(this.scrollRunnable);
		resetLyric();
		unregisterSongReceiver();
		this.lyricLoader.removeCallback("MusicCurrentLyricFragment");
		
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		AppLog.errorTagged("MusicCurrentLyricFragment", "onDetach");
		unregisterSongReceiver();
	}

}
