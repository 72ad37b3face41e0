/*
 * Fetches the carrier and hands it to StartActivity. The DeviceInfoManager singleton is set up
 * first with the application context. A carrier of "cu" also triggers initCUInfo. initMusicPlayer
 * runs last with whatever carrier came back, null included.
 */
package com.evrevia.music;

import com.evrevia.music.devicenet.DeviceInfoManager;

final class DeviceInfoRunnable implements Runnable {
	public final void run() {
		LogUtil.logInfo("StartActivity", "mRunRequestDeviceInfo()");
		DeviceInfoManager.getInstance(activity.getApplicationContext());
		final String carrier = DeviceInfoManager.getCarrier(activity.getBaseContext());
		if(carrier != null && "cu".equals(carrier)){
			StartActivity.initCUInfo(activity);
		}
		StartActivity.initMusicPlayer(activity, carrier);
	}
	DeviceInfoRunnable(final StartActivity startactivity) {
		super();
		activity = startactivity;
	}
	//@formatter:off
	final StartActivity activity;
	//@formatter:on
}
