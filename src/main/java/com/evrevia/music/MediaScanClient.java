package com.evrevia.music;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Connection callbacks for MediaScanner: starts the queued scans on connect and forwards each
 * result.
 */
final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final MediaScanner owner;
    MediaScanClient(MediaScanner scanner) {
        owner = scanner;
    }
    @Override
    public final void onMediaScannerConnected() {
        if (owner.singleFile) {
            if (TextUtils.isEmpty(owner.filePath)) {
                if (owner.callback != null) {
                    owner.callback.onScanComplete(owner.filePath, null);
                }
            } else {
                owner.scanner.scanFile(owner.filePath, owner.folderTag);
            }
        } else {
            if (owner.pendingFiles != null) {
                for (String s : owner.pendingFiles) {
                    // An empty pending array starts no scans and calls the callback nowhere, so
                    // onScanCompleted never runs and the connection stays open.
                    owner.scanner.scanFile(s, owner.folderTag);
                }
            } else {
                if (owner.callback != null) {
                    owner.callback.onScanComplete(owner.filePath, null);
                }
            }
        }
        // Inputs are cleared after dispatch so a later connect does not rescan them.
        owner.filePath = null;
        owner.folderTag = null;
        owner.pendingFiles = null;
    }
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (owner.callback != null) {
            owner.callback.onScanComplete(path, uri);
        }
        // Disconnects after the first completed file, so with several pending files later results
        // may be lost.
        owner.scanner.disconnect();
    }
}
