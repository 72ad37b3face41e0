/*
 * Click handler that moves the effects activity to page 1 by updating selectedPage, the tip bar
 * and the shown page.
 */
package com.evrevia.music;

import android.view.View;

final class FxMode1ButtonClickListener implements View.OnClickListener {
    final MusicFXManagerActivity activity;
    FxMode1ButtonClickListener(MusicFXManagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(final View param) {
        // A click while page 1 is already selected does nothing.
        if (activity.selectedPage != 1) {
            activity.selectedPage = 1;
            activity.showTipBar(1);
            activity.switchPage(1);
        }
    }
}
