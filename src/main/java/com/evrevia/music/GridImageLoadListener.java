/*
 * Image-loader callbacks for one grid cell, which set its image and background for each loading
 * stage. While loading, the background shows the default artist picture and the image shows an
 * animated loading placeholder. On success the bitmap is shown over a bordered background. On
 * failure the default artist image is shown with the same border. Both end callbacks clear the
 * animation started at the start of loading.
 */
package com.evrevia.music;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.evrevia.music.util.AppLog;

/**
 * Image load listener.
 */
final class GridImageLoadListener extends SimpleImageLoadingListener {
    final BaseGridFragment fragment;

    private final LinearLayout background;
    private final ImageView image;

    GridImageLoadListener(BaseGridFragment fragment, LinearLayout background, ImageView image) {
        this.fragment = fragment;
        this.background = background;
        this.image = image;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);

        background.setBackgroundResource(R.drawable.default_artist_image);
        image.setImageResource(R.drawable.image_loading);
        // fragment.context must already be set when a load starts, because the animation is loaded
        // from it.
        Animation anim = AnimationUtils.loadAnimation(fragment.context, R.anim.image_loading_anima);
        image.startAnimation(anim);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);

        background.setBackgroundResource(R.drawable.image_border);
        // The bitmap goes to the image held by this listener rather than the view argument, so the
        // cell passed at construction is updated.
        image.setImageBitmap(loadedImage);
        image.clearAnimation();
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);

        AppLog.errorTagged("ImageLoader",
                Thread.currentThread().getName() + ":" + "onLoadingFailed");

        background.setBackgroundResource(R.drawable.image_border);
        image.setImageResource(R.drawable.default_artist_image);
        image.clearAnimation();
    }
}
