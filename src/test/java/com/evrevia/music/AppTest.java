package com.evrevia.music;

import static org.robolectric.Shadows.shadowOf;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in server; every audio source plays for 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static MusicServer server;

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

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
