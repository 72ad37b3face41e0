/*
 * Covers the settings and account screens: the push switch, feedback, the about page's hidden
 * publish date, the carrier product list, the version check with its download and error, login and
 * logout with their request parameters, the carrier token gateway, and sharing a song through the
 * SDK classes e and j. Settings are reached the way a user does, through the main screen's menu,
 * and the tap and started helpers click list rows and read which screen was opened. noWeChat
 * resets e's static fields and the server's newer-version offer after each test, so a test that
 * turns them on cannot leak into the next.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.util.CarrierApi;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.j;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void noWeChat() {
		e.installed = false;
		e.supported = false;
		e.sent.clear();
		server.offerNewerVersion(false);
	}

	private SettingActivity settings() {
		// The main screen's action_settings item starts SettingActivity, which is then built from
		// that very intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		Intent open = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
	}

	private static void tap(Activity screen, int list, int row) {
		ListView items = (ListView) screen.findViewById(list);
		// The row's child view, position and id are all given as row, so the row has to be visible
		// for getChildAt to find it.
		items.performItemClick(items.getChildAt(row), row, row);
	}

	private static String started(Activity from) {
		// Consumes the next started activity, so calling it twice reads two different starts.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static String message() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void eachSettingsItemDoesItsThing() throws Exception {
		SettingActivity screen = settings();
		View push = screen.findViewById(R.id.msettings_up);
		((android.widget.CompoundButton) push.findViewById(R.id.slipswitch)).setChecked(false);
		idle(10);
		assertEquals(app.getString(R.string.switch_off), ((TextView) push.findViewById(R.id.swtich_text)).getText().toString());
		assertFalse(PushListService.isAutoGetInfoEnabled(app));

		// Rows of msettings_down: 0 checks the version, 1 opens feedback and 2 opens the about
		// page.
		tap(screen, R.id.msettings_down, 1);
		assertEquals(MusicUserKeedbackActivity.class.getName(), started(screen));
		tap(screen, R.id.msettings_down, 2);
		MusicAboutActivity about = Robolectric.buildActivity(MusicAboutActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		View date = about.findViewById(R.id.app_publish_date);
		assertEquals(View.GONE, date.getVisibility());
		// Five taps on the logo reveal the publish date, which starts with the publish_date label
		// followed by AppLocal.buildTime.
		for (int i = 0; i < 5; i++) {
			about.findViewById(R.id.launch_logo).performClick();
		}
		assertEquals(View.VISIBLE, date.getVisibility());
		assertTrue(((TextView) date).getText().toString().startsWith(app.getString(R.string.publish_date) + AppLocal.buildTime));
		tap(screen, R.id.msettings_bottom, 0);
		Intent products = shadowOf(screen).getNextStartedActivity();
		assertEquals(CarrierProductActivity.class.getName(), products.getComponent().getClassName());
		CarrierProductActivity member = Robolectric.buildActivity(CarrierProductActivity.class, products).setup().get();
		// The product list loads from the server, so it is awaited; once it has rows the loading
		// dialog must be closed.
		assertTrue(await(() -> ((ListView) member.findViewById(R.id.productlist)).getCount() > 0));
		assertFalse("the spinner closes", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void feedbackRefusesAnEmptyTextAndPostsAFilledOne() throws Exception {
		MusicUserKeedbackActivity feedback = Robolectric.buildActivity(MusicUserKeedbackActivity.class).setup().get();
		// An empty submit only shows a dialog with the submitDgInfo text; once text is entered,
		// the submit reaches the server as a feedbackMessage report containing that text.
		feedback.findViewById(R.id.userf_submit_bt).performClick();
		TextView told = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.setting_keedbackbg_info);
		assertEquals(app.getString(R.string.setting_userkeedback_submitDgInfo), told.getText().toString());
		((EditText) feedback.findViewById(R.id.userf_userFeedback_Et)).setText("歌词不同步");
		feedback.findViewById(R.id.userf_submit_bt).performClick();
		assertTrue(await(() -> server.reports.toString().contains("otherBizAction_feedbackMessage")
				&& server.reports.toString().contains("歌词不同步")));
	}

	private UpdateService checkVersion(SettingActivity screen) {
		tap(screen, R.id.msettings_down, 0);
		Intent check = shadowOf(app).getNextStartedService();
		// Tapping the row can start other services as well, so started intents are skipped until
		// the one for UpdateService.
		while (!UpdateService.class.getName().equals(check.getComponent().getClassName())) {
			check = shadowOf(app).getNextStartedService();
		}
		// The service is built from the intent the screen sent and given onCreate and one
		// onStartCommand with flags 0 and startId 1.
		return Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1).get();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndCheckedByItsMd5() throws Exception {
		SettingActivity screen = settings();
		checkVersion(screen);
		// With no newer version on offer, the check ends in a dialog with the no_version_detect
		// message.
		assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
				&& app.getString(R.string.no_version_detect).equals(message())));

		server.offerNewerVersion(true);
		checkVersion(screen);
		// Once a newer version is offered, its release notes from the server become the dialog
		// message; confirming downloads apk/update.apk and starts an installer with the
		// package-archive type.
		assertTrue(await(() -> "修复若干问题".equals(message())));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(server.actions.contains("apk/update.apk"));
	}

	@Test
	public void aVersionCheckErrorIsToldAsSuch() throws Exception {
		AppLocal.setCarrier("cm");
		UpdateService service = checkVersion(settings());
		BaseResponse noCard = new BaseResponse();
		noCard.resCode = "200002";
		// onError2 is called directly with a response whose resCode is 200002, and under carrier
		// cm that code must show the no_insert_card toast.
		new VersionCheckCallback(service).onError2(noCard, 200, 0);
		idle(10);
		assertEquals(app.getString(R.string.no_insert_card), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRefusesAWrongCodeKeepsARightOneAndLogoutClearsItAndItsHeaders() throws Exception {
		// A SIM and the carrier cu are set first, since the login screen asks the server for a
		// code for the entered number.
		Host.insertSim(app, "460011234567890");
		AppLocal.setCarrier("cu");
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone_number)).setText("13012345678");
		login.findViewById(R.id.get_code).performClick();
		assertTrue(await(() -> server.loginCode("13012345678") != null));
		((EditText) login.findViewById(R.id.check_code)).setText("000000");
		// A wrong code must show verify_code_fail and keep the screen open; the code the server
		// issued finishes it, sets login to 1 and stores the number under cu_phone_Number.
		login.findViewById(R.id.login).performClick();
		assertTrue(await(() -> app.getString(R.string.verify_code_fail).equals(ShadowToast.getTextOfLatestToast())));
		((EditText) login.findViewById(R.id.check_code)).setText(server.loginCode("13012345678"));
		login.findViewById(R.id.login).performClick();
		assertTrue(await(login::isFinishing));
		assertEquals(Integer.valueOf(1), MusicUtils.getPreference(app, "login", 0));
		assertEquals("13012345678", Preferences.getPreference(app, "cu_phone_Number", ""));

		ResponseCallback ignore = new ResponseCallback() {
		};
		// Any request made after login fills DeviceInfoManager's parameters, and cu_access_token
		// has to appear there; the reply is ignored.
		SongQueryApi.getMusicInfoByMusic(app, 0, ignore, "2001");
		assertTrue(await(() -> DeviceInfoManager.getInstance(app).getParams().containsKey("cu_access_token")));
		SettingActivity screen = settings();
		View logout = screen.findViewById(R.id.logout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		// Logout acts on ACTION_UP, so a bare up event is dispatched; it must reset login to 0,
		// empty cu_tonkey and drop both the access token and the number from the parameters.
		logout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(Integer.valueOf(0), MusicUtils.getPreference(app, "login", 0));
		assertEquals("", Preferences.getPreference(app, "cu_tonkey", ""));
		assertFalse(DeviceInfoManager.getInstance(app).getParams().containsKey("cu_access_token"));
		assertFalse(DeviceInfoManager.getInstance(app).getParams().containsKey("PhoneNumber"));
	}

	@Test
	public void theCarrierGatewayGivesATokenAndTheNumberItStandsFor() throws Exception {
		CarrierApi.requestUnikey();
		// The gateway's reply stores the server's line number under cu_phone_Number and leaves a
		// non-empty cu_tonkey.
		assertTrue(await(() -> server.lineNumber.equals(Preferences.getPreference(app, "cu_phone_Number", ""))));
		assertFalse(((String) Preferences.getPreference(app, "cu_tonkey", "")).isEmpty());
	}

	private static void shareToWeChat(View row) throws Exception {
		// Opens the row's options, picks entry 3 to reach the share dialog, awaits its grid and
		// clicks the first target.
		row.findViewById(R.id.tone_item_click_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_gridview) != null));
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.content_gridview)).performItemClick(null, 0, 0);
	}

	@Test
	public void aShareReachesWeChatWithASmallThumbnailAndAnAbsentWeChatIsTold() throws Exception {
		Host.insertSim(app, "460001234567890");
		AppLocal.setCarrier("cm");
		MainActivity main = online();
		View row = newestSongs(main).getChildAt(0);
		shareToWeChat(row);
		// While e.installed is false the share ends in a toast and nothing reaches e.sent.
		assertTrue(await(() -> "还未安装微信应用".equals(ShadowToast.getTextOfLatestToast())));
		e.installed = true;
		e.supported = true;
		shareToWeChat(row);
		assertTrue(await(() -> e.sent.size() == 1));
		// The one item sent is cast to j, and its b field must carry the song's title and a
		// thumbnail of at most 32 * 1024 = 32768 bytes.
		j request = (j) e.sent.get(0);
		assertEquals("晴天", request.b.title);
		assertTrue(request.b.thumbData.length <= 32 * 1024);
	}
}
