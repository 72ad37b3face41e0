/*
 * Abstract list fragment that shows a pageable list of online songs and drives playback, download,
 * ringtone and share actions for them. Subclasses supply loadData; onResume uses mState to choose
 * between starting a first load and redrawing the loading, error or empty text on mEmptyView. Item
 * clicks are debounced, checked for network and carrier login, announced by broadcast and then
 * handed to a posted FetchSongUrlTask. The item button opens a menu chosen by the song's source,
 * and sharing chains asynchronous lookups of a listen url and a picture before the share dialog
 * appears. onCreate must run before onActivityCreated, and onCreateView before onActivityCreated,
 * because those steps build the adapter and the views that later steps use.
 */
package com.evrevia.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.download.DownloadBusiness;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.ContextHolder;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;
import com.evrevia.music.view.EmptyViewLayout;
import com.evrevia.music.wxapi.ShareUtil;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.n;

import java.util.ArrayList;

public abstract class BaseMusicFragment extends ListFragment {
	protected final static String TAG = "BaseMusicFragment";
	/**
	 * Index into mMusicList of the song the user last acted on; set by onListItemClick and
	 * onItemButtonClick, then read by shareCurrentSong, playCurrent and the listeners built with
	 * this fragment.
	 */
	protected int mCurrentIndex = 0;
	/**
	 * Page number for loadData; startFirstLoad resets it to 1.
	 */
	protected int mCurrentPage = 1;
	protected final int mPageSize = 20;
	protected SongListInfo mMusicSet;
	protected ArrayList<SongInfo> mMusicList;
	protected int mLoadedCount;
	/** 列表已显示的条数, as the last scroll saw it */
	int mPendingPosition;
	e mWxApi;

	protected boolean mNetworkAvailable = false;
	boolean mIsLoaded = false;
	protected String mPanelId = null;
	protected boolean mShouldReload = true;
	private boolean mReceiverRegistered = false;
	protected RingState mState = RingState.NETWORK_UNAVAIL;
	String mCurrentMusicId;
	protected String mPlayingMusicId = null;
	String mCurrentMusicName;
	protected ToneListAdapter mAdapter;
	protected String mCurrentSource;
	protected EmptyViewLayout mEmptyView;
	protected SongInfo mCurrentMusic;

	SongUrlInfo mMusicPager;
	SongUrlListResponse mLoader;
	protected Context mContext;
	protected ListView mListView;
	String[] mRingtoneMenuItems;
	String[] mDefaultMenuItems;
	/**
	 * Static, so one value is shared by every instance: onItemButtonClick sets 3 when it shows the
	 * ringtone menu and 2 when it shows the default menu.
	 */
	static int sDialogMode = 2;
	public IPlaybackService mMusicService;
	ProgressDialog mProgressDialog;
	ProgressDialog mWaitDialog;
	private String mDataErrorTip;
	int mTotalCount;

	public static int sMenuLimit = 3;

	protected String getArtistId() {
		return null;
	}
	protected static String getSourceTag() {
		return null;
	}
	protected static String getCarrierTag() {
		return null;
	}

	/**
	 * Receives the toasts posted by showTipAsync; onDestroy removes all of its pending messages.
	 */
	Handler mHandler = new MusicHandler(this);
	protected ResponseCallback mLoadCallback = new MusicRequestCallback(
			BaseMusicFragment.this);

	private BroadcastReceiver mNetworkReceiver = new MusicNetworkReceiver(this);

	private AbsListView.OnScrollListener mScrollListener = new MusicScrollListener(this);

	long mLastClickTime = 0;
	Handler mUiHandler = new Handler();

	DialogInterface.OnClickListener mDialogClick = new LoginDialogListener(this);

	private Handler mDelayHandler = new Handler();

	/**
	 * Shows the login dialog.
	 */
	private void showLoginDialog(DialogInterface.OnClickListener listener) {
		// Not cancelable, so the dialog closes only through a button; only the positive button
		// runs the listener, and the negative one just dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.login_imply);
		builder.setCancelable(false);
		builder.setMessage(R.string.login_imply_message);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.setNegativeButton(R.string.cancel, null);

		builder.show();
	}

