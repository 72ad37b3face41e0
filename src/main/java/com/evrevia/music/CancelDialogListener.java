/*
 * Cancel button handler for the playlist-name dialog: it dismisses the activity's dialog and then
 * finishes CreatePlaylistActivity, so the screen closes without creating anything.
 */
package com.evrevia.music;

import android.content.DialogInterface;

/**
 * 播放列表名称确认对话框取消按钮事件响应监听器.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final CreatePlaylistActivity activity;

    CancelDialogListener(CreatePlaylistActivity activity) {
        this.activity = activity;
    }

    /**
     * 取消按钮响应事件处理方法. 关闭对话框并结束画面
     */
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
