/*
 * Lists the ring boxes of one panel, whose id and name arrive as intent extras. Each onStart shows
 * a loading empty view and sends a box-list request for the panel id. When no bought-box set is
 * stored yet, onStart may also ask for the user's tones. Both requests report to the same
 * requestCallback. The static show* helpers switch the empty view between the no-data, error and
 * no-network states for code that holds a reference to this activity.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrevia.music.base.BaseFragmentActivity;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ToneApi;
import com.evrevia.music.api.response.BoxListInfo;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.EmptyViewLayout;

import java.util.ArrayList;
import java.util.HashSet;

public class RingBoxListActivity extends BaseFragmentActivity {

    static final String TAG = RingBoxListActivity.class.getSimpleName();

    private String panelName;
    private int panelId;

    private ActionBar actionBar;
    ListView songList;
    EmptyViewLayout emptyView;
    ArrayList boxes;
    RingBoxListAdapter adapter;
    Context context;
    com.evrevia.music.util.ImageDownloadManager imageLoader;
    Handler handler = new ListHandler(this);
    private ResponseCallback requestCallback = new ListRequestCallback(this);

    /**
     * Bought box ids read from the "crbt_list" preference in onStart; null when none is stored.
     */
    HashSet crbtSet;

    private AdapterView.OnItemClickListener itemClickListener = new RingBoxListItemClickListener(this);
    String errorText;

    static void showNoData(RingBoxListActivity activity) {
        // emptyView comes from findViewById and is null if the layout lacks that id, so every
        // state change is skipped then.
        if (activity.emptyView != null) {
            activity.emptyView.hideProgress();
            // The no-data state shows neither spinner nor refresh button, so it offers no retry.
            activity.emptyView.setEmptyText(activity.getString(R.string.no_data));
            activity.emptyView.hideProgress();
            activity.emptyView.hideRefreshButton();
        }
    }

    static void showLoadError(RingBoxListActivity activity) {
        if (activity.emptyView != null) {
            activity.emptyView.hideProgress();
            activity.emptyView.setEmptyText(activity.errorText);
            // Only the error state offers the refresh button.
            activity.emptyView.showRefreshButton();
        }
    }

    static void showNetworkUnavailable(RingBoxListActivity activity) {
        if (activity.emptyView != null) {
            // Forces the view visible and re-links it as the list's empty view, so the message
            // shows while the list has no rows.
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyView.setEmptyText(activity.getString(R.string.network_unavailable));
            activity.emptyView.hideRefreshButton();
            activity.emptyView.hideProgress();
            activity.songList.setEmptyView(activity.emptyView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_ringboxlist_layout);
        LogUtil.logDebug("=============RingBoxList onCreate========");

        this.context = this;
        panelId = this.getIntent().getIntExtra("ringbox_panel_id", 0);
        panelName = this.getIntent().getStringExtra("ringbox_panel_name");
        this.setTitle(panelName);
        this.songList = (ListView) findViewById(R.id.ringboxlist);
        this.emptyView = (EmptyViewLayout) findViewById(R.id.empty_layout);
        this.adapter = new RingBoxListAdapter(this, (byte) 0);
        this.boxes = new ArrayList();
        this.songList.setAdapter(this.adapter);
        this.songList.setOnItemClickListener(this.itemClickListener);
        // A null divider removes the separator lines between rows.
        this.songList.setDivider(null);

        this.errorText = getString(R.string.data_exception);
        this.actionBar = getActionBar();
        this.actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
                ActionBar.DISPLAY_HOME_AS_UP);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setDisplayUseLogoEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start, including a return from another screen, resets to the loading view and
        // requests the list again.
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.showProgress();
            this.emptyView.setEmptyText(getString(R.string.wait_loading));
            this.emptyView.hideRefreshButton();
            this.songList.setEmptyView(this.emptyView);

        }
        this.imageLoader = com.evrevia.music.util.ImageDownloadManager
                .getInstance(this.context);

        // A null set means nothing is stored yet, the only case in which the tone request below
        // can be sent.
        this.crbtSet = (HashSet) MusicUtils.getStringSet(this.context, "crbt_list",
                null);

        LogUtil.logDebug("crbt null ? " + (crbtSet == null));

        if (crbtSet == null) {

            String carrier = MusicUtils.getPreference(context, "carrier", "");
            String number = MusicUtils.getPreference(context, "phoneNumber", "");

            // The tone request is skipped only for carrier CT with an empty phone number: carrier
            // "" sends it, CT with a stored number sends it, CT without one does not. Both reads
            // default to "", so equals is never called on null.
            if (!carrier.equals(CarrierType.CT.code)
                    || (number != null && !number.isEmpty())) {

                ToneApi.getMyTone(context, 9, requestCallback, 1);
            }
        }

        String url = ServerUrl.SERVER_URL + "musicBoxAction_getMusicBoxList";
        RequestParams params = new RequestParams();
        // The panel id, 0 when the extra is absent, goes as "sid"; the response is parsed into a
        // BoxListInfo and delivered to requestCallback.
        params.putInt("sid", this.panelId);
        RequestExecutor.getInstance(this.context).request(url, 16, params,
                new BoxListInfo(), this.requestCallback);

    }

}
