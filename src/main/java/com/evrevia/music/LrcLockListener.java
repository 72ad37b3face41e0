/*
 * Reacts to the desktop-lyric lock switch by updating the row's on/off text. When the new state
 * differs from the stored desktop_lrc_locked value, it saves the new state and broadcasts a lock
 * or unlock action.
 */
package com.evrevia.music;

import android.content.Intent;
import android.widget.CompoundButton;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class LrcLockListener implements CompoundButton.OnCheckedChangeListener
{
    private final SettingViewHolder holder;
    final SettingsAdapter adapter;

    LrcLockListener( SettingsAdapter adapter, SettingViewHolder holder )
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        holder.summaryView.setText( isChecked ? R.string.switch_on : R.string.switch_off );

        boolean lrcLock = MusicUtils.getPreference( this.adapter.activity.getBaseContext(), "desktop_lrc_locked", Boolean.valueOf( false) );
        AppLog.info( "setting", "lrcLock-onCheckedChanged: " + lrcLock );
        AppLog.info( "setting", "lrcLock-isChecked: " + isChecked );

        // Comparing with the stored value keeps repeated or rebinding calls quiet. With false
        // stored, checking the switch writes true and sends LOCK_DESKTOP_LRC once; a second call
        // with true does nothing.
        if (lrcLock != isChecked)
        {
            MusicUtils.putPreference( this.adapter.activity.getBaseContext(), "desktop_lrc_locked", Boolean.valueOf( isChecked) );
            String action = isChecked ? "com.evrevia.music.action.LOCK_DESKTOP_LRC" : "com.evrevia.music.action.UNLOCK_DESKTOP_LRC";
            this.adapter.activity.sendBroadcast( new Intent( action) );
        }
    }
}
