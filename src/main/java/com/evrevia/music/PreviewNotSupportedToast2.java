/*
 * Shows the activity's shared toast with the preview-not-supported message. The toast is created
 * on first use, and later runs reuse the same Toast and only reset its text.
 */
package com.evrevia.music;

import android.widget.Toast;

final class PreviewNotSupportedToast2
    implements Runnable
{
    private final int messageResId;
    final SelectSongActivity activity;

    PreviewNotSupportedToast2( SelectSongActivity activity )
    {
        this.activity = activity;
        messageResId = R.string.song_preview_not_support;
    }

    @Override
    public void run()
    {
        if (this.activity.toast == null)
        {
            this.activity.toast = Toast.makeText( this.activity.getBaseContext(), "", Toast.LENGTH_SHORT );
        }
        this.activity.toast.setText( messageResId);
        this.activity.toast.show();
    }
}
