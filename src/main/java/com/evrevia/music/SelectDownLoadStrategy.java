/*
 * Lets the user download one song in standard or high quality and shows each option's price or
 * free label. initData registers a receiver for finished downloads, reads the strategy list and
 * song from the intent, and starts a song info query. initUI then picks the first available
 * strategy of each quality and builds the two download rows. A button press leads to
 * startDownload, which either downloads a free URL directly or asks RingApi for a URL; the answer
 * comes back through requestCallback and onDownloadUrlReceived. The static currentStrategy, the
 * downloading flags, and payType and price carry the chosen option from the press to the download
 * and its report.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.code.api.RingApi;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.api.response.DownloadUrlInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.StrategyInfo;
import com.evrevia.music.api.response.StrategyListInfo;
import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.UploadReporter;
import com.evrevia.music.view.EmptyViewLayout;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 下载策略界面
 *
 */
public class SelectDownLoadStrategy extends Activity {

    /**
     * 两个策略对象，第一个标清，第二个标高清
     */
    StrategyInfo normalStrategy = null, heightStrategy = null;
    ListView listView;
    /**
     * Holds the list from the intent, or an empty one when the extra is absent. For a strategy's
     * userMonType, a true containsCode result makes that strategy show as free and skip the
     * confirmation dialog.
     */
    StrategyListInfo strategyList;
    String singerName, songName, songId;
    DownloadInfo strategyAdapter;

    private final int notFoundCode = 404;
    EmptyViewLayout emptyLayout;
    private TextView singerTv;
    private TextView songNameTv;
    private TextView copyrightTv;
    private TextView memberTipTv;
    private TextView strategyOneTipTv;
    private TextView strategyTwoTipTv;
    private TextView strategyTwoTv;
    ImageButton strategyOneBtn;
    ImageButton strategyTwoBtn;
    ImageView singerPhotoIv;
    /**
     * Set by startDownload from the chosen strategy, then passed to reportDownload when the
     * download starts.
     */
    int price, payType;
    SongInfo songInfo;
    ProgressDialog progressDialog;
    final Context context = this;
    private DownloadFinishBroadcastReceiver downloadFinishReceiver;
    /**
     * normalDownloading and heightDownloading mark which quality is waiting for its URL;
     * startDownload uses them to decide which button stays disabled.
     */
    boolean downloading, normalDownloading, heightDownloading;
    private LinearLayout oneLayout;
    private LinearLayout twoLayout;

    private String chartId, adId;
    private int sourceType;

    private ActionBar actionBar;

    Handler handler = new DownloadStrategyHandler(this);
    /**
     * Holds 0 for standard and 1 for high quality. Being static, it carries the last started
     * choice into onDownloadUrlReceived and is shared by every instance of this screen.
     */
    static int currentStrategy;

    Toast toast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initUI, because initUI reads songName, singerName and
        // strategyList, which initData fills in.
        super.onCreate(savedInstanceState);
    	AppLog.info("SelectDownLoadStrategy", "onCreate()");
        setContentView(R.layout.select_download_strategy_layout);

