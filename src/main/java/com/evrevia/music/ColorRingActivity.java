/*
 * Drives a ring-back tone order as a chain of server requests. onCreate reads the song from the
 * intent and picks the first step. doOperation sends each step's request with the matching parser
 * and callback, and those callbacks come back to the static helpers here to show progress, error
 * or open dialogs, or to start the next step. The fields hold the song and panel data that every
 * request and the final report read. The single dialog and progressDialog references keep at most
 * one of each on screen.
 */
package com.evrevia.music;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.BizProductInfo;
import com.evrevia.music.api.response.IntValueResponse;
import com.evrevia.music.api.response.MemberLevelInfo;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.UploadReporter;

/**
 * Orders a song (or a whole ring box) as ring-back tone. It has no view of its own: each step of
 * OperationType is one request, and its handlers answer with the next step or a dialog.
 */
public class ColorRingActivity extends BaseActivity {

	Context context;
	Handler handler = new Handler();
	AlertDialog dialog;
	Toast toast;
	ProgressDialog progressDialog;

	String musicId;
	String musicName;
	String musicSource;
	/** The singer id. */
	String artist;
	String artistName;
	String savedCarrier;
	/** Set when the ring-back service is already open, so a ct order is confirmed directly. */
	boolean opened;
	PanelSource panelSource = PanelSource.OTHER;
	String panelId;
	/** A whole ring box is ordered, its id in musicId */
	boolean isRingBox;

