/*
 * Shows the preview-not-supported message as a short toast, creating the picker's toast on first
 * use and reusing it afterward.
 */
package com.evrevia.music;

import android.widget.Toast;

final class PreviewNotSupportedToast implements Runnable {
	final MusicPicker picker;
    private final int messageResId;
	PreviewNotSupportedToast(MusicPicker picker) {
		this.picker=picker;
		messageResId=R.string.song_preview_not_support;
	}
	@Override
    public final void run() {
        if (picker.toast == null) {
            picker.toast = Toast.makeText(picker.getBaseContext(), "", Toast.LENGTH_SHORT);
        }
        picker.toast.setText(messageResId);
        picker.toast.show();
    }
}
