/*
 * Handles a dialog button on the chart screen by opening LogInActivity with a plain startActivity,
 * so the chart screen gets no result back when login finishes.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

final class ChartLoginListener implements DialogInterface.OnClickListener {
    final ChartDetailActivity activity;
    
    ChartLoginListener(ChartDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(activity, LogInActivity.class);
        activity.startActivity(loginIntent);
    }
    
}
