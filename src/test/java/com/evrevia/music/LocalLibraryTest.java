/*
 * Checks the local library screens reached from the main screen's local page: all songs, albums,
 * artists, favourites, folders, and the wait screen shown while storage is scanned. Songs are
 * created with songs(...) from "folder/artist - title" names. The tests then expect the folder to
 * show as the album and the text after the dash as the title. audioId finds each file's MediaStore
 * id by its path. openFromLocalPage is the shared entry point: it scrolls the chosen entry into
 * view, clicks it, resolves the started intent to a concrete activity and builds that activity.
 * Playback is checked through Host.servePlayback and MusicUtils, and favourites through the
 * FavoriteDBHelper instance.
 */
package com.evrevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevia.music.api.response.AudioType;
import com.evrevia.music.db.FavoriteDBHelper;
import com.evrevia.music.util.MusicUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class LocalLibraryTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The screen that the main screen's local page opens for the entry. */
	private Activity openFromLocalPage(int entry) {
		// Builds a fresh main screen on each call, so each opened screen comes from its own main
		// activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View button = main.findViewById(entry);
		// The entry can lie below the visible part of the page. requestRectangleOnScreen with
		// immediate=true scrolls it into view, and the next assertion checks that its full height
		// is visible before the click.
		button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
		Rect shown = new Rect();
		assertTrue("the entry scrolls into view", button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
		button.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The started intent need not name a class, so it is resolved through the package manager
		// and given the matching class name before the class is loaded by that name.
		intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// A resolved class that cannot be loaded fails the test as an assertion instead of a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private long audioId(File file) {
		// Matches the MediaStore row whose _data column equals the file path. The result of
		// moveToFirst is not checked, so the file must already be indexed.
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				"_data=?", new String[] { file.getPath() }, null);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	@Test
	public void allSongsAreSortedAndATapPlaysOneWhileTheListStays() throws Exception {
		// files[0] is the song whose title appears last in the sorted list.
		File[] files = songs("Hits/Zhou - 晴天", "Hits/Adele - Hello", "Hits/Beyond - 海阔天空");
		Host.servePlayback(app);
		Activity songs = openFromLocalPage(R.id.local_all_songs);
		ListView list = (ListView) songs.findViewById(android.R.id.list);
		// Waits because rows load after the screen is set up.
		assertTrue(await(() -> list.getCount() == 3));
		assertEquals(View.GONE, songs.findViewById(R.id.clear_all_btn).getVisibility());
		// Rows come out in the list's title order: the third file's title first, then the second,
		// then the first.
		assertEquals("海阔天空", text(list.getChildAt(0), R.id.tone_name));
		assertEquals("Hello", text(list.getChildAt(1), R.id.tone_name));
		assertEquals("晴天", text(list.getChildAt(2), R.id.tone_name));
		// Position 2 holds files[0], so its MediaStore id must become the current track and
		// playback must start.
		shadowOf(list).performItemClick(2);
		assertTrue(await(() -> MusicUtils.getCurrentTrack().trackId == audioId(files[0])));
		assertTrue(await(MusicUtils::isPlaying));
		// After half a second the list screen is still open and still shows all three rows;
		// playing a song neither closes nor shrinks it.
		idle(500);
		assertFalse(songs.isFinishing());
		assertEquals(3, list.getCount());
	}

	@Test
	public void anAlbumAndAnArtistShowTheirSongs() throws Exception {
		// Creates four songs in three folders: two in Live, one in Studio and one in Best. Three
		// of the four share one artist.
		songs("Live/Beyond - 海阔天空", "Live/Beyond - 光辉岁月", "Studio/Adele - Hello", "Best/Beyond - 真的爱你");
		GridCategoryActivity albums = (GridCategoryActivity) openFromLocalPage(R.id.local_album);
		ExpandableListView groups = (ExpandableListView) albums.findViewById(R.id.category_list);
		// Albums are grouped under first letters B, L and S, so group 1 is "L" and group 2 holds
		// Studio.
		assertTrue(await(() -> groups.getExpandableListAdapter().getGroupCount() == 3));
		assertEquals("L", groups.getExpandableListAdapter().getGroup(1));
		// The child of a group is a GridView whose items are maps; clicking Studio's item starts
		// TrackBrowserActivity, which lists its one song and takes Studio as its title.
		GridView studio = (GridView) groups.getExpandableListAdapter().getChildView(2, 0, true, null, groups);
		assertEquals("Studio", ((java.util.Map) studio.getAdapter().getItem(0)).get("itemtext"));
		studio.performItemClick(null, 0, 0);
		Intent open = shadowOf(albums).getNextStartedActivity();
		Activity tracks = Robolectric.buildActivity(TrackBrowserActivity.class, open).setup().get();
		ListView list = (ListView) tracks.findViewById(android.R.id.list);
		assertTrue(await(() -> list.getCount() == 1));
		assertEquals("Studio", tracks.getTitle());

		GridCategoryActivity artists = (GridCategoryActivity) openFromLocalPage(R.id.local_artist);
		ExpandableListView byArtist = (ExpandableListView) artists.findViewById(R.id.category_list);
		// Artists fall into two letter groups. Group 1's header names the artist with the count
		// text for 3 songs, and its grid holds 2 albums, Live and Best.
		assertTrue(await(() -> byArtist.getExpandableListAdapter().getGroupCount() == 2));
		View beyond = byArtist.getExpandableListAdapter().getGroupView(1, true, null, byArtist);
		assertEquals("Beyond", text(beyond, R.id.album_group_name));
		assertEquals("3首歌曲", text(beyond, R.id.artist_num_songs));
		GridView albumsOfBeyond = (GridView) byArtist.getExpandableListAdapter().getChildView(1, 0, true, null, byArtist);
		assertEquals(2, albumsOfBeyond.getAdapter().getCount());
	}

	@Test
	public void favouritesListPlayAnOnlineOneByItsAddressAndAreRemoved() throws Exception {
		File[] files = songs("Hits/Adele - Hello");
		FavoriteDBHelper favorites = FavoriteDBHelper.getInstance(app);
		// getPinyinKeys gives the two key values passed as the last two arguments of each
		// favourite.
		String[] keys = FavoriteDBHelper.getPinyinKeys("Hello");
		favorites.addFavoriteDetails(AudioType.LOCAL, CarrierType.NULL, null, audioId(files[0]), "Hello", -1, "Hits", "-1",
				"Adele", "", files[0].getPath(), keys[0], keys[1]);
		keys = FavoriteDBHelper.getPinyinKeys("远方");
		// A CLOUD favourite with tone id 1001 and no file path, so playing it has to use the
		// server's audio address.
		favorites.addFavoriteDetails(AudioType.CLOUD, AppLocal.carrier, "1001", -1, "远方", 101, "", "11", "", "", "", keys[0],
				keys[1]);
		Host.servePlayback(app);
		LocalFavoriteActivity screen = (LocalFavoriteActivity) openFromLocalPage(R.id.local_favorite);
		ListView list = (ListView) screen.findViewById(R.id.favorite_list);
		// The count is checked at once, so the rows are present right after setup; the row views
		// are checked only after a short idle.
		assertEquals(2, list.getCount());
		idle(100);
		// The cloud entry sorts first and shows the first-letter hint Y.
		assertEquals("远方", text(list.getChildAt(0), R.id.tone_name));
		assertEquals("Y", text(list.getChildAt(0), R.id.text_first_char_hint));
		shadowOf(list).performItemClick(0);
		assertTrue(await(() -> path().endsWith("audio/1001.wav")));
		// Row 1's button opens its context menu, and menu item id 1 removes that local favourite:
		// one row stays and its path is no longer marked as a favourite.
		list.getChildAt(1).findViewById(R.id.tone_item_btn).performClick();
		screen.onContextItemSelected(new RoboMenuItem(1));
		assertEquals(1, list.getCount());
		assertFalse(favorites.isLocalFavorited(files[0].getPath()));
	}

	@Test
	public void favouriteSyncGivesEachRowItsMediaId() throws Exception {
		File[] files = songs("Hits/Adele - Hello", "Hits/Beyond - 海阔天空", "Hits/Zhou - 晴天");
		FavoriteDBHelper favorites = FavoriteDBHelper.getInstance(app);
		for (File file : files) {
			// Stores every file with the wrong track id 999 and placeholder keys, so only
			// syncLocalFavorites can put the right MediaStore id into each row, matched by
			// song_path.
			favorites.addFavoriteDetails(AudioType.LOCAL, CarrierType.NULL, null, 999, file.getName(), -1, "Hits", "-1", "",
					"", file.getPath(), "a", "a");
		}
		favorites.syncLocalFavorites(app);
		// Polls because the sync may finish after the call returns. A missing row counts as not
		// synced, so every file must have its correct id before the wait ends.
		assertTrue(await(() -> {
			for (File file : files) {
				Cursor c = favorites.getReadableDatabase().rawQuery("SELECT track_id FROM favorite_playlist WHERE song_path=?",
						new String[] { file.getPath() });
				boolean synced = c.moveToFirst() && c.getLong(0) == audioId(file);
				c.close();
				if (!synced) {
					return false;
				}
			}
			return true;
		}));
	}

	@Test
	public void foldersKeepTheirCountsWhenOneIsDeleted() throws Exception {
		// Creates five songs in folders A (2), B (1) and C (2).
		songs("A/x - 1", "A/x - 2", "B/x - 3", "C/x - 4", "C/x - 5");
		Activity folders = openFromLocalPage(R.id.local_folder);
		ListView list = (ListView) folders.findViewById(R.id.list_Folder);
		// Waits for 3 rows that are all laid out, so the child indexes below refer to real row
		// views.
		assertTrue(await(() -> list.getCount() == 3 && list.getChildCount() == 3));
		assertEquals("2首歌曲", text(list.getChildAt(0), R.id.folder_songs_num));
		// Row 2 is folder C; item 2 of its options dialog starts the delete screen for result with
		// the 2 media ids of C.
		list.getChildAt(2).findViewById(R.id.click_btn).performClick();
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(options).clickOnItem(2);
		Intent delete = shadowOf(folders).getNextStartedActivityForResult().intent;
		assertEquals(2, delete.getLongArrayExtra("items").length);
		// Returns RESULT_OK as if the delete screen had finished. After the reload, A still shows
		// 2 songs and B shows 1.
		shadowOf(folders).receiveResult(delete, Activity.RESULT_OK, null);
		idle(100);
		assertEquals(2, list.getCount());
		assertEquals("A", text(list.getChildAt(0), R.id.folder_name));
		assertEquals("2首歌曲", text(list.getChildAt(0), R.id.folder_songs_num));
		assertEquals("1首歌曲", text(list.getChildAt(1), R.id.folder_songs_num));
		// Deletes every MediaStore audio row and calls onResume directly to force a reload that
		// finds no folders at all.
		app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
		((FolderBrowserActivity) folders).onResume();
		assertTrue("a reload that finds no folders empties the list", await(() -> list.getCount() == 0));
	}

	@Test
	public void aMountedCardWaitsForTheMediaStoreAndAMissingOneClosesTheFolders() {
		Activity folders = openFromLocalPage(R.id.local_folder);
		// A media-mounted broadcast makes the folders screen start ScanningProgress for a result
		// with request code 11.
		folders.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		idle(10);
		ShadowActivity.IntentForResult wait = shadowOf(folders).getNextStartedActivityForResult();
		assertEquals(11, wait.requestCode);
		// While storage is mounted (the default state), ScanningProgress finishes at once with
		// RESULT_OK.
		ScanningProgress ready = Robolectric.buildActivity(ScanningProgress.class, wait.intent).setup().get();
		assertTrue(ready.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ready).getResultCode());
		// With storage removed it also finishes, and handing its result code back to the folders
		// screen makes that screen finish.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ScanningProgress missing = Robolectric.buildActivity(ScanningProgress.class, wait.intent).setup().get();
		assertTrue(missing.isFinishing());
		shadowOf(folders).receiveResult(wait.intent, shadowOf(missing).getResultCode(), null);
		assertTrue(folders.isFinishing());
	}
}
