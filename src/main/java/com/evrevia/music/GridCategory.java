package com.evrevia.music;

/**
 * GridView item categories.
 */
public enum GridCategory {
    /**
     * These are the kinds of content a grid page can list.
     */
    CHART, SINGER_CATEGORY, SINGER
}
