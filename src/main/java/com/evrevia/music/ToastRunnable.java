/*
 * Runnable that shows a short toast of a string resource on the fragment's activity, so a tip can
 * be posted to the UI thread.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private final int resId;
    final BaseMusicFragment fragment;

    ToastRunnable(BaseMusicFragment fragment, int tipRes) {
        this.fragment = fragment;
        this.resId = tipRes;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

}
