/*
 * Runs the apk download off the main thread and reports to the owning UpdateService. The download
 * notification is shown first. doInBackground then fetches the url in args[0] into the path in
 * args[1], trying again after a non-200 reply or an exception until retryCount attempts are used
 * or the task is cancelled. Progress and the outcome go back as messages on service.handler: 4
 * with a percent, or 3 on failure. On success the innerVersion preference is stored and the file
 * is passed to installApk.
 */
package com.evrevia.music;

import android.os.AsyncTask;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Downloads the new version's apk (url, save path) with a progress notification, retrying a broken
 * download up to the service's retryCount times, then hands the file to the installer.
 */
final class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
	final UpdateService service;
	private String savePath;

	ApkDownloadTask(UpdateService service, byte marker) {
		this.service = service;
	}

	@Override
	protected void onPreExecute() {
		UpdateService.showDownloadNotification(service);
	}

	@Override
	protected Boolean doInBackground(String... args) {
		savePath = args[1];
		// A retryCount of zero or less means no attempt at all, and the task ends with false.
		for (int attempt = 0; attempt < service.retryCount && !isCancelled(); attempt++) {
			try {
				HttpClient client = UpdateService.createHttpClient();
				HttpResponse response = client.execute(new HttpGet(args[0]));
				if (response.getStatusLine().getStatusCode() != 200) {
					continue;
				}
				HttpEntity entity = response.getEntity();
				long total = entity.getContentLength();
				InputStream in = entity.getContent();
				FileOutputStream out = new FileOutputStream(savePath);
				byte[] buffer = new byte[8192];
				long done = 0;
				int read;
				while ((read = in.read(buffer)) != -1 && !isCancelled()) {
					out.write(buffer, 0, read);
					done += read;
					// getContentLength is negative when the length is unknown, so no percent is
					// published then; for example, 4096 of 8192 bytes gives 50.
					if (total > 0) {
						publishProgress((int) (done * 100 / total));
					}
				}
				out.close();
				in.close();
				// A cancel during the copy leaves the loop early; this check keeps that partial
				// file from being reported as done.
				if (!isCancelled()) {
					MusicUtils.putPreference(service.appContext, "innerVersion", service.versionResponse.innerVersion);
					return true;
				}
			} catch (Exception e) {
				AppLog.verboseTagged("updateService", "download failed: " + e);
			}
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// One message per whole percent, as the notification shows it.
		if (values[0] != service.progress && service.handler != null) {
			service.progress = values[0];
			service.handler.obtainMessage(4, service.progress, 0).sendToTarget();
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (service.handler == null) {
			return;
		}
		if (done) {
			service.handler.obtainMessage(4, 100, 0).sendToTarget();
			UpdateService.installApk(service, savePath);
		} else {
			service.handler.sendEmptyMessage(3);
		}
	}
}
