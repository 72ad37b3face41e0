/*
 * Keeps a repeating alarm that sends PushListReceiver the com.evrevia.music.PushListService action
 * every six hours while the autoGetInfo preference is 1. The preference stores 1 for on and 0 for
 * off and reads as 2 when never set, so only an explicit enable turns the polling on.
 * onStartCommand cancels any alarm this instance set earlier before setting a new one, and
 * onDestroy cancels the current one.
 */
package com.evrevia.music;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

public class PushListService extends Service {
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	
	public static int getAutoGetInfo(Context context) {
		return MusicUtils.getPreference(context, "autoGetInfo", 2);
	}
	
	public static void setAutoGetInfo(Context context, boolean autoGet) {
		MusicUtils.putPreference(context, "autoGetInfo", autoGet ? 1 : 0);
	}
	
	public static int getAutoGetInfoSetting(Context context) {
		return MusicUtils.getPreference(context, "autoGetInfo", 2);
	}

	public static boolean isAutoGetInfoEnabled(Context context) {
		return MusicUtils.getPreference(context, "autoGetInfo", 2) == 1;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();	
	}
	
	@Override
	public void onDestroy() {
		AppLog.verboseTagged("PushListS", "destroy!");
		
		if (alarmManager != null)
			alarmManager.cancel(alarmIntent);
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.verboseTagged("PushListS", "start!");
		
		if (MusicUtils.getPreference(this, "autoGetInfo", 2) == 1) {
			if (alarmManager != null && alarmIntent != null) {
				alarmManager.cancel(alarmIntent);
				alarmManager = null;
				alarmIntent = null;
			}
			
			Intent alarmReceiverIntent = new Intent(getApplicationContext(), PushListReceiver.class);
			alarmReceiverIntent.setAction("com.evrevia.music.PushListService");
			// Request code 1 with flags 0 returns an existing matching pending intent if there is
			// one, so repeated starts target the same broadcast.
			alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, alarmReceiverIntent, 0);
			
			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// RTC with a start of now fires the first fetch at once, then every 6 * 60 * 60 * 1000
			// = 21,600,000 ms; RTC alarms do not wake a sleeping device.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 6 * 60 * 60 * 1000, alarmIntent);
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}
