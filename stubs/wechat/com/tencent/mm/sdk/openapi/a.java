/*
 * Stand-in for the WeChat SDK (a host program that is not on this machine), with only the members
 * the app calls. WeChat counts as not installed unless a test says otherwise; what the app sends
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

/** A request between the app and WeChat. */
public abstract class a {

	/** the command: 3 get a message, 4 show a message */
	public abstract int a();
}
