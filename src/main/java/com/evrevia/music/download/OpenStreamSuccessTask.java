/*
 * Runs after the stream package opens: it dismisses the dialog, confirms with a toast, and
 * continues the download. Full-song service starts the intent held by the listener. Ring service
 * records the song if it is already downloaded, then asks again for a download URL using an
 * incremented shared request counter.
 */
package com.evrevia.music.download;

import android.widget.Toast;

import com.evrevia.music.R;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;

final class OpenStreamSuccessTask extends CallbackTask {
	final
	OpenStreamPackageListener listener;

	OpenStreamSuccessTask(final OpenStreamPackageListener packageListener, final ParseCallback response) {
		super(response);
		this.listener = packageListener;
	}

	@Override
	public final void handleResult(final ParseCallback response) {
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		Toast.makeText(this.listener.business.context, R.string.open_stream_success, Toast.LENGTH_LONG).show();

		// serviceType 0 is the full-song path; its intent was given when the listener was built.
		if (this.listener.business.serviceType == 0) {
			AppLog.debugTagged("isOpenStreamPackage", "全曲下载");
			this.listener.business.context.startActivity(this.listener.intent);
		} else {
			AppLog.debugTagged("isOpenStreamPackage", "振铃下载");
			// The song is recorded as a downloaded ring only when the type-1 check finds it
			// already downloaded.
			if (DownloadUtil.isDownloaded(this.listener.business.context, this.listener.business.songInfo.musicId, 1)) {
				MusicUtils.recordDownloadedSong(this.listener.business.songInfo.musicName, this.listener.business.songInfo.musicId, this.listener.business.context, DownloadUtil.TYPE_RING);
			}

			// The shared counter is raised before each new request and its new value is passed
			// with it; for example, a counter of 2 becomes 3 and 3 is sent.
			DownloadBusiness.urlRequestCount = DownloadBusiness.urlRequestCount + 1;
			DownloadBusiness.requestDownloadUrl(this.listener.business, DownloadBusiness.urlRequestCount);
		}
	}
}
