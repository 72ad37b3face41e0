/*
 * Immutable pair of app id and channel. Only classes in com.lorviren create it, as
 * LorviRenAnalytics.getUserConfig does, and either value may be null.
 */
package com.lorviren;

/**
 * What the app tells the analytics library about itself.
 */
public final class UserConfig {
	private final String appId;
	private final String analyticsChannel;

	UserConfig(String appId, String analyticsChannel) {
		this.appId = appId;
		this.analyticsChannel = analyticsChannel;
	}

	public final String getAppId() {
		return appId;
	}

	public final String getAnalyticsChannel() {
		return analyticsChannel;
	}
}
