/*
 * Sets one of two album placeholders on an ImageView. Each bitmap is decoded from resources on
 * first use and then shared by every instance through static fields. releaseBitmaps recycles both
 * and clears the fields, so the next show call decodes them again.
 */
package com.evrevia.music.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evrevia.music.R;

final class DefaultArtPlaceholder extends ArtPlaceholder {
    private static Bitmap defaultAlbumBitmap; // default圖檔
    private static Bitmap newDefaultAlbumBitmap; // 新default圖檔

    /**
     * Any view still showing one of these bitmaps must get another image first, because drawing a
     * recycled Bitmap throws.
     */
    public static void releaseBitmaps() {
        if (defaultAlbumBitmap != null) {
            defaultAlbumBitmap.recycle();
            defaultAlbumBitmap = null;
        }

        if (newDefaultAlbumBitmap != null) {
            newDefaultAlbumBitmap.recycle();
            newDefaultAlbumBitmap = null;
        }
    }

    @Override
    public final void showDefaultArt(ImageView view) {
        // Decoded with the first view's resources; every later view reuses that same bitmap.
        if (defaultAlbumBitmap == null)
            defaultAlbumBitmap =
                BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.default_album_image);
        view.setImageBitmap(defaultAlbumBitmap);
    }

    @Override
    public final void showNewDefaultArt(ImageView view) {
        if (newDefaultAlbumBitmap == null)
            newDefaultAlbumBitmap =
                BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.new_ic_defualt_album);
        view.setImageBitmap(newDefaultAlbumBitmap);
    }
}
