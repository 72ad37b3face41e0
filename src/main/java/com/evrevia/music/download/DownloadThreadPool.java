/*
 * Runs downloads one at a time on a single worker thread. enqueue submits a DownloadTask for each
 * DownloadInfo and records the info in tasks. DownloadManager can then find a waiting or running
 * entry by row id and flag it for cancel. Listener calls are passed on to the shared
 * DownloadStore, which does the actual downloading.
 */
package com.evrevia.music.download;

import android.content.Context;

import com.evrevia.music.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads run one at a time on a single-thread pool; tasks keeps the requests queued or running.
 */
final class DownloadThreadPool {

	private int				threadCount	= 1;
	/**
	 * threadCount is read during field initialization, so changing it later does not resize the
	 * pool.
	 */
	private ExecutorService	executor	= Executors.newFixedThreadPool(this.threadCount);
	DownloadStore				store;
	/**
	 * Plain ArrayList changed from both the caller thread and the pool thread, under this pool's
	 * lock.
	 */
	List					tasks;

	/**
	 * Linear scan that returns null when no queued request has that row id.
	 */
	final synchronized DownloadInfo findTask(final long rowId) {
		DownloadInfo task = null;
		Iterator<DownloadInfo> itr = this.tasks.iterator();
		while (itr.hasNext()) {
			DownloadInfo next = itr.next();
			if (next.getRowId() == rowId) {
				task = next;
				break;
			}
		}

		return task;
	}

	/**
	 * The store is built here and reachable package-wide as store, so DownloadManager uses the
	 * same database helper as the worker.
	 */
	DownloadThreadPool(final Context c) {
		this.store = new DownloadStore(c);
		this.tasks = new ArrayList();
	}

	/**
	 * add another listener
	 */
	final void addListener(final DownloadListener listener) {
		this.store.addListener(listener);
	}

	final synchronized void enqueue(final DownloadInfo aRequest) {
		AppLog.verboseTagged("SproutDownloadManager", "DownloadThreadPool enqueue() request=" + aRequest.toString());
		// The task is submitted before it is added to the list; the lock holds a fast run's removal
		// until it is added.
		this.executor.submit(new DownloadTask(this, aRequest));
		this.tasks.add(aRequest);
	}

	/**
	 * remove one listener
	 */
	final void removeListener(final DownloadListener listener) {
		this.store.removeListener(listener);
	}
}
