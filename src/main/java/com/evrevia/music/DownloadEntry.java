package com.evrevia.music;

final class DownloadEntry {
    String name;
    
    String url;
    
    String path;
    final BaseDownloadFragment fragment;


    private DownloadEntry(BaseDownloadFragment fragment) {
        this.fragment = fragment;
    }

    DownloadEntry(BaseDownloadFragment fragment, byte marker) {
        this(fragment);
    }

}
