/*
 * Collects device traits for reporting: network type, CPU model, a device id, a screen size
 * string, network operator, country and language. CPU model and device id are cached in static
 * fields after a successful lookup. The device id falls back from the system ANDROID_ID to ids
 * kept in KeyValueStore under LorviRen_Droid, then to freshly generated UUIDs. Each method that
 * takes a context returns a default, null or cached value when that context is null.
 */
package com.lorviren.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorviren.analytics.net.KeyValueStore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * @Description: 获取Device信息
 */
public class DeviceInfo {
	private static String TAG = DeviceInfo.class.getSimpleName();
	
    public final static int getNetworkType(Context aContext) {
        // The fallback 1 equals ConnectivityManager.TYPE_WIFI. A missing permission, no manager,
        // no connected network and any exception therefore all report the same value as Wi-Fi.
        int type = 1;
        try {

            if (aContext != null) {
                PackageManager pkgManager = aContext.getPackageManager();
                if (pkgManager.checkPermission("android.permission.ACCESS_NETWORK_STATE",
                        aContext.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    return type;
                }

                ConnectivityManager manager = (ConnectivityManager) aContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager == null) {
                    return type;
                }

                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnectedOrConnecting()) {
                        // Only a connected or connecting network replaces the default with its own
                        // type, for example 0 for TYPE_MOBILE.
                        type = info.getType();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    private static String cpuModel = null;
    
    public final static String getCpuModel() {
        // The cache is bypassed while it is empty or unknown, so a failed read is retried on every
        // call.
        if (TextUtils.isEmpty(cpuModel) || "unknown".equals(cpuModel)) {

            try {
                // Only the first line of /proc/cpuinfo is read; a line such as name : abc yields
                // abc.
                FileReader fr = new FileReader("/proc/cpuinfo");
                BufferedReader br = new BufferedReader(fr, 1024);
                String line = br.readLine();
                br.close();
                fr.close();
                if (!TextUtils.isEmpty(line)) {
                    // The limit of 2 keeps any later colons inside the value. The pattern needs at
                    // least one whitespace after the colon; without it there is no split and the
                    // model ends as unknown.
                    String[] array = line.split(":\\s+", 2);
                    if (array != null && array.length == 2 && !TextUtils.isEmpty(array[1])) {
                        cpuModel = array[1].trim();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(cpuModel)) {
            cpuModel = "unknown";
        }

        return cpuModel;
    }
    
    private static String cachedDeviceId = null;
    
    public final static String getDeviceId(Context aContext) {

        // With a null context and nothing cached, this returns null.
        if (TextUtils.isEmpty(cachedDeviceId) && aContext != null) {

            String deviceid = Settings.Secure.getString(aContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            // An empty ANDROID_ID falls back to the id stored under generate_android_id. A UUID is
            // generated and stored under that key when none is found.
            if (TextUtils.isEmpty(deviceid)) {
                deviceid = KeyValueStore.getString(aContext, "LorviRen_Droid",
                        "generate_android_id");
                if (TextUtils.isEmpty(deviceid)) {
                    deviceid = generateId();
                    KeyValueStore.putString(aContext, "LorviRen_Droid",
                            "generate_android_id", deviceid);
                }
            } else if ("9774d56d682e549c".equals(deviceid)) {
                // ANDROID_ID shared by many devices: use the phone's device id instead (not cached)
                if (aContext != null) {
                    // For the fixed ANDROID_ID value checked above, the telephony device id is
                    // used only when READ_PHONE_STATE is granted (0 is PERMISSION_GRANTED).
                    // Otherwise the empty string leads to the id stored under generate_device_id,
                    // a different key from the one above.
                    PackageManager pkgManager = aContext.getPackageManager();
                    boolean permitted = pkgManager.checkPermission(
                            "android.permission.READ_PHONE_STATE", aContext.getPackageName()) == 0;
                    TelephonyManager telManager = (TelephonyManager) aContext
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    deviceid = permitted ? telManager.getDeviceId() : "";
                    if (TextUtils.isEmpty(deviceid)) {
                        deviceid = KeyValueStore.getString(aContext,
                                "LorviRen_Droid", "generate_device_id");
                        if (TextUtils.isEmpty(deviceid)) {
                            deviceid = generateId();
                            KeyValueStore.putString(aContext, "LorviRen_Droid",
                                    "generate_device_id", deviceid);
                        }
                    }
                    return deviceid;
                } else {
                    return "";
                }

            }

            // Every other path caches the id, so later calls skip all lookups, even with a
            // different context.
            cachedDeviceId = deviceid;
        }

        return cachedDeviceId;
    }
    
    public final static String getScreenSize(Context aContext, boolean aIsLandscape) {
        // These defaults produce 480*800 when there is no context or window manager.
        int screenHeight = 480;
        int screenWidth = 800;
        if (aContext != null) {
            WindowManager wm = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int orientation = aContext != null ? aContext.getResources().getConfiguration().orientation
                        : Configuration.ORIENTATION_PORTRAIT;
                // On a typical display both branches put the longer side in screenWidth. A 720 by
                // 1280 portrait screen and its 1280 by 720 landscape form both give 720*1280.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;
                } else {
                    screenWidth = dm.heightPixels;
                    screenHeight = dm.widthPixels;
                }
            }
        }

        return String.valueOf(screenHeight) + "*" + String.valueOf(screenWidth);
    }
    
    /**
     * Returns a random UUID string of 36 characters with hyphens, logged only when logging is
     * enabled.
     */
    private static String generateId() {
    	Logger.debug(TAG, "[generateId] ... start .");
    	String str = UUID.randomUUID().toString();
    	Logger.debug(TAG, "[generateId] guid : " + str);
        return str;
    }
    
    public final static String getNetworkOperator2(Context aContext) {
        String operator = null;
        if (aContext != null) {
            TelephonyManager telManager = (TelephonyManager) aContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Returns TelephonyManager's operator string, the MCC and MNC digits of the registered
            // network, which can be empty when the device is not registered.
            operator = telManager.getNetworkOperator();
        }

        return operator;
    }
    
    public final static String getCountryCode(Context aContext) {
        if (aContext != null) {
            // The country comes from the default locale, not from the context, which is only
            // checked for null; an empty country code is returned as is.
            Locale loc = Locale.getDefault();
            String countryCode = loc.getCountry();
            return countryCode;
        }

        return null;
    }

    
    public final static String getLanguage2(Context aContext) {
        String language = "unknown";

        if (aContext != null) {
            try {
                Locale loc = Locale.getDefault();
                // An empty language code leaves the result as unknown.
                String temp = loc.getLanguage();
                if (!TextUtils.isEmpty(temp)) {
                    language = temp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return language;
    }
    
}
