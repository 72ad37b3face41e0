/*
 * Click handler that moves the effects activity to page 2 by updating selectedPage, the tip bar
 * and the shown page.
 */
package com.evrevia.music;

import android.view.View;

final class FxMode2ButtonClickListener implements View.OnClickListener {
    final MusicFXManagerActivity activity;
    FxMode2ButtonClickListener(MusicFXManagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View param) {
        // A click while page 2 is already selected does nothing.
        if (activity.selectedPage != 2) {
            activity.selectedPage = 2;
            activity.showTipBar(2);
            activity.switchPage(2);
        }
    }
}
