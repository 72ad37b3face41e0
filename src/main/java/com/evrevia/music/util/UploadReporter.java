/*
 * Sends song click, download, listen and ringtone-order statistics through StatisticsApi. Most
 * reports copy the song's id, name, singer id, singer name and source into a
 * PostFeedOrDownloadData record. That record is logged and posted through feedbackDownOrListen
 * with the application context. The methods that take a Context and a SongInfo return without
 * reporting if either one is null. reportChartOrAdDownload also drops reports that lack a usable
 * chart or ad id.
 */
package com.evrevia.music.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.feedback.PostFeedOrDownloadData;
import com.evrevia.music.feedback.PostFeedOrDownloadDataModel;
import com.evrevia.music.code.api.StatisticsApi;

public final class UploadReporter {
	/** 上报接口---歌曲点击上报  */
	public static void reportSong(Context context, SongInfo info) {
		if (context == null || info == null) {
            return ;
        }
        // The returned instance is not used; the join and trackEvent calls that follow are static.
        StatisticsApi.getInstance(context);
        String infoString= StatisticsApi.join(info.musicName, info.musicId, info.singerName, info.singerId); //拼接名称、id
        // Event type 1 carries the joined name, id, singer name and singer id.
        StatisticsApi.trackEvent(context.getApplicationContext(), 1, infoString); 
	}
    
	/** 上报接口---歌曲下载上报、试听上报数据(非点击广告、榜单)  */
    public static void reportSongDownload(Context context,SongInfo info,int hasCopyrightFlag,int downloadFlag) {
        if (context == null || info == null) {
            return ;
        }
        PostFeedOrDownloadDataModel downloadDataModel = new PostFeedOrDownloadDataModel(0);
        // This report fixes the info type at 1 and the music type at 1 and leaves the chart id
        // null; the download flag is sent as text, e.g. 1 becomes "1".
        int downloadInfoType = 1;
        String chartId = null; //榜单id
        int musicType = 1; //音乐类型
        String sourceType = info.musicSource; //来源
        String musicId = info.musicId; //音乐id
        String musicName = info.musicName; //音乐名称
        String singerId = info.singerId; //歌手id
        String singerName = info.singerName; //歌手名称
        PostFeedOrDownloadData downloadData = new PostFeedOrDownloadData(musicId, musicName, downloadInfoType, musicType, sourceType, singerId, singerName, 
        		chartId, hasCopyrightFlag, String.valueOf(downloadFlag));
        downloadDataModel.add(downloadData);
        AppLog.info("UpLoadInfo", "歌曲下载:"+downloadData.toString());
        StatisticsApi.feedbackDownOrListen(context.getApplicationContext(), downloadDataModel);
    }
    
    /** 上报接口---榜单或广告 点击试听上报 */
    public static void reportChartOrAdListen(final Context context,final SongInfo info,final String id,final int flag) {
        if (context == null || info == null) {
            return ;
        }
        PostFeedOrDownloadDataModel downloadDataModel = new PostFeedOrDownloadDataModel(0);
        String sourceType = info.musicSource; //来源
        String musicId = info.musicId; //音乐id
        String musicName = info.musicName; //音乐名称
        String singerId = info.singerId; //歌手id
        String singerName = info.singerName; //歌手名称
        PostFeedOrDownloadData downloadData = new PostFeedOrDownloadData(musicId, musicName, flag, sourceType, singerId, singerName, 
        		id);
        downloadDataModel.add(downloadData);
        AppLog.info("UpLoadInfo", "榜单或广告点击试听:"+downloadData.toString());
        StatisticsApi.feedbackDownOrListen(context.getApplicationContext(), downloadDataModel);
    }
    
