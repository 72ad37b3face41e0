/*
 * Builds signed GET requests to the carrier gateway and hands each to TrackerHolder with a JSON
 * callback. requestUnikey starts a chain: UnikeyCallback, on success, requests a token, and
 * TokenCallback stores it. activateClient is a single request whose reply is only logged. Both
 * methods rely on RequestSigner adding appkey and timestamp and returning a query that already
 * starts with "?", so it is appended directly to the endpoint.
 */
package com.evrevia.music.util;

import android.util.Log;

import com.evrevia.music.AppLocal;
import com.evrevia.music.agent.TrackerHolder;
import com.evrevia.music.devicenet.DeviceInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 运营商接口请求 <br>
 * 
 */
public final class CarrierApi {

	/** 运营商网关地址: a setting, the system property evrevia.gateway.url. */
	public static String GATEWAY_URL = System.getProperty("evrevia.gateway.url", "http://api.partner-gateway.example/v1/");

	/**
	 * 生成取号唯一凭证
	 */
	public static void requestUnikey() {
		// Even this empty map ends up carrying appkey and timestamp, because the signer writes
		// them into it.
		String urlParm = RequestSigner.buildSignedQuery(new HashMap());
		AppLog2.infoWithTag("hck", " urlParm = " + urlParm);
		String op = GATEWAY_URL + "uerNetInfo/genUnikey";
		AppLog2.infoWithTag("hck", " op+urlParm = " + op + urlParm);
		TrackerHolder.getInstance().get(op + urlParm,
				new UnikeyCallback());
	}

	/**
	 * 客户端激活请求
	 */
	public static void activateClient() {
		Log.i("adadadahck",
				"public static void CuClientActive() throws Exception{ ");
		Map map = new HashMap();

		// Each identifier is URL-encoded by the signer, so every value must be a non-null String.
		map.put("IMEI", DeviceInfoManager.getImei(AppLocal.getInstance()));
		map.put("callNumber", DeviceInfoManager.getPhoneNumber(AppLocal
				.getInstance()));
		map.put("IMSI", DeviceInfoManager.getImsi(AppLocal.getInstance()));

		String urlParm = RequestSigner.buildSignedQuery(map);

		AppLog2.infoWithTag("adadadahck", " urlParm = " + urlParm);
		String op = GATEWAY_URL + "clientActive/active";
		AppLog2.infoWithTag("adadadahck", " op+urlParm = " + op + urlParm);
		TrackerHolder.getInstance().get(op + urlParm, new ActiveCallback());
	}

}
