/*
 * Receives the results of an album-songs network request and turns each outcome into work for the
 * album music fragment, mostly by posting messages to its handler so the fragment reacts on the
 * handler's thread. Successful responses whose request code carries the 0x10000000 flag are
 * forwarded with the flag removed. An error with server code "200016" shows the fragment's reload
 * prompt with the network tip text, and any other error or a transport failure sends message 12.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class AlbumMusicCallback extends ResponseCallback {

	final OnlineAlbumActivity$AlbumMusicFragment fragment;

	AlbumMusicCallback(OnlineAlbumActivity$AlbumMusicFragment albummusicfragment) {
			this.fragment = albummusicfragment;
	}

	@Override
	public void onComplete2(ParseCallback obj, int requestCode) {
		AppLog.debugTagged("OnlineAlbumActivity",
				(new StringBuilder("chenyan onComplete requestCode = "))
						.append(requestCode).toString());
		// requests flagged with 0x10000000 are passed on to the fragment's handler
		if ((requestCode & 0x10000000) == 0x10000000) {
			Message msg = fragment.handler.obtainMessage();
			msg.what = 0x10000000;
			msg.obj = obj;
			// Subtracting the flag leaves the caller's own code in arg1; for example 0x10000003
			// arrives as 3.
			msg.arg1 = requestCode - 0x10000000;
			fragment.handler.sendMessage(msg);
		}
	}

	@Override
	public void onError2(ParseCallback obj, int requestCode, int errcode) {
		AppLog.errorTagged("OnlineAlbumActivity", "onError");
		BaseResponse rd = (BaseResponse) obj;
		if (rd.resCode.equals("200016")) {
			String msg = fragment.mContext.getResources().getString(
					R.string.net_work_disable_tip);
			fragment.showLoadAgain2(msg);
		} else {
			AppLog.debugTagged("OnlineAlbumActivity",
					(new StringBuilder("errorcode = ")).append(rd.resCode)
							.toString());
			// Message 12 is the same one onFailure sends, so the fragment handles other server
			// error codes and an unreachable server alike.
			fragment.handler.sendEmptyMessage(12);
		}
	}

	@Override
	public void onFailure(Object... args) {
		LogUtil.logDebugTagged("OnlineAlbumActivity", null,
				new Object[] { "\u6b4c\u624b-\u4e13\u8f91-\u8bbf\u95ee\u4e0d\u5230\u670d\u52a1\u5668..." });
		fragment.handler.sendEmptyMessage(12);
	}


}
