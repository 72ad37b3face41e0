/*
 * Checks how the app starts. The launcher entry opens StartActivity, the first-run traffic tip
 * stores its choice and leads to the main screen with its two pages, and a saved choice skips the
 * tip. It also covers the start picture being replaced only by a newer one, the no-network bar,
 * exiting the app, and the local page's buttons. launch resolves the launcher entry from the app's
 * own manifest, and openNext consumes the activity that start then launched.
 */
package com.evrevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.PathManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class StartTest extends AppTest {

	private Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher's activity, started the way the launcher starts it. */
	private StartActivity launch() {
		// resolveActivity must find a MAIN/LAUNCHER entry in the app's own package, and its name
		// is set on the intent so the activity gets the intent a launcher would send.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		launch.setClassName(app(), app().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		return (StartActivity) Robolectric.buildActivity(StartActivity.class, launch).setup().get();
	}

	private MainActivity openNext() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void startShowsTheTrafficTipThenTheMainScreenWithBothPages() throws Exception {
		Host.servePlayback(app());
		launch();
		// The tip shows only after 600 ms of idle time; ticking its checkbox and confirming stores
		// no_flow_tip as "true" and starts MainActivity.
		idle(600);
		AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		tip.findViewById(R.id.tip_checkbox).performClick();
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> shadowOf(app()).peekNextStartedActivity() != null));
		assertEquals("true", MusicUtils.getPreference(app(), "no_flow_tip", "false"));
		MainActivity main = openNext();
		ViewPager pages = (ViewPager) main.findViewById(R.id.main_view_pager);
		assertEquals(2, pages.getAdapter().getCount());
		// The online tab moves the pager to page 1, whose recommend grid fills with the server's
		// two entries.
		main.findViewById(R.id.tab_online).performClick();
		idle(200);
		assertEquals(1, pages.getCurrentItem());
		assertTrue(await(() -> main.findViewById(R.id.online_recommend_grid) != null
				&& ((android.widget.GridView) main.findViewById(R.id.online_recommend_grid)).getCount() == 2));
	}

	@Test
	public void savedChoiceSkipsTheTip() throws Exception {
		// With the choice already saved, no dialog appears within 2000 ms and the next activity
		// starts on its own.
		MusicUtils.putPreference(app(), "no_flow_tip", "true");
		launch();
		idle(2000);
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(shadowOf(app()).peekNextStartedActivity());
	}

	@Test
	public void aNewerStartPictureReplacesTheStoredOneAndAnOlderOneDoesNot() throws Exception {
		File stored = new File(PathManager.getInstance(app()).getFolderPath(FolderType.START), "start.pic");
		stored.getParentFile().mkdirs();
		Files.write(stored.toPath(), new byte[] { 1, 2, 3 });
		MusicUtils.putPreference(app(), "mUploadTime", "2014-01-01 00:00:00");
		// The stored upload time is later than the server's, so after the getStartPic request the
		// 3-byte picture must stay. The await's result is not asserted, and the sleep gives a
		// download that is still running time to land.
		launch();
		idle(500);
		await(() -> server.actions.contains("otherBizAction_getStartPic"));
		Thread.sleep(300);
		assertEquals(3, stored.length());

		MusicUtils.putPreference(app(), "mUploadTime", "2013-01-01 00:00:00");
		launch();
		// With an earlier stored time, the server's picture replaces the file, which grows past 3
		// bytes, and the preference takes the server's upload time.
		assertTrue(await(() -> "2013-12-01 08:00:00".equals(MusicUtils.getPreference(app(), "mUploadTime", ""))));
		assertTrue(stored.length() > 3);
	}

	@Test
	public void theNoNetworkBarFollowsTheNetwork() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View bar = main.findViewById(R.id.no_net_tip);
		assertEquals(View.GONE, bar.getVisibility());
		// The bar follows the two action strings exactly as sent, and a click opens the system
		// settings screen.
		main.sendBroadcast(new Intent("network_disconnected"));
		idle(10);
		assertEquals(View.VISIBLE, bar.getVisibility());
		main.sendBroadcast(new Intent("newwork_connected"));
		idle(10);
		assertEquals(View.GONE, bar.getVisibility());
		bar.performClick();
		assertEquals("com.android.settings.Settings", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitFinishesTheOpenActivities() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// exitApp must mark every open activity as finishing and stop MediaPlaybackService; the
		// main screen is only finishing, not yet destroyed.
		AppLocal.exitApp();
		assertTrue(main.get().isFinishing());
		assertTrue(settings.isFinishing());
		assertEquals(MediaPlaybackService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertFalse(main.get().isDestroyed());
	}

	@Test
	public void theLocalPageOpensTheLocalScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.local_all_songs).performClick();
		Intent songs = shadowOf(main).getNextStartedActivity();
		// The all-songs button sends an intent that is resolved through the package manager, which
		// must choose TrackBrowserActivity; the folder and playlist buttons name their screens
		// outright.
		assertEquals(TrackBrowserActivity.class.getName(),
				app().getPackageManager().resolveActivity(songs, 0).activityInfo.name);
		main.findViewById(R.id.local_folder).performClick();
		assertEquals(FolderBrowserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.local_playlist).performClick();
		assertEquals(PlaylistBrowserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
