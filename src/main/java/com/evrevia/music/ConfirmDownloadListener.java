/*
 * Confirm-button handler that shows a wait dialog and asks RingApi for a download URL under
 * request code 65536, using the strategy's requestCallback. DownloadStrategyHandler sends a
 * success with arg1 65536 to startDubiDownload.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.code.api.RingApi;
import com.evrevia.music.util.DownloadUtil;

final class ConfirmDownloadListener implements android.content.DialogInterface.OnClickListener {
    final SelectDownLoadStrategy strategy;
    private final String songId;
    private final String songName;

    ConfirmDownloadListener(SelectDownLoadStrategy strategy, String songId, String songName) {
        this.strategy = strategy;
        this.songId = songId;
        this.songName = songName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The dialog is stored on the strategy so that the handler can dismiss it when a reply
        // message arrives.
        strategy.progressDialog = DownloadUtil.showWaitDialog(strategy.context);
        RingApi.getDownloadUrl(strategy.context, 65536, strategy.requestCallback, strategy.songId, this.songId,
                this.songName, String.valueOf(1), 0);
    }
}
