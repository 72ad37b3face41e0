/*
 * Routes search keyword results to the search fragment's handler. Completions with request code 0
 * become message 0 with the response attached, and resCode 200016 becomes message 404 with the
 * network tip. Other errors on request 0 become message 1, while a failure to reach the server
 * shows the load error directly.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class SearchCallback extends ResponseCallback {
  SearchCallback(OnlineSearchFragment onlinesearchfragment) {
    super();
    this.fragment = onlinesearchfragment;
  }

  @Override
  public final void onComplete2(ParseCallback parsecallback, int i) {
    AppLog.errorTagged("OnlineSearchFragment", "onComplete()");
    // Completions for other request codes send no message.
    if (i == 0) {
      Message message = this.fragment.handler.obtainMessage();
      message.what = 0;
      message.obj = parsecallback;
      this.fragment.handler.sendMessage(message);
    }
  }

  @Override
  public final void onError2(ParseCallback parsecallback, int i, int j) {
    AppLog.errorTagged("OnlineSearchFragment", "onError()");
    BaseResponse baseresponse = (BaseResponse) parsecallback;
    Message message = this.fragment.handler.obtainMessage();
    if (baseresponse.resCode.equals("200016")) {
      String s = this.fragment.context.getResources().getString(
          R.string.net_work_disable_tip);
      message.what = 404;
      message.obj = s;
      this.fragment.handler.sendMessage(message);
    } else {
      // Errors on non-zero request codes send nothing.
      if (j == 0)
        this.fragment.handler.sendEmptyMessage(1);
    }
  }

  @Override
  public final void onFailure(Object[] paramArrayOfObject) {
    LogUtil.logDebugTagged("OnlineSearchFragment", null, new Object[] { "访问不到服务器..." });

    // This calls the fragment directly rather than through the handler, so it runs on whichever
    // thread delivers the failure.
    OnlineSearchFragment.showLoadError(this.fragment, this.fragment
        .getActivity().getString(R.string.net_work_disable_tip));
  }
  final OnlineSearchFragment fragment;
}
