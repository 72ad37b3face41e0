/*
 * Drives a two-step reply chain for ShowPushInfoActivity. A reply with request code 1 carries the
 * stream URL list and triggers a song-info query with code 2. The code 2 reply caches that info
 * and plays the first URL. Both replies are stored on the activity, so case 2 relies on case 1
 * having filled songUrlResponse.
 */
package com.evrevia.music;

import android.widget.Toast;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

//推送信息
final class PushInfoCallback extends ResponseCallback {
	
	@Override
	public void onComplete2(final ParseCallback info, final int requestCode) {
		switch (requestCode) {
		case 1:
			activity.songUrlResponse = (SongUrlListResponse) info;
			// An empty URL list leaves nothing to play, so the chain stops here.
			if (activity.songUrlResponse.songUrls.isEmpty()) {
				break;
			}
			AppLog.verboseTagged("PushList", (new StringBuilder()).append("mInfo:").append(activity.songUrlResponse.songUrls.get(0)).toString());
			// Code 2 is the value the second case below expects for this reply.
			SongQueryApi.getMusicInfoByMusic(activity.context, 2, activity.listener, activity.pushInfo.songId);
			break;
			
		case 2:
			activity.songInfo = (SongInfo) info;
			MusicUtils.cacheSongInfo(new WeakReference(activity.context), activity.songInfo);
			MusicUtils.playSong(activity.context, activity.pushInfo.songId, activity.songUrlResponse.songUrls.get(0).streamUrl, activity.pushInfo.title,
					"", PanelSource.PUSH); //歌曲来源推送
			break;
		}
	}
	
	@Override
	public void onError2(final ParseCallback arg0, final int arg1, final int arg2) {
        // Server errors are shown to the user as a short toast of the reply's text.
        Toast.makeText(activity.context, arg0.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(final Object... arg0) {
        LogUtil.logDebugTagged("PushList", null, new Object[] { "访问不到服务器..." });
	}
    //@formatter:off
	final ShowPushInfoActivity activity;
	//@formatter:on
	PushInfoCallback(final ShowPushInfoActivity activity) {
		super();
		this.activity = activity;
	}
}
