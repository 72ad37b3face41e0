/*
 * Rebuilds GridCategoryActivity's sections from its current cursor when a message with what 0
 * arrives: album data when albumMode is true, section data otherwise. Any other message code is
 * ignored, so senders must use 0 to get a rebuild.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

final class CategoryHandler extends Handler {
    final GridCategoryActivity activity;

    CategoryHandler(final GridCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (activity.albumMode) {
                    activity.getAlbumInfo(activity.cursor);
                } else {
                    activity.getSectionInfo(activity.cursor);
                }
            default:
        }
    }
}
