/*
 * Mirrors the player's state on a MusicPlayingIndicator whenever its broadcast arrives. It asks
 * MusicUtils.isPlaying rather than reading the intent, and sets state 2 while playing and 1
 * otherwise.
 */
package com.evrevia.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.MusicUtils;

/**
 * 音乐播放器播放状态改变广播接收器
 */
final class PlayStateReceiver extends BroadcastReceiver {
    final MusicPlayingIndicator indicator;

    /**
     * @param indicator - {@link MusicPlayingIndicator} 实例
     */
    private PlayStateReceiver(final MusicPlayingIndicator indicator) {
        this.indicator = indicator;
    }

    PlayStateReceiver(final MusicPlayingIndicator indicator, final byte separator) {
        this(indicator);
    }

    /**
     * Any intent triggers the check, whatever its action.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // 更新播放状态指示器
        if (MusicUtils.isPlaying()) {
            this.indicator.setPlayState(2);
        } else {
            this.indicator.setPlayState(1);
        }
    }
}
