/*
 * Handles the dialog's download button. Service type 0 starts the dialog's intent for a full-song
 * download. Other types either set an already downloaded ringtone or request its download URL. The
 * dialog is finished in every case.
 */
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
	if (dialog.songInfo.serviceType == 0) {
	    AppLog.info("isOpenStreamPackage", "全曲下载");
	    dialog.songInfo.context.startActivity(dialog.intent);
	} else {
	    AppLog.info("isOpenStreamPackage", "振铃下载");
	    // An already downloaded ringtone file, type 1, is set as ringtone at once; otherwise a
	    // download URL is requested.
	    if (DownloadUtil.isDownloaded(dialog.songInfo.context, dialog.songInfo.songInfo.musicId, 1)) {
		MusicUtils.setAsRingtone(dialog.songInfo.songInfo.musicName, dialog.songInfo.songInfo.musicId, dialog.songInfo.context);
	    } else {
		// requestCount is raised before each URL request and passed along with it, so every
		// request carries a new number.
		dialog.requestCount += 1;
		DownloadBusiness.requestDownloadUrl(dialog.songInfo, dialog.requestCount);
	    }
	}
	dialog.finish();
    }
}
