/*
 * Touch handler for SettingActivity's logout button. It swaps between the pressed and normal
 * backgrounds, and when the finger lifts it clears the stored login state, hides the button and
 * rebuilds the settings lists.
 */
package com.evrevia.music;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

final class LogoutTouchListener implements View.OnTouchListener
{
    final SettingActivity activity;
    private final Button logoutButton;

    LogoutTouchListener( SettingActivity activity, Button tv )
    {
        this.activity = activity;
        this.logoutButton = tv;
    }

    public final boolean onTouch( View v, MotionEvent event )
    {
        switch (event.getAction())
        {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Padding is zeroed after each background
            // change because setting a background can apply the drawable's own padding.
            case 0:
                v.setBackgroundResource( R.drawable.order_press );
                v.setPadding( 0, 0, 0, 0 );
                break;

            case 1:
                v.setBackgroundResource( R.drawable.order_normal );
                v.setPadding( 0, 0, 0, 0 );
                DeviceInfoManager.getInstance( this.activity.context ).resetPhoneNumber( this.activity.context, null );
                MusicUtils.putPreference( this.activity.context, "login", 0 );
                Preferences.putPreference( this.activity.context, "cu_tonkey", "" );
                Preferences.putPreference( this.activity.context, "cu_phone_Number", "" );
                // The key is read back right after being cleared, only so the log shows what the
                // store now holds.
                String tonkey = (String) Preferences.getPreference( this.activity.context, "cu_tonkey", "" );
                AppLog2.infoWithTag( "SETTING_LOGIN", "SPKEY_CU_TONKEY = " + tonkey );
                Toast.makeText( this.activity.context, R.string.logout_suc, 0 ).show();
                this.logoutButton.setVisibility( View.GONE );
                this.activity.setupLists();
        }
        // Returning false leaves the event unconsumed, so the view's own handling, such as click
        // detection, still runs.
        return false;
    }
}
