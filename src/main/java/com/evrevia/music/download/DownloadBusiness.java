/*
 * Starts full-song and ringtone downloads. Each entry point checks connectivity, builds a
 * DownloadRequest with a Handler bound to the calling thread's Looper, and asks the server for
 * download strategies through requestDownloadStrategy. StrategyCallback and its handlers then
 * choose the next step from the carrier and billing type: the strategy-selection screen, a
 * confirmation dialog, a direct URL request, or the data-package check in
 * downloadWithTrafficCheck. All state is static and shared across requests, and the listeners and
 * handlers in this package read and write it directly.
 */
package com.evrevia.music.download;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrevia.music.AppLocal;
import com.evrevia.music.LogUtil;
import com.evrevia.music.PanelSource;
import com.evrevia.music.R;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.RingApi;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.SongDownloadApi;
import com.evrevia.music.code.api.StatisticsApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.StrategyListInfo;
import com.evrevia.music.feedback.PostFeedOrDownloadData;
import com.evrevia.music.feedback.PostFeedOrDownloadDataModel;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.UploadReporter;
import com.evrevia.music.view.CustomerDialog;

public final class DownloadBusiness {
    /**
     * Shown by requestDownloadStrategy and fetchStrategyAndDownload and dismissed by the result
     * handlers. A newer request replaces the reference, so the handlers dismiss only the latest
     * dialog.
     */
    static ProgressDialog progressDialog;
	
    /**
     * Created lazily by the network-error runnables and then reused, so repeated failures reset
     * one toast's text instead of making a new toast.
     */
    static Toast toast;

    public static DownloadRequest currentTask = null;
    
    /**
     * Last strategy response, stored by StrategyReceivedHandler even when null or empty, and
     * forwarded to CustomerDialog by downloadWithTrafficCheck.
     */
    public static StrategyListInfo strategyList = null;

    /**
     * Incremented before every strategy request and passed as its request code, so consecutive
     * requests carry 1, 2, 3 and so on.
     */
    static int requestCount = 0;

    /**
     * Same scheme for download-URL requests; callers of requestDownloadUrl increment it first, and
     * downloadChargedRingtone increments it itself.
     */
    static int urlRequestCount = 0;
    
    /**
     * Name of a PanelSource constant set by the entry points and compared against the AD and CHART
     * names; null means no explicit source.
     */
    public static String sourceName;
    /* 来源类型: 1 歌曲, 2 广告, 3 排行榜 */
    public static int sourceType = 1;

    /*
     * 上报
     */
    protected static void reportDownload(Context context, SongInfo song, int serviceType, int fee) {
        /*上报歌曲信息*/
        UploadReporter.reportSong(context, song);

        /* 上报下载信息 */
        UploadReporter.reportSongDownload(context, song, serviceType, fee);
        
    }
    /**
     * Sends one feedback record and one statistics event, and does nothing when context or
     * songInfo is null. The source type here is local: AD gives 2 with task.adId, CHART gives 3
     * with task.chartId, anything else gives 1 with an empty sourceId. The static sourceType is
     * not changed, and task is dereferenced only for AD or CHART.
     */
    protected static void uploadDownloadInfo(Context context, SongInfo songInfo, int serviceType,int fee,DownloadRequest task) {
		int sourceType=1;
		String sourceId="";
		if (sourceName != null) {
			if (sourceName.equals(PanelSource.AD.name())) {
				sourceType = 2;
				sourceId=task.adId;
			} else if (sourceName.equals(PanelSource.CHART.name())) {
				sourceType = 3;	
				sourceId=task.chartId;
			} 
		}
	if (context != null && songInfo != null) {
		String singerId = songInfo.singerId;
		// An empty or null singer id is sent as "000000", so the record always carries one.
		if (TextUtils.isEmpty(singerId)) {
			singerId = "000000";
		}
		PostFeedOrDownloadDataModel model = new PostFeedOrDownloadDataModel(0);
		PostFeedOrDownloadData data = new PostFeedOrDownloadData(songInfo.musicId,
				songInfo.musicName, sourceType, 2,
				songInfo.musicSource, singerId, songInfo.singerName,
				sourceId, serviceType,
				String.valueOf(fee));
		model.add(data);
		AppLog.info("UpLoadInfo", "下载振铃:"+data.toString());
		StatisticsApi.feedbackDownOrListen(
				context.getApplicationContext(), model);
		}

		if (context != null && songInfo != null) {
			// The instance is fetched before trackEvent, and its return value is discarded.
			StatisticsApi.getInstance(context);
			StatisticsApi.trackEvent(context.getApplicationContext(),
					2, StatisticsApi.join(songInfo.musicName,
							songInfo.musicId, songInfo.singerName, songInfo.singerId));
		}
	 }
    /*
     * 下载全曲
     */
    public static void downloadFullSong(Context context, SongInfo songInfo, String chartId, String adId, String sourceN) {
        // Without a network only a toast is shown; no task is created and the shared fields stay
        // as they were.
        if (!NetWorkHelper.hasAvailableNetwork(context)) {
            //  提示网络不可用
            Toast.makeText(context, R.string.network_is_not_connected, Toast.LENGTH_LONG).show();
        } else {
            /* 下载全曲 */
        	
            LogUtil.logDebugTagged("DownloadBusiness", "下载全曲: " + songInfo.musicName, "chartId=" + chartId, "musicId=" + songInfo.musicId);
          
        	
            // The last argument is the service type; 0 marks a full song, which later opens the
            // strategy-selection screen.
            DownloadRequest task = new DownloadRequest(context, new Handler(), songInfo, new StrategyListInfo(), chartId, adId,
                    0);
            
            currentTask = task;
            sourceName = sourceN;
            //  获取下载策略并处理
            requestCount += 1;
            requestDownloadStrategy(task, requestCount);
        }
    }

