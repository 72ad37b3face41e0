/*
 * Runs on the task's handler when the strategy request cannot reach the server. It dismisses the
 * shared wait dialog and shows the network message in the shared toast, which it creates from the
 * task's context on first use.
 */
package com.evrevia.music.download;

import android.widget.Toast;

import com.evrevia.music.R;
import com.evrevia.music.util.DownloadUtil;

final class ShowNetErrorToast implements Runnable {
    final StrategyCallback callback;

    ShowNetErrorToast(StrategyCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
        if (DownloadBusiness.toast == null)
        	DownloadBusiness.toast = Toast.makeText(callback.task.context, "", Toast.LENGTH_SHORT);
        DownloadBusiness.toast.setText(R.string.network_is_not_connected);
        DownloadBusiness.toast.show();
    }
}
