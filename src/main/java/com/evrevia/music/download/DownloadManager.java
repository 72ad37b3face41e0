/*
 * Facade over one DownloadThreadPool. Every call goes either to the pool's queue or to the
 * DownloadStore it owns, where rows are kept in SQLite. Rows are chosen by raw SQL where clauses
 * passed straight through, so callers must quote values themselves, as MusicUtils does with
 * sqlEscapeString.
 */
package com.evrevia.music.download;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

/**
 * 下载管理: queues downloads one after another and answers questions about them.
 */
public final class DownloadManager {
	private static DownloadManager instance;
	private final DownloadThreadPool queue;

	private DownloadManager(Context context) {
		queue = new DownloadThreadPool(context.getApplicationContext());
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * Records the download and queues it.
	 */
	public final void add(DownloadInfo info) {
		// Inserting first gives info its row id, which findTask later matches to reach the running
		// task.
		queue.store.insert(info);
		queue.enqueue(info);
	}

	public final List<DownloadInfo> query(String where) {
		return queue.store.query(where);
	}

	/**
	 * Removes the rows; one being downloaded stops and leaves no file.
	 */
	public final int delete(String where) {
		for (DownloadInfo row : queue.store.query(where)) {
			DownloadInfo task = queue.findTask(row.getRowId());
			if (task != null) {
				// This only flags the task. DownloadStore.download checks the flag between reads,
				// stops, and deletes the partial file.
				task.setStatus("status_cancel");
			}
		}
		return queue.store.delete(where);
	}

	public final int update(ContentValues values, String where) {
		return queue.store.update(values, where);
	}

	public final void addListener(DownloadListener listener) {
		queue.addListener(listener);
	}

	public final void removeListener(DownloadListener listener) {
		queue.removeListener(listener);
	}

	public final void addListener(DownloadStatusListener listener) {
		queue.store.addStatusListener(listener);
	}

	public final void removeListener(DownloadStatusListener listener) {
		queue.store.removeStatusListener(listener);
	}
}
