/*
 * Positive-button handler for the "ct" carrier's paid-ringtone confirmation dialog; a click logs
 * and requests the ringtone's download URL for the stored task.
 */
package com.evrevia.music.download;

import android.content.DialogInterface;

import com.evrevia.music.LogUtil;

final class ChargeConfirmListener implements
		DialogInterface.OnClickListener {
	private final DownloadRequest task;
	/**
	 * chartId and songId receive the strategy's bizType and bizCode, and are passed on to
	 * downloadChargedRingtone in that order.
	 */
	private final String chartId;
	private final String songId;

	ChargeConfirmListener(DownloadRequest task, String chartId,
			String songId) {
		this.task = task;
		this.chartId = chartId;
		this.songId = songId;
	}

	public final void onClick(DialogInterface dialog, int which) {
		LogUtil.logDebugTagged("DownloadBusiness",
				"下载振铃确认");
		DownloadBusiness.downloadChargedRingtone(task, chartId,
				songId);
	}
}
