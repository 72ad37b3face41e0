/*
 * Runnable that DownloadCallback posts when a request fails outright. It closes the progress
 * dialog, re-enables both strategy buttons and shows a no-connection toast. The toast is made once
 * and kept on the strategy, so repeated failures reuse it through setText instead of stacking new
 * toasts.
 */
package com.evrevia.music;

import android.widget.Toast;

import com.evrevia.music.util.DownloadUtil;

final class NoNetworkToastTask implements Runnable {
    final DownloadCallback callback;

    NoNetworkToastTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        DownloadUtil.dismissProgressDialog(callback.strategy.progressDialog);
        SelectDownLoadStrategy.enableButton(callback.strategy.strategyOneBtn);
        SelectDownLoadStrategy.enableButton(callback.strategy.strategyTwoBtn);
        if (callback.strategy.toast == null)  {
            callback.strategy.toast = Toast.makeText(callback.strategy.context, "", Toast.LENGTH_SHORT);
        }
        callback.strategy.toast.setText(R.string.network_is_not_connected);
        callback.strategy.toast.show();
    }
}