    /** 上报接口---榜单或广告 点击下载上报 */
    public static void reportChartOrAdDownload(Context context,
    		                                   SongInfo songInfo,
    		                                   String chartId,
    		                                   String adId,
    		                                   int  hasCopyright,
    		                                   int downloadOrListen) {
    	
        if (context == null || songInfo == null) {
            return ;
        }
        PostFeedOrDownloadDataModel downloadDataModel = new PostFeedOrDownloadDataModel(0);
        PostFeedOrDownloadData downloadData=null;
        int musicType = 1; //音乐类型
        String sourceType = songInfo.musicSource; //来源
        String musicId = songInfo.musicId; //音乐id
        String musicName = songInfo.musicName; //音乐名称
        String singerId = songInfo.singerId; //歌手id
        String singerName = songInfo.singerName; //歌手名称
        // When both ids are given, the chart id wins, and the record gets type 3 and music type 1.
        if(!TextUtils.isEmpty(chartId)){ //榜单歌曲点击下载上报
        	downloadData = new PostFeedOrDownloadData(musicId, musicName, 3, musicType, sourceType,
        		  singerId, singerName, chartId, hasCopyright,String.valueOf(downloadOrListen));
	        AppLog.info("UpLoadInfo", "榜单点击下载歌曲:"+downloadData.toString());
        }else if(!TextUtils.isEmpty(adId)){  //广告歌曲点击下载上报
        	// The ad id is parsed with Integer.parseInt, so an id with any non-digit is logged and
        	// dropped.
        	if(!TextUtils.isDigitsOnly(adId)){
	           	AppLog.errorTagged("UpLoadInfo", "广告ID非法,不是纯数字");
	           	return;
	        }
        	downloadData = new PostFeedOrDownloadData(musicId, musicName, sourceType, singerId, singerName, 
        		Integer.parseInt(adId), hasCopyright, String.valueOf(downloadOrListen) );
        	AppLog.info("UpLoadInfo", "广告点击下载歌曲:"+downloadData.toString());
        }
        // Neither id was set, so there is nothing to report.
        if(downloadData==null){
        	AppLog.errorTagged("UpLoadInfo", "downloadChartOrAdSongToNimbus:上报数据为空");
        	return;
        }
        downloadDataModel.add(downloadData);
        StatisticsApi.feedbackDownOrListen(context.getApplicationContext(), downloadDataModel);
    }
    
    /** 上报接口---彩铃 订购上报 */
    public static void reportColorRingOrder(final Context context,
    		                                String musicId,
    		                                String musicName,
    		                                int orderType, 
    		                                String chartOrAdSource ,
    		                                String singerId,
    		                                String singerName,
    		                                String chartOrAnId) {
    	
    	// Builds a SongInfo from the separate fields, with chartOrAdSource as its musicSource;
    	// orderType and chartOrAnId are passed to feedbackOrderVisit on their own.
    	SongInfo songInfo = new  SongInfo();
    	songInfo.musicId = musicId;
    	songInfo.musicName = musicName;
    	songInfo.singerId = singerId;
        songInfo.singerName = singerName;
        songInfo.musicSource = chartOrAdSource;
        
        AppLog.info("UpLoadInfo", "彩铃订购上报九歌:"+(" musicId:"+musicId+" musicName:"+musicName
        		+" sourceType:"+orderType + " musicSource:"+chartOrAdSource + " singerId:"+singerId
        		+" singerName:"+singerName+" musicType:1"+" chartIdOrADId:"+chartOrAnId).toString());
        
    	StatisticsApi.feedbackOrderVisit(context, songInfo, musicName, orderType, chartOrAnId);
	}
    
    /** 上报接口---彩铃 订购上报 */
    public static void reportDolphinOrder(final Context context,SongInfo songInfo) {
    	// 上报数据格式 "%歌曲名%_%歌曲id%_%歌手名%_%歌手id%"
    	String infodData="%" + songInfo.musicName 
    				    + "%_%" 
    				    + songInfo.musicId 
    				    + "%_%"
    				    + songInfo.singerName
    				    + "%_%"
    				    +songInfo.singerId+"%";
    	
    	// For name "S", id "7", singer "A" and singer id "3", the string is "%S%_%7%_%A%_%3%";
    	// string concatenation writes a null field as "null".
    	AppLog.info("UpLoadInfo", "彩铃订购上报海豚："+infodData.toString());
    	
        StatisticsApi.trackBuyTone(context, infodData);
       
    }

}
