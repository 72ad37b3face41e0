/*
 * Counterpart of ShowNetErrorToast for a download-URL request that cannot reach the server. It
 * reaches the context through DownloadUrlCallback, and the shared toast is created once, with its
 * text reset before each show.
 */
package com.evrevia.music.download;

import android.widget.Toast;

import com.evrevia.music.R;
import com.evrevia.music.util.DownloadUtil;

final class ShowUrlNetErrorToast implements Runnable {
	final DownloadUrlCallback listener;

	ShowUrlNetErrorToast(DownloadUrlCallback listener) {
		this.listener = listener;
	}

	public final void run() {
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		if (DownloadBusiness.toast == null)
			DownloadBusiness.toast = Toast.makeText(listener.task.context, "",
					Toast.LENGTH_SHORT);
		DownloadBusiness.toast.setText(R.string.network_is_not_connected);
		DownloadBusiness.toast.show();
	}
}
