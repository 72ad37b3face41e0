/*
 * Drives a MediaScannerConnection for its MediaScanner once the connection is up. On connect it
 * starts either the single scan for filePath or one scan per entry in pendingFiles, and counts
 * them in remaining. Each finished scan is reported to the owner's callback and decrements the
 * count, and the connection is disconnected when the count reaches zero. When there is nothing to
 * scan, the callback gets a null uri at once.
 */
package com.evrevia.music;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final MediaScanner owner;
    /**
     * Set before any scan starts, so every completion decrements the full total.
     */
    private final AtomicInteger remaining = new AtomicInteger();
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
                remaining.set(1);
                owner.scanner.scanFile(owner.filePath, owner.folderTag);
            }
        } else {
            if (owner.pendingFiles != null) {
                remaining.set(owner.pendingFiles.length);
                if (owner.pendingFiles.length == 0) {
                    // An empty pending array starts no scans, so report and close here.
                    if (owner.callback != null) {
                        owner.callback.onScanComplete(owner.filePath, null);
                    }
                    owner.scanner.disconnect();
                }
                for (String s : owner.pendingFiles) {
                    owner.scanner.scanFile(s, owner.folderTag);
                }
            } else {
                if (owner.callback != null) {
                    owner.callback.onScanComplete(owner.filePath, null);
                }
            }
        }
        // The request fields are cleared once the scans are started, so the owner can take the
        // next request; the paths have already been handed to the connection.
        owner.filePath = null;
        owner.folderTag = null;
        owner.pendingFiles = null;
    }
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (owner.callback != null) {
            owner.callback.onScanComplete(path, uri);
        }
        // Disconnects once every started scan has completed.
        if (remaining.decrementAndGet() <= 0) {
            owner.scanner.disconnect();
        }
    }
}
