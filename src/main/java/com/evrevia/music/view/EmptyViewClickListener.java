/*
 * Forwards a click on the empty view to the layout's retry listener; with no listener set, the
 * click does nothing.
 */
package com.evrevia.music.view;

import android.view.View;

/**
 * 点击“重试”
 */
final class EmptyViewClickListener implements View.OnClickListener {
    final EmptyViewLayout layout;

    EmptyViewClickListener(final EmptyViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(final View view) {
        if (null != this.layout.listener) {
            this.layout.listener.onRetry();
        }
    }
}
