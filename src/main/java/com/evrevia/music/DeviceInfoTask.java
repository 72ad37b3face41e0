/*
 * Runs the same carrier lookup as DeviceInfoRunnable, but on an AsyncTask worker thread. It uses
 * the application instance as context and reaches the start screen through the StartupRunnable
 * that created it.
 */
package com.evrevia.music;

import android.os.AsyncTask;

import com.evrevia.music.devicenet.DeviceInfoManager;

final class DeviceInfoTask extends AsyncTask {
	   protected final Object doInBackground(final Object... params) {
	        LogUtil.logInfo("StartActivity", "mRunRequestDeviceInfo()");
	        DeviceInfoManager.getInstance(AppLocal.getInstance());
	        final String carrier = DeviceInfoManager.getCarrier(AppLocal.getInstance());
	        if(carrier != null && "cu".equals(carrier)){
	             StartActivity.initCUInfo(outer.activity);
	        }
	        StartActivity.initMusicPlayer(outer.activity, carrier);
	        // No result is needed, and onPostExecute is not overridden.
	        return null;
	    }
	      DeviceInfoTask(final StartupRunnable startupRunnable) {
	          super();
	           outer = startupRunnable;
	    }
	     final StartupRunnable outer;
}
