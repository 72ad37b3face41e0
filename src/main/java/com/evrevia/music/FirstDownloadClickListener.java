/*
 * Click handler for the first download button. With no network it only shows a toast. Otherwise it
 * refreshes the downloading flag from the shared DownloadingFragment.itemMap. It then warns about
 * a running or finished download, or disables the button and starts a download with index 0.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.Toast;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.util.DownloadUtil;

final class FirstDownloadClickListener implements View.OnClickListener{
    final SelectDownLoadStrategy strategy;

    FirstDownloadClickListener(SelectDownLoadStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onClick(View view) {
        if (!NetWorkHelper.hasAvailableNetwork(strategy.context)) {
            Toast.makeText(strategy.context, strategy.context.getResources().getString(R.string.network_unavailable),
                    0).show();
        } else {
            DownloadInfo info = null;
            // The key is the song id followed by 0; for example, id "123" gives "1230". When no
            // entry exists, strategy.downloading keeps its previous value.
            info = (DownloadInfo) DownloadingFragment.itemMap.get(
                    (new StringBuilder()).append(strategy.songId).append(0).toString());
            if (info != null) {
                // Only status "status_start" counts as downloading; any other status clears the
                // flag.
                strategy.downloading = "status_start".equals(info.getStatus());
            }
            if (!strategy.downloading) {
                if (DownloadUtil.isDownloaded(strategy.context, strategy.songId, 0)) {
                    SelectDownLoadStrategy.showDownloadedRepeatDialog(strategy, strategy.strategyOneBtn, 0);
                } else {
                    SelectDownLoadStrategy.disableButton(strategy.strategyOneBtn);
                    SelectDownLoadStrategy.startDownload(strategy, strategy.strategyOneBtn, 0);
                }
            } else {
                SelectDownLoadStrategy.showDownloadingRepeatDialog(strategy, strategy.strategyOneBtn, 0);
            }
        }
    }
}