        // 初始化ActionBar
        initActionbar();
        // 初始化数据
        initData();
        // 初始化View
        initUI();
    }
    
    
    private void initUI() {
    	AppLog.info("SelectDownLoadStrategy", "initUI()");
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.online_tone_layout, null);

        emptyLayout = (EmptyViewLayout)view.findViewById(R.id.empty_layout);
        listView = (ListView)view.findViewById(android.R.id.list);
        songNameTv = (TextView) this.findViewById(R.id.song_name_tv);
        singerTv = (TextView) this.findViewById(R.id.singer_tv);
        copyrightTv = (TextView) this.findViewById(R.id.copyright_tv);
        memberTipTv = (TextView) this.findViewById(R.id.member_tip_tv);
        strategyOneTipTv = (TextView) this.findViewById(R.id.strategy_one_tip_tv);
        strategyTwoTipTv = (TextView) this.findViewById(R.id.strategy_two_tip_tv);
        strategyOneBtn = (ImageButton) this.findViewById(R.id.strategt_one_btn);
        strategyTwoBtn = (ImageButton) this.findViewById(R.id.strategt_two_btn);
        singerPhotoIv = (ImageView) this.findViewById(R.id.singer_photo_iv);
        strategyTwoTv = (TextView) this.findViewById(R.id.strategy_two_tv);
        oneLayout = (LinearLayout) this.findViewById(R.id.ll_one);
        twoLayout = (LinearLayout) this.findViewById(R.id.ll_two);

        songNameTv.setText(songName);
        singerTv.setText(singerName);

        // Strategies are picked before the rows are drawn, because a row whose strategy is still
        // null is hidden.
        initMusicData2();
        showDwonloadBar(normalStrategy);
        strategyOneBtn.setOnClickListener(new FirstDownloadClickListener(this));
        strategyTwoBtn.setOnClickListener(new SecondDownloadClickListener(this));
    }

    /**
     * 初始化ActionBar
     */
    private void initActionbar() {
    	AppLog.info("SelectDownLoadStrategy", "initActionbar()");
        actionBar = getActionBar();
        if(actionBar != null) {
            /* 设置回退可用 */
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setIcon(R.drawable.ic_null_icom);
            // The custom action bar view is enabled only on devices without a hardware menu key.
            if(!ViewConfiguration.get(this).hasPermanentMenuKey()) {
                actionBar.setDisplayShowCustomEnabled(true);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
    	AppLog.info("SelectDownLoadStrategy", "initData()");
        downloadFinishReceiver = new DownloadFinishBroadcastReceiver(this);
        // Registered here and unregistered in onDestroy, so each created screen holds exactly one
        // registration.
        registerReceiver(downloadFinishReceiver, new IntentFilter("com.evrevia.music.DOWNLOAD_FINISH"));
        downloading = false;

        Intent intent = getIntent();
        if (intent != null) {
            strategyList = (StrategyListInfo) intent.getSerializableExtra("CurrentStrategyList");
            // Missing extras are replaced with empty objects, so the strategy loops and song field
            // reads below do not dereference null.
            strategyList = strategyList == null ? new StrategyListInfo() : strategyList;
            songInfo = (SongInfo) intent.getSerializableExtra("SongInfo");
            songInfo = songInfo == null ? new SongInfo() : songInfo;
            singerName = songInfo.singerName;
            songName = songInfo.musicName;
            songId = songInfo.musicId;
            chartId = intent.getStringExtra("chartId");
            adId = intent.getStringExtra("ADId");
            // The key is spelled "SoucreType" as it stands; it defaults to 1 when absent, and
            // reportDownload branches on this value.
            sourceType = intent.getIntExtra("SoucreType", 1);
            // The query is asynchronous and its result goes to requestCallback. That field is
            // already set here because instance field initializers run before onCreate, even
            // though the field is declared near the end of the class.
            SongQueryApi.getMusicInfoByMusic(context, 2, requestCallback, songInfo.musicId);
        }
    }

    /**
     * 解析歌曲下载策略数据
     */
    private void initMusicData2() {
    	AppLog.info("SelectDownLoadStrategy", "initMusicData()");

        // Takes the first strategy with musicHqType 0 whose userMonType MusicUtils.isAvailable
        // accepts, and ignores the rest. With hq types [1, 0, 0] and both zeros available, the
        // second entry is chosen. If nothing matches, normalStrategy stays null.
        for (StrategyInfo info : strategyList.strategies) {
			if (info.musicHqType == 0
					&& MusicUtils.isAvailable(info.userMonType)) {
				normalStrategy = info;
				AppLog.info("SelectDownLoadStrategy", "标清："
						+ (normalStrategy == null ? null : normalStrategy.toString()));
				break;
			}
		}

        // Does the same search for musicHqType 1 and stores the match in heightStrategy; a null
        // result hides the high-quality row.
        for (StrategyInfo info : strategyList.strategies) {
			if (info.musicHqType == 1
					&& MusicUtils.isAvailable(info.userMonType)) {
				heightStrategy = info;
				AppLog.info("SelectDownLoadStrategy", "高清："
						+ (heightStrategy != null ? heightStrategy.toString()
						: null));
				break;
			}
		}
    }

    /**
     * 显示下载两种策略，高清，标清
     *
     * @param info 标清策略
     */
    private void showDwonloadBar(StrategyInfo info) {
    	AppLog.info("SelectDownLoadStrategy", "showDwonloadBar()");
        showNormalDownBar(info);
        showHeightDownBar2(heightStrategy);
    }

    /**
     * 显示标清下载
     *
     * @param info 标清，或者单独的标清下载
     */
    final void showNormalDownBar(StrategyInfo info) {
    	AppLog.info("SelectDownLoadStrategy", "showNormalDownBar()");
        // salePrice is divided by 100 before formatting with one decimal place. For example, 250
        // shows as "2.5" and 200 as "2.0".
        DecimalFormat df = new DecimalFormat("#.0");
        String songStr = getResources().getString(R.string.single_strategy_tip);
        if (info == null) {
            oneLayout.setVisibility(View.GONE);
        } else {
            oneLayout.setVisibility(View.VISIBLE);
            // A strategy shows as free when its userMonType is 101 or the list's containsCode
            // accepts it; otherwise its price is shown.
            if (info.userMonType != 101 && !strategyList.containsCode(info.userMonType)) {
                String priceDesc = df.format(info.salePrice / 100.0f);
                strategyOneTipTv.setText(songStr + "(" + priceDesc + ")" + "元");
            } else {
                strategyOneTipTv.setText(R.string.free);
            }
        }
    }

    /**
     * 显示标高清
     * 
     * @param info 第二种下载策略
     */
    final void showHeightDownBar2(StrategyInfo info) {
    	AppLog.info("SelectDownLoadStrategy", "showHeightDownBar()");
        DecimalFormat df = new DecimalFormat("#.0");
        String songStr = getResources().getString(R.string.single_strategy_tip);
        String heightMusicTip = getResources().getString(R.string.height_stra_music_tip);
        // The row label is chosen before the null check, so it is set even when the row is then
        // hidden. The carrier string must not be null here, since equals is called on it.
        if (DeviceInfoManager.getCarrier(context).equals("cm")) {
            heightMusicTip = getResources().getString(R.string.dubi_music_down_tip);
        }
        strategyTwoTv.setText(heightMusicTip);
        if (info == null) {
            twoLayout.setVisibility(View.GONE);
        } else {
            twoLayout.setVisibility(View.VISIBLE);
            if (info.userMonType != 101 && !strategyList.containsCode(info.userMonType)) {
                String description = info.description;
                String priceDesc = df.format(info.salePrice / 100.0f);
                // For userMonType 106 the strategy's own description replaces the price text.
                if (info.userMonType == 106) {
                    strategyTwoTipTv.setText(description);
                } else {
                    strategyTwoTipTv.setText(songStr + "(" + priceDesc + ")" + "元");
                }
            } else {
                strategyTwoTipTv.setText(R.string.free);
            }
        }
    }

    /**
     * Asks before downloading a song again when it has already been downloaded. Both buttons hand
     * this activity and the pressed button to listener objects, and the confirm listener also gets
     * the strategy type.
     */
    static void showDownloadedRepeatDialog(SelectDownLoadStrategy strategy, ImageButton button, int strategyType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(strategy.context);
        builder.setTitle(strategy.songName);
        builder.setMessage(R.string.downloaded_repeat);
        builder.setPositiveButton(R.string.confirm, new StrategyClickListener(strategy, button, strategyType));
        builder.setNegativeButton(R.string.cancel, new CancelFirstButtonListener(strategy, button));
        builder.create();
        builder.show();
    }

    /**
     * 记录已开通的度币策略后下载标高清
     */
    static void startDubiDownload(SelectDownLoadStrategy strategy, DownloadUrlInfo urlInfo) {
        JSONArray array = null;
        try {
            // Parses hasOpenProduct as a JSON array and appends 106; for example, "[103]" becomes
            // "[103,106]". If parsing fails, array stays null and hasOpenProduct is left
            // unchanged.
            array = new JSONArray(strategy.strategyList.hasOpenProduct);
            array.put(106);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null) {
            strategy.strategyList.hasOpenProduct = array.toString();
        }
        // The high-quality row is redrawn after the open-product list changes, so its label
        // reflects the update.
        strategy.showHeightDownBar2(strategy.heightStrategy);
        // Always uses downUrlL and passes strategy 1 to the download, whatever currentStrategy
        // holds.
        String url = urlInfo.downUrlL;
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(strategy.context, "\u6ca1\u6709\u83b7\u53d6\u5230\u97f3\u4e50\u8d44\u6e90", Toast.LENGTH_SHORT).show();
        } else {
            DownloadUtil.startDownload(strategy.context, strategy.songId, url, strategy.songName, strategy.singerName, 0, 1,
                    strategy.progressDialog);
            strategy.reportDownload(strategy.songInfo, strategy.payType, strategy.price);
        }
    }

    static void loadSingerImage(SelectDownLoadStrategy strategy, String imageUrl) {
        // Null or empty URLs are skipped; other URLs are trimmed before they reach the image
        // loader.
        if (!TextUtils.isEmpty(imageUrl)) {
            String trimmedUrl = imageUrl.trim();
            AppLog.info("SelectDownLoadStrategy", "loadImage()->" + trimmedUrl.toString());
            AppLocal.imageLoader.loadImage(trimmedUrl, new ArtistImageListener(strategy));
        }
    }

    static void startDownload(SelectDownLoadStrategy strategy, ImageButton button, int strategyType) {
        // When offline, the pressed button is re-enabled and none of the flags or currentStrategy
        // change.
        if (!NetWorkHelper.hasAvailableNetwork(strategy.context)) {
            Toast.makeText(strategy.context, R.string.no_available_tip, Toast.LENGTH_SHORT).show();
            enableButton(button);
        } else {
            if (strategyType == 0) {
                strategy.normalDownloading = true;
                strategy.heightDownloading = false;
                StrategyInfo info = strategy.normalStrategy;
                DeviceInfoManager.getCarrier(strategy.context);
                AppLog.info("SelectDownLoadStrategy", "DownloadNormalMusic()");
                currentStrategy = 0;
                // Maps userMonType 101 to payType 0, 103 to 1 and 105 to 2; any other value leaves
                // payType at its previous value.
                if (info.userMonType == 101) {
                    strategy.payType = 0;
                } else if (info.userMonType == 103) {
                    strategy.payType = 1;
                } else if (info.userMonType == 105) {
                    strategy.payType = 2;
                }
                strategy.price = info.salePrice;
                // On carrier "ct", a 101 strategy downloads its own url directly. Every other case
                // asks RingApi for a URL, passing "0" here for standard quality.
                if (DeviceInfoManager.getCarrier(strategy.context).equals("ct") && info.userMonType == 101) {
                    String freeUrl = info.url;
                    DownloadUtil.startDownload(strategy.context, strategy.songId, freeUrl, strategy.songName,
                            strategy.singerName, 0, currentStrategy, strategy.progressDialog);
                    strategy.reportDownload(strategy.songInfo, strategy.payType, strategy.price);
                } else {
                    String contentId = info.bizCode;
                    String resourceId = info.bizType;
                    // The URL arrives later through requestCallback.
                    RingApi.getDownloadUrl(strategy, 1, strategy.requestCallback, strategy.songId, contentId,
                            resourceId, String.valueOf(0), 0);
                }
            } else {
                strategy.heightDownloading = true;
                strategy.normalDownloading = false;
                StrategyInfo info = strategy.heightStrategy;
                DeviceInfoManager.getCarrier(strategy.context);
                AppLog.info("SelectDownLoadStrategy", "DownloadHeightMusic()");
                currentStrategy = 1;
                if (info.userMonType == 101) {
                    strategy.payType = 0;
                } else if (info.userMonType == 103) {
                    strategy.payType = 1;
                } else if (info.userMonType == 105) {
                    strategy.payType = 2;
                }
                strategy.price = info.salePrice;
                if (DeviceInfoManager.getCarrier(strategy.context).equals("ct") && info.userMonType == 101) {
                    String freeUrl = info.url;
                    DownloadUtil.startDownload(strategy.context, strategy.songId, freeUrl, strategy.songName,
                            strategy.singerName, 0, currentStrategy, strategy.progressDialog);
                    strategy.reportDownload(strategy.songInfo, strategy.payType, strategy.price);
                } else {
                    String contentId = info.bizCode;
                    String resourceId = info.bizType;
                    // For a high-quality strategy that is not 101, a code that containsCode
                    // accepts fetches the URL directly. Otherwise the strategy's description is
                    // shown and the user must confirm, and the URL request is left to
                    // ConfirmDownloadListener.
                    if (info.userMonType != 101) {
                        String description = info.description;
                        if (strategy.strategyList.containsCode(info.userMonType)) {
                            AppLog.debugTagged("SelectDownLoadStrategy",
                                    "\u7528\u6237\u5df2\u7ecf\u5f00\u901a\u6536\u8d39\u4e1a\u52a1:" + info.userMonType
                                    + "\uff0c\u76f4\u63a5\u4e0b\u8f7d");
                            RingApi.getDownloadUrl(strategy, 1, strategy.requestCallback, strategy.songId,
                                    contentId, resourceId, String.valueOf(1), 0);
                        } else {
                            AppLog.debugTagged("SelectDownLoadStrategy",
                                    "\u7528\u6237\u6ca1\u6709\u5f00\u901a\u6536\u8d39\u4e1a\u52a1\uff0c\u8981\u6c42\u786e\u8ba4\u4e0b\u8f7d");
                            new AlertDialog.Builder(strategy.context).setTitle("\u4e0b\u8f7d")
                                    .setMessage(new StringBuilder(String.valueOf(description))
                                    .append("\uff0c\u786e\u8ba4\u4e0b\u8f7d\u5417\uff1f").toString())
                                    .setPositiveButton(R.string.confirm,
                                            new ConfirmDownloadListener(strategy, contentId, resourceId))
                                    .setNegativeButton(R.string.cancel, new ResetSecondButtonListener(strategy))
                                    .create().show();
                        }
                    } else {
                        AppLog.debugTagged("SelectDownLoadStrategy",
                                "\u514d\u8d39-\u76f4\u63a5\u83b7\u53d6\u4e0b\u8f7d\u5730\u5740");
                        RingApi.getDownloadUrl(strategy, 1, strategy.requestCallback, strategy.songId, contentId,
                                resourceId, String.valueOf(1), 0);
                    }
                }
            }
            // Leaves only the active quality's button disabled. For strategyType 0, button one is
            // disabled and button two is enabled twice; for strategyType 1, button two is disabled
            // and button one is enabled.
            if (strategy.normalDownloading) {
                disableButton(strategy.strategyOneBtn);
                enableButton(strategy.strategyTwoBtn);
            } else {
                enableButton(strategy.strategyOneBtn);
            }
            if (strategy.heightDownloading) {
                disableButton(strategy.strategyTwoBtn);
                enableButton(strategy.strategyOneBtn);
            } else {
                enableButton(strategy.strategyTwoBtn);
            }
            // Set even when the download began directly or a confirmation dialog is still open;
            // onDownloadUrlReceived clears it.
            strategy.downloading = true;
        }
    }

    /**
     * 拿到下载地址后开始下载
     */
    static void onDownloadUrlReceived(SelectDownLoadStrategy strategy, DownloadUrlInfo urlInfo) {
        AppLog.info("SelectDownLoadStrategy", "\u51c6\u5907\u4e0b\u8f7d");
        // The standard quality downloads from downUrl, the high one from downUrlL.
        String url = currentStrategy == 0 ? urlInfo.downUrl : urlInfo.downUrlL;
        // The flags are cleared before the URL is checked, so an empty address also ends the
        // in-progress state.
        strategy.downloading = false;
        if (currentStrategy == 0) {
            strategy.normalDownloading = false;
        } else if (currentStrategy == 1) {
            strategy.heightDownloading = false;
        }
        // An empty URL only shows a toast and writes a log line; nothing is downloaded or
        // reported.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(strategy.context, "\u83b7\u53d6\u4e0b\u8f7d\u5730\u5740\u5931\u8d25", Toast.LENGTH_SHORT).show();
            AppLog.info("SelectDownLoadStrategy", "\u4e0b\u8f7d\u5730\u5740\u4e3a\u7a7a");
        } else {
            AppLog.info("SelectDownLoadStrategy", "\u5f00\u59cb\u4e0b\u8f7d:" + strategy.songName);
            TrialApi.fetchCtid(strategy.context);
            DownloadUtil.startDownload(strategy.context, strategy.songId, url, strategy.songName, strategy.singerName, 0,
                    currentStrategy, strategy.progressDialog);
            // Caches the song info through a weak reference to this activity, then reports the
            // download with the payType and price that startDownload set.
            MusicUtils.cacheSongInfo(new WeakReference<Context>(strategy.context), strategy.songInfo);
            strategy.reportDownload(strategy.songInfo, strategy.payType, strategy.price);
        }
    }

    /**
     * Asks whether to start the same song again while it is still downloading, with the same
     * cancel handling as the already-downloaded dialog.
     */
    static void showDownloadingRepeatDialog(SelectDownLoadStrategy strategy, ImageButton button, int strategyType) {
        new AlertDialog.Builder(strategy.context).setTitle("\u8be5\u6b4c\u66f2\u6b63\u5728\u4e0b\u8f7d")
                .setMessage(R.string.downloading_repeat)
                .setPositiveButton(R.string.confirm, new ConfirmSongDownloadListener(strategy, button, strategyType))
                .setNegativeButton(R.string.cancel, new CancelFirstButtonListener(strategy, button)).create().show();
    }

    static void disableButton(ImageButton button) {
        // A disabled button stops taking clicks and shows the pressed image, and enableButton
        // reverses both; only the image tells the user which state the button is in.
        button.setClickable(false);
        button.setImageResource(R.drawable.music_download_btn_press);
    }

    static void enableButton(ImageButton button) {
        button.setClickable(true);
        button.setImageResource(R.drawable.music_download_btn_normal);
    }
    
    /**
     * 为下载保存上传的信息
     */
    final void reportDownload(SongInfo songInfo, int downloadType, int mPrice) {
        AppLog.debugTagged("UpLoadInfo", "sourceType:" + sourceType);
        // Every download reports the song first. sourceType 1 adds a song download report. Types 2
        // and 3 add a chart or ad report with chartId and adId; that report reads the payType
        // field, which equals downloadType because every caller passes payType. Any other
        // sourceType reports only the song.
        UploadReporter.reportSong(context, songInfo);
        if (sourceType == 1) {
            UploadReporter.reportSongDownload(context, songInfo, downloadType, mPrice);
        } else if (sourceType == 3) {
            UploadReporter.reportChartOrAdDownload(context, songInfo, chartId, adId, payType, mPrice);
        } else if (sourceType == 2) {
            UploadReporter.reportChartOrAdDownload(context, songInfo, chartId, adId, payType, mPrice);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(downloadFinishReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The Up button finishes this screen instead of navigating to a declared parent.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Receives both the song info result from initData and the download URL results from RingApi.
     */
    ResponseCallback requestCallback = new DownloadCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the same broadcast as the search result screen on every resume.
        sendBroadcast(new Intent(
                "com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }

}
