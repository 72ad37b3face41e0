package com.evrevia.music;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the loaded singer photo, or the default artist image when loading fails; either way the
 * background becomes transparent.
 */
final class ArtistImageListener extends com.b.a.b.a.k {
    final SelectDownLoadStrategy strategy;
    ArtistImageListener(SelectDownLoadStrategy strategy) {
        this.strategy = strategy;
    }
    @Override
    public final void a(String imageUri, View view) {
        super.a(imageUri, view);
    }
    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        strategy.singerPhotoIv.setImageBitmap(loadedImage);
        strategy.singerPhotoIv.setBackgroundColor(strategy.context.getResources().getColor(R.color.transparent));
    }
    @Override
    public final void a(String imageUri, View view, com.b.a.b.a.a_2 failReason) {
        super.a(imageUri, view, failReason);
        strategy.singerPhotoIv.setImageResource(R.drawable.default_artist_image);
        strategy.singerPhotoIv.setBackgroundColor(strategy.context.getResources().getColor(R.color.transparent));
    }

}
