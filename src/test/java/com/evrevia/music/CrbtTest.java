/*
 * Drives the ring-back tone flows end to end against the test server: ordering a tone from a
 * song's menu, listing the user's tones and setting, previewing or removing one, and buying a ring
 * box. Each test first installs a SIM card and carrier code with card. It then moves from screen
 * to screen through next, which checks which activity was started and builds it from the started
 * intent. The server's paid flag is shared between tests, so tests that turn it on rely on unpaid
 * to switch it off again. The static ServerUrl.SERVER_URL is pointed elsewhere and restored within
 * a single test.
 */
package com.evrevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevia.music.api.response.ToneInfo;
import com.evrevia.music.code.api.ServerUrl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CrbtTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void unpaid() {
		// Runs after every test, so a test that called setPaid(true) cannot leave later tests
		// seeing a paid account.
		server.setPaid(false);
	}

	/**
	 * Puts a card with this subscriber id in place through Host and sets the carrier code held in
	 * AppLocal, so the card and the stored carrier agree before any screen opens.
	 */
	private void card(String imsi, String carrier) {
		Host.insertSim(app, imsi);
		AppLocal.setCarrier(carrier);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// Waits until the screen has started something, then checks that the started intent names
		// the expected class and builds that class from the same intent so its extras reach the
		// new screen. getNextStartedActivity consumes the intent, so a later call sees the
		// following start rather than this one.
		assertTrue(await(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The ring-back order that a newest song's menu starts. */
	private ColorRingActivity orderFromSongMenu(MainActivity main) throws InterruptedException {
		// Tapping the first newest-song row opens an item dialog, and item 2 of that dialog is the
		// entry whose start of ColorRingActivity next then asserts.
		newestSongs(main).getChildAt(0).findViewById(R.id.tone_item_click_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		return next(main, ColorRingActivity.class);
	}

	private static String message() {
		// Reads the message of the latest AlertDialog; the order tests poll this until the success
		// text appears.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private GetMyCrbtActivity myTones(MainActivity main) throws InterruptedException {
		// Opens the tones screen from the main menu, then waits until the adapter has rows and
		// every row is laid out as a child, so later getChildAt(i) calls find real row views.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_tones));
		GetMyCrbtActivity tones = next(main, GetMyCrbtActivity.class);
		ListView list = (ListView) tones.findViewById(R.id.crbt_list);
		assertTrue(await(() -> list.getAdapter().getCount() > 0 && list.getChildCount() == list.getAdapter().getCount()));
		return tones;
	}

	@Test
	public void aToneIsRefusedUnpaidAndOrderedWithoutMembershipOncePaid() throws Exception {
		// Uses a card for carrier code "cm" while the server is still unpaid.
		card("460001234567890", "cm");
		MainActivity main = online();
		orderFromSongMenu(main);
		// While unpaid, the order screen shows a dialog whose message view holds open_ring_price;
		// the wait checks that the view exists before the text is read.
		assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null));
		assertEquals(app.getString(R.string.open_ring_price), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.message)).getText().toString());

		// Once the account is paid, the same menu path continues from ColorRingActivity to
		// CRBTWithoutAssociatorActivity, an order made without membership.
		server.setPaid(true);
		orderFromSongMenu(main);
		CRBTWithoutAssociatorActivity order = next(main, CRBTWithoutAssociatorActivity.class);
		assertEquals("苏晴", ((TextView) order.findViewById(R.id.song_artist)).getText().toString());
		// Port 1 on loopback refuses the connection, so the first tap must end the wait
		// (progressDialog back to null) and show the network-disabled toast.
		ServerUrl.SERVER_URL = "http://127.0.0.1:1/music/";
		order.findViewById(R.id.order).performClick();
		assertTrue("an unreachable server ends the wait", await(() -> order.progressDialog == null));
		assertEquals(app.getString(R.string.net_work_disable_tip), ShadowToast.getTextOfLatestToast());
		// With the real address restored, the second tap succeeds and the server's report log must
		// hold the buy-tone tracking action.
		ServerUrl.SERVER_URL = server.baseUrl();
		order.findViewById(R.id.order).performClick();
		assertTrue(await(() -> app.getString(R.string.color_ring_suc).equals(message())));
		assertTrue(server.reports.toString().contains("otherBizAction_trackBuyTone"));

		// After the order, the tones list holds exactly the one ordered tone, shown under the
		// ordered song's name.
		GetMyCrbtActivity tones = myTones(main);
		ListView list = (ListView) tones.findViewById(R.id.crbt_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("晴天", ((TextView) list.getChildAt(0).findViewById(R.id.tone_name)).getText().toString());
	}

	@Test
	public void myTonesSetADefaultPreviewAndUnsubscribe() throws Exception {
		card("460001234567890", "cm");
		server.setPaid(true);
		MainActivity main = online();
		// Orders tones 1001 and 2001 directly by building the order screen with the extras it
		// reads, bypassing the menu. Each pass waits for the success dialog before starting the
		// next, so the two orders reach the server in this order.
		for (String id : new String[] { "1001", "2001" }) {
			Intent order = new Intent(app, CRBTWithoutAssociatorActivity.class).putExtra("musicId", id).putExtra("musicName", id)
					.putExtra("musicSource", "cm");
			Robolectric.buildActivity(CRBTWithoutAssociatorActivity.class, order).setup().get().findViewById(R.id.order)
					.performClick();
			assertTrue(await(() -> app.getString(R.string.color_ring_suc).equals(message())));
		}
		GetMyCrbtActivity tones = myTones(main);
		ListView list = (ListView) tones.findViewById(R.id.crbt_list);
		// The tone ordered first is the default; the flag is the string "true", not a boolean.
		assertEquals("true", ((ToneInfo) list.getAdapter().getItem(0)).isDefault);

		list.getChildAt(1).findViewById(R.id.set_tone).performClick();
		// Item 0 of a row's dialog sets that row's tone as default, and the wait checks that the
		// flag moved from row 0 to row 1.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(await(() -> "true".equals(((ToneInfo) list.getAdapter().getItem(1)).isDefault)
				&& "false".equals(((ToneInfo) list.getAdapter().getItem(0)).isDefault)));

		list.getChildAt(1).findViewById(R.id.set_tone).performClick();
		// Item 1 previews the tone, so the playback path must end with the audio file of tone
		// 2001.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertTrue(await(() -> path().endsWith("audio/2001.wav")));

		list.getChildAt(0).findViewById(R.id.set_tone).performClick();
		// Item 2 removes row 0 (tone 1001), which leaves only tone 2001 in the list.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertTrue(await(() -> list.getAdapter().getCount() == 1));
		assertEquals("2001", ((ToneInfo) list.getAdapter().getItem(0)).toneId);
	}

	@Test
	public void aRingBoxOrderEnds() throws Exception {
		// Uses a "ct" card with the account paid; the extras carry the box id, name, state, source
		// and the panel the box was opened from.
		card("460031234567890", "ct");
		server.setPaid(true);
		Intent box = new Intent(app, RingBoxDetailActivity.class).putExtra("ringbox_detail_id", "31")
				.putExtra("ringbox_detail_name", "新年铃声盒").putExtra("ringbox_detail_state", false)
				.putExtra("ringbox_detial_source", "ct").putExtra("ringbox_detail_from_pnl", PanelSource.RB_LIST.name());
		RingBoxDetailActivity detail = Robolectric.buildActivity(RingBoxDetailActivity.class, box).setup().get();
		detail.findViewById(R.id.ringbox_detail_buy).performClick();
		ColorRingActivity order = next(detail, ColorRingActivity.class);
		// The confirmation dialog shows the price containing 5.0, and pressing its positive button
		// places the order.
		assertTrue(await(() -> message().contains("5.0")));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A successful box order shows color_ring_suc_set_default, and by then the order screen
		// has cleared its progress dialog.
		assertTrue(await(() -> app.getString(R.string.color_ring_suc_set_default).equals(message())));
		assertEquals(null, order.progressDialog);
	}
}
