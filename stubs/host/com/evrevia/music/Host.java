/*
 * Prepares Robolectric's shadows before the app launches: the task list, the media provider with
 * its scan-file receiver, the SIM's subscriber id, and a bind that reaches a created playback
 * service.
 */
package com.evrevia.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.evrevia.music.devicenet.DeviceInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

/**
 * STAND-IN for the phone's activity and service managers where Robolectric has none: the app's
 * task is the one in front, binding to the playback service reaches a service the host brought
 * up, the media store (HostMediaStore) holds the songs of a folder and scans a file it is asked
 * to, and a SIM card can be put in, as a phone does.
 */
public final class Host {

	/** The app's task is the running one. */
	public static void showApp(Application app) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, StartActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/**
	 * The phone's media store, with a mounted card that holds the audio files under songs (none
	 * when null); its scanner adds a file that an app asks it to scan.
	 */
	public static HostMediaStore serveMedia(File songs) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HostMediaStore media = Robolectric.setupContentProvider(HostMediaStore.class, "media");
		if (songs != null) {
			media.scan(songs);
		}
		IntentFilter scanFile = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanFile.addDataScheme("file");
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A device's scanner reads the file's own tags; here only the file name feeds the
				// row.
				media.scan(new File(intent.getData().getPath()));
			}
		}, scanFile, Context.RECEIVER_EXPORTED);
		return media;
	}

	/**
	 * A SIM card, of the carrier that the IMSI names, in the phone from the app's start.
	 */
	public static void insertSim(Application app, String imsi) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		DeviceInfoManager.loadSimInfo(app);
	}

	public static MediaPlaybackService servePlayback(Application app) {
		MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				service.onBind(new Intent(app, MediaPlaybackService.class)));
		return service;
	}
}
