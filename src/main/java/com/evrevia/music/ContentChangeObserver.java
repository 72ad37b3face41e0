/*
 * Forces GridCategoryActivity's loader to reload when observed content changes, with the change
 * delivered through the Handler passed in; a change that arrives before the loader exists is
 * dropped.
 */
package com.evrevia.music;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    final GridCategoryActivity activity;

    ContentChangeObserver(final GridCategoryActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (activity.loader != null)
            activity.loader.forceLoad();
    }
}
