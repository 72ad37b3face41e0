/*
 * Receives each scan result; the scanner classes pass a null uri when they report a path without
 * scanning it.
 */
package com.evrevia.music;

import android.net.Uri;

public interface ScanCallback {
    void onScanComplete(String filePath, Uri uri);
}
