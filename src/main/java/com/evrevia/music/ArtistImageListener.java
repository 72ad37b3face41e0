/*
 * Image-loading callback that shows a loaded artist picture, or the default artist drawable when
 * loading fails, in the strategy's singerPhotoIv. In both cases it makes that view's background
 * transparent. It keeps no state beyond the strategy it writes into.
 */
package com.evrevia.music;

import android.graphics.Bitmap;
import android.view.View;

final class ArtistImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
    final SelectDownLoadStrategy strategy;
    ArtistImageListener(SelectDownLoadStrategy strategy) {
        this.strategy = strategy;
    }
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The bitmap goes onto the strategy's own image view, not onto the view argument the
        // loader passes in.
        strategy.singerPhotoIv.setImageBitmap(loadedImage);
        strategy.singerPhotoIv.setBackgroundColor(strategy.context.getResources().getColor(R.color.transparent));
    }
    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        strategy.singerPhotoIv.setImageResource(R.drawable.default_artist_image);
        strategy.singerPhotoIv.setBackgroundColor(strategy.context.getResources().getColor(R.color.transparent));
    }

}
