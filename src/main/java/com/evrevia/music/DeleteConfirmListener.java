/*
 * Confirm button for the delete dialog: it deletes the screen's targets through MusicUtils,
 * reports RESULT_OK and finishes.
 */
package com.evrevia.music;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evrevia.music.util.MusicUtils;

/**
 * 删除对话框确定按钮响应事件.
 */
final class DeleteConfirmListener implements OnClickListener {
    final DeleteItems items;

    DeleteConfirmListener(DeleteItems items) {
        this.items = items;
    }

    /**
     * 响应用户点击确定按钮的事件. 删除选中项并返回确定结果
     */
    public final void onClick(View v) {
        MusicUtils.deleteTracks(items, items.targets);

        // The result is set before finish so the caller receives RESULT_OK.
        items.setResult(Activity.RESULT_OK);
        items.finish();

    }
}
