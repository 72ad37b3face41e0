/*
 * The constructor sets the base download list to type 1.
 */
package com.evrevia.music;

/**
 * 已下载铃声: the finished ringtone downloads.
 */
public class DownloadRingsFragment extends BaseDownloadFragment {
	public DownloadRingsFragment() {
		downloadType = 1;
	}
}
