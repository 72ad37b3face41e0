/*
 * Runnable that caches the given song through MusicUtils and then asks TrialApi for its
 * trial-listen URL. It passes the fragment's mLoadCallback and request type 268435456, the same
 * type MusicRequestCallback and MusicHandler treat as the play-URL request.
 */
package com.evrevia.music;

import android.content.Context;

import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

final class FetchSongUrlTask implements Runnable {
    private final SongInfo song;
    final BaseMusicFragment fragment;

    FetchSongUrlTask(BaseMusicFragment fragment, SongInfo song) {
        this.fragment = fragment;
        this.song = song;
    }

    @Override
    public void run() {
        LogUtil.logDebugTagged("BaseMusicFragment", "获取试听地址", "id= " + song.musicId);
        MusicUtils.cacheSongInfo(new WeakReference<Context>(fragment.mContext), song);
        TrialApi.getTrialListenUrl(fragment.mContext, 268435456, fragment.mLoadCallback, song.musicId,
                0, 1, 20);
    }
}
