/*
 * Handles taps on the carrier rows of the settings screen; without a network, every tap only shows
 * a toast. Row 0 opens the carrier product screen. For a saved carrier of "cu" with no stored
 * token, row 0 shows a login prompt instead. Row 1 either clears the saved login or opens the
 * login screen.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

// 手机运营商
final class SettingCarrierClickListener implements AdapterView.OnItemClickListener {
	//@formatter:off
	private SettingCarrierClickListener(final SettingActivity settingactivity) {
		this.activity = settingactivity;
	}
	//@formatter:on
	public final void onItemClick(final AdapterView adapterview, final View view, final int postion,
			final long id) {
		AppLog.verboseTagged("settingdown", (new StringBuilder()).append("postion is:").append(postion).toString());
		if (!NetWorkHelper.hasAvailableNetwork(this.activity.context))
			Toast.makeText(this.activity.context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
		else
			switch (postion) {
			// Positions other than 0 and 1 fall through the switch with no action.
			case 0:
				if ("cu".equals(MusicUtils.getPreference(this.activity.context, "carrier", ""))) {
					MusicUtils.getPreference(this.activity.context, "phoneNumber", "");
					AppLog2.infoWithTag("token", (new StringBuilder()).append("token present = ")
                            .append(!MusicUtils.isEmpty((String) Preferences.getPreference(this.activity.context, "cu_tonkey", ""))).toString());
					// The token is read from Preferences under "cu_tonkey", and an empty value
					// counts as not logged in. The prompt is wired to the activity's
					// dialogListener.
					if (MusicUtils.isEmpty((String) Preferences.getPreference(this.activity.context, "cu_tonkey",
                            ""))) {

                        SettingActivity.showConfirmDialog(this.activity, this.activity.getString(R.string.login_imply), activity.getString(R.string.login_imply_message), activity.dialogListener);
                        break;
                    }
				}
				this.activity.startActivity(new Intent(this.activity.getApplicationContext(), CarrierProductActivity.class));
				break;
			case 1:
				// 有联通token且无手机号时清除登录信息，否则进入登录界面
				final String phoneNumber = MusicUtils.getPreference(this.activity.context, "phoneNumber", "");
				// With a token but no phone number, the stored number is reset and login is set to
				// 0. The phone preference and both cu values are emptied, and setupLists redraws
				// the rows. Any other state goes to LogInActivity.
				if (!MusicUtils.isEmpty((String) Preferences.getPreference(this.activity.context, "cu_tonkey", ""))
						&& MusicUtils.isEmpty(phoneNumber)) {
					DeviceInfoManager.getInstance(this.activity.context).resetPhoneNumber(this.activity.context, null);
					MusicUtils.putPreference(this.activity.context, "login", 0);
					MusicUtils.putPreference(this.activity.context, "phoneNumber", "");
					Preferences.putPreference(this.activity.context, "cu_tonkey", "");
					Preferences.putPreference(this.activity.context, "cu_phone_Number", "");
					AppLog2.infoWithTag("SETTING_LOGIN", (new StringBuilder()).append("SPKEY_CU_TONKEY = ")
                            .append((String) Preferences.getPreference(this.activity.context, "cu_tonkey", "")).toString());
					this.activity.setupLists();
				} else {
					this.activity.startActivity(new Intent(this.activity.getApplicationContext(), LogInActivity.class));
				}
				break;
			}
	}

	final SettingActivity activity;
	/**
	 * Package-level constructor that wraps the private one; the byte argument is ignored.
	 */
	SettingCarrierClickListener(SettingActivity settingactivity, byte byte0) {
		this(settingactivity);
	}
}
