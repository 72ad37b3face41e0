/*
 * Handles a choice in a song action dialog. With no network it shows a tip and closes the dialog.
 * If the index equals the fragment's static sDialogMode, it shares the current song. Otherwise
 * index 0 starts a full-song download and index 1 a ringtone download through DownloadBusiness,
 * each tagged with the fragment's carrier tag, source tag and the OTHER panel source.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.os.Handler;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.download.DownloadBusiness;

final class DownloadChoiceListener implements DialogInterface.OnClickListener {
    final BaseMusicFragment fragment;
    private final SongInfo song;

    DownloadChoiceListener(BaseMusicFragment fragment, SongInfo song) {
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
        
        // This check runs before the switch, so when sDialogMode is 0 or 1 sharing wins over the
        // matching download case.
        if (which == BaseMusicFragment.sDialogMode) {
            fragment.shareCurrentSong();
            dialog.dismiss();
            return;
        }

        // Any other index matches no case, so the dialog stays open.
        switch (which) {

        // 下载全曲
        case 0:
            LogUtil.logError("BaseMusicFragment", "下载全曲.....");
            Handler uiHandler = fragment.mUiHandler;
            DownloadBusiness.downloadFullSong(fragment.mContext, song, BaseMusicFragment.getCarrierTag(),
                    BaseMusicFragment.getSourceTag(), PanelSource.OTHER.name());
            dialog.dismiss();
            break;

        // 下载振铃
        case 1:
            LogUtil.logError("BaseMusicFragment", "下载振铃.....");
            DownloadBusiness.downloadRingtone(fragment.mContext, song, BaseMusicFragment.getCarrierTag(),
                    BaseMusicFragment.getSourceTag(), PanelSource.OTHER.name(), true);
            dialog.dismiss();
            break;
        }
    }
}
