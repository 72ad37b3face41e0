/*
 * Handles the playback activity's messages: it drives the progress refresh loop, shows a
 * service-start error, toggles play and pause through the bound service, and finishes download
 * requests. ServiceCallbackAdapter posts what 15 and 16 to the activity's uiHandler, with the
 * parse result as obj.
 */
package com.evrevia.music;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.evrevia.music.util.DownloadUtil;

final class PlaybackMessageHandler extends Handler {
    final MediaPlaybackActivityJoygorNew activity;

    PlaybackMessageHandler(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // refreshProgress returns the delay until the next refresh, so each what 1
                // schedules the following one and keeps the loop running.
                long next = this.activity.refreshProgress();
                this.activity.scheduleProgressUpdate(next);
                break;
            case 2:
                new AlertDialog.Builder(this.activity)
                        .setTitle(R.string.service_start_error_title).setMessage(R.string.service_start_error_msg)
                        .setPositiveButton(R.string.service_start_error_button, new FinishOnClickListener(this)).setCancelable(false)
                        .show();
                break;
            case 7:
                try {
                    if (activity.playbackService != null) {
                        // Plays when paused and pauses when playing, then refreshes progress at
                        // once; a RemoteException is printed and otherwise ignored.
                        if (activity.playbackService.isPlaying())
                            activity.playbackService.pause();
                        else
                            activity.playbackService.play();
                        activity.refreshProgress();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            // request failed
            case 15:
                DownloadUtil.dismissProgressDialog(activity.progressDialog);
                // A non-null obj selects the network-error toast and a null one the
                // unsupported-download toast; both paths then reset the play state.
                if (msg.obj != null) {
                    activity.showToast(R.string.network_exception);
                } else {
                    activity.showToast(R.string.not_support_download);
                }
                activity.resetPlayState();
                break;
            // request completed
            case 16:
                activity.startDownload(msg);
                break;
            default:

                break;
        }
    }
}
