/*
 * Calls the app's API classes directly against the test server and checks both the parsed replies
 * and which callback each request reaches. call passes a fresh Reply to a request and waits until
 * one of its three callbacks sets outcome, so each test reads a settled result. Tests change
 * shared state on the server (paid, reports) and on static holders such as ServerUrl.SERVER_URL
 * and DeviceInfoManager. They restore or reset that state where later calls depend on it. Device
 * identity and network state come from Robolectric's telephony and connectivity shadows.
 */
package com.evrevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.evrevia.music.api.request.SongApi;
import com.evrevia.music.api.response.AdListResponse;
import com.evrevia.music.api.response.AlbumListResponse;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.DownloadUrlInfo;
import com.evrevia.music.api.response.KeywordListResponse;
import com.evrevia.music.api.response.LoginInfo;
import com.evrevia.music.api.response.PagedResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.PushMessageListInfo;
import com.evrevia.music.api.response.RingBoxListResponse;
import com.evrevia.music.api.response.SingerListInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.api.response.SongTypeListInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.api.response.ToneBizListInfo;
import com.evrevia.music.api.response.ToneListResponse;
import com.evrevia.music.api.response.ToplistListResponse;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.RingApi;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.SongDownloadApi;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.StatisticsApi;
import com.evrevia.music.code.api.ToneApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.MusicUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

