/*
 * Handles a click by first showing the activity's wait dialog, then calling ToneApi.openMember
 * with the activity's context, the value 1 and the activity's service listener.
 */
package com.evrevia.music;

import android.view.View;

import com.evrevia.music.code.api.ToneApi;

final class AssociatorClickListener implements View.OnClickListener {
    final AssociatorActivity activity;

    AssociatorClickListener(AssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showWaitDialog();
        ToneApi.openMember(this.activity.context, 1, this.activity.serviceListener);
    }
}
