/*
 * Tests the analytics library against the test server. Events tracked by a TrackMonitor must
 * arrive there once each, and a crash report built from an exception must carry its stack and
 * device fields. Events are counted by parsing every recorded post and summing the lengths of
 * their body arrays.
 */
package com.evrevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.lorviren.analytics.TrackMonitor;
import com.lorviren.log.CrashReporter;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class AnalyticsTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private TrackMonitor monitor() {
		// The tracker address is a static field, so it is set on every call to aim at the server
		// started for this class.
		TrackMonitor.trackerUrl = server.trackerUrl();
		TrackMonitor monitor = new TrackMonitor(app, 60000);
		monitor.start();
		return monitor;
	}

	/** The events the tracker got, in all the posts. */
	private static int events() {
		int events = 0;
		for (String post : server.tracks) {
			try {
				// Each post is a JSON object whose body array holds its events; a post that isn't
				// such JSON fails the test rather than being skipped.
				events += new JSONObject(post).getJSONArray("body").length();
			} catch (JSONException e) {
				throw new AssertionError(e);
			}
		}
		return events;
	}

	@Test
	public void trackedEventsReachTheTrackerGzippedAndLeaveTheQueue() throws Exception {
		TrackMonitor monitor = monitor();
		monitor.trackEvent("play", "tap", "晴天", 1, "custom");
		monitor.trackEvent("download", "tap", "晴天", 1, "custom");
		monitor.flush();
		assertTrue(await(() -> events() == 2));
		// The first post's header must name the app.
		assertEquals("evrevia-music", new JSONObject(server.tracks.get(0)).getJSONObject("header").getString("app_id"));
		// A second flush after both events arrived, then a second of idling, must not raise the
		// count, because flushed events have already left the queue.
		monitor.flush();
		idle(1000);
		assertEquals("each event goes once", 2, events());
	}

	@Test
	public void aThrownExceptionGivesAReportOfItsStackAndTheDevice() {
		String report = CrashReporter.getInstance(app).buildReportFromThrowable(new IllegalStateException("no card"));
		assertTrue(report.contains("java.lang.IllegalStateException: no card"));
		assertTrue(report.contains("at com.evrevia.music.AnalyticsTest.aThrownExceptionGivesAReportOfItsStackAndTheDevice"));
		assertTrue(report.contains("PhoneModel=" + Build.MODEL));
		assertTrue(report.contains("PackageName=com.evrevia.music"));
	}
}
