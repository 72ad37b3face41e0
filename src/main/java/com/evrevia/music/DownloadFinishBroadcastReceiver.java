/*
 * Broadcast receiver that passes the DownloadInfo extra of each DOWNLOAD_FINISH broadcast to the
 * strategy's handler. The handler uses the info's quality type to choose which download bar to
 * refresh and which button to enable.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.util.AppLog;

final class DownloadFinishBroadcastReceiver extends BroadcastReceiver {
    final SelectDownLoadStrategy strategy;
    DownloadFinishBroadcastReceiver(SelectDownLoadStrategy strategy) {
        this.strategy = strategy;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.evrevia.music.DOWNLOAD_FINISH")) {
            DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("DownloadRequest");
            Message msg = new Message();
            msg.obj = info;
            // Integer.MAX_VALUE is the what value DownloadStrategyHandler keeps for this
            // broadcast.
            msg.what = Integer.MAX_VALUE;
            strategy.handler.sendMessage(msg);
            AppLog.info("SelectDownLoadStrategy", "收到广播：DOWNLOAD_FINISH");   
        }
    }
}
