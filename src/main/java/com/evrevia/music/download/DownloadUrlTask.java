/*
 * Handles a download-URL response on the thread it is posted to. It stores the response on the
 * parent request, picks a URL, and takes the fee and a channel from the first pricing strategy. It
 * then starts either a full-song or a ring download and reports it. The parent
 * DownloadUrlCallback's task supplies the context, song, strategy list and service type, so these
 * must be set before this runs.
 */
package com.evrevia.music.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.evrevia.music.LogUtil;
import com.evrevia.music.api.response.DownloadUrlInfo;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.StrategyInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;

final class DownloadUrlTask extends CallbackTask {
	final
	DownloadUrlCallback	parent;

	DownloadUrlTask(final DownloadUrlCallback urlCallback, final ParseCallback response) {
		super(response);
		this.parent = urlCallback;
	}

	@Override
	public final void handleResult(final ParseCallback response) {
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		DownloadUrlInfo downloadUrlInfo = (DownloadUrlInfo) response;
		// The response is stored on the request even when it holds no usable URL.
		this.parent.task.urlInfo = downloadUrlInfo;
		// downUrlL is preferred; downUrl is used only when downUrlL is null or empty.
		String downloadUrl = downloadUrlInfo.downUrlL;
		if (TextUtils.isEmpty(downloadUrl)) {
			downloadUrl = downloadUrlInfo.downUrl;
		}

		// When neither URL is present, only a toast appears and nothing is downloaded or reported.
		if (TextUtils.isEmpty(downloadUrl)) {
			Toast.makeText(this.parent.task.context, "下载地址为空", Toast.LENGTH_SHORT).show();
		} else {
			AppLog.errorTagged("DownloadBusiness", "case GET_DOWNLOAD_URL_CMD:---downloadUrl=" + downloadUrl);
			final SongInfo downloadSong = this.parent.task.songInfo;
			// Fee and charge type are read from the first strategy only, so the list must hold at
			// least one entry.
			final int fee = this.parent.task.strategyList.strategies.get(0).salePrice;
			int chargeType = this.parent.task.strategyList.strategies.get(0).userMonType;
			// Maps the charge type to a channel: 101 gives 0, 103 gives 1, 105 or 106 gives 2, and
			// any other value keeps 0. For example, a charge type of 103 reports channel 1.
			int download_channel = 0;
			if (chargeType == 101) {
				download_channel = 0;
			} else if (chargeType == 103) {
				download_channel = 1;
			} else if (chargeType == 106 || chargeType == 105) {
				download_channel = 2;
			}

			// serviceType 0 takes the full-song path and reports through reportDownload; any other
			// value downloads a ring and uploads the info with the request attached.
			if (this.parent.task.serviceType == 0) {
				LogUtil.logDebugTagged("DownloadBusiness", "开始下载全曲" + downloadSong.musicName);
				DownloadUtil.startDownload(this.parent.task.context, downloadSong.musicId, downloadUrl, downloadSong.musicName, downloadSong.singerName,
						DownloadUtil.FLAG_OFF, 0, DownloadBusiness.progressDialog);
				DownloadBusiness.reportDownload(this.parent.task.context, downloadSong, download_channel, fee);
			} else {
				LogUtil.logDebugTagged("DownloadBusiness", "开始下载振铃" + downloadSong.musicName);
				DownloadUtil.startDownload(this.parent.task.context, downloadSong.musicId, downloadUrl, downloadSong.musicName, downloadSong.singerName,
						DownloadUtil.TYPE_RING, 0, DownloadBusiness.progressDialog);
				DownloadBusiness.uploadDownloadInfo(this.parent.task.context, downloadSong, download_channel, fee, this.parent.task);
			}
		}
	}
}
