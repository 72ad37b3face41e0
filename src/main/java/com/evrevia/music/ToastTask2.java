/*
 * Shows a short toast with the given string resource on FolderBrowserActivity.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ToastTask2 implements Runnable {
    final FolderBrowserActivity activity;
    private final int messageId;

    ToastTask2(FolderBrowserActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }
    
    /** 以短时提示显示指定文本，提示对象复用 */
    public final void run() {

        // One Toast is created lazily and reused, so a new message replaces the text of the
        // existing toast rather than creating another one.
        if (activity.toast == null) {
            activity.toast = Toast.makeText(activity
                    .getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        activity.toast.setText(messageId);
        activity.toast.show();

    }
}
