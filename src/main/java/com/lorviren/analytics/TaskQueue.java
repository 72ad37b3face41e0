/*
 * Runs Runnables one at a time, in arrival order, on a single low-priority background thread fed
 * by an unbounded blocking queue; start and stop set the running flag that the thread checks
 * between tasks.
 */
package com.lorviren.analytics;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class TaskQueue {
	BlockingQueue queue;
	boolean running;
	int delayMillis;
	private Thread thread;

	public TaskQueue() {
		queue = new LinkedBlockingQueue();
		delayMillis = 1;
	}

	public final synchronized void start() {
		if (thread == null) {
			running = true;
			thread = new TaskQueueThread(this);
			thread.start();
		}
	}

	public final void enqueue(Runnable task) {
		if (!queue.offer(task)) {
			Log.e("TaskQueue", "Enqueue task failed");
		}
	}

	public final synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}

		running = false;
	}

}
