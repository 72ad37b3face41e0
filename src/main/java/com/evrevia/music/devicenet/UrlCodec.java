/*
 * Converts a RequestParams map in two ways: a percent-encoded query string for GET addresses, and
 * a list of Apache name-value pairs for POST form bodies. Values of any type become text through
 * String.valueOf, so a null value turns into the text "null".
 */
package com.evrevia.music.devicenet;

import com.evrevia.music.code.api.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Turns request parameters into a query string or into form fields.
 */
final class UrlCodec {

	/**
	 * "k1=v1&k2=v2", UTF-8 encoded; no parameters give "".
	 */
	static String encodeUrl(RequestParams params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// Key and value are both encoded, so a value such as "a b&c" becomes "a+b%26c" and
				// cannot split the pairs.
				query.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
			}
		}
		return query.toString();
	}

	/**
	 * The form fields of a POST; null when there are none, so the POST has no body.
	 */
	static List<NameValuePair> buildNameValuePairs(RequestParams params) {
		if (params == null || params.isEmpty()) {
			return null;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		}
		return pairs;
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
