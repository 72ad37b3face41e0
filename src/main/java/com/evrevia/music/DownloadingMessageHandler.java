/*
 * Reacts to download events posted for DownloadingFragment. What 3 reloads the list. What 4 and 6
 * toast the song's completion or failure and then reload. Any other value only redraws the rows
 * with the current data.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevia.music.download.DownloadInfo;

final class DownloadingMessageHandler extends Handler {
    final DownloadingFragment fragment;

    DownloadingMessageHandler(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 3) {
            fragment.loadItems();
        } else if (msg.what == 4) {
            // Messages 4 and 6 must carry a DownloadInfo in obj. The toast reads as the quoted
            // song name followed by the resource text, such as download_completed.
            StringBuilder message = new StringBuilder();
            DownloadInfo mRequest = (DownloadInfo) msg.obj;
            message.append("\"");
            message.append(mRequest.getSongName());
            message.append("\"");
            message.append(fragment.activity.getResources().getString(
                    R.string.download_completed));
            Toast.makeText(fragment.activity,
                    message.toString(),
                    Toast.LENGTH_SHORT).show();
            fragment.loadItems();
        } else if (msg.what == 6) {
            StringBuilder message = new StringBuilder();
            DownloadInfo mRequest = (DownloadInfo) msg.obj;
            message.append("\"");
            message.append(mRequest.getSongName());
            message.append("\"");
            message.append(fragment.activity.getResources().getString(
                    R.string.downloading_url_failure));
            Toast.makeText(fragment.activity,
                    message.toString(),
                    Toast.LENGTH_LONG).show();
            fragment.loadItems();
        } else {
            // Other codes refresh the rows without reloading items, so getView redraws progress
            // from the DownloadInfo objects already in the list.
            fragment.adapter.notifyDataSetChanged();
        }

    }
}
