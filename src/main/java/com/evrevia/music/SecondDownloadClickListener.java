/*
 * Click handler for the second download button, following the same steps as the first. Without
 * network it only shows a toast. Otherwise it reads the item from DownloadingFragment.itemMap to
 * update strategy.downloading, then shows the downloading or downloaded dialog, or disables the
 * second button and starts a download with index 1.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.Toast;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.util.DownloadUtil;

final class SecondDownloadClickListener implements View.OnClickListener {
    final SelectDownLoadStrategy strategy;

    SecondDownloadClickListener(SelectDownLoadStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onClick(View view) {
        if (!NetWorkHelper.hasAvailableNetwork(strategy.context)) {
            Toast.makeText(strategy.context, strategy.context.getResources().getString(R.string.network_unavailable),
                    0).show();
        } else {
            DownloadInfo info = null;
            info = (DownloadInfo) DownloadingFragment.itemMap.get(
                    (new StringBuilder()).append(strategy.songId).append(0).toString());
            if (info != null) {
                // Only status "status_start" counts as downloading; any other status clears the
                // flag.
                strategy.downloading = "status_start".equals(info.getStatus());
            }
            // A running download is checked before the downloaded check, so it takes precedence.
            if (!strategy.downloading) {
                if (DownloadUtil.isDownloaded(strategy.context, strategy.songId, 0)) {
                    SelectDownLoadStrategy.showDownloadedRepeatDialog(strategy, strategy.strategyTwoBtn, 1);
                } else {
                    SelectDownLoadStrategy.disableButton(strategy.strategyTwoBtn);
                    SelectDownLoadStrategy.startDownload(strategy, strategy.strategyTwoBtn, 1);
                }
            } else {
                SelectDownLoadStrategy.showDownloadingRepeatDialog(strategy, strategy.strategyTwoBtn, 1);
            }
        }
    }
}
