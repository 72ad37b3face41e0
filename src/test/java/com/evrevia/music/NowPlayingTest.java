/*
 * Drives the playback screens under Robolectric. Songs are put into the media library or streamed
 * from the test server, a MediaPlaybackService is started, and screens are built and clicked while
 * the tests poll the service for the result. The helpers read library ids in path order, open the
 * now-playing screen from the main screen's mini bar, replay timed touches, and drain
 * started-service intents to see which commands were sent. The tests cover the playback controls
 * and favourites, the lyric page and its drag-to-seek, the desktop lyric window, equalizer presets
 * and custom bands, songs opened by another app, and a long press on the headset button.
 */
package com.evrevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrevia.music.db.FavoriteDBHelper;
import com.evrevia.music.fragment.AudioFxActivity;
import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.PathManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class NowPlayingTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The library's songs, by path, as the service plays them. */
	private long[] ids() {
		// Sorting by _data puts the ids in file path order, so ids()[0] is the first song by path.
		Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				null, null, "_data");
		// The array is sized from getCount and filled as moveToNext advances, so an empty library
		// gives an empty array. The cursor is closed once the ids are copied.
		long[] ids = new long[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			ids[i] = cursor.getLong(0);
		}
		cursor.close();
		return ids;
	}

	/** The now-playing screen, opened from the main screen's mini bar. */
	private MediaPlaybackActivityJoygorNew nowPlaying(MainActivity main) {
		// The idle lets the mini bar catch up with the service before the click. The click only
		// records an intent, and that intent is then used to build the screen the way a real
		// launch would.
		idle(100);
		main.findViewById(R.id.mini_album_view).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("com.evrevia.music.PLAYBACK_VIEWER", open.getAction());
		MediaPlaybackActivityJoygorNew screen = Robolectric.buildActivity(MediaPlaybackActivityJoygorNew.class, open).setup()
				.get();
		idle(100);
		return screen;
	}

	/**
	 * Sends a down at the given time, advances the clock by the hold length, then sends an up
	 * stamped with the up time, so the button sees a press of up minus down milliseconds. For
	 * example, a 1500 ms press on prev_btn must issue rewind, and a 100 ms press on next_btn is a
	 * plain skip.
	 */
	private static void touch(View button, long down, long up) {
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(up - down);
		button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(100);
	}

	/**
	 * Drains every service intent started so far and returns their command extras. Calling it once
	 * discards earlier commands, so a second call sees only the new ones.
	 */
	private List<String> commands() {
		List<String> commands = new ArrayList<String>();
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app)
				.getNextStartedService()) {
			commands.add(started.getStringExtra("command"));
		}
		return commands;
	}

	@Test
	public void theScreenPlaysPausesSeeksSkipsRewindsChangesModeAndKeepsAFavourite() throws Exception {
		File[] files = songs("Album/A - One", "Album/A - Two");
		MediaPlaybackService service = Host.servePlayback(app);
		service.open(ids(), 0);
		service.play();
		assertTrue(await(service::isPlaying));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MediaPlaybackActivityJoygorNew screen = nowPlaying(main);
		assertEquals("A-One", ((TextView) main.findViewById(R.id.label_text)).getText().toString());
		SeekBar mini = (SeekBar) main.findViewById(R.id.media_progress);
		// The mini bar must not be at its end, and the artist line must not still read buffering;
		// together these show that the mini bar is tracking the playing song.
		assertTrue(mini.getProgress() < mini.getMax());
		assertNotEquals(app.getString(R.string.buffering), ((TextView) main.findViewById(R.id.artist_text)).getText().toString());

		// play_btn toggles. After the first pause, the test waits for isPlayerPlaying, the player
		// itself, before clicking again, so the second pause acts on a player that is really
		// playing.
		screen.findViewById(R.id.play_btn).performClick();
		assertTrue(await(() -> !service.isPlaying()));
		service.play();
		assertTrue(await(service::isPlayerPlaying));
		screen.findViewById(R.id.play_btn).performClick();
		assertTrue(await(() -> !service.isPlaying()));

		SeekBar bar = (SeekBar) screen.findViewById(R.id.media_progress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		// The seek listener is driven directly through a full drag. Progress 500 is expected to
		// land at a position of 1500 ms, allowing 100 ms either way.
		seek.onStartTrackingTouch(bar);
		seek.onProgressChanged(bar, 500, true);
		seek.onStopTrackingTouch(bar);
		idle(100);
		assertEquals(1500, service.position(), 100);

		// The touch times start 10 s past the current uptime, and the two presses are 3 s apart.
		// The first commands() call only discards commands sent before this point.
		long now = SystemClock.uptimeMillis() + 10000;
		commands();
		touch(screen.findViewById(R.id.prev_btn), now, now + 1500);
		assertTrue(commands().contains("rewind"));
		// A rewind keeps the queue on the first song; the short tap on next then moves it to the
		// second.
		assertEquals(0, service.getQueuePosition());
		touch(screen.findViewById(R.id.next_btn), now + 3000, now + 3100);
		assertTrue(await(() -> service.getQueuePosition() == 1));

		int repeat = service.getRepeatMode();
		int shuffle = service.getShuffleMode();
		screen.findViewById(R.id.playmod_txt).performClick();
		// Either mode may change, because which mode comes next depends on the current ones.
		assertTrue(repeat != service.getRepeatMode() || shuffle != service.getShuffleMode());

		FavoriteDBHelper favourites = FavoriteDBHelper.getInstance(app);
		// After the skip the second song is current, so the favourite toggle acts on files[1]. The
		// first click adds it and the second removes it.
		screen.findViewById(R.id.fav_txt).performClick();
		assertTrue(await(() -> favourites.isLocalFavorited(files[1].getPath())));
		screen.findViewById(R.id.fav_txt).performClick();
		assertTrue(await(() -> !favourites.isLocalFavorited(files[1].getPath())));
	}

	/**
	 * Wraps the binder call so it can serve as an await condition; a RemoteException fails the
	 * test.
	 */
	private static boolean playing() {
		try {
			return MusicUtils.playbackService.isPlaying();
		} catch (RemoteException e) {
			throw new AssertionError(e);
		}
	}

	/** On a cm SIM, the newest song (晴天, which has a lyric) tapped on the online page. */
	private MainActivity playTheNewestSong() throws Exception {
		// Both the SIM and AppLocal's carrier are set before the online page is opened.
		Host.insertSim(app, "460001234567890");
		AppLocal.setCarrier("cm");
		MainActivity main = online();
		ListView songs = newestSongs(main);
		// Clicks the first row, then polls the bound service until it reports playing.
		songs.performItemClick(songs.getChildAt(0), 0, 0);
		assertTrue(await(NowPlayingTest::playing));
		return main;
	}

	@Test
	public void theLyricPageDownloadsItsLyricFollowsPlaybackAndADragSeeks() throws Exception {
		// Every data source is reported as 10 s long with no preparation delay, so the streamed
		// song plays at once and its positions fall within that length.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		MainActivity main = playTheNewestSong();
		MediaPlaybackActivityJoygorNew screen = nowPlaying(main);
		// Page 1 of the pager is the lyric page. Its file is downloaded into the lyric folder and
		// named as song plus singer.
		screen.mViewPager.setCurrentItem(1);
		MusicCurrentLyricFragment page = screen.mLyricFragment;

		File lyric = new File(PathManager.getInstance(app).getFolderPath(FolderType.LYRIC), "晴天+苏晴.lrc");
		assertTrue(await(() -> lyric.length() > 0));
		assertTrue(await(() -> page.lineIndex == 2));
		idle(500);
		assertEquals(2, page.lineIndex);
		MusicUtils.playbackService.pause();
		MusicUtils.playbackService.seek(500);
		assertTrue(await(() -> page.lineIndex == 1));

		View lines = page.lyricView;
		// The drag starts at y 100 and moves up to 99 minus slipDistance, one pixel past
		// slipDistance. On release the player is expected to be at exactly 1300 ms.
		lines.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 100, 0));
		lines.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 100, 0));
		lines.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 99 - page.slipDistance, 0));
		lines.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 99 - page.slipDistance, 0));
		idle(100);
		assertEquals(1300, MusicUtils.playbackService.getPosition());
	}

	/** Another app comes in front of this one. */
	private void leaveTheApp() {
		// Only the top activity of the single running task is set, and it is a component outside
		// this app's package.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example.home", "com.example.home.Home");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * The test uses row 0 as the switch that shows the desktop lyric and row 1 as the one that
	 * locks it. Each change is followed by an idle so the setting takes effect.
	 */
	private static void desktopLyricSwitch(SettingActivity settings, int row, boolean on) {
		ListView rows = (ListView) settings.findViewById(R.id.msettings_desktoplyric);
		((CompoundButton) rows.getChildAt(row).findViewById(R.id.slipswitch)).setChecked(on);
		idle(100);
	}

	@Test
	public void theDesktopLyricShowsOverOtherAppsThroughItsLinesLocksAndHides() throws Exception {
		playTheNewestSong();
		MusicUtils.playbackService.pause();
		// The bound stub keeps a reference to the service, which lets the test read the service's
		// fields directly.
		MediaPlaybackService service = (MediaPlaybackService) ((PlaybackServiceStub) MusicUtils.playbackService).serviceRef.get();
		SettingActivity settings = settings();
		desktopLyricSwitch(settings, 0, true);

		// The task list is switched to another app before playback resumes, since the window is
		// meant to show over other apps. It must still be attached 1.5 s later, with its first
		// line filled.
		leaveTheApp();
		service.seek(0);
		MusicUtils.playbackService.play();
		assertTrue(await(() -> service.desktopLrcAdded));
		idle(1500);
		assertTrue(service.desktopLrcAdded);
		assertTrue(((TextView) service.desktopLyricView.findViewById(R.id.lrc_line1)).getText().length() > 0);
		// A touch on the window must show its close button.
		service.desktopLyricView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(100);
		assertEquals(View.VISIBLE, service.desktopLyricView.findViewById(R.id.btn_close).getVisibility());

		desktopLyricSwitch(settings, 1, true);
		assertTrue(await(() -> service.desktopLrcAdded));
		// After the lock switch is turned on, the window is attached with FLAG_NOT_TOUCHABLE, so
		// touches pass through it.
		assertTrue((service.lrcLayoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

		desktopLyricSwitch(settings, 0, false);
		// Turning row 0 off must remove the window without any wait.
		assertFalse(service.desktopLrcAdded);
	}

	/** A phone's equalizer, whose bands run from -15 to +15 dB. */
	@Implements(Equalizer.class)
	public static class PhoneEqualizer extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
			// Only the level-range query is answered here, with -1500 and 1500 millibels packed as
			// two shorts. Every other parameter falls through to ShadowEqualizer's defaults.
			if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE)))) {
				return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
						AudioEffect.shortToByteArray((short) 1500))));
			}
			return super.getDefaultParameter(parameter);
		}
	}

	@Test
	@Config(shadows = PhoneEqualizer.class)
	public void thePresetsAndCustomBandsOfTheEffectsScreenReachTheSongThatStarts() throws Exception {
		MediaPlaybackService service = Host.servePlayback(app);
		SettingActivity settings = settings();
		ListView up = (ListView) settings.findViewById(R.id.msettings_up);
		// The first row of the upper settings list opens the effects screen, and its intent is
		// replayed to build MusicFXManagerActivity.
		up.performItemClick(up.getChildAt(0), 0, 0);
		Intent open = shadowOf(settings).getNextStartedActivity();
		MusicFXManagerActivity effects = Robolectric.buildActivity(MusicFXManagerActivity.class, open).setup().get();
		// After item1 is clicked, the eleven preset labels, textView1 through textView11, must all
		// be different.
		effects.findViewById(R.id.item1).performClick();
		Set<String> words = new HashSet<String>();
		for (int row = 1; row <= 11; row++) {
			words.add(((TextView) effects.findViewById(app.getResources().getIdentifier("textView" + row, "id",
					app.getPackageName()))).getText().toString());
		}
		assertEquals(11, words.size());

		// imageView11 opens the custom bands screen. Under the shadow's level range, its first two
		// bars must read 1800 and 1500.
		effects.findViewById(R.id.imageView11).performClick();
		AudioFxActivity custom = Robolectric.buildActivity(AudioFxActivity.class, shadowOf(effects).getNextStartedActivity())
				.setup().get();
		List<SeekBar> bars = new ArrayList<SeekBar>();
		seekBars(custom.getWindow().getDecorView(), bars);
		assertEquals(1800, bars.get(0).getProgress());
		assertEquals(1500, bars.get(1).getProgress());

		// A preset is chosen before any song plays, and then a stream from the server is opened.
		// This checks that the preset reaches the new song's equalizer, whose bands 0 and 1 must
		// end at 600 and -200.
		effects.findViewById(R.id.imageView5).performClick();
		service.open(new String[] { server.baseUrl() + "audio/1001.wav" }, 0);
		service.play();
		assertTrue(await(() -> band(service, 0) == 600 && band(service, 1) == -200));
	}

	private static void seekBars(View view, List<SeekBar> found) {
		// A depth-first walk that collects every SeekBar under the view in child order, so the
		// list indexes follow the layout order.
		if (view instanceof SeekBar) {
			found.add((SeekBar) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			seekBars(((ViewGroup) view).getChildAt(i), found);
		}
	}

	/** The level of a band of the service's equalizer, once the worker thread has set it. */
	private static int band(MediaPlaybackService service, int band) {
		try {
			return service.equalizer.getBandLevel((short) band);
		} catch (RuntimeException unsetYet) {
			return Integer.MIN_VALUE;
		}
	}

	@Test
	public void aSongFileOpenedByAnotherAppPlaysAndShowsWhetherInTheLibraryOrNot() throws Exception {
		File[] files = songs("Album/A - One");
		MediaPlaybackService service = Host.servePlayback(app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The view intent must resolve to the playback screen, as it would for another app.
		// Building the screen from it plays the library file under its library id, and favouriting
		// records the file's path.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(files[0]), "audio/mpeg");
		assertEquals(MediaPlaybackActivityJoygorNew.class.getName(),
				app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		MediaPlaybackActivityJoygorNew screen = Robolectric.buildActivity(MediaPlaybackActivityJoygorNew.class, view).setup()
				.get();
		assertTrue(await(() -> service.isPlaying() && "One".equals(service.getTitle())));
		assertEquals(ids()[0], service.getCurrentSongId());
		screen.findViewById(R.id.fav_txt).performClick();
		assertTrue(await(() -> FavoriteDBHelper.getInstance(app).isLocalFavorited(files[0].getPath())));

		// A one-byte file outside the library. Within a second of playing, the screen and the mini
		// bar must both show its file name, and the total time must read 00:03.
		File song = new File(Environment.getExternalStorageDirectory(), "Download/song.mp3");
		song.getParentFile().mkdirs();
		Files.write(song.toPath(), new byte[] { 1 });
		view.setData(Uri.fromFile(song));
		screen = Robolectric.buildActivity(MediaPlaybackActivityJoygorNew.class, view).setup().get();
		assertTrue(await(() -> song.getPath().equals(service.getPath()) && service.isPlaying()));
		idle(1000);
		assertEquals("song.mp3", ((TextView) screen.findViewById(R.id.trackname)).getText().toString());
		assertEquals("00:03", ((TextView) screen.findViewById(R.id.totaltime)).getText().toString());
		assertEquals("song.mp3", ((TextView) main.findViewById(R.id.label_text)).getText().toString());
	}

	@Test
	public void holdingTheHeadsetButtonOpensTheAppInPartyShuffleThatPlaysOnFromSongToSong() throws Exception {
		songs("Album/A - One", "Album/A - Two", "Album/A - Three");
		MediaPlaybackService service = Host.servePlayback(app);
		// Down is sent, then 1100 ms pass before up, so the press counts as a hold. It starts
		// MainActivity, and the service plays in shuffle mode 2, the party shuffle named in the
		// test.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
		idle(1100);
		Intent open = shadowOf(app).getNextStartedActivity();
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
		Robolectric.buildActivity(MainActivity.class, open).setup();
		assertTrue(await(service::isPlaying));
		assertEquals(2, service.getShuffleMode());
		// After 3.5 s the queue must be at position 1 and still playing. The path must be a media
		// store content URI, which shows the songs come from the library.
		idle(3500);
		assertTrue(await(() -> service.getQueuePosition() == 1 && service.isPlaying()));
		assertTrue(path().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
	}
}
