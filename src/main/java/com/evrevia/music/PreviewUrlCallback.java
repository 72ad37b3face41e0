/*
 * First step of a ringback preview: receives the list of stream addresses for a CrbtSelection,
 * stores the first and last usable ones on the selection, then continues by mode. "cu" and "cm"
 * fetch song details with a PreviewPlayCallback, which plays the tone, while "ct" builds song
 * details locally and plays at once. Errors and connection failures dismiss the progress dialog
 * and show a toast.
 */
package com.evrevia.music;

import android.content.Context;
import android.text.TextUtils;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

final class PreviewUrlCallback extends ResponseCallback {
    final GetMyCrbtActivity activity;

    private CrbtSelection selection;

    public PreviewUrlCallback(final GetMyCrbtActivity activity, CrbtSelection selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public final void onComplete2(ParseCallback callback, int requestCode) {
        try {
            SongUrlListResponse info = (SongUrlListResponse) callback;
            int countUrl = 0;
            selection.ringbackList = info;
            // Both fields are reset on each call, so an empty or missing list leaves them null
            // instead of keeping a previous selection's addresses.
            selection.previewUrl = null;
            selection.previewTitle = null;
            if (info != null && info.songUrls != null) {
                countUrl = info.songUrls.size();
            }
            LogUtil.logDebugTagged("colorring", "获取试听地址完成", new Object[]{"countUrl=" + countUrl, info});
            // The first non-empty address becomes the default one
            boolean findDefAddress = false;
            // previewTitle is overwritten by each non-empty stream URL, so it ends as the last
            // one; for streamUrl values "", "a" and "b" this gives previewUrl "a" and previewTitle
            // "b".
            for (int i = 0; i < countUrl; i++) {
                if (!TextUtils.isEmpty(info.songUrls.get(i).streamUrl)) {
                    selection.previewTitle = info.songUrls.get(i).streamUrl;
                    if (!findDefAddress) {
                        selection.previewUrl = selection.previewTitle;
                        findDefAddress = true;
                    }
                }
            }
            if (selection.mode.equals("cu")) {
                // The lookup key depends on the mode: "cu" uses musicInfo.resultId, while "cm"
                // below uses the tone id.
                SongQueryApi.getMusicInfoByMusic(activity.context, 0, new PreviewPlayCallback(activity, selection), selection.musicInfo.resultId);
            } else if (selection.mode.equals("ct")) {
                // Same fallback as in PreviewPlayCallback: the looked-up URL first, then the
                // tone's own listen address.
                String url = selection.previewUrl;
                if (TextUtils.isEmpty(url))
                    url = selection.crbtItem.tonePreListenAddress;
                LogUtil.logDebugTagged("colorring", "CT-audition", new Object[]{"最后的url=" + url});
                if (TextUtils.isEmpty(url)) {
                    activity.dismissProgress();
                    activity.showToast(R.string.crbt_preview_not_support);
                    return;
                }
                MusicUtils.cacheSongInfo(new WeakReference<Context>(activity.getBaseContext()), GetMyCrbtActivity.createSongInfo(selection.crbtItem, url));
                // The tone id is passed both as the song id and as the net id.
                MusicUtils.playSong(activity.getBaseContext(), selection.crbtItem.toneId, url, selection.crbtItem.toneId, selection.crbtItem.toneName, PanelSource.CRBT_CT);
            } else if (selection.mode.equals("cm")) {
                SongQueryApi.getMusicInfoByMusic(activity.context, 0, new PreviewPlayCallback(activity, selection), selection.crbtItem.toneId);
            }
        } catch (Exception e) {
            LogUtil.logDebugTagged("colorring", "什么情况", new Object[]{e});
        }
    }

    @Override
    public final void onError2(ParseCallback info, int requestCode,
                               int errorCode) {
        LogUtil.logDebugTagged("colorring", "试听地址解析出错", new Object[]{"info=" + (BaseResponse) info});
        activity.dismissProgress();
        activity.showToast(MusicUtils.pickString(activity.getBaseContext(),
                R.string.crbt_preview_not_support,
                R.string.crbt_preview_not_support_cu));
    }

    @Override
    public final void onFailure(Object... oArr) {
        LogUtil.logDebugTagged("colorring", "网络不可达", new Object[]{"bbbbb"});
        activity.dismissProgress();
        activity.showToast(R.string.net_work_disable_tip);
    }

}
