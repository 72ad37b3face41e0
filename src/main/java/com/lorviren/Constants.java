/*
 * Holds shared constants: three namespaced key strings, integer codes 0 and 1 for the host
 * environment, and fixed OS and SDK labels.
 */
package com.lorviren;

/**
 * @Description: 服务常量
 */
public class Constants {

	public static final String KEY_CHANNEL_NAME = "com.lorviren.analytics.BELUGA_CHANNEL";
	public static final String KEY_APP_ID = "com.lorviren.analytics.BELUGA_APPID";
	public static final String KEY_SESSION_INTERVAL = "com.lorviren.analytics.BELUGA_SESSION_INTERVAL";
	
	// 0:中国环境 
	// 1:美国环境
	public static final int TYPE_CHINA_HOST		= 0;
	public static final int TYPE_US_HOST		= 1;
	
	// --系统OS
	public static final String OS_TYPE = "Android";
	// --SDK版本号
	public static final String SDK_VERSION = "1.1";

}
