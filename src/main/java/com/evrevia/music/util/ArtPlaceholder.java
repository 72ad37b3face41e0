/*
 * Declares two hooks, each of which sets a stock image on a given ImageView.
 */
package com.evrevia.music.util;

import android.widget.ImageView;

public abstract class ArtPlaceholder {
    public abstract void showDefaultArt(ImageView view);

    public abstract void showNewDefaultArt(ImageView view);
}
