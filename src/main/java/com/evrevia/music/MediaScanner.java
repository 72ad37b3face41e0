/*
 * Scans a folder for files the media store doesn't yet list and hands them to the system media
 * scanner. scanFiles runs NewMediaFileFilter over the folder, which collects the new paths and
 * sets scanned. The paths are stored in pendingFiles, then connect lets MediaScanClient start the
 * scans and report each result to callback. The fields are package-visible so that the client and
 * the filter can read and reset them.
 */
package com.evrevia.music;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class MediaScanner
{
    static final String TAG = MediaScanner.class.getSimpleName();
    Context context;
    MediaScannerConnection scanner;
    private MediaScanClient connectionClient;
    String filePath;
    String folderTag;
    ScanCallback callback;
    String[] pendingFiles;
    boolean singleFile;
    boolean scanned = false;

    public MediaScanner(Context context, ScanCallback callback)
    {
        scanner = null;
        connectionClient = null;
        filePath = null;
        folderTag = null;
        pendingFiles = null;
        singleFile = true;
        if (connectionClient == null)
        {
            connectionClient = new MediaScanClient(this);
        }
        if (scanner == null)
        {
            scanner = new MediaScannerConnection(context, connectionClient);
        }
        this.context = context;
        this.callback = callback;
    }

    public final void scanFiles(String path, String tag)
    {
        singleFile = false;
        // An empty path with no callback returns quietly; with a callback it falls to the last
        // line and reports a null uri.
        if (TextUtils.isEmpty(path))
        {
            if (callback == null)
            {
                return;
            }
        } else
        {
            scanned = false;
            File directory = new File(path);
            if (directory.exists() && directory.isDirectory())
            {
                ArrayList newFiles = new ArrayList();
                // The array listFiles returns is ignored: the filter's side effects fill newFiles.
                directory.listFiles(new NewMediaFileFilter(this, newFiles));
                int count = newFiles.size();
                pendingFiles = new String[count];
                for (int i = 0; i < count; i++)
                {
                    pendingFiles[i] = (String)newFiles.get(i);
                }
                folderTag = tag;
                scanner.connect();
                return;
            }
        }
        callback.onScanComplete(path, null);
    }
}
