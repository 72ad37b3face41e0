/*
 * Receives the outcome of loading a picture for song sharing. Every outcome except the start stops
 * the progress dialog. A loaded bitmap opens the share dialog with the song details, stream URL
 * and bitmap, while a failed load falls back to ChartDetailActivity.shareSong without a bitmap. A
 * cancelled load only stops the dialog and shares nothing.
 */
package com.evrevia.music;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.wxapi.ShareUtil;

final class SongShareImageListener implements ImageLoadingListener {

	private SongInfo song;
	/**
	 * The stream URL, handed unchanged to whichever share call runs.
	 */
	private String preLtnPath;
	final ChartDetailActivity activity;
	
	public SongShareImageListener(ChartDetailActivity mainActivity,
			SongInfo song, String preLtnPath) {
		super();
		this.activity = mainActivity;
		this.song = song;
		this.preLtnPath = preLtnPath;

		AppLog2.infoWithTag("checkSh","public AlbumLoadingLtn(SongParseInfo song, String preLtnPath)");
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		AppLog2.infoWithTag("checkSh","onLoadingCancelled");
		this.activity.stopBaseProgressDialog();
		
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		AppLog2.infoWithTag("checkSh","onLoadingStarted");
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		AppLog2.infoWithTag("checkSh","onLoadingComplete");
		this.activity.stopBaseProgressDialog();
		ShareUtil.showShareDialog(this.activity, this.activity.api, song.musicId, song.musicName,song.singerName,
					preLtnPath,bitmap);
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		AppLog2.infoWithTag("checkSh","onLoadingFailed");
		this.activity.stopBaseProgressDialog();
		// A failed picture load still shares the song, only without the loaded bitmap.
		ChartDetailActivity.shareSong(this.activity, song.musicId, song.musicName,song.singerName, preLtnPath);
		
	}

}
