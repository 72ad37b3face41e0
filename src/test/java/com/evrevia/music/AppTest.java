/*
 * Base class for the app's Robolectric tests. One MusicServer runs for each test class. Before
 * each test, the app's static server and gateway addresses are pointed at that server, the app is
 * shown, a HostMediaStore is installed and every media source is given the same media info.
 * Helpers then drive the app through its screens and wait on asynchronous work by sleeping real
 * time and advancing the main looper together, because the work runs both on background threads
 * and on the main thread.
 */
package com.evrevia.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.util.CarrierApi;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.standin.MusicServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in server; every audio source plays for 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static MusicServer server;
	/**
	 * Replaced before every test; songs() scans new files into it.
	 */
	HostMediaStore media;

	@BeforeClass
	public static void startServer() throws Exception {
		server = MusicServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		// These static addresses outlive a test, so they are set again before every test.
		ServerUrl.SERVER_URL = server.baseUrl();
		CarrierApi.GATEWAY_URL = server.gatewayUrl();
		Host.showApp(RuntimeEnvironment.getApplication());
		// Each test starts the app afresh; a service bound in an earlier test is gone.
		MusicUtils.playbackService = null;
		media = Host.serveMedia(null);
		// The lambda ignores the source, so every file or URL gets the same info whatever its
		// content; this is why the one-byte files that songs() writes can still play.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/** Lets the app's threads and its main looper run until the condition holds, at most 5 s. */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		// Checks every 50 ms for at most 100 rounds. Each round sleeps 50 ms of real time for
		// background threads, then advances the main looper by 50 ms so that work posted there
		// runs too. The final check after the loop lets a condition that turns true in the last
		// round still pass.
		for (int waited = 0; waited < 5000 && !condition.getAsBoolean(); waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return condition.getAsBoolean();
	}

	/**
	 * Puts the songs, "Album/Artist - Title", on the card and into the media store; gives the
	 * files.
	 */
	File[] songs(String... names) throws IOException {
		// A name may contain a folder: "Hits/a - 1" lands at Music/Hits/a - 1.mp3, and mkdirs
		// creates Hits first.
		File root = new File(Environment.getExternalStorageDirectory(), "Music");
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(root, names[i] + ".mp3");
			files[i].getParentFile().mkdirs();
			// One byte of content is enough, since the media player is told what every source
			// holds.
			Files.write(files[i].toPath(), new byte[] { 1 });
		}
		// One scan of the Music root, after all files exist, picks up every file written above.
		media.scan(root);
		return files;
	}

	/** The songs of a playlist in the media store, in their play order. */
	static long[] members(long playlist) {
		// Members are sorted by play_order, so the array follows the playlist's order rather than
		// insertion or id order.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), new String[] { "audio_id" }, null, null,
				"play_order");
		long[] ids = new long[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			ids[i] = cursor.getLong(0);
		}
		cursor.close();
		return ids;
	}

	/** What the playback service plays now. */
	static String path() {
		try {
			// valueOf turns a null path into the text "null", so endsWith checks fail instead of
			// throwing; a RemoteException fails the test.
			return String.valueOf(MusicUtils.playbackService.getPath());
		} catch (android.os.RemoteException e) {
			throw new AssertionError(e);
		}
	}

	/** The main screen on its online page, bound to the playback service. */
	static MainActivity online() throws InterruptedException {
		// The playback service must be served before the activity's setup binds to it.
		Host.servePlayback(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The click switches to the online page; the 200 ms idle lets that page's posted work run
		// before the caller goes on.
		main.findViewById(R.id.tab_online).performClick();
		idle(200);
		return main;
	}

	/** The online page's newest songs, once they show. */
	static ListView newestSongs(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.tab_new_layout).performClick();
		List<ListView> lists = new ArrayList<ListView>();
		// The decor view is walked again each round, because lists appear as fragments load. A
		// list counts only if its adapter is a ToneListAdapter owned by an OnlineMusicFragment and
		// it already has rows laid out.
		assertTrue(await(() -> {
			lists.clear();
			views(main.getWindow().getDecorView(), lists);
			lists.removeIf(list -> !(list.getAdapter() instanceof ToneListAdapter)
					|| !(((ToneListAdapter) list.getAdapter()).fragment instanceof OnlineMusicFragment) || list.getChildCount() == 0);
			return !lists.isEmpty();
		}));
		// When several lists qualify, the first one found in the depth-first walk is used.
		return lists.get(0);
	}

	private static void views(View view, List<ListView> found) {
		if (view instanceof ListView) {
			found.add((ListView) view);
		}
		// The ViewGroup test sits in the loop condition, so a plain view simply has no children
		// visited.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), found);
		}
	}

	/**
	 * Only the main looper advances here, in virtual time; unlike await, it gives background
	 * threads no real time.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
