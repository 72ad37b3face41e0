/*
 * Answers connectivity questions from the active network: whether one is connected, and what type
 * it is. Both go through activeNetwork, which returns null when either the service or the active
 * network is missing; callers turn that null into false or -1.
 */
package com.evrevia.music.devicenet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetWorkHelper {

	public static boolean hasAvailableNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network can be active without being connected, for example while it is still
		// connecting, and that counts as no network.
		return info != null && info.isConnected();
	}

	/**
	 * A ConnectivityManager.TYPE_* value, -1 without a network.
	 */
	public static int getActiveNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? -1 : info.getType();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
