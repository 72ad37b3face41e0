package com.evrevia.music;

import android.view.View;

/**
 * Counts clicks in the activity's counter: the fifth click shows the publish date view, and every
 * other click hides it.
 */
final class EasterEggClickListener implements View.OnClickListener {
	final MusicAboutActivity activity;

	EasterEggClickListener(MusicAboutActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.counter = (1 + activity.counter);
		// Clicks one to four hide the view, the fifth shows it and resets the counter to 0, and
		// the sixth hides it again.
		if (activity.counter==5) {
			activity.findViewById(R.id.app_publish_date).setVisibility(View.VISIBLE);
			activity.counter = 0;
		} else {
			activity.findViewById(R.id.app_publish_date).setVisibility(View.GONE);
		}
	}
}
