/*
 * Worker loop for TaskQueue: after a short initial sleep, it takes tasks from the owner's queue
 * and runs them until the owner's running flag is false.
 */
package com.lorviren.analytics;

import android.util.Log;

final class TaskQueueThread extends Thread {
	private TaskQueue owner;

	public TaskQueueThread(TaskQueue owner) {
		super();
		this.owner = owner;
		setName("TaskQueue Thread");
		setPriority(1);
	}

	public final void run() {
		if (owner.delayMillis != 0) {
			try {
				Thread.sleep(owner.delayMillis);
			} catch (InterruptedException interruptedexception) {
				Log.e("TaskQueue", interruptedexception.getMessage());
			}
		}

		do {
			if (!owner.running)
				break;
			try {
				// take blocks while the queue is empty; an interrupt from TaskQueue.stop ends the
				// wait and the loop then rechecks running. A RuntimeException from a task is not
				// caught here and ends the thread.
				Runnable task = (Runnable) owner.queue.take();
				task.run();
			} catch (InterruptedException ex) {
				Log.e("TaskQueue", ex.getMessage());
			}
		} while (true);
	}
}
