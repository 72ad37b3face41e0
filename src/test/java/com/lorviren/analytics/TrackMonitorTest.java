/*
 * Runs one TrackMonitor against a local MusicServer and counts the batches the server receives. A
 * send still goes out after an empty batch, and an event held while the tracker is down goes out
 * once a server is back on the same port.
 */
package com.lorviren.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrevia.standin.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/**
 * The monitor's sending rules, a send at a time; one test, as the monitor's database helper is a
 * single one for the process.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackMonitorTest {

	@Test
	public void anEmptyBatchAndATrackerThatIsDownStopNoLaterSend() throws Exception {
		MusicServer server = MusicServer.start(0);
		TrackMonitor.trackerUrl = server.trackerUrl();
		TrackMonitor monitor = new TrackMonitor(RuntimeEnvironment.getApplication(), 60000);
		monitor.trackEventImmediate("play", "tap", "晴天", 1, "custom");
		monitor.postTrack();
		assertEquals(1, server.tracks.size());
		monitor.postTrack();
		assertEquals("nothing left to send", 1, server.tracks.size());
		monitor.trackEventImmediate("download", "tap", "晴天", 1, "custom");
		monitor.postTrack();
		assertEquals("sent after the empty batch", 2, server.tracks.size());

		// The port is kept so that the restarted server answers at the address the monitor already
		// uses.
		int port = URI.create(server.baseUrl()).getPort();
		server.stop();
		monitor.trackEventImmediate("share", "tap", "晴天", 1, "custom");
		monitor.postTrack();
		assertTrue(!monitor.isDbEmpty());
		// The new server's tracks list starts empty, so a count of 1 covers only the event held
		// back while the first server was down.
		server = MusicServer.start(port);
		try {
			monitor.postTrack();
			assertEquals(1, server.tracks.size());
			assertTrue(monitor.isDbEmpty());
		} finally {
			server.stop();
		}
	}
}
