package com.evrevia.music;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;

import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.util.CarrierApi;
import com.evrevia.standin.MusicServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in server; every audio source plays for 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static MusicServer server;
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
		ServerUrl.SERVER_URL = server.baseUrl();
		CarrierApi.GATEWAY_URL = server.gatewayUrl();
		Host.showApp(RuntimeEnvironment.getApplication());
		media = Host.serveMedia(null);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/** Lets the app's threads and its main looper run until the condition holds, at most 5 s. */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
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
		File root = new File(Environment.getExternalStorageDirectory(), "Music");
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(root, names[i] + ".mp3");
			files[i].getParentFile().mkdirs();
			Files.write(files[i].toPath(), new byte[] { 1 });
		}
		media.scan(root);
		return files;
	}

	/** The songs of a playlist in the media store, in their play order. */
	static long[] members(long playlist) {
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

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
