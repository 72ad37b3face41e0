package com.evrevia.music.util;

import android.widget.ImageView;

import com.evrevia.music.R;

/**
 * Shows the cover as the background with artist_back drawn over it.
 */
final class DefaultAlbumOptions extends ArtPlaceholder {

    DefaultAlbumOptions() {
    }

    /**
     * Show the default art on the ImageView
     * @param view the target ImageView
     */
    @Override
    public final void showDefaultArt(final ImageView view) {
        view.setBackgroundResource(AlbumArtLoader.getDefaultCoverResId());
        view.setImageResource(R.drawable.artist_back);
    }

    /**
     * Show the new default art on the AlbumArtImageView
     * @param view the target AlbumArtImageView
     */
    @Override
    public final void showNewDefaultArt(final ImageView view) {
        // The image is cleared first so the placeholder background is not hidden by a stale
        // bitmap.
        view.setImageBitmap(null);

        view.setBackgroundResource(AlbumArtLoader.getPlaceholderResId());
    }
}
