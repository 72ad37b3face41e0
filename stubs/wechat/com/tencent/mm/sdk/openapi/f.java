/*
 * Stand-in for the WeChat SDK (a host program that is not on this machine), with only the members
 * the app calls. WeChat counts as not installed unless a test says otherwise; what the app sends
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

/** Told of requests from WeChat and of its answers to the app's requests. */
public interface f {

	void a(a req);

	void a(b resp);
}
