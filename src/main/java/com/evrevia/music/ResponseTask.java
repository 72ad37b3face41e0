/*
 * Runnable that carries a parsed response fixed at construction and hands it to the subclass's
 * handleResponse when run, for example after being posted to a handler.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;

abstract class ResponseTask implements Runnable {
	public ResponseTask(OnlineRecommendFragment onlinerecommendfragment,
            ParseCallback parsecallback)
    {
        fragment = onlinerecommendfragment;
        response = parsecallback;
    }

    public abstract void handleResponse(ParseCallback parsecallback);

    public void run()
    {
        handleResponse(response);
    }

    private ParseCallback response;
    final OnlineRecommendFragment fragment;
}
