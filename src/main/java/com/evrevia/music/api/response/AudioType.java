package com.evrevia.music.api.response;

/**
 * Tags where a track comes from. Each tag has a text label and a code that matches its position in
 * the declaration.
 */
public enum AudioType {
    LOCAL("local", 0),
    CLOUD("cloud", 1),
    NETWORK("network", 2),
    UNKNOWN("unknown", 3);
    
    public int code;
    public String label;

    private AudioType(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
