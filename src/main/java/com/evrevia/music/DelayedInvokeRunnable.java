/*
 * When run, switches the activity held by the given MainHolder to page 1 through selectPage.
 */
package com.evrevia.music;

final class DelayedInvokeRunnable implements Runnable {
    final MainHolder target;

    DelayedInvokeRunnable(MainHolder holder) {
        this.target = holder;
    }

    @Override
    public final void run() {
        this.target.activity.selectPage(1);
    }
}
