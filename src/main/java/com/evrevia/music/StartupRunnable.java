/*
 * Runs the start screen's hand-off. It clears the saved "cu" login when the IMSI has changed and
 * asks for a unikey over mobile data. It then activates the client, opens MainActivity, starts
 * DeviceInfoTask and finishes the start screen.
 */
package com.evrevia.music;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.CarrierApi;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

//启动多逻辑跳转线程
final class StartupRunnable implements Runnable {
	public final void run() {
        // The last IMSI seen with a "cu" carrier; comparing it with the current one detects a card
        // change.
        final String CuImsi = (String) Preferences.getPreference(AppLocal.getInstance(), "cu_imsi", "");
        //切卡登录信息清除，更换imsi
        if(DeviceInfoManager.getCarrier(StartupRunnable.this.activity) != null && DeviceInfoManager.getCarrier(StartupRunnable.this.activity).equals("cu")&&!DeviceInfoManager.getImsi(StartupRunnable.this.activity).equals(CuImsi)){
        // A different IMSI empties the token and phone number, so the old card's login is not
        // reused, and records the new IMSI.
        Preferences.putPreference(AppLocal.getInstance(), "cu_tonkey", "");
        Preferences.putPreference(AppLocal.getInstance(), "cu_phone_Number", "");
        Preferences.putPreference(AppLocal.getInstance(), "cu_imsi", DeviceInfoManager.getImsi(StartupRunnable.this.activity));
        }

		AppLog2.infoWithTag("hck", "MusicUtils.isEmpty(cu_tonkey) = "+MusicUtils.isEmpty((String) Preferences.getPreference(AppLocal.getInstance(), "cu_tonkey", "")));
		//联通卡在有网且不是wifi的情况下获取unikey
		if (NetWorkHelper.hasAvailableNetwork(StartupRunnable.this.activity)
				&& NetWorkHelper.getActiveNetworkType(StartupRunnable.this.activity) != ConnectivityManager.TYPE_WIFI)
        {
            // The unikey request is made only for "cu" over a connection that is not Wi-Fi; a
            // failure is logged and startup continues.
            if(DeviceInfoManager.getCarrier(StartupRunnable.this.activity) != null && DeviceInfoManager.getCarrier(StartupRunnable.this.activity).equals("cu")){
                try
                {
                    CarrierApi.requestUnikey();
                    AppLog2.infoWithTag("hck", "oncreate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

		try {
			// Activation runs on every start; an exception is logged and does not stop the
			// hand-off.
			CarrierApi.activateClient();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		final Intent toMain = new Intent(activity.getBaseContext(), MainActivity.class);
		activity.startActivity(toMain);

		// DeviceInfoTask uses this runnable to reach the activity. It is started before finish, so
		// its background work carries on after the start screen closes.
		new DeviceInfoTask(StartupRunnable.this).execute(new Void[0]);
		activity.finish();
	}
	StartupRunnable(final StartActivity activity) {
		super();
		this.activity = activity;
	}
	final StartActivity activity;
}
