/*
 * Hides one keyword TextView of a KeyWordFlowLayout once its hide animation ends.
 */
package com.evrevia.music.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class KeywordHideAnimationListener implements Animation.AnimationListener {
    private final TextView textView;
    final KeyWordFlowLayout flowLayout;

    KeywordHideAnimationListener(KeyWordFlowLayout flowLayout, TextView textView) {
        this.flowLayout = flowLayout;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画结束后隐藏textView
        this.textView.setOnClickListener(null);
        // Click handling is removed as well as visibility, so the view takes no taps even if it is
        // made visible again later.
        this.textView.setClickable(false);
        this.textView.setVisibility(View.GONE);
    }
}
