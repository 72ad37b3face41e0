/*
 * Points the app's server and gateway URLs at a local MusicServer, unless system properties name
 * others, and prepares the Host before launching. It then moves screen by screen, advancing time
 * with run() and reading each screen with print().
 */
package com.evrevia.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.util.CarrierApi;
import com.evrevia.standin.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * STAND-IN for the device that hosts the app: Robolectric plays the phone. It starts the stand-in
 * server, fills the media store from the folder that evrevia.songs.dir names, launches the
 * activity the manifest names for the launcher, answers the start dialog as a user would, and
 * prints what each screen shows on the way to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MusicServer server = MusicServer.start(Integer.getInteger("evrevia.server.port", 0));
		ServerUrl.SERVER_URL = System.getProperty("evrevia.server.url", server.baseUrl());
		CarrierApi.GATEWAY_URL = System.getProperty("evrevia.gateway.url", server.gatewayUrl());
		try {
			Application app = RuntimeEnvironment.getApplication();
			Host.showApp(app);
			Host.insertSim(app, System.getProperty("evrevia.sim.imsi", "460001234567890"));
			String songsDir = System.getProperty("evrevia.songs.dir");
			Host.serveMedia(songsDir == null ? null : new File(songsDir));
			Host.servePlayback(app);
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
			launch.setClassName(app, launcher.activityInfo.name);
			Activity start = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
					.setup().get();
			run(2000);
			print(start);
			AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
			if (tip != null && tip.isShowing()) {
				tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
			run(2000);
			Intent next = shadowOf(app).getNextStartedActivity();
			Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			run(3000);
			print(main);
			main.findViewById(R.id.local_all_songs).performClick();
			Intent songs = shadowOf(app).getNextStartedActivity();
			songs.setClassName(app, app.getPackageManager().resolveActivity(songs, 0).activityInfo.name);
			Activity list = Robolectric.buildActivity(Class.forName(songs.getComponent().getClassName()).asSubclass(Activity.class), songs)
					.setup().get();
			run(2000);
			print(list);
			list.finish();
			main.findViewById(R.id.tab_online).performClick();
			run(3000);
			print(main);
		} finally {
			server.stop();
		}
	}

	/** Lets the app's threads and its main looper run for the given time. */
	private static void run(long millis) throws InterruptedException {
		// Robolectric's main looper moves only when idled, unlike a device's, so each 100 ms of
		// real sleep for background threads is matched by 100 ms of looper time.
		for (long waited = 0; waited < millis; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog] " + shadowOf(dialog).getTitle());
			print(dialog.getWindow().getDecorView(), "  ");
		}
	}

	/** Prints the texts on screen, leaving out views hidden or scrolled off it. */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
