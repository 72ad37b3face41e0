/*
 * Stand-in for the WeChat SDK (a host program that is not on this machine), with only the members
 * the app calls. WeChat counts as not installed unless a test says otherwise; what the app sends
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

/** WeChat asks the app to show a message. */
public class m extends a {
	public WXMediaMessage b;

	public int a() {
		return 4;
	}
}