public class NetworkClientTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** What the client handed back: onComplete2, onError2 or onFailure, and the parsed reply. */
	static final class Reply extends ResponseCallback {
		/**
		 * outcome is volatile so a write from whichever thread delivers the callback is seen by
		 * the poll in call. response is set before outcome, so a reader that sees outcome also
		 * sees the reply.
		 */
		volatile String outcome;
		ParseCallback response;

		@Override
		public void onComplete2(ParseCallback response, int requestCode) {
			this.response = response;
			outcome = "complete";
		}

		@Override
		public void onError2(ParseCallback response, int status, int requestCode) {
			this.response = response;
			outcome = "error";
		}

		@Override
		public void onFailure(Object... args) {
			// A failure carries no parsed reply, so response stays null and tests read only
			// outcome.
			outcome = "failure";
		}
	}

	private Reply call(Consumer<ResponseCallback> request) throws InterruptedException {
		Reply reply = new Reply();
		request.accept(reply);
		assertTrue(await(() -> reply.outcome != null));
		return reply;
	}

	@Test
	public void trialAddressesAndUserIds() throws Exception {
		// The trial-listen reply for song 1001 streams from the server's audio file for that id,
		// and a song lookup for 2001 returns its lyric file.
		Reply urls = call(cb -> TrialApi.getTrialListenUrl(app, 7, cb, "1001", 0, 1, 10));
		assertEquals("complete", urls.outcome);
		assertTrue(((SongUrlListResponse) urls.response).songUrls.get(0).streamUrl.endsWith("audio/1001.wav"));
		Reply tone = call(cb -> SongApi.querySongUrl(app, 1, cb, "2001"));
		assertTrue(((SongUrlListResponse) tone.response).songUrls.get(0).lyricUrl.endsWith("lyric/2001.lrc"));

		// Each change of subscriber id is followed by DeviceInfoManager.reset so the lookups that
		// follow use the new card.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030123456789");
		DeviceInfoManager.reset();
		Reply user = call(cb -> TrialApi.fetchUserId(app, cb));
		// The server answers with "u" followed by the subscriber id.
		assertEquals("u460030123456789", ((LoginInfo) user.response).userId);
		// fetchCtid returns before the reply arrives. The wait covers the id landing in
		// AppLocal.subscriberId, and the "ctid" preference is then checked as well.
		TrialApi.fetchCtid(app);
		assertTrue(await(() -> "u460030123456789".equals(AppLocal.subscriberId)));
		assertEquals("u460030123456789", MusicUtils.getPreference(app, "ctid", ""));
	}

	@Test
	public void songsAreLookedUpAndChartsPaged() throws Exception {
		SongInfo song = (SongInfo) call(cb -> SongQueryApi.getMusicInfoByMusic(app, 0, cb, "2001")).response;
		assertEquals("晴天", song.musicName);
		assertEquals("苏晴", song.singerName);
		assertTrue(song.lrc.contains("阳光正好"));
		// The first chart request returns 4 songs starting with 1002. Changing the fifth argument
		// from 1 to 2 reaches past the chart, and the server answers with code 000001 through
		// onError2.
		SongListInfo chart = (SongListInfo) call(cb -> SongQueryApi.getTopListMusic(app, 0, cb, 2, 1, "1")).response;
		assertEquals(4, chart.songs.size());
		assertEquals("1002", chart.songs.get(0).musicId);
		Reply beyond = call(cb -> SongQueryApi.getTopListMusic(app, 0, cb, 2, 2, "1"));
		assertEquals("error", beyond.outcome);
		assertEquals("000001", ((BaseResponse) beyond.response).resCode);
	}

	@Test
	public void billingAnswersUnpaidUntilPaid() throws Exception {
		// While unpaid, ordering, membership, my tones and the download service each end in
		// onError2, and the product list reports state "0".
		assertEquals("error", call(cb -> ToneApi.orderTone(app, 3, cb, "1001")).outcome);
		assertEquals("error", call(cb -> ToneApi.openMember(app, 4, cb)).outcome);
		assertEquals("error", call(cb -> ToneApi.getMyTone(app, 3, cb, 1)).outcome);
		assertEquals("error", call(cb -> SongDownloadApi.openMusicDownloadBiz(app, 2, cb, "P01")).outcome);
		assertEquals("0", ((ToneBizListInfo) call(cb -> SongDownloadApi.getProductByCarrier(app, cb)).response).bizItems.get(0).state);
		// Paid only inside try/finally, so a failed assertion still switches the server back to
		// unpaid for the tests that follow.
		server.setPaid(true);
		try {
			assertEquals("complete", call(cb -> ToneApi.orderTone(app, 3, cb, "1001")).outcome);
			assertEquals("complete", call(cb -> ToneApi.setDefaultTone(app, 0, cb, "1001")).outcome);
			ToneListResponse mine = (ToneListResponse) call(cb -> ToneApi.queryToneList(app, 9, cb, 1)).response;
			assertEquals("1001", mine.tones.get(0).toneId);
		} finally {
			server.setPaid(false);
		}
	}

	@Test
	public void freeQualitiesDownloadAndChargedOnesDoNot() throws Exception {
		// The same song 1003 gets a download address for quality S1003/101, while H1003/103 is
		// answered with an error.
		Reply free = call(cb -> RingApi.getDownloadUrl(app, 1, cb, "1003", "S1003", "101", "0", 0));
		assertTrue(((DownloadUrlInfo) free.response).downUrl.endsWith("audio/1003.wav"));
		assertEquals("error", call(cb -> RingApi.getDownloadUrl(app, 1, cb, "1003", "H1003", "103", "0", 0)).outcome);
	}

	@Test
	public void statisticsGoToTheServer() throws Exception {
		// reports is shared with other tests, so it is cleared first to make the count of 3 mean
		// exactly these three calls.
		server.reports.clear();
		StatisticsApi.trackEvent(app, 11, StatisticsApi.join("晴天", "yes"));
		StatisticsApi.trackBuyTone(app, "%晴天%_%2001%");
		StatisticsApi.reportUserLogin(app);
		assertTrue(await(() -> server.reports.size() == 3));
		assertTrue(server.reports.toString().contains("%晴天%_%yes%"));
		// join wraps each value in % and separates values with _, so ("a", 1) becomes "%a%_%1%".
		assertEquals("%a%_%1%", StatisticsApi.join("a", 1));
	}

	@Test
	public void failuresReachTheCaller() throws Exception {
		// Each failure kind must reach onFailure: port 1 refuses the connection, /none/ returns
		// HTTP 404, and img/ returns a body that is not JSON.
		ServerUrl.SERVER_URL = "http://127.0.0.1:1/music/";
		assertEquals("unreachable", "failure", call(cb -> SongQueryApi.getMusicInfoByMusic(app, 0, cb, "2001")).outcome);
		ServerUrl.SERVER_URL = server.baseUrl().replace("/music/", "/none/");
		assertEquals("HTTP 404", "failure", call(cb -> SongQueryApi.getMusicInfoByMusic(app, 0, cb, "2001")).outcome);
		ServerUrl.SERVER_URL = server.baseUrl() + "img/";
		assertEquals("not JSON", "failure", call(cb -> SongQueryApi.getMusicInfoByMusic(app, 0, cb, "2001")).outcome);
		// The real address is restored before the last call so later tests reach the server. A
		// missing song is a valid reply with an error code, so it goes to onError2 instead.
		ServerUrl.SERVER_URL = server.baseUrl();
		assertEquals("no such song", "error", call(cb -> SongQueryApi.getMusicInfoByMusic(app, 0, cb, "404")).outcome);
		for (PagedResponse list : new PagedResponse[] { new SingerListInfo(), new SongTypeListInfo(), new SongUrlListResponse(),
				new PushMessageListInfo(), new AdListResponse(), new AlbumListResponse(), new KeywordListResponse(),
				new RingBoxListResponse(), new ToplistListResponse() }) {
			// Each list reply is given an object with only a resCode. It must parse without its
			// list and still show the code in toString.
			list.onSuccess(new JSONObject().put("resCode", "300002"));
			assertTrue("a reply without a list: " + list.getClass(), list.toString().contains("300002"));
		}
	}

	@Test
	public void theCardDecidesTheCarrierAndTheHeaders() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Each subscriber id is paired with the carrier code it must give; the last id gives an
		// empty code and no CarrierType header at all.
		String[][] cards = { { "460011234567890", "cu" }, { "460031234567890", "ct" }, { "460001234567890", "cm" },
				{ "310260000000000", "" } };
		for (String[] card : cards) {
			shadowOf(phone).setSubscriberId(card[0]);
			DeviceInfoManager.reset();
			assertEquals(card[1], DeviceInfoManager.getCarrier(app));
			assertEquals(card[1].isEmpty() ? null : card[1], DeviceInfoManager.getInstance(app).getParams().get("CarrierType"));
			assertEquals(card[0], DeviceInfoManager.getInstance(app).getParams().get("IMSI"));
		}
		assertTrue(NetWorkHelper.hasAvailableNetwork(app));
		// With no active network, the helper reports no network and type -1.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(!NetWorkHelper.hasAvailableNetwork(app));
		assertEquals(-1, NetWorkHelper.getActiveNetworkType(app));
	}
}
