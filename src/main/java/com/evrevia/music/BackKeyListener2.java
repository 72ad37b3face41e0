/*
 * Finishes the activity on a back key-down in a dialog; returning false leaves the key unconsumed,
 * so the dialog's own back handling still runs.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener2 implements DialogInterface.OnKeyListener {
  BackKeyListener2(ColorRingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      activity.finish();
    }
    return false;
  }
  
  final ColorRingActivity activity;
}
