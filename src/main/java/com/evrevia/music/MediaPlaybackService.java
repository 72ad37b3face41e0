/*
 * Runs music playback as an Android service around one queue. The static mPlayList holds keys into
 * songInfoMap, which maps each key to a MusicSongInfo for a local MediaStore song or a net song.
 * The open, enqueue, next, previous and remove paths update the queue and position and then call
 * openCurrentAndNext. That method loads the song's metadata through a cursor, publishes it, hands
 * the path to the MultiPlayer and may skip ahead if opening fails. notifyChange broadcasts state
 * changes and persists queue, position and modes to SharedPreferences, which reloadQueue reads
 * back during onCreate. Around this the service keeps the notification, lock-screen controls,
 * audio focus, a floating lyric window and a delayed idle stop up to date.
 */
package com.evrevia.music;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.view.DesktopLyricView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Queue, cursor, player and lyric-window state are instance fields, guarded by synchronized(this)
 * where it matters. The queue array, its length and the position are static, and getPlayPos and
 * getCurrentId read them under the separate static lock object. Because the two locks are
 * different objects, those static readers do not wait for instance methods that hold the service's
 * monitor.
 */
public class MediaPlaybackService extends Service {
	/**
	 * Shuffle values 0 to 2 are what saveQueue stores as "shufflemode"; reloadQueue turns any
	 * other stored value into SHUFFLE_NONE.
	 */
	private static final int SHUFFLE_NONE = 0;
	private static final int SHUFFLE_NORMAL = 1;
	private static final int SHUFFLE_AUTO = 2;
	/**
	 * Repeat values 0 to 2 are stored as "repeatmode"; reloadQueue maps anything else to
	 * REPEAT_NONE.
	 */
	private static final int REPEAT_NONE = 0;
	private static final int REPEAT_CURRENT = 1;
	private static final int REPEAT_ALL = 2;
	/**
	 * Delay in milliseconds (60 000) before the message queued on mIdleHandler fires.
	 * gotoIdleState, onCreate, onStartCommand and onUnbind arm it, and onBind, onRebind and
	 * onStartCommand clear pending ones first.
	 */
	private static final int IDLE_DELAY = 60 * 1000;
	/**
	 * Message sent to lrcHandler to attach the lyric view, used when this app's own activity is in
	 * front.
	 */
	private static final int ADD_DESKTOP_VIEW = 0x111;
	/**
	 * Cap on mHistory; getNextPosition and doAutoShuffleUpdate drop the oldest entry once it holds
	 * more than 100.
	 */
	private final static int MAX_HISTORY_SIZE = 100;

