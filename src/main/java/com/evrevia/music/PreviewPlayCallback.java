/*
 * Second step of a ringback preview: receives the song details fetched for a CrbtSelection and
 * starts playback of the tone's preview address. For modes "cu" and "cm" the address is the
 * preview URL from the earlier lookup, or the tone's own listen address when that is empty. With
 * neither address, or when no details came back, a toast is shown instead of playback. Every
 * callback first dismisses the progress dialog.
 */
package com.evrevia.music;

import android.content.Context;
import android.text.TextUtils;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

final class PreviewPlayCallback extends ResponseCallback {
    final GetMyCrbtActivity activity;

    private CrbtSelection selection;

    public PreviewPlayCallback(final GetMyCrbtActivity activity, CrbtSelection selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public final void onComplete2(ParseCallback callback, int requestCode) {
        this.activity.dismissProgress();
        SongInfo info = (SongInfo) callback;
        // The result is stored before the null check, so a lookup that returns nothing also clears
        // any earlier songInfo on the shared selection.
        selection.songInfo = info;
        if (info == null) {
            this.activity.showToast(MusicUtils.pickString(this.activity.context,
                    R.string.crbt_preview_not_support, R.string.crbt_preview_not_support_cu));
            return;
        }
        String url;
        // mode must be non-null here; "ct" and any other value end with no playback and no toast.
        if (selection.mode.equals("cu")) {
            url = selection.previewUrl;
            if (TextUtils.isEmpty(url))
                url = selection.crbtItem.tonePreListenAddress;
            if (TextUtils.isEmpty(url)) {
                this.activity.showToast(R.string.crbt_preview_not_support_cu);
                return;
            }
            // The details are cached under the activity's base context before playback starts;
            // both branches tag the play with PanelSource.CRBT_CU.
            MusicUtils.cacheSongInfo(new WeakReference<Context>(activity.getBaseContext()), info);
            MusicUtils.playSong(this.activity.context, info.musicId, url, selection.crbtItem.toneId, selection.crbtItem.toneName, PanelSource.CRBT_CU);
        } else if (selection.mode.equals("cm")) {
            url = selection.previewUrl;
            if (TextUtils.isEmpty(url))
                url = selection.crbtItem.tonePreListenAddress;
            if (TextUtils.isEmpty(url)) {
                this.activity.showToast(R.string.crbt_preview_not_support);
                return;
            }
            MusicUtils.cacheSongInfo(new WeakReference<Context>(activity.getBaseContext()), info);
            MusicUtils.playSong(this.activity.context, info.musicId, url, selection.crbtItem.toneId, selection.crbtItem.toneName, PanelSource.CRBT_CU);
        } else if (selection.mode.equals("ct")) {
        }
    }

    @Override
    public final void onError2(ParseCallback info, int requestCode,
                               int errorCode) {
        this.activity.dismissProgress();
        this.activity.showToast(MusicUtils.pickString(activity.getBaseContext(),
                R.string.crbt_preview_not_support,
                R.string.crbt_preview_not_support_cu));
    }

    @Override
    public final void onFailure(Object... oArr) {
        this.activity.dismissProgress();
        this.activity.showToast(R.string.net_work_disable_tip);
    }

}
