/*
 * Shows a waiting layout and starts ScanningHandler with message 0 at once. onDestroy removes any
 * pending message 0, so the handler no longer acts for a finished activity.
 */
package com.evrevia.music;

import android.app.Activity;
import android.os.Bundle;

/**
 * The wait while the media store is not ready (a card was just mounted): it ends, with
 * RESULT_OK, once a playlist query answers, and at once, with no result, when the card is gone.
 */
public class ScanningProgress extends Activity {
	private final ScanningHandler handler = new ScanningHandler(this);

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.scanning);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}
}
