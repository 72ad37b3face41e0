/*
 * Fills the group activity's singer header on the handler's thread once GroupCallback delivers a
 * SingerDetailInfo as what 1. The reply is stored on the activity, the text views get trimmed
 * name, intro, birth city and blood type, and the image is loaded from imgUrl.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.api.response.SingerDetailInfo;

final class GroupHandler extends Handler {

	final OnlineGroupActivity activity;
	
	GroupHandler(OnlineGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.activity.singerInfo = ((SingerDetailInfo) msg.obj);
			// The fade animation is attached before the null check, so it is set even when no
			// detail arrived.
			this.activity.singerImage.setAnimation(this.activity.fadeAnimation);
			if (activity.singerInfo != null) {
				// Visibility is updated before any text is filled in, and only when a detail is
				// present.
				OnlineGroupActivity.updateSingerInfoVisibility(this.activity);
				String singerBio = activity.singerInfo.singerIntro.trim();
				this.activity.singerNameView.setText(activity.singerInfo.chineseName.trim());
				this.activity.singerDescriptionView.setText(singerBio);
				this.activity.birthCityView.setText(activity.singerInfo.birthCity.trim());
				this.activity.bloodTypeView.setText(activity.singerInfo.bloodType.trim());
				this.activity.configManager.display(activity.singerInfo.imgUrl, this.activity.singerImage);
			}
			break;
		}
	}
}
