/*
 * On each connectivity-change broadcast, checks the active network and rebroadcasts either
 * "newwork_connected" or "network_disconnected". When connected, it logs whether the "cu_tonkey"
 * preference is empty. If a network is then available, its type is not 1 and DeviceInfoManager
 * reports the carrier "cu", it calls CarrierApi.requestUnikey and logs any exception that call
 * throws.
 */
package com.evrevia.music.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrevia.music.AppLocal;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;

public class NetworkReceiver extends BroadcastReceiver {
	private ConnectivityManager connectivityManager;
	@Override
	public void onReceive(final Context context, final Intent intent) {
		AppLog.debugTagged("NetworkReceiver", "broadcast onReceive");
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			AppLog.debugTagged("NetworkReceiver", "网络状态发生变化了");
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = connectivityManager
					.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network, and it is reported as
			// disconnected.
			if (netWorkInfo != null && netWorkInfo.isConnected() && netWorkInfo.isAvailable()){
				AppLog.debugTagged("NetworkReceiver", "当前网络名称:"+ netWorkInfo.getTypeName());
				Intent internetIntent = new Intent();
				internetIntent.setAction("newwork_connected");
				context.sendBroadcast(internetIntent);
				AppLog.debugTagged("NetworkReceiver", "" + context.getClass().getSimpleName());
				new Preferences();
				AppLog2.infoWithTag("hck","MusicUtils.isEmpty(cu_tonkey) = " + MusicUtils.isEmpty((String) Preferences.getPreference(AppLocal.getInstance(), "cu_tonkey", "")));
				if(NetWorkHelper.hasAvailableNetwork(context) && NetWorkHelper.getActiveNetworkType(context)!= 1 
						&& DeviceInfoManager.getCarrier(context).equals("cu")){
					try {
						// Wrapped so that an exception is logged rather than thrown out of
						// onReceive.
						CarrierApi.requestUnikey();
						AppLog2.infoWithTag("hck","oncreate");
					} catch (Exception e) {
						e.printStackTrace();
						AppLog2.infoWithTag("hck","e = " + e.toString());
					
					}
				}
			}else{
				//broadcast network_disconnected
				Intent internetIntent = new Intent();
                internetIntent.setAction("network_disconnected");
                context.sendBroadcast(internetIntent);
			}
		}
	}

}
