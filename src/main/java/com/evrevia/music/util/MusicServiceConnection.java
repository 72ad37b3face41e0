/*
 * Stores the playback service interface in MusicUtils.playbackService and forwards connection
 * events to an optional delegate. On connect the field is set and the state refreshed before the
 * delegate runs. On disconnect the delegate runs first, while the field still holds the old
 * interface, and the field is cleared afterwards.
 */
package com.evrevia.music.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrevia.music.MediaPlaybackServiceStub;

final class MusicServiceConnection implements ServiceConnection {
    ServiceConnection delegate;

    MusicServiceConnection(ServiceConnection delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onServiceConnected(ComponentName classname, IBinder obj) {
        MusicUtils.playbackService = MediaPlaybackServiceStub.asInterface(obj);
        MusicUtils.refreshPlaybackState();

        if (delegate != null) {
            delegate.onServiceConnected(classname, obj);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName classname) {
        if (delegate != null) {
            delegate.onServiceDisconnected(classname);
        }
        MusicUtils.playbackService = null;
    }
}
