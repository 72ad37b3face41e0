/*
 * Tests MusicUtils helpers: typed preferences and string sets, choosing strings by carrier,
 * minute:second formatting, adding to and removing from playlists in the media store, binding and
 * unbinding the playback service, and the debug log's bounded history.
 */
package com.evrevia.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;

import com.evrevia.music.util.ContextHolder;
import com.evrevia.music.util.MusicUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;

public class MusicUtilsTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void preferencesKeepTheirTypes() {
		// Int, boolean and string values read back as the types stored, and a missing key gives
		// the default. After a null set is stored, the set reads back as the default null.
		MusicUtils.putPreference(app, "login", 1);
		MusicUtils.putPreference(app, "desktop_lrc_visible", Boolean.TRUE);
		MusicUtils.putPreference(app, "carrier", "cu");
		MusicUtils.putStringSet(app, "crbt_list", Collections.singleton("1001"));
		assertEquals(Integer.valueOf(1), MusicUtils.getPreference(app, "login", 0));
		assertEquals(Boolean.TRUE, MusicUtils.getPreference(app, "desktop_lrc_visible", Boolean.FALSE));
		assertEquals("cu", MusicUtils.getPreference(app, "carrier", "cm"));
		assertEquals("cm", MusicUtils.getPreference(app, "missing", "cm"));
		assertEquals(Collections.singleton("1001"), MusicUtils.getStringSet(app, "crbt_list", null));
		MusicUtils.putStringSet(app, "crbt_list", null);
		assertNull(MusicUtils.getStringSet(app, "crbt_list", null));
	}

	@Test
	public void carrierTextFollowsTheCard() {
		// AppLocal.carrier is static and decides which resource is returned. CU gets the _cu and
		// _cuct variants, CT gets the plain not_valid_user, and CT and CM get different
		// no_insert_card texts.
		AppLocal.carrier = CarrierType.CU;
		assertEquals(R.string.not_valid_user_cu, MusicUtils.pickResId(app, R.string.not_valid_user, R.string.not_valid_user_cu));
		assertEquals(R.string.no_insert_card_cuct, MusicUtils.pickResId(app, R.string.no_insert_card, R.string.no_insert_card_cuct));
		AppLocal.carrier = CarrierType.CT;
		assertEquals(R.string.not_valid_user, MusicUtils.pickResId(app, R.string.not_valid_user, R.string.not_valid_user_cu));
		assertEquals("未插入SIM/UIM卡", MusicUtils.pickString(app, R.string.no_insert_card, R.string.no_insert_card_cuct));
		AppLocal.carrier = CarrierType.CM;
		assertEquals("未插入SIM卡", MusicUtils.pickString(app, R.string.no_insert_card, R.string.no_insert_card_cuct));
	}

	@Test
	public void timesShowAsMinutesAndSeconds() {
		// Takes seconds and gives mm:ss: 75 gives 01:15, and 3661 gives 61:01 because minutes are
		// never carried into hours.
		assertEquals("01:15", MusicUtils.formatTime(app, 75));
		assertEquals("00:00", MusicUtils.formatTime(app, 0));
		assertEquals("61:01", MusicUtils.formatTime(app, 3661));
	}

	@Test
	public void addsSongsToAPlaylistOnceAndRemovesThem() throws Exception {
		songs("Hits/a - 1", "Hits/b - 2", "Hits/c - 3");
		Cursor audio = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, null,
				null, "_id");
		// Index 0 stays unused, so id[1] to id[3] follow the songs' _id order; four slots are
		// enough for three songs.
		long[] id = new long[4];
		for (int i = 1; audio.moveToNext(); i++) {
			id[i] = audio.getLong(0);
		}
		audio.close();
		ContentValues name = new ContentValues();
		name.put(MediaStore.Audio.Playlists.NAME, "mine");
		long playlist = ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name));
		MusicUtils.addToPlaylist(app, new long[] { id[1], id[2] }, playlist);
		assertTrue(await(() -> members(playlist).length == 2));
		// Adding 2, 3, 3 to a playlist that holds 1 and 2 must give only 1, 2, 3 in play order:
		// the song already present and the repeated one are each added once.
		MusicUtils.addToPlaylist(app, new long[] { id[2], id[3], id[3] }, playlist);
		assertTrue(await(() -> members(playlist).length == 3));
		assertArrayEquals(new long[] { id[1], id[2], id[3] }, members(playlist));
		// Removing song 2 keeps the other two in their order.
		MusicUtils.removeFromPlaylist(app, new long[] { id[2] }, playlist);
		assertTrue(await(() -> members(playlist).length == 2));
		assertArrayEquals(new long[] { id[1], id[3] }, members(playlist));
	}

	@Test
	public void bindsToThePlaybackServiceAndLetsGo() throws Exception {
		Host.servePlayback(app);
		// An array, so the anonymous connection can set it while the wait polls it.
		final boolean[] told = new boolean[1];
		ContextHolder token = MusicUtils.bindToService(app, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				told[0] = true;
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		});
		assertTrue(await(() -> told[0]));
		// Opening one server URL must queue exactly one track.
		MusicUtils.playbackService.open(new String[] { server.baseUrl() + "audio/1001.wav" }, 0);
		assertTrue(await(() -> queueLength() == 1));
		// This is the only binding, so unbinding it clears the static playbackService.
		MusicUtils.unbindFromService(token);
		assertNull("the last one to leave lets the service go", MusicUtils.playbackService);
	}

	private static int queueLength() {
		try {
			return MusicUtils.playbackService.getQueueIds().length;
		} catch (android.os.RemoteException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theDebugLogKeepsTheLastHundredEntries() {
		// Writes 105 entries to a log that keeps 100: entries 0 to 4 drop out, and 5 to 104 remain
		// in order.
		for (int i = 0; i < 105; i++) {
			MusicUtils.debugLog("entry " + i);
		}
		StringWriter out = new StringWriter();
		MusicUtils.dumpState(new PrintWriter(out));
		String dump = out.toString();
		// The newline in the checks stops "entry 4" from matching entries 40 to 49, and "entry 5"
		// from matching 50 to 59.
		assertTrue(dump.contains("entry 104") && dump.contains("entry 5\n") && !dump.contains("entry 4\n"));
		assertTrue(dump.indexOf("entry 5\n") < dump.indexOf("entry 104"));
	}
}
