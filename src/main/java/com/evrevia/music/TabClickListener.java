/*
 * Selects the tab whose index was given at construction when its label is tapped.
 */
package com.evrevia.music;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private int tabIndex = 0;
    final DownloadManagerActivity activity;

    public TabClickListener(DownloadManagerActivity activity,
            int index) {
        this.activity = activity;
        tabIndex = index;
    }

    public final void onClick(View v) {

        activity.pendingIndex = tabIndex;
        activity.selectTab(
                activity.pendingIndex);
        // currentIndex changes only after selectTab returns, so during that call it still holds
        // the previous tab.
        activity.currentIndex = tabIndex;

    }
}
