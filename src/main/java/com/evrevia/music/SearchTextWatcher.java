/*
 * Watches the playlist name field. On each change it hands the new text to the activity's
 * nameChecker and schedules that check on the activity's handler.
 */
package com.evrevia.music;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 播放列表名称输入框文本监听器.
 */
final class SearchTextWatcher implements TextWatcher {
    final CreatePlaylistActivity activity;

    SearchTextWatcher(CreatePlaylistActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /** 文本变化事件 */
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        try {
            if (activity.handler != null && activity.nameChecker != null) {
                // Removing the pending run first keeps at most one check queued, so fast typing
                // checks only the latest text.
                activity.handler
                        .removeCallbacks(activity.nameChecker);// 删除之前启动Runnable

            }
            if (s != null && activity.nameChecker != null) {
                activity.nameChecker.setName(s.toString());
            }
            if (activity.handler != null && activity.nameChecker != null) {
                activity.handler
                        .post(activity.nameChecker);
            }
        } catch (Exception e) {
            // Any exception is printed and dropped, so typing goes on without the check.
            e.printStackTrace();
        }
    }

}
