/*
 * Handles the picker's cancel and confirm buttons, first releasing the preview player on any
 * click. Cancel returns the launching intent with RESULT_CANCELED and finishes the picker; confirm
 * hands control to confirmSelection.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PickerButtonClickListener implements View.OnClickListener {
	final MusicPicker picker;
	PickerButtonClickListener(MusicPicker picker) {
		super();
		this.picker=picker;
	}
	@Override
    public final void onClick(View v) {
        picker.releasePlayer();
        switch (v.getId()) {
            case R.id.select_track_btn_cancel:
            {
                final Intent selectTrackIntent = picker.getIntent();
                // With the data cleared, the caller receives no track URI.
                selectTrackIntent.setData(null);
                picker.setResult(Activity.RESULT_CANCELED, selectTrackIntent);
                picker.finish();
                return;
            }
            case R.id.select_track_btn_confirm:
            {
                picker.confirmSelection();
                return;
            }
        }
    }
}
