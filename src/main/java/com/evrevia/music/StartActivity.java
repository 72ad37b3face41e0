/*
 * Splash screen. onCreate inflates the layout, writes build information to preferences and reads
 * the user's "no_flow_tip" choice. onStart then posts delayedInitTask after 100 ms and
 * flowTipCheckTask after 500 ms on the shared handler. The static helpers take the activity and
 * work on its fields: launch-image display, the server-time check, the download, and either
 * showing the data-use dialog or scheduling jumpToMainTask. startImagePath and startImageInfo must
 * be set before the check and download helpers use them. finish and onDestroy drop every pending
 * handler task so none of them runs after the screen goes away.
 */
package com.evrevia.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrevia.music.code.api.StatisticsApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.PicInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.PathManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StartActivity extends Activity {
	/**
	 * The data-use tip dialog. finish cancels it so the window does not outlive the activity.
	 */
	AlertDialog startDialog;
	/**
	 * Decoded launch image; onDestroy recycles it.
	 */
	Bitmap startBitmap;
	ImageView startImageView;
	/**
	 * Server response for the launch image. downloadStartImage reads its uploadTime after a
	 * successful download, so it must be set before downloadTask runs.
	 */
	PicInfo startImageInfo;
	File startImageFile;
	String uploadTime;
	private final int maxAttempts;
	String storageDir;
	/**
	 * Built by appending "start.pic" directly to storageDir, so it names a file inside that folder
	 * only if getFolderPath returns a path ending in a separator.
	 */
	String startImagePath;
	/**
	 * Created in the constructor, so every posted task runs on the thread that built the activity,
	 * the main thread.
	 */
	Handler handler;
	/**
	 * Parsed with Boolean.valueOf, so any stored value other than "true" (in any case) counts as
	 * false.
	 */
	boolean noFlowTip;
	/**
	 * Makes showFlowTip act only once per activity instance.
	 */
	boolean flowTipShown;

	/**
	 * Returns null both when the file cannot be opened and when BitmapFactory cannot decode its
	 * bytes; exceptions are only logged.
	 */
	static Bitmap loadBitmap(String path) {
		Bitmap resultBitmap = null;
		try {
			InputStream inputStream = new FileInputStream(path);
			resultBitmap = BitmapFactory
					.decodeStream(inputStream);
		} catch (Exception fe) {
			LogUtil.logDebugTagged("StartActivity",
					"here may cause anr???", new Object[]{(new StringBuilder()).append("err: ").append(fe).toString()});	
		}
		return resultBitmap;
	}
	
	/**
	 * Each runnable is given this activity so it can reach the fields and static helpers below.
	 */
	public StartActivity() {
		maxAttempts = 3;
		storageDir = null;
		startImagePath = null;
		handler = new Handler();
		flowTipShown = false;
		delayedInitTask = new StartMainRunnable(this);
		flowTipCheckTask = new StartSecondaryRunnable(this);
		jumpToMainTask = new StartupRunnable(this);
		downloadTask = new StartImageDownloadRunnable(this);
		showLaunchImageTask = new DeviceInfoRunnable(this);
	}

	private Runnable delayedInitTask;

	/**
	 * A null or empty number both count as "no number".
	 */
	final boolean hasPhoneNumber() {
		String phoneNum = DeviceInfoManager
				.getPhoneNumber(getBaseContext());
		return !TextUtils.isEmpty(phoneNum);
	}

	/**
	 * Sends the login report, then tracks a login string of the form "%imei%_%model%_%version%".
	 * For example, IMEI "123", model "X1" and version "2.0" give "%123%_%X1%_%2.0%". Only a
	 * missing package info is caught here.
	 */
	final void uploadLoginStatus() {
		try {
			LogUtil.logDebugTagged("StartActivity", "上报登录状态至海豚", new Object[0]);
			StatisticsApi.reportUserLogin(getBaseContext());
			String deviceImei = DeviceInfoManager.getImei(getBaseContext());
			Context context = getBaseContext();
			String deviceModel = DeviceInfoManager.getDeviceModel();
			String versionName = getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionName;
			String loginInfo = (new StringBuilder()).append("%")
					.append(deviceImei).append("%_%").append(deviceModel)
					.append("%_%").append(versionName).append("%").toString();
			StatisticsApi.getInstance(getBaseContext()).trackLogin(this,
					loginInfo);
		} catch (PackageManager.NameNotFoundException nameNotFoundE) {
			LogUtil.logDebugTagged("StartActivity",
					"here may cause anr???", new Object[]{(new StringBuilder()).append("err: ").append(nameNotFoundE).toString()});
		}
	}

	/**
	 * Shows the cached start.pic if it exists and decodes. Otherwise it shows the bundled appstart
	 * drawable. Also sets storageDir and startImagePath for the later check and download.
	 */
	static void showLocalLaunchImage(StartActivity activity) {
		AppLog.info("StartActivity", "show local launch image");
		activity.storageDir = PathManager.getInstance(activity).getFolderPath(FolderType.START);
		activity.startImagePath = new StringBuilder(String.valueOf(activity.storageDir)).append("start.pic").toString();
		activity.startImageFile = new File(activity.startImagePath);
		if (activity.startImageFile.exists()) {
			activity.startBitmap = loadBitmap(new StringBuilder(String.valueOf(activity.storageDir)).append("start.pic").toString());
			// Setting the drawable can throw IllegalArgumentException; in that case the failure is
			// logged and the current image stays.
			if (activity.startBitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(activity.startBitmap);
				try {
					activity.startImageView.setImageDrawable(drawable);
				} catch (IllegalArgumentException illegalArgumentException) {
					LogUtil.logError("StartActivity", "bitmap\u88ab\u7cfb\u7edf\u56de\u6536\uff01");
				}
			} else {
				// the stored image can't be decoded: fall back and force a new download
				activity.startImageView.setImageResource(R.drawable.appstart);
				// Either step makes the up-to-date test in onStartImageInfoLoaded fail, since that
				// test needs both an existing file and a stored time not older than the server's.
				activity.startImageFile.delete();
				MusicUtils.putPreference(activity.getApplicationContext(), "mUploadTime", "0");
			}
		} else {
			activity.startImageView.setImageResource(R.drawable.appstart);
		}
	}

	/**
	 * Only type 1 is handled. The download is skipped when the stored time compares greater than
	 * or equal to the server time and the file exists. The comparison is case-insensitive and
	 * lexicographic, so stored "0" against server "7" gives a negative result and starts the
	 * download. startImagePath must already be set, because new File(null) throws
	 * NullPointerException.
	 */
	static void onStartImageInfoLoaded(StartActivity activity, int type, BaseResponse response) {
		switch (type) {
		case 1:
			activity.startImageInfo = (PicInfo) response;
			LogUtil.logError("StartActivity",
					"\u542f\u52a8\u56fe\u7247\u4fe1\u606f: url :" + activity.startImageInfo.picUrl + "\ntime :"
							+ activity.startImageInfo.uploadTime + "\nresCode :" + activity.startImageInfo.resCode);
			activity.uploadTime = MusicUtils.getPreference(AppLocal.getInstance(), "mUploadTime", null);
			if (activity.uploadTime != null
					&& activity.uploadTime.compareToIgnoreCase(activity.startImageInfo.uploadTime) >= 0
					&& new File(activity.startImagePath).exists()) {
				AppLog.verboseTagged("StartActivity", "\u672c\u5730\u542f\u52a8\u56fe\u7247\u5df2\u662f\u6700\u65b0");
				break;
			}
			AppLog.verboseTagged("StartActivity",
					"\u670d\u52a1\u5668\u6709\u65b0\u542f\u52a8\u56fe\u7247\u66f4\u65b0, \u5f00\u7ebf\u7a0b\u66f4\u65b0");
			// Runs on a new plain thread rather than the handler, so the network transfer stays
			// off the main thread.
			new Thread(activity.downloadTask).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the carrier first because the branch test below reads AppLocal.carrier. It then fetches
	 * the ctid and starts the playback service. Both branches request the user id and report the
	 * login only when a network is available; they differ only in which context the network check
	 * uses.
	 */
	static void initMusicPlayer(StartActivity activity, String source) {
		LogUtil.logInfo("StartActivity", "initMusicPlayer(): " + source);
		AppLocal.setCarrier(DeviceInfoManager.getCarrier(activity.getBaseContext()));
		LogUtil.logDebugTagged("StartActivity", AppLocal.carrier.code, new Object[0]);
		TrialApi.fetchCtid(activity.getBaseContext());
		AppLocal.getInstance().startService(new Intent(AppLocal.getInstance(), MediaPlaybackService.class));
		if (AppLocal.carrier.equals(CarrierType.CT)) {
			AppLog.info("StartActivity", "get userId by CT");
			if (NetWorkHelper.hasAvailableNetwork(activity.getBaseContext())) {
				TrialApi.fetchUserId(AppLocal.getInstance(), new UserIdCallback(activity));
				activity.uploadLoginStatus();
			}
		} else {
			AppLog.info("StartActivity", "initMusicBy CU and CM");
			if (NetWorkHelper.hasAvailableNetwork(AppLocal.getInstance())) {
				TrialApi.fetchUserId(AppLocal.getInstance(), new UserIdCallback(activity));
				activity.uploadLoginStatus();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		handler.removeCallbacksAndMessages(null);
		if (startDialog != null) {
			startDialog.cancel();
		}
	}

	private Runnable flowTipCheckTask;
	
	private Runnable showLaunchImageTask;

	/**
	 * Copies the response into the file in chunks of up to 1024 bytes; a 2500-byte image, for
	 * example, may be read as 1024, 1024 and 452 bytes before read returns -1. mUploadTime is
	 * stored only after the final read, so an interrupted transfer never marks the image as
	 * current. Any exception is just logged. Only a connect timeout of 6000 ms is set, and it
	 * blocks the calling thread.
	 */
	final void downloadStartImage(String downloadUrl, String fileName) {
		LogUtil.logDebugTagged("StartActivity", "开始下载启动图片", new Object[0]);
		if (downloadUrl != null && fileName != null) {
			try {
				URL url;
				
				url = new URL(downloadUrl);
				
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(6000);
				conn.setDoInput(true);
				conn.connect();
				
				InputStream inputStream = conn.getInputStream();
				// Opening the output stream creates the file or truncates an existing one.
				FileOutputStream fileOutputStream = new FileOutputStream(
						fileName);
				
				byte buffer[] = new byte[1024];
				do {
					int downloadState = inputStream.read(buffer);
					if (downloadState != -1) {
						fileOutputStream.write(buffer, 0, downloadState);
					} else {
						inputStream.close();
						fileOutputStream.close();
						LogUtil.logDebugTagged("StartActivity",
								"下载启动图片完毕",
								new Object[]{(new StringBuilder(
										"更新配置启动图片的更新时间为:")).append(
										startImageInfo.uploadTime)
										.toString()});
						MusicUtils.putPreference(getApplicationContext(),
								"mUploadTime", startImageInfo.uploadTime);
						return;
					}
				} while (true);
			} catch (Exception exception) {
				LogUtil.logDebugTagged("StartActivity", "下载启动图片失败",
						new Object[]{(new StringBuilder("err: "))
								.append(exception).toString()});
			}
		}
	}

	/**
	 * With the tip turned off, jumpToMainTask is scheduled 800 ms later. The earlier copy is
	 * removed first so only one is pending. Otherwise it builds a non-cancelable dialog with a
	 * "don't show again" checkbox, a confirm button and an exit button. flowTipShown is set even
	 * when the activity is finishing and no dialog appears.
	 */
	static void showFlowTip(StartActivity activity) {
		if (!activity.flowTipShown) {
			if (activity.noFlowTip) {
				if (!activity.isFinishing()) {
					activity.handler.removeCallbacks(activity.jumpToMainTask);
					activity.handler.postDelayed(activity.jumpToMainTask, 800L);
				}
			} else {
				View view = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.flow_tip, null);
				((CheckBox) view.findViewById(R.id.tip_checkbox))
						.setOnCheckedChangeListener(new NoFlowTipCheckListener(activity));
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view)
						.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.system_tip).setCancelable(false)
						.setPositiveButton(R.string.confirm, new NoFlowTipConfirmListener(activity))
						.setNegativeButton(R.string.exit, new ExitDialogListener(activity));
				// Avoids attaching a dialog window to an activity that is already going away.
				if (!activity.isFinishing()) {
					activity.startDialog = builder.create();
					activity.startDialog.show();
				}
				activity.flowTipShown = true;
			}
		}
	}

	/**
	 * Deletes the old image before downloading, so a failed download leaves no cached file and the
	 * next launch falls back to appstart. The download runs on the calling thread, so this must
	 * not be called from the main thread. A null URL or no network changes nothing on disk.
	 */
	static void updateStartImage(StartActivity activity, String imageUrl) {
		if (imageUrl != null) {
			activity.storageDir = PathManager.getInstance(activity).getFolderPath(FolderType.START);
			activity.startImagePath = new StringBuilder(String.valueOf(activity.storageDir)).append("start.pic").toString();
			if (NetWorkHelper.hasAvailableNetwork(AppLocal.getInstance())) {
				File file = new File(activity.startImagePath);
				if (file.exists()) {
					LogUtil.logDebugTagged("StartActivity", "\u5220\u9664\u65e7\u56fe\u7247", new Object[0]);
					file.delete();
				}
				activity.downloadStartImage(imageUrl, activity.startImagePath);
			} else {
				LogUtil.logError("StartActivity", "\u53d6\u6d88\u4e0b\u8f7d, \u7f51\u7edc\u4e0d\u53ef\u8fbe");
			}
		}
	}

	// Compares the stored IMSI with the card's to detect a SIM change and refreshes the stored phone number
	static void initCUInfo(StartActivity activity) {
		// Becomes true only when a stored IMSI exists and equals the card's current IMSI.
		boolean simUnchanged = false;
		AppLog.info("StartActivity", "initCUInfo()");
		boolean hasLocalImsi;
		// With no stored IMSI this is treated as a first run: the card's IMSI is stored and the
		// first-run branch below handles the phone number.
		if (TextUtils.isEmpty(MusicUtils.getPreference(activity.getBaseContext(), "IMSI", ""))) {
			DeviceInfoManager.loadSimInfo(activity.getBaseContext());
			String imsi = DeviceInfoManager.getImsi(activity.getBaseContext());
			MusicUtils.putPreference(activity.getBaseContext(), "IMSI", imsi);
			hasLocalImsi = false;
		} else {
			hasLocalImsi = true;
		}
		String phoneNumber;
		String localImsi;
		if (hasLocalImsi) {
			localImsi = MusicUtils.getPreference(activity.getBaseContext(), "IMSI", "");
			if (!TextUtils.isEmpty(localImsi)) {
				DeviceInfoManager.loadSimInfo(activity.getBaseContext());
				String cardImsi = DeviceInfoManager.getImsi(activity.getBaseContext());
				AppLog.debugTagged("StartActivity", "cardIMSI:" + cardImsi + "--localIMSI:" + localImsi);
				// A different IMSI replaces the stored one, so the next start compares against the
				// new card.
				if (!cardImsi.equals(localImsi)) {
					MusicUtils.putPreference(activity.getBaseContext(), "IMSI", cardImsi);
				} else {
					simUnchanged = true;
				}
			}
			// When the SIM is unchanged the stored phone number is left as it is. Only the change
			// and first-run branches write it.
			if (simUnchanged) {
				AppLog.info("StartActivity", "SIM\u5361\u6ca1\u6709\u66f4\u6539");
				if (activity.hasPhoneNumber()) {
					phoneNumber = DeviceInfoManager.getPhoneNumber(activity.getBaseContext());
					AppLog.info("StartActivity", "\u80fd\u83b7\u53d6\u5230\u624b\u673a\u53f7\u7801");
				} else {
					AppLog.info("StartActivity", "\u83b7\u53d6\u4e0d\u5230\u624b\u673a\u53f7\u7801");
					phoneNumber = "";
				}
			} else {
				// The old number is cleared first, so a previous card's number never survives when
				// the new card's number cannot be read.
				MusicUtils.putPreference(activity.getBaseContext(), "phoneNumber", "");
				if (activity.hasPhoneNumber()) {
					phoneNumber = DeviceInfoManager.getPhoneNumber(activity.getBaseContext());
					MusicUtils.putPreference(activity.getBaseContext(), "phoneNumber", phoneNumber);
					AppLog.info("StartActivity",
							"\u68c0\u6d4b\u5230SIM\u5361\u66f4\u6362\uff0c\u83b7\u53d6\u5230\u65b0\u624b\u673a\u53f7\u7801:"
									+ phoneNumber);
				} else {
					AppLog.info("StartActivity",
							"\u68c0\u6d4b\u5230SIM\u5361\u66f4\u6362\uff0c\u5e76\u4e14\u83b7\u53d6\u4e0d\u5230\u624b\u673a\u53f7\u7801");
					phoneNumber = "";
				}
			}
		} else {
			MusicUtils.putPreference(activity.getBaseContext(), "phoneNumber", "");
			if (activity.hasPhoneNumber()) {
				phoneNumber = DeviceInfoManager.getPhoneNumber(activity.getBaseContext());
				MusicUtils.putPreference(activity.getBaseContext(), "phoneNumber", phoneNumber);
				localImsi = "";
			} else {
				MusicUtils.putPreference(activity.getBaseContext(), "phoneNumber", "");
				AppLog.info("StartActivity",
						"\u7528\u6237\u7b2c\u4e00\u6b21\u767b\u5f55\uff0c\u5e76\u4e14\u83b7\u53d6\u4e0d\u5230\u624b\u673a\u53f7\u7801");
				localImsi = "";
				phoneNumber = "";
			}
		}
		// phoneNumber and localImsi are local and only logged here; what persists is what was
		// written to preferences above.
		AppLog.info("StartActivity", "phoneNumber:" + phoneNumber);
		AppLog.info("StartActivity", "localIMSI:" + localImsi);
	}

	Runnable jumpToMainTask;
	Runnable downloadTask;

	/**
	 * startImageView must be found here because showLocalLaunchImage sets its image later. The
	 * "crbt_list" set is reset on every creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_app);
		startImageView = (ImageView) findViewById(R.id.start_img);
		startImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		MusicUtils.putStringSet(getBaseContext(),
				"crbt_list", null);
		MusicUtils.putPreference(getBaseContext(), "version_public_date", AppLocal.buildTime);
		MusicUtils.putPreference(getBaseContext(), "version_public_type", AppLocal.playMode);
		MusicUtils.putPreference(getBaseContext(), "version_public_isLocalPlayer", AppLocal.repeatMode);
		noFlowTip = Boolean.valueOf(MusicUtils.getPreference(getBaseContext(), "no_flow_tip", "false")).booleanValue(); 
	}

	@Override
	protected void onDestroy() {
		AppLog.info("StartActivity", "onDestroy()");
		handler.removeCallbacksAndMessages(null);
		if (startBitmap != null) {
			startBitmap.recycle();
		}
		LinearLayout container = (LinearLayout) findViewById(R.id.img_container);
		container.removeAllViews();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	protected void onPause() {
		AppLog.verboseTagged("StartActivity", "pause");
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
		handler.postDelayed(delayedInitTask, 100L);
		handler.removeCallbacks(flowTipCheckTask);
		handler.postDelayed(flowTipCheckTask, 500L);
	}
}
