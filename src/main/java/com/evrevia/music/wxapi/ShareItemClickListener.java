/*
 * Grid item listener for the share dialog that forwards the tapped position to the choice
 * callback, then closes the dialog and returns focus to the grid.
 */
package com.evrevia.music.wxapi;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evrevia.music.util.AppLog2;

/**
 * @Description: Passes the chosen share target to the callback and closes the dialog.
 */
final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    private final String title;
    private final ShareChoiceCallback callback;
    private final Dialog dialog;
    private final GridView gridview;

    ShareItemClickListener(final String title, final ShareChoiceCallback callback, final Dialog dialog, final GridView contentGridview) {
        this.title = title;
        this.callback = callback;
        this.dialog = dialog;
        this.gridview = contentGridview;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        AppLog2.infoWithTag("WXShareUtil", "position =  " + position);
        // A tap gets through only with a non-null, non-empty title. ShareUtil passes the
        // send_music string here, so if that string is empty every tap is ignored and the dialog
        // stays open.
        if (title != null && !title.equals("")) {

            // The share runs before the dialog is dismissed, so if onChoice throws, the dismiss
            // and focus steps are not reached.
            callback.onChoice(position);
            dialog.dismiss();
            gridview.requestFocus();
        }
    }
}