	/**
	 * Cached height in pixels; 0 means not yet looked up or the lookup failed, so
	 * getStatusBarHeight tries again next time.
	 */
	private static int statusBarHeight;
	// 存放音乐信息的表
	private static Map songInfoMap;
	// 播放列表序列, 存放的是音乐信息表的索引
	static long[] mPlayList = null;
	/**
	 * Number of filled slots in mPlayList. The array can be longer because ensurePlayListCapacity
	 * over-allocates, so queue loops must stop at this count, not at mPlayList.length.
	 */
	private static int mPlayListLen = 0;
	// 当前播放位置
	static int mPlayPos = -1;
	// 用于线程同步的锁
	private static byte[] lock = new byte[0];
	AudioManager mAudioManager;
	SharedPreferences prefs;
	/**
	 * Storage card id from MusicUtils.getCardId, saved as "cardid" on a full save; reloadQueue
	 * restores only a queue saved under the same id.
	 */
	int cardId;
	/**
	 * Handler on the "Play" worker thread built in onCreate; the Async methods post numbered
	 * messages to it instead of doing the work on the caller's thread.
	 */
	PlaybackHandler mPlayerHandler;
	private HandlerThread mWorkerThread;
	Toast mToast;
	private PhoneStateListener phoneListener;
	WindowManager windowManager;
	WindowManager.LayoutParams lrcLayoutParams;
	DesktopLyricView desktopLyricView;
	// Audio Effect
	Equalizer equalizer;
	BassBoost bassBoost;
	Virtualizer virtualizer;
	private BroadcastReceiver headsetReceiver;
	/**
	 * Created in onCreate before reloadQueue, because resetPlayState calls mPlayer.isInitialized()
	 * with no null check; set to null in onDestroy.
	 */
	MultiPlayer mPlayer;
	/**
	 * Path last passed to the player by open(String); resetPlayState clears it, and broadcasts
	 * send it as the "path" extra.
	 */
	private String fileToPlay;
	// 随着加入播放列表中的歌曲的增加而递增, 表示存放音乐信息的表的索引
	private long songIdCounter;
	/**
	 * Metadata row of the current song. It is a MediaStore row with mCursorCols while currentPath
	 * is null, or a net-audio row with netColumns while it is set. The getters choose column names
	 * by that rule.
	 */
	Cursor cursor;
	/**
	 * Set only while the current queue entry is a net song; openCurrentAndNext clears it and then
	 * sets it again from the entry's path.
	 */
	String currentPath;
	PowerManager.WakeLock mWakeLock;
	private boolean desktopLrcLocked = false;		// 是否锁定桌面歌词
	boolean desktopLrcVisible = false; // 记录桌面歌词显示状态
	private int mShuffleMode = SHUFFLE_NONE;
	int mRepeatMode = REPEAT_NONE;
	int lastState = 0;
	private long[] mAutoShuffleList = null;
	/**
	 * Queue positions, as Integers, played in shuffle mode, oldest first; in SHUFFLE_AUTO the
	 * values index mAutoShuffleList instead. saveQueue writes it as "history" only while shuffle
	 * is on.
	 */
	private Vector mHistory = new Vector<>(MAX_HISTORY_SIZE);
	int mPendingPosition = -1;
	private final NonRepeatRandom rng = new NonRepeatRandom((byte) 0);
	/**
	 * Counts open failures in a row inside openCurrentAndNext. Below 10 it skips ahead, a
	 * successful open resets it to 0, and reloadQueue presets it to 20 so that a failed restore
	 * never skips.
	 */
	private int mOpenFailedCounter = 0;
	/**
	 * The code reads these columns by index: 0 is the id, 1 to 3 are artist, album and title, 6
	 * and 7 are album and artist ids, 8 is is_podcast and 9 is the bookmark. Reordering the array
	 * breaks those reads.
	 */
	String[] mCursorCols = { "audio._id AS _id", "artist", "album", "title", "_data", "mime_type", "album_id",
			"artist_id", "is_podcast", "bookmark" };
	/**
	 * openCurrentAndNext reads indexes 1 to 6 of this projection as net id, album id, song name,
	 * album name, singer id and singer name.
	 */
	String[] netColumns = { "_id", "audio_id", "album_id", "song_name", "album_name", "singer_id", "singer_name",
			"song_source" };
	private BroadcastReceiver mUnmountReceiver = null;
	private BroadcastReceiver statusReceiver = null;
	int mServiceStartId = -1;
	boolean bound = false;
	boolean mIsSupposedToBePlaying = false;
	/**
	 * True only while reloadQueue reopens the saved song; openCurrentAndNext shows no failure
	 * toast during that time.
	 */
	private boolean restoring = false;
	/**
	 * When false, saveQueue returns without writing anything.
	 */
	boolean queueSaveEnabled = true;
	boolean mPausedByTransientLoss = false;
	/**
	 * Tables for the player-settings requests. attIds lists the supported attributes: 2 for repeat
	 * and 3 for shuffle, which match attStrs[2] and attStrs[3]. The two settings arrays list the
	 * allowed values, and values is the one-byte reply for an unknown attribute.
	 */
	byte[] attIds = { 2, 3 };
	byte[] repeatModeSettings = { 1, 2, 3 };
	byte[] shuffleModeSettings = { 1, 2 };
	String[] attStrs = new String[] { "", "Equalizer", "Repeat Mode", "Shuffle Mode", "Scan Mode" };
	byte[] values = new byte[1];
	Notification notification = null;
	MediaAppWidgetProvider mWidgetProvider = new MediaAppWidgetProvider();
	/**
	 * Set by removals, so the next full save writes "queue" even when it is now empty and an older
	 * list cannot come back on restore.
	 */
	private boolean queueDirty = false;
	private boolean unusedFlag = false;
	private Handler mUiHandler = new Handler();
	Handler mFadeHandler = new MediaPlayerHandler(this);
	boolean lastPlaying = false;
	boolean mActive = true;
	private BroadcastReceiver commandReceiver = new PlaybackServiceReceiver(this);
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioFocusListener(this);
	boolean desktopLrcAdded = false;		// 桌面歌词窗口添加标识
	Handler lrcHandler = new DesktopLrcHandler(this);
	private boolean mInitByReloadQ = false; // 用于标记是否为加载播放列表后的初始化
	int pendingState = -4;		// 默认播放状态
	/**
	 * Digit table for the reverse-hex encoding of saved queue ids and history positions.
	 */
	private final char[] hexdigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
			'c', 'd', 'e', 'f' };
	Handler mIdleHandler = new DelayedStopHandler(this);
	boolean serviceReady = false;
	/**
	 * Ids from the last songinfo_prepared broadcast; comparing against them only changes which log
	 * lines are written.
	 */
	private long lastPreparedTrackId = -1L;
	private String lastPreparedNetId = "";
	Handler mNotifyHandler = new MetaChangedHandler(this);
	/**
	 * Posted with an 800 ms delay by scheduleNotificationUpdate; it is removed before each post,
	 * so a burst of calls leads to one update.
	 */
	private PlaybackServiceRunnable mUpdateNotification = new PlaybackServiceRunnable(this, (byte) 0);
	private final IBinder binder = new PlaybackServiceStub(this);
	boolean headsetOn = false;
	boolean wasInCall = false;
	int mountCount = 0;
	int audioSessionId = -1;
	// 预加载的下一首位置, -1 while no next player is prepared
	int nextPos = -1;
	IPlaybackStateObserver playStateObserver = null;
	boolean observerEnabled = false;
	private RemoteControlClient remoteControlClient = null;

	/**
	 * The player really started, for example once an asynchronous prepare finished: takes the
	 * audio focus and tells everyone it plays. The player calls this holding its own lock, so the
	 * work, which takes the service's, runs after on the main thread.
	 */
	final void onPlaybackStarted() {
		// A new Handler on the main looper is created for each call, so the task runs on the main
		// thread even when the caller is the worker thread.
		new Handler(Looper.getMainLooper()).post(playbackStartedTask);
	}

	private final Runnable playbackStartedTask = new Runnable() {
		public void run() {
			// Makes the same focus request as play(), so a start triggered by the prepared
			// callback also takes focus.
			mAudioManager.requestAudioFocus(mAudioFocusListener, 3, 1);
			// The flag flips, and playstatechanged is sent, only on a change from false to true,
			// so repeated starts do not broadcast again.
			if (!mIsSupposedToBePlaying) {
				mIsSupposedToBePlaying = true;
				notifyChange("com.evrevia.music.playstatechanged");
			}
			scheduleNotificationUpdate();
		}
	};

	/**
	 * Shows the song and its state on the lock screen's remote controls.
	 */
	final void updateRemoteControls() {
		// Built and registered once, on the first call, with a media-button PendingIntent aimed at
		// MediaButtonIntentReceiver; later calls only refresh state and metadata.
		if (remoteControlClient == null) {
			Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			buttonIntent.setComponent(new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName()));
			remoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, buttonIntent, 0));
			mAudioManager.registerRemoteControlClient(remoteControlClient);
		}
		// isPlaying() is true if either the intent flag or the player says playback is on.
		remoteControlClient.setPlaybackState(
				isPlaying() ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
		// editMetadata(true) starts from empty metadata, so any key not put here is cleared on the
		// lock screen.
		remoteControlClient.editMetadata(true).putString(MediaMetadataRetriever.METADATA_KEY_TITLE, getTitle())
				.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, getArtist())
				.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, getAlbum())
				.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
						com.evrevia.music.util.MusicUtils.getPlayingAlbumArt())
				.apply();
	}

	/**
	 * The song's own path: the file of a local song, the address of a net song.
	 */
	public final String getSongPath() {
		synchronized (this) {
			// A local row supplies _data, its file path. When currentPath is set the cursor is a
			// net row without that column, so the net path is returned, or fileToPlay if neither
			// is available.
			if (cursor != null && !cursor.isClosed() && currentPath == null) {
				return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
			return currentPath != null ? currentPath : fileToPlay;
		}
	}

	/**
	 * Forces a full save, which writes the queue string and the history, not just position and
	 * modes.
	 */
	static void saveWholeQueue(MediaPlaybackService service) {
		service.saveQueue(true);
	}

	static void access$2400() {
	}

	final boolean isAppOnTop() {
		// Looks only at the top activity of the first running task and matches its package name by
		// prefix.
		boolean isInApp = ((ActivityManager) getBaseContext().getSystemService("activity")).getRunningTasks(1)
				.get(0).topActivity.getPackageName().startsWith("com.evrevia.music");
		com.evrevia.music.util.AppLog2.infoWithTag("isInEvrevia",
				"\u662f\u5426\u5728\u8c46\u82bd\u97f3\u4e50\u64ad\u653e\u5668\u754c\u9762: " + isInApp);
		return isInApp;
	}

	public final void initDesktopLyric() {
		// When AppLocal.adEnabled is false the whole feature is skipped and only an error is
		// logged.
		if (!AppLocal.adEnabled) {
			LogUtil.logError("PlaybackSvr", "\u684c\u9762\u6b4c\u8bcd\u529f\u80fd\u5df2\u5173\u95ed");
		} else {
			// Fetched lazily and kept, because the later removeView and updateViewLayout calls go
			// to the same instance.
			if (windowManager == null) {
				windowManager = (WindowManager) getSystemService("window");
			}
			desktopLrcVisible = com.evrevia.music.util.MusicUtils.getPreference(this, "desktop_lrc_visible",
					false);
			desktopLrcLocked = com.evrevia.music.util.MusicUtils.getPreference(this, "desktop_lrc_locked",
					false);
			// Visibility and lock state are re-read from preferences on each call, so calling this
			// again after they change applies the new values.
			if (desktopLrcVisible) {
				if (desktopLyricView == null) {
					desktopLyricView = new DesktopLyricView(this, this);
				}
				// configDesktopLrc sets the window type and touch flags from the lock state before
				// the view is added.
				configDesktopLrc(desktopLrcLocked);
				// The view is added here only when it is not yet attached and this app is in
				// front; play() adds it in the other cases.
				if (!desktopLrcAdded && isAppOnTop()) {
					lrcHandler.sendEmptyMessage(ADD_DESKTOP_VIEW);
				}
			} else {
				// A view is created even while the lyrics are hidden, so later code can treat
				// desktopLyricView as non-null.
				if (desktopLyricView == null) {
					desktopLyricView = new DesktopLyricView(getBaseContext(), this);
				}
				// Hiding detaches an attached view and clears desktopLrcAdded, which keeps add and
				// remove calls paired.
				if (desktopLrcAdded) {
					windowManager.removeView(desktopLyricView);
					desktopLrcAdded = false;
				}
			}
		}
	}

	private int getStatusBarHeight() {
		// Kept in a static field, so the lookup runs once per process unless it failed and left 0.
		if (statusBarHeight == 0) {
			try {
				// Reads the platform's private status_bar_height dimension by reflection. Any
				// failure is printed, and the method returns 0, which configDesktopLrc then uses
				// as the default y position.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				int x = (Integer) c.getField("status_bar_height").get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	final void reloadQueue() {
		// With no saved "cardid", curpos equals cardId and the queue is read. With one saved, it
		// must match the current card, otherwise q stays null and nothing is restored.
		int curpos = cardId;
		if (prefs.contains("cardid")) {
			curpos = prefs.getInt("cardid", ~cardId);
		}
		String q = null;		// 从SharePreference中读取的存有播放列表的字符串
		int qlen = 0;
		if (curpos == cardId) {
			// only reload the queue saved for the current card
			q = prefs.getString("queue", "");
		}
		if (q != null) {
			qlen = q.length();
		}
		LogUtil.logDebugTagged("PlaybackSvr", "check queue", new Object[] { "q = " + q, "qLen=" + qlen });
		// Strings of length 0 or 1 count as no saved queue, and the modes are not restored either.
		if (qlen > 1) {
			int plen = 0;
			int n = 0;
			int shift = 0;
			// 当前读取的字段类型：0表示本地歌曲id，1表示在线歌曲地址，2~5表示在线歌曲的附加信息
			int songType = 0;
			StringBuilder metaData = null;			// 在线歌曲地址
			StringBuilder netSongId = null;		// 在线歌曲Id
			StringBuilder panelSource = null;		// 在线歌曲来源
			StringBuilder panelId = null;			// 在线歌曲来源Id
			StringBuilder panelName = null;		// 在线歌曲来源名称
			// Entries end with ';'. A local entry is '*' followed by the audio id in reverse hex.
			// A net entry is "@path#netId!SOURCE(panelId)panelName;". The last marker character
			// seen sets songType, which decides the entry's kind when its ';' arrives.
			for (int i = 0; i < qlen; i++) {
				char c = q.charAt(i);
				if (c == ';') {						// 分割符号
					// The array grows before each write; since growth doubles the requested size,
					// it reallocates only now and then.
					ensurePlayListCapacity(plen + 1);
					if (songType == 0) {			// 本地歌曲
						// A local entry gets a content URI built from its id and the HISTORY panel
						// source.
						MusicSongInfo songInfo = new MusicSongInfo(0, n,
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + n, null, "local", "local",
								PanelSource.HISTORY);
						songInfoMap.put(songIdCounter, songInfo);
					} else if (songType == 1) {	// 在线歌曲
						MusicSongInfo songInfo = new MusicSongInfo(1, -1L, metaData.toString(), null, "net", "net",
								PanelSource.HISTORY);
						songInfoMap.put(songIdCounter, songInfo);
					} else if (songType == 2 || songType == 3 || songType == 4 || songType == 5) {	// 带附加信息的在线歌曲
						PanelSource panelSourceById = PanelSource.HISTORY;
						String strNetSongId = null;
						String strPanelSource = null;
						String strPanelId = "net";
						String strPanelName = "net";
						if (netSongId != null && netSongId.length() > 0) {
							strNetSongId = netSongId.toString();
						}
						if (panelSource != null && panelSource.length() > 0) {
							strPanelSource = panelSource.toString();
						}
						// A missing source name, or one that is not in categoryNames, keeps
						// HISTORY.
						if (strPanelSource != null
								&& PanelSource.categoryNames.contains(strPanelSource.toUpperCase())) {
							panelSourceById = PanelSource.valueOf(strPanelSource);
						}
						if (panelId != null) {
							strPanelId = panelId.toString();
						}
						if (panelName != null) {
							strPanelName = panelName.toString();
						}
						MusicSongInfo songInfo = new MusicSongInfo(1, -1L, metaData.toString(), strNetSongId,
								strPanelId, strPanelName, panelSourceById);
						songInfoMap.put(songIdCounter, songInfo);
					}
					// The slot stores the map key, not the audio id. songIdCounter only grows, so
					// keys stay unique within the map.
					mPlayList[plen] = songIdCounter;
					songIdCounter++;
					plen++;
					// The digit sum and shift restart for the next entry; the field builders are
					// replaced only when their own marker appears.
					n = 0;
					shift = 0;
				} else if (c == '*') {			// 下一个为本地歌曲id
					songType = 0;
				} else if (c == '@') {			// 下一个为在线歌曲地址
					metaData = new StringBuilder();
					songType = 1;
				} else if (c == '#') {			// 下一个为在线歌曲Id
					netSongId = new StringBuilder();
					songType = 2;
				} else if (c == '!') {			// 下一个为在线歌曲来源
					panelSource = new StringBuilder();
					songType = 3;
				} else if (c == '(') {			// 下一个为在线歌曲来源Id
					panelId = new StringBuilder();
					songType = 4;
				} else if (c == ')') {			// 下一个为在线歌曲来源名称
					panelName = new StringBuilder();
					songType = 5;
				} else if (songType == 0) {
					if (c >= '0' && c <= '9') {
						// Each digit is worth 16 times the previous one, because shift grows by 4:
						// "*c21;" gives 12 + (2<<4) + (1<<8) = 300.
						n += (c - '0') << shift;
					} else if (c >= 'a' && c <= 'f') {
						n += ((c - 'a') + 10) << shift;
					} else {
						plen = 0;
						break;
					}
					shift += 4;
				} else if (songType == 1) {
					// Characters go to the current field's builder only once an '@' has created
					// metaData, so field text seen before any path is dropped.
					if (metaData != null) {
						metaData.append(c);
					}
				} else if (songType == 2) {
					if (metaData != null) {
						netSongId.append(c);
					}
				} else if (songType == 3) {
					if (metaData != null) {
						panelSource.append(c);
					}
				} else if (songType == 4) {
					if (metaData != null) {
						panelId.append(c);
					}
				} else if (songType == 5) {
					if (metaData != null) {
						panelName.append(c);
					}
				}
			}
			AppLog.errorTagged("PlaybackSvr", "reloadQueue load end");
			// Only entries closed by ';' are counted; trailing text without one is dropped.
			mPlayListLen = plen;
			LogUtil.logDebugTagged("PlaybackSvr", "set play list length", new Object[] { "mPlayListLen=" + plen });
			int pos = prefs.getInt("curpos", 0);
			// A bad saved position returns early, which also leaves the repeat and shuffle modes
			// unrestored.
			if (pos < 0 || pos >= mPlayListLen) {
				// The saved playlist is bogus, discard it
				LogUtil.logDebugTagged("PlaybackSvr", "The saved playlist is bogus", new Object[] { "discard" });
				mPlayListLen = 0;
				return;
			}
			mPlayPos = pos;

			// Only a local song is checked, to see whether MediaStore already has its row.
			final MusicSongInfo songInfo = getSongInfo(mPlayList[mPlayPos]);
			if (songInfo != null && songInfo.getType() == 0) {
				Cursor cursor = com.evrevia.music.util.MusicUtils.query(this,
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
						"_id=" + songInfo.getAudioId(), null, null);
				// An empty first result leads to one retry after sleeping 3000 ms, which blocks
				// the thread that is running onCreate.
				if (cursor == null || cursor.getCount() == 0) {
					// the media store may not be ready yet, wait and query again
					SystemClock.sleep(3000L);
					cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols,
							"_id=" + songInfo.getAudioId(), null, null);
				}
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					cursor.close();
				}
			}
			LogUtil.logDebugTagged("PlaybackSvr",
					"\u5c06\u8981\u64ad\u653e\u7684\u6b4c\u66f2,the song info is ready to be played",
					new Object[] { songInfo });
			// With the counter at 20, openCurrentAndNext's test mOpenFailedCounter++ < 10 fails. A
			// song that cannot be restored therefore leaves the service idle instead of walking
			// the queue, and the counter is then reset to 0.
			mOpenFailedCounter = 20;
			// restoring suppresses failure toasts for this open; mInitByReloadQ marks the first
			// open after a reload.
			restoring = true;
			mInitByReloadQ = true;
			openCurrentAndNext();
			restoring = false;
			if (mPlayer != null && !mPlayer.isInitialized()) {
				LogUtil.logDebugTagged("PlaybackSvr", "couldn't restore the saved state",
						new Object[] { "here ignore sth. error", "it's to be returned here ever" });
			} else {
				LogUtil.logDebugTagged("PlaybackSvr", "success restore the saved state",
						new Object[] { "nothing to do, just mark" });
			}
			long seekpos = prefs.getLong("seekpos", 0L);
			// The saved position is used only if it lies in [0, duration). duration() is -1 for an
			// unopened player, so any saved value then falls back to 0.
			seek(seekpos >= 0L && seekpos < duration() ? seekpos : 0L);
			LogUtil.logDebugTagged("PlaybackSvr", "after seek", new Object[] { "restore repeat mode and shuffle mode" });
			int repmode = prefs.getInt("repeatmode", REPEAT_NONE);
			// Unknown stored values fall back to REPEAT_NONE, so later code only ever sees 0, 1 or
			// 2.
			if (repmode != REPEAT_ALL && repmode != REPEAT_CURRENT) {
				repmode = REPEAT_NONE;
			}
			mRepeatMode = repmode;
			int shufmode = prefs.getInt("shufflemode", SHUFFLE_NONE);
			if (shufmode != SHUFFLE_AUTO && shufmode != SHUFFLE_NORMAL) {
				shufmode = SHUFFLE_NONE;
			}
			AppLog.info("PlaybackSvr", "shuffle_mode=" + shufmode);
			// History is read back only when shuffle is on, matching saveQueue, which writes it
			// only in that case.
			if (shufmode != SHUFFLE_NONE) {
				// in shuffle mode we need to restore the history too
				AppLog.errorTagged("PlaybackSvr", "history queue to be restored!!!!");
				q = prefs.getString("history", "");
				qlen = q != null ? q.length() : 0;
				if (qlen > 1) {
					n = 0;
					shift = 0;
					mHistory.clear();
					for (int i = 0; i < qlen; i++) {
						char c = q.charAt(i);
						if (c == ';') {
							// Entries are queue positions, so a value at or past the restored
							// length makes the whole history invalid.
							if (n >= mPlayListLen) {
								// bogus history data
								mHistory.clear();
								break;
							}
							mHistory.add(n);
							n = 0;
							shift = 0;
						} else {
							if (c >= '0' && c <= '9') {
								// History uses the same reverse-hex digits: "a1;" decodes to 10 +
								// (1<<4) = 26.
								n += (c - '0') << shift;
							} else if (c >= 'a' && c <= 'f') {
								n += ((c - 'a') + 10) << shift;
							} else {
								// bogus history data
								mHistory.clear();
								break;
							}
							shift += 4;
						}
					}
				}
			}
			if (shufmode == SHUFFLE_AUTO) {
				// SHUFFLE_AUTO needs the library id list; if none can be built, the mode drops to
				// SHUFFLE_NONE.
				if (!makeAutoShuffleList()) {
					shufmode = SHUFFLE_NONE;
				}
			}
			mShuffleMode = shufmode;
		}
		boolean listNull = mPlayList == null;
		LogUtil.logDebugTagged("PlaybackSvr", "final done reload queue",
				new Object[] { "mPlayList null = " + listNull, "listLen = " + mPlayListLen, "pos=" + mPlayPos,
						"realLen=" + (listNull ? 0 : mPlayList.length) });
	}

	private void clearQueueInfo() {
		// Drops all song entries and restarts keys at 0; callers must refill mPlayList right
		// after, because the old keys no longer resolve.
		songInfoMap.clear();
		songIdCounter = 0L;
	}

	final void openCurrentAndNext() {
		com.evrevia.music.util.AppLog2.infoWithTag("shiting", "private void openCurrentAndNext()");
		synchronized (this) {
			if (AppLocal.flagO) {
				LogUtil.logError("PlaybackSvr", "check info pls!!!");
			}
			// The previous song's cursor and net path are dropped first, so the getters never mix
			// the old row with the new entry.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (currentPath != null) {
				AppLog.info("PlaybackSvr", "\u91cd\u7f6emCurrentPath, old=" + currentPath);
				currentPath = null;
			}
			if (mPlayListLen == 0) {
				LogUtil.logError("PlaybackSvr", "\u64ad\u653e\u5217\u8868\u4e3a\u7a7a");
			} else {
				AppLog.info("PlaybackSvr", "the play list len = " + mPlayListLen);
				LogUtil.logDebugTagged("PlaybackSvr",
						"\u505c\u6b62\u64ad\u653e-false, \u91cd\u7f6e\u6e38\u6807\u548cpath\u540e", new Object[0]);
				// Resets the player and clears fileToPlay, but keeps the notification through
				// stopForeground(false).
				resetPlayState(false);
				long albumId = -1L;
				long artistId = -1L;
				long trackId = -1L;
				String albumName = "";
				String artistName = "";
				String trackName = "";
				String netId = null;
				String path = null;
				if (mPlayList == null) {
					LogUtil.logError("PlaybackSvr", "\u64ad\u653e\u5217\u8868\u7a7a, check");
				}
				// A position past the end of the array, not just past mPlayListLen, wraps to 0.
				if (mPlayPos >= mPlayList.length) {
					mPlayPos = 0;
				}
				MusicSongInfo info = getSongInfo(mPlayList[mPlayPos]);
				LogUtil.logInfo("PlaybackSvr", "the song info going to be played", info);
				// Type 0 is a local MediaStore song and type 1 a net song. Any other type, or a
				// missing entry, leaves every field at the defaults above.
				if (info != null && info.getType() == 0) {
					cursor = queryById(info.getAudioId());
					if (cursor != null) {
						trackId = cursor.getLong(0);
						artistName = cursor.getString(1);
						albumName = cursor.getString(2);
						trackName = cursor.getString(3);
						path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + trackId;
						albumId = cursor.getLong(6);
						artistId = cursor.getLong(7);
					}
					LogUtil.logDebugTagged("PlaybackSvr",
							"\u5c06\u8981\u64ad\u653e\u7684\u662f\u672c\u5730\u6b4c\u66f2",
							new Object[] { "\u83b7\u53d6\u6570\u636e\u7ed3\u679c: mCursor null = " + (cursor == null) });
				} else if (info != null && info.getType() == 1) {
					// currentPath is set before the net lookup, so without a net-audio row the
					// cursor stays null, yet the net path is still available for open below.
					currentPath = info.getPath();
					if (!TextUtils.isEmpty(info.getNetAudioId())) {
						cursor = getNetCursor(info.getNetAudioId());
					}
					if (cursor != null) {
						netId = cursor.getString(1);
						albumId = cursor.getLong(2);
						trackName = cursor.getString(3);
						albumName = cursor.getString(4);
						artistId = cursor.getLong(5);
						artistName = cursor.getString(6);
						path = info.getPath();
					}
					LogUtil.logDebugTagged("PlaybackSvr",
							"\u5c06\u8981\u64ad\u653e\u7684\u662f\u7f51\u7edc\u6b4c\u66f2",
							new Object[] { "\u83b7\u53d6\u6570\u636e\u7ed3\u679c: mCursor null = " + (cursor == null) });
				}
				// This shared current-track record is what getTitle, getArtist and getNetId
				// consult first.
				if (info != null) {
					com.evrevia.music.util.MusicUtils.updatePlayingSongInfo(path, netId, trackName, artistName,
							albumName, info.panelId, info.panelName, info.panelSource, albumId, artistId, trackId);
				} else {
					com.evrevia.music.util.MusicUtils.updatePlayingSongInfo(path, netId, trackName, artistName,
							albumName, "", "", PanelSource.OTHER, albumId, artistId, trackId);
				}
				scheduleNotificationUpdate();
				AppLog.info("PlaybackSvr", "updatePlayingSongInfo!!!@MusicUtils.updatePlayingSongInfo");
				Intent intent = new Intent("com.evrevia.music.ACTION.songinfo_prepared");
				intent.putExtra("albumId", Long.valueOf(albumId));
				intent.putExtra("albumName", albumName);
				intent.putExtra("artistId", Long.valueOf(artistId));
				intent.putExtra("artistName", artistName);
				intent.putExtra("trackId", Long.valueOf(trackId));
				intent.putExtra("trackName", trackName);
				intent.putExtra("netId", netId);
				intent.putExtra("path", fileToPlay);
				// The broadcast below goes out in both branches; comparing with the last prepared
				// ids only changes the log and updates those ids.
				if (lastPreparedTrackId == trackId && netId != null && netId.equals(lastPreparedNetId)) {
					AppLog.errorTagged("PlaybackSvr",
							"\u8fd9\u91cc\u4e0d\u8981\u91cd\u590d\u53d1\u5e7f\u64ad: ACTION_SONGINFO_PREPARED0");
					AppLog.errorTagged("PlaybackSvr",
							"\u8fd9\u91cc\u4e0d\u8981\u91cd\u590d\u53d1\u5e7f\u64ad: ACTION_SONGINFO_PREPARED1");
					AppLog.errorTagged("PlaybackSvr",
							"\u8fd9\u91cc\u4e0d\u8981\u91cd\u590d\u53d1\u5e7f\u64ad: ACTION_SONGINFO_PREPARED2");
				} else {
					lastPreparedTrackId = trackId;
					lastPreparedNetId = netId;
					AppLog.errorTagged("PlaybackSvr",
							"\u8fd9\u91cc\u4e0d\u8981\u91cd\u590d\u53d1\u5e7f\u64ad: ACTION_SONGINFO_PREPARED4");
					AppLog.errorTagged("PlaybackSvr",
							"\u8fd9\u91cc\u4e0d\u8981\u91cd\u590d\u53d1\u5e7f\u64ad: ACTION_SONGINFO_PREPARED5");
					AppLog.errorTagged("PlaybackSvr",
							"\u8fd9\u91cc\u4e0d\u8981\u91cd\u590d\u53d1\u5e7f\u64ad: ACTION_SONGINFO_PREPARED6");
				}
				sendBroadcast(intent);
				// Lyrics reload only while the desktop window is visible and playback is on.
				if (desktopLyricView != null && desktopLrcVisible && isPlaying()) {
					desktopLyricView.loadLyric();
				}
				String localPath = null;
				boolean networkAvailable = com.evrevia.music.devicenet.NetWorkHelper
						.hasAvailableNetwork(getBaseContext());
				// trackId is above -1 only when queryById returned a row, so cursor is non-null
				// here.
				if (trackId > -1L) {
					localPath = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getLong(0);
				}
				// The local path succeeds only with a MediaStore row and a successful open.
				// Otherwise the net path is tried, but only for a non-local entry that has a path
				// while a network is available.
				if (trackId > -1L && cursor != null && cursor.getCount() != 0 && open(localPath)) {
					LogUtil.logDebugTagged("PlaybackSvr",
							"\u6253\u5f00\u672c\u5730\u97f3\u4e50\u6b63\u5e38, \u51c6\u5907\u64ad\u653e",
							new Object[] { localPath });
				} else {
					// Entering this block means neither open worked; open(currentPath) runs only
					// after the cheaper checks on its left have passed.
					if (trackId >= 0L || currentPath == null || !networkAvailable || !open(currentPath)) {
						if (cursor != null) {
							cursor.close();
							cursor = null;
							AppLog.errorTagged("PlaybackSvr", "\u64ad\u653e\u5931\u8d25, \u91cd\u7f6e\u6e38\u6807");
						}
						// Auto-skip needs fewer than 10 failures in a row and more than one song.
						// With the counter at 3 and 5 songs it moves to getNextPosition(false); at
						// 10 it gives up.
						if (mOpenFailedCounter++ < 10 && mPlayListLen > 1) {
							LogUtil.logError("PlaybackSvr",
									"\u5141\u8bb8\u81ea\u52a8\u64ad\u653e, \u7edf\u8ba1\u64ad\u653e\u5931\u6548\u6b21\u6570: mOpenFailedCounter="
											+ mOpenFailedCounter + ", mPlayListLen=" + mPlayListLen);
							int pos = getNextPosition(false);
							AppLog.errorTagged("PlaybackSvr",
									"\u91cd\u65b0\u83b7\u53d6\u7684\u64ad\u653e\u4f4d\u7f6e: " + pos);
							// -1 (the end of a list that does not repeat) or an out-of-range
							// position falls through to going idle.
							if (pos >= 0 && pos < mPlayList.length) {
								mPlayPos = pos;
								AppLog.info("PlaybackSvr",
										"\u662f\u5426\u56e0\u4e3a\u91cd\u65b0\u52a0\u8f7d\u64ad\u653e\u5217\u8868\u7684\u521d\u59cb\u5316: mInitByReloadQ="
												+ mInitByReloadQ);
								// The first failure after reloadQueue skips one reset; later
								// failures reset the player before opening again.
								if (mInitByReloadQ) {
									mInitByReloadQ = false;
								} else {
									resetPlayState(false);
								}
								mPlayPos = pos;
								AppLog.info("PlaybackSvr", "after call stop? pos=" + pos);
								MusicSongInfo nextInfo = getSongInfo(mPlayList[mPlayPos]);
								LogUtil.logError("PlaybackSvr", "\u81ea\u52a8\u5207\u6b4c\u4fe1\u606f",
										"\u662f\u5426\u53ef\u4ee5\u67e5\u8be2\u5230\u6570\u636e: " + (cursor == null),
										"\u8fd9\u91cc\u4f1a\u5bfc\u81f4ANR??",
										"trackId=" + (nextInfo != null ? nextInfo.getAudioId() : -1L),
										"netId=" + (nextInfo != null ? nextInfo.getNetAudioId() : null),
										"path=" + (nextInfo != null ? nextInfo.getPath() : null));
								String status = "unknown";
								// The toast reflects the entry that failed. A local failure shows
								// playback_failed, a net song without a network shows
								// network_unavailable, and a net song with a network shows
								// nothing.
								if (TextUtils.isEmpty(info.getNetAudioId())
										&& (info.getPath() == null || !info.getPath().startsWith("http:"))) {
									if (info.getAudioId() > -1L
											|| info.getPath() != null && info.getPath().startsWith("content://")) {
										status = "local music, open fail";
										postToast(R.string.playback_failed);
									}
								} else if (!com.evrevia.music.devicenet.NetWorkHelper
										.hasAvailableNetwork(getBaseContext())) {
									status = "net music, network unavailable";
									postToast(R.string.network_unavailable);
								} else {
									status = "net music, network available, open fail";
								}
								LogUtil.logError("PlaybackSvr", "\u81ea\u52a8\u5207\u6b4c", "status=" + status);
								// Each recursive call increments the counter on failure, so the
								// chain stops once it reaches 10 or getNextPosition returns -1.
								openCurrentAndNext();
								return;
							}
							// With no usable next position, the idle stop is armed, and the
							// playing state is reported as off if it was on.
							gotoIdleState();
							if (mIsSupposedToBePlaying) {
								mIsSupposedToBePlaying = false;
								notifyChange("com.evrevia.music.playstatechanged");
								scheduleNotificationUpdate();
							}
							LogUtil.logError("PlaybackSvr",
									"\u64ad\u653e\u670d\u52a1\u6682\u505c, \u53d6\u6d88\u81ea\u52a8\u5207\u6b4c, \u5df2\u7ecf\u5c1d\u8bd5\u904d\u5386\u8fc7\u64ad\u653e\u5217\u8868\u4e86");
							return;
						}
						LogUtil.logError("PlaybackSvr",
								"\u4e0d\u5141\u8bb8\u81ea\u52a8\u64ad\u653e, \u7edf\u8ba1\u64ad\u653e\u5931\u6548\u6b21\u6570: mOpenFailedCounter="
										+ mOpenFailedCounter + ", mPlayListLen=" + mPlayListLen);
						// Reset so that a later user action can auto-skip again.
						mOpenFailedCounter = 0;
						// No toast while restoring. Here the status is based on the service's
						// current ids and fileToPlay, not on the failed entry.
						if (!restoring) {
							LogUtil.logError("PlaybackSvr", "show play stuff not support");
							String status = "unknown";
							if (TextUtils.isEmpty(getNetId()) && (fileToPlay == null || !fileToPlay.startsWith("http:"))) {
								if (getCurrentSongId() > -1L
										|| fileToPlay != null && fileToPlay.startsWith("content://")) {
									status = "local music, open fail";
									postToast(R.string.playback_failed);
								}
							} else if (!com.evrevia.music.devicenet.NetWorkHelper
									.hasAvailableNetwork(getBaseContext())) {
								status = "net music, network unavailable";
								postToast(R.string.network_unavailable);
							} else {
								status = "net music, network available, open fail";
							}
							LogUtil.logError("PlaybackSvr", "\u975e\u81ea\u52a8\u64ad\u653e, \u4e2d\u65ad\u64ad\u653e",
									"status=" + status);
						}
						Log.d("PlaybackSvr", "Failed to open file for playback");
						gotoIdleState();
						if (mIsSupposedToBePlaying) {
							mIsSupposedToBePlaying = false;
							notifyChange("com.evrevia.music.playstatechanged");
							scheduleNotificationUpdate();
						}
						return;
					}
					LogUtil.logDebugTagged("PlaybackSvr", "\u6253\u5f00\u5728\u7ebf\u97f3\u4e50\u6b63\u5e38",
							new Object[] { currentPath });
				}
				// Podcasts resume 5000 ms before the saved bookmark: a bookmark of 65000 seeks to
				// 60000, and seek clamps a negative result to 0.
				if (isPodcastPlaying()) {
					seek(getBookmark() - 5000L);
				}
				AppLog.info("PlaybackSvr", "openCurrentAndNext() call done!");
			}
		}
	}

	final void scheduleNotificationUpdate() {
		// Removing before posting debounces the update: calls less than 800 ms apart lead to one
		// updateNotification run, 800 ms after the last call.
		mFadeHandler.removeCallbacks(mUpdateNotification);
		mFadeHandler.postDelayed(mUpdateNotification, 800L);
	}

	/**
	 * Schedules the idle stop after IDLE_DELAY (60 s) and removes the foreground notification.
	 * gotoIdleStateSoon does the same with a 100 ms delay.
	 */
	private void gotoIdleState() {
		AppLog.info("PlaybackSvr", "gotoIdleState");
		// Clears any pending idle message so that only one is queued, then arms a new one.
		mIdleHandler.removeCallbacksAndMessages(null);
		Message msg = mIdleHandler.obtainMessage();
		mIdleHandler.sendMessageDelayed(msg, IDLE_DELAY);
		// Drops the notification as well; the service lives on until the idle message fires or a
		// client acts.
		stopForeground(true);
	}

	final void saveBookmarkIfNeeded() {
		try {
			// Only podcasts keep bookmarks; isPodcastPlaying also requires a local cursor, and the
			// update reads the row id from it.
			if (isPodcastPlaying()) {
				long pos = position();
				long bookmark = getBookmark();
				// The test below writes only when the position equals the bookmark or differs from
				// it by at least 10 000 ms. With a bookmark of 60000, a position of 65000 is
				// skipped and 75000 is written.
				long duration = duration();
				// only update the bookmark when it's not close to the current position
				if ((pos >= bookmark || pos + 10000L <= bookmark) && (pos <= bookmark || pos - 10000L >= bookmark)) {
					// Positions in the first 15 s or the last 10 s store 0: with a duration of
					// 200000, a position of 195000 stores 0.
					if (pos < 15000L || pos + 10000L > duration) {
						pos = 0L;
					}
					ContentValues values = new ContentValues();
					values.put("bookmark", Long.valueOf(pos));
					Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							cursor.getLong(0));
					// A SQLiteException from this update is caught and ignored, and the bookmark
					// keeps its old value.
					getContentResolver().update(uri, values, null, null);
				}
			}
		} catch (SQLiteException ex) {
		}
	}

	// 如果随机播放列表接近尾声，就根据我们的规则添加新的
	private void doAutoShuffleUpdate() {
		AppLog.info("PlaybackSvr", "doAutoShffleUpdate");
		boolean notify = false;
		// first, let's see if there are any tracks to remove from the front
		// of the list, if we're farther in than we need to be.
		if (mPlayPos > 10) {
			// Trims the front so the current track ends up at position 8: with pos 12, slots 0 to
			// 3 are removed and removeTracks shifts pos to 8.
			removeTracks(0, mPlayPos - 9);
			notify = true;
		}
		// try to add enough tracks so the current track has 7 followers
		int needtoadd = 7 - (mPlayListLen - (mPlayPos < 0 ? -1 : mPlayPos));
		// len - pos counts the current track and those after it, with pos -1 counted as before the
		// start. The loop tops this up to 7: len 12 and pos 8 add 3 tracks, and an empty list with
		// pos -1 gets 6.
		for (int i = 0; i < needtoadd; i++) {
			// pick a random track that hasn't been played recently
			int lookback = mHistory.size();
			int idx;
			// Retries until the pick is not among the last lookback history entries, halving
			// lookback after each clash. With 8 entries it checks 8, 4, 2 and 1, and at 0 any pick
			// is accepted, so the loop ends even if every track is recent.
			while (true) {
				idx = rng.nextDifferent(mAutoShuffleList.length);
				boolean recentlyUsed = false;
				if (lookback != 0) {
					int histsize = mHistory.size();
					int count = lookback;
					if (histsize < lookback) {
						Log.d("PlaybackSvr", "lookback too big");
						count = histsize;
					}
					int maxidx = histsize - 1;
					for (int j = 0; j < count; j++) {
						if (((Integer) mHistory.get(maxidx - j)).intValue() == idx) {
							recentlyUsed = true;
							break;
						}
					}
				}
				if (!recentlyUsed) {
					break;
				}
				lookback /= 2;
			}
			// Each pick is recorded so that later picks avoid it; the oldest entry drops off
			// beyond MAX_HISTORY_SIZE.
			mHistory.add(idx);
			if (mHistory.size() > MAX_HISTORY_SIZE) {
				mHistory.remove(0);
			}
			ensurePlayListCapacity(mPlayListLen + 1);
			// A new local entry for the picked library id is appended at the end of the queue.
			songInfoMap.put(songIdCounter, new MusicSongInfo(0, mAutoShuffleList[idx], null, null, "", "", PanelSource.LOCAL));
			mPlayList[mPlayListLen++] = songIdCounter++;
			notify = true;
		}
		// queuechanged also makes notifyChange write a full save.
		if (notify) {
			notifyChange("com.evrevia.music.queuechanged");
		}
	}

	// 创建随机播放列表时，我们会收到保存状态的正常播放列表的副本
	private boolean makeAutoShuffleList() {
		// Collects every MediaStore row with is_music=1, in cursor order.
		ContentResolver res = getContentResolver();
		Cursor c = null;
		try {
			c = res.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "is_music=1", null,
					null);
			// An empty library returns false, and callers then fall back to SHUFFLE_NONE.
			if (c == null || c.getCount() == 0) {
				return false;
			}
			int len = c.getCount();
			long[] list = new long[len];
			for (int i = 0; i < len; i++) {
				c.moveToNext();
				list[i] = c.getLong(0);
			}
			mAutoShuffleList = list;
			return true;
		} catch (RuntimeException ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}

	private boolean isPodcastPlaying() {
		synchronized (this) {
			// Column 8 is is_podcast in mCursorCols; the check needs a local cursor, that is,
			// currentPath null.
			if (cursor != null && !cursor.isClosed() && currentPath == null && cursor.getInt(8) > 0) {
				return true;
			}
		}
		return false;
	}

	private long getBookmark() {
		synchronized (this) {
			if (cursor != null && !cursor.isClosed() && currentPath == null) {
				// Column 9 is the stored bookmark in milliseconds; 0 is returned when there is no
				// local cursor.
				return cursor.getLong(9);
			}
		}
		return 0L;
	}

	static Cursor queryTrackCursor(MediaPlaybackService service, long id) {
		return service.queryById(id);
	}

	private static Bitmap scaleBitmap(Bitmap bitmap) {
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float scale = 1.0F;
			int acWidth = width;
			int acHeight = height;
			// Halves both sides while each half is still at least 40 px. 320x240 becomes 160x120,
			// then 80x60, and stops because 30 < 40, giving a scale of 0.25.
			while (acWidth / 2 >= 40 && acHeight / 2 >= 40) {
				acWidth /= 2;
				acHeight /= 2;
				scale /= 2.0F;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			// The matrix does the scaling inside createBitmap; a null input or any exception
			// returns null.
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			return resizedBitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The argument is a map key taken from mPlayList, not a queue position; an unknown key returns
	 * null.
	 */
	public static MusicSongInfo getSongInfo(long pos) {
		return (MusicSongInfo) songInfoMap.get(pos);
	}

	private void appendQueueItem(int pos, StringBuilder q) {
		// Positions outside the filled part of the queue are only logged.
		if (pos >= 0 && pos < mPlayListLen) {
			MusicSongInfo songInfo = (MusicSongInfo) songInfoMap.get(mPlayList[pos]);
			if (songInfo != null) {
				if (songInfo.getType() == 0) {
					long n = songInfo.getAudioId();
					// A negative id is only logged and writes nothing, so that entry is absent
					// from the saved queue.
					if (n < 0L) {
						LogUtil.logDebugTagged("PlaybackSvr", "\u975e\u6cd5trackId",
								new Object[] { "info=" + songInfo });
					} else if (n != 0L) {
						// The id is written low nibble first: 300 (0x12C) becomes "*c21;", which
						// reloadQueue reads back.
						q.append('*');
						while (n != 0L) {
							int digit = (int) (n & 0xf);
							n >>>= 4;
							q.append(hexdigits[digit]);
						}
						q.append(";");
					} else {
						// 0 needs its own case because the digit loop writes nothing for it.
						q.append('*');
						q.append("0;");
					}
				} else if (songInfo.getType() == 1) {
					// Net fields follow fixed marker characters; a null net id, panel id or panel
					// name is appended as the text "null".
					q.append('@');
					q.append(songInfo.getPath());
					q.append('#');
					q.append(songInfo.getNetAudioId());
					q.append('!');
					q.append(songInfo.panelSource.name());
					q.append('(');
					q.append(songInfo.panelId);
					q.append(')');
					q.append(songInfo.panelName);
					q.append(";");
				}
			}
		} else {
			LogUtil.logDebugTagged("PlaybackSvr", "\u6570\u7ec4\u8d8a\u754c",
					new Object[] { "playlistLen=" + mPlayListLen, "pos=" + pos });
		}
	}

	static void onAudioFocusChange(MediaPlaybackService service, int focusChange) {
		// The codes are AudioManager's focus values named in the log lines: -3 is a transient loss
		// where ducking is allowed, -2 a transient loss, -1 a permanent loss and 1 a gain.
		switch (focusChange) {
		case -3:
			LogUtil.logError("PHONE_TAG",
					"\u58f0\u97f3\u7126\u70b9\u88ab\u6682\u65f6\u62a2\u5360, \u964d\u4f4e\u97f3\u91cf: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			// Cancels a pending message 6 and sends 5; the gain branch does the reverse, so
			// neither leaves the other's message pending.
			service.mFadeHandler.removeMessages(6);
			service.mFadeHandler.sendEmptyMessage(5);
			break;
		case -2:
			// Records whether music was on, so that the matching gain can resume it.
			service.mPausedByTransientLoss = service.isPlaying();
			LogUtil.logError("PHONE_TAG",
					"\u58f0\u97f3\u7126\u70b9\u88ab\u62a2\u5360, \u6682\u505c: AUDIOFOCUS_LOSS_TRANSIENT: mPausedByTransientLossOfFocus="
							+ service.mPausedByTransientLoss);
			service.pause();
			break;
		case -1:
			LogUtil.logError("PHONE_TAG", "\u58f0\u97f3\u7126\u70b9\u4e22\u5931.AudioFocus: received AUDIOFOCUS_LOSS");
			// A permanent loss also marks playback for resuming when focus returns.
			if (service.isPlaying()) {
				service.mPausedByTransientLoss = true;
			}
			service.pause();
			break;
		case 1: {
			boolean playing = service.isPlaying();
			AppLog.info("PHONE_TAG",
					"currentPlaying=" + playing + ", mPausedByTransientLossOfFocus=" + service.mPausedByTransientLoss);
			// Resumes only what a focus loss paused: the volume starts at 0 and needStart is set
			// before play().
			if (!playing && service.mPausedByTransientLoss) {
				LogUtil.logError("PHONE_TAG",
						"\u58f0\u97f3\u7126\u70b9\u91cd\u65b0\u83b7\u53d6, \u64ad\u653e: AUDIOFOCUS_GAIN: lastPlaying="
								+ service.lastPlaying);
				service.mPausedByTransientLoss = false;
				if (service.mPlayer != null) {
					service.mPlayer.setVolume(0.0F);
					service.mPlayer.needStart = true;
				}
				service.play();
				break;
			}
			LogUtil.logError("PHONE_TAG",
					"\u58f0\u97f3\u7126\u70b9\u91cd\u65b0\u83b7\u53d6, \u63d0\u9ad8\u97f3\u91cf: AUDIOFOCUS_GAIN: lastPlaying="
							+ service.lastPlaying);
			// Without a pending resume, the gain only swaps the messages back: remove 5, send 6.
			service.mFadeHandler.removeMessages(5);
			service.mFadeHandler.sendEmptyMessage(6);
			if (service.lastPlaying && service.mPlayer != null) {
				AppLog.errorTagged("PHONE_TAG",
						"\u4e0a\u6b21\u5728\u64ad\u653e, \u7ee7\u7eed\u64ad\u653e. doing nothing");
			}
			break;
		}
		default:
			LogUtil.logError("PHONE_TAG", "\u58f0\u97f3\u7126\u70b9-\u72b6\u6001-\u672a\u77e5");
			break;
		}
	}

	/**
	 * Response 1 lists the allowed values: attribute 2 (repeat) gets {1, 2, 3}, attribute 3
	 * (shuffle) gets {1, 2}, and anything else gets the one-byte values array.
	 */
	static void notifySupportedValues(MediaPlaybackService service, String action, byte attribute) {
		Intent intent = new Intent(action);
		intent.putExtra("Response", 1);
		intent.putExtra("Attribute", attribute);
		switch (attribute) {
		case 2:
			intent.putExtra("Values", service.repeatModeSettings);
			break;
		case 3:
			intent.putExtra("Values", service.shuffleModeSettings);
			break;
		default:
			Log.e("PlaybackSvr", "unsupported attribute" + attribute);
			intent.putExtra("Values", service.values);
			break;
		}
		service.sendBroadcast(intent);
	}

	static void notifyValueStrings(MediaPlaybackService service, String action, int attribute, byte[] valueIds) {
		Intent intent = new Intent(action);
		String[] valueStrings = new String[valueIds.length];
		intent.putExtra("Response", 3);
		intent.putExtra("Attribute", attribute);
		Log.e("PlaybackSvr", "attrib is " + attribute);
		String[] names = null;
		switch (attribute) {
		case 2:
			names = new String[] { "", service.getString(R.string.repeat_off_notif),
					service.getString(R.string.repeat_current_notif), service.getString(R.string.repeat_all_notif) };
			break;
		case 3:
			names = new String[] { "", service.getString(R.string.shuffle_off_notif),
					service.getString(R.string.shuffle_on_notif) };
			break;
		default:
			break;
		}
		// Each id indexes the names table, whose slot 0 is blank; for repeat, id 1 is off, 2 is
		// current and 3 is all. An id past the table, or any id for an unknown attribute, gives
		// "".
		for (int i = 0; i < valueIds.length; i++) {
			if (names != null && valueIds[i] < names.length) {
				valueStrings[i] = names[valueIds[i]];
			} else {
				Log.e("PlaybackSvr", "value id is" + valueIds[i] + "which is not supported");
				valueStrings[i] = "";
			}
		}
		intent.putExtra("ValueStrings", valueStrings);
		service.sendBroadcast(intent);
	}

	static void notifyAttributeStrings(MediaPlaybackService service, String action, byte[] attrIds) {
		String[] attrStrings = new String[attrIds.length];
		Intent intent = new Intent(action);
		intent.putExtra("Response", 2);
		// Ids index attStrs, so 2 is "Repeat Mode" and 3 is "Shuffle Mode"; ids past its end give
		// "".
		for (int i = 0; i < attrIds.length; i++) {
			if (attrIds[i] >= service.attStrs.length) {
				Log.e("PlaybackSvr", "attrib id is" + attrIds[i] + "which is not supported");
				attrStrings[i] = "";
			} else {
				attrStrings[i] = service.attStrs[attrIds[i]];
			}
		}
		intent.putExtra("AttributeStrings", attrStrings);
		service.sendBroadcast(intent);
	}

	static void setAttributeValues(MediaPlaybackService service, byte[] pairs) {
		// Bytes arrive as attribute/value pairs, so i advances by 2 and a trailing odd byte is
		// ignored. For example, {2, 3, 3, 2} sets repeat mode 2 and shuffle mode 1.
		for (int i = 0; i < pairs.length - 1; i += 2) {
			byte attribute = pairs[i];
			byte value = pairs[i + 1];
			switch (attribute) {
			case 2: {
				byte index;
				// Only values 1 to 3 pass (index 0 to 2); they map to repeat modes 0, 1 and 2, and
				// other values change nothing.
				if (value != 0 && (index = (byte) (value - 1)) >= 0 && index <= 2) {
					int mode;
					switch (value) {
					case 1:
						mode = 0;
						break;
					case 2:
						mode = 1;
						break;
					case 3:
					case 4:
						mode = 2;
						break;
					default:
						mode = 0;
						break;
					}
					service.setRepeatMode(mode);
				}
				break;
			}
			case 3: {
				byte index;
				// Shuffle value 1 maps to 0, and 2 or 3 map to 1, so this path never selects
				// SHUFFLE_AUTO.
				if (value != 0 && (index = (byte) (value - 1)) >= 0 && index <= 2) {
					int mode;
					switch (value) {
					case 1:
						mode = 0;
						break;
					case 2:
					case 3:
						mode = 1;
						break;
					default:
						mode = 0;
						break;
					}
					service.setShuffleMode(mode);
				}
				break;
			}
			default:
				Log.e("PlaybackSvr", "Unknown attribute" + attribute);
				break;
			}
		}
	}

	/**
	 * Reverse of the mapping in setAttributeValues; both SHUFFLE_NORMAL and SHUFFLE_AUTO report 2. The
	 * array is sized for every attr, so unknown attributes leave zero pairs at its end.
	 */
	final void notifyAttributeValues(String action, byte[] attrs, int response) {
		Intent intent = new Intent(action);
		intent.putExtra("Response", response);
		byte[] pairs = new byte[attrs.length * 2];
		for (int i = 0; i < attrs.length * 2; i++) {
			pairs[i] = 0;
		}
		int index = 0;
		// index moves only for known attributes, so their pairs are packed at the front. With
		// attrs {2, 3, 9}, repeat mode 2 and shuffle mode 1, the result is {2, 3, 3, 2, 0, 0}.
		for (int i = 0; i < attrs.length; i++) {
			switch (attrs[i]) {
			case 2: {
				pairs[index] = attrs[i];
				int value;
				switch (mRepeatMode) {
				case 0:
					value = 1;
					break;
				case 1:
					value = 2;
					break;
				case 2:
					value = 3;
					break;
				default:
					value = 1;
					break;
				}
				pairs[index + 1] = (byte) value;
				index += 2;
				break;
			}
			case 3: {
				pairs[index] = attrs[i];
				int value;
				switch (mShuffleMode) {
				case 0:
					value = 1;
					break;
				case 1:
					value = 2;
					break;
				case 2:
					value = 2;
					break;
				default:
					value = 1;
					break;
				}
				pairs[index + 1] = (byte) value;
				index += 2;
				break;
			}
			default:
				Log.e("PlaybackSvr", "Unknown attribute" + attrs[i]);
				break;
			}
		}
		intent.putExtra("AttribValuePairs", pairs);
		sendBroadcast(intent);
	}

	/**
	 * Replaces the queue (position -1) with new local entries, one fresh map key per id; older map
	 * entries stay in the map.
	 */
	private void addLocalAudio(long[] list) {
		if (list != null) {
			LogUtil.logDebugTagged("PlaybackSvr", "check", new Object[] { "addLocalAudio", "position=-1" });
			long[] ids = new long[list.length];
			LogUtil.logDebugTagged("PlaybackSvr", "here load some local songs", new Object[] { "len=" + ids.length });
			for (int i = 0; i < list.length; i++) {
				MusicSongInfo songInfo = new MusicSongInfo(0, list[i], null, null, "", "", PanelSource.LOCAL);
				songInfoMap.put(songIdCounter, songInfo);
				ids[i] = songIdCounter;
				songIdCounter++;
			}
			addToPlayList(ids, -1);
		}
	}

	/**
	 * The same as addLocalAudio but for paths: type 1 entries with no net id, replacing the queue.
	 */
	private void addNetAudio(String[] list) {
		if (list != null) {
			long[] ids = new long[list.length];
			LogUtil.logDebugTagged("PlaybackSvr", "here load some null musicId songs",
					new Object[] { "len=" + ids.length });
			for (int i = 0; i < list.length; i++) {
				MusicSongInfo songInfo = new MusicSongInfo(1, -1L, list[i], null, "", "", PanelSource.HISTORY);
				songInfoMap.put(songIdCounter, songInfo);
				ids[i] = songIdCounter;
				songIdCounter++;
			}
			addToPlayList(ids, -1);
		}
	}

	static Cursor queryNetCursor(MediaPlaybackService service, String id) {
		return service.getNetCursor(id);
	}

	/**
	 * Response 4 reports the current repeat and shuffle values.
	 */
	static void notifyCurrentValues(MediaPlaybackService service, String action, byte[] attrs) {
		service.notifyAttributeValues(action, attrs, 4);
	}

	final void notifyChange(String what) {
		if (AppLocal.flagO) {
			// Index 2 of the trace is the caller's caller; it is logged only when AppLocal.flagO
			// is set.
			StackTraceElement cause = new Throwable().getStackTrace()[2];
			AppLog.info("PlaybackSvr",
					String.format("notifyChange(%5s): cause q change!!!\r\nby-%s", what,
							String.format("caller=%s[%4d]%s", cause.getClassName(),
									Integer.valueOf(cause.getLineNumber()), cause.getMethodName())));
		}
		// The intent carries a snapshot of the current song and state, with each getter read at
		// send time.
		Intent intent = new Intent(what);
		intent.putExtra("id", Long.valueOf(getCurrentSongId()));
		intent.putExtra("artist", getArtist());
		intent.putExtra("album", getAlbum());
		intent.putExtra("track", getTitle());
		intent.putExtra("playing", isPlaying());
		intent.putExtra("albumid", getAlbumId());
		intent.putExtra("netsongid", getNetId());
		intent.putExtra("innerstate", getPlayerState());
		intent.putExtra("path", fileToPlay);
		sendBroadcast(intent);

		if (!what.equals("com.evrevia.music.playstatechanged")) {
			what.equals("com.evrevia.music.metachanged");
		}

		// A queue change saves the whole queue; other notices save only position, seek point and
		// modes.
		if (what.equals("com.evrevia.music.queuechanged")) {
			saveQueue(true);
		} else {
			saveQueue(false);
		}

		// Share this notification directly with our widgets
		mWidgetProvider.notifyWidgets(this, what);
	}

	final void configDesktopLrc(boolean locked) {
		if (lrcLayoutParams == null) {
			lrcLayoutParams = new WindowManager.LayoutParams();
		}
		// x is fixed at 0, and y comes from the saved "desktop_lrc_ypos", defaulting to the
		// status-bar height so the window starts just below the bar.
		lrcLayoutParams.x = 0;
		lrcLayoutParams.y = com.evrevia.music.util.MusicUtils.getPreference(getBaseContext(), "desktop_lrc_ypos",
				getStatusBarHeight());
		AppLog.errorTagged("desktop_lrc", "ConfigY: " + lrcLayoutParams.y);
		lrcLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		lrcLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lrcLayoutParams.format = PixelFormat.RGBA_8888;
		boolean isHaveJoined = desktopLrcAdded;
		// Type and flags are changed only while the view is detached. It is re-added through
		// lrcHandler while this app's activity is on top, else straight away.
		if (desktopLrcAdded) {
			AppLog.debugTagged("desktop_lrc",
					"\u91cd\u65b0\u914d\u7f6eDesktopLrc\u7a97\u53e3\u53c2\u6570-\u79fb\u9664\u539f\u6765\u7a97\u53e3");
			windowManager.removeView(desktopLyricView);
			desktopLrcAdded = false;
		}
		// Locked means a system overlay that takes no touches; unlocked means a phone-type window
		// that takes touches but not focus.
		if (locked) {
			// 锁定时歌词窗口不接收触摸
			lrcLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			lrcLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		} else {
			lrcLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			lrcLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}

		// The view's own touch listener is attached only when unlocked, so it handles touches only
		// then.
		desktopLyricView.setFocusable(!locked);
		desktopLyricView.setFocusableInTouchMode(!locked);
		desktopLyricView.setOnTouchListener(locked ? null : desktopLyricView);
		desktopLyricView.hideCloseButton();
		// Only a view that was attached on entry is added back; a detached one stays detached.
		if (isHaveJoined) {
			AppLog.debugTagged("desktop_lrc",
					"\u91cd\u65b0\u914d\u7f6eDesktopLrc\u7a97\u53e3\u53c2\u6570-\u6062\u590d\u6dfb\u52a0\u7a97\u53e3");
			if (isAppOnTop()) {
				lrcHandler.sendEmptyMessage(ADD_DESKTOP_VIEW);
			} else {
				new Handler(getMainLooper()).post(new AddViewRunnable(this));
			}
		}
	}

	private int removeTracksInternal(int first, int last) {
		synchronized (this) {
			// last < first removes nothing; otherwise the range is clamped to the filled queue.
			if (last < first) {
				return 0;
			}
			if (first < 0) {
				first = 0;
			}
			if (last >= mPlayListLen) {
				last = mPlayListLen - 1;
			}

			boolean gotonext = false;
			// If the current song is removed, the position moves to the first slot after the gap;
			// a position after the gap shifts down. With len 10, pos 5 and removal of 2 to 4, pos
			// becomes 2 and len 7.
			if (first <= mPlayPos && mPlayPos <= last) {
				mPlayPos = first;
				gotonext = true;
			} else if (mPlayPos > last) {
				mPlayPos -= last - first + 1;
			}
			int num = mPlayListLen - last - 1;
			// Moves the tail left over the gap from front to back; each source lies right of its
			// target, so no slot is overwritten before it is read.
			for (int i = 0; i < num; i++) {
				mPlayList[first + i] = mPlayList[last + 1 + i];
			}
			mPlayListLen -= last - first + 1;

			if (gotonext) {
				// Removing the last song stops fully, drops the notification and sets the position
				// to -1.
				if (mPlayListLen == 0) {
					resetPlayState(true);
					mPlayPos = -1;
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				} else {
					// A gap at the end wraps the position to 0; the new song plays only if the old
					// one was playing.
					if (mPlayPos >= mPlayListLen) {
						mPlayPos = 0;
					}
					boolean wasPlaying = isPlaying();
					resetPlayState(false);
					openCurrentAndNext();
					if (wasPlaying) {
						play();
					}
				}
				notifyChange("com.evrevia.music.metachanged");
			}
			// Returns the count after clamping, so removing 2 to 4 returns 3.
			return last - first + 1;
		}
	}

	private Cursor getNetCursor(String id) {
		// Looks up the app's net-audio provider by audio_id and returns a cursor on its first row,
		// or null if there is none.
		Cursor c = getContentResolver().query(Uri.parse("content://evrevia.music/netaudio"), netColumns,
				"audio_id= ?", new String[] { id }, null);
		if (c != null && !c.moveToFirst()) {
			c.close();
			return null;
		}
		return c;
	}

	public static void resetStatics() {
	}

	static void broadcastChange(MediaPlaybackService service, String what) {
		service.notifyChange(what);
	}

	private void saveQueue(boolean full) {
		if (AppLocal.flagO) {
			StackTraceElement cause = new Throwable().getStackTrace()[1];
			String methodMore = String.format("caller=%s[%4d]%s", cause.getClassName(),
					Integer.valueOf(cause.getLineNumber()), cause.getMethodName());
			LogUtil.logDebugTagged("PlaybackSvr", "saveQueue begin", new Object[] { "full=" + full, methodMore });
		}
		// Leaves all saved values untouched while saving is disabled.
		if (!queueSaveEnabled) {
			return;
		}
		SharedPreferences.Editor ed = prefs.edit();
		StringBuilder q = new StringBuilder();

		// The current playlist is saved as a list of "reverse hexadecimal"
		// numbers for local songs, net songs are saved with their path and extra fields.
		if (full) {
			// Each filled slot is encoded by appendQueueItem; entries it rejects are simply left
			// out.
			int len = mPlayListLen;
			for (int i = 0; i < len; i++) {
				appendQueueItem(i, q);
			}
			// An empty queue string is written only when queueDirty is set after removals, so an
			// empty queue at startup does not overwrite a saved one.
			if (queueDirty || !TextUtils.isEmpty(q.toString())) {
				// only save the playlist if necessary
				ed.putString("queue", q.toString());
				queueDirty = false;
			}
			ed.putInt("cardid", cardId);
			if (mShuffleMode != SHUFFLE_NONE) {
				// we can also save the shuffle/history list, but only if
				// shuffle is enabled
				len = mHistory.size();
				q.setLength(0);
				// Positions are written low nibble first like the queue ids: 26 becomes "a1;" and
				// 0 becomes "0;".
				for (int i = 0; i < len; i++) {
					int n = ((Integer) mHistory.get(i));
					if (n == 0) {
						q.append("0;");
					} else {
						while (n != 0) {
							int digit = (n & 0xf);
							n >>>= 4;
							q.append(hexdigits[digit]);
						}
						q.append(";");
					}
				}
				ed.putString("history", q.toString());
			}
		}
		// Written on every save, full or not; the seek position is written only while the player
		// is initialized.
		ed.putInt("curpos", mPlayPos);
		if (mPlayer != null && mPlayer.isInitialized()) {
			ed.putLong("seekpos", mPlayer.getPosition());
		}
		ed.putInt("repeatmode", mRepeatMode);
		ed.putInt("shufflemode", mShuffleMode);
		com.evrevia.music.lyric.PrefsCompat.applyEditor(ed);
	}

	public static void clearStatics() {
	}

	static void notifyAttributes(MediaPlaybackService service, String action) {
		Intent intent = new Intent(action);
		// Response 0 lists the supported attribute ids from attIds.
		intent.putExtra("Response", 0);
		intent.putExtra("Attributes", service.attIds);
		Log.e("PlaybackSvr", "notifying attributes");
		service.sendBroadcast(intent);
	}

	private void resetPlayState(boolean removeStatusIcon) {
		if (AppLocal.flagO) {
			StackTraceElement cause = new Throwable().getStackTrace()[2];
			String methodMore = String.format("caller=%s[%4d]%s", cause.getClassName(),
					Integer.valueOf(cause.getLineNumber()), cause.getMethodName());
			LogUtil.logDebugTagged("PlaybackSvr", "reset all state flags here",
					new Object[] { "remove_status_icon = " + removeStatusIcon, "==>" + methodMore });
		}
		// Cancels every pending message on mNotifyHandler, including one sent by play().
		mNotifyHandler.removeCallbacksAndMessages(null);
		// Resets the player only when it holds a source.
		if (mPlayer.isInitialized()) {
			LogUtil.logDebugTagged("PlaybackSvr", "player is inited, but going to stop!!!", new Object[0]);
			mPlayer.reset();
		}
		LogUtil.logError("PlaybackSvr", "when will we continue");
		fileToPlay = null;
		if (cursor != null) {
			cursor.close();
			cursor = null;
			AppLog.info("PlaybackSvr", "reset the cursor");
		}

		// true is a full stop: the idle timer is armed, the notification removed and the playing
		// flag cleared. false is used between songs: the notification stays and the flag is left
		// as it was.
		if (removeStatusIcon) {
			gotoIdleState();
		} else {
			AppLog.debugTagged("PlaybackSvr", "going to stop foreground(false)");
			stopForeground(false);
		}
		if (removeStatusIcon) {
			AppLog.info("PlaybackSvr", "mIsSupposedToBePlaying set to false");
			mIsSupposedToBePlaying = false;
		}
	}

	private int getNextPosition(boolean force) {
		LogUtil.logError("PlaybackSvr", "get next pos: " + force);
		if (mShuffleMode == SHUFFLE_NORMAL) {
			AppLog.debug("getNextPosition SHUFFLE_NORMAL ");
			// Pick random next track from the not-yet-played ones

			// Store the current file in the history, but keep the history at a
			// reasonable size
			if (mPlayPos >= 0) {
				// The current position goes into history before the pick, so it is excluded;
				// history keeps at most 100 entries.
				mHistory.add(mPlayPos);
			}
			if (mHistory.size() > MAX_HISTORY_SIZE) {
				mHistory.removeElementAt(0);
			}

			int numTracks = mPlayListLen;
			int[] tracks = new int[numTracks];
			for (int i = 0; i < numTracks; i++) {
				tracks[i] = i;
			}

			int numHistory = mHistory.size();
			int numUnplayed = numTracks;
			// Marks played positions with -1. Positions past the list end, left over from a longer
			// list, are ignored, and duplicates are counted once.
			for (int i = 0; i < numHistory; i++) {
				int idx = ((Integer) mHistory.get(i)).intValue();
				if (idx < numTracks && tracks[idx] >= 0) {
					numUnplayed--;
					tracks[idx] = -1;
				}
			}

			// If we're not repeating, and there are no tracks left, we're done
			if (numUnplayed <= 0) {
				// When every track has been played, this returns -1 unless repeating all or
				// forced; otherwise every track becomes eligible again, including the current one.
				if (mRepeatMode != REPEAT_ALL && !force) {
					AppLog.info("PlaybackSvr", "all done, return -1");
					return -1;
				}

				// 如果所有的曲目都已经播放过了，就重新从全部曲目中选择
				for (int i = 0; i < numTracks; i++) {
					tracks[i] = i;
				}
				numUnplayed = numTracks;
			}

			// 在未播放的曲目中，计算出我们想要播放的曲目
			int skip = rng.nextDifferent(numUnplayed);

			// 遍历索引，只计算未播放的索引，直到跳过了那么多次
			int trackNum = -1;
			// Walks to the skip-th unplayed slot, counting from 0. With 5 tracks, history {1, 3}
			// and skip 1, it passes 0, steps over 1 and stops at 2.
			do {
				trackNum++;
			} while (tracks[trackNum] < 0 || --skip >= 0);
			AppLog.info("PlaybackSvr", "return " + trackNum);
			return trackNum;

		} else if (mShuffleMode == SHUFFLE_AUTO) {
			AppLog.debug("getNextPosition SHUFFLE_AUTO ");
			// The top-up leaves at least 7 slots from the position on, so the following slot
			// exists.
			doAutoShuffleUpdate();
			AppLog.info("PlaybackSvr", "all done, return " + (mPlayPos + 1));
			return mPlayPos + 1;
		} else {
			AppLog.debug("getNextPosition SHUFFLE_NONE ");
			// 普通模式
			if (mPlayPos >= mPlayListLen - 1) {
				// 循环所有节目时，我们回到0
				if (mRepeatMode == REPEAT_NONE && !force) {
					AppLog.info("PlaybackSvr", "all done, return -1");
					return -1;
				} else if (mRepeatMode != REPEAT_ALL && !force) {
					AppLog.info("PlaybackSvr", "other mode, return -1");
					return -1;
				}
				// Forced or REPEAT_ALL at the last slot wraps to 0; with len 5 and pos 4,
				// REPEAT_CURRENT without force returns -1 above.
				AppLog.info("PlaybackSvr", "repeat all, return 0");
				return 0;
			} else {
				AppLog.info("PlaybackSvr", "normal order, return " + (mPlayPos + 1));
				return mPlayPos + 1;
			}
		}
	}

	private Cursor queryById(long id) {
		String idString = String.valueOf(id);
		// The id is concatenated into the selection; the cursor comes back on its first row, or
		// null when no row matches.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols,
				"_id=" + idString, null, null);
		if (cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			cursor = null;
		}
		return cursor;
	}

	/**
	 * Wraps each MediaStore id in a new HISTORY-sourced local entry, then lets enqueue place it
	 * and maybe play it.
	 */
	final void enqueueLocalAudio(long[] list, int action) {
		LogUtil.logDebugTagged("PlaybackSvr", "check", new Object[] { "enqueueLocalAudio", "action=" + action });
		long[] ids = new long[list.length];
		LogUtil.logError("PlaybackSvr", "here load some null musicId songs", "len=" + ids.length);
		for (int i = 0; i < list.length; i++) {
			MusicSongInfo songInfo = new MusicSongInfo(0, list[i], null, null, "", "", PanelSource.HISTORY);
			songInfoMap.put(songIdCounter, songInfo);
			ids[i] = songIdCounter;
			songIdCounter++;
		}
		enqueue(ids, action);
	}

	public static int getPlayPos() {
		// Uses the static lock, not the service's monitor.
		synchronized (lock) {
			return mPlayPos;
		}
	}

	private void addToPlayList(long[] list, int position) {
		int addlen = list.length;
		// A negative position replaces the queue: the length drops to 0 before inserting, so the
		// old slots are overwritten.
		if (position < 0) {
			// overwrite
			mPlayListLen = 0;
			position = 0;
		}
		ensurePlayListCapacity(mPlayListLen + addlen);
		// Any position past the end appends; enqueue passes Integer.MAX_VALUE to get this.
		if (position > mPlayListLen) {
			position = mPlayListLen;
		}
		// move part of list after insertion point
		int tailsize = mPlayListLen - position;
		// The tail is copied from its last element backwards, so overlapping slots are read before
		// they are written. Inserting 2 items at position 1 of [a, b, c] gives [a, _, _, b, c].
		for (int i = tailsize; i > 0; i--) {
			mPlayList[position + addlen + i - 1] = mPlayList[position + i - 1];
		}
		// copy list into playlist
		for (int i = 0; i < addlen; i++) {
			mPlayList[position + i] = list[i];
		}
		mPlayListLen += addlen;
		// Reached only when an empty list replaces the queue: the cursor is dropped and listeners
		// are told the song is gone.
		if (mPlayListLen == 0) {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
			notifyChange("com.evrevia.music.metachanged");
		}
	}

	public static long getCurrentId() {
		synchronized (lock) {
			// Returns the MediaStore id only for a local entry at the current position, otherwise
			// -1; any exception while reading also gives -1.
			if (mPlayPos >= 0 && mPlayList != null && mPlayList.length > mPlayPos) {
				long songId = mPlayList[mPlayPos];
				if (songInfoMap == null || songInfoMap.size() <= songId) {
					return -1L;
				}
				try {
					MusicSongInfo songInfo = (MusicSongInfo) songInfoMap.get(songId);
					if (songInfo != null && songInfo.getType() == 0) {
						return songInfo.getAudioId();
					}
				} catch (Exception e) {
				}
			}
			return -1L;
		}
	}

	private void postToast(int id) {
		// Toasts have to be shown on the main thread, so the work goes through mUiHandler, which
		// was created with the service.
		mUiHandler.post(new ToastRunnable3(this, id));
	}

	private static void ensurePlayListCapacity(int size) {
		// Grows to twice the requested size, so asking for 5 slots gives an array of 10 with the
		// old contents copied; an array already large enough is kept.
		if (mPlayList == null || size > mPlayList.length) {
			// reallocate at 2x requested size so we don't
			// need to grow and copy the array for every
			// insert
			long[] newlist = new long[size * 2];
			int len = mPlayList != null ? mPlayList.length : mPlayListLen;
			for (int i = 0; i < len; i++) {
				newlist[i] = mPlayList[i];
			}
			mPlayList = newlist;
		}
	}

	static void updateNotification(MediaPlaybackService service) {
		AppLog.debugTagged("NotificationTag",
				"chk: isPlaying=" + service.isPlaying() + ", isPlayingStatu=" + service.isPlayerPlaying());
		// Widgets are refreshed with metachanged on each notification update.
		service.mWidgetProvider.notifyWidgets(service, "com.evrevia.music.metachanged");
		boolean playing = service.isPlaying();
		// The RemoteViews and notification are built once; later calls change the image, texts and
		// button icon in place and post the notification again.
		if (service.notification == null) {
			AppLog.debugTagged("NotificationTag", "\u66f4\u65b0\u901a\u77e5\u680f: \u91cd\u65b0\u521b\u5efa");
			RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.statusbar);
			Bitmap albumArt = com.evrevia.music.util.MusicUtils.getPlayingAlbumArt();
			// Uses the default album drawable when there is no art or the queue is empty; getQueue
			// also trims mPlayList to mPlayListLen.
			Bitmap icon = scaleBitmap(albumArt == null || service.getQueue() == null || service.getQueue().length <= 0
					? BitmapFactory.decodeResource(service.getResources(), R.drawable.new_ic_defualt_album)
					: albumArt);
			AppLog.errorTagged("NotificationTag", "\u89e3\u7801\u540e0: bm null = " + (icon == null));
			views.setImageViewBitmap(R.id.icon, icon);
			String artist = service.getArtist();
			// A null or "<unknown>" artist is shown as the localized unknown-artist text.
			views.setTextViewText(R.id.artistname, artist == null || artist.equals("<unknown>")
					? service.getString(R.string.unknown_artist_name) : artist);
			views.setTextViewText(R.id.trackname, service.getTitle());
			views.setImageViewResource(R.id.pause_statusbar,
					playing ? R.drawable.btn_mini_player_pause : R.drawable.btn_mini_player_play);
			// One Intent is reused with three actions; since the PendingIntents differ by action,
			// they remain three separate broadcasts.
			Intent intent = new Intent();
			intent.setAction("com.evrevia.music.musicservicecommand.togglepause");
			views.setOnClickPendingIntent(R.id.pause_statusbar,
					PendingIntent.getBroadcast(service.getApplicationContext(), 0, intent, 0));
			intent.setAction("com.evrevia.music.musicservicecommand.previous");
			views.setOnClickPendingIntent(R.id.prev_statusbar,
					PendingIntent.getBroadcast(service.getApplicationContext(), 0, intent, 0));
			intent.setAction("com.evrevia.music.musicservicecommand.next");
			views.setOnClickPendingIntent(R.id.next_statusbar,
					PendingIntent.getBroadcast(service.getApplicationContext(), 0, intent, 0));
			service.notification = new Notification();
			// Tapping the notification opens the package's StartActivity as a launcher entry.
			ComponentName name = new ComponentName(service.getPackageName(),
					service.getPackageName() + ".StartActivity");
			Intent launchIntent = new Intent("android.intent.action.MAIN");
			launchIntent.addFlags(270532608);
			launchIntent.addCategory("android.intent.category.LAUNCHER");
			launchIntent.setComponent(name);
			service.notification.contentView = views;
			service.notification.icon = AppLocal.notificationIcon;
			service.notification.contentIntent = PendingIntent.getActivity(service, 0, launchIntent, 0);
		} else {
			AppLog.debugTagged("NotificationTag", "\u66f4\u65b0\u901a\u77e5\u680f: \u975e\u91cd\u65b0\u521b\u5efa, ");
			RemoteViews contentView = service.notification.contentView;
			Bitmap albumArt = com.evrevia.music.util.MusicUtils.getPlayingAlbumArt();
			Bitmap icon = scaleBitmap(albumArt == null || service.getQueue() == null || service.getQueue().length <= 0
					? BitmapFactory.decodeResource(service.getResources(), R.drawable.new_ic_defualt_album)
					: albumArt);
			AppLog.errorTagged("NotificationTag", "\u89e3\u7801\u540e1: bm null = " + (icon == null));
			contentView.setImageViewBitmap(R.id.icon, icon);
			String artist = service.getArtist();
			contentView.setTextViewText(R.id.artistname, artist == null || artist.equals("<unknown>")
					? service.getString(R.string.unknown_artist_name) : artist);
			contentView.setTextViewText(R.id.trackname, service.getTitle());
			contentView.setImageViewResource(R.id.pause_statusbar,
					!playing ? R.drawable.btn_mini_player_play : R.drawable.btn_mini_player_pause);
		}
		// Id 1 is reused, so each call replaces the same notification and keeps the service in the
		// foreground.
		service.startForeground(1, service.notification);
	}

	static void clearPausedByTransientLoss(MediaPlaybackService service) {
		service.mPausedByTransientLoss = false;
	}

	static void resetPlayStateAndIcon(MediaPlaybackService service) {
		service.resetPlayState(true);
	}

	static void gotoIdleStateSoon(MediaPlaybackService service) {
		// Like gotoIdleState, except the idle message fires after 100 ms.
		AppLog.info("PlaybackSvr", "gotoIdleState, delay=100");
		service.mIdleHandler.removeCallbacksAndMessages(null);
		Message msg = service.mIdleHandler.obtainMessage();
		service.mIdleHandler.sendMessageDelayed(msg, 100L);
		service.stopForeground(true);
	}

	public final String getNetId() {
		synchronized (this) {
			// With no open cursor, the id comes from MusicUtils' current track, with null stored
			// back as "". A net cursor (currentPath set) gives its audio_id, and a local cursor
			// falls through to the current track again.
			if ((cursor == null || cursor.isClosed())
					&& com.evrevia.music.util.MusicUtils.getCurrentTrack() != null) {
				if (com.evrevia.music.util.MusicUtils.getCurrentTrack().netId == null) {
					com.evrevia.music.util.MusicUtils.getCurrentTrack().netId = "";
				}
				return com.evrevia.music.util.MusicUtils.getCurrentTrack().netId;
			}
			if (currentPath != null) {
				return cursor.getString(cursor.getColumnIndexOrThrow("audio_id"));
			}
		}
		if (com.evrevia.music.util.MusicUtils.getCurrentTrack() != null) {
			if (com.evrevia.music.util.MusicUtils.getCurrentTrack().netId == null) {
				com.evrevia.music.util.MusicUtils.getCurrentTrack().netId = "";
			}
			return com.evrevia.music.util.MusicUtils.getCurrentTrack().netId;
		}
		return null;
	}

	public final long duration() {
		// -1 while the player holds no source.
		return mPlayer != null && mPlayer.isInitialized() ? mPlayer.getDuration() : -1L;
	}

	public final long position() {
		return mPlayer != null && mPlayer.isInitialized() ? mPlayer.getPosition() : -1L;
	}

	public final int getAudioSessionId() {
		synchronized (this) {
			return mPlayer != null ? mPlayer.getAudioSessionId() : -1;
		}
	}

	public final void updateDesktopLrc() {
		AppLog.debugTagged("DesktopLyricView", "updateDesktopLrc: mDesktopLrcAdded=" + desktopLrcAdded);
		// Only an attached view gets a layout update.
		if (desktopLrcAdded) {
			windowManager.updateViewLayout(desktopLyricView, lrcLayoutParams);
		}
	}

	public final void updateDesktopLrcYPos(int y) {
		AppLog.debugTagged("DesktopLyricView", "updateDesktopLrcYPos");
		// The y value is saved so that configDesktopLrc uses it next time.
		lrcLayoutParams.y = y;
		com.evrevia.music.util.MusicUtils.putPreference(this, "desktop_lrc_ypos", y);
		if (desktopLrcAdded) {
			windowManager.updateViewLayout(desktopLyricView, lrcLayoutParams);
		}
	}

	public final void moveQueueItem(int index1, int index2) {
		LogUtil.logError("PlaybackSvr", "moveQueueItem", "from=" + index1, "to=" + index2);
		synchronized (this) {
			// Indexes past the end clamp to the last slot; when both indexes are equal, only the
			// broadcast happens.
			if (index1 >= mPlayListLen) {
				index1 = mPlayListLen - 1;
			}
			if (index2 >= mPlayListLen) {
				index2 = mPlayListLen - 1;
			}
			// Moving down shifts the items in between left by one: moving 1 to 4 sends the old 2
			// to 4 into 1 to 3. The position follows the moved song (1 becomes 4) or shifts by one
			// (3 becomes 2).
			if (index1 < index2) {
				long tmp = mPlayList[index1];
				for (int i = index1; i < index2; i++) {
					mPlayList[i] = mPlayList[i + 1];
				}
				mPlayList[index2] = tmp;
				if (mPlayPos == index1) {
					mPlayPos = index2;
				} else if (mPlayPos >= index1 && mPlayPos <= index2) {
					mPlayPos--;
				}
			} else if (index2 < index1) {
				// Moving up is the mirror case: the items in between shift right, and a position
				// inside the range moves up by one.
				long tmp = mPlayList[index1];
				for (int i = index1; i > index2; i--) {
					mPlayList[i] = mPlayList[i - 1];
				}
				mPlayList[index2] = tmp;
				if (mPlayPos == index1) {
					mPlayPos = index2;
				} else if (mPlayPos >= index2 && mPlayPos <= index1) {
					mPlayPos++;
				}
			}
			notifyChange("com.evrevia.music.queuechanged");
		}
	}

	public final void enqueueLocalAsync(long id, int action) {
		LogUtil.logDebugTagged("PlaybackSvr", "check!!!",
				new Object[] { "enqueueLocalAsync", "list=" + id + ", action=" + action });
		// Message 13 carries the id in obj and the action in arg1 to the worker thread.
		Message message = mPlayerHandler.obtainMessage(13);
		message.obj = id;
		message.arg1 = action;
		mPlayerHandler.sendMessage(message);
	}

	public final void enqueueNetAsync(String path, String netId, String panelId, String panelName,
			String panelSource, int action) {
		LogUtil.logDebugTagged("PlaybackSvr", "check!!!",
				new Object[] { "enqueueNetAsync",
						String.format("list=%s, netId=%s, srcId=%s, srcName=%s, src=%s, action=%d", path, netId,
								panelId, panelName, panelSource, Integer.valueOf(action)) });
		// Action 1 asks for the song to start once it is ready; this is set before the message is
		// queued.
		if (mPlayer != null) {
			mPlayer.needStart = action == 1;
		}
		Message message = mPlayerHandler.obtainMessage(15);
		if (message == null) {
			message = new Message();
		}
		message.obj = new String[] { path, netId, panelId, panelName, panelSource };
		message.arg1 = action;
		mPlayerHandler.sendMessage(message);
	}

	public final void gotoNext(boolean force) {
		synchronized (this) {
			if (mPlayListLen <= 0) {
				AppLog.debugTagged("PlaybackSvr", "No play queue");
			} else {
				LogUtil.logError("PlaybackSvr", "\u4e0b\u4e00\u66f2: innerState=" + getPlayerState());
				LogUtil.logError("PlaybackSvr", "gotoNext:" + force);
				int pos = getNextPosition(force);
				AppLog.debug("gotoNext pos " + pos);
				// -1 means the list ended without repeat: playback state goes off and the idle
				// stop is armed.
				if (pos < 0) {
					gotoIdleState();
					AppLog.info("PlaybackSvr", "mIsSupposedToBePlaying = " + mIsSupposedToBePlaying + ", return");
					if (mIsSupposedToBePlaying) {
						mIsSupposedToBePlaying = false;
						notifyChange("com.evrevia.music.playstatechanged");
						AppLog.info("NotificationTag", "\u4e0b\u4e00\u66f2");
						scheduleNotificationUpdate();
					}
				} else {
					AppLog.errorTagged("PlaybackSvr", "however play next: " + pos);
					// saveBookmarkIfNeeded still reads the previous song's cursor and the player
					// position, because the new entry opens only after it.
					mPlayPos = pos;
					saveBookmarkIfNeeded();
					mPlayPos = pos;
					com.evrevia.music.util.MusicUtils.markSwitchSource(this, "svr");
					openCurrentAndNext();
					play();
					notifyChange("com.evrevia.music.metachanged");
				}
			}
		}
	}

	public final void enqueueAsync(long[] list, int action) {
		LogUtil.logDebugTagged("PlaybackSvr", "check", new Object[] { "enqueueAsync, act=" + action });
		Message message = mPlayerHandler.obtainMessage(12);
		message.obj = list;
		message.arg1 = action;
		mPlayerHandler.sendMessage(message);
	}

	public final void enqueueInfosAsync(MusicSongInfo[] infos) {
		// Pending message 14 is removed first, so only the newest list is applied.
		mPlayerHandler.removeMessages(14);
		Message message = mPlayerHandler.obtainMessage(14);
		message.obj = infos;
		mPlayerHandler.sendMessage(message);
	}

	public final void openAsync(String[] list, int position) {
		AppLog.info("PlaybackSvr", "openAsync(String-list, position=" + position + ")");
		// Pending message 11 is removed first, so only the latest open request is handled.
		mPlayerHandler.removeMessages(11);
		Message message = mPlayerHandler.obtainMessage(11);
		message.obj = list;
		message.arg1 = position;
		mPlayerHandler.sendMessage(message);
	}

	public final boolean open(String path) {
		String[] selectionArgs = null;
		com.evrevia.music.util.AppLog2.infoWithTag("shiting", "public boolean open(String path) {");
		LogUtil.logDebugTagged("PlaybackSvr", "call open!", new Object[] { "path=" + path });
		boolean opened;
		synchronized (this) {
			if (path == null) {
				opened = false;
			} else {
				// if mCursor is null, try to associate path with a database cursor
				if (cursor == null) {
					LogUtil.logDebugTagged("PlaybackSvr", "the cursor is null", new Object[] { "try get cursor again" });
					ContentResolver resolver = getContentResolver();
					Uri uri;
					String where;
					boolean isNetAudio;
					if (path.startsWith("content://media/")) {
						uri = Uri.parse(path);
						where = null;
						isNetAudio = false;
					} else if (path.startsWith("http://")) {
						where = null;
						uri = null;
						isNetAudio = true;
					} else {
						uri = MediaStore.Audio.Media.getContentUriForPath(path);
						where = "_data=?";
						selectionArgs = new String[] { path };
						isNetAudio = false;
					}
					AppLog.info("PlaybackSvr", "isNetAudio=" + isNetAudio);
					if (!isNetAudio) {
						try {
							cursor = resolver.query(uri, mCursorCols, where, selectionArgs, null);
							if (cursor != null) {
								AppLog.info("PlaybackSvr", "cursor count = " + cursor.getCount());
								if (cursor.getCount() == 0) {
									cursor.close();
									cursor = null;
									// A file outside the library gets an entry of its own, named
									// after the file, unless it is the queue's entry being opened.
									if (!path.equals(currentPath)) {
										// addNetAudio replaces the queue with this single path, so
										// the position becomes 0.
										addNetAudio(new String[] { path });
										mPlayPos = 0;
										String name = new java.io.File(path).getName();
										com.evrevia.music.util.MusicUtils.updatePlayingSongInfo(path, null, name, "", "", "",
												"", PanelSource.LOCAL, -1L, -1L, -1L);
										sendBroadcast(new Intent("com.evrevia.music.ACTION.songinfo_prepared")
												.putExtra("trackName", name).putExtra("path", path));
									}
								} else {
									// A matching row replaces the queue with that one MediaStore
									// song at position 0, and the cursor stays open as the current
									// song's metadata.
									cursor.moveToNext();
									addLocalAudio(new long[] { cursor.getLong(0) });
									mPlayPos = 0;
								}
							} else {
								AppLog.info("PlaybackSvr", "cursor null!!! Line2315");
							}
						} catch (UnsupportedOperationException ex) {
							LogUtil.logDebugTagged("PlaybackSvr", "UnsupportedOperationException", new Object[] { ex });
						}
					} else {
						AppLog.info("PlaybackSvr", "doing nothing!!! Line2318");
					}
				}
				// The player gets the path whether or not a row was found; success is judged only
				// by isInitialized.
				fileToPlay = path;
				LogUtil.logDebugTagged("PlaybackSvr", "here set data source for player",
						new Object[] { "fileToPlay = " + fileToPlay });
				if (mPlayer != null) {
					mPlayer.setDataSource2(fileToPlay);
				}
				AppLog.info("PlaybackSvr", "after set data source for player");
				if (mPlayer != null && mPlayer.isInitialized()) {
					LogUtil.logDebugTagged("PlaybackSvr", "player init done.", new Object[] { "openfaild counter = 0" });
					mOpenFailedCounter = 0;
					opened = true;
				} else {
					LogUtil.logDebugTagged("PlaybackSvr", "player init failed.",
							new Object[] { "openfaild counter = " + mOpenFailedCounter });
					// A failed open is a full reset, which drops the notification and clears the
					// fileToPlay set just above.
					resetPlayState(true);
					opened = false;
				}
			}
		}
		return opened;
	}

	public final int removeTracks(int first, int last) {
		// Any removal marks the saved queue dirty, so even an emptied queue gets written; with
		// nothing removed, only the notification refreshes.
		int numremoved = removeTracksInternal(first, last);
		if (numremoved > 0) {
			queueDirty = true;
			notifyChange("com.evrevia.music.queuechanged");
		} else {
			scheduleNotificationUpdate();
		}
		return numremoved;
	}

	public final int removeTrack(long id) {
		int numremoved;
		synchronized (this) {
			numremoved = 0;
			// i-- re-checks the slot the next song has just moved into, so adjacent matches are
			// all removed.
			for (int i = 0; i < mPlayListLen; i++) {
				MusicSongInfo songInfo = (MusicSongInfo) songInfoMap.get(mPlayList[i]);
				if (songInfo != null && songInfo.getType() == 0 && songInfo.getAudioId() == id) {
					numremoved += removeTracksInternal(i, i);
					i--;
				}
			}
		}
		if (numremoved > 0) {
			queueDirty = true;
			notifyChange("com.evrevia.music.queuechanged");
		} else {
			scheduleNotificationUpdate();
		}
		return numremoved;
	}

	public final void stopAndNotify() {
		// A full stop followed by a queue notice and a meta notice, each of which also saves
		// state.
		resetPlayState(true);
		notifyChange("com.evrevia.music.queuechanged");
		notifyChange("com.evrevia.music.metachanged");
	}

	public final void setShuffleMode(int shufflemode) {
		synchronized (this) {
			// Runs on a mode change, and always when the queue is empty.
			if (mShuffleMode != shufflemode || mPlayListLen <= 0) {
				mShuffleMode = shufflemode;
				notifyAttributeValues("com.qualcomm.music.playersettingsresponse", attIds, 5);
				if (mShuffleMode == SHUFFLE_AUTO) {
					// Auto shuffle discards the queue, refills it from the library list and starts
					// at slot 0.
					if (makeAutoShuffleList()) {
						mPlayListLen = 0;
						doAutoShuffleUpdate();
						mPlayPos = 0;
						openCurrentAndNext();
						play();
						notifyChange("com.evrevia.music.metachanged");
						return;
					}
					// failed to build a list of files to shuffle
					mShuffleMode = SHUFFLE_NONE;
				}
				// Other modes save only position and modes; the queue itself is untouched.
				saveQueue(false);
			}
		}
	}

	public final void enqueueLocal(long id, int action) {
		AppLog.info("PlaybackSvr", "enqueueLocal(list=" + id + ", action=" + action);
		synchronized (this) {
			// A null array gets one slot so the scan below can run.
			mPlayList = mPlayList == null ? new long[1] : mPlayList;
			if (mPlayer != null) {
				mPlayer.needStart = action == 1;
			}
			// Scans filled slots for an entry with this audio id that is local or whose path is an
			// existing file; a match replays that slot, otherwise the id is enqueued.
			int count = mPlayList.length > mPlayListLen ? mPlayListLen : mPlayList.length;
			boolean isNewSong = true;
			int pos = 0;
			for (; pos < count; pos++) {
				MusicSongInfo songInfo = getSongInfo(mPlayList[pos]);
				if (songInfo != null
						&& (songInfo.getType() == 0
								|| songInfo.getPath() != null && new File(songInfo.getPath()).exists())
						&& id == songInfo.getAudioId()) {
					isNewSong = false;
					break;
				}
			}
			if (isNewSong) {
				AppLog.info("PlaybackSvr", "is new song = true, call enqueueLocalAudio");
				enqueueLocalAudio(new long[] { id }, action);
			} else {
				AppLog.info("PlaybackSvr", "is new song = false, setQueuePosition");
				setQueuePosition(pos);
			}
		}
	}

	public final void enqueueNet(String path, String netId, String panelId, String panelName, String panelSource,
			int action) {
		synchronized (this) {
			boolean isNewSong = true;
			int pos = 0;
			// Net entries match by path; a local entry matches only if its path is an existing
			// file equal to the given path.
			for (; pos < mPlayListLen; pos++) {
				MusicSongInfo songInfo = getSongInfo(mPlayList[pos]);
				if (songInfo != null) {
					String songPath = songInfo.getPath();
					if ((songInfo.getType() != 0 || songPath != null && new File(songPath).exists())
							&& path.equals(songInfo.getPath())) {
						AppLog.warn("enqueueNet", "isNewSong=false");
						isNewSong = false;
						break;
					}
				}
			}
			if (isNewSong) {
				AppLog.info("PlaybackSvr", "is new song = true, call enqueueLocalAudio");
				if (path != null) {
					// A null or unknown source name falls back to OTHER.
					PanelSource source = PanelSource.OTHER;
					if (panelSource != null) {
						try {
							source = PanelSource.valueOf(panelSource);
						} catch (Exception e) {
							source = PanelSource.OTHER;
						}
					}
					AppLog.debug("audio_id:" + netId);
					long[] ids = new long[1];
					MusicSongInfo songInfo = new MusicSongInfo(1, -1L, path, netId, panelId, panelName, source);
					songInfoMap.put(songIdCounter, songInfo);
					LogUtil.logDebugTagged("PlaybackSvr", "", new Object[] { songInfo });
					ids[0] = songIdCounter;
					songIdCounter++;
					enqueue(ids, action);
				}
			} else {
				AppLog.info("PlaybackSvr", "is new song = false, setQueuePosition");
				setQueuePosition(pos);
			}
		}
	}

	public final void enqueue(long[] list, int action) {
		AppLog.info("PlaybackSvr", "enqueue(list, action), act=" + action);
		synchronized (this) {
			// Action 2 inserts right after the current song when another song follows it;
			// otherwise the list is appended.
			if (action == 2 && mPlayPos + 1 < mPlayListLen) {
				addToPlayList(list, mPlayPos + 1);
				notifyChange("com.evrevia.music.queuechanged");
			} else {
				// action == LAST || action == NOW || mPlayPos + 1 == mPlayListLen
				addToPlayList(list, Integer.MAX_VALUE);
				notifyChange("com.evrevia.music.queuechanged");
				// Action 1 jumps to the first appended song: 4 queued plus 2 new gives position 4.
				if (action == 1) {
					mPlayPos = mPlayListLen - list.length;
					if (mPlayer != null) {
						mPlayer.needStart = true;
					}
					openCurrentAndNext();
					play();
					notifyChange("com.evrevia.music.metachanged");
					return;
				}
				if (mPlayer != null) {
					mPlayer.needStart = false;
				}
			}
			if (mPlayer != null) {
				mPlayer.needStart = true;
			}
			// If no song was selected yet, playback starts at slot 0.
			if (mPlayPos < 0) {
				mPlayPos = 0;
				openCurrentAndNext();
				play();
				notifyChange("com.evrevia.music.metachanged");
			}
		}
	}

	public final void replaceQueueWithInfos(MusicSongInfo[] infos) {
		if (infos != null) {
			synchronized (this) {
				// Unlike open(...), the map is cleared here, so all earlier keys are dropped with
				// the queue.
				songInfoMap.clear();
				songIdCounter = 0L;
				long[] ids = new long[infos.length];
				for (int i = 0; i < infos.length; i++) {
					songInfoMap.put(songIdCounter, infos[i]);
					ids[i] = songIdCounter;
					songIdCounter++;
				}
				addToPlayList(ids, -1);
				mPlayPos = 0;
				if (mPlayer != null) {
					mPlayer.needStart = true;
				}
				openCurrentAndNext();
				play();
				notifyChange("com.evrevia.music.metachanged");
				notifyChange("com.evrevia.music.queuechanged");
				return;
			}
		}
		AppLog.error("batchAddNetSongToPlay list is null");
	}

	public final void open(String[] list, int position) {
		AppLog.info("PlaybackSvr", "open(String-list, position=" + position + ")");
		synchronized (this) {
			// Opening a list switches auto shuffle, which depends on library picks, to normal
			// shuffle.
			if (mShuffleMode == SHUFFLE_AUTO) {
				mShuffleMode = SHUFFLE_NORMAL;
			}
			long oldId = getCurrentSongId();
			int listlength = list.length;
			boolean newlist = true;
			// Same-length lists are compared slot by slot: any local entry or differing path makes
			// it a new list, and missing entries are skipped.
			if (mPlayListLen == listlength) {
				// possible fast path: list might be the same
				newlist = false;
				for (int i = 0; i < listlength; i++) {
					MusicSongInfo songInfo = getSongInfo(mPlayList[i]);
					if (songInfo != null && (songInfo.getType() == 0 || !list[i].equals(songInfo.getPath()))) {
						newlist = true;
						break;
					}
				}
			}
			if (newlist) {
				LogUtil.logError("PlaybackSvr", "can we get here, refresh net songs list");
				clearQueueInfo();
				addNetAudio(list);
				notifyChange("com.evrevia.music.queuechanged");
			}
			int oldpos = mPlayPos;
			// A negative position picks a random start.
			if (position >= 0) {
				mPlayPos = position;
			} else {
				mPlayPos = rng.nextDifferent(mPlayListLen);
			}
			// History refers to positions in the old list, so it is cleared.
			mHistory.clear();
			AppLog.debugTagged("PlaybackSvr", "call openCurrentAndNext");
			saveBookmarkIfNeeded();
			openCurrentAndNext();
			if (oldId != getCurrentSongId()) {
				notifyChange("com.evrevia.music.metachanged");
			}
			if (mPlayer != null) {
				mPlayer.needStart = true;
			}
			LogUtil.logError("PlaybackSvr", "alder not set here!!!!!", "mPlayer.mNeedStart = true", "call play");
			play();
		}
	}

	public final long seek(long pos) {
		if (mPlayer != null && mPlayer.isInitialized()) {
			AppLog.info("PlaybackSvr", "player already init<seek>: " + pos);
			// Clamps to [0, duration], so seek(-5) goes to 0.
			if (pos < 0L) {
				pos = 0L;
			}
			if (pos > mPlayer.getDuration()) {
				pos = mPlayer.getDuration();
			}
			// Listeners hear about seeks only while playing.
			if (isPlaying()) {
				notifyChange("com.evrevia.music.metachanged");
				notifyChange("com.evrevia.music.playstatechanged");
				scheduleNotificationUpdate();
			}
			desktopLrcVisible = com.evrevia.music.util.MusicUtils.getPreference(this, "desktop_lrc_visible",
					false);
			if (desktopLyricView != null && desktopLrcVisible) {
				AppLog.debugTagged("DesktopLyricView", "\u62d6\u52a8: " + pos);
				desktopLyricView.setPendingTime(pos);
			}
			return mPlayer.seekTo(pos);
		}
		AppLog.info("PlaybackSvr", "player not init<seek>: " + pos);
		return -1L;
	}

	public final void setRepeatMode(int repeatmode) {
		synchronized (this) {
			// Committed at once, then saved again together with the rest of the state by
			// saveQueue.
			mRepeatMode = repeatmode;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("repeatmode", mRepeatMode);
			editor.commit();
			saveQueue(false);
		}
	}

	public final void openAsync(long[] list, int position) {
		AppLog.info("PlaybackSvr", "openAsync(long-list, position=" + position + ")");
		mPlayerHandler.removeMessages(10);
		Message message = mPlayerHandler.obtainMessage(10);
		message.obj = list;
		message.arg1 = position;
		mPlayerHandler.sendMessage(message);
	}

	public final long seekWithoutNotify(long pos) {
		// Clamps the same way as seek, but sends no broadcast and no notification update.
		if (mPlayer != null && mPlayer.isInitialized()) {
			AppLog.info("PlaybackSvr", "player already init<seek>: " + pos);
			if (pos < 0L) {
				pos = 0L;
			}
			if (pos > mPlayer.getDuration()) {
				pos = mPlayer.getDuration();
			}
			desktopLrcVisible = com.evrevia.music.util.MusicUtils.getPreference(this, "desktop_lrc_visible",
					false);
			if (desktopLyricView != null && desktopLrcVisible) {
				AppLog.debugTagged("DesktopLyricView", "\u62d6\u52a82: " + pos);
				desktopLyricView.setPendingTime(pos);
			}
			return mPlayer.seekTo(pos);
		}
		AppLog.info("PlaybackSvr", "player not init<seek>: " + pos);
		return -1L;
	}

	public final void setQueuePosition(int pos) {
		AppLog.info("PlaybackSvr", "setQueuePosition(" + pos + "), call stop(false)");
		synchronized (this) {
			// The position is used as given; openCurrentAndNext wraps only a value past the end of
			// the array.
			mPlayPos = pos;
			LogUtil.logDebugTagged("PlaybackSvr", "we're sure the player is stop(false)",
					new Object[] { "reset pos = " + pos, "openCurrentAndNext() later" });
			openCurrentAndNext();
			play();
			notifyChange("com.evrevia.music.metachanged");
			// In auto shuffle, jumping also tops up the list ahead of the new position.
			if (mShuffleMode == SHUFFLE_AUTO) {
				doAutoShuffleUpdate();
			}
		}
	}

	public final void open(long[] list, int position) {
		AppLog.info("PlaybackSvr", "open(long-list, position=" + position + ")");
		synchronized (this) {
			if (mShuffleMode == SHUFFLE_AUTO) {
				mShuffleMode = SHUFFLE_NORMAL;
			}
			long oldId = getCurrentSongId();
			int listlength = list.length;
			boolean newlist = true;
			if (mPlayListLen == listlength) {
				// possible fast path: list might be the same
				newlist = false;
				for (int i = 0; i < listlength; i++) {
					MusicSongInfo songInfo = getSongInfo(mPlayList[i]);
					// Local version of the same check: any net entry or differing audio id makes
					// it a new list.
					if (songInfo != null && (songInfo.getType() != 0 || list[i] != songInfo.getAudioId())) {
						newlist = true;
						break;
					}
				}
			}
			if (newlist) {
				clearQueueInfo();
				addLocalAudio(list);
				notifyChange("com.evrevia.music.queuechanged");
			}
			int oldpos = mPlayPos;
			if (position >= 0) {
				mPlayPos = position;
			} else {
				mPlayPos = rng.nextDifferent(mPlayListLen);
			}
			mHistory.clear();
			AppLog.debugTagged("PlaybackSvr", "call openCurrentAndNext");
			saveBookmarkIfNeeded();
			openCurrentAndNext();
			if (oldId != getCurrentSongId()) {
				notifyChange("com.evrevia.music.metachanged");
			}
			if (mPlayer != null) {
				mPlayer.needStart = true;
			}
			LogUtil.logDebugTagged("PlaybackSvr", "add by alder",
					new Object[] { "mPlayer.mNeedStart = true", "call play" });
			play();
		}
	}

	@Override
	protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		writer.println(mPlayListLen + " items in queue, currently at index " + mPlayPos);
		writer.println("Currently loaded:");
		writer.println(getArtist());
		writer.println(getAlbum());
		writer.println(getTitle());
		writer.println(fileToPlay);
		writer.println("playing: " + mIsSupposedToBePlaying);
		// "actual" reads the underlying player, which can differ from the playing flag printed
		// above.
		if (mPlayer != null) {
			writer.println("actual: " + mPlayer.player.isPlaying());
		} else {
			writer.println("actual: player null");
		}
		writer.println("shuffle mode: " + mShuffleMode);
		com.evrevia.music.util.MusicUtils.dumpState(writer);
	}

	public final void playAt(int pos) {
		LogUtil.logError("PlaybackSvr", "here need to be confirmed, need start set true", "pos = " + pos);
		mPlayer.needStart = true;
		setQueuePosition(pos);
	}

	public final long[] getQueue() {
		synchronized (this) {
			// Copies the filled part and installs the copy as mPlayList, so afterwards the array
			// length equals mPlayListLen.
			int len = mPlayListLen;
			long[] list = new long[len];
			int count = 0;
			for (int i = 0; i < len; i++) {
				list[i] = mPlayList[i];
				count++;
			}
			mPlayList = list;
			mPlayListLen = count;
			return list;
		}
	}

	public final void play() {
		com.evrevia.music.util.AppLog2.infoWithTag("ddddddshiting", "public void play()");
		if (mPlayer == null) {
			LogUtil.logError("PlaybackSvr", "\u64ad\u653e\u9519\u8bef, player null");
			return;
		}
		// Starting playback may first create, configure and attach the lyric view.
		if (desktopLyricView == null && desktopLrcVisible) {
			desktopLyricView = new DesktopLyricView(this, this);
		}
		if (desktopLyricView != null) {
			configDesktopLrc(desktopLrcLocked && desktopLrcVisible);
		}
		// When another app is in front, the view is added on the main looper through
		// AddViewRunnable.
		if (!desktopLrcAdded && desktopLrcVisible) {
			com.evrevia.music.util.AppLog2.infoWithTag("ddddddshiting", "!mDesktopLrcAdded");
			if (isAppOnTop()) {
				lrcHandler.sendEmptyMessage(ADD_DESKTOP_VIEW);
			} else {
				new Handler(getMainLooper()).post(new AddViewRunnable(this));
			}
		}
		AppLog.info("PlaybackSvr", "play() \u8c03\u7528\u64ad\u653e, \u64ad\u653e\u5668\u662f\u5426\u51c6\u5907: "
				+ (mPlayer != null ? String.valueOf(mPlayer.prepared) : "player null"));
		// An unprepared player keeps the request, so the prepared callback starts playback; a net
		// track is also reopened. Either way, play returns without requesting audio focus.
		if (mPlayer != null && !mPlayer.prepared) {
			mPlayer.needStart = true;
			if (!TextUtils.isEmpty(getNetId()) || fileToPlay != null && fileToPlay.startsWith("http:")) {
				LogUtil.logError("PlaybackSvr", "\u7f51\u7edc\u6b4c\u66f2, \u91cd\u65b0\u52a0\u8f7d\u4e00\u904d");
				openCurrentAndNext();
			}
			return;
		}
		mNotifyHandler.sendEmptyMessage(4369);
		mAudioManager.requestAudioFocus(mAudioFocusListener, 3, 1);
		LogUtil.logInfo("PHONE_TAG",
				"\u8c46\u82bd\u97f3\u4e50\u64ad\u653e\u5668\u8bf7\u6c42\u97f3\u9891\u7126\u70b9");
		// The media-button receiver is registered again on each start, after the focus request.
		mAudioManager.registerMediaButtonEventReceiver(
				new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName()));
		AppLog.info("PlaybackSvr", "\u64ad\u653e\u5668\u662f\u5426\u521d\u59cb\u5316: "
				+ (mPlayer != null ? String.valueOf(mPlayer.isInitialized()) : "player null"));
		if (mPlayer != null && mPlayer.isInitialized()) {
			AppLog.info("PlaybackSvr", "mPlayer.isInitialized() == true");
			// if we are at the end of the song, go to the next song first
			long duration = mPlayer.getDuration();
			// Within the last 2 s of a song longer than 2 s, unless repeating it, play moves on
			// first: with a duration of 180000 and a position of 179000 it calls gotoNext(true).
			if (mRepeatMode != REPEAT_CURRENT && duration > 2000L && mPlayer.getPosition() >= duration - 2000L) {
				AppLog.info("PlaybackSvr", "gotoNext(true)");
				gotoNext(true);
			}
			mPlayer.start();
			mFadeHandler.removeMessages(5);
			mFadeHandler.sendEmptyMessage(6);
			if (!mIsSupposedToBePlaying) {
				mIsSupposedToBePlaying = true;
				notifyChange("com.evrevia.music.playstatechanged");
			}
			scheduleNotificationUpdate();
		} else {
			// Not initialized: a local entry is reopened from its stored path, a net song with no
			// network gets a toast, and a net song with a network is only logged.
			if (mPlayListLen <= 0) {
				AppLog.errorTagged("PlaybackSvr", "\u64ad\u653e\u5217\u8868\u4e3a\u7a7a");
			} else {
				AppLog.info("PlaybackSvr", "mPlayer.isInitialized() == false");
				if (TextUtils.isEmpty(getNetId()) && (fileToPlay == null || !fileToPlay.startsWith("http:"))) {
					LogUtil.logDebugTagged("PlaybackSvr", "\u672c\u5730\u97f3\u4e50",
							new Object[] { "getPath()=" + getSongInfo(mPlayList[mPlayPos]).getPath(),
									"mFileToPlay=" + fileToPlay });
					open(getSongInfo(mPlayList[mPlayPos]).getPath());
				} else if (!com.evrevia.music.devicenet.NetWorkHelper.hasAvailableNetwork(getBaseContext())) {
					AppLog.errorTagged("PlaybackSvr",
							"\u64ad\u653e\u7f51\u7edc\u6b4c\u66f2\uff0c\u5f53\u524d\u65e0\u7f51\u7edc");
					Toast.makeText(getApplicationContext(), R.string.network_is_not_connected, Toast.LENGTH_SHORT).show();
				} else {
					LogUtil.logError("PlaybackSvr",
							"\u64ad\u653e\u7f51\u7edc\u6b4c\u66f2\uff0c\u5f53\u524d\u6709\u7f51\u7edc",
							"mFileToPlay=" + fileToPlay);
				}
			}
			scheduleNotificationUpdate();
		}
	}

	public final void stop() {
		resetPlayState(true);
	}

	public final void pause() {
		synchronized (this) {
			AppLog.info("PlaybackSvr", "pause()");
			// Pending messages are dropped even when nothing is playing.
			mNotifyHandler.removeCallbacksAndMessages(null);
			mFadeHandler.removeMessages(6);
			// Only real playback is paused; the idle stop is then armed and a bookmark saved.
			if (isPlaying()) {
				if (mPlayer != null) {
					mPlayer.pause();
				}
				gotoIdleState();
				mIsSupposedToBePlaying = false;
				scheduleNotificationUpdate();
				notifyChange("com.evrevia.music.playstatechanged");
				saveBookmarkIfNeeded();
			}
		}
		if (desktopLyricView == null) {
			desktopLyricView = new DesktopLyricView(getBaseContext(), this);
		}
		// The lyric window is detached on each pause call, playing or not.
		if (desktopLrcAdded) {
			windowManager.removeView(desktopLyricView);
			desktopLrcAdded = false;
		}
	}

	public final boolean isPlaying() {
		// Either the intent flag or the player's own state is enough to report playing.
		return mIsSupposedToBePlaying || isPlayerPlaying();
	}

	public final boolean isPlayerPlaying() {
		return mPlayer != null ? mPlayer.isPlaying() : false;
	}

	public final int getPlayerState() {
		return mPlayer != null ? mPlayer.getState() : 0;
	}

	public final int getBufferPercent() {
		return mPlayer != null ? mPlayer.getBufferPercent() : 0;
	}

	public final void prev() {
		synchronized (this) {
			// A later start is requested unless the player state is 5.
			if (getPlayerState() != 5 && mPlayer != null) {
				mPlayer.needStart = true;
			}
			if (mShuffleMode == SHUFFLE_NORMAL) {
				// go to previously-played track and remove it from the history
				int histsize = mHistory.size();
				// Shuffle with an empty history returns without changing the song.
				if (histsize == 0) {
					return;
				}
				for (int i = 0; i < histsize; i++) {
					AppLog.debug("history: " + mHistory.get(i));
				}
				// Pops the last entry, which getNextPosition added as the position played before
				// the current one.
				mPlayPos = (Integer) mHistory.remove(histsize - 1);
			} else if (mPlayPos > 0) {
				mPlayPos--;
			} else {
				// Wraps from slot 0 to the last slot, so len 5 goes to 4.
				mPlayPos = mPlayListLen - 1;
			}
			saveBookmarkIfNeeded();
			resetPlayState(false);
			com.evrevia.music.util.MusicUtils.markSwitchSource(this, "svr");
			openCurrentAndNext();
			play();
			notifyChange("com.evrevia.music.metachanged");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A bound client keeps the service alive, so the idle stop is cancelled.
		mIdleHandler.removeCallbacksAndMessages(null);
		bound = true;
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(0, null);
		LogUtil.logDebugTagged("PlaybackSvr", "media-playback-service", new Object[] { "onCreate..." });
		mAudioManager = (AudioManager) getSystemService("audio");
		ComponentName name = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
		mAudioManager.registerMediaButtonEventReceiver(name);
		// Worker thread at priority 10 for PlaybackHandler; the player also gets this handler
		// below.
		mWorkerThread = new HandlerThread("Play", 10);
		mWorkerThread.start();
		mPlayerHandler = new PlaybackHandler(mWorkerThread.getLooper(), this);
		prefs = getSharedPreferences("Music", MODE_PRIVATE);
		cardId = com.evrevia.music.util.MusicUtils.getCardId(this);
		int savedCardId = prefs.getInt("cardid", -2);
		LogUtil.logDebugTagged("PlaybackSvr", "load card id",
				new Object[] { "mCardId = " + cardId, "cardId-sp = " + savedCardId });
		if (mUnmountReceiver == null) {
			mUnmountReceiver = new MediaMountReceiver2(this);
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("android.intent.action.MEDIA_EJECT");
			iFilter.addAction("android.intent.action.MEDIA_MOUNTED");
			// The media mount actions carry file: data, so the filter has to declare that scheme
			// to match them.
			iFilter.addDataScheme("file");
			registerReceiver(mUnmountReceiver, iFilter);
		}
		statusReceiver = new BluetoothStateReceiver(this);
		IntentFilter statusFilter = new IntentFilter();
		statusFilter.addAction("com.qualcomm.music.playstatusrequest");
		statusFilter.addAction("com.qualcomm.music.playersettingsrequest");
		statusFilter.addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED");
		statusFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		registerReceiver(statusReceiver, statusFilter);
		TelephonyManager tm = (TelephonyManager) getSystemService("phone");
		phoneListener = new PhoneCallListener(this);
		tm.listen(phoneListener, 32);
		headsetReceiver = new HeadsetPlugReceiver(this);
		IntentFilter headsetFilter = new IntentFilter();
		headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, headsetFilter);
		LogUtil.logDebugTagged("PlaybackSvr", "before create multi player", new Object[0]);
		// The player and songInfoMap must exist before reloadQueue, which fills the map and opens
		// the restored song.
		mPlayer = new MultiPlayer(this);
		mPlayer.setHandler(mPlayerHandler);
		LogUtil.logDebugTagged("PlaybackSvr", "after set sync handler", new Object[0]);
		// Recreated on each onCreate; the synchronized wrapper makes single gets and puts atomic.
		songInfoMap = Collections.synchronizedMap(new HashMap<>());
		LogUtil.logDebugTagged("PlaybackSvr", "reload queue start", new Object[0]);
		reloadQueue();
		LogUtil.logDebugTagged("PlaybackSvr", "reload queue end", new Object[0]);
		// Both notices go out after the restore, so widgets and clients see the loaded queue.
		notifyChange("com.evrevia.music.queuechanged");
		notifyChange("com.evrevia.music.metachanged");
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction("com.evrevia.music.musicservicecommand");
		commandFilter.addAction("com.evrevia.music.musicservicecommand.togglepause");
		commandFilter.addAction("com.evrevia.music.musicservicecommand.pause");
		commandFilter.addAction("com.evrevia.music.musicservicecommand.next");
		commandFilter.addAction("com.evrevia.music.musicservicecommand.previous");
		commandFilter.addAction("com.evrevia.music.musicservicecommand.stop");
		commandFilter.addAction("fast_forward");
		commandFilter.addAction("fast_action_stop");
		commandFilter.addAction("rewind");
		commandFilter.addAction("com.bean.music.CurrentAlbumChange");
		commandFilter.addAction("com.android.music.musicservicecommand");
		commandFilter.addAction("com.evrevia.music.action.SHOW_DESKTOP_LRC");
		commandFilter.addAction("com.evrevia.music.action.HIDE_DESKTOP_LRC");
		commandFilter.addAction("com.evrevia.music.action.LOCK_DESKTOP_LRC");
		commandFilter.addAction("com.evrevia.music.action.UNLOCK_DESKTOP_LRC");
		commandFilter.addAction("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC");
		registerReceiver(commandReceiver, commandFilter);
		mWakeLock = ((PowerManager) getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		// Not reference-counted, so one release undoes any number of acquires.
		mWakeLock.setReferenceCounted(false);
		// If the service was idle, but got killed before it stopped itself, the
		// system will relaunch it. Make sure it gets stopped again in that case.
		Message msg = mIdleHandler.obtainMessage();
		mIdleHandler.sendMessageDelayed(msg, IDLE_DELAY);
		AppLog.error("onCreate end");
		// Lyrics come last, once preferences and the player exist.
		initDesktopLyric();
	}

	@Override
	public void onDestroy() {
		if (isPlaying()) {
			Log.e("PlaybackSvr", "Service being destroyed while still playing.");
		}
		LogUtil.logError("PHONE_TAG", "MediaPlaybackService \u6302\u4e86");
		// Pending worker jobs are dropped before the thread quits and the player is reset.
		mPlayerHandler.removeCallbacksAndMessages(null);
		mWorkerThread.quit();
		mPlayerHandler = null;
		stopForeground(true);
		// Tells audio-effect panels the session is closing; the id is read before mPlayer is
		// cleared.
		Intent intent = new Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
		intent.putExtra("android.media.extra.AUDIO_SESSION", getAudioSessionId());
		intent.putExtra("android.media.extra.PACKAGE_NAME", getPackageName());
		sendBroadcast(intent);
		if (mPlayer != null) {
			mPlayer.reset();
		}
		mPlayer = null;
		mAudioManager.abandonAudioFocus(mAudioFocusListener);
		mIdleHandler.removeCallbacksAndMessages(null);
		mFadeHandler.removeCallbacksAndMessages(null);
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		unregisterReceiver(commandReceiver);
		if (mUnmountReceiver != null) {
			unregisterReceiver(mUnmountReceiver);
			mUnmountReceiver = null;
		}
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
		if (headsetReceiver != null) {
			unregisterReceiver(headsetReceiver);
		}
		headsetReceiver = null;
		mWakeLock.release();
		com.evrevia.music.util.MusicUtils.onServiceDestroy();
		AppLocal.release();
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		mIdleHandler.removeCallbacksAndMessages(null);
		bound = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Kept for the stopSelf call in onUnbind.
		mServiceStartId = startId;
		mIdleHandler.removeCallbacksAndMessages(null);
		LogUtil.logDebugTagged("PlaybackSvr", "\u670d\u52a1\u88ab\u7ed1\u5b9a", new Object[] { "intent=" + intent });
		if (intent != null) {
			String action = intent.getAction();
			String cmd = intent.getStringExtra("command");
			com.evrevia.music.util.MusicUtils.debugLog((Object) ("onStartCommand " + action + " / " + cmd));
			LogUtil.logDebugTagged("PlaybackSvr", "\u7ed1\u5b9a\u53c2\u6570", new Object[] { "cmd=" + cmd });
			// Commands arrive either as a "command" extra or as an intent action, and both forms
			// are handled alike.
			if ("next".equals(cmd) || "com.evrevia.music.musicservicecommand.next".equals(action)) {
				gotoNext(true);
			} else if ("previous".equals(cmd) || "com.evrevia.music.musicservicecommand.previous".equals(action)) {
				prev();
			} else if ("togglepause".equals(cmd)
					|| "com.evrevia.music.musicservicecommand.togglepause".equals(action)) {
				boolean playing = isPlaying();
				LogUtil.logDebugTagged("PlaybackSvr", "\u6539\u53d8\u64ad\u653e\u72b6\u6001",
						new Object[] { "isPlaying()=" + playing });
				if (playing) {
					pause();
					// A user pause clears the transient-loss flag, so regaining focus does not
					// restart music.
					mPausedByTransientLoss = false;
				} else {
					if (mPlayer != null) {
						mPlayer.needStart = true;
					}
					play();
				}
			} else if ("pause".equals(cmd) || "com.evrevia.music.musicservicecommand.pause".equals(action)) {
				pause();
				mPausedByTransientLoss = false;
			} else if ("play".equals(cmd)) {
				if (mPlayer != null) {
					mPlayer.needStart = true;
				}
				play();
			} else if ("stop".equals(cmd)) {
				// stop pauses and rewinds to 0 instead of releasing the player.
				pause();
				mPausedByTransientLoss = false;
				seek(0L);
			} else if ("fast_forward".equals(cmd)) {
				LogUtil.logError("PlaybackSvr", "\u5feb\u8fdb3s-onStartCmd");
				mPlayerHandler.sendEmptyMessage(17);
				// These return early and leave the idle timer as it was; messages 17 and 16 go to
				// the worker, and fast_action_stop removes both.
				return 1;
			} else if ("rewind".equals(cmd)) {
				LogUtil.logError("PlaybackSvr", "\u5feb\u90003s-onStartCmd");
				mPlayerHandler.sendEmptyMessage(16);
				return 1;
			} else if ("fast_action_stop".equals(cmd)) {
				LogUtil.logError("PlaybackSvr", "\u5feb\u9000/\u5feb\u8fdb-\u7ec8\u7ed3");
				mPlayerHandler.removeMessages(17);
				mPlayerHandler.removeMessages(16);
				return 1;
			}
		}
		LogUtil.logDebugTagged("PlaybackSvr", "\u7ed1\u5b9a\u670d\u52a1\u4ee5\u540e",
				new Object[] { "mDelayedStopHandler IDLE_DELAY" });
		// make sure the service will shut down on its own if it was
		// just started but not bound to and nothing is playing
		mIdleHandler.removeCallbacksAndMessages(null);
		Message msg = mIdleHandler.obtainMessage();
		mIdleHandler.sendMessageDelayed(msg, IDLE_DELAY);
		// 1 is START_STICKY, so the system may restart the service after killing it.
		return 1;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.logDebugTagged("PlaybackSvr", "somebody go out..", new Object[] { "save queue later..within true" });
		bound = false;
		// The whole queue is saved each time a client unbinds.
		saveQueue(true);
		// When idle and not waiting for focus to return, the service stops right away if the queue
		// is empty and the worker has no message 5 queued; otherwise the idle stop is armed.
		if (!isPlaying() && !mPausedByTransientLoss) {
			if (mPlayListLen <= 0 && !mPlayerHandler.hasMessages(5)) {
				stopSelf(mServiceStartId);
			} else {
				Message msg = mIdleHandler.obtainMessage();
				mIdleHandler.sendMessageDelayed(msg, IDLE_DELAY);
			}
		}
		// Returning true makes the next bind call onRebind.
		return true;
	}

	public final int getShuffleMode() {
		return mShuffleMode;
	}

	public final int getRepeatMode() {
		// Re-reads the stored mode and overwrites the field, so callers get the last saved value.
		mRepeatMode = prefs.getInt("repeatmode", REPEAT_NONE);
		return mRepeatMode;
	}

	public final int getLastState() {
		return lastState;
	}

	public final String getPath() {
		return fileToPlay;
	}

	public final long getCurrentSongId() {
		synchronized (this) {
			// -1 unless a player is initialized and the current entry is local.
			if (mPlayPos >= 0 && mPlayer != null && mPlayer.isInitialized()) {
				MusicSongInfo songInfo = getSongInfo(mPlayList[mPlayPos]);
				if (songInfo != null && songInfo.getType() == 0) {
					return songInfo.getAudioId();
				}
			}
			return -1L;
		}
	}

	public final int getQueuePosition() {
		synchronized (this) {
			return mPlayPos;
		}
	}

	public final String getArtist() {
		// MusicUtils' current track takes precedence over the cursor; a null artist there is
		// stored back as "".
		if (com.evrevia.music.util.MusicUtils.getCurrentTrack() != null) {
			if (com.evrevia.music.util.MusicUtils.getCurrentTrack().artistName == null) {
				com.evrevia.music.util.MusicUtils.getCurrentTrack().artistName = "";
			}
			return com.evrevia.music.util.MusicUtils.getCurrentTrack().artistName;
		}
		synchronized (this) {
			if (cursor != null && !cursor.isClosed()) {
				// Column names depend on the open row: local rows use artist, net rows
				// singer_name.
				if (currentPath == null) {
					return cursor.getString(cursor.getColumnIndexOrThrow("artist"));
				}
				return cursor.getString(cursor.getColumnIndexOrThrow("singer_name"));
			}
			return null;
		}
	}

	public final String getArtistId() {
		synchronized (this) {
			if (cursor != null && !cursor.isClosed()) {
				if (currentPath == null) {
					return cursor.getString(cursor.getColumnIndexOrThrow("artist_id"));
				}
				return cursor.getString(cursor.getColumnIndexOrThrow("singer_id"));
			}
			return "";
		}
	}

	public final String getAlbum() {
		synchronized (this) {
			if (cursor != null && !cursor.isClosed()) {
				try {
					if (currentPath == null) {
						return cursor.getString(cursor.getColumnIndexOrThrow("album"));
					}
					return cursor.getString(cursor.getColumnIndexOrThrow("album_name"));
				} catch (Exception e) {
					return "";
				}
			}
			return "";
		}
	}

	public final long getAlbumId() {
		synchronized (this) {
			// Only local rows have an album id; net songs return -1.
			if (cursor != null && !cursor.isClosed() && currentPath == null) {
				return cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
			}
			return -1L;
		}
	}

	public final String getTitle() {
		synchronized (this) {
			// The title also prefers the shared current track, then the cursor's title or
			// song_name.
			if (com.evrevia.music.util.MusicUtils.getCurrentTrack() != null) {
				if (com.evrevia.music.util.MusicUtils.getCurrentTrack().trackName == null) {
					com.evrevia.music.util.MusicUtils.getCurrentTrack().trackName = "";
				}
				return com.evrevia.music.util.MusicUtils.getCurrentTrack().trackName;
			}
			if (cursor != null && !cursor.isClosed()) {
				if (currentPath == null) {
					return cursor.getString(cursor.getColumnIndexOrThrow("title"));
				}
				return cursor.getString(cursor.getColumnIndexOrThrow("song_name"));
			}
			return null;
		}
	}
}
