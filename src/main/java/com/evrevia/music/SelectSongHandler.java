/*
 * Dispatches SelectSongActivity's list messages: 17 shows the empty state, 16 installs a new song
 * list and redraws the adapter, and 18 shows the loading view.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class SelectSongHandler extends Handler
{
    final SelectSongActivity activity;

    SelectSongHandler( SelectSongActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage( Message msg )
    {

        switch (msg.what)
        {
            // no songs found
            case 17:
                this.activity.showNoData();
                break;

            // song list loaded or selection changed
            case 16:
                // A message 16 without a list leaves the current songs and view untouched. Among
                // the shown code, this is the only place that replaces the songs list.
                if (msg.obj == null)
                {
                    return;
                }
                this.activity.songs = (ArrayList) msg.obj;
                this.activity.adapter.notifyDataSetChanged();
                break;

            case 18:
                SelectSongActivity.showLoading( this.activity );
                break;
        }
    }
}
