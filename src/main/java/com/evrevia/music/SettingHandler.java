/*
 * Handles SettingActivity's messages. Message 0 closes the progress dialog when the version check
 * ends; any other code treats obj as the push switch's new Boolean state, updates the switch text
 * and redraws upAdapter.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;

final class SettingHandler extends Handler
{
    final SettingActivity activity;

    SettingHandler( SettingActivity settingActivity )
    {
        this.activity = settingActivity;
    }

    @Override
    public void handleMessage( Message message )
    {
        AppLog.verboseTagged( "setting", "cmd:" + message.what );
        switch (message.what)
        {
            // version check finished
            case 0:
                DownloadUtil.dismissProgressDialog( this.activity.progressDialog );
                break;

            default:
                // findViewById returns the first view in the activity with this id, and every
                // music_settings_item2 row has one, so the text lands on that first match.
                TextView tv = (TextView) this.activity.findViewById( R.id.swtich_text );
                boolean isOn = message.obj.equals( true );
                if (isOn)
                {
                    tv.setText( R.string.switch_on );
                }
                else
                {
                    tv.setText( R.string.switch_off );
                }
                this.activity.upAdapter.notifyDataSetChanged();
                break;
        }
    }
}
