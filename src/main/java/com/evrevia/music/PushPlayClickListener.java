/*
 * Plays the pushed song on click, unless the playback service is already playing it. The check
 * compares the song's music id with the value the service returns from getLyrics. On a match, a
 * "now playing" toast is shown and nothing is requested.
 */
package com.evrevia.music;

import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

//建议播放的歌名
final class PushPlayClickListener implements View.OnClickListener {
//	@formatter:off
    PushPlayClickListener(final ShowPushInfoActivity activity) {
        this.activity = activity;
    }
//   @formatter:on
    public final void onClick(final View view) {
        try {
            // Only checked when song info has been loaded and the service reports playback;
            // otherwise the request goes ahead directly.
            if (activity.songInfo != null && MusicUtils.playbackService.isPlaying()) {
                if (activity.songInfo.musicId.equals(MusicUtils.playbackService.getLyrics())) {
                    Toast.makeText(activity.getApplicationContext(), R.string.push_now_playing, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    AppLog.verboseTagged("PushList",
                            (new StringBuilder()).append("service:").append(MusicUtils.playbackService.getLyrics())
                                    .append(",audio:").append(MusicUtils.getAudioPath()).append(",info:")
                                    .append(activity.songInfo.musicId).toString());
                }
            }
        } catch (final RemoteException localRemoteException) {
            // A failed remote call is only logged, and the click still goes on to request the
            // song.
            localRemoteException.printStackTrace();
        }
        // Request code 1 is the code PushInfoCallback treats as a stream URL list reply.
        TrialApi.getTrialListenUrl(activity.context, 1,
                activity.listener, activity.pushInfo.songId, 0, 1, 10);
    }

    final ShowPushInfoActivity activity;
}
