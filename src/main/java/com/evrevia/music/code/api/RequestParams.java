/*
 * An ordered parameter map: LinkedHashMap keeps insertion order, and the typed put helpers store
 * values as given, with ints boxed to Integer.
 */
package com.evrevia.music.code.api;

import java.util.LinkedHashMap;

/**
 * 请求参数, sent in the order they were put.
 */
public final class RequestParams extends LinkedHashMap<String, Object> {

	public final void putString(String key, String value) {
		put(key, value);
	}

	public final void putInt(String key, int value) {
		put(key, value);
	}
}
