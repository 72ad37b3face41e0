package com.evrevia.music;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Opens the options menu of the activity that owns the mini bar when a view is clicked.
 */
final class OptionsMenuClickListener implements View.OnClickListener {
	/**
	 * The weak reference keeps the listener from holding the activity in memory.
	 */
	private WeakReference activityRef;
	
	final MiniMusicPlayBar bar;
	
	public OptionsMenuClickListener(MiniMusicPlayBar bar, Activity activity) {
		this.bar = bar;
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void onClick(View view) {
		Activity activity = (Activity) this.activityRef.get();
		// Does nothing once the activity has been collected or is finishing.
		if ((activity != null) && (!activity.isFinishing()))
			activity.openOptionsMenu();
	}
}
