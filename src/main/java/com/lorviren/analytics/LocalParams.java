/*
 * Collects the device, network and app attributes once, at construction, and turns them into the
 * JSON header that goes with each batch of events that TrackMonitor.postTrack sends. Most values
 * come from DeviceInfo, ApkUtil and the user config. The device id is reduced to an MD5 hex string
 * for isu, while the raw telephony identifiers form did. With a null context, only the build
 * values, the SDK version and the zero coordinates are set, and every other field stays null or
 * zero.
 */
package com.lorviren.analytics;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorviren.LorviRenAnalytics;
import com.lorviren.UserConfig;
import com.lorviren.log.ApkUtil;
import com.lorviren.log.DeviceInfo;
import com.lorviren.log.Logger;
import com.lorviren.log.SecurityUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalParams {
				
	private String sdkVersion = "1.1";
	private String osName = "Android";	
	private String osVersion = Build.VERSION.RELEASE;		
	private String model = Build.MODEL;
	private String isu;
	private int networkType;
	private String networkOperator;
	private String countryCode;
	/**
	 * Coordinates are never read from a location source; they stay 0 and are sent as the string
	 * "0.0".
	 */
	private double latitude = 0d;
	private double longitude = 0d;		
	private String packageName;
	private String appVersionName;
	private int appVersionCode;
	private String resolution;
	private String deviceIdentity;
	private String cpuInfo;
	private String language;
	private String appId;
	private String channel;

	/**
	 * Every lookup happens here, so the values reflect the device state when TrackMonitor was
	 * built and are not refreshed later.
	 */
	public LocalParams(Context context) {
		if (context != null) {
			String deviceId = DeviceInfo.getDeviceId(context);
			// md5String returns null for an empty device id, so isu is then null.
			isu = SecurityUtil.md5String(deviceId);
			networkType = DeviceInfo.getNetworkType(context);
			networkOperator = DeviceInfo.getNetworkOperator2(context);
			countryCode = DeviceInfo.getCountryCode(context);

			language = DeviceInfo.getLanguage2(context);
			packageName = ApkUtil.getPackageName(context);
			appVersionName = ApkUtil.getVersionName(context);
			appVersionCode = ApkUtil.getVersionCode(context);
			latitude = 0d;
			longitude = 0d;
			resolution = DeviceInfo.getScreenSize(context, true);

			deviceIdentity = getDeviceIdentifier(context);
			cpuInfo = DeviceInfo.getCpuModel();

			UserConfig userConfig = LorviRenAnalytics
					.getUserConfig(context);
			// Without a user config, appId and channel stay null.
			if (userConfig != null) {
				appId = userConfig.getAppId();
				channel = userConfig.getAnalyticsChannel();
			}

			Logger.debug("LocalParams", "app id : " + appId);
			Logger.debug("LocalParams", "sdkv: " + sdkVersion);
			Logger.debug("LocalParams", "isu: " + isu);
			Logger.debug("LocalParams", "os: " + osName);
			Logger.debug("LocalParams", "osv: " + osVersion);
			Logger.debug("LocalParams", "model: " + model);
			Logger.debug("LocalParams", "nt: " + networkType);
			Logger.debug("LocalParams", "no: " + networkOperator);
			Logger.debug("LocalParams", "cc: " + countryCode);
			Logger.debug("LocalParams", "lat: " + latitude);
			Logger.debug("LocalParams", "lon" + longitude);
			Logger.debug("LocalParams", "pn: " + packageName);
			Logger.debug("LocalParams", "appvc: " + appVersionCode);
			Logger.debug("LocalParams", "appvn: " + appVersionName);
			Logger.debug("LocalParams", "res: " + resolution);
			Logger.debug("LocalParams", "did: " + deviceIdentity);
			Logger.debug("LocalParams", "cpu: " + cpuInfo);
			Logger.debug("LocalParams", "lang: " + language);
			Logger.debug("LocalParams", "chn : " + channel);
		}
	}

	/**
	 * Builds "<deviceId>_<subscriberId>" and writes N for an empty part; for example, a device id
	 * of 123 with no subscriber id gives 123_N.
	 */
	private static String getDeviceIdentifier(Context context) {
		String deviceId = null;
		String subscriberId = null;
		StringBuilder builder = new StringBuilder();
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			// Both identifiers are read before anything is appended, so an exception from either
			// leaves the builder empty and the result falls back to N_N, the same as when no
			// TelephonyManager is available.
			try {
				deviceId = manager.getDeviceId();
				subscriberId = manager.getSubscriberId();
				if (TextUtils.isEmpty(deviceId)) {
					builder.append("N");
				} else {
					builder.append(deviceId);
				}
				builder.append("_");
				if (TextUtils.isEmpty(subscriberId)) {
					builder.append("N");
				} else {
					builder.append(subscriberId);
				}
			} catch (Exception e) {
				Logger.infoWithDefaultTag(e.getMessage());
			}
		}
		String result = builder.toString();
		if (TextUtils.isEmpty(result)) {
			result = "N_N";
		}
		return result;
	}
	
	/**
	 * Numbers are written as strings (nt, lat, lon, appvc), so a network type of 1 appears as "1".
	 * A JSONException is rethrown unchecked, so the caller gets no header rather than a partial
	 * one.
	 */
	public final JSONObject toJsonObject() {
		JSONObject object = new JSONObject();
		Logger.debug("LocalParams", "[asJsonObject] version" + appVersionName);
		try {
			object.put("isu", isu);
			object.put("app_id", appId);
			object.put("chn", channel);
			object.put("cc", countryCode);
			object.put("cpu", cpuInfo);
			object.put("did", deviceIdentity);
			object.put("lang", language);
			object.put("lat", String.valueOf(latitude));
			object.put("lon", String.valueOf(longitude));
			object.put("model", model);
			object.put("no", networkOperator);
			object.put("nt", String.valueOf(networkType));
			object.put("os", osName);
			object.put("osv", osVersion);
			object.put("pn", packageName);
			object.put("appvn", appVersionName);
			object.put("appvc", String.valueOf(appVersionCode));
			object.put("sdkv", sdkVersion);
			object.put("res", resolution);
		} catch (JSONException e) {
			Logger.debug("LocalParams", "[asJsonObject] error");
			throw new RuntimeException(e);
		}

		return object;

	}

}