	// Closes the wait dialog and hands the song to the Weixin share helper
	void shareToWeixin(String title, String description, String musicUrl,
			String imageUrl) {
		dismissWaitDialog();
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher_joygor);
		ShareUtil.showShareDialog(getActivity(), mWxApi, title, description,
				musicUrl, imageUrl, thumb);
	}

	// Shows the action menu for the song at the given position
	void onItemButtonClick(int position) {
		AppLog.debugTagged("BaseMusicFragment dev", "itemButtonClick");
		mCurrentIndex = position;
		// A "cu" carrier needs both a stored cu_tonkey and a phone number; if either is empty the
		// login dialog replaces the menu, although mCurrentIndex has already been updated.
		if ("cu".equals(MusicUtils.getPreference(mContext, "carrier", ""))) {
			String phoneNumber = MusicUtils.getPreference(mContext,
					"phoneNumber", "");
			if (MusicUtils.isEmpty((String) Preferences.getPreference(mContext,
					"cu_tonkey", "")) || MusicUtils.isEmpty(phoneNumber)) {
				showLoginDialog(mDialogClick);
				return;
			}
		}
		if (mMusicList != null) {
			mCurrentMusicId = mMusicList.get(mCurrentIndex).musicId;
			mCurrentMusicName = mMusicList.get(mCurrentIndex).musicName;
			AppLog.debugTagged(TAG, "position = " + mCurrentIndex + ", name = "
					+ mCurrentMusicName + ", mCurrentMusicId = " + mCurrentMusicId);
			String source = mMusicList.get(mCurrentIndex).musicSource;
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(mMusicList.get(mCurrentIndex).musicName);
			SongInfo song = mMusicList.get(mCurrentIndex);
			// Sources "cm", "cu" and "ct" get the ringtone menu; "other" gets the default menu;
			// any other source leaves the builder with only its title, and it is still shown.
			if (!source.equals("cm") && !source.equals("cu")
					&& !source.equals("ct")) {
				if (source.equals("other")) {
					sDialogMode = 2;
					builder.setItems(mDefaultMenuItems,
							new DownloadChoiceListener(this, song));
				}
			} else {
				sDialogMode = 3;
				builder.setItems(mRingtoneMenuItems,
						new SongOptionsClickListener(this, song));
			}
			builder.show();
		}
	}

	// Resolves the listen url and album picture of the current song, then shares it
	void shareCurrentSong() {
		// The wait dialog is built lazily and reused while it exists; dismissWaitDialog nulls it,
		// so the next share builds a new one.
		if (mWaitDialog == null) {
			mWaitDialog = new ProgressDialog(mContext);
			mWaitDialog.setIndeterminate(true);
			mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mWaitDialog.setCancelable(true);
			mWaitDialog.setMessage(getResources().getString(R.string.dialog_wait));
		}
		if (!mWaitDialog.isShowing()) {
			mWaitDialog.show();
		}
		SongInfo song = mMusicList.get(mCurrentIndex);
		AppLog2.infoWithTag(TAG, "\u5206\u4eab\u6b4c\u66f2....." + song.toString());
		// The low-quality url is preferred and the high-quality one is the fallback, so a song
		// with only highListenUrl still shares.
		String listenUrl = song.lowListenUrl;
		if (TextUtils.isEmpty(listenUrl)) {
			listenUrl = song.highListenUrl;
		}
		if (!TextUtils.isEmpty(listenUrl)) {
			AppLog2.infoWithTag(TAG, "\u8bd5\u542c\u5730\u5740\u4e0d\u4e3a\u7a7a..:" + listenUrl);
			// Same fallback for the picture: album picture first, singer picture second.
			String picUrl = song.albumPicDir;
			if (TextUtils.isEmpty(picUrl)) {
				picUrl = song.singerPicDir;
			}
			if (!TextUtils.isEmpty(picUrl)) {
				AppLog.info(TAG, "\u4e13\u8f91\u56fe\u7247\u5730\u5740\u4e0d\u4e3a\u7a7a..: " + picUrl);
				// Picture known: the image is loaded at 100 by 100 and CoverLoadListener continues
				// the share with the chosen listen url.
				AppLocal.imageLoader.loadImage(picUrl, new com.nostra13.universalimageloader.core.assist.ImageSize(100, 100),
						new CoverLoadListener(this, song, listenUrl));
			} else {
				AppLog.info(TAG,
						"\u901a\u8fc7\u83b7\u53d6\u6b4c\u66f2\u8be6\u60c5\u83b7\u53d6\u4e13\u8f91\u56fe\u7247\u5730\u5740...");
				// No picture: the song detail is requested and SongDetailCallback carries the
				// listen url forward.
				SongQueryApi.getMusicInfoByMusic(mContext, 17,
						new SongDetailCallback(this, listenUrl), song.musicId);
			}
		} else {
			AppLog2.infoWithTag(TAG, "\u83b7\u53d6\u8bd5\u542c\u5730\u5740...");
			// No listen url at all: a trial url is requested first, and SharingTrialCallback
			// receives the song to continue.
			TrialApi.getTrialListenUrl(mContext, 16, new SharingTrialCallback(this, song),
					song.musicId, 0, 1, 20);
		}
	}

	protected abstract void loadData();

	/**
	 * True only when the service is bound, a playing id is set, the row's musicId equals it and
	 * the service reports playback; a RemoteException yields false.
	 */
	final boolean isCurrentPlaying(int inPosition) {
		if (mMusicService != null) {
			try {
				if (mPlayingMusicId == null) {
					return false;
				}
				if (mMusicList.get(inPosition).musicId
						.equals(mPlayingMusicId)) {
					if (mMusicService.isPlaying()) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "BaseMusicFragment onActivityCreated");
		// Uses mAdapter from onCreate and mEmptyView and mListView from onCreateView, so both must
		// have run first.
		setListAdapter(mAdapter);
		mEmptyView.setListener(new MusicRefreshListener(this));
		mListView.setOnScrollListener(mScrollListener);
	}

	@Override
	public void onAttach(Activity activity) {
		// The delay handler is rebuilt if missing before mContext is taken from the newly attached
		// activity.
		if (mDelayHandler == null)
			mDelayHandler = new Handler();

		super.onAttach(activity);
		mContext = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWxApi = n.a(this.getActivity(),
				"YOUR_WEIXIN_APP_ID");
		mWxApi.a("YOUR_WEIXIN_APP_ID");
		mMusicList = new ArrayList();

		// With AppLocal.networkEnabled a share entry is appended as the last item, giving 4
		// ringtone items instead of 3. Click listeners get the index into this array, so the item
		// order matters.
		mRingtoneMenuItems = AppLocal.networkEnabled ? new String[] {
				getResources().getString(R.string.download_whole_song),
				getResources().getString(R.string.download_as_ringing),
				getResources()
						.getString(
								MusicUtils.pickResId(mContext,
										R.string.set_as_ringtone,
										R.string.set_as_ringtone_cu)),
				this.getResources().getString(R.string.share) } : new String[] {
				getResources().getString(R.string.download_whole_song),
				getResources().getString(R.string.download_as_ringing),
				getResources()
						.getString(
								MusicUtils.pickResId(mContext,
										R.string.set_as_ringtone,
										R.string.set_as_ringtone_cu)) };
        // Same pattern for the default menu: 3 items with sharing enabled, 2 without.
        mDefaultMenuItems = AppLocal.networkEnabled ? new String[] {
                getResources().getString(R.string.download_whole_song),
                getResources().getString(R.string.download_as_ringing),
                this.getResources().getString(R.string.share) } : new String[] {
                getResources().getString(R.string.download_whole_song),
                getResources().getString(R.string.download_as_ringing)};
		mDataErrorTip = getResources().getString(R.string.data_exception);
		mAdapter = new ToneListAdapter(this);
		// The returned handle is kept so onDestroy can unbind the same connection.
		mServiceHandle = MusicUtils.bindToService(getActivity(),
				mServiceConnection);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "BaseMusicFragment onCreateView");
		// The layout must contain empty_layout and the list id that ListFragment expects.
		View v = inflater.inflate(R.layout.online_tone_layout, container, false);
		mEmptyView = (EmptyViewLayout) v.findViewById(R.id.empty_layout);
		mListView = (ListView) v.findViewById(android.R.id.list);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.debugTagged(TAG, "onDestroy");
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		MusicUtils.unbindFromService(mServiceHandle);
		mContext.unregisterReceiver(mPlayStateReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mDelayHandler != null)
			mDelayHandler.removeCallbacksAndMessages(null);
	}

	private ServiceConnection mServiceConnection = new MusicServiceConnection(
			this);

	private ContextHolder mServiceHandle;

	BroadcastReceiver mPlayStateReceiver = new PlayStateReceiver(this);

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Clicks within 800 ms of the previous click are ignored, and the time is stored even for
		// ignored clicks. Example: clicks at 0, 500 and 1400 ms; the click at 500 is dropped (500
		// is not above 800), and the one at 1400 runs (900 is above 800).
		long curTime = System.currentTimeMillis();
		long deffTime = curTime - mLastClickTime;
		AppLog.info(TAG, "deffTime:" + deffTime);
		boolean shouldInvoke = deffTime > 800;
		mLastClickTime = curTime;
		if (!shouldInvoke)
			return;
		// Network is checked twice with different tips: first network_disconnected, then
		// network_unavailable once mNetworkAvailable is stored.
		if (!NetWorkHelper.hasAvailableNetwork(mContext)) {
			showTipAsync(R.string.network_disconnected);
			return;
		}
		this.mCurrentIndex = position;
		AppLog2.infoWithTag(TAG, "mCurrentMusicIndex: " + mCurrentIndex);
		mCurrentMusic = mMusicList.get(mCurrentIndex);
		mNetworkAvailable = NetWorkHelper
				.hasAvailableNetwork(mContext);
		if (!mNetworkAvailable) {
			showTipAsync(R.string.network_unavailable);
			return;
		}

		String carrier = MusicUtils.getPreference(mContext, "carrier",
				"");
		if ("cu".equals(carrier)) {
			String phoneNumber = MusicUtils.getPreference(mContext, "phoneNumber",
					"");
			if (MusicUtils.isEmpty((String) Preferences.getPreference(mContext,
					"cu_tonkey", "")) || MusicUtils.isEmpty(phoneNumber)) {
				showLoginDialog(mDialogClick);
				return;
			}
		}

		if (AppLocal.isCtWithoutSubscriber()) {
			TrialApi.fetchCtid(mContext);
		}

		LogUtil.logDebugTagged(TAG, String
				.format("onItemClick[%2d]: getPreviewList", position),
				"musicId="
						+ mMusicList.get(this.mCurrentIndex).musicId);
		SongInfo song = mMusicList.get(mCurrentIndex);

		// Fills a missing singerId on the list's own SongInfo, using the subclass artist id or
		// "0", so the broadcast and the fetch both see a value.
		if (TextUtils.isEmpty(song.singerId)) {
			if (!TextUtils.isEmpty(getArtistId())) {
				song.singerId = getArtistId();
			} else {
				song.singerId = "0";
			}
		}

		// Announce the song change
		mContext.sendBroadcast(new Intent()
				.setAction("com.qualcomm.music.music_change").putExtra("SongInfo",
						song));

		// The new Handler uses the calling thread's looper; posting runs the url fetch after the
		// click handler returns.
		Handler handler = new Handler();
		handler.post(new FetchSongUrlTask(this, song));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters only after onResume has registered the receiver.
		if (mReceiverRegistered)
			mContext.unregisterReceiver(mNetworkReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		AppLog.debugTagged(TAG, "onResume mState = " + mState);
		// A fragment that lacks network rechecks it on each resume: with no network it shows the
		// message without a refresh button, and with network it becomes IDLE and loads at once.
		if (mState == RingState.NETWORK_UNAVAIL) {
			mNetworkAvailable = NetWorkHelper.hasAvailableNetwork(getActivity());
			if (!mNetworkAvailable) {
				this.mState = RingState.NETWORK_UNAVAIL;
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.VISIBLE);
					mEmptyView.setEmptyText(getResources().getString(
							R.string.network_unavailable));
					mEmptyView.hideRefreshButton();
					mEmptyView.hideProgress();
					mListView.setEmptyView(mEmptyView);
				}
			} else {
				this.mState = RingState.IDLE;
				startFirstLoad();
			}
		} else if (mState == RingState.IDLE) {
			startFirstLoad();
		} else if (mState == RingState.LOADING) {
			showLoading();
		} else if (mState == RingState.LOAD_ERROR) {
			showDataError();
		} else if (mState == RingState.LOAD_NULL) {
			showNoSongs();
		}

		IntentFilter filter = new IntentFilter();

		// The receiver only gets broadcasts whose action strings match these two exactly.
		filter.addAction("newwork_connected");
		filter.addAction("network_disconnected");
		mContext.registerReceiver(mNetworkReceiver, filter);
		mReceiverRegistered = true;
		// Rows are redrawn on each resume.
		mAdapter.notifyDataSetChanged();
	}

	private void showLoading() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.showProgress();
			mEmptyView.setEmptyText(getResources().getString(R.string.wait_loading));
			mEmptyView.hideRefreshButton();
			mListView.setEmptyView(mEmptyView);
		}
	}

	/**
	 * Dismisses and clears the dialog; calling it again does nothing.
	 */
	final void dismissWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	protected void downloadSong(SongInfo song, String panelId,
			String panelName, PanelSource panel) {
		// Passes the panel's enum name as a string, plus a flag set to true.
		DownloadBusiness.downloadRingtone(mContext, song, panelId, panelName,
				panel.name(), true);
	}

	/**
	 * Returns without action when the service is unbound or already playing; otherwise it only
	 * passes mCurrentSource to setArtist.
	 */
	public void playCurrent() {
		mMusicList.get(mCurrentIndex);
		try {
			AppLog.info(TAG, "svr = null:  " + (mMusicService == null));
			if (mMusicService == null || mMusicService.isPlaying()) {
				LogUtil.logError(TAG, "no ,we fell");
				return;
			} else {
				LogUtil.logError(TAG, "can we come here ???");
				mMusicService.setArtist(this.mCurrentSource);
				return;
			}
		} catch (RemoteException e) {
			LogUtil.logError(TAG, "can we come here ???", e);
		}
	}

	protected final void showTipAsync(int resId) {
		// Posting defers the toast to mHandler's queue rather than showing it inline.
		mHandler.post(new ToastRunnable(this, resId));
	}

	protected void showDataError() {
		if (mEmptyView != null) {
			mEmptyView.hideProgress();
			mEmptyView.setEmptyText(mDataErrorTip);
			mEmptyView.showRefreshButton();
			mListView.setEmptyView(mEmptyView);
		}
	}

	public void openColorRing(SongInfo song, PanelSource from,
			String panelId, String panelName) {
		// Passes the song's identity and panel details as extras for ColorRingActivity.
		Intent intent = new Intent(mContext, ColorRingActivity.class);
		intent.putExtra("musicId", song.musicId);
		intent.putExtra("musicName", song.musicName);
		intent.putExtra("musicSource", song.musicSource);
		intent.putExtra("artistId", song.singerId);
		intent.putExtra("artistName", song.singerName);
		intent.putExtra("from_which_panel", from.name());
		intent.putExtra("panel_id", panelId);
		intent.putExtra("panel_name", panelName);
		mContext.startActivity(intent);
	}
	
	
	
	/**
	 * Requires network; it passes "" as the panel id and mPanelId as the panel name, so mPanelId
	 * arrives in the "panel_name" extra.
	 */
	public final void previewAt(int position) {
		if (!NetWorkHelper.hasAvailableNetwork(mContext)) {
			this.showTipAsync(R.string.network_unavailable);
			return;
		}
		if (mMusicList != null) {
			openColorRing(mMusicList.get(position),
					PanelSource.OTHER, "", mPanelId);
		}
	}

	protected void shareSong(SongInfo song, String panelId,
			String panelName, PanelSource panel) {
		// Starts a full-song download through DownloadBusiness with the panel's enum name.
		DownloadBusiness.downloadFullSong(mContext, song, panelId, panelName,
				panel.name());
	}

	/**
	 * Like showDataError, but with a message chosen by the caller and a refresh button.
	 */
	protected final void showLoadAgain2(String message) {
		AppLog.info(TAG, "showLoadAgain(tipMsg)");
		if (mEmptyView != null) {
			mEmptyView.hideProgress();
			mEmptyView.setEmptyText(message);
			mEmptyView.showRefreshButton();
			mListView.setEmptyView(mEmptyView);
		}
	}

	protected final void showNoSongs() {
		if (mEmptyView != null) {
			mEmptyView.hideProgress();
			mEmptyView.hideRefreshButton();
			mEmptyView.setEmptyText(mContext.getResources().getString(
					R.string.no_songs_be_find));
			mListView.setEmptyView(mEmptyView);
		}
	}

	/**
	 * Shows the network tip with a refresh button so the user can retry.
	 */
	protected final void showNetworkError() {
		AppLog.info(TAG, "showLoadAgain(tipMsg)");
		if (mEmptyView != null) {
			mEmptyView.hideProgress();
			mEmptyView.setEmptyText(getActivity().getString(R.string.net_work_disable_tip));
			mEmptyView.showRefreshButton();
			mListView.setEmptyView(mEmptyView);
		}
	}

	/**
	 * Shows progress first, restarts from page 1 and then calls loadData. mState becomes LOADING,
	 * so a later onResume shows progress instead of loading again.
	 */
	protected final void startFirstLoad() {
		AppLog.debugTagged(TAG, "firstLoading");
		showLoading();
		mCurrentPage = 1;
		loadData();
		mState = RingState.LOADING;
	}
}
