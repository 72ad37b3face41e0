/*
 * Combines the SQLite table of downloads with the loop that fills it. download opens the URL and
 * writes into the file through RandomAccessFile. After every buffer it saves the row and tells the
 * listeners, and at the end it marks the row complete or error. The listener lists are guarded by
 * the instance lock and the database methods are synchronized, so the pool thread and UI callers
 * share one helper. Cancelling is cooperative: another thread sets the info's status to
 * status_cancel, and the loop checks it before each read.
 */
package com.evrevia.music.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录与下载: keeps each download in its own table and downloads the file, going on from
 * where it stopped when the request allows it.
 */
final class DownloadStore extends SQLiteOpenHelper {
	private static final String TABLE = "downloads";
	private final Context context;
	private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();
	private final List<DownloadStatusListener> statusListeners = new ArrayList<DownloadStatusListener>();

	DownloadStore(Context context) {
		// The name and version are fixed and onUpgrade is empty, so raising the version would
		// leave the existing table unchanged.
		super(context.getApplicationContext(), "download.db", null, 1);
		this.context = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, music_id TEXT, download_url TEXT,"
				+ " download_type INTEGER, song_name TEXT, singer_name TEXT, support_continue INTEGER, save_path TEXT,"
				+ " total_size INTEGER, download_size INTEGER, status TEXT, delete_in_ui INTEGER, timestamp TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	final synchronized void addListener(DownloadListener listener) {
		listeners.add(listener);
	}

	final synchronized void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	final synchronized void addStatusListener(DownloadStatusListener listener) {
		statusListeners.add(listener);
	}

	final synchronized void removeStatusListener(DownloadStatusListener listener) {
		statusListeners.remove(listener);
	}

	final synchronized long insert(DownloadInfo info) {
		// The new _id, or -1 when the insert fails, is stored in info; save and findTask later
		// match on it.
		return info.setRowId(getWritableDatabase().insert(TABLE, null, info.toContentValues()));
	}

	final synchronized List<DownloadInfo> query(String where) {
		List<DownloadInfo> result = new ArrayList<DownloadInfo>();
		// Ordered by _id, so rows come back in the order they were added; where is raw SQL with no
		// bound arguments.
		Cursor cursor = getReadableDatabase().query(TABLE, null, where, null, null, null, "_id");
		while (cursor.moveToNext()) {
			result.add(new DownloadInfo(cursor));
		}
		cursor.close();
		return result;
	}

	final synchronized int delete(String where) {
		return getWritableDatabase().delete(TABLE, where, null);
	}

	final synchronized int update(ContentValues values, String where) {
		return getWritableDatabase().update(TABLE, values, where, null);
	}

	private void save(DownloadInfo info) {
		// Rewrites the whole row from info. It runs after every read of up to 8 KB, so progress
		// survives a crash at the cost of one update per read.
		update(info.toContentValues(), "_id=" + info.getRowId());
	}

	/**
	 * Downloads the file to its save path and returns the HTTP status, -1 when none came.
	 */
	final int download(DownloadInfo info) {
		int status = -1;
		File file = new File(info.getSavePath());
		// Resumes only when the row allows it and a partial file exists. For example, a
		// 300000-byte file makes done 300000, and the request asks for "bytes=300000-".
		long done = info.isSupportContinue() && file.exists() ? file.length() : 0;
		try {
			info.setStatus("status_start");
			save(info);
			notifyListeners(info, 0);
			HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			connection.setConnectTimeout(6000);
			connection.setReadTimeout(10000);
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			status = connection.getResponseCode();
			// Only 200 and 206 are accepted. Any other code is thrown, so the catch marks the row
			// as error, while status still returns that code to the caller.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
				throw new java.io.IOException("HTTP " + status);
			}
			if (status == HttpURLConnection.HTTP_OK) {
				// A 200 means the server ignored the Range header and is sending the whole file,
				// so writing restarts at offset zero.
				done = 0;
			}
			// The content length counts only the bytes still to come. With done 300000 and a 206
			// of 700000 bytes, the total is 1000000.
			info.setTotalSize(done + connection.getContentLength());
			file.getParentFile().mkdirs();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			// Truncating to done drops any bytes past the resume point, such as the tail of an
			// older copy when a 200 restarts from zero.
			out.setLength(done);
			out.seek(done);
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			// The cancel flag is tested before each read, so a cancel takes effect after at most
			// one more buffer.
			for (int n; !"status_cancel".equals(info.getStatus()) && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				info.setDownloadSize(done);
				save(info);
				notifyListeners(info, 1);
			}
			in.close();
			out.close();
			// A cancelled download leaves no file and sends no completion or error notice; its row
			// may already have been deleted by DownloadManager.delete.
			if ("status_cancel".equals(info.getStatus())) {
				file.delete();
				return status;
			}
			// The total is corrected to the bytes actually written, whatever the server announced.
			info.setTotalSize(done);
			info.setStatus("status_complete");
			save(info);
			DownloadUtil.notifyMediaScanner(context, info.getSavePath());
			notifyListeners(info, 2);
			// The broadcast carries the DownloadInfo itself under the key DownloadRequest, which
			// putExtra accepts only because DownloadInfo is Parcelable or Serializable.
			context.sendBroadcast(new Intent("com.evrevia.music.DOWNLOAD_FINISH").putExtra("DownloadRequest", info));
		} catch (Exception e) {
			AppLog.errorTagged("DownloadStore", "download failed: " + e);
			info.setStatus("status_error");
			save(info);
			notifyListeners(info, 3);
		}
		return status;
	}

	/**
	 * what: 0 started, 1 progress, 2 complete, 3 error.
	 */
	private void notifyListeners(DownloadInfo info, int what) {
		// Listeners are copied under the lock and called outside it, so a listener may add or
		// remove listeners during its callback without a ConcurrentModificationException.
		List<DownloadListener> copy;
		List<DownloadStatusListener> statusCopy;
		synchronized (this) {
			copy = new ArrayList<DownloadListener>(listeners);
			statusCopy = new ArrayList<DownloadStatusListener>(statusListeners);
		}
		for (DownloadListener listener : copy) {
			if (what == 0) {
				listener.onStart(info);
			} else if (what == 1) {
				listener.onProgress(info);
			} else if (what == 2) {
				listener.onComplete(info);
			} else {
				listener.onError(info);
			}
		}
		// Status listeners hear only changes of state, not each progress step.
		if (what != 1) {
			for (DownloadStatusListener listener : statusCopy) {
				listener.onStatusChange2();
			}
		}
	}
}
