/*
 * Builds plain-text crash reports that start with a device and app information block and end with
 * a stack trace. buildDeviceInfo gathers version, build, locale, storage and memory values into
 * Properties, which formatProperties serializes. Both public builders prepend that block to either
 * a given trace string or one rendered from a Throwable. A single shared instance holds the
 * context used for those lookups.
 */
package com.lorviren.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * @Description: 生成包含设备信息和堆栈的崩溃报告
 */
public class CrashReporter {

	private static CrashReporter instance;
	private Context context;
	private static final String TAG = CrashReporter.class.getSimpleName();

	/**
	 * Lazily creates the shared instance; the first call's context is kept and contexts passed on
	 * later calls are ignored.
	 */
	public static CrashReporter getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReporter(context);
		}
		return instance;
	}

	private CrashReporter(Context context) {
		this.context = context;
	}

	private String buildDeviceInfo() {
		Properties info = new Properties();
		Context context = this.context;
		// One try block covers every lookup, so a failure at any step keeps the entries added
		// before it and drops the rest.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				final String versionName = (pi.versionName == null) ? "not set"
						: pi.versionName;
				final String versionCode = Integer.toString(pi.versionCode);
				info.put("VersionName", versionName);
				info.put("VersionCode", versionCode);
			} else {
				info.put("PackageName", "Package info unavailable");
			}
			info.put("PackageName", context.getPackageName());
			info.put("PhoneModel", android.os.Build.MODEL);
			info.put("AndroidVersion", android.os.Build.VERSION.RELEASE);
			info.put("SDKVersion", android.os.Build.VERSION.SDK);
			info.put("Board", android.os.Build.BOARD);
			info.put("Brand", android.os.Build.BRAND);
			info.put("Device", android.os.Build.DEVICE);
			info.put("Display", android.os.Build.DISPLAY);
			info.put("FingerPrint", android.os.Build.FINGERPRINT);
			info.put("Host", android.os.Build.HOST);
			info.put("Id", android.os.Build.ID);
			info.put("Model", android.os.Build.MODEL);
			info.put("Product", android.os.Build.PRODUCT);
			info.put("Tags", android.os.Build.TAGS);
			// Build.TIME is in epoch milliseconds, so this Date prints the build moment in GMT.
			info.put("Time", new Date(Build.TIME).toGMTString());
			info.put("Type", android.os.Build.TYPE);
			info.put("User", android.os.Build.USER);
			info.put("Local", Locale.getDefault().toString());

			File path = Environment.getDataDirectory();
			StatFs statFs = new StatFs(path.getPath());
			// Total size is the block count times the block size of the data partition in bytes,
			// formatted by Formatter into a readable unit. The next block repeats this with the
			// available block count.
			long blockSize = statFs.getBlockSize();
			long totalBlocks = statFs.getBlockCount();
			String _TOTAL_MEM = Formatter.formatFileSize(context, totalBlocks
					* blockSize);
			info.put("TotalMem", _TOTAL_MEM);

			path = Environment.getDataDirectory();
			statFs = new StatFs(path.getPath());
			blockSize = statFs.getBlockSize();
			totalBlocks = statFs.getAvailableBlocks();
			String _AVAIL_MEM = Formatter.formatFileSize(context, totalBlocks
					* blockSize);
			info.put("AvailableMem", _AVAIL_MEM);

			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(mi);
			// Dividing by 1048576 (1024 squared) truncates to whole megabytes: 1,500,000,000 bytes
			// becomes 1430MB.
			info.put("AvailMem", (mi.availMem / 1048576L) + "MB");
			info.put("Threshold", (mi.threshold / 1048576L) + "MB");

		} catch (Exception e) {
			Logger.error(TAG, "Error while retrieving crash data "
					+ e.getMessage());
		}

		String str = formatProperties(info);
		// Properties.store always writes a comment and a date line, so the string is empty only
		// when serializing failed, which triggers this fallback text.
		if (TextUtils.isEmpty(str)) {
			str = "\nDevice info" + "\nunkown";
		}
		return str;
	}

	private static String formatProperties(Properties props) {
		String str = "";
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			props.store(os, "Device info");
			// Properties.store writes ISO-8859-1 and escapes other characters, so decoding with
			// that charset keeps the text intact. The output starts with a #Device info line.
			str = new String(os.toByteArray(), "ISO-8859-1");
		} catch (IOException e) {
			Logger.error(TAG, e.toString());
		}
		return str;
	}

	public final String buildReport(String stackTrace) {
		StringBuilder builder = new StringBuilder();
		builder.append(buildDeviceInfo()).append("\n");
		// A null or empty trace is replaced by a placeholder, so every report still has a
		// StackTrace section.
		if (TextUtils.isEmpty(stackTrace)) {
			builder.append("StackTrace\nunkown\n");
		} else {
			builder.append(stackTrace).append("\n");
		}
		return builder.toString();
	}

	public final String buildReportFromThrowable(Throwable ex) {
		StringBuilder builder = new StringBuilder();
		builder.append(buildDeviceInfo()).append("\nStackTrace\n");
		// Log.getStackTraceString returns an empty string for a null Throwable, and the check
		// below turns that into the placeholder.
		String str = Log.getStackTraceString(ex);
		if (TextUtils.isEmpty(str)) {
			str = "unkown";
		}
		builder.append(str).append("\n");
		return builder.toString();
	}

}
