/*
 * Drives the update flow from message codes. Code 1 reports low space and stops the service. Codes
 * 0 and 500 evaluate the server's version reply. Code 4 updates the download progress
 * notification, and code 3 reports a failed download. Code 200 maps server result codes to
 * messages for a check started from settings, and any other code reports no network. Most outcomes
 * either show a dialog whose listener carries the flow on, or stop the service.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.VersionInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class UpdateMessageHandler extends Handler {
	final UpdateService service;

    UpdateMessageHandler(UpdateService service) {
        super();
        this.service = service;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1: // '\001'
            service.showMessageRes(R.string.space_not_enough);
            LogUtil.logError("updateService", "空间不足, 停止服务");
            service.stopSelf();
            break;
            
        case 500:
        case 0: // '\0'
        	service.sendVersionCheckFinished();
			LogUtil.logError("updateService", "版本检测完毕, 发送广播");
        	// A reply of another type is logged and dropped; a null reply passes the cast and is
        	// handled below by stopping the service.
        	try {
        		service.versionResponse = (VersionInfo) message.obj;
        	
        	} catch (ClassCastException ex) {
        		ex.printStackTrace();
        		break;
        		
        	} catch (NullPointerException ex) {
        		ex.printStackTrace();
        		break;
        	}
        	if (service.versionResponse == null) {
        		LogUtil.logError("updateService", "版本检测完毕, verionInfo null, 停止UpdateService");
        		service.stopSelf();
        		return;
        	}
        	
            AppLog.verboseTagged("updateService", "source:"+service.source+",versionInfo:"+service.versionResponse.toString());
            // compare only the major part of the server and local versions
            if (!TextUtils.isEmpty(service.versionResponse.innerVersion)) {
            	// Only the part before the first dot is compared: a server "3.1.2" gives 3 in
            	// status and a local "2.9" gives 2 in errorCount, so 3 > 2 offers the update. Each
            	// part must be digits or parseInt throws. With an empty server version, both
            	// fields keep their earlier values.
            	service.status = Integer.parseInt(service.versionResponse.innerVersion.contains(".") ? 
            			service.versionResponse.innerVersion.substring(0,service.versionResponse.innerVersion.indexOf(".")) : service.versionResponse.innerVersion);
				service.errorCount = Integer.parseInt(AppLocal.getFormattedVersionCode().contains(".") ?
						AppLocal.getFormattedVersionCode().substring(0, AppLocal.getFormattedVersionCode().indexOf(".")) : AppLocal.getFormattedVersionCode());
			}
            if (service.status > service.errorCount ) {
                // Stores the force-update flag and the expected MD5 before offering the download,
                // so the install listener can later check a downloaded file against this MD5.
                MusicUtils.putPreference(service.appContext, "forceUpdate", service.versionResponse.mustUpdate);
                MusicUtils.putPreference(service.appContext, "MD5", service.versionResponse.md5);
                AppLog.info("updateService", "提示更新");
                service.showDialog(R.string.downloadTitle,service.versionResponse.updateContent,service.installListener,true);
            } else {
                // A check started from settings always gets a no-newer-version dialog whose cancel
                // handler stops the service later. An automatic check instead deletes any leftover
                // package and resets the stored MD5 before stopping.
                if (service.source != null && service.source.equals("com.evrevia.music.setting")) {
        			AppLog.info("updateService", "当前已是最新版本");
                    service.showDialog(R.string.downloadTitle, service.getResources().getString(R.string.no_version_detect),service.cancelListener,false);
                    break;
                } else if (service.apkExists(service.storageDir+"beansproutmusic.apk")) {
                	service.apkFile.delete();
                    MusicUtils.putPreference(service.appContext, "forceUpdate", service.updateType);
                    MusicUtils.putPreference(service.appContext, "MD5", "0");
                }
                LogUtil.logError("updateService", "已是最新版本, 删除apk, 重置MD5值, 停止UpdateService");
                service.stopSelf();
            }
            break;
            
        case 4: // '\004'
            // arg1 is the percentage; reaching 100 cancels the progress notification right after
            // its last update.
            service.notification.contentView.setTextViewText(R.id.text, message.arg1+"%");
            service.notification.contentView.setProgressBar(R.id.progressbar, 100,message.arg1,false);
            service.notificationManager.notify(4, service.notification);
            if (message.arg1 == 100)
                service.notificationManager.cancel(4);
            break;
            
        case 3: // '\003'
        	// Guarded because the notification manager may be null here.
        	if (service.notificationManager != null) {
				service.notificationManager.cancel(4);
			}
        	service.showDialog(R.string.downloadTitle, service.getResources().getString(R.string.downloadException),service.cancelListener,false);
        	break;
        	
        case 200: // '\310'
        	BaseResponse response1 = (BaseResponse) message.obj;
    		// Result 200002 shows a no-card message and stops the service only for a settings
    		// check; either way nothing else in this case runs.
    		if ("200002".equals(response1.resCode)) {
    			if (service.source != null && service.source.equals("com.evrevia.music.setting")) {
    				service.showMessageRes(MusicUtils.pickResId(service.getBaseContext(), R.string.no_insert_card, R.string.no_insert_card_cuct));
    				 LogUtil.logError("updateService", "未插入SIM/UIM卡, 停止服务");
    				service.stopSelf();
    			}
    			return;
    		}
        	// Automatic checks stay silent for 200003, 000001 and 200006. Settings checks map
        	// those codes to dialogs, and any other code from settings shows a generic failure.
        	if (service.source != null && !service.source.equals("com.evrevia.music.setting") && ("200003".equals(response1.resCode) || "000001".equals(response1.resCode) || "200006".equals(response1.resCode))) {
    			return;
    		}
        	if (service.source != null && service.source.equals("com.evrevia.music.setting") && ("200003".equals(response1.resCode) || "200006".equals(response1.resCode))) {
    			service.showDialog(R.string.downloadTitle, service.getResources().getString(R.string.no_insert_card),service.cancelListener,false);
    		} else if (service.source != null && service.source.equals("com.evrevia.music.setting") && "000001".equals(response1.resCode)) {
    			service.showDialog(R.string.downloadTitle, service.getResources().getString(R.string.no_version_detect),service.cancelListener,false);
    		} else if ("com.evrevia.music.setting".equals(service.source)) {
				service.showDialog(R.string.downloadTitle, service.getResources().getString(R.string.is_failed),service.cancelListener,false);
			}
        	break;
        	
        default:
            // Any unlisted code is treated as no network connection.
            service.showDialog(R.string.downloadTitle, service.getResources().getString(R.string.network_is_not_connected),service.cancelListener,false);
            break;
        }
    }

}
