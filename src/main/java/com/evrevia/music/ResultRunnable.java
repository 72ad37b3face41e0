/*
 * Holds one parsed response and hands it to onResult when run, so a result can be posted as a
 * Runnable and handled on whichever thread runs it.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;

abstract class ResultRunnable implements Runnable {
    final GetMyCrbtActivity activity;

    private ParseCallback result;

    public ResultRunnable(GetMyCrbtActivity activity, ParseCallback result) {
        this.activity = activity;
        this.result = result;
    }

    public abstract void onResult(ParseCallback response);

    @Override
    public void run() {
        this.onResult(result);
    }
}
