/*
 * Dialog button handler that dismisses the strategy's progress dialog and re-enables the
 * strategy's second download button, whichever button the dialog was opened from.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.util.DownloadUtil;

final class ResetSecondButtonListener implements android.content.DialogInterface.OnClickListener {
    final SelectDownLoadStrategy strategy;

    ResetSecondButtonListener(SelectDownLoadStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadUtil.dismissProgressDialog(strategy.progressDialog);
        SelectDownLoadStrategy.enableButton(strategy.strategyTwoBtn);
    }
}
