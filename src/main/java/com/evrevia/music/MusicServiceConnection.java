/*
 * Binds the fragment to the playback service. On connect it stores the service interface in
 * mMusicService and registers mPlayStateReceiver for the songinfo_prepared action. On disconnect
 * it only clears mMusicService.
 */
package com.evrevia.music;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MusicServiceConnection implements ServiceConnection {
    final BaseMusicFragment fragment;

    MusicServiceConnection(BaseMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.mMusicService = MediaPlaybackServiceStub.asInterface(service);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrevia.music.ACTION.songinfo_prepared");
        fragment.mContext.registerReceiver(fragment.mPlayStateReceiver, new IntentFilter(filter));

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.mMusicService = null;
    }
};
