/*
 * Turns request results into messages for the fragment's mHandler, using the what codes that
 * MusicHandler handles. On success, obj is the parsed response and what is the request type.
 * Errors become a 404 message with a text or a 7 message for a failed song-list request. Failing
 * to reach the server sends no message: it closes the progress dialog and shows the network error
 * directly.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;

final class MusicRequestCallback extends ResponseCallback {

    final BaseMusicFragment fragment;

    MusicRequestCallback(BaseMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete2(ParseCallback baseResponse2, int requestType) {
        AppLog.warn("BaseMusicFragment", "onComplete");
        Message message = new Message();
        // 播放时的获取铃音地址
        if (requestType == 268435456) {
            AppLog.warn("BaseMusicFragment", "onComplete:REQUEST_URL_BY_MUSICID");
            message.what = 268435456;
            // arg1 is the request type minus its own value, so it is 0 here and in the 111 branch;
            // MusicHandler reads arg1 only for what 7.
            message.arg1 = requestType - 268435456;
        }
        else if (requestType == (111)) {
            AppLog.warn("BaseMusicFragment", "onComplete:REQUEST_MUSIC");
            // 得到返回的数据
            message.what = requestType;
            message.arg1 = requestType - 111;
        }
        else message.what = requestType;
        message.obj = baseResponse2;
        fragment.mHandler.sendMessage(message);
    }

    @Override
    public void onError2(ParseCallback baseResponse2, int errorCode, int requestType) {
        AppLog.errorTagged("BaseMusicFragment", "onError");
        // The response is cast to read resCode; it or its resCode may be null.
        BaseResponse response = (BaseResponse) baseResponse2;

        // obtainMessage starts with what 0 and arg1 0. An error for a request other than 111
        // without code 200016 therefore arrives as what 0 and hits MusicHandler's default branch.
        Message message = fragment.mHandler.obtainMessage();

        // Response code 200016 becomes the network-disabled tip, sent as what 404 for any request
        // type.
        if (response != null && "200016".equals(response.resCode)) {
            message.obj = fragment.mContext.getResources().getString(R.string.net_work_disable_tip);
            message.what = 404;
            fragment.mHandler.sendMessage(message);
        }
        else {
            if (requestType == 111) {
                fragment.mShouldReload = true;
                message.what = 7;
                message.arg1 = requestType;
            }
            if (baseResponse2 != null) {
                message.obj = baseResponse2;
            }
            fragment.mHandler.sendMessage(message);
        }

    }

    @Override
    public void onFailure(Object... errorInfo) {
        LogUtil.logDebugTagged("BaseMusicFragment", null, "访问不到服务器...");
        DownloadUtil.dismissProgressDialog(fragment.mProgressDialog);
        fragment.showNetworkError();
    }
}
