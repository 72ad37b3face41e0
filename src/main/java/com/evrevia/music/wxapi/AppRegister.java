/*
 * Broadcast receiver that, for any intent it receives, gets an instance from n.a using the
 * receiving context and passes a fixed id string to that instance's a method.
 */
package com.evrevia.music.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.n;

/**
 * @Description: 将应用注册到微信
 */
public class AppRegister extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		 final com.tencent.mm.sdk.openapi.e api = n.a(context, null);
		    // 将该app注册到微信
		    api.a("YOUR_WECHAT_APP_ID");
	}

}
