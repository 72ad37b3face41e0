/*
 * Shows the user's own color ring back tones in a list and lets them audition one. onCreate sets
 * up the action bar, list, adapter and resultCallback, then requestMyCrbt asks ToneApi for a page
 * of tones while a progress spinner shows. A cu user without a stored token or phone number is
 * first asked to log in, and any RESULT_OK return re-requests the page. previewTone picks how to
 * get a listening address from the carrier and the tone's type or resource id. Callbacks reach the
 * screen through runnables posted to handler by postLoadResult, postRefreshList and showToast, and
 * a set-default receiver lives from onCreate to onDestroy.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.api.request.SongApi;
import com.evrevia.music.code.api.ToneApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.ResultInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.api.response.ToneInfo;
import com.evrevia.music.api.response.ToneListResponse;
import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

import java.util.ArrayList;

public class GetMyCrbtActivity extends BaseActivity {

	public static int initialPage = 1;
	/** The request code of the login that a cu user without a token is sent to */
	static final int REQUEST_CODE_LOGIN = 8;
	private ListView listView;

	SongInfo songInfo;
	SongUrlListResponse songUrlResponse;
	ResultInfo resultInfo;
	private android.app.ActionBar actionBar;
	Context context;
	/**
	 * Index into toneList of the tone last picked; the ct branch of previewTone for tones whose
	 * type is not "1" reads the entry at this index rather than its tone argument.
	 */
	int selectedPosition;

	ArrayList<ToneInfo> toneList;
	/** The kind of tones asked for, and the page of a tone's listen addresses */
	int queryType = 1;

	ToneListResponse toneListResponse;

	CrbtListAdapter adapter;
	private AlertDialog.Builder dialogBuilder;

	private ProgressDialog progressDialog;

	CrbtResultCallback resultCallback;

	private String carrierName;
	Toast toast;
	int pendingCount = 0;

	/**
	 * Page passed to ToneApi.getMyTone, both on the first load and after a RESULT_OK return.
	 */
	protected int pageNumber = 1;

	protected final int pageSize = 20;

	/**
	 * Created with the activity, so its runnables run on the main thread; onDestroy empties its
	 * queue.
	 */
	Handler handler = new CrbtMessageHandler(this);

	ResponseCallback responseCallback = new CrbtRequestCallback2(this);

	private DialogInterface.OnClickListener loginClickListener = new LoginDialogListener2(this);

	private BroadcastReceiver setDefaultReceiver = new SetDefaultReceiver(this);

	// Builds a playable song entry for a tone whose audition URL is known.
	static SongInfo createSongInfo(ToneInfo tone, String url) {
		SongInfo song = new SongInfo();
		// Only the id, title, artist and URL come from the tone; a ct tone is streamed from its
		// audition address.
		song.musicId = tone.toneId;
		song.musicName = tone.toneName;
		song.singerName = tone.singerName;
		song.musicSource = "ct";
		song.lowListenUrl = url;
		return song;
	}

	/**
	 * Needs context and resultCallback already set, which is why onCreate assigns both before
	 * calling it.
	 */
	final void requestMyCrbt() {
		if (NetWorkHelper.hasAvailableNetwork(context)) {
			DeviceInfoManager.getInstance(this);
			carrierName = DeviceInfoManager.getCarrier(this);
			// Only a cu carrier needs a stored token and phone number; if either is empty, the
			// login dialog replaces the request and nothing is fetched.
			if("cu".equals(MusicUtils.getPreference(context, "carrier", ""))){
				String cuPhone = MusicUtils.getPreference(context, "phoneNumber", "");
				String token = (String) Preferences.getPreference(context, "cu_tonkey", "");
				if(MusicUtils.isEmpty(token) || MusicUtils.isEmpty(cuPhone)){
					dialogBuilder = new AlertDialog.Builder(context);
					dialogBuilder.setTitle(getString(R.string.login_imply));
					dialogBuilder.setCancelable(false);
					dialogBuilder.setMessage(getString(R.string.login_imply_message));
					dialogBuilder.setNegativeButton(R.string.cancel, null);
					dialogBuilder.setPositiveButton(R.string.confirm, loginClickListener);
					dialogBuilder.show();
					return;
				}
			}
			TrialApi.fetchCtid(context);
			// Asks for query type 3 at the current page; the spinner is shown only once the
			// request is made.
			ToneApi.getMyTone(context, 3, resultCallback, pageNumber);
			showProgress();
		} else {
			showAlert(getString(R.string.tip) , getString(R.string.network_unavailable));
		}
	}

	/**
	 * Lets a callback hand its result code to LoadResultRunnable, which runs on the handler's
	 * thread rather than the caller's.
	 */
	static void postLoadResult(GetMyCrbtActivity activity, int result) {
		activity.handler.post(new LoadResultRunnable(activity, result));
	}

	// Starts the audition of a tone, resolving its URL the way the current carrier requires.
	static void previewTone(GetMyCrbtActivity activity, ToneInfo tone) {
		// A null tone or one without an id cannot be auditioned and falls through to the
		// not-supported toast.
		if (tone != null && !TextUtils.isEmpty(tone.toneId)) {
			LogUtil.logDebugTagged("colorring", "selected-audition", new Object[]{tone});
			// Before any request, the album art is reset to the default picture and the
			// CurrentAlbumChange broadcast marks the change as coming from crbt.
			MusicUtils.currentAlbumBitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.new_ic_defualt_album);
			activity.sendBroadcast(new Intent("com.bean.music.CurrentAlbumChange").putExtra("from", "crbt"));
			String carrier = MusicUtils.getPreference(activity.context, "carrier", "");
			// An empty stored carrier is looked up again from the device before choosing a branch.
			if (TextUtils.isEmpty(carrier)) {
				LogUtil.logDebugTagged("colorring", "re-get carrier", new Object[]{"carrier=" + carrier});
				carrier = DeviceInfoManager.getCarrier(activity.context);
			}
			if (carrier.equals("ct")) {
				// For ct, type "1" tones get a trial listen address (type 2, page 1, 20 per page);
				// any other type opens RingBoxDetailActivity for the entry at selectedPosition
				// instead of playing here.
				if (tone.toneType.equals("1")) {
					LogUtil.logDebugTagged("colorring", "\u7535\u4fe1\u666e\u901a\u94c3\u97f3-\u83b7\u53d6\u8bd5\u542c\u5730\u5740",
							new Object[]{"toneId=" + tone.toneId});
					TrialApi.getTrialListenUrl(activity.context, 0,
							new PreviewUrlCallback(activity, new CrbtSelection(activity, tone, "ct")), tone.toneId, 2, 1, 20);
				} else {
					ToneInfo selected = activity.toneList.get(activity.selectedPosition);
					Intent intent = new Intent();
					intent.putExtra("ringbox_detail_id", selected.toneId);
					intent.putExtra("ringbox_detail_name", selected.toneName);
					intent.putExtra("ringbox_detail_state", true);
					intent.putExtra("ringbox_detial_source", AppLocal.carrier.code);
					intent.putExtra("ringbox_detail_from_pnl", PanelSource.CRBT_COMMON.name());
					intent.setClass(activity.context, RingBoxDetailActivity.class);
					activity.startActivity(intent);
				}
			} else if (carrier.equals("cu")) {
				// For cu, a tone without a resource id first has its song id converted to a tone
				// id (convertType 1) by a direct request that CrbtPreviewCallback handles;
				// otherwise the song URL is queried by the tone id.
				if (TextUtils.isEmpty(tone.resourceId)) {
					Context context = activity.context;
					CrbtPreviewCallback callback = new CrbtPreviewCallback(activity, new CrbtSelection(activity, tone, "cu"));
					String songId = tone.toneId;
					String url = ServerUrl.SERVER_URL + "songQueryAction_getToneIdBySongId";
					RequestParams params = new RequestParams();
					params.put("convertType", 1);
					params.put("convertId", songId);
					RequestExecutor.getInstance(context).request(url, 0, params, new ResultInfo(), callback);
				} else {
					SongApi.querySongUrl(activity.context, 0,
							new PreviewUrlCallback(activity, new CrbtSelection(activity, tone, "cu")), tone.toneId);
				}
			} else if (carrier.equals("cm")) {
				// cm follows the cu pattern, but when the resource id is empty it fetches a trial
				// address with type 0 instead of converting the id.
				if (TextUtils.isEmpty(tone.resourceId)) {
					TrialApi.getTrialListenUrl(activity.context, 0,
							new PreviewUrlCallback(activity, new CrbtSelection(activity, tone, "cm")), tone.toneId, 0, 1, 20);
				} else {
					SongApi.querySongUrl(activity.context, 0,
							new PreviewUrlCallback(activity, new CrbtSelection(activity, tone, "cm")), tone.toneId);
				}
			} else {
				// Any other carrier value, including an empty one, gets the without-sim message,
				// picked by pickString from its two variants.
				activity.showToast(MusicUtils.pickString(activity.getBaseContext(), R.string.crbt_preview_without_sim,
						R.string.crbt_preview_without_sim_cuct));
			}
		} else {
			activity.showToast(MusicUtils.pickString(activity.getBaseContext(), R.string.crbt_preview_not_support,
					R.string.crbt_preview_not_support_cu));
		}
	}

	/**
	 * Both overloads post to handler, so the toast is shown on the handler's thread whichever
	 * thread calls them.
	 */
	final void showToast(String toastText){
		handler.post(new ShowToastTextRunnable(this, toastText));
	}

	final void showToast(int resId) {
		handler.post(new ShowToastResRunnable(this, resId));
	}

	/** The list has nothing to show: the tip says why. */
	final void showEmptyTip(String tip) {
		((TextView) findViewById(R.id.empty)).setText(tip);
		// Clearing toneList and notifying the adapter empties the list, so the empty view set in
		// onCreate, the same R.id.empty TextView, shows the tip.
		toneList.clear();
		adapter.notifyDataSetChanged();
	}

	final void showAlert(final String title, final String msg){
		// A finishing activity can no longer show a dialog, so the alert is dropped in that case.
		if(!isFinishing()){
			dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setTitle(title);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setMessage(msg);
			dialogBuilder.setPositiveButton(R.string.confirm, null);
			dialogBuilder.show();
		}
	}

	final void showProgress() {
		// Only one spinner exists at a time: a call while one is held does nothing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(getResources().getString(R.string.dialog_wait));
			progressDialog.show();
		}
	}

	final void dismissProgress() {
		if(progressDialog != null){
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Nulling the reference lets the next showProgress build a fresh dialog instead of
			// reusing a dismissed one.
			progressDialog = null;
		}
	}

	static void resetPendingCount(GetMyCrbtActivity activity) {
		activity.pendingCount = 0;
	}

	static void postRefreshList(GetMyCrbtActivity activity) {
		activity.handler.post(new RefreshRunnable(activity));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		AppLog.verboseTagged("colorring", "resultCode:" + resultCode
				+ ",requestCode:" + requestCode);
		// Switches on the result code alone, so a RESULT_OK return under any request code,
		// REQUEST_CODE_LOGIN included, reloads the current page.
		switch (resultCode) {
		case Activity.RESULT_OK:
			ToneApi.getMyTone(context, 3, resultCallback, pageNumber);
			showProgress();
			break;
		case Activity.RESULT_CANCELED:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.crbt_manage);

		actionBar = getActionBar();
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_HOME_AS_UP, android.app.ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setTitle(MusicUtils.pickString(context, R.string.local_crbt, R.string.local_crbt_cu));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);

		listView = (ListView) findViewById(R.id.crbt_list);
		listView.setFastScrollAlwaysVisible(false);
		listView.setFastScrollEnabled(false);
		listView.setOnCreateContextMenuListener(null);
		listView.setTextFilterEnabled(true);
		listView.setCacheColorHint(0);
		listView.setEmptyView(findViewById(R.id.empty));
		toneList = new ArrayList<ToneInfo>();
		adapter = new CrbtListAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CrbtToneItemClickListener(this, (byte) 0));

		// Must exist before requestMyCrbt passes it to ToneApi on the next line.
		resultCallback = new CrbtResultCallback(this, (byte) 0);
		requestMyCrbt();

		// Registered here and unregistered in onDestroy, so the receiver spans the activity's
		// whole life.
		IntentFilter intentFilter = new IntentFilter("com.evrevia.music.crbt.set_default_done");
		registerReceiver(setDefaultReceiver, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onDestroy() {
		if(handler != null){
			// Dropping queued runnables first keeps posted toasts and list updates from running
			// against a destroyed activity.
			handler.removeCallbacksAndMessages(null);
		}
		unregisterReceiver(setDefaultReceiver);
		dismissProgress();
		super.onDestroy();
		if(toneList != null){
			toneList.clear();
		}
	}


	@Override
	protected void onPause() {
	    super.onPause();
	    
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Each return to the foreground sends the TRANSIENT_DESKTOP_LRC broadcast.
	    sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
	}
}
