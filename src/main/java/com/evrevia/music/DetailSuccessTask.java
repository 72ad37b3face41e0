/*
 * Posted runnable for a successful song detail request that writes the song's toneValidity into
 * the song_date view and shows the album picture in artistImage, matching what CrbtResultHandler
 * does for what 1.
 */
package com.evrevia.music;

import android.widget.TextView;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;

final class DetailSuccessTask extends ActivityTask {
    final CrbtDetailCallback callback;

    DetailSuccessTask(CrbtDetailCallback callback,
            CRBTWithoutAssociatorActivity activity, ParseCallback result) {
        super(activity, result);
        this.callback = callback;
    }

    @Override
    public final void handleResult(ParseCallback result) {
        // The cast assumes the detail request parses into SongInfo; any other result type throws
        // ClassCastException.
        SongInfo info = (SongInfo) result;
        LogUtil.logDebugTagged(CRBTWithoutAssociatorActivity.TAG, "info = "
                + info, new Object[] {});
        this.callback.activity.infoView = (TextView) this.callback.activity
                .findViewById(R.id.song_date);
        this.callback.activity.infoView.setText(info.toneValidity);
        this.callback.activity.ringHelper.display(info.albumPicDir,
                this.callback.activity.artistImage);
    }
}
