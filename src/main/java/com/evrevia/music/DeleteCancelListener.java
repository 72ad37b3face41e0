/*
 * Cancel button for the delete dialog: it only finishes the DeleteItems screen, leaving its
 * targets untouched and setting no result.
 */
package com.evrevia.music;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 删除对话框取消按钮响应事件.
 */
final class DeleteCancelListener implements OnClickListener {
    final DeleteItems items;

    DeleteCancelListener(DeleteItems items) {
        this.items = items;
    }

    /** 响应用户点击取消按钮的事件 */
    public final void onClick(View v) {
        items.finish();
    }

}
