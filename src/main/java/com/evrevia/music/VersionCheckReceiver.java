/*
 * Listens for the VERSION_CHECK_FINISH broadcast and forwards it to SettingActivity's handler as
 * message 0, where SettingHandler closes the progress dialog. Other actions are ignored.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.AppLog;

final class VersionCheckReceiver
    extends BroadcastReceiver
{
    final SettingActivity activity;

    VersionCheckReceiver( SettingActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        String action = intent.getAction();
        if (action.equals( "com.evrevia.music.VERSION_CHECK_FINISH" ))
        {
            AppLog.info( "setting", "收到广播：VERSION_CHECK_ACTION" );
            // Message 0 carries no data; SettingHandler's case 0 only dismisses the activity's
            // progressDialog.
            this.activity.handler.sendEmptyMessage( 0 );
        }
    }
}
