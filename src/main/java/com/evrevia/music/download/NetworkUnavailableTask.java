/*
 * Tells the user that the network is not connected, using a single toast held on DownloadBusiness.
 * It is not a CallbackTask, so it dismisses the progress dialog itself.
 */
package com.evrevia.music.download;

import android.widget.Toast;

import com.evrevia.music.R;
import com.evrevia.music.util.DownloadUtil;

final class NetworkUnavailableTask implements Runnable {
	final
	OpenStreamPackageListener listener;

	NetworkUnavailableTask(final OpenStreamPackageListener packageListener) {
		this.listener = packageListener;
	}

	@Override
	public final void run() {
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		// The toast is created once, with empty text, from the current task's context; later runs
		// only replace its text, so repeated failures reuse the same Toast object.
		if (DownloadBusiness.toast == null) {
			DownloadBusiness.toast = Toast.makeText(DownloadBusiness.currentTask.context, "", Toast.LENGTH_SHORT);
		}

		DownloadBusiness.toast.setText(R.string.network_is_not_connected);
		DownloadBusiness.toast.show();
	}
}
