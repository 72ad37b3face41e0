/*
 * Tests downloads. A song's first quality lands in the songs folder and its ringtone in the rings
 * folder, while accepting the second quality stores no type-0 row. A repeat download is refused,
 * and a downloaded song plays from the download manager. A cu user with a stored token and phone
 * number is sent to CustomerDialog. A running download shows progress and can be deleted together
 * with its partial file. Songs are reached from the online page's newest list, and saved bytes are
 * compared with what the test server serves for the same path.
 */
package com.evrevia.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.download.DownloadManager;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.PathManager;
import com.evrevia.music.util.Preferences;
import com.evrevia.music.view.CustomerDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

public class DownloadTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void cmCard() {
		// Every test starts with this cm card; the cu test replaces it.
		Host.insertSim(app, "460001234567890");
		AppLocal.setCarrier("cm");
	}

	/** The first newest song's menu, the item picked. */
	private static void rowMenu(MainActivity main, int item) throws InterruptedException {
		// Item 0 of the row menu leads to the quality screen, and item 1 downloads the ringtone.
		newestSongs(main).getChildAt(0).findViewById(R.id.tone_item_click_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	private File file(FolderType folder) {
		// The song and its ringtone share this file name, so only their folders tell them apart.
		return new File(PathManager.getInstance(app).getFolderPathIfMounted(folder), "苏晴-晴天.mp3");
	}

	private DownloadManagerActivity manager(MainActivity main) {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_downloads));
		// The intent is taken at once without await, so the handler must start the manager before
		// it returns.
		Intent open = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(DownloadManagerActivity.class, open).setup().get();
	}

	private static byte[] served(String path) throws Exception {
		// Fetches the same path from the test server over HTTP, so a saved file can be compared
		// byte for byte.
		try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The download screen that a song row's "download" opens, with both qualities offered. */
	private static SelectDownLoadStrategy qualities(MainActivity main) throws InterruptedException {
		rowMenu(main, 0);
		// The quality screen is started asynchronously from the menu, so the test waits for its
		// intent before checking it.
		assertTrue(await(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent choose = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectDownLoadStrategy.class.getName(), choose.getComponent().getClassName());
		SelectDownLoadStrategy strategy = Robolectric.buildActivity(SelectDownLoadStrategy.class, choose).setup().get();
		assertEquals(View.VISIBLE, strategy.findViewById(R.id.ll_one).getVisibility());
		assertEquals(View.VISIBLE, strategy.findViewById(R.id.ll_two).getVisibility());
		return strategy;
	}

	@Test
	public void aSongDownloadsToTheSongsFolderAndItsRingtoneToTheRingsFolder() throws Exception {
		MainActivity main = online();
		SelectDownLoadStrategy paid = qualities(main);
		// Accepting the second quality's dialog must make the app ask the server for a download
		// URL. Half a second later, no stored download may have download_type 0.
		paid.findViewById(R.id.strategt_two_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> server.actions.contains("ringBizAction_getDownloadUrl")));
		idle(500);
		assertTrue("the paid quality stays unpaid", DownloadManager.getInstance(app).query("download_type=0").isEmpty());

		SelectDownLoadStrategy strategy = qualities(main);
		// The first quality downloads at once. isDownloaded(app, "2001", 0) turns true when the
		// download is done, and the file must then match the server's audio for 2001.
		strategy.findViewById(R.id.strategt_one_btn).performClick();
		File song = file(FolderType.SONGS);
		assertTrue(await(() -> DownloadUtil.isDownloaded(app, "2001", 0)));
		assertArrayEquals(served("audio/2001.wav"), Files.readAllBytes(song.toPath()));
		// A second click is refused with the downloaded_repeat message instead of starting another
		// download.
		strategy.findViewById(R.id.strategt_one_btn).performClick();
		assertEquals(app.getString(R.string.downloaded_repeat),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		// Menu item 1 downloads the same song's ringtone into the rings folder; the earlier song
		// file must stay.
		rowMenu(main, 1);
		assertTrue(await(() -> DownloadUtil.isDownloaded(app, "2001", 1)));
		assertTrue(file(FolderType.RINGS).exists());
		assertTrue("the song stays", song.exists());

		DownloadManagerActivity downloads = manager(main);
		// The songs tab selects pager page 2, and the list is found inside that page's view.
		downloads.findViewById(R.id.tab_songs).performClick();
		assertEquals(2, ((ViewPager) downloads.findViewById(R.id.download_pager)).getCurrentItem());
		ListView songs = (ListView) ((ViewPager) downloads.findViewById(R.id.download_pager)).getChildAt(2)
				.findViewById(android.R.id.list);
		assertTrue(await(() -> songs.getCount() == 1));
		// A short idle lets the row lay out before it is clicked.
		idle(100);
		songs.getChildAt(0).findViewById(R.id.song_item_click_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// Looks up the downloaded file's media-store id by its path. The file must have been
		// scanned in, and playback must reach that id.
		Cursor scanned = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				"_data=?", new String[] { song.getPath() }, null);
		assertTrue(scanned.moveToFirst());
		long id = scanned.getLong(0);
		scanned.close();
		assertTrue(await(() -> MusicUtils.isPlaying() && MusicUtils.getCurrentTrack().trackId == id));
	}

	@Test
	public void aCuUserOnMobileDataWithoutADataPackageIsOfferedOne() throws Exception {
		// The cu card replaces the cm one from cmCard, and a token and phone number are stored
		// before the online page opens.
		Host.insertSim(app, "460011234567890");
		AppLocal.setCarrier("cu");
		Preferences.putPreference(app, "cu_tonkey", "token");
		MusicUtils.putPreference(app, "phoneNumber", "13000000000");
		MainActivity main = online();
		// Menu item 0 must start CustomerDialog instead of the quality screen.
		rowMenu(main, 0);
		assertTrue(await(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertEquals(CustomerDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDownloadingRowShowsProgressAndDeletingItDropsThePartFile() throws Exception {
		// A local server that sends 100 chunks of 1000 bytes, 50 ms apart. The 100000-byte body
		// therefore takes about 5 s, so the download is still running while the test checks it.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			// Declaring the full length up front gives the client a known total to measure
			// progress against.
			exchange.sendResponseHeaders(200, 100 * 1000);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = 0; i < 100; i++) {
					out.write(new byte[1000]);
					out.flush();
					// A write that fails after the client drops the connection ends the handler
					// quietly.
					Thread.sleep(50);
				}
			} catch (Exception e) {
				// the client went away
			}
		});
		slow.start();
		try {
			MainActivity main = online();
			// Starting through DownloadUtil directly skips the song menu; music id 9 is used to
			// find the row later.
			DownloadUtil.startDownload(app, "9", "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mp3", "慢歌", "歌手",
					DownloadUtil.TYPE_SONG, 0, null);
			DownloadManagerActivity downloads = manager(main);
			ListView list = (ListView) ((ViewPager) downloads.findViewById(R.id.download_pager)).getChildAt(0)
					.findViewById(android.R.id.list);
			// Progress must pass 10 but stay below 100, which shows that the row updates while the
			// download runs.
			assertTrue(await(() -> list.getChildCount() == 1 && progress(list) > 10));
			assertTrue(progress(list) < 100);
			// The stored save path points at the partial file still being written.
			File part = new File(DownloadManager.getInstance(app).query("music_id='9'").get(0).getSavePath());
			assertTrue(part.exists());
			// Deleting the row must remove the partial file, empty the list and drop the stored
			// row for music_id 9.
			list.getChildAt(0).findViewById(R.id.delete).performClick();
			assertTrue(await(() -> !part.exists()));
			assertEquals(0, list.getCount());
			assertTrue(DownloadManager.getInstance(app).query("music_id='9'").isEmpty());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the port open.
			slow.stop(0);
		}
	}

	private static int progress(ListView list) {
		return ((ProgressBar) list.getChildAt(0).findViewById(R.id.download_progress)).getProgress();
	}
}
