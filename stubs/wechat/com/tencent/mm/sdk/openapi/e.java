/*
 * Stand-in for the WeChat SDK (a host program that is not on this machine), with only the members
 * the app calls. WeChat counts as not installed unless a test says otherwise; what the app sends
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** The app's handle on WeChat. */
public class e {
	/** Whether WeChat is installed, and whether it takes shares; only tests set them. */
	public static boolean installed = false;
	public static boolean supported = false;
	/** The app ids registered and the requests sent, in order. */
	public static final List<String> registered = new ArrayList<String>();
	public static final List<a> sent = new ArrayList<a>();

	/** installed */
	public boolean a() {
		return installed;
	}

	/** supports the API */
	public boolean b() {
		return installed && supported;
	}

	/** sends a request; false when WeChat can't take it */
	public boolean a(a req) {
		if (!b()) {
			return false;
		}
		sent.add(req);
		return true;
	}

	/** registers the app id */
	public boolean a(String appId) {
		registered.add(appId);
		return installed;
	}

	/** hands an intent from WeChat to the handler; without WeChat there is none to hand */
	public boolean a(Intent intent, f handler) {
		// Never calls the handler; the real SDK reads WeChat's intent and hands its request or
		// answer to the handler.
		return false;
	}
}
