/*
 * Receives the ring-state request's callbacks and posts the parsed result to the activity's
 * handler: completions go to CrbtStateResultHandler, and errors go to CrbtStateErrorHandler
 * together with the request type. When the server cannot be reached, the CT and CM state handlers
 * run directly with the network-unavailable message.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;

final class CrbtStateListener extends ResponseCallback {
  CrbtStateListener(ColorRingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete2(ParseCallback result, int requestType) {
    activity.handler.post(new CrbtStateResultHandler(this, activity, result));
  }

  @Override
  public final void onError2(ParseCallback result, int reqType, int errorCode) {
    activity.handler.post(new CrbtStateErrorHandler(this, activity, result, reqType));
  }

  @Override
  public final void onFailure(Object... args) {
    LogUtil.logDebugTagged("ColorRing", null, "访问不到服务器...");
    ColorRingActivity.handleCtState(activity);
    ColorRingActivity.handleCmState(activity, R.string.network_unavailable);
  }

  final ColorRingActivity activity;
}
