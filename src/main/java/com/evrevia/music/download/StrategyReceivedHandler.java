/*
 * Turns a successful strategy response into the next download step on the task's handler thread.
 * It stores the list in DownloadBusiness and the task, dismisses the wait dialog, and shows a "not
 * yet downloadable" toast for a null or empty list. Otherwise it derives the source type and fills
 * an intent for SelectDownLoadStrategy. It then branches on the carrier, on the service type (0 is
 * a full song, otherwise a ringtone), and on the first strategy's billing type. Only the first
 * strategy is read for billing type, price, business codes and URL.
 */
package com.evrevia.music.download;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.evrevia.music.LogUtil;
import com.evrevia.music.PanelSource;
import com.evrevia.music.R;
import com.evrevia.music.SelectDownLoadStrategy;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.StrategyListInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;

import java.text.DecimalFormat;

final class StrategyReceivedHandler extends CallbackTask {
	final StrategyCallback callback;


    StrategyReceivedHandler(StrategyCallback callback, ParseCallback result) {
        super(result);
        this.callback = callback;
    }

    @Override
    public final void handleResult(ParseCallback result) {
        StrategyListInfo strategyList = (StrategyListInfo) result;

        // Stored before the empty check, so even a null or empty list replaces the shared one that
        // downloadWithTrafficCheck forwards.
        DownloadBusiness.strategyList = strategyList;
        
        // A null result is logged as "null", so the empty-list toast can still be
        // shown.
        LogUtil.logDebugTagged("DownloadBusiness", "获取下载策略成功", String.valueOf(strategyList));
        /* 隐藏Loading框 */
        DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
        
        // requestDownloadUrl later reads the first strategy from this task field.
        callback.task.strategyList = strategyList;
        
        if (strategyList == null || strategyList.strategies == null || strategyList.strategies.size() == 0) {
            //  本首歌不允许下载
            Toast.makeText(callback.task.context, "这首歌暂时还不支持下载哦", Toast.LENGTH_LONG).show();
        } else {
      
        	DownloadRequest task = callback.task;
                      
            // Billing type of the first strategy: 101 monthly and 103 per use are handled for
            // "cm", and 101 plus the charge types for "ct".
            int userMonType = strategyList.strategies.get(0).userMonType;
            int type = userMonType;
            
            // Compared below with "cm", "cu" and "ct"; any other carrier leaves the intent unused
            // and takes no further step.
            String currentCarrier = DeviceInfoManager.getCarrier(callback.task.context);

            int thisSourceType;
            Intent intent = new Intent();
            /* 当前可用的下载策略 */
            intent.putExtra("CurrentStrategyList", strategyList);
            /* 歌曲信息 */
            intent.putExtra("SongInfo", callback.task.songInfo);
        
            /* 来源类型: 1 歌曲, 2 广告, 3 排行榜 */
            if (DownloadBusiness.sourceName != null) {
    			// An explicit source name wins: CHART gives 3, AD gives 2, any other name gives 1.
    			if (DownloadBusiness.sourceName.equals(PanelSource.CHART.name())) {
    				thisSourceType = 3;
    			} else if (DownloadBusiness.sourceName.equals(PanelSource.AD.name())) {
    				thisSourceType = 2;
    			} else {
    				thisSourceType = 1;
    			}
    		}else {
    			// Without a source name the task's ids decide: a chartId gives 3 even if adId is
    			// also set, an adId alone gives 2, and neither gives 1.
    			if (callback.task.chartId != null) {
    				thisSourceType = 3;
    			} else if (callback.task.adId != null) {
    				thisSourceType = 2;
    			} else {
    				thisSourceType = 1;
    			}
    		}
    		
    		// Overwrites the shared value on every non-empty response.
    		DownloadBusiness.sourceType = thisSourceType;
            
            intent.putExtra("SoucreType", thisSourceType);
            intent.putExtra("chartId", callback.task.chartId);
            intent.putExtra("ADId", callback.task.adId);

            String productId = "";
            
            // setFlags replaces any earlier flags with FLAG_ACTIVITY_CLEAR_TOP. This same intent
            // is used wherever the strategy screen opens, including "cu" full songs in
            // downloadWithTrafficCheck.
            intent.setClass(callback.task.context, SelectDownLoadStrategy.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            //  中国移动用户    
            if (currentCarrier.equals("cm")) {
            	
            	AlertDialog.Builder builder;
            	
                SongInfo song = callback.task.songInfo;
                
                // For "cm", full songs always open the strategy screen; ringtones with a billing
                // type other than 101 or 103 get no step at all.
                if (callback.task.serviceType == 0) {
                    /* 下载全曲 */
                    callback.task.context.startActivity(intent);
                } else {
                    /* 下载振铃 */
                	// 101: 按月计费
                	if (101 == type) {
                        // A ringtone already on the device is recorded again before its URL is
                        // requested.
                        if (DownloadUtil.isDownloaded(callback.task.context, callback.task.songInfo.musicId, 1)) {
                            MusicUtils.recordDownloadedSong(callback.task.songInfo.musicName, callback.task.songInfo.musicId, callback.task.context, DownloadUtil.TYPE_RING);
                        }
                        
                        DownloadBusiness.urlRequestCount += 1;
                        //  获取下载URL
                        DownloadBusiness.requestDownloadUrl(callback.task, DownloadBusiness.urlRequestCount);
                        
                	}
                	// 103: 按次计费，先确认价格
                	else if (103 == type) {
                	
	                    // salePrice is in hundredths: 250 becomes 2.5f, which "#.0" formats as
	                    // "2.5", and 200 gives "2.0". The result is inserted into the per-use tip
	                    // with String.format.
	                    float price = ((float) strategyList.strategies.get(0).salePrice) / 100;
	                    String ringTitle = song.musicName;
	                    
	             		DecimalFormat df = new DecimalFormat("#.0");
	             		String msg = callback.task.context.getResources().getString(R.string.cm_download_ring_by_time_tip);
	             		msg = String.format(msg, df.format(price));
	                    
	                    // "Download" triggers RingtoneDownloadListener, which requests the URL;
	                    // cancel has no listener.
	                    builder = new AlertDialog.Builder(callback.task.context).setTitle("确认下载").setMessage(msg).setPositiveButton(
	                            "下载", new RingtoneDownloadListener(callback.task)).setNegativeButton("取消", null);
	                    
	                    builder.create().show();
                	}
                }
            } else if (currentCarrier.equals("cu")) {
                //  中国联通用户
            	if (strategyList.strategies.get(0).bizCode != null)
            	productId = strategyList.strategies.get(0).bizCode;
            	
            	AppLog.info("DownloadBusiness", "downloadSongsByCU()");
            	// Network type 1 counts as Wi-Fi, as the log below states; any other value counts
            	// as mobile data and goes through downloadWithTrafficCheck.
            	int netType = NetWorkHelper.getActiveNetworkType(task.context);
            	LogUtil.logDebugTagged("DownloadBusiness", "网络类型", "1=wifi", "cur=" + netType);
            	AppLog.debugTagged("DownloadBusiness", "NetState:"+netType);
            	if (task.serviceType == 0) {
            		AppLog.debugTagged("DownloadBusiness", "DownType:Songs");
                    //  下载全曲,需要提示用户进行流量控制
                    if (netType != 1) {
                    	AppLog.debugTagged("DownloadBusiness", "NetState:MOBILE");
                        // The filled intent is passed so that the data-package path can still open
                        // the strategy screen.
                        DownloadBusiness.downloadWithTrafficCheck(task, intent);
                    } else {
                      /* 下载全曲，跳到选择下载策略页面 */
                    	AppLog.debugTagged("DownloadBusiness", "NetState:WIFI");
                        task.context.startActivity(intent);
                    }
                } else {
                    //  下载振铃,需要提示用户进行流量控制
                	AppLog.debugTagged("DownloadBusiness", "DownType:Rings");
                    if (!(netType == 1)) {
                    	AppLog.debugTagged("DownloadBusiness", "NetState:MOBILE");
                        // A null intent is enough, because downloadWithTrafficCheck reads it only
                        // when serviceType is 0.
                        DownloadBusiness.downloadWithTrafficCheck(task, null);
                    } else {
                    	AppLog.debugTagged("DownloadBusiness", "NetState:WIFI");
                    	/* 下载振铃,跳过策略选择页面获取下载URL */
                        if (DownloadUtil.isDownloaded(task.context, task.songInfo.musicId, 1)) {
                            MusicUtils.recordDownloadedSong(task.songInfo.musicName, task.songInfo.musicId, task.context, DownloadUtil.TYPE_RING);
                        }
                        
                        DownloadBusiness.urlRequestCount += 1;
                        //  获取下载URL
                        DownloadBusiness.requestDownloadUrl(task, DownloadBusiness.urlRequestCount);
                    }
                }
            } else if (currentCarrier.equals("ct")) {
                //  中国电信用户
            	
            	int songFee = strategyList.strategies.get(0).salePrice;
            	
                // For "ct", full songs always open the strategy screen. Ringtones of type 101
                // download at once, while other types must be charge types.
                if (task.serviceType == 0) {
                	LogUtil.logDebugTagged("DownloadBusiness", "下载全曲");
                    /* 下载全曲，跳到选择下载策略页面 */
                    task.context.startActivity(intent);
                } else {

                    if (101 == type) {

                    	LogUtil.logDebugTagged("DownloadBusiness", "下载免费振铃");
                        /* 如果有下载地址，直接开始下载 */
                        String download_url = strategyList.strategies.get(0).url;
                        // Uses the url already in the first strategy, so there is no URL request
                        // and no counter change.
                        DownloadUtil.startDownload(task.context, task.songInfo.musicId, download_url, task.songInfo.musicName, task.songInfo.singerName,
                                DownloadUtil.TYPE_RING, 0, DownloadBusiness.progressDialog);
                        // Reported as service type 1 with salePrice as the fee; for example, 200
                        // is sent as "200".
                        DownloadBusiness.uploadDownloadInfo(task.context, task.songInfo, 1, songFee,task);
                    } else {

                        String bizType = strategyList.strategies.get(0).bizType;
                        productId = strategyList.strategies.get(0).bizCode;

                        if (MusicUtils.isChargeType(type)) {

                            // A list that already contains the billing type as a code counts as an
                            // existing subscription, so the URL is requested at once; otherwise
                            // the user confirms the charge first.
                            if (strategyList.containsCode(type)) {
                                LogUtil.logDebugTagged("DownloadBusiness", "下载收费振铃-已有业务");
                                DownloadBusiness.downloadChargedRingtone(task, bizType, productId);
                            } else {
                                LogUtil.logDebugTagged("DownloadBusiness", "下载收费振铃-收费确认");
                                
                                AlertDialog.Builder builder = new AlertDialog.Builder(task.context);
                                builder.setTitle("下载");
                                builder.setMessage(R.string.ct_download_height_song_by_month);
                                // Confirm hands bizType and productId to ChargeConfirmListener,
                                // which passes them to downloadChargedRingtone.
                                builder.setPositiveButton(R.string.confirm, new ChargeConfirmListener(task, bizType, productId));

                                builder.setNegativeButton(R.string.cancel, null);
                                builder.create().show();
                            }
                        } else {
                        	// Non-charge types other than 101 get only this toast.
                        	Toast.makeText(task.context, "电信暂不支持该类型业务", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
