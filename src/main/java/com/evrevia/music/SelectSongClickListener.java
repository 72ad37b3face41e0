/*
 * Handles the confirm and cancel buttons of SelectSongActivity. The preview player is released
 * first on any click; then confirm returns the chosen song, and cancel finishes with no data.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

final class SelectSongClickListener implements View.OnClickListener
{
    final SelectSongActivity activity;

    SelectSongClickListener( SelectSongActivity activity )
    {
        this.activity = activity;
    }

    public final void onClick( View v )
    {
        this.activity.releasePlayer();

        switch (v.getId())
        {
            case R.id.select_track_btn_confirm:
                SelectSongActivity.returnSelectedSong( this.activity );
                break;

            case R.id.select_track_btn_cancel:
                Intent intent = this.activity.getIntent( );
                intent.setData( null);
                // Result code 0 is RESULT_CANCELED, sent with the launching intent after its data
                // is cleared.
                this.activity.setResult( 0, intent );
                this.activity.finish();
                break;
        }
    }
}
