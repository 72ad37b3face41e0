package com.evrevia.music.view;

import android.view.View;

import com.evrevia.music.download.DownloadBusiness;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;

/**
 * 下载点击监听
 *
 */
final class DownloadClickListener implements View.OnClickListener {
    
    final CustomerDialog dialog;
    
    DownloadClickListener(CustomerDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
	// 类型 0 为全曲下载，其余为振铃下载
	if (dialog.downloadTask.downloadType == 0) {
	    AppLog.info("isOpenStreamPackage", "全曲下载");
	    dialog.downloadTask.context.startActivity(dialog.downloadIntent);
	} else {
	    AppLog.info("isOpenStreamPackage", "振铃下载");
	    // An already downloaded ringtone file, type 1, is set as ringtone at once, but a download
	    // URL is still requested afterwards.
	    if (DownloadUtil.isDownloaded(dialog.downloadTask.context, dialog.downloadTask.musicInfo.musicId, 1)) {
		MusicUtils.setAsRingtone(dialog.downloadTask.musicInfo.musicName, dialog.downloadTask.musicInfo.musicId, dialog.downloadTask.context);
	    }
	    // The counter is raised before each request so every retry passes a new number.
	    dialog.requestCount += 1;
	    DownloadBusiness.requestDownloadUrl(dialog.downloadTask, dialog.requestCount);
	}
	dialog.finish();
    }
}
