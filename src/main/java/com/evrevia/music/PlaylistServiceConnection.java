/*
 * Service connection for the playlist activity. On connect it wraps the binder as the playback
 * service interface and registers the activity's receiver for the metachanged broadcast; on
 * disconnect it clears the service reference.
 */
package com.evrevia.music;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaylistServiceConnection implements ServiceConnection {
    final PlaylistOpenActivity activity;


    PlaylistServiceConnection(PlaylistOpenActivity activity) {
        this.activity = activity;
    }


    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.musicService = MediaPlaybackServiceStub.asInterface(ibinder);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.evrevia.music.metachanged");
        activity.registerReceiver(activity.receiver, new IntentFilter(intentfilter));
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        // Only the service field is reset; the receiver registration is left as it is.
        activity.musicService = null;
    }

}