    /**
     * 下载振铃
     */
    public static void downloadRingtone(Context context, SongInfo songInfo, String chartId, String adId, String sourceN, boolean askForReload) {
        if (!NetWorkHelper.hasAvailableNetwork(context)) {
            //  提示网络不可用
            Toast.makeText(context, R.string.network_is_not_connected, Toast.LENGTH_LONG).show();
        } else {
            // An empty carrier is treated as no SIM; the carrier later picks the "cm", "cu" or
            // "ct" branch.
            if (TextUtils.isEmpty(DeviceInfoManager.getCarrier(context))) {
                //  提示未检测到SIM卡
                Toast.makeText(context, R.string.no_insert_card, Toast.LENGTH_SHORT).show();
            } else {
            	
            	sourceName = sourceN;
                /* 下载振铃 */
                LogUtil.logDebugTagged("DownloadBusiness", "下载振铃: " + songInfo.musicName, "chartId=" + chartId, "musicId=" + songInfo.musicId);
               
               
                DownloadRequest task = new DownloadRequest(context, new Handler(), songInfo, new StrategyListInfo(), chartId, adId,
                        1);
                currentTask = task;
                // Type 1 checks for an existing ringtone of this musicId. With askForReload the
                // user confirms a repeat download; without it the song is recorded and the request
                // goes ahead unasked.
                if (DownloadUtil.isDownloaded(context, songInfo.musicId, 1)) {
                    //  单独处理下载过的振铃，让用户选择是否重复下载
                    LogUtil.logDebugTagged("DownloadBusiness", "歌曲已下载: 是否删除并重新下载");
                    if (askForReload) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(task.context);
                        builder.setTitle(task.songInfo.musicName);
                        builder.setMessage(R.string.downloaded_repeat);
                        builder.setPositiveButton(R.string.confirm, new RepeatDownloadListener(task));
                        // Cancel has no listener, so declining sends no request.
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.create();
                        builder.show();
                    } else {
                        MusicUtils.recordDownloadedSong(songInfo.musicName, songInfo.musicId, context, DownloadUtil.TYPE_RING);
                        //  获取下载策略并处理
                        requestCount += 1;
                        requestDownloadStrategy(task, requestCount);
                    }
                } else {
                    //  没下载过，直接下载处理
                    LogUtil.logDebugTagged("DownloadBusiness", "歌曲未下载: 直接下载");
                    AppLog.errorTagged("DownloadBusiness", "DownloadApi.getDownloadStrategyList() musicId = " + songInfo.musicId + ",serviceType = 1");
                    //  获取下载策略并处理
                    requestCount += 1;
                    requestDownloadStrategy(task, requestCount);
                }
            }
        }
    }

    /**
     * Precondition: task.strategyList holds at least one strategy, because get(0) throws on an
     * empty list. The first strategy's bizCode is sent as the product id and its bizType as is. It
     * passes null where downloadChargedRingtone passes "1", together with the task's own service
     * type.
     */
    public static void requestDownloadUrl(DownloadRequest task, int requestCode) {
        String bizType = task.strategyList.strategies.get(0).bizType;
        String productId = task.strategyList.strategies.get(0).bizCode;
        RingApi.getDownloadUrl(task.context, requestCode, new DownloadUrlCallback(task), task.songInfo.musicId, productId, bizType, null,
                task.serviceType);
    }

    /**
     * Shows the wait dialog and asks the server to open the music download business for
     * msisdnPhone with request code 200; OpenStreamPackageListener receives the task and intent.
     */
    public static void fetchStrategyAndDownload(DownloadRequest task, String msisdnPhone, Intent intent) {
    	progressDialog = DownloadUtil.showWaitDialog(task.context);
    	SongDownloadApi.openMusicDownloadBiz(task.context, 200, new OpenStreamPackageListener(task, intent), msisdnPhone);
    }

    /**
     * Chooses the step for "cu" downloads over mobile data. With the package check off, the URL is
     * requested at once, even for full songs. With the check on, code 105 in the list means the
     * data package is open: full songs open the screen from intent, and ringtones request their
     * URL directly. Without 105 the same path runs only if the "IsShowAgain" preference is 1;
     * otherwise CustomerDialog starts. intent is read only for full songs, so ringtone callers may
     * pass null.
     */
    static void downloadWithTrafficCheck(DownloadRequest task, Intent intent) {
        if(!AppLocal.checkStreamPackageInCU) {
        	urlRequestCount += 1;
            requestDownloadUrl(task, urlRequestCount);
        	AppLog.debugTagged("isOpenStreamPackage","isCheckStreamPackageInCU:false");
        }else {
        	AppLog.debugTagged("isOpenStreamPackage","isCheckStreamPackageInCU:true");
            // 105: 流量包业务
            if (!task.strategyList.containsCode(105)) {
            	AppLog.debugTagged("isOpenStreamPackage","未开通流量包");
            	// An unset preference reads as 0 and leads to CustomerDialog.
            	int isShowAgain = MusicUtils.getPreference(task.context, "IsShowAgain", 0);
            	if(1 == isShowAgain) {
            		if (task.serviceType == 0) {
            			AppLog.debugTagged("isOpenStreamPackage","全曲下载");
            			/* 下载全曲，跳到选择下载策略页面 */
                    	task.context.startActivity(intent);
                    } else {
                    	AppLog.debugTagged("isOpenStreamPackage","振铃下载");
                    	/* 下载振铃,跳过策略选择页面获取下载URL */
                        if (DownloadUtil.isDownloaded(task.context, task.songInfo.musicId, 1)) {
                            MusicUtils.recordDownloadedSong(task.songInfo.musicName, task.songInfo.musicId, task.context, DownloadUtil.TYPE_RING);
                        }
                        urlRequestCount += 1;
                        //  获取下载URL
                        requestDownloadUrl(task, urlRequestCount);
                    }
            	}else {
            		task.context.startActivity(new Intent(task.context, CustomerDialog.class).
            				putExtra("DownloadUrlRequestCount", urlRequestCount).putExtra("CurrentStrategyList", strategyList));
            	}
            	
            } else {
            	AppLog.debugTagged("isOpenStreamPackage","已开通流量包");
            	if (task.serviceType == 0) {
            		AppLog.debugTagged("isOpenStreamPackage","全曲下载");
                    /* 下载全曲，跳到选择下载策略页面 */
                	task.context.startActivity(intent);
                } else {
                	AppLog.debugTagged("isOpenStreamPackage","振铃下载");
                	/* 下载振铃,跳过策略选择页面获取下载URL */
                    if (DownloadUtil.isDownloaded(task.context, task.songInfo.musicId, 1)) {
                        MusicUtils.recordDownloadedSong(task.songInfo.musicName, task.songInfo.musicId, task.context, DownloadUtil.TYPE_RING);
                    }
                    urlRequestCount += 1;
                    //  获取下载URL
                    requestDownloadUrl(task, urlRequestCount);
                }
            	
            }
        }
    }

    /**
     * Requests a paid ringtone's URL with the given bizType and bizCode instead of the first
     * strategy's. It passes "1" where requestDownloadUrl passes null and uses service type 1. It
     * takes a fresh URL request code itself, so callers do not increment it.
     */
    static void downloadChargedRingtone(DownloadRequest task, String bizType, String bizCode) {
        urlRequestCount += 1;
        RingApi.getDownloadUrl(task.context, urlRequestCount, new DownloadUrlCallback(task), task.songInfo.musicId, bizCode, bizType, String
                .valueOf(1), 1);
    }

    /**
     * Shows the shared wait dialog and calls TrialApi.fetchCtid, then sends musicId and
     * serviceType to the getNewDownloadStrategy action. The reply is parsed into a new
     * StrategyListInfo for StrategyCallback under requestCode. The dialog stays up until a
     * strategy handler or ShowNetErrorToast dismisses it.
     */
    static void requestDownloadStrategy(DownloadRequest task, int requestCode) {
    	LogUtil.logDebugTagged("DownloadBusiness", "获取下载策略:" + "007");
        progressDialog = DownloadUtil.showWaitDialog(task.context);

        TrialApi.fetchCtid(task.context);
        
        Context context = task.context;
        StrategyCallback callback = new StrategyCallback(task);
        String musicId = task.songInfo.musicId;
        int serviceType = task.serviceType;
        String url = ServerUrl.SERVER_URL + "ringBizAction_getNewDownloadStrategy";
        RequestParams params = new RequestParams();
        params.put("musicId", musicId);
        params.putInt("serviceType", serviceType);
        RequestExecutor.getInstance(context).request(url, requestCode, params, new StrategyListInfo(), callback);
    }
}
