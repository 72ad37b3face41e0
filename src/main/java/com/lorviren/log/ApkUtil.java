/*
 * Reads the running app's own package data: version code, version name, package name, and values
 * from the manifest application meta-data. Each lookup goes through the context's PackageManager
 * using the context's own package name and logs through Logger. Lookup failures are swallowed, and
 * a default value is returned instead.
 */
package com.lorviren.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * @Description: 读取App信息
 */
public final class ApkUtil {
	
	private static final String TAG = "ApkUtil";
	
	public static int getVersionCode(Context context) {
		
		// 声明版本号码
		int versionCode=0; 
		
		Logger.debug(TAG, "[getVersionCode] ... ");
		
		// 当前应用的包名
		String pkName = context.getPackageName();
		
		// 返回当前包的版本信息
		PackageManager pm = context.getPackageManager();
		
		// A missing package is caught and logged, which leaves the result at 0.
		try {
			// 获取安装包信息
			PackageInfo packInfo = pm.getPackageInfo(pkName, PackageManager.GET_UNINSTALLED_PACKAGES);
			if(packInfo!=null){
				versionCode = packInfo.versionCode;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(TAG, "[getVersionCode] " + e.getMessage());
		}
		
		Logger.debug(TAG, "[getVersionCode] versionCode : " + versionCode);
		
		return versionCode;
	}
	
	/**
	 * 获取应用配置数据
	 * 
	 * @return 应用配置数据
	 */
	public static Object getConfigFromMetaData(final Context context,
			final String tag) {

		Logger.info(TAG, "[getConfigFromMetaData] tag : " + tag);

		// The empty string is returned when context is null, when tag is empty, or when any
		// exception occurs, including a null metaData bundle when the app declares no meta-data.
		Object valueObj = "";

		if (context == null) {
			Logger.info(TAG, "[getConfigFromMetaData] context is null . ");
		} else {

			if (!TextUtils.isEmpty(tag)) {

				try {

					ApplicationInfo info = context.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					// A tag absent from the bundle yields null rather than the empty default, so
					// callers can tell the two cases apart.
					valueObj = info.metaData.get(tag);

					Logger.info(TAG, "[getConfigFromMetaData] tag value : "
							+ valueObj);

				} catch (Exception e) {
					Logger.warn(TAG, e.toString());
				}

			}

		}

		return valueObj;
	}
	
	public static String getPackageName(Context context){
		return getPackageNameOrNull(context, false);	
	}
	
	/**
	 * Returns null for a null context; otherwise it returns the context's package name.
	 */
	private static String getPackageNameOrNull(final Context context,
			final boolean raiseException) {
		String packageName = null;

		if (context != null) {
			packageName = context.getPackageName();
		}

		return packageName;
	}
	
	/**
	 * 获取当前的版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {

		// 声明版本名
		String versionName = null;

		// 当前应用的包名
		String pkName = context.getPackageName();

		// 返回当前包的版本信息
		PackageManager pm = context.getPackageManager();

		try {
			// 获取安装包信息
			PackageInfo packInfo = pm.getPackageInfo(pkName, PackageManager.GET_UNINSTALLED_PACKAGES);
			if(packInfo!=null) {
				versionName = packInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(TAG, "[getVersionName] " + e.getMessage());
		}

		Logger.debug(TAG, "[getVersionName] versionName : " + versionName);

		// A missing package and an unset version name both end as 1.0.0, so for a non-null context
		// this never returns null.
		if (versionName == null) {
			versionName = "1.0.0";
		}

		return versionName;
	}
}
