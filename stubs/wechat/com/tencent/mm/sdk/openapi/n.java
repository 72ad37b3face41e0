/*
 * Stand-in for the WeChat SDK (a host program that is not on this machine), with only the members
 * the app calls. WeChat counts as not installed unless a test says otherwise; what the app sends
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Makes the app's handle on WeChat. */
public final class n {

	public static e a(Context context, String appId) {
		return new e();
	}

	public static e b(Context context, String appId) {
		return new e();
	}
}
