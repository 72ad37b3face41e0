/*
 * Posted when opening the stream package returns an error. It dismisses the progress dialog and
 * shows a long failure toast in the requesting DownloadRequest's context. The response it is given
 * is kept by CallbackTask but not read here.
 */
package com.evrevia.music.download;

import android.widget.Toast;

import com.evrevia.music.R;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.DownloadUtil;

final class OpenStreamFailTask extends CallbackTask {
	final
	OpenStreamPackageListener listener;

	OpenStreamFailTask(final OpenStreamPackageListener packageListener, final ParseCallback response) {
		super(response);
		this.listener = packageListener;
	}

	@Override
	public final void handleResult(final ParseCallback response) {
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		// The context comes from the listener's own request, not from the shared current task.
		Toast.makeText(this.listener.business.context, R.string.is_failed, Toast.LENGTH_LONG).show();
	}
}
