/*
 * Static settings read by the analytics library: a fixed host type and protocol choice, and a
 * UserConfig built from two manifest meta-data entries through ApkUtil.
 */
package com.lorviren;

import android.content.Context;

import com.lorviren.log.ApkUtil;

/**
 * The analytics library's settings: which of its hosts it sends to, and the app's id and channel
 * from the manifest's meta-data.
 */
public final class LorviRenAnalytics {

	/** The hosts in China ({@link Constants#TYPE_CHINA_HOST}) */
	public static int getHostType() {
		return Constants.TYPE_CHINA_HOST;
	}

	/** Events go over HTTPS. */
	public static boolean canUseHttpsProtocol() {
		return true;
	}

	/** The app id and channel that the manifest's meta-data give; null for what it lacks. */
	public static UserConfig getUserConfig(Context context) {
		// ApkUtil gives an Object; toString turns an integer 123 into "123", while a missing entry
		// stays null.
		return new UserConfig(text(ApkUtil.getConfigFromMetaData(context, Constants.KEY_APP_ID)),
				text(ApkUtil.getConfigFromMetaData(context, Constants.KEY_CHANNEL_NAME)));
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}
}
