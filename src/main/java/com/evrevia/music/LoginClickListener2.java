/*
 * Dialog button handler that opens LogInActivity from SettingActivity with request code 8,
 * whichever button was pressed, so the login result returns to the activity under that code.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginClickListener2 implements DialogInterface.OnClickListener
{
    final SettingActivity activity;

    LoginClickListener2( SettingActivity activity )
    {
        this.activity = activity;
    }

    public final void onClick( DialogInterface dialog, int whichButton )
    {
        Intent intent = new Intent( this.activity.context, LogInActivity.class );
        this.activity.startActivityForResult( intent, 8 );
    }
}
