/*
 * Handles the update, feedback and about rows of the settings screen by position. Position 0
 * starts a version check, 1 opens the feedback screen and 2 the about screen. Other positions do
 * nothing.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;

//	软件更新
final class SettingUpdateClickListener implements AdapterView.OnItemClickListener {
	//@formatter:off
	private SettingUpdateClickListener(final SettingActivity settingactivity) {
		this.activity = settingactivity;
	}
	//@formatter:on
	public final void onItemClick(final AdapterView adapterview, final View view, final int postion, final long id) {
		AppLog.verboseTagged("settingdown", (new StringBuilder()).append("postion is:").append(postion).toString());
		switch (postion)
				{
				//	0.	检测新版本
				case 0:
					// Only the version check needs the network; without it, a toast is shown and
					// nothing starts.
					if (!NetWorkHelper.hasAvailableNetwork(this.activity.context)) {
						Toast.makeText(this.activity.context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
						break;
					}
					// The progress dialog is shown before the service starts and is kept in
					// activity.progressDialog; this listener never dismisses it.
					this.activity.progressDialog = DownloadUtil.showProgressDialog(this.activity.context, this.activity.context.getResources().getString(R.string.check_version_loading));
					this.activity.intent = new Intent(this.activity.context, UpdateService.class);
					// The "source" extra carries the same tag that the log line below records for
					// this check.
					this.activity.intent.putExtra("source", "com.evrevia.music.setting");
					this.activity.context.startService(this.activity.intent);
					LogUtil.logInfo("updateService", "开始版本检测: src=com.evrevia.music.setting");
					break;
				//	1.	意见反馈
				case 1:
					Intent intent = new Intent();
					intent.setClass(this.activity.context, MusicUserKeedbackActivity.class);
					this.activity.startActivity(intent);
					break;
				//	2.	关于
				case 2:
					Intent intent1 = new Intent();
					intent1.setClass(this.activity.context, MusicAboutActivity.class);
					this.activity.startActivity(intent1);
					break;
				}
	}

	final SettingActivity activity;
	/**
	 * Package-level constructor that wraps the private one; the byte argument is ignored.
	 */
	SettingUpdateClickListener(SettingActivity settingactivity, byte byte0) {
		this(settingactivity);
	}
}
