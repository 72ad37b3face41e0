package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;

/**
 * Both completion and error go to one handler, which branches on the result code.
 */
final class OrderRingListener extends ResponseCallback {
  OrderRingListener(ColorRingActivity activity) {
    this.activity = activity;
  }

  private void postResponse(ParseCallback result) {
    activity.handler.post(new OrderRingResponseHandler(this, activity, result));
  }

  @Override
  public final void onComplete2(ParseCallback result, int requestType) {
    this.postResponse(result);
  }

  @Override
  public final void onError2(ParseCallback result, int reqType, int errorCode) {
    this.postResponse(result);
  }

  @Override
  public final void onFailure(Object... args) {
    LogUtil.logDebugTagged("ColorRing", null, "访问不到服务器...");
    ColorRingActivity.handleCtState(activity);
    ColorRingActivity.handleCmState(activity, R.string.network_unavailable);
  }

  final ColorRingActivity activity;
}
