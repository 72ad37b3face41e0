/*
 * Shows the detail screen for one chart: a header with an image, the chart name and a button,
 * above a song list that is filled one page at a time. onCreate reads chart_id and chart_name from
 * the intent, requests the chart's info once, and then requests the first page through
 * loadNextPage. Listeners and callbacks are built from helper classes, each given this activity,
 * while the static helpers here take the activity as an argument. Long-pressing a row builds a
 * context menu whose item ids 0 to 3 are handled in onContextItemSelected. Broadcast receivers are
 * registered only between onResume and onPause, and onDestroy drops data and pending handler work.
 */
package com.evrevia.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.ToplistInfo;
import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.download.DownloadBusiness;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.ImageDownloadManager;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;
import com.evrevia.music.view.EmptyViewLayout;
import com.evrevia.music.view.RetryListener;
import com.evrevia.music.wxapi.ShareUtil;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.n;

import java.util.LinkedList;

public class ChartDetailActivity extends BaseActivity
{
  private static final String TAG = "ChartDetailActivity";
  AnimationDrawable loadingAnimation;
  ImageDownloadManager loader;
  e api;
  String chartDesc;
  ImageView chartImage;
  String chartName;
  TextView chartNameView;
  String chartExtra;
  String chartId;
  EmptyViewLayout emptyLayout;
    
  ListView songList;
  ChartListAdapter songAdapter;
  LinkedList<SongInfo> songs;
    
  /**
   * List position of the row last chosen. The list has one header view at position 0, so position
   * n is songs index n - 1.
   */
  int selectedPosition;
  Handler handler = new Handler();
    
  boolean netAvailable;
    
  /**
   * Next page number to request, starting at 1.
   */
  int page = 1;
  int defaultPage = 1;
  /**
   * While true, loadNextPage shows the loading state in emptyLayout before it sends a request.
   */
  boolean firstLoad = true;
  private NetworkStateReceiver networkReceiver;
  private PlayStateReceiver2 playStateReceiver;
  ImageView playAllButton;
  private View headerView = null;
  /**
   * Field initializers run at construction, in textual order, so every listener and callback here
   * and at the end of the class exists before onCreate uses it.
   */
  private DialogInterface.OnClickListener loginDialogListener = new ChartLoginListener(this);
  private ResponseCallback songQueryCallback = new ChartDetailCallback(this);
    
  final void loadNextPage()
  {
    // Only the first load shows a spinner and a "wait loading" text, and makes emptyLayout the
    // list's empty view. Later pages load with no placeholder.
    if (firstLoad)
    {
      if (emptyLayout != null)
      {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.showProgress();
        emptyLayout.setEmptyText(getString(R.string.wait_loading));
        emptyLayout.hideRefreshButton();
        songList.setEmptyView(emptyLayout);
      }
    }
        
    // With no network, a message is posted and page is left unchanged, so the same page is asked
    // for on the next call.
    if (!NetWorkHelper.hasAvailableNetwork(this))
    {
      showMessage(R.string.network_unavailable);
    }
    else
    {
      LogUtil.logDebugTagged(TAG, "预加载页: " + String.format("%4d ", new Object[] { Integer.valueOf(page) }), new Object[0]);
      // chartId must parse as a decimal integer, or Integer.valueOf throws NumberFormatException.
      // The reply goes to listCallback, not to songQueryCallback.
      SongQueryApi.getTopListMusic(this, 0, listCallback, Integer.valueOf(chartId).intValue(), page, "1");
      // page moves on as soon as the request is sent, before any reply. Starting from 1, the first
      // call asks for page 1 and leaves page at 2.
      page = (1 + page);
    }
  }
    
  final void showMessage(int messageResId)
  {
    // Posting through handler runs the toast on the thread that built the activity. That lets
    // callbacks from other threads call this.
    this.handler.post(new ChartToastRunnable(this, messageResId));
  }

