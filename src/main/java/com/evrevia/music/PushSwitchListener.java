/*
 * Applies the push auto-fetch switch. It stores the new setting through PushListService, updates
 * the row's on/off text, and starts or stops PushListService. It then tells SettingActivity's
 * handler about the change.
 */
package com.evrevia.music;

import android.content.Intent;
import android.os.Message;
import android.widget.CompoundButton;

import com.evrevia.music.util.AppLog;

final class PushSwitchListener
    implements CompoundButton.OnCheckedChangeListener
{
    private final SettingViewHolder holder;
    final PushSettingAdapter adapter;

    PushSwitchListener( PushSettingAdapter adapter, SettingViewHolder holder )
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onCheckedChanged( CompoundButton paramCompoundButton, boolean paramBoolean )
    {
        Intent localIntent;
        if (paramBoolean)
        {
            PushListService.setAutoGetInfo( this.adapter.context, true );
            this.holder.summaryView.setText( R.string.switch_on );
            localIntent = new Intent( this.adapter.context, PushListService.class );
            this.adapter.context.startService( localIntent );
            AppLog.verboseTagged( "setting", "open" );
        }
        else
        {
            PushListService.setAutoGetInfo( this.adapter.context, false );
            this.holder.summaryView.setText( R.string.switch_off );
            localIntent = new Intent( this.adapter.context, PushListService.class );
            this.adapter.context.stopService( localIntent );
            AppLog.verboseTagged( "setting", "close" );
        }
        // Any what but 0 (version check finished) is a switch change for SettingHandler.
        Message localMessage = adapter.activity.handler.obtainMessage();
        // A what of 1 with a Boolean obj reaches SettingHandler's default branch, which sets the
        // switch text from that Boolean and redraws upAdapter. For example, turning the switch off
        // sends false and shows the off text.
        localMessage.what = 1;
        localMessage.obj = Boolean.valueOf( paramBoolean );
        adapter.activity.handler.sendMessage( localMessage );
    }
}
