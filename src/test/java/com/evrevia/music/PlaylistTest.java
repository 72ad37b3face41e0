/*
 * Drives the playlist screens from the main screen's local page, against songs A to E and a
 * playlist named mine that holds A, B and C. The tests cover opening the playlist, dragging and
 * flinging rows in the editor, long-press removal that also reaches the play queue, adding songs,
 * renaming and deleting, and the audio picker offered to other apps. Screens are chained with
 * next, which checks the class of the activity the previous screen started and builds it from that
 * same intent, so extras pass through as they would in the app. Setup also hosts the playback
 * service, since some screens queue songs through MusicUtils.playbackService.
 */
package com.evrevia.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevia.music.util.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class PlaylistTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Id of the playlist named mine, parsed from the uri its insert returned.
	 */
	private long playlist;
	/** The audio ids of songs A to E */
	private final long[] song = new long[5];

	@Before
	public void aPlaylistOfThreeSongs() throws Exception {
		songs("Hits/x - A", "Hits/x - B", "Hits/x - C", "Hits/x - D", "Hits/x - E");
		// Sorting by title lines song[0] to song[4] up with A to E; with six or more rows the loop
		// would run past the end of the array.
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, null, null,
				"title");
		for (int i = 0; c.moveToNext(); i++) {
			song[i] = c.getLong(0);
		}
		c.close();
		ContentValues name = new ContentValues();
		name.put(MediaStore.Audio.Playlists.NAME, "mine");
		playlist = ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name));
		// The members are awaited because the test goes on only once all three rows are visible in
		// the provider.
		MusicUtils.addToPlaylist(app, new long[] { song[0], song[1], song[2] }, playlist);
		assertTrue(await(() -> members(playlist).length == 3));
		Host.servePlayback(app);
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the next activity started by from, asserts its class, and runs the full setup
		// so its lists begin loading.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The playlists screen, opened from the main screen's local page. */
	private PlaylistBrowserActivity playlists() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.local_playlist).performClick();
		PlaylistBrowserActivity screen = next(main, PlaylistBrowserActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_Folder);
		// One row, because mine is the only playlist in the store.
		assertTrue(await(() -> list.getChildCount() == 1));
		return screen;
	}

	/**
	 * Opens the options dialog from the first row's button and picks an entry by index; the tests
	 * use 1 for rename and 2 for delete.
	 */
	private static void options(PlaylistBrowserActivity screen, int item) {
		((ListView) screen.findViewById(R.id.list_Folder)).getChildAt(0).findViewById(R.id.playlist_item_btn).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	private PlaylistOpenActivity open() throws Exception {
		PlaylistBrowserActivity screen = playlists();
		// Clicking the only playlist row opens its songs; three rows are awaited, one each for A,
		// B and C.
		shadowOf((ListView) screen.findViewById(R.id.list_Folder)).performItemClick(0);
		PlaylistOpenActivity songs = next(screen, PlaylistOpenActivity.class);
		ListView list = (ListView) songs.findViewById(R.id.list_songs);
		assertTrue(await(() -> list.getChildCount() == 3));
		return songs;
	}

	private static void touch(View view, int action, float x, float y, long time) {
		// The down time is 0 and the event time is the given one; the event is recycled after
		// dispatch because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void aRowDraggedByItsEndMovesAndOneFlungRightGoes() throws Exception {
		PlaylistOpenActivity songs = open();
		// Menu item 1 opens the editor as a TrackBrowserActivity, which is built from the started
		// intent.
		songs.onOptionsItemSelected(new RoboMenuItem(1));
		Intent edit = shadowOf(songs).getNextStartedActivity();
		TrackBrowserActivity editor = Robolectric.buildActivity(TrackBrowserActivity.class, edit).setup().get();
		ListView list = editor.getListView();
		assertTrue(await(() -> list.getChildCount() == 3));
		// Touches 5 px from the right edge grab a row by its end. Moving from row 0 to row 2 over
		// 600 ms takes A from the top to the bottom, so A, B, C becomes B, C, A. The new order is
		// already stored when the touch ends, while the redrawn row is awaited.
		float x = list.getWidth() - 5;
		View first = list.getChildAt(0);
		View last = list.getChildAt(2);
		long now = SystemClock.uptimeMillis();
		touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + 2, now);
		touch(list, MotionEvent.ACTION_MOVE, x, last.getTop() + 2, now + 300);
		touch(list, MotionEvent.ACTION_UP, x, last.getTop() + 2, now + 600);
		assertArrayEquals(new long[] { song[1], song[2], song[0] }, members(playlist));
		assertTrue(await(() -> "A".equals(((TextView) list.getChildAt(2).findViewById(R.id.tone_name)).getText().toString())));

		now = SystemClock.uptimeMillis();
		float y = list.getChildAt(0).getTop() + 2;
		// This touch starts at 82 % of the width, left of where the drag began, and sweeps to the
		// right edge within 20 ms, so it is a fling, not a drag. It removes the top row, now B,
		// and leaves C, A.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() * 0.82f, y, now);
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() * 0.9f, y, now + 10);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 1, y, now + 20);
		assertArrayEquals(new long[] { song[2], song[0] }, members(playlist));
	}

	@Test
	public void aLongPressRemovesTheSongFromThePlaylistAndOnceFromTheQueue() throws Exception {
		PlaylistOpenActivity songs = open();
		ListView list = (ListView) songs.findViewById(R.id.list_songs);
		// The first row's button queues the playlist, so the queue holds the three songs before
		// the long press.
		list.getChildAt(0).findViewById(R.id.playlist_item_btn).performClick();
		assertTrue(await(() -> queue().length == 3));
		// Long-pressing row 1 (B) and picking entry 0 drops B from the playlist, the queue and the
		// adapter, leaving A and C.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertArrayEquals(new long[] { song[0], song[2] }, members(playlist));
		assertEquals(2, queue().length);
		assertEquals(2, list.getAdapter().getCount());
		// Emptying the members straight through the provider and calling onResume shows that the
		// screen queries again and shows nothing, instead of keeping its old rows.
		app.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), null, null);
		songs.onResume();
		idle(500);
		assertEquals(0, list.getAdapter().getCount());
		songs.finish();
	}

	private static long[] queue() {
		try {
			// The service was bound in setup; a RemoteException is turned into an AssertionError
			// so it fails the test.
			return MusicUtils.playbackService.getQueueIds();
		} catch (android.os.RemoteException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void addingChosenAndThenAllSongsAddsEachOnce() throws Exception {
		PlaylistOpenActivity songs = open();
		songs.findViewById(R.id.new_playlist).performClick();
		PlaylistAddMusicActivity add = next(songs, PlaylistAddMusicActivity.class);
		ListView list = (ListView) add.findViewById(R.id.song_list);
		// The add screen lists only the two songs not yet in the playlist, D and E.
		assertTrue(await(() -> list.getChildCount() == 2));
		// D is chosen alone first and then everything is chosen; adding must still store D and E
		// once each, after the existing A, B and C.
		shadowOf(list).performItemClick(0);
		add.findViewById(R.id.choose_all_layout).performClick();
		add.findViewById(R.id.add).performClick();
		assertTrue(await(add::isFinishing));

		assertArrayEquals(new long[] { song[0], song[1], song[2], song[3], song[4] }, members(playlist));
	}

	@Test
	public void renamingKeepsTheNewNameAndDeletingDropsThePlaylist() throws Exception {
		PlaylistBrowserActivity screen = playlists();
		options(screen, 1);
		RenamePlaylist rename = next(screen, RenamePlaylist.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Entering a new name relabels the positive button with the complete string, checked
		// before it is pressed.
		rename.nameInput.setText("road");
		idle(100);
		assertEquals(app.getString(R.string.complete), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		// The renamed playlist keeps its id, so the lookup by its new name finds the same
		// playlist.
		assertEquals(playlist, MusicUtils.getPlaylistId(app, "road"));
		assertTrue(rename.isFinishing());

		ListView list = (ListView) screen.findViewById(R.id.list_Folder);
		assertTrue(await(() -> list.getChildCount() == 1
				&& "road".equals(((TextView) list.getChildAt(0).findViewById(R.id.playlist_name)).getText().toString())));
		// Deleting through option 2 removes the name, so the lookup gives -1, and it also removes
		// every member row.
		options(screen, 2);
		assertEquals(-1, MusicUtils.getPlaylistId(app, "road"));
		assertFalse(members(playlist).length > 0);
	}

	@Test
	public void anotherAppGetsTheChosenSongFromThePicker() throws Exception {
		Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").addCategory(Intent.CATEGORY_OPENABLE);
		List<String> pickers = new ArrayList<String>();
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(request, 0)) {
			pickers.add(info.activityInfo.name);
		}
		// A GET_CONTENT request for openable audio must resolve to both picker activities.
		assertTrue(pickers.contains(MusicPicker.class.getName()) && pickers.contains(SelectSongActivity.class.getName()));
		SelectSongActivity picker = Robolectric.buildActivity(SelectSongActivity.class, request).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.select_track_list);
		// All five songs are listed; row 1 is B, since the result expected below is song[1]'s
		// content uri.
		assertTrue(await(() -> list.getCount() == 5));
		list.getChildAt(1).findViewById(R.id.select_track_state).performClick();
		picker.findViewById(R.id.select_track_btn_confirm).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song[1]), result.getData());
	}
}
