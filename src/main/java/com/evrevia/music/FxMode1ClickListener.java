/*
 * Click handler that selects page 1 of the effects activity by storing it in selectedPage, showing
 * its tip bar and switching to it.
 */
package com.evrevia.music;

import android.view.View;

final class FxMode1ClickListener implements View.OnClickListener {
    final MusicFXManagerActivity activity;
    FxMode1ClickListener(MusicFXManagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(final View mEffectsSwitch) {
        // Does nothing if page 1 is already selected.
        if (activity.selectedPage != 1) {
            activity.selectedPage = 1;
            activity.showTipBar(1);
            activity.switchPage(1);
        }
    }
}