	ResponseCallback defaultToneCallback = new SetDefaultCallback(this);
	DialogInterface.OnClickListener confirmListener = new OrderStrategyClickListener(this);
	DialogInterface.OnClickListener closeListener = new CtCuOpenClickListener(this);
	DialogInterface.OnClickListener openListener = new CmMiguOpenClickListener(this);
	DialogInterface.OnClickListener dialogListener = new ExitDialogClickListener(this);
	DialogInterface.OnClickListener dismissListener = new CloseDialogClickListener(this);
	DialogInterface.OnClickListener dialogClickListener = new ExitDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		musicId = intent.getStringExtra("musicId");
		musicName = intent.getStringExtra("musicName");
		musicSource = intent.getStringExtra("musicSource");
		artist = intent.getStringExtra("artistId");
		artistName = intent.getStringExtra("artistName");
		String fromPanel = intent.getStringExtra("from_which_panel");
		// The check keeps an unlisted name away from valueOf, which throws on a name that is no
		// constant; an absent or unlisted name leaves panelSource at OTHER.
		if (fromPanel != null && PanelSource.categoryNames.contains(fromPanel)) {
			panelSource = PanelSource.valueOf(fromPanel);
		}
		panelId = intent.getStringExtra("panel_id");
		isRingBox = intent.getBooleanExtra("isRingBox", false);
		LogUtil.logDebugTagged("ColorRing", "传递过来的参数", "musicId=" + musicId, "src=" + musicSource,
				"pnlSrc=" + panelSource.name());
		// Without a network no request is sent, and the dialog's confirm button goes to
		// dialogListener.
		if (!NetWorkHelper.hasAvailableNetwork(this)) {
			showDialog(getString(R.string.tip), getString(R.string.network_unavailable), false, dialogListener);
		} else if (TextUtils.isEmpty(musicSource)) {
			doOperation(this, OperationType.UnknownSrcMusic);
		} else {
			// A known source goes the way ColorRingSrcCompleteCallback sends a looked-up one.
			savedCarrier = MusicUtils.getPreference(this, "carrier", "cm");
			// cm is the default when no carrier was saved, so a first run starts with
			// CmGetUserInfo; any other saved carrier starts with ChkBusinessState.
			doOperation(this, savedCarrier.equals("cm") ? OperationType.CmGetUserInfo : OperationType.ChkBusinessState);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending callbacks keeps queued toast and exit runnables from running after the
		// activity is gone; both dialogs are then dismissed so neither outlives the window.
		handler.removeCallbacksAndMessages(null);
		dismissProgress();
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Sends the request of one step; PostAdOrChartData reports the finished order instead.
	 */
	static void doOperation(ColorRingActivity activity, OperationType operation) {
		LogUtil.logDebugTagged("ColorRing", "doOperation", operation.name());
		// This step sends no request and shows no progress dialog.
		if (operation == OperationType.PostAdOrChartData) {
			reportOrder(activity);
			return;
		}
		// Steps without their own parser only need the generic BaseResponse.
		ParseCallback parser = new BaseResponse();
		ResponseCallback callback;
		switch (operation) {
			case UnknownSrcMusic:
				parser = new SongInfo();
				callback = new ColorRingCallback(activity);
				break;
			case CmGetUserInfo:
				parser = new MemberLevelInfo();
				callback = new UserInfoChecker(activity);
				break;
			case CmOpenMiguMember:
				callback = new MemberRequestListener(activity);
				break;
			case CtCuOpenColorRing:
				callback = new OpenRingListener(activity);
				break;
			case ChkBusinessState:
				parser = new IntValueResponse();
				callback = new CrbtStateListener(activity);
				break;
			case RequestStrategy:
				parser = new BizProductInfo();
				callback = new ShowStrategyListener(activity);
				break;
			// Any step not listed above is handled by OrderRingListener.
			default:
				callback = new OrderRingListener(activity);
				break;
		}
		RequestParams params = new RequestParams();
		params.putString("musicId", activity.musicId);
		// The flag is sent only for a ring box; a single song's request carries musicId alone.
		if (activity.isRingBox) {
			params.putInt("isRingBox", 1);
		}
		// showProgress does nothing while a progress dialog is already up, so chained steps share
		// one.
		activity.showProgress();
		// The enum ordinal is passed along with the url, so adding or moving an OperationType
		// constant changes that number for every later step.
		RequestExecutor.getInstance(activity.context).doGet(ServerUrl.SERVER_URL + operation.actionName,
				operation.ordinal(), params, parser, callback);
	}

	/**
	 * Chart and ad orders carry their panel id, as CRBTWithoutAssociatorActivity reports them.
	 */
	private static void reportOrder(ColorRingActivity activity) {
		// The defaults are type 1 with an empty panel id; CHART gives 3 and AD gives 2, both
		// carrying panelId.
		int sourceType = 1;
		String sourcePanelId = "";
		if (activity.panelSource == PanelSource.CHART || activity.panelSource == PanelSource.AD) {
			sourceType = activity.panelSource == PanelSource.CHART ? 3 : 2;
			sourcePanelId = activity.panelId;
		}
		UploadReporter.reportColorRingOrder(activity.context, activity.musicId, activity.musicName, sourceType,
				activity.musicSource, activity.artist, activity.artistName, sourcePanelId);
		// The second report gets the same song as a SongInfo built from the intent fields.
		SongInfo song = new SongInfo();
		song.musicId = activity.musicId;
		song.musicName = activity.musicName;
		song.singerId = activity.artist;
		song.singerName = activity.artistName;
		UploadReporter.reportDolphinOrder(activity.context, song);
	}

	private void showProgress() {
		// The null check keeps a second progress dialog from stacking, and isFinishing keeps a
		// window from being shown on a closing activity.
		if (progressDialog == null && !isFinishing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.dialog_wait));
			progressDialog.show();
		}
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference lets showProgress create a fresh dialog for the next step.
			progressDialog = null;
		}
	}

	/**
	 * A cancelable dialog also gets a cancel button that closes the screen; back always closes it.
	 */
	final void showDialog(String title, String message, boolean cancelable, DialogInterface.OnClickListener listener) {
		// The progress dialog is removed before the isFinishing check, so it goes even when no
		// message dialog follows.
		dismissProgress();
		if (isFinishing()) {
			return;
		}
		// Only one message dialog is kept; the previous one is dismissed before the reference is
		// replaced.
		if (dialog != null) {
			dialog.dismiss();
		}
		// Not cancelable, so the key listener alone decides what back does.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton(R.string.confirm, listener)
				.setOnKeyListener(new BackKeyListener2(this));
		if (cancelable) {
			builder.setNegativeButton(R.string.cancel, dialogListener);
		}
		dialog = builder.show();
	}

	/** Called when no usable reply came. */
	static void handleCtState(ColorRingActivity activity) {
		// Only the progress dialog is removed; the screen stays as it is.
		activity.dismissProgress();
	}

	/**
	 * A toast ends the screen, which has nothing else to show.
	 */
	static void handleCmState(ColorRingActivity activity, int resId) {
		// Both runnables are posted to the same handler, so the toast is queued before the exit
		// runs.
		activity.handler.post(new ShowToastResIdRunnable2(activity, resId));
		activity.handler.post(new ExitActivityRunnable(activity));
	}

	static void showErrorDialog(ColorRingActivity activity, int resId, DialogInterface.OnClickListener listener) {
		showErrorDialog(activity, activity.getString(resId), listener);
	}

	static void showErrorDialog(ColorRingActivity activity, String message, DialogInterface.OnClickListener listener) {
		activity.showDialog(activity.getString(R.string.tip), message, false, listener);
	}

	/**
	 * The open offer, with a link that explains the membership.
	 */
	static void showOpenDialog(ColorRingActivity activity, String title, String message,
			DialogInterface.OnClickListener listener) {
		activity.dismissProgress();
		if (activity.isFinishing()) {
			return;
		}
		// The view is inflated with a null parent because the dialog, not a layout, takes it.
		View view = LayoutInflater.from(activity).inflate(R.layout.associator_dialog, null);
		((TextView) view.findViewById(R.id.message)).setText(message);
		view.findViewById(R.id.learn_info).setOnClickListener(new AssociatorOpenClickListener(activity));
		activity.dialog = new AlertDialog.Builder(activity).setTitle(title).setView(view).setCancelable(false)
				.setPositiveButton(R.string.open, listener).setNegativeButton(R.string.cancel, activity.dialogListener)
				.setOnKeyListener(new BackKeyListener4(activity)).show();
	}

	/**
	 * cm with the ring-back service open but no membership: the song is ordered without one, or
	 * the membership opened, on the screen for that.
	 */
	static void showCmMiguBusiness(ColorRingActivity activity) {
		activity.dismissProgress();
		// The copied intent keeps the original extras, so the next screen gets the same song,
		// panel and ring-box data; finish then closes this screen.
		activity.startActivity(new Intent(activity.getIntent()).setClass(activity, CRBTWithoutAssociatorActivity.class));
		activity.finish();
	}
}
