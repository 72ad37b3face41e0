/*
 * On click, starts AssociatorActivity from the activity's context, then dismisses the activity's
 * dialog and finishes the activity, so the new screen replaces it.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

final class AssociatorOpenClickListener implements View.OnClickListener {
  AssociatorOpenClickListener(ColorRingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent activateIntent = new Intent(activity.context, AssociatorActivity.class);
    activity.context.startActivity(activateIntent);
    activity.dialog.dismiss();
    activity.finish();
  }

  final ColorRingActivity activity;
}
