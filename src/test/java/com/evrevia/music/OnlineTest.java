/*
 * Runs the online pages against the test server, with a cm SIM inserted before each test. The
 * tests cover charts, a song row's menu, search keywords, the banner, a failed chart play, push
 * notifications and the page shown without a SIM. Each test opens the online page and waits for
 * rows or views to fill from the server. It then clicks and checks the next started activity, the
 * latest dialog or toast, or the actions the server recorded.
 */
package com.evrevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.util.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class OnlineTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Both the SIM and AppLocal's carrier are set to cm for every test; the no-SIM test removes
	 * the card afterwards.
	 */
	@Before
	public void cmCard() {
		Host.insertSim(app, "460001234567890");
		AppLocal.setCarrier("cm");
	}

	@Test
	public void theChartScreenListsEachSongUnderTheDescriptionAndATapPlaysOne() throws Exception {
		MainActivity main = online();
		GridView charts = (GridView) main.findViewById(R.id.online_recommend_grid);
		// The server supplies two charts. Tapping the first one starts ChartDetailActivity from
		// the intent that main records.
		assertTrue(await(() -> charts.getChildCount() == 2));
		charts.performItemClick(charts.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		ChartDetailActivity chart = Robolectric.buildActivity(ChartDetailActivity.class, open).setup().get();
		ListView songs = (ListView) chart.findViewById(R.id.songs_fragment);
		// The chart list has five rows. Row 1 carries the chart description, and row 4 is the song
		// 远方, whose tap must play audio/1001.wav.
		assertTrue(await(() -> songs.getCount() == 5 && songs.getChildCount() == 5));
		TextView description = (TextView) songs.getChildAt(1).findViewById(R.id.chart_desc);
		assertTrue(await(() -> "最新上架的歌曲".equals(description.getText().toString())));
		assertEquals(View.VISIBLE, description.getVisibility());
		assertEquals("远方", ((TextView) songs.getChildAt(4).findViewById(R.id.tone_name)).getText().toString());
		songs.performItemClick(songs.getChildAt(4), 4, 4);
		assertTrue(await(() -> path().endsWith("audio/1001.wav")));
	}

	@Test
	public void aSongRowsButtonOpensItsMenuWhichDownloadsOrdersTheToneOrShares() throws Exception {
		MainActivity main = online();
		View row = newestSongs(main).getChildAt(0);
		row.findViewById(R.id.tone_item_click_layout).performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The menu has four entries. Entry 2 opens ColorRingActivity, entry 0 asks the server for
		// the download strategy, and entry 3 opens a share grid.
		assertEquals(4, menu.getListView().getCount());
		shadowOf(menu).clickOnItem(2);
		assertEquals(ColorRingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		row.findViewById(R.id.tone_item_click_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(await(() -> server.actions.contains("ringBizAction_getNewDownloadStrategy")));

		row.findViewById(R.id.tone_item_click_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_gridview) != null));
		GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.content_gridview);
		// Tapping the first share target must end in the toast text the test expects.
		targets.performItemClick(null, 0, 0);
		assertTrue(await(() -> "还未安装微信应用".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void searchShowsTheHotKeywordsAndATapSearchesForOne() throws Exception {
		MainActivity main = online();
		main.findViewById(R.id.tab_search_layout).performClick();
		ViewGroup keywords = (ViewGroup) main.findViewById(R.id.randomLayout);
		// The search tab shows three hot keywords. Tapping one starts SearchResultActivity with
		// that keyword as its key extra.
		assertTrue(await(() -> keywords.getChildCount() == 3));
		TextView keyword = (TextView) keywords.getChildAt(0);
		keyword.performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(keyword.getText().toString(), search.getStringExtra("key"));
	}

	@Test
	public void theBannerShowsEachAdsPictureNotItsLink() throws Exception {
		online();
		// The banner must request the ad's image path from the server and never its HTML link.
		assertTrue(await(() -> server.actions.contains("img/ad3.png")));
		assertFalse(server.actions.contains("img/festival.html"));
	}

	@Test
	public void aFailedChartPlayOnlyTellsTheUser() throws Exception {
		MainActivity main = online();
		GridView charts = (GridView) main.findViewById(R.id.online_recommend_grid);
		assertTrue(await(() -> charts.getChildCount() == 2));
		// Only the first chart shows a play button.
		View play = charts.getChildAt(0).findViewById(R.id.play_chart);
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, charts.getChildAt(1).findViewById(R.id.play_chart).getVisibility());
		play.performClick();
		// The failure is fed straight into a ChartCallback built on the adapter's fragment, using
		// one request code for both arguments, so the test does not rely on the server failing.
		// Afterwards the grid must stay visible and a toast must appear.
		OnlineRecommendFragment fragment = ((RecommendAdapter) charts.getAdapter()).fragment;
		BaseResponse failure = new BaseResponse();
		failure.resCode = "999998";
		new ChartCallback(fragment, 16777216).onError2(failure, 200, 16777216);
		idle(100);
		assertEquals(View.VISIBLE, charts.getVisibility());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aPushNewerThanTheLastShownIsNotifiedByItsNumber() throws Exception {
		// The last shown push id is stored as 9. The push broadcast must raise it to 10 and post
		// notification 2.
		MusicUtils.putPreference(app, "pushInfoId", "9");
		app.sendBroadcast(new Intent("com.evrevia.music.PushListService").setPackage(app.getPackageName()));
		assertTrue(await(() -> "10".equals(MusicUtils.getPreference(app, "pushInfoId", ""))));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(2));
	}

	@Test
	public void withoutASimCardTheOnlinePageShowsItsError() throws Exception {
		// Without a card, the online page must show its error layout and hide the normal one.
		Host.insertSim(app, null);
		MainActivity main = online();
		assertEquals(View.VISIBLE, main.findViewById(R.id.error_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.normal_layout).getVisibility());
	}
}
