package com.evrevia.music.util;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.ImageView;

import com.evrevia.music.R;

/**
 * Context level loader for album art.
 */
public abstract class AlbumArtLoader
    implements
        ComponentCallbacks2 {

    /**
     * @return the loader registered as the "musicPhotos" service of the
     * application context, or a new one if there is none.
     */
    public static AlbumArtLoader getInstance(final Context context) {
        // Uses the application context so the lookup never ties the loader to an Activity.
        final Context ctx = context.getApplicationContext();

        // getSystemService returns a "musicPhotos" loader only if the application context provides
        // one under that name.
        final AlbumArtLoader loader =
            (AlbumArtLoader) ctx.getSystemService("musicPhotos");

        // When none is registered, each call builds a fresh MusicPhotoManager, so instances are
        // not shared.
        return loader == null
            ? createInstance(ctx)
            : loader;
    }

    /** Creates a new album art loader */
    private static synchronized AlbumArtLoader createInstance(final Context context) {

        return new MusicPhotoManager(context);
    }

    public AlbumArtLoader() {
        super();
    }

    /** 
     * The default (fall-back) cover art if release-specific art is absent
     */
    public static int getDefaultCoverResId() {
        // Returns the same drawable as getPlaceholderResId, so missing art and loading art look
        // alike.
        return R.drawable.local_category_album_default;
    }

    /**
     * The placeholder image to be displayed for album art if the album art
     *  image associated with the currently displayed track has not loaded.
     */
    public static int getPlaceholderResId() {
        return R.drawable.local_category_album_default;
    }

    /**
     * Unlike defaultOptions, this is a plain DefaultArtPlaceholder.
     */
    public static final ArtPlaceholder emptyOptions = new DefaultArtPlaceholder();

    /**
     * Shows the default album art for a missing album art cover.
     */
    public static final ArtPlaceholder defaultOptions = new DefaultAlbumOptions();

    /**
     * <code>load(artView, albumId, options);</code>
     *
     * @param imageView - the view with images being updated to represent
     *   the current album
     * @param albumId - the id of the album to display
     * @param options - the action to be performed when there isn't a cover displayable for this
     *                   album
     */
    public abstract void load(ImageView imageView,
                              long albumId,
                              ArtPlaceholder options);
    /**
     * Only implemented to satisfy android.content.ComponentCallbacks2
     */
    @Override
    public void onConfigurationChanged(final Configuration config) {
    }

    /**
     * Only implemented to satisfy android.content.ComponentCallbacks2
     */
    @Override
    public void onLowMemory() {
    }

    /**
     * Method from ComponentCallbacks2
     * @param level
     */
    @Override
    public void onTrimMemory(final int level) {
      // Any trim level releases the shared placeholder bitmaps.
      DefaultArtPlaceholder.releaseBitmaps();
    }

    /**
     * The base URI for album art locations
     */
    static final Uri ALBUM_ART_URI =
        Uri.parse("content://media/external/audio/albumart");
}
