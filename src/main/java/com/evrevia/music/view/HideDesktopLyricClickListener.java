/*
 * Closes the desktop lyric on click. Pending view updates are cancelled first, then a
 * HIDE_DESKTOP_LRC broadcast is sent through the view's context.
 */
package com.evrevia.music.view;

import android.content.Intent;
import android.view.View;

import com.evrevia.music.util.AppLog2;

final class HideDesktopLyricClickListener implements View.OnClickListener {
    final DesktopLyricView view;

    HideDesktopLyricClickListener(final DesktopLyricView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        AppLog2.error("DesktopLyricView", "关闭桌面歌词");
        this.view.cancelPendingUpdates();
        final Intent intent = new Intent("com.evrevia.music.action.HIDE_DESKTOP_LRC");
        this.view.getContext().sendBroadcast(intent);
    }
}
