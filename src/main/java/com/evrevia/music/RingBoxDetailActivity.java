/*
 * Shows one ring box, fetched from the server by box id: its name, description, monthly price, a
 * buy control and its songs. loadData starts the request and loadState records progress, and
 * onResume chooses what the empty view shows from that state. Once boxInfo is set, onDataLoaded
 * copies it into the views and into three parallel song lists. The bought flag starts from the
 * intent and is replaced on each resume from the stored "crbt_list" set. Media broadcasts are
 * received from onCreate to onDestroy, network broadcasts from onResume to onPause.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.base.BaseFragmentActivity;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.BoxDetailInfo;
import com.evrevia.music.api.response.SongDetailInfo;
import com.evrevia.music.api.response.SongDetailKey;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.EmptyViewLayout;
import com.evrevia.music.view.RetryListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RingBoxDetailActivity extends BaseFragmentActivity {

    static final String TAG = RingBoxDetailActivity.class.getSimpleName();

    String boxId;
    String boxName;
    String source;
    private String errorText;
    private boolean isBought;

    private ActionBar actionBar;
    private ListView songList;
    private EmptyViewLayout emptyView;
    private ImageView bgImage;
    private ImageView coverImage;
    private TextView nameView;
    private TextView descView;
    private TextView priceView;
    TextView buyText;
    ImageView buyButton;

    /**
     * loadData sends a request only while this is null, and onDataLoaded does nothing while it is
     * null.
     */
    BoxDetailInfo boxInfo;
    /**
     * songs, songIds and songUrls are parallel: index i in each refers to the same song, and
     * onDataLoaded rebuilds all three together.
     */
    ArrayList songs;
    List songIds;
    List songUrls;
    RingBoxAdapter adapter;
    Context context;
    private com.evrevia.music.util.ImageDownloadManager imageLoader;
    protected boolean networkAvailable = false;

    boolean dataLoaded = false;
    /**
     * Starts true and is recomputed in onDataLoaded from the number of songs in the response.
     */
    boolean isEmptyBox = true;
    Handler handler = new RingBoxHandler(this);
    private ResponseCallback requestCallback = new RingBoxCallback(this);

    private BroadcastReceiver networkReceiver = new RingBoxNetworkReceiver(this);

    private RetryListener emptyListener = new RingBoxRetryListener(this);

    private View.OnClickListener playAllListener = new RingBoxPlayAllListener(this);
    private View.OnClickListener buyListener = new RingBoxColorRingListener(this);

    /**
     * Time of the previous click seen by checkClickInterval, in whatever clock its callers pass.
     */
    long lastClickTime = 0;
    private AdapterView.OnItemClickListener itemClickListener = new RingBoxItemClickListener(this);

    /**
     * Starts as NETWORK_UNAVAIL, but the loadData call in onStart sets LOADING before the first
     * onResume reads it.
     */
    protected LoadState loadState = LoadState.NETWORK_UNAVAIL;

    protected String playingId = null;

    private BroadcastReceiver dataReceiver = new RingBoxMetaReceiver(this);
    private MiniMusicPlayBar playBar;
    private PanelSource fromPanel = PanelSource.OTHER;

    /**
     * position must be a valid index into songs.
     */
    private String getSongField(int position, SongDetailKey key) {
        SongDetailInfo info = (SongDetailInfo) songs.get(position);
        return info.getValue(key);
    }

    private void setDescription(TextView tv, String description) {
        // Null, empty and the literal word "null" in any letter case all get the placeholder text.
        if (description == null || description.isEmpty() || description.equalsIgnoreCase("null")) {
            tv.setText(getString(R.string.no_description));
        } else {
            tv.setText(description);
        }
    }

    static void postItemUpdate(RingBoxDetailActivity activity, int position) {
        // The task is queued on handler and runs later from its message queue, not inside this
        // call.
        activity.handler.post(new RingBoxToastTask(activity, position));
    }

    // Accepts a click only if more than 800 ms passed since the previous one
    static boolean checkClickInterval(RingBoxDetailActivity activity, long now) {
        // lastClickTime is updated even for rejected clicks, so steady taps keep being rejected:
        // last click at 1000 and now 1500 gives a gap of 500, not above 800, so false; a tap at
        // 1900 then gives 400 and is rejected too.
        boolean allowed = now - activity.lastClickTime > 800;
        activity.lastClickTime = now;
        return allowed;
    }

    static boolean isPlayingSong(RingBoxDetailActivity activity, int position) {
        String musicId = ((SongDetailInfo) activity.songs.get(position)).getValue(SongDetailKey.musicId);
        // A current track without a network id never counts as playing this song.
        String playing = MusicUtils.getCurrentTrack().netId;
        return playing != null && playing.equals(musicId);
    }

    Toast toast;
    private boolean receiverRegistered;

    final void onDataLoaded() {

        // Nothing is shown without boxInfo, which is the case whenever loadData calls this before
        // any response has been stored.
        if (this.boxInfo != null) {
            TrialApi.fetchCtid(context);
            this.dataLoaded = true;
            setDescription(this.nameView, this.boxInfo.name);
            setDescription(this.descView, this.boxInfo.description);
            // Each match takes one digit with the non-digits around it and keeps only the digit,
            // so every non-digit is dropped: "3,000" becomes "3000".
            this.boxInfo.price = this.boxInfo.price
                    .replaceAll("[^\\d]*(\\d)[^\\d]*", "$1");
            // An empty price is turned into "0" so parseInt does not throw on an empty string.
            if (this.boxInfo.price.length() == 0) {
                this.boxInfo.price = "0";
            }
            // Integer division by 100 drops the remainder: "3000" gives 30 and "250" gives 2.
            int priceTxt = Integer.parseInt(this.boxInfo.price) / 100;
            this.priceView.setText(getString(R.string.price) + "  " + priceTxt
                    + getString(R.string.permonth));
            this.buyButton.setVisibility(View.VISIBLE);
            this.buyText.setVisibility(View.VISIBLE);
            // If the box is bought, only the label changes and no click listener is attached;
            // otherwise the buy button gets buyListener.
            if (isBought) {
                this.buyText.setText(R.string.bought);
            } else {
                this.buyButton.setOnClickListener(this.buyListener);
            }
            this.imageLoader.display(this.boxInfo.bigImage, this.bgImage);
            if (this.boxInfo.songs != null) {

                // Each list is created if missing and otherwise emptied, so a repeated call
                // rebuilds the lists instead of appending to them.
                if (this.songs == null) {
                    this.songs = new ArrayList();
                } else {
                    this.songs.clear();
                }

                if (songIds == null) {
                    songIds = new ArrayList();
                } else {
                    songIds.clear();
                }
                if (songUrls == null) {
                    songUrls = new ArrayList();
                } else {
                    songUrls.clear();
                }
                this.adapter.notifyDataSetChanged();
                int size = this.boxInfo.songs.size();
                // isEmptyBox is only recomputed when the response carries a song list.
                isEmptyBox = size == 0;
                for (int i = 0; i < size; i++) {
                    this.songs.add(this.boxInfo.songs.get(i));
                    songIds.add((this.boxInfo.songs.get(i))
                            .getValue(SongDetailKey.musicId));
                    songUrls.add((this.boxInfo.songs.get(i))
                            .getValue(SongDetailKey.url));
                }

            }
            // Notifies the adapter whether or not a song list was present.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loading state: spinner and wait text with no refresh button. Linking the view as the list's
     * empty view makes it appear only while the list has no rows.
     */
    private void showLoading() {
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.showProgress();
            this.emptyView.setEmptyText(getString(R.string.wait_loading));
            this.emptyView.hideRefreshButton();
            this.songList.setEmptyView(this.emptyView);
        }
    }

    final void showNetworkUnavailable() {
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setEmptyText(getString(R.string.network_unavailable));
            this.emptyView.hideRefreshButton();
            this.emptyView.hideProgress();
            this.songList.setEmptyView(this.emptyView);
        }
    }

    /**
     * Unlike the other two states, this leaves visibility and the empty-view link as they were,
     * and offers the refresh button.
     */
    final void showLoadError() {
        if (this.emptyView != null) {
            this.emptyView.hideProgress();
            this.emptyView.setEmptyText(this.errorText);
            this.emptyView.showRefreshButton();
        }
    }

    protected final void loadData() {
        // The request is sent only for a box not yet loaded, and the response goes to
        // requestCallback; for a loaded box, onDataLoaded below just renders the stored data
        // again.
        showLoading();
        if (this.boxInfo == null) {
            String url = ServerUrl.SERVER_URL + "musicBoxAction_detail";
            RequestParams params = new RequestParams();
            params.put("boxId", boxId);
            RequestExecutor.getInstance(this.context).request(url, 16, params,
                    new BoxDetailInfo(), this.requestCallback);
        }
        // On the first call boxInfo is still null so this returns at once; loadState becomes
        // LOADING in either case.
        onDataLoaded();
        this.loadState = LoadState.LOADING;

    }

    protected final void saveSongToLocal(int index) {
        // Inserts one row for the song at index into the app's netaudio content provider. album_id
        // is fixed at -1 and song_source comes from boxInfo, so boxInfo must already be set.
        ContentValues values = new ContentValues();
        values.put(
                "audio_id",
                getSongField(index, SongDetailKey.musicId));
        values.put("album_id", -1L);
        values.put("song_name", getSongField(index,
                SongDetailKey.musicName));
        values.put("album_name",
                getSongField(index, SongDetailKey.albumName));
        values.put(
                "singer_id",
                getSongField(index, SongDetailKey.singerId));
        values.put("singer_name", getSongField(index,
                SongDetailKey.singerName));
        values.put("song_source", this.boxInfo.source);
        this.context.getContentResolver().insert(
                Uri.parse("content://evrevia.music/netaudio"), values);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_ringbox_detail);

        this.context = this;
        boxId = getIntent().getStringExtra("ringbox_detail_id");
        boxName = getIntent().getStringExtra("ringbox_detail_name");
        source = getIntent().getStringExtra("ringbox_detial_source");
        String type = getIntent().getStringExtra("ringbox_detail_from_pnl");
        // valueOf throws IllegalArgumentException for a name that is not a constant, so it runs
        // only for names found in categoryNames; anything else leaves OTHER.
        if (type != null && PanelSource.categoryNames.contains(type)) {
            fromPanel = PanelSource.valueOf(type);
        }
        // Bought state from the intent, replaced in onResume from the stored set.
        isBought = getIntent().getBooleanExtra("ringbox_detail_state", false);
        this.errorText = this.getResources().getString(R.string.data_exception);
        this.setTitle(boxName);
        this.songList = (ListView) findViewById(R.id.ringbox_detail_songlist);

        this.emptyView = (EmptyViewLayout) findViewById(R.id.empty_layout);

        if (this.emptyView != null) {
            this.emptyView.setListener(this.emptyListener);
        }
        this.adapter = new RingBoxAdapter(this);
        this.songs = new ArrayList();
        this.songIds = new ArrayList();
        this.songUrls = new ArrayList();
        this.songList.setAdapter(this.adapter);
        this.songList.setOnItemClickListener(itemClickListener);

        this.bgImage = (ImageView) findViewById(R.id.ringbox_detail_img_bg);
        this.coverImage = (ImageView) findViewById(R.id.ringbox_detail_img);
        this.nameView = (TextView) findViewById(R.id.ringbox_detail_name);
        this.descView = (TextView) findViewById(R.id.ringbox_detail_desc);
        this.priceView = (TextView) findViewById(R.id.ringbox_detail_price);
        this.buyButton = (ImageView) findViewById(R.id.ringbox_detail_buy);
        this.buyText = (TextView) findViewById(R.id.ringbox_detail_buy_txt);
        playBar = (MiniMusicPlayBar) findViewById(R.id.ringbox_detail_playbar);

        RelativeLayout playAllView = (RelativeLayout) findViewById(R.id.play_all);
        playAllView.setOnClickListener(playAllListener);

        // The buy controls stay hidden until onDataLoaded has box data to show.
        this.buyButton.setVisibility(View.INVISIBLE);
        this.buyText.setVisibility(View.INVISIBLE);

        this.actionBar = getActionBar();
        this.actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
                ActionBar.DISPLAY_HOME_AS_UP);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setDisplayUseLogoEnabled(false);

        // These broadcasts stay registered from here until onDestroy, so they keep arriving while
        // the activity is paused.
        IntentFilter f = new IntentFilter();
        f.addAction("com.evrevia.music.metachanged");
        f.addAction("com.evrevia.music.ACTION.songinfo_prepared");
        f.addAction("com.evrevia.music.queuechanged");
        registerReceiver(this.dataReceiver, f);

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.dataReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers the network receiver each time and sets this flag, so each pause
        // unregisters it once.
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.networkReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
        // Only the NETWORK_UNAVAIL state re-checks connectivity: with a network it moves to IDLE
        // and loads, without one it shows the network message. On a first launch onStart has
        // already set LOADING, so control reaches the LOADING branch and only shows the spinner.
        if (loadState == LoadState.NETWORK_UNAVAIL) {
            this.networkAvailable = NetWorkHelper.hasAvailableNetwork(this);
            if (!this.networkAvailable) {
                loadState = LoadState.NETWORK_UNAVAIL;
                showNetworkUnavailable();
            } else {
                loadState = LoadState.IDLE;
                loadData();
            }
        } else if (loadState == LoadState.IDLE) {
            loadData();
        } else if (loadState == LoadState.LOADING) {
            showLoading();
        } else if (loadState == LoadState.LOAD_ERROR) {
            showLoadError();
        } else if (loadState == LoadState.LOAD_NULL) {
            if (this.emptyView != null) {
                this.emptyView.hideProgress();
                this.emptyView.setEmptyText(getString(R.string.no_data_tip));
                this.emptyView.showRefreshButton();
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("newwork_connected");
        filter.addAction("network_disconnected");
        this.context.registerReceiver(this.networkReceiver, filter);
        this.receiverRegistered = true;
        // Box ids stored under "crbt_list" mark bought boxes; with no stored set the box counts as
        // not bought, overriding the intent value.
        HashSet local = (HashSet) MusicUtils.getStringSet(this.context,
                "crbt_list", null);
        if (local != null) {
            this.isBought = local.contains(this.boxId);
        } else {
            this.isBought = false;
        }

        // A bought box loses its buy click handler here; nothing in this method attaches one for a
        // box that is not bought.
        if (this.isBought) {
            this.buyText.setText(R.string.bought);
            this.buyButton.setOnClickListener(null);
        }
        this.playingId = MusicUtils.getCurrentTrack().netId;
        if (adapter != null) {
            // Posting defers the refresh task until after onResume has returned.
            handler.post(new RingBoxRefreshTask(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // loadData runs before imageLoader is assigned, and onDataLoaded uses imageLoader. On the
        // first start boxInfo is still null so it is not reached; on later starts the loader
        // assigned in the earlier onStart is still set.
        loadData();
        this.imageLoader = com.evrevia.music.util.ImageDownloadManager
                .getInstance(context);
    }
}
