/*
 * Reads the SIM and device identity into a singleton and keeps a public header map built from
 * them; that map can also hold PhoneNumber and cu_access_token, which this class never sets but
 * resetPhoneNumber removes. The constructor and loadSimInfo(Context) run the same private loader.
 * It fills the identity fields, works out the carrier, saves it to preferences and rewrites the
 * headers. The static getters all go through getInstance, so whichever is called first triggers
 * the read. getPhoneNumber and resetPhoneNumber both keep the "phoneNumber" preference in step.
 */
package com.evrevia.music.devicenet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrevia.music.util.MusicUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息: the SIM's carrier, IMSI and number, the phone's IMEI and model, and the headers every
 * request to the app's server carries.
 */
public final class DeviceInfoManager {
	private static DeviceInfoManager instance;

	/** 请求头: CarrierType (cm, cu or ct), IMSI, IMEI, Model and Version */
	public Map params = new HashMap();
	/**
	 * Fields start empty and every read goes through emptyIfNull, so the getters never return
	 * null.
	 */
	private String imsi = "";
	private String imei = "";
	private String lineNumber = "";
	private String carrier = "";

	private DeviceInfoManager(Context context) {
		loadSimInfo(this, context);
	}

	public static synchronized DeviceInfoManager getInstance(Context context) {
		if (instance == null) {
			// The application context is used, so the singleton never holds an activity.
			instance = new DeviceInfoManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Forgets what was read, so the next call reads the SIM again.
	 */
	public static synchronized void reset() {
		// Code still holding the old instance keeps its values and header map.
		instance = null;
	}

	/**
	 * Reads the SIM again, for example after the card was changed.
	 */
	public static void loadSimInfo(Context context) {
		loadSimInfo(getInstance(context), context);
	}

	private static void loadSimInfo(DeviceInfoManager manager, Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// If one of the reads throws, the reads after it are skipped and keep their earlier
		// values, which are empty on a fresh instance.
		try {
			manager.imsi = emptyIfNull(tm.getSubscriberId());
			manager.imei = emptyIfNull(tm.getDeviceId());
			manager.lineNumber = emptyIfNull(tm.getLine1Number());
		} catch (SecurityException e) {
			// no READ_PHONE_STATE: nothing can be read from the card
		}
		// Without an IMSI, the SIM operator code can still name the carrier. For example, an IMSI
		// starting "46001" gives "cu".
		manager.carrier = carrierOf(TextUtils.isEmpty(manager.imsi) ? tm.getSimOperator() : manager.imsi);
		// The carrier is saved even when empty, so the preference never keeps an old card's
		// carrier.
		MusicUtils.putPreference(context, "carrier", manager.carrier);
		// no header for no card, so that screens can tell it from a card
		if (manager.carrier.isEmpty()) {
			manager.params.remove("CarrierType");
		} else {
			manager.params.put("CarrierType", manager.carrier);
		}
		// IMSI and IMEI headers are always present, and empty when they could not be read.
		manager.params.put("IMSI", manager.imsi);
		manager.params.put("IMEI", manager.imei);
		manager.params.put("Model", getDeviceModel());
		try {
			// versionName can be null, so it is turned into an empty string.
			manager.params.put("Version", emptyIfNull(
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			manager.params.put("Version", "");
		}
	}

	/**
	 * "cm", "cu" or "ct" from the mobile country and network code that an IMSI or SIM operator
	 * starts with; "" for any other card or none.
	 */
	private static String carrierOf(String operator) {
		// Five characters are the least that can hold the three-digit country code and the
		// two-digit network code after it.
		if (operator == null || operator.length() < 5 || !operator.startsWith("460")) {
			return "";
		}
		// For example, "46003..." gives "03" and so "ct"; "46004..." is in no list and gives "".
		String mnc = operator.substring(3, 5);
		if ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc) || "08".equals(mnc)) {
			return "cm";
		}
		if ("01".equals(mnc) || "06".equals(mnc) || "09".equals(mnc)) {
			return "cu";
		}
		if ("03".equals(mnc) || "05".equals(mnc) || "11".equals(mnc)) {
			return "ct";
		}
		return "";
	}

	private static String emptyIfNull(String value) {
		return value == null ? "" : value;
	}

	public final Map getParams() {
		return params;
	}

	public final boolean hasImsi() {
		// False both when there is no card and when the phone-state permission was missing.
		return !TextUtils.isEmpty(imsi);
	}

	public static String getCarrier(Context context) {
		// An empty result means no card, or a card of another carrier.
		return getInstance(context).carrier;
	}

	public static String getImsi(Context context) {
		return getInstance(context).imsi;
	}

	public static String getImei(Context context) {
		return getInstance(context).imei;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * The card's number, else the one the user logged in with; kept in the "phoneNumber" setting.
	 */
	public static String getPhoneNumber(Context context) {
		String number = getInstance(context).lineNumber;
		if (TextUtils.isEmpty(number)) {
			// The login number is read only when the card gives none. Whichever is chosen
			// overwrites "phoneNumber" on every call, even when it is empty.
			number = MusicUtils.getPreference(context, "cu_phone_Number", "");
		}
		MusicUtils.putPreference(context, "phoneNumber", number);
		return number;
	}

	/**
	 * Replaces the known number; null forgets it, as logging out does.
	 */
	public final void resetPhoneNumber(Context context, String number) {
		// null and "" both count as logged out.
		lineNumber = emptyIfNull(number);
		// The number is saved before the login headers are cleared.
		MusicUtils.putPreference(context, "phoneNumber", lineNumber);
		if (lineNumber.isEmpty()) {
			// logged out: requests carry no login any more
			params.remove("PhoneNumber");
			params.remove("cu_access_token");
		}
	}
}
