/*
 * Builds the rows of SettingActivity's push-setting list, listMode of them, each from
 * music_settings_item2. Each row's switch is checked when PushListService auto-fetch is on, and a
 * PushSwitchListener is attached to it. When AppLocal.shareScene is true, row 0 is replaced by the
 * music_setting_fx_item layout; other rows are filled by SettingActivity.bindAutoPushItem.
 */
package com.evrevia.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevia.music.view.EvreviaSwitchView;

final class PushSettingAdapter extends BaseAdapter
{
    Context context;
    final SettingActivity activity;

    public PushSettingAdapter( SettingActivity activity, Context context )
    {
        this.activity = activity;
        this.context = context;
    }

    public int getCount()
    {
        return SettingActivity.listMode;
    }

    public Object getItem( int paramInt )
    {
        return Integer.valueOf( paramInt );
    }

    public long getItemId( int paramInt )
    {
        return paramInt;
    }

    @Override
    public int getItemViewType( int position )
    {
        // Each position is its own view type. This is valid because positions stay below listMode,
        // which is also the type count, so the list never offers one row's view to another
        // position.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        SettingViewHolder holder = new SettingViewHolder(this.activity);
        // convertView is ignored and a new row is inflated on every call, so the switch state and
        // listener are set up fresh each time.
        convertView = this.activity.inflater.inflate( R.layout.music_settings_item2, parent, false );
        holder.titleView = ((TextView) convertView.findViewById( R.id.setting_item2 ));
        holder.switchView = ((EvreviaSwitchView) convertView.findViewById( R.id.slipswitch ));
        holder.summaryView = ((TextView) convertView.findViewById( R.id.swtich_text ));
        if (PushListService.isAutoGetInfoEnabled( this.context ))
        {
            holder.switchView.setChecked( true );
        }
        holder.switchView.setOnCheckedChangeListener( new PushSwitchListener( this, holder ) );
        holder.container = convertView;
        convertView.setTag( holder );

        if (AppLocal.shareScene)
        {
            if (position == 0)
            {
                convertView = this.activity.inflater.inflate( R.layout.music_setting_fx_item, parent, false );
                convertView.setTag( "music_setting_music_fx" );
            }
            else
            {
                SettingActivity.bindAutoPushItem( this.activity, holder );
            }

        }
        else
        {
            SettingActivity.bindAutoPushItem( this.activity, holder );
        }

        return convertView;
    }

    public int getViewTypeCount()
    {
        return SettingActivity.listMode;
    }
}