  static void shareSong(ChartDetailActivity activity, String title, String description, String webUrl, String musicUrl)
  {
    // The launcher icon is decoded on each call and passed as the share thumbnail.
    Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_joygor);
    ShareUtil.showShareDialog(activity, activity.api, title, description, webUrl, musicUrl, thumb);
  }

  // Returns true if more than 800 ms passed since the previous click
  static boolean isClickAllowed(ChartDetailActivity activity, long now)
  {
    // lastClickTime is updated even when the click is refused, so a burst of clicks keeps
    // extending the block. With last = 1000 and now = 1500, the result is false and last becomes
    // 1500. A click at 2400 is then allowed, since 900 > 800.
    boolean allowed = now - activity.lastClickTime > 800L;
    activity.lastClickTime = now;
    return allowed;
  }

  // Returns true if more than 800 ms passed since the previous long click
  static boolean isLongClickAllowed(ChartDetailActivity activity, long now)
  {
    // Same rule as isClickAllowed, but it keeps its own timestamp, so a click and a long click do
    // not block each other.
    boolean allowed = now - activity.lastLongClickTime > 800L;
    activity.lastLongClickTime = now;
    return allowed;
  }

  static void showNoData(ChartDetailActivity activity)
  {
    // Ends the loading state: the spinner goes and the no-data text shows, with no refresh button.
    if (activity.emptyLayout != null)
    {
      activity.emptyLayout.hideProgress();
      activity.emptyLayout.setEmptyText(activity.getString(R.string.no_data));
      activity.emptyLayout.hideRefreshButton();
    }
  }
    
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    boolean handled = true;
    // When these checks fail, the item is not passed to super and true is returned.
    if ((songs != null) && (songs.size() != 0) && (selectedPosition >= 0) && (selectedPosition <= songs.size())) 
    {
        // The header row takes position 0, so the song index is one less than the list position.
        SongInfo songInfo = songs.get(-1 + selectedPosition);
        switch (item.getItemId())
        {
        case 0:
          new Handler();
          // Ids 0 to 3 match the items added in onCreateContextMenu. Ids 2 and 3 can only appear
          // when their conditions held when the menu was built.
          DownloadBusiness.downloadFullSong(this, songInfo, chartId, null, PanelSource.CHART.name());
          break;
        case 1:
          AppLog.info(TAG, "mChartID:" + chartId);
          new Handler();
          DownloadBusiness.downloadRingtone(this, songInfo, chartId, null, PanelSource.CHART.name(), false);
          break;
        case 2:
          if (!NetWorkHelper.hasAvailableNetwork(this)) {
            showMessage(R.string.network_unavailable);
            break;
          }
          if (songInfo != null)
          {
            Intent intent = new Intent(this, ColorRingActivity.class);
            if (chartId != null)
              intent.putExtra("panel_id", chartId);
            intent.putExtra("musicId", songInfo.musicId);
            intent.putExtra("musicName", songInfo.musicName);
            intent.putExtra("musicSource", songInfo.musicSource);
            intent.putExtra("artistId", songInfo.singerId);
            intent.putExtra("artistName", songInfo.singerName);
            intent.putExtra("from_which_panel", PanelSource.CHART.name());
            // panel_id is put a second time so that a null chartId becomes "-1". This replaces the
            // value put a few lines above.
            String panelId = chartId != null ? chartId : "-1";
            intent.putExtra("panel_id", panelId);
            String panelName = chartName != null ? chartName : "desc-null";
            intent.putExtra("panel_name", panelName);
            startActivity(intent); 
          }
          break;
        case 3:
          startBaseProgressDialog();
          AppLog2.infoWithTag(ChartDetailActivity.TAG, "分享歌曲..." + songInfo); 
          // The low-quality listen URL is preferred, with the high one as a fallback. The share
          // path depends on whether either exists.
          String listenUrl = songInfo.lowListenUrl;
          if (TextUtils.isEmpty(listenUrl)) 
            listenUrl = songInfo.highListenUrl;  
          AppLog2.infoWithTag(ChartDetailActivity.TAG, "url  ...   " + listenUrl);
          String url;
          if (TextUtils.isEmpty(listenUrl))
          {
            AppLog2.infoWithTag("checkSh", "BusinessApi.getPreviewList");
            // With no listen URL at all, a trial-listen URL is requested, and ShareSongCallback
            // carries the song on to the sharing step.
            TrialApi.getTrialListenUrl(getBaseContext(), 16, new ShareSongCallback(this, songInfo), songInfo.musicId, 0, 1, 20);
          }
          else
          {
            AppLog2.infoWithTag("checkSh", "song.mSingerImageUrl === " + songInfo.singerPicDir);
            if (!TextUtils.isEmpty(songInfo.albumPicDir))
            {
              AppLog2.infoWithTag("checkSh", "!TextUtils.isEmpty(song.mAlbumImageUrl)");
              url = songInfo.albumPicDir;
              AppLog2.infoWithTag("checkSh", "song.mAlbumImageUrl = " + url);
              // With an album picture, that image is loaded first. The listener gets the song and
              // the listen URL so it can share once the image arrives.
              AppLocal.imageLoader.loadImage(url, 
                  new SongShareImageListener(this, songInfo, listenUrl));
            }
            else
            {
              AppLog2.infoWithTag("checkSh", "} else {");
              // With no album picture, the song's info is fetched instead, and ShareUrlCallback
              // keeps the listen URL already found.
              SongQueryApi.getMusicInfoByMusic(getBaseContext(), 17, new ShareUrlCallback(this, listenUrl), songInfo.musicId);
            }
          }
          AppLog2.infoWithTag("ChartDetailActivity", "点击了分享按钮");
          break;
        default:
          break;
        }
        // The result reported is whatever the superclass returns for this item.
        handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chart_detail_activity);
    this.api = n.a(this, "YOUR_WECHAT_APP_ID");
    this.api.a("YOUR_WECHAT_APP_ID");
    Intent intent = getIntent();
    // getExtras() must be non-null and must carry chart_id, or the later Integer.valueOf calls
    // fail.
    this.chartId = intent.getExtras().getString("chart_id");  
    this.chartName = intent.getExtras().getString("chart_name");
    AppLocal.userName = this.chartId;
    // The header is inflated before its child views are looked up. It is added to the list before
    // setAdapter further down.
    this.headerView = LayoutInflater.from(this).inflate(R.layout.chart_header_info, null);
    setTitle(this.chartName);
    this.songList = ((ListView)findViewById(R.id.songs_fragment));
    this.emptyLayout = ((EmptyViewLayout)findViewById(R.id.empty_layout));
    if (this.emptyLayout != null)
      this.emptyLayout.setListener(this.emptyListener);
    this.chartImage = ((ImageView)this.headerView.findViewById(R.id.chart_image_info));
    this.chartImage.setImageResource(R.drawable.ads_default);
    this.playAllButton = ((ImageView)this.headerView.findViewById(R.id.chart_play_all));
    this.playAllButton.setOnClickListener(this.playAllListener);
    this.chartNameView = ((TextView)this.headerView.findViewById(R.id.chart_name_info));
    this.chartNameView.setText(this.chartName);
    this.loader = ImageDownloadManager.getInstance(this);
    this.loadingAnimation = ((AnimationDrawable)getResources().getDrawable(R.anim.loading_progressbar));
    this.netAvailable = NetWorkHelper.hasAvailableNetwork(this);
    LogUtil.logDebugTagged(TAG, "mNetAvailable=" + this.netAvailable, new Object[] { "mChartId=" + this.chartId, "mChartName=" + this.chartName });
    this.songList.setOnItemClickListener(this.itemClickListener);
    this.songList.setOnItemLongClickListener(this.itemLongClickListener);
    this.songList.setOnScrollListener(this.scrollListener);
    this.songList.setOnCreateContextMenuListener(this);
    this.songList.setFastScrollEnabled(false);
    this.songList.setFastScrollAlwaysVisible(false);
    // A one-off request for the chart's details, keyed by toplistId. It is separate from the paged
    // song requests in loadNextPage.
    ResponseCallback callback = this.songQueryCallback;
    int id = Integer.valueOf(this.chartId).intValue();
    String url = ServerUrl.SERVER_URL + "songQueryAction_getToplistInfoById";
    RequestParams params = new RequestParams();
    params.putInt("toplistId", id);
    RequestExecutor.getInstance(this).doGet(url, 0, params, new ToplistInfo(), callback);
    // songs and songAdapter are created before loadNextPage sends the first page request.
    this.songs = new LinkedList();
    this.songAdapter = new ChartListAdapter(this);
    this.songList.addHeaderView(this.headerView);
    this.songList.setAdapter(this.songAdapter);
    loadNextPage();
  }

  @Override
  public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
  {
    // Position 0 is the header row, so it gets no menu.
    if (selectedPosition == 0)
      return;
    // 未登录时提示登录
    if ("cu".equals(MusicUtils.getPreference(this, "carrier", ""))) {
      new Preferences();
      String cuTokey = (String) Preferences.getPreference(this, "cu_tonkey", "");
      AppLog2.infoWithTag("tonkey", "tonkey = " + cuTokey);
      String phoneNumber = MusicUtils.getPreference(this, "phoneNumber", "");
      if (MusicUtils.isEmpty(cuTokey) || MusicUtils.isEmpty(phoneNumber)) {
        DialogInterface.OnClickListener listener = this.loginDialogListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.login_imply);
        builder.setCancelable(false);
        builder.setMessage(R.string.login_imply_message);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        return;
      }
    }
    // Guards the songs.get(selectedPosition - 1) call used for the header title below.
    if ((this.songs == null) || (this.songs.size() == 0) || (this.selectedPosition < 0) || (-1 + this.selectedPosition > this.songs.size()))
      return;
    if (!NetWorkHelper.hasAvailableNetwork(this))
    {
      showMessage(R.string.network_unavailable);
      return;
    }
    contextMenu.setHeaderTitle(this.songs.get(-1 + this.selectedPosition).musicName);
    // Item ids 0 to 3 are the cases in onContextItemSelected. Download items always appear. The
    // ringtone item needs a known carrier, and the share item needs networkEnabled.
    contextMenu.add(0, 0, 0, R.string.download_whole_song);
    contextMenu.add(0, 1, 0, R.string.download_as_ringing);
    if (AppLocal.carrier != CarrierType.NULL)
      contextMenu.add(0, 2, 0, MusicUtils.pickString(this, R.string.set_as_ringtone, R.string.set_as_ringtone_cu));
    if (AppLocal.networkEnabled)
      contextMenu.add(0, 3, 0, R.string.share);
    super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
  }

  @Override
  protected void onDestroy()
  {
    LogUtil.logError(TAG, "chart_detail release: " + this.chartName);
    // Child views are removed from the header container and the screen's root container.
    RelativeLayout infoContainer = (RelativeLayout)this.headerView.findViewById(R.id.chart_info_container);
    infoContainer.removeAllViews();
    if (this.songs != null)
      this.songs.clear();
    if (this.songAdapter != null)
      this.songAdapter.notifyDataSetChanged();
    this.chartId = null;
    this.chartExtra = null;
    this.chartName = null;
    this.chartDesc = null;
    ((RelativeLayout)findViewById(R.id.chartdetail_container)).removeAllViews();
    // Pending toasts from showMessage and messages on delayHandler are removed so they do not run
    // after the activity is gone.
    this.handler.removeCallbacksAndMessages(null);
    this.delayHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (this.networkReceiver != null)
    {
      // Each receiver is set to null after it is unregistered, so onResume builds and registers a
      // fresh one. Register and unregister stay paired.
      unregisterReceiver(this.networkReceiver);
      this.networkReceiver = null;
    }
    if (this.playStateReceiver != null)
    {
      unregisterReceiver(this.playStateReceiver);
      this.playStateReceiver = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A broadcast with this action is sent every time the screen resumes.
    Intent lrcIntent = new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC");
    sendBroadcast(lrcIntent);
    if (this.networkReceiver == null)
      this.networkReceiver = new NetworkStateReceiver(this);
    if (this.playStateReceiver == null)
      this.playStateReceiver = new PlayStateReceiver2(this);
    // The receivers are registered here and undone in onPause, so they only get broadcasts while
    // the screen is resumed.
    registerReceiver(this.networkReceiver, NetworkStateReceiver.createNetworkFilter());
    PlayStateReceiver2 currentPlayStateReceiver = this.playStateReceiver;
    registerReceiver(currentPlayStateReceiver,
        PlayStateReceiver2.createPlayFilter());
    // The list is redrawn on resume, so row state that changed while paused shows up.
    if (this.songAdapter != null)
      this.songAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }
  /**
   * Built at construction with this activity, like the listeners below. onDestroy clears its
   * queue.
   */
  Handler delayHandler = new ChartSongHandler(this);
  private ResponseCallback listCallback = new ChartSongListCallback(this);
  long lastClickTime = 0L;
  private View.OnClickListener playAllListener = new PlayAllClickListener(this);
  private AbsListView.OnScrollListener scrollListener = new ScrollLoadListener(this);

  /**
   * Kept apart from lastClickTime so that the 800 ms rule is applied to long clicks on their own.
   */
  long lastLongClickTime = 0L;
  private AdapterView.OnItemClickListener itemClickListener = new SongItemClickListener(this);
  private AdapterView.OnItemLongClickListener itemLongClickListener = new SongItemLongClickListener(this);
  /**
   * Given to emptyLayout in onCreate as its retry listener.
   */
  private RetryListener emptyListener = new RefreshListener(this);
}
