/*
 * Adds device headers to each request sent by a client that CustomHttpClient builds. It takes the
 * parameter map from DeviceInfoManager and adds a stored token and phone number for the "cu"
 * carrier. For CT devices without a subscriber id, it either loads a stored id or starts a
 * TrialApi.fetchCtid call, and then copies each map entry onto the request as a header. The CT
 * branch is synchronized on CustomHttpClient.EMPTY_BYTES and guarded by
 * CustomHttpClient.ctChecked, so two concurrent requests cannot both start a fetch.
 */
package com.evrevia.music.devicenet;

import android.content.Context;

import com.evrevia.music.AppLocal;
import com.evrevia.music.CarrierType;
import com.evrevia.music.LogUtil;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;
import com.evrevia.music.util.AppLog2;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class HeaderInterceptor implements HttpRequestInterceptor {

    private final Context context;
	
	
	HeaderInterceptor(Context context) {
		this.context = context;
	}

	@Override
	public void process(HttpRequest httpRequest, HttpContext httpContext) {
		Map params = DeviceInfoManager.getInstance(context).getParams();
		
		// 联通的版本添加Tonkey和电话号码
        String token = (String) Preferences.getPreference(AppLocal.getInstance(), "cu_tonkey", "");

        String phoneNumber = (String) Preferences.getPreference(AppLocal.getInstance(),
                "cu_phone_Number", "");
		
		
		AppLog2.infoWithTag("cu_access_token", "cu_access_token = ***      " + "PhoneNumber = " + "  " + phoneNumber);

		// The carrier check ignores case, so "CU" also matches. Both stored values must be
		// non-empty, otherwise neither header is added.
		if (DeviceInfoManager
                .getCarrier(context)
                .equalsIgnoreCase("cu")
                && !MusicUtils.isEmpty(token)
                && !MusicUtils.isEmpty(phoneNumber)) {
            AppLog2.infoWithTag("cu_access_token", "cu_access_token = ***");
            params.put("cu_access_token", token);
            params.put("PhoneNumber", phoneNumber);
            AppLog2.infoWithTag("cu_access_token", "PhoneNumber = " + phoneNumber);
		}

        // The carrier is resolved on the first request that still finds it NULL, and later
        // requests reuse that value.
        if (AppLocal.carrier.equals(CarrierType.NULL)) {
            AppLocal.setCarrier(DeviceInfoManager.getCarrier(context));
		}
		
        if (AppLocal.carrier.equals(CarrierType.CT)) {
			
			/** 是ct手机且没取到userId **/
			if(AppLocal.isCtWithoutSubscriber()){
				// Holding the lock makes reading the stored values and checking and setting
				// ctChecked one step across request threads.
				synchronized (CustomHttpClient.EMPTY_BYTES) {
					/** 从本地文件中取ctid **/
					String ctfalg = MusicUtils.getPreference(context,"ctfalg","");
					String ctid = MusicUtils.getPreference(context, "ctid","");
					
					/** 当前imsi和本地文件中的imsi是否匹配  **/
					 String memImsi;
                     String  fileImsi =  ctfalg;
                     // A stored ctid is used only when the stored "ctfalg" value equals the
                     // current IMSI after trimming. The map must hold an "IMSI" string, because
                     // trim is called on it.
                     memImsi = (String) params.get("IMSI");
					if(memImsi.trim().equals(fileImsi.trim())){
						// 把本地文件里的内容赋值给userId
						if(ctid == null || ctid.length() <= 0){
							/** 从文件读不到ctid **/
							LogUtil.logDebugTagged("ctid",null,new Object[]{"内存-本地文件-俱空, 重新获取","本地文件IMSI="+ fileImsi,"(当前的IMSI)内存IMSI="+ memImsi});
							
							// The fetch starts only while ctChecked is false. Requests that reach
							// this point afterwards go out with whatever subscriberId holds at
							// that moment.
							if(!CustomHttpClient.ctChecked){
								/** 当前会话未被读取过CT, 开始读CT **/
								TrialApi.fetchCtid(context);
								CustomHttpClient.ctChecked = true;
							}
						}else{
							/** 直接从本地文件读取ctid **/
							AppLocal.subscriberId = ctid;
							LogUtil.logDebugTagged("ctid",null,new Object[]{"本地文件内容拷贝到内存: "+ ctid});
						}
					}else{
						LogUtil.logDebugTagged("ctid",null,new Object[]{"内存-本地文件-俱空, 重新获取","本地文件IMSI="+ fileImsi,"(当前的IMSI)内存IMSI="+ memImsi});
						if(!CustomHttpClient.ctChecked){
							/** 当前会话未被读取过CT, 开始读CT **/
							TrialApi.fetchCtid(context);
							CustomHttpClient.ctChecked = true;
						}
					}
				}
			}
			// 把userId设置到header里面
        	params.put("userId", AppLocal.subscriberId);
		}
		
		LogUtil.logDebug("HttpHeader: "+ params.keySet().toString());
		Iterator iter = params.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			// A header already set on the request is kept. Each value is cast to String, so the
			// map must hold only strings.
			if (!httpRequest.containsHeader(key)) {
				httpRequest.addHeader(key, (String) params.get(key));
			}
		}
	}
}
