/*
 * Turns a parameter map into a signed query string for the carrier gateway. First appkey and
 * timestamp are added to the map. Its sorted keys and encoded values are joined into one plain
 * string, the secret is appended, and the uppercase MD5 hex of the result becomes the digest. The
 * same map is then written out as sorted key=value pairs after "?digest=...&".
 */
package com.evrevia.music.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 签名 <br>
 *
 */
public final class RequestSigner {
	private static String APP_KEY = "YOUR_APP_KEY";
	private static String SECRET = "YOUR_APP_SECRET";

	// API 参数签名组成的URLEncoder协议串
	public static String buildSignedQuery(Map param) {
		// Both calls return the caller's own map, so the second call only refreshes timestamp, and
		// the signature and the query read the same values.
		Map sParaNew = addCommonParams(param); // 加入公共参数
		String prestr = buildSignString(addCommonParams(param)); // 生成签名原串参数
		// Example: {appkey=K, timestamp=T, unikey=U} signs "appkeyKtimestampTunikeyU" with the
		// secret appended.
		String digest = Md5Util.md5Hex((prestr + SECRET)).toUpperCase(); // 结果转换成大写

		String urlParm = buildQueryString(sParaNew);
		StringBuffer sb = new StringBuffer();
		sb.append("?digest=").append(digest);
		sb.append("&").append(urlParm);
		return sb.toString();
	}

	/**
	 * Writes appkey and a yyyyMMddHHmmss local-time timestamp into the caller's map and returns
	 * that same map, so every signing call changes its input.
	 */
	private static Map addCommonParams(Map param) {
		Map map = new HashMap();

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		String dateString = formatter.format(date);
		param.put("appkey", APP_KEY);
		param.put("timestamp", dateString);
		return param;
	}

	private static String buildSignString(Map hashTreeMap) {

		List keys = new ArrayList(hashTreeMap.keySet());
		// Keys sort in String order, so uppercase keys such as IMEI and IMSI come before appkey.
		Collections.sort(keys);
		String prestr = "";
		try {
			for (int i = 0; i < keys.size(); i++) {
				String key = (String) keys.get(i);
				String value = (String) hashTreeMap.get(key);
				// No separators go between key and value or between pairs; every value must be a
				// non-null String for the cast and the encode.
				prestr = prestr + key + URLEncoder.encode(value, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println("生成签名串URLEncoder错误：" + e.toString());
		}
		return prestr;
	}

	/**
	 * Uses the same sorted key order as the signature string, so the query lists parameters in the
	 * order they were signed.
	 */
	private static String buildQueryString(Map hashTreeMap) {
		List keys = new ArrayList(hashTreeMap.keySet());
		Collections.sort(keys);
		String prestr = "";

		try {
			for (int i = 0; i < keys.size(); i++) {
				String key = (String) keys.get(i);
				String value = (String) hashTreeMap.get(key);
				if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
					prestr = prestr + key + "="
							+ URLEncoder.encode(value, "utf-8");
				} else {
					prestr = prestr + key + "="
							+ URLEncoder.encode(value, "utf-8") + "&";
				}
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println("生成签名串URLEncoder错误：" + e.toString());
		}
		return prestr;
	}

}
