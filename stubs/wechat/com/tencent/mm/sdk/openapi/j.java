/*
 * Stand-in for the WeChat SDK (a host program that is not on this machine), with only the members
 * the app calls. WeChat counts as not installed unless a test says otherwise; what the app sends
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

/** The app sends a message: a the transaction, b the message, c_3 the scene (0 chat, 1 moments). */
public class j extends a {
	public String a;
	public WXMediaMessage b;
	public int c_3;

	public int a() {
		return 2;
	}
}
