/*
 * Runnable that dismisses the LetterListView's popup window when run, and does nothing if no popup
 * exists.
 */
package com.evrevia.music.view;

final class LetterDismissTask implements Runnable {
    final LetterListView letterListView;

    LetterDismissTask(final LetterListView view) {
        this.letterListView = view;
    }

    @Override
    public final void run() {
        if (null != this.letterListView.popupWindow) {
            this.letterListView.popupWindow.dismiss();
        }
    }
}
