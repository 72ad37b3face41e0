/*
 * The constructor sets the base download list to type 0.
 */
package com.evrevia.music;

/**
 * 已下载歌曲: the finished song downloads.
 */
public class DownloadSongsFragment extends BaseDownloadFragment {
	public DownloadSongsFragment() {
		downloadType = 0;
	}
}
