/*
 * Supplies the two rows of the desktop-lyric settings list: row 0 toggles lyric visibility and row
 * 1 toggles the lyric lock. Each bind reads the matching preference, shows it as on/off text and
 * switch state, and installs a listener that writes changes back and broadcasts them.
 */
package com.evrevia.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.EvreviaSwitchView;

final class SettingsAdapter extends BaseAdapter
{
    final SettingActivity activity;

    public SettingsAdapter( SettingActivity activity )
    {
        this.activity = activity;
    }

    public final int getCount()
    {
        // getView fills only positions 0 and 1, so this count and the switch below must change
        // together.
        return 2;
    }

    public final Object getItem( int position )
    {
        return Integer.valueOf( position);
    }

    public final long getItemId( int position )
    {
        return position;
    }

    public final View getView( int position, View convertView, ViewGroup parent )
    {
        SettingViewHolder entry;
        boolean lrcOn;

        // Rows are recycled through the holder kept in the view tag, so a view built for one
        // position may be rebound to the other; the switch below sets every field again on each
        // bind.
        if (convertView == null)
        {
            convertView = this.activity.inflater.inflate( R.layout.music_settings_item2, parent, false );
            entry = new SettingViewHolder(this.activity);
            entry.titleView = ((TextView) convertView.findViewById( R.id.setting_item2 ));
            entry.switchView = ((EvreviaSwitchView) convertView.findViewById( R.id.slipswitch ));
            entry.summaryView = ((TextView) convertView.findViewById( R.id.swtich_text ));
            convertView.setTag( entry );
        }
        else
        {
            entry = (SettingViewHolder) convertView.getTag();
        }

        switch (position)
        {
            case 0:
                entry.titleView.setText( R.string.desktop_lyric_visibility );
                entry.switchView.setVisibility( View.VISIBLE );
                entry.summaryView.setVisibility( View.VISIBLE );

                lrcOn = MusicUtils.getPreference( this.activity.getBaseContext(), "desktop_lrc_visible", Boolean.valueOf( false) );
                AppLog.info( "setting", "lrcOn-adapter: " + lrcOn );
                entry.summaryView.setText( lrcOn ? R.string.switch_on : R.string.switch_off );

                // The listener is attached before setChecked. Because it compares against the
                // stored preference, any callback from syncing the switch to that same value
                // writes nothing and sends no broadcast.
                entry.switchView.setOnCheckedChangeListener( new LrcVisibleListener( this, entry) );
                entry.switchView.setChecked( lrcOn );
                break;

            case 1:
                entry.titleView.setText( R.string.desktop_lyric_lock_state );
                entry.switchView.setVisibility( View.VISIBLE );
                entry.summaryView.setVisibility( View.VISIBLE );

                boolean lrcLock = MusicUtils.getPreference( this.activity.getBaseContext(), "desktop_lrc_locked", Boolean.valueOf( false) );
                AppLog.info( "setting", "lrcLock-adapter: " + lrcLock );
                entry.summaryView.setText( lrcLock ? R.string.switch_on : R.string.switch_off );

                // Same order as row 0, but using desktop_lrc_locked: with true stored, the text
                // reads on and the switch is checked to match.
                entry.switchView.setOnCheckedChangeListener( new LrcLockListener( this, entry) );
                entry.switchView.setChecked( lrcLock );
                break;
        }
        return convertView;
    }
}
