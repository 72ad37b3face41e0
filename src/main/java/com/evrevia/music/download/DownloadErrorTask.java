/*
 * Shows a short toast after a download-URL request fails. The message is chosen from the
 * response's result code, and a generic message is used when there is no response or the parent
 * task has no strategy list.
 */
package com.evrevia.music.download;

import android.widget.Toast;

import com.evrevia.music.api.response.DownloadUrlInfo;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.ResultCode;
import com.evrevia.music.util.DownloadUtil;

final class DownloadErrorTask extends CallbackTask {
	final
	DownloadUrlCallback	parent;

	DownloadErrorTask(final DownloadUrlCallback urlCallback, final ParseCallback response) {
		super(response);
		this.parent = urlCallback;
	}

	@Override
	public final void handleResult(final ParseCallback response) {
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		DownloadUrlInfo downloadUrlInfo = (DownloadUrlInfo) response;
		// The code-specific text is used only when a response exists and the parent task has a
		// strategy list; otherwise the no-resource message is shown instead.
		if (response != null && this.parent.task.strategyList != null) {
			String errorMsg = "操作失败";
			// Only the two known result codes replace the default failure text; any other code
			// keeps it.
			if (downloadUrlInfo.resultCode.equals(ResultCode.MUSIC_IS_NOT_EXITS.code)) {
				errorMsg = "音源不存在";
			} else if (downloadUrlInfo.resultCode.equals(ResultCode.CANNOT_DOWNLOAD.code)) {
				errorMsg = "不支持下载";
			}
			Toast.makeText(this.parent.task.context, errorMsg, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.parent.task.context, "没有找到下载资源", Toast.LENGTH_SHORT).show();
		}

	}
}
