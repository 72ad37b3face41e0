package com.evrevia.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.util.Collections;

/**
 * STAND-IN for the phone's activity and service managers where Robolectric has none: the app's
 * task is the one in front, and binding to the playback service reaches a service the host brought
 * up, as a phone does.
 */
public final class Host {

	/** The app's task is the running one. */
	public static void showApp(Application app) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, StartActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	public static MediaPlaybackService servePlayback(Application app) {
		MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				service.onBind(new Intent(app, MediaPlaybackService.class)));
		return service;
	}
}
