/*
 * Shorthand for TrialApi's listen-address query with type 0, page 1 and 20 entries per page, so
 * callers give only the tone id.
 */
package com.evrevia.music.api.request;

import android.content.Context;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.TrialApi;

/**
 * 铃音试听
 */
public final class SongApi {

	/**
	 * The first page of a tone's listen addresses.
	 */
	public static void querySongUrl(Context context, int requestCode, ResponseCallback callback, String toneId) {
		TrialApi.getTrialListenUrl(context, requestCode, callback, toneId, 0, 1, 20);
	}
}
