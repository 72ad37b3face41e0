/*
 * Handles a choice in the song options dialog with the same network and sDialogMode checks as the
 * download dialog. After that, index 0 calls the fragment's shareSong with this song, index 1
 * calls downloadSong, and index 2 calls previewAt on mCurrentIndex.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.devicenet.NetWorkHelper;

/**
 * 歌曲操作对话框的点击事件
 */
final class SongOptionsClickListener implements DialogInterface.OnClickListener {
    final BaseMusicFragment fragment;
    private final SongInfo song;

    SongOptionsClickListener(BaseMusicFragment fragment, SongInfo song) {
        this.fragment = fragment;
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!NetWorkHelper.hasAvailableNetwork(fragment.mContext)) { //网络不可用
            fragment.showTipAsync(R.string.network_unavailable);
            dialog.dismiss();
            return;
        }
        
        // This check runs before the switch, so an sDialogMode of 0, 1 or 2 takes priority over
        // that case.
        if (which == BaseMusicFragment.sDialogMode) {
            fragment.shareCurrentSong();
            dialog.dismiss();
            return;
        }

        switch (which) {
        case 0:
            LogUtil.logError("BaseMusicFragment", "下载全曲.....");
            fragment.shareSong(song, BaseMusicFragment.getCarrierTag(), BaseMusicFragment.getSourceTag(),
                    PanelSource.OTHER);
            dialog.dismiss();
            break;
        // 下载
        case 1:
            LogUtil.logError("BaseMusicFragment", "下载振铃.....");
            fragment.downloadSong(song, BaseMusicFragment.getCarrierTag(), BaseMusicFragment.getSourceTag(), PanelSource.OTHER);
            dialog.dismiss();
            break;
        case 2:
            // 订购
            LogUtil.logError("BaseMusicFragment", "订购彩铃.....");
            // Index 2 leaves the dialog open and uses mCurrentIndex rather than the song given to
            // this listener.
            fragment.previewAt(fragment.mCurrentIndex);
            break;
        }
    }
}
