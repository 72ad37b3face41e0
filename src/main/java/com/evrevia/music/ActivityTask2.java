/*
 * Runnable base that stores a ParseCallback at construction and, when run, passes it to the
 * subclass's execute, so a task can be posted to a handler or thread.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;

/**
 * 以指定请求执行任务的抽象类
 */
abstract class ActivityTask2 implements Runnable {
    final ColorRingActivity activity;
    
    private ParseCallback  request;
    
    public ActivityTask2(ColorRingActivity activity,ParseCallback request) {
        this.activity = activity;
        this.request=request;
    }

    /**
     * 真正执行任务
     */
    public abstract void execute(ParseCallback request);

    /**
     * 以构造时传入的请求执行任务
     */
    @Override
    public void run() {
       execute(request);
   }
}
