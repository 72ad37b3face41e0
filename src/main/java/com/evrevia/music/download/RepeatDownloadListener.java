/*
 * Positive-button handler for the repeat-ringtone dialog in downloadRingtone. It records the song
 * again as a downloaded ringtone, then starts a fresh strategy request with a new request code.
 */
package com.evrevia.music.download;

import android.content.DialogInterface;

import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;

final class RepeatDownloadListener implements
		DialogInterface.OnClickListener {
	private final DownloadRequest task;

	RepeatDownloadListener(DownloadRequest task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		MusicUtils.recordDownloadedSong(task.songInfo.musicName, task.songInfo.musicId,
				task.context, DownloadUtil.TYPE_RING);
		// 获取下载策略并处理
		DownloadBusiness.requestCount += 1;
		DownloadBusiness.requestDownloadStrategy(task, DownloadBusiness.requestCount);
	}
}
