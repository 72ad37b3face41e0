/*
 * Base Runnable that holds a parsed server result together with its activity; run passes that
 * stored result to the subclass's handleResult, so callbacks can post result handling to a
 * Handler.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;

abstract class ActivityTask implements Runnable {
    final CRBTWithoutAssociatorActivity activity;
    private ParseCallback data;

    public ActivityTask(CRBTWithoutAssociatorActivity activity, ParseCallback result) {
        this.activity = activity;
        this.data = result;
    }

    public abstract void handleResult(ParseCallback result);

    @Override
    public void run() {
        handleResult(this.data);
    }
}
