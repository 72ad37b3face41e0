/*
 * Handles a failed strategy request on the task's handler thread. It always dismisses the shared
 * wait dialog, then shows exactly one toast chosen from the response codes.
 */
package com.evrevia.music.download;

import android.widget.Toast;

import com.evrevia.music.LogUtil;
import com.evrevia.music.R;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.StrategyListInfo;
import com.evrevia.music.code.ResultCode;
import com.evrevia.music.util.DownloadUtil;

final class StrategyFailedHandler extends CallbackTask {
	final StrategyCallback callback;

	StrategyFailedHandler(StrategyCallback callback, ParseCallback result) {
		super(result);
		this.callback = callback;
	}

	@Override
	public final void handleResult(ParseCallback result) {
		// The result is logged before the null check below; a null result is logged as "null".
		LogUtil.logDebugTagged("DownloadBusiness", "获取下载策略失败", String.valueOf(result));
		/*
		 * 隐藏Loading框
		 */
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		// The cast matches the StrategyListInfo that requestDownloadStrategy gave the executor to
		// parse into.
		StrategyListInfo response = (StrategyListInfo) result;
		// A null response and resCode "200016" both show the network-disabled tip.
		if (response != null) {
			if (response.resCode != null
					&& response.resCode.equals("200016")) {
				String msg = callback.task.context.getResources().getString(R.string.net_work_disable_tip);
				Toast.makeText(callback.task.context, msg, Toast.LENGTH_SHORT).show();
			} else {
				// Here only task.strategyList decides between a coded message and "no download
				// resource found".
				if (result != null
						&& callback.task.strategyList != null
						&& response != null) {
					// Default "operation failed". resCode2 equal to MUSIC_IS_NOT_EXITS gives
					// "audio source does not exist", and CANNOT_DOWNLOAD gives "download not
					// supported".
					String errorInfo = "操作失败";
					// A null resCode2 keeps the generic failure message.
					if (response.resCode2 != null && response.resCode2.equals(ResultCode.MUSIC_IS_NOT_EXITS.code)) {
						errorInfo = "音源不存在";
					} else if (response.resCode2 != null && response.resCode2.equals(ResultCode.CANNOT_DOWNLOAD.code)) {
						errorInfo = "不支持下载";
					}
					Toast.makeText(callback.task.context,
							errorInfo, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(callback.task.context,
							"没有找到下载资源", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			String msg = callback.task.context.getResources().getString(R.string.net_work_disable_tip);
			Toast.makeText(callback.task.context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
