/*
 * Stand-in for the WeChat SDK (a host program that is not on this machine), with only the members
 * the app calls. WeChat counts as not installed unless a test says otherwise; what the app sends
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

/** WeChat's answer: a is the error code, 0 for success. */
public class b {
	public int a;
}
