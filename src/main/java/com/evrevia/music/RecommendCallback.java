/*
 * Receives the recommend list response and posts a RecommendResponseTask so the fragment's handler
 * thread applies it; errors are ignored and failures to reach the server are only logged.
 */
package com.evrevia.music;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;

final class RecommendCallback extends ResponseCallback {
	RecommendCallback(OnlineRecommendFragment onlinerecommendfragment)
    {
        super();
        fragment = onlinerecommendfragment;
    }

    @Override
    public final void onComplete2(ParseCallback parsecallback, int i)
    {
        // The request code i is not used; every completed response goes to the task.
        fragment.handler.post(new RecommendResponseTask(this, fragment, parsecallback));
    }

    @Override
    public final void onError2(ParseCallback parsecallback, int i, int j)
    {
    }

    @Override
    public final void onFailure(Object aobj[])
    {
           LogUtil.logDebugTagged("OnlineChartFragment", null, new Object[] {
               "\u8BBF\u95EE\u4E0D\u5230\u670D\u52A1\u5668..."
           });
    }

    final OnlineRecommendFragment fragment;

}
