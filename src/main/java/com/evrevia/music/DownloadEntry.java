/*
 * Holds the song name, singer name and save path of one download, tied to the download fragment
 * that created it.
 */
package com.evrevia.music;

final class DownloadEntry {
    String songName;
    
    String singerName;
    
    String savePath;
    final BaseDownloadFragment fragment;


    private DownloadEntry(BaseDownloadFragment fragment) {
        this.fragment = fragment;
    }

    DownloadEntry(BaseDownloadFragment fragment, byte marker) {
        this(fragment);
    }

}
