/*
 * Exercises MediaPlaybackService directly: its queue, transport controls, state kept across a
 * restart, audio focus, interruptions from calls, headsets and storage, shutdown when idle, listen
 * reports, media buttons and the home-screen widget. start builds and creates a service and stores
 * it in last, so emptyTheQueue can clear the static queue after each test. Most tests begin with
 * playing, which opens the three server audio URLs at position 0 and waits for playback. Commands
 * arrive as method calls, broadcasts, start extras and focus callbacks. The tests then wait for
 * isPlaying or the queue position to change.
 */
package com.evrevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evrevia.music.util.MusicUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class PlaybackServiceTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MediaPlaybackService last;

	private MediaPlaybackService start() {
		last = Robolectric.buildService(MediaPlaybackService.class).create().get();
		return last;
	}

	/** The queue lives in static fields, which outlast a test; the next test starts empty. */
	@After
	public void emptyTheQueue() {
		if (last != null) {
			// Removing from 0 to Integer.MAX_VALUE clears the queue whatever its length.
			last.removeTracks(0, Integer.MAX_VALUE);
		}
	}

	private String[] urls() {
		// Queue positions 0, 1 and 2 map to audio files 1001, 1002 and 2001.
		return new String[] { server.baseUrl() + "audio/1001.wav", server.baseUrl() + "audio/1002.wav",
				server.baseUrl() + "audio/2001.wav" };
	}

	private MediaPlaybackService playing() throws Exception {
		MediaPlaybackService service = start();
		service.open(urls(), 0);
		service.play();
		assertTrue(await(service::isPlaying));
		return service;
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		// Lists the action of every broadcast the app has sent so far in this test.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	@Test
	public void playsPausesSkipsAndSeeksAListOfNetSongs() throws Exception {
		MediaPlaybackService service = start();
		// Opening at position 1 must start there. gotoNext then moves to 2 and prev back to 1, and
		// seek returns the new position once a duration is known.
		service.open(urls(), 1);
		service.play();
		assertTrue(await(service::isPlaying));
		assertEquals(1, service.getQueuePosition());
		assertTrue(broadcasts().contains("com.evrevia.music.playstatechanged"));
		assertTrue(broadcasts().contains("com.evrevia.music.metachanged"));
		service.pause();
		assertFalse(service.isPlaying());
		service.play();
		assertTrue(await(service::isPlaying));
		service.gotoNext(true);
		assertEquals(2, service.getQueuePosition());
		service.prev();
		assertEquals(1, service.getQueuePosition());
		assertTrue(await(() -> service.duration() > 0));
		assertEquals(1500, service.seek(1500));
	}

	@Test
	public void shuffleRepeatAndQueueSurviveARestart() throws Exception {
		// Kept as a controller so the first service can be destroyed; last is set so cleanup still
		// empties the queue.
		ServiceController<MediaPlaybackService> first = Robolectric.buildService(MediaPlaybackService.class).create();
		last = first.get();
		first.get().open(urls(), 2);
		first.get().setRepeatMode(2);
		first.get().setShuffleMode(1);
		// After destroy, a new service must restore the 3-song queue together with repeat mode 2
		// and shuffle mode 1.
		first.destroy();
		MediaPlaybackService second = start();
		assertEquals(3, second.getQueue().length);
		assertEquals(2, second.getRepeatMode());
		assertEquals(1, second.getShuffleMode());
		// Repeat mode 1 with shuffle off should replay song 0 after the 3.5 s this test allows for
		// the track to end. Switching repeat to 0 should then move on to position 1.
		second.setRepeatMode(1);
		second.setShuffleMode(0);
		second.open(urls(), 0);
		second.play();
		assertTrue(await(second::isPlaying));
		idle(3500);
		assertEquals("repeat one plays the song again", 0, second.getQueuePosition());
		assertTrue(await(second::isPlaying));
		second.setRepeatMode(0);
		idle(3500);
		assertTrue(await(() -> second.getQueuePosition() == 1));
	}

	@Test
	public void playingShowsTheNotificationAndOpensTheEqualizerSession() throws Exception {
		MediaPlaybackService service = playing();
		// Playing must raise a foreground notification built from the statusbar layout and
		// broadcast the opening of an audio-effect session.
		assertTrue(await(() -> shadowOf(service).getLastForegroundNotification() != null));
		assertEquals(R.layout.statusbar, shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());
		assertTrue(broadcasts().contains(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION));
	}

	@Test
	public void takesCommandsByBroadcastAndByStartExtras() throws Exception {
		MediaPlaybackService service = playing();
		// Pause arrives as a service-command broadcast, next as a start extra through
		// onStartCommand, and toggle-pause as its own broadcast action.
		app.sendBroadcast(new Intent("com.evrevia.music.musicservicecommand").putExtra("command", "pause"));
		assertTrue(await(() -> !service.isPlaying()));
		service.onStartCommand(new Intent(app, MediaPlaybackService.class).putExtra("command", "next"), 0, 2);
		assertTrue(await(() -> service.getQueuePosition() == 1 && service.isPlaying()));
		app.sendBroadcast(new Intent("com.evrevia.music.musicservicecommand.togglepause"));
		assertTrue(await(() -> !service.isPlaying()));
	}

	@Test
	public void ducksOrPausesWhenFocusIsLostAndResumesWhenItReturns() throws Exception {
		MediaPlaybackService service = playing();
		// The listener is taken from the latest focus request, so focus changes can be delivered
		// straight to the service.
		AudioManager.OnAudioFocusChangeListener listener = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener;
		MediaPlayerHandler fade = (MediaPlayerHandler) service.mFadeHandler;
		// A duckable loss lowers the fade handler's volume to 0.2 while playback continues. A
		// transient loss pauses, and a gain resumes at volume 1.0.
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertTrue("ducks", await(() -> fade.volume == 0.2F));
		assertTrue(service.isPlaying());
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertTrue(await(() -> !service.isPlaying()));
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(await(() -> service.isPlaying() && fade.volume == 1.0F));
	}

	@Test
	public void pausesForACallAndForHeadphonesTakenOffOrDisconnected() throws Exception {
		MediaPlaybackService service = playing();
		// A ringing call pauses playback and the return to idle resumes it. Unplugging a wired
		// headset (state 0) pauses it without an automatic resume.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(await(() -> !service.isPlaying()));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(await(service::isPlaying));
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertTrue(await(() -> !service.isPlaying()));
		service.play();
		assertTrue(await(service::isPlaying));
		BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		// BluetoothClass has no public constructor, so one for headphones is built by reflection.
		// Its disconnect broadcast must pause playback.
		shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
				ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
		assertTrue(await(() -> !service.isPlaying()));
	}

	@Test
	public void ejectingTheCardStopsAndKeepsTheQueueForTheMount() throws Exception {
		MediaPlaybackService service = playing();
		// Ejecting the card stops playback and turns off queue saving. Mounting it again turns
		// saving back on with all 3 songs still queued.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		assertTrue(await(() -> !service.isPlaying()));
		assertFalse(service.queueSaveEnabled);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		assertTrue(await(() -> service.queueSaveEnabled));
		assertEquals(3, service.getQueue().length);
	}

	@Test
	public void stopsItselfAMinuteAfterGoingIdle() throws Exception {
		MediaPlaybackService service = playing();
		service.pause();
		// At 59 s after the pause the service is still running, and by 61 s it has stopped itself.
		idle(59000);
		assertFalse(shadowOf(service).isStoppedBySelf());
		idle(2000);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void reportsEveryThirdNetSongListenedTo() throws Exception {
		last = Host.servePlayback(app);
		final boolean[] bound = new boolean[1];
		// Binds through MusicUtils so playSong reaches the service that Host.servePlayback
		// provides.
		MusicUtils.bindToService(app, new android.content.ServiceConnection() {
			public void onServiceConnected(android.content.ComponentName name, android.os.IBinder binder) {
				bound[0] = true;
			}

			public void onServiceDisconnected(android.content.ComponentName name) {
			}
		});
		assertTrue(await(() -> bound[0]));
		server.reports.clear();
		MusicUtils.playSong(app, "1001", server.baseUrl() + "audio/1001.wav", "1", "新歌榜", PanelSource.CHART);
		idle(500);
		// The real sleep gives any report request already sent time to reach the server before its
		// absence is checked.
		Thread.sleep(300);
		assertFalse("no report for the first song",
				new ArrayList<String>(server.reports).stream().anyMatch(r -> r.startsWith("otherBizAction_feedbackDownOrListen")));
		// After the second and third songs, a listen report naming 1002 must arrive.
		for (String id : new String[] { "1002", "2001" }) {
			MusicUtils.playSong(app, id, server.baseUrl() + "audio/" + id + ".wav", "1", "新歌榜", PanelSource.CHART);
			idle(500);
		}
		assertTrue(await(() -> new ArrayList<String>(server.reports).stream().anyMatch(r -> r.startsWith("otherBizAction_feedbackDownOrListen")
				&& r.contains("1002"))));
	}

	@Test
	public void mediaButtonsReachTheService() {
		// A down and an up press of media-next must start the service with command "next".
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
		idle(10);
		Intent command = shadowOf(app).getNextStartedService();
		assertEquals(MediaPlaybackService.class.getName(), command.getComponent().getClassName());
		assertEquals("next", command.getStringExtra("command"));
	}

	@Test
	public void theWidgetShowsItselfAndSendsItsButtons() throws Exception {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// A widget created with the album layout shows the app title. After playback starts, its
		// next button moves the queue to position 1.
		int id = shadowOf(widgets).createWidget(MediaAppWidgetProvider.class, R.layout.album_appwidget);
		assertEquals(app.getString(R.string.app_name_joygor),
				((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_title)).getText().toString());
		MediaPlaybackService service = playing();
		shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_next).performClick();
		assertTrue(await(() -> service.getQueuePosition() == 1));
	}
}
