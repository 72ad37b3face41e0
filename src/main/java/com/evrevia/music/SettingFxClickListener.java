/*
 * Opens the sound-effects manager when the tapped settings row has the tag
 * "music_setting_music_fx"; other rows are ignored.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrevia.music.util.AppLog;

//	fx设置
final class SettingFxClickListener implements AdapterView.OnItemClickListener {
	//@formatter:off
	private SettingFxClickListener(final SettingActivity settingactivity) {
		this.activity = settingactivity;
	}
	//@formatter:on
	public final void onItemClick(final AdapterView adapterview, final View view, final int postion, final long id) {
		AppLog.verboseTagged("settingup", (new StringBuilder()).append("postion is:").append(postion).toString());
		// Every row must have a non-null tag, since equals is called on it.
		if (view.getTag().equals("music_setting_music_fx")) {
			Intent intent = new Intent(this.activity.context, MusicFXManagerActivity.class);
			// CLEAR_TOP removes any activities above an existing instance of the target in the
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.context.startActivity(intent);
		}
	}

	final SettingActivity activity;
	/**
	 * Package-level constructor that wraps the private one; the byte argument is ignored.
	 */
	SettingFxClickListener(SettingActivity settingactivity, byte byte0) {
		this(settingactivity);
	}
}
