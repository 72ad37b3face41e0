/*
 * Reacts to the desktop-lyric visibility switch by updating the row's on/off text. When the new
 * state differs from the stored desktop_lrc_visible value, it saves the new state and broadcasts a
 * show or hide action.
 */
package com.evrevia.music;

import android.content.Intent;
import android.widget.CompoundButton;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class LrcVisibleListener
    implements CompoundButton.OnCheckedChangeListener
{
    private final SettingViewHolder holder;
    final SettingsAdapter adapter;

    LrcVisibleListener( SettingsAdapter adapter, SettingViewHolder holder )
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        holder.summaryView.setText( isChecked ? R.string.switch_on : R.string.switch_off );

        boolean lrcOn = MusicUtils.getPreference( this.adapter.activity.getBaseContext(), "desktop_lrc_visible", Boolean.valueOf( false) );
        AppLog.info( "setting", "lrcOn-onCheckedChanged: " + lrcOn );
        AppLog.info( "setting", "lrcOn-isChecked: " + isChecked );

        // Only a real change writes and broadcasts, so a setChecked with the value already stored
        // sends nothing. For example, with true stored, unchecking writes false and sends
        // HIDE_DESKTOP_LRC.
        if (lrcOn != isChecked)
        {
            MusicUtils.putPreference( this.adapter.activity.getBaseContext(), "desktop_lrc_visible", Boolean.valueOf( isChecked) );
            String action = isChecked ? "com.evrevia.music.action.SHOW_DESKTOP_LRC" : "com.evrevia.music.action.HIDE_DESKTOP_LRC";
            this.adapter.activity.sendBroadcast( new Intent( action) );
        }
    }
}
