/*
 * Shows a song and its artist to a user who is not yet a member, and offers actions for ordering
 * it as a color ring. onCreate reads the song, artist and panel extras from the launching intent
 * and starts a song detail query whose reply goes to requestCallback. It then fills the text views
 * and wires the buttons to listener objects that hold this activity. The static helpers take the
 * activity explicitly so those listeners and the result handler can show dialogs, toggle the wait
 * spinner and report an order. They share the dialogBuilder, dialog and progressDialog fields.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.ImageDownloadManager;
import com.evrevia.music.util.UploadReporter;

public class CRBTWithoutAssociatorActivity extends BaseActivity {

    /**
     * Filled from the intent extras in onCreate; reportOrder copies the same four values into both
     * order reports.
     */
    String musicId;
    String artistId;
    String musicName;
    String artistName;

    private String musicSource;

    protected Context context;
    ImageView artistImage;

    private Button actionButton;
    private String panelName;

    /** The panel id. */
    String panelId;

    /** The panel source. */
    PanelSource panelSource = PanelSource.OTHER;

    /**
     * Reused in onCreate for three text views in turn, so after onCreate it refers to the
     * learn_more view.
     */
    TextView infoView;

    private ActionBar actionBar;

    /**
     * Each show...Dialog call replaces both fields, so onDestroy can dismiss only the dialog shown
     * last.
     */
    AlertDialog.Builder dialogBuilder;

    AlertDialog dialog;

    /**
     * Null whenever no spinner is held; showProgressDialog and dismissProgressDialog keep this so
     * their calls never stack two spinners.
     */
    ProgressDialog progressDialog;

    ImageDownloadManager ringHelper;

    /**
     * Pending messages on this handler are all removed in onDestroy, so none are handled after the
     * activity is gone.
     */
    Handler handler = new CrbtResultHandler(this);

    DialogInterface.OnClickListener cancelListener = new ExitClickListener(this);

    DialogInterface.OnClickListener confirmListener = new ConfirmOrderClickListener(this);

    protected ResponseCallback callback = new CrbtRequestCallback(this);

    /**
     * Receives the song detail reply for the query started in onCreate.
     */
    private ResponseCallback requestCallback = new CrbtDetailCallback(this);

    static String TAG = "colorring_not_associator";

    /**
     * Shows a one-button notice that outside taps cannot close; back key presses go to
     * BackKeyListener. Nothing is shown once the activity is finishing, so no dialog is attached
     * to a closing window.
     */
    static void showTipDialog(CRBTWithoutAssociatorActivity activity, String title, String message,
            DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            activity.dialogBuilder = new AlertDialog.Builder(activity.context);
            activity.dialogBuilder.setTitle(title);
            activity.dialogBuilder.setCancelable(false);
            activity.dialogBuilder.setMessage(message);
            activity.dialogBuilder.setPositiveButton(R.string.confirm, listener);
            activity.dialogBuilder.setOnKeyListener(new BackKeyListener(activity));
            activity.dialog = activity.dialogBuilder.create();
            activity.dialog.show();
        }
    }

    /**
     * Builds a two-button dialog around a custom view: confirm runs the given listener, cancel
     * runs cancelListener, and the back key goes to FinishOnBackKeyListener.
     */
    static void showAssociatorDialog(CRBTWithoutAssociatorActivity activity, String title, String message,
            DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            activity.dialogBuilder = new AlertDialog.Builder(activity.context);
            activity.dialogBuilder.setTitle(title);
            activity.dialogBuilder.setCancelable(false);
            activity.dialogBuilder.setPositiveButton(R.string.confirm, listener);
            activity.dialogBuilder.setNegativeButton(R.string.cancel, activity.cancelListener);
            activity.dialogBuilder.setOnKeyListener(new FinishOnBackKeyListener(activity));
            // Inflated without a parent because setView on the builder supplies the container.
            View view = LayoutInflater.from(activity.context).inflate(R.layout.associator_dialog, null);
            TextView messageView = (TextView) view.findViewById(R.id.message);
            messageView.setPadding(10, 0, 10, 0);
            messageView.setTextSize(activity.getResources().getDimension(R.dimen.dialog_message_font_size));
            messageView.setText(message);
            TextView learnInfoView = (TextView) view.findViewById(R.id.learn_info);
            learnInfoView.setGravity(Gravity.CENTER_VERTICAL);
            // The learn_info line reacts to touches through OrderTouchListener rather than a click
            // listener.
            learnInfoView.setOnTouchListener(new OrderTouchListener(activity));
            activity.dialogBuilder.setView(view);
            activity.dialog = activity.dialogBuilder.create();
            activity.dialog.show();
        }
    }

    /**
     * Nulling the field lets the next showProgressDialog build a fresh spinner; with no spinner
     * held the call does nothing.
     */
    static void dismissProgressDialog(CRBTWithoutAssociatorActivity activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    // Records the order together with the panel it was started from
    static void reportOrder(CRBTWithoutAssociatorActivity activity) {
        // Sources other than CHART and AD keep type 1 with an empty panel id. For example, a CHART
        // launch with panel id p7 reports type 3 and p7; an AD launch with the same id reports
        // type 2 and p7.
        int sourceType = 1;
        String sourcePanelId = "";
        switch (activity.panelSource) {
            case CHART:
                sourcePanelId = activity.panelId;
                sourceType = 3;
                break;
            case AD:
                sourcePanelId = activity.panelId;
                sourceType = 2;
                break;
            default:
                break;
        }
        // Read when the order is reported, not when the activity was created.
        String userId = AppLocal.subscriberId;
        SongInfo orderInfo = new SongInfo();
        orderInfo.musicId = activity.musicId;
        orderInfo.musicName = activity.musicName;
        orderInfo.singerId = activity.artistId;
        orderInfo.singerName = activity.artistName;
        // The order is reported to the server and to the tracker, with the same music and artist
        // values.
        UploadReporter.reportColorRingOrder(activity.context, activity.musicId, activity.musicName, sourceType, userId,
                activity.artistId, activity.artistName, sourcePanelId);
        UploadReporter.reportDolphinOrder(activity.context, orderInfo);
    }

    /**
     * Creates a spinner only when none is held, so repeated calls during one request show one
     * dialog. It is cancelable, so back can close it while the field still holds it;
     * dismissProgressDialog then dismisses and clears it.
     */
    static void showProgressDialog(CRBTWithoutAssociatorActivity activity) {
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity.context);
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.dialog_wait));
            activity.progressDialog.show();
        }
    }

    @Override protected void onDestroy() {
        try {
            // Errors while clearing messages or dismissing the dialog are caught so
            // super.onDestroy still runs.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crbt_associator);
        artistImage = (ImageView) findViewById(R.id.artist);

        final Intent intent = getIntent();
        context = this;
        // The intent must carry extras; each missing key simply yields null.
        musicId = intent.getExtras().getString("musicId");
        musicName = intent.getExtras().getString("musicName");
        musicSource = intent.getExtras().getString("musicSource");

        artistName = intent.getExtras().getString("artistName");
        artistId = intent.getExtras().getString("artistId");

        String fromPanel = intent.getExtras().getString("from_which_panel");
        // The name is checked against categoryNames before valueOf, which throws
        // IllegalArgumentException for a name that is no constant. Unknown or absent names leave
        // OTHER in place.
        if (fromPanel != null && PanelSource.categoryNames.contains(fromPanel)) {
            panelSource = PanelSource.valueOf(fromPanel);
        }
        panelId = intent.getExtras().getString("panel_id");
        panelName = intent.getExtras().getString("panel_name");
        LogUtil.logDebugTagged(TAG, "传递过来的参数", new Object[]{"musicId=" + musicId, "musicName=" + musicName,
                "artistId=" + artistId, "artistName=" + artistName,
                "pnlSrc=" + panelSource.name(), "pnlId=" + panelId, "pnlName=" + panelName});

        // Started before the views are filled; its reply arrives later through requestCallback.
        SongQueryApi.getMusicInfoByMusic(context, 1, requestCallback, musicId);

        ringHelper = ImageDownloadManager.getInstance(this);

        infoView = (TextView) findViewById(R.id.song_artist);
        infoView.setText(artistName);
        infoView = (TextView) findViewById(R.id.song_name);
        infoView.setText(musicName);

        infoView = (TextView) findViewById(R.id.learn_more);
        infoView.setOnClickListener(new OpenAssociatorClickListener(this));

        // open_member gets OrderClickListener and order gets CancelOrderClickListener; the shared
        // field ends up holding the order button.
        actionButton = (Button) findViewById(R.id.open_member);
        actionButton.setOnClickListener(new OrderClickListener(this));
        actionButton = (Button) findViewById(R.id.order);
        actionButton.setOnClickListener(new CancelOrderClickListener(this));

        // 初始化ActionBar
        actionBar = getActionBar();
        // Passing the same flag as value and mask turns on home-as-up and leaves the other display
        // options untouched.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);

        actionBar.setTitle(R.string.order_color_ring);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
    }

    @Override protected void onResume() {
        super.onResume();
        // Sent on every resume, including the first after onCreate.
        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }

}
