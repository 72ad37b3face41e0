/*
 * Click listener that holds one dialog and dismisses it on any click; ShareUtil attaches it to the
 * share dialog's cancel button.
 */
package com.evrevia.music.wxapi;

import android.app.Dialog;
import android.view.View;

/**
 * @Description: Dismisses the share dialog on click.
 */
final class ShareDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    ShareDialogDismissListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
