/*
 * Started service that checks for a new app version and manages the apk update. onStartCommand,
 * given a "source" extra and a network, sends a GET to otherBizAction_checkVersion with the
 * build's versionType and passes the reply to VersionCheckCallback. Dialogs are shown from the
 * service with the application context through showDialog, using click listeners built once in the
 * constructor. Messages for the user are posted to handler. Before installApk launches the
 * installer it checks the downloaded apk's MD5 against the stored one. onDestroy cancels a running
 * download, removes notification 4, dismisses any dialog, drops the handler and unregisters the
 * stop receiver if it is still registered.
 */
package com.evrevia.music;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.VersionInfo;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.PathManager;

import java.io.File;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class UpdateService extends Service {
	/**
	 * Application context set in onCreate. Dialogs, preferences and broadcasts all use it, so it
	 * is null before onCreate.
	 */
	Context appContext;
	String storageDir;
	String updateType;
	/**
	 * Set on the first apkExists call and never replaced afterwards.
	 */
	File apkFile;
	String source;
	Notification notification;
	int progress;
	int retryCount;
	private final String serviceId;
	PathManager storageManager;
	private final int mode;
	VersionInfo versionResponse;
	int status;
	int errorCount;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	Toast toast;
	NotificationManager notificationManager;
	ApkDownloadTask downloadTask;
	/**
	 * Set to null in onDestroy, so showMessage and showMessageRes must not be called after the
	 * service is destroyed.
	 */
	Handler handler;
	/**
	 * Guards against a second unregisterReceiver, which would throw IllegalArgumentException.
	 * markReceiverUnregistered clears it when the receiver is removed elsewhere.
	 */
	boolean receiverRegistered;
	private BroadcastReceiver stopReceiver;

	public UpdateService() {
		progress = 0;
		retryCount = 20;
		serviceId = "000001";
		updateType = "2";
		mode = 0;
		status = 0;
		errorCount = 0;
		handler = new UpdateMessageHandler(this);
		receiverRegistered = false;
		stopReceiver = new StopReceiver(this);
		installListener = new InstallClickListener(this);
		downloadListener = new DownloadClickListener(this);
		fileErrorListener = new FileErrorClickListener(this);
		cancelListener = new CancelClickListener(this);
	}

	/**
	 * Uses a 6 s connection timeout and a 10 s socket read timeout.
	 */
	static HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 6000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		return new DefaultHttpClient(params);
	}

	/**
	 * Replaces any dialog already showing, so at most one update dialog is visible. The dialog
	 * cannot be dismissed without a button, and flag adds a cancel button wired to cancelListener.
	 */
	final void showDialog(int titleId, String message,
			DialogInterface.OnClickListener clickListener, boolean flag) {
		if (dialog != null && dialogBuilder != null) {
			dialog.dismiss();
			dialogBuilder = null;
			dialog = null;
		}
		dialogBuilder = new AlertDialog.Builder(appContext);
		dialogBuilder.setTitle(titleId);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton(R.string.confirm, clickListener);
		if (flag) {
			dialogBuilder.setNegativeButton(R.string.cancel, cancelListener);
		}
		dialog = dialogBuilder.create();
		dialog.getWindow().setType(2003);
		dialog.show();
	}

	/**
	 * Broadcasts that the check has finished, with Result 0.
	 */
	final void sendVersionCheckFinished() {
		AppLocal.getInstance(appContext).sendBroadcast(
				(new Intent()).setAction("com.evrevia.music.VERSION_CHECK_FINISH")
						.putExtra("Result", 0));
	}

	// Installs the downloaded apk only if its MD5 matches the stored one
	static void installApk(UpdateService service, String filePath) {
		// apkExists keeps the File from its first call, so a later call with a different path
		// still checks the first file.
		if (service.apkExists(filePath)) {
			AppLog.verboseTagged("updateService", "MD5:" + MusicUtils.getFileMd5(service.apkFile));
			// The digest is compared case-insensitively with the MD5 saved in preferences. When
			// none is saved, the comparison is against the default "0".
			if (MusicUtils.getFileMd5(service.apkFile)
					.compareToIgnoreCase(MusicUtils.getPreference(service.appContext, "MD5", "0")) != 0) {
				service.showDialog(R.string.fileError, service.getResources().getString(R.string.errorMessage),
						service.fileErrorListener, false);
			} else {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(service.apkFile), "application/vnd.android.package-archive");
				intent.addFlags(268435456);
				service.startActivity(intent);
				// Stopping right after launching the installer lets onDestroy clear the
				// notification and the receiver.
				service.stopSelf();
			}
		}
	}

	final boolean apkExists(String filePath) {
		if (apkFile == null) {
			apkFile = new File(filePath);
		}
		return apkFile.exists();
	}

	static void markReceiverUnregistered(UpdateService service) {
		service.receiverRegistered = false;
	}

	/**
	 * Uses notification id 4, the same id onDestroy cancels, with the custom download layout as
	 * its content view.
	 */
	static void showDownloadNotification(UpdateService service) {
		service.notificationManager = (NotificationManager) service.getSystemService("notification");
		service.notification = new Notification(AppLocal.notificationIcon, null, System.currentTimeMillis());
		service.notification.flags = 16;
		service.notification.contentView = new RemoteViews(service.appContext.getPackageName(),
				R.layout.notification_download);
		service.notificationManager.notify(4, service.notification);
	}

	/**
	 * Posting through handler makes the message appear on the handler's thread rather than the
	 * caller's, which may be a background callback.
	 */
	public final void showMessageRes(int messageResId) {
		handler.post(new ShowMessageResRunnable(this, messageResId));
	}

	public final void showMessage(String message) {
		handler.post(new ShowMessageRunnable2(this, message));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		registerReceiver(stopReceiver, new IntentFilter(
				"com.evrevia.music.musicservicecommand.stop"));
		receiverRegistered = true;
	}

	@Override
	public void onDestroy() {
		AppLog.verboseTagged("updateService", "destroy!!!!!!!!");
		// Only a task that is still running is cancelled; true lets it interrupt its worker
		// thread.
		if (downloadTask != null
				&& downloadTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
			AppLog.verboseTagged("updateService", "back cancal download");
			downloadTask.cancel(true);
		}
		if (notificationManager != null) {
			notificationManager.cancel(4);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		handler = null;
		if (receiverRegistered) {
			unregisterReceiver(stopReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	DialogInterface.OnClickListener installListener;
	DialogInterface.OnClickListener downloadListener;
	DialogInterface.OnClickListener fileErrorListener;
	DialogInterface.OnClickListener cancelListener;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			source = intent.getExtras().getString("source");
			AppLog.info("updateService", "启动版本检测服务: src=" + source);
			if (source != null) {
				AppLog.info("updateService", "checkVersion method called");
				TrialApi.fetchCtid(appContext);
				String versionCode = AppLocal.getFormattedVersionCode();
				if (TextUtils.isEmpty(versionCode)) {
					LogUtil.logError("updateService",
							"getInner_versionCode failed");
				} else {
					storageManager = PathManager.getInstance(appContext);
					storageDir = storageManager
							.getFolderPath(FolderType.START);
					if (NetWorkHelper.hasAvailableNetwork(appContext)) {
						Context context = appContext;
						VersionCheckCallback callback = new VersionCheckCallback(this);
						String url = (new StringBuilder())
								.append(ServerUrl.SERVER_URL).append("otherBizAction_checkVersion").toString();
						RequestParams params = new RequestParams();
						params.put("versionType",
								AppLocal.playMode);
						RequestExecutor.getInstance(context).doGet(
								url, 0, params, new VersionInfo(), callback);
					} else if (source.equals("com.evrevia.music.setting")) {
						showMessageRes(R.string.network_unavailable);
						LogUtil.logError("updateService",
								                "网络不可达...停止检测");
						sendVersionCheckFinished();
						stopSelf();
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
