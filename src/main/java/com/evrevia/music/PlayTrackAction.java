/*
 * Deferred action that plays the track at a fixed list position once a floating player finishes.
 * It first checks that the track's file exists and, if not, reports the missing file to the
 * activity instead of playing.
 */
package com.evrevia.music;

import android.content.Intent;
import android.text.TextUtils;

import com.evrevia.music.util.MusicUtils;

import java.io.File;

final class PlayTrackAction implements FloatingPlayerListener {
	final TrackBrowserActivity activity;

    private final int position;

    PlayTrackAction(TrackBrowserActivity activity, int whitch) {
        this.activity = activity;
        position = whitch;
    }

    public final void onFinished() {
        activity.trackCursor.moveToPosition(position);
        Long l = Long.valueOf(activity.trackCursor.getLong(activity.trackCursor.getColumnIndexOrThrow("_id")));

        String path;
        boolean noFile;
        // Any failure while reading the path, such as a missing column, counts as a missing file
        // rather than escaping.
        try {
        	path = activity.trackCursor.getString(activity.trackCursor.getColumnIndex("_data"));
		    if (TextUtils.isEmpty(path)) {
		    	noFile = true;
		    } else {
			    File file = new File(path);
			    noFile = (!file.exists() || file.isDirectory()) ? true : false;
			}
       } catch (Exception e) {
    	   LogUtil.logDebugTagged("TrackBrowserActivity", "file not exists", e);
    	   noFile = true;
       }
       
       if (noFile) {
        	activity.onFileMissing();
        } else if (l.longValue() > -1L) {
            MusicUtils.playAudioId(activity.getBaseContext(), l.longValue());
            activity.sendBroadcast((new Intent()).setAction("com.evrevia.music.playstatechanged"));
        }
    }
    
}
