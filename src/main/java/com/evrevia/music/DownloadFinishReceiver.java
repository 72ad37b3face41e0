/*
 * Broadcast receiver that signals the fragment's uiHandler with empty message 4 when a download
 * finishes. Other actions are ignored, and because the constant comes first in equals, a null
 * action passes without error.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadFinishReceiver extends BroadcastReceiver {
    final BaseDownloadFragment fragment;

    DownloadFinishReceiver(BaseDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.evrevia.music.DOWNLOAD_FINISH".equals(intent.getAction())) {
            fragment.uiHandler.sendEmptyMessage(4);
        }
    }
}
