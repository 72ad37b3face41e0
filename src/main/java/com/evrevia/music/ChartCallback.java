/*
 * Turns chart request results into messages on the fragment's handler. A success is sent with the
 * request code as its type, but play requests flagged with 0x1000000 become type 16777216, with
 * the chart index in arg1 and the stored request id in arg2. Errors become message 404 for resCode
 * 200016, or otherwise message 1 or 2.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class ChartCallback extends ResponseCallback {
  public ChartCallback(OnlineRecommendFragment onlinerecommendfragment,
      int i) {
    this.fragment = onlinerecommendfragment;
    this.requestId = i;
  }

  @Override
  public final void onComplete2(ParseCallback parsecallback, int i) {
    Message message = this.fragment.handler.obtainMessage();
    message.what = i;
    // Play requests carry the chart index below the 0x1000000 flag
    if ((i & 0x1000000) == 16777216) {
      message.what = 16777216;
      // For example, i = 0x1000003 gives arg1 = 3.
      message.arg1 = i - 16777216;
      message.arg2 = requestId;
    }
    message.obj = parsecallback;
    this.fragment.handler.sendMessage(message);
  }

  @Override
  public final void onError2(ParseCallback parsecallback, int i, int j) {
    AppLog.errorTagged("OnlineChartFragment", "errorCode:" + i);
    BaseResponse baseresponse = (BaseResponse) parsecallback;
    Message message = this.fragment.handler.obtainMessage();
    if (baseresponse.resCode.equals("200016")) {
      message.obj = this.fragment.context.getResources().getString(
          R.string.net_work_disable_tip);
      message.what = 404;
      fragment.handler.sendMessage(message);
    } else {
      // Request code 0 is the list load: hasMore is set, resCode 000001 maps to message 2 (the
      // empty state) and any other code maps to message 1 (the error state).
      if (j == 0) {
        this.fragment.hasMore = true;
        if ("000001".equals(baseresponse.resCode))
          this.fragment.handler.sendEmptyMessage(2);
        else
          this.fragment.handler.sendEmptyMessage(1);
      } else if (j >= 16777216) {
        this.fragment.handler.post(new ChartStopRunnable(this));
        if ("000001".equals(baseresponse.resCode)) {
          message.arg1 = 16777216;
          message.what = 2;
        } else {
          message.arg1 = 16777216;
          message.what = 1;
        }
        this.fragment.handler.sendMessage(message);
      } else {
        // Errors on any other request code are only logged.
        LogUtil.logDebug(String.format("request=%d, error=%d, state=%s",
            new Object[] { Integer.valueOf(j), Integer.valueOf(i),
                baseresponse.resCode }));
      }
    }
  }

  @Override
  public final void onFailure(Object[] paramArrayOfObject) {
    LogUtil.logDebugTagged("OnlineChartFragment", null,
        new Object[] { "访问不到服务器..." });
  }

  private int requestId;
  final OnlineRecommendFragment fragment;
}
