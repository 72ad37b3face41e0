/*
 * Routes clicks from three views to pages of the effects activity by view id: item0 selects page
 * 0, item2_ll selects page 1 and item1_ll selects page 2. Each case stores the page in
 * selectedPage, then shows its tip bar and switches to it. All three steps are skipped when that
 * page is already selected.
 */
package com.evrevia.music;

import android.view.View;

final class FxModeSwitchClickListener implements View.OnClickListener {
	final MusicFXManagerActivity activity;
	FxModeSwitchClickListener(MusicFXManagerActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
        case R.id.item0: {
            if (activity.selectedPage != 0) {
                activity.selectedPage = 0;
                activity.showTipBar(0);
                activity.switchPage(0);
                return;
            }
            return;
        }
        case R.id.item2_ll: {
            if (activity.selectedPage != 1) {
                activity.selectedPage = 1;
                activity.showTipBar(1);
                activity.switchPage(1);
                return;
            }
            return;
        }
        case R.id.item1_ll: {
            if (activity.selectedPage != 2) {
                activity.selectedPage = 2;
                activity.showTipBar(2);
                activity.switchPage(2);
                return;
            }
            return;
        }
	        // Clicks from any other view id are ignored.
	        default: return;
	        }
	}
}
