/*
 * Click handler that selects page 2 of the effects activity by recording it, showing its tip bar
 * and switching to it.
 */
package com.evrevia.music;

import android.view.View;

final class FxMode2ClickListener implements View.OnClickListener {
    final MusicFXManagerActivity activity;
    FxMode2ClickListener(MusicFXManagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(final View param) {
        // Does nothing if page 2 is already selected.
        if (activity.selectedPage != 2) {
            activity.selectedPage = 2;
            activity.showTipBar(2);
            activity.switchPage(2);
        }
    }
}
