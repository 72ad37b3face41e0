/*
 * Dialog button handler that dismisses the strategy's current progress dialog and makes the
 * download button it was built with clickable again. The user can then press that button after
 * backing out of the dialog.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.widget.ImageButton;

import com.evrevia.music.util.DownloadUtil;

final class CancelFirstButtonListener implements android.content.DialogInterface.OnClickListener {
    final SelectDownLoadStrategy strategy;
    private final ImageButton button;

    CancelFirstButtonListener(SelectDownLoadStrategy strategy, ImageButton button) {
        this.strategy = strategy;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadUtil.dismissProgressDialog(strategy.progressDialog);
        SelectDownLoadStrategy.enableButton(button);
    }
}
