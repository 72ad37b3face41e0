/*
 * Handles a choice in the options dialog for one folder, with the folder position fixed when the
 * listener is built. Item 0 opens the folder, 1 plays it and 2 deletes it, and each is followed by
 * closing the dialog.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/** 针对文件夹的各个按钮的事件监听器 */
final class FolderMenuListener implements OnClickListener {
    final FolderBrowserActivity activity;
    private final int position;
    /**
     * constructor.
     * 
     * @param position
     *            指定位置
     */
    FolderMenuListener(FolderBrowserActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    /**
     * 用户选择不同菜单项时的事件响应方法。
     * 
     * @param item
     *            用户选中的菜单项
     */
    public final void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                activity.openFolder(position);
                dialog.dismiss();
                break;
            case 1:
                activity
                        .playFolder(position);
                dialog.dismiss();
                break;
            case 2:
                activity.deleteFolder(position);
                dialog.dismiss();
                break;

            // Any other item index does nothing and leaves the dialog open.
            default:
                break;
        }
    }

}
