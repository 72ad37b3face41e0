/*
 * Click handler that opens PlaylistAddMusicActivity for the activity's current playlist. It passes
 * the playlist id and name as extras and starts the activity for a result with request code 2,
 * which the playlist activity's result handling has to match.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

final class PlaylistAddClickListener implements android.view.View.OnClickListener {
    final PlaylistOpenActivity activity;


    PlaylistAddClickListener(PlaylistOpenActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PlaylistAddMusicActivity.class);
        intent.putExtra("playlist_id", activity.playlistId);
        intent.putExtra("playlist_name", activity.playlistName);
        activity.startActivityForResult(intent, 2);
    }

}
