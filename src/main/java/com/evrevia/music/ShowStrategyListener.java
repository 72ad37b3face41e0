/*
 * Sends the strategy request's callbacks through the activity's handler: a completed result is
 * posted to StrategyShowHandler, and an error result to StrategyErrorHandler, without the request
 * type or error code. If the server cannot be reached, the CT and CM state handlers run
 * immediately with the network-unavailable message.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;

final class ShowStrategyListener extends ResponseCallback {
  ShowStrategyListener(ColorRingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete2(ParseCallback result, int requestType) {
    activity.handler.post(new StrategyShowHandler(this, activity, result));
  }

  @Override
  public final void onError2(ParseCallback result, int reqType, int errorCode) {
    activity.handler.post(new StrategyErrorHandler(this, activity, result));
  }

  @Override
  public final void onFailure(Object... args) {
    LogUtil.logDebugTagged("ColorRing", null, "访问不到服务器...");
    ColorRingActivity.handleCtState(activity);
    ColorRingActivity.handleCmState(activity, R.string.network_unavailable);
  }

  final ColorRingActivity activity;
}
