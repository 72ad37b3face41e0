/*
 * Used by the order-success dialog: on click, asks ToneApi to set the activity's musicId as the
 * default tone, with 0 as the second argument and the activity's defaultToneCallback to receive
 * the reply.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.code.api.ToneApi;

final class SetDefaultClickListener implements DialogInterface.OnClickListener {
  SetDefaultClickListener(ColorRingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    LogUtil.logDebugTagged("ColorRing", "set default", "musicId=" + activity.musicId);
    ToneApi.setDefaultTone(activity.context, 0, activity.defaultToneCallback, activity.musicId);
  }

  final ColorRingActivity activity;
}
