/*
 * Click handler that opens AssociatorActivity through the activity's stored context and leaves the
 * current activity running, unlike OrderTouchListener, which also finishes it.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

final class OpenAssociatorClickListener implements View.OnClickListener {
    final CRBTWithoutAssociatorActivity activity;

    OpenAssociatorClickListener(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context,
                AssociatorActivity.class);
        this.activity.context.startActivity(intent);
    }
}
