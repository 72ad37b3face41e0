/*
 * Keeps one settings row's container, title, summary and switch views, together with the owning
 * SettingActivity.
 */
package com.evrevia.music;

import android.widget.TextView;

import com.evrevia.music.view.EvreviaSwitchView;

final class SettingViewHolder {
	SettingViewHolder(final SettingActivity activity) {
		this.activity = activity;
	}
	TextView summaryView;
	TextView titleView;
	android.view.View container;
	final SettingActivity activity;
	EvreviaSwitchView switchView;
}
