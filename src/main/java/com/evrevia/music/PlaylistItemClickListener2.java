/*
 * Row-click handler for an opened playlist. It looks up the tapped song in the activity's adapter
 * and plays it by its media id when its path names an existing file that is not a directory;
 * otherwise it asks the activity to report the missing file.
 */
package com.evrevia.music;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evrevia.music.util.MusicUtils;

import java.io.File;

final class PlaylistItemClickListener2 implements AdapterView.OnItemClickListener {
    final PlaylistOpenActivity activity;


    PlaylistItemClickListener2(PlaylistOpenActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        String s;
        boolean flag;
        // Position i indexes the adapter's items list directly, so that list must match what the
        // AdapterView is showing.
        s = ((PlaylistSong) activity.songAdapter.items.get(i)).path;
        if (!TextUtils.isEmpty(s)) {
            File file = new File(s);
            if (file.exists() && !file.isDirectory()) {
                flag = false;
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        if (flag) {
            PlaylistOpenActivity.showMissingFile(activity);
            return;
        }
        MusicUtils.playAudioId(activity, ((PlaylistSong) activity.songAdapter.items.get(i)).musicId);
    }

}
