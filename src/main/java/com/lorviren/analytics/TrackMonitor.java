/*
 * Coordinates event tracking: each event is sanitized, wrapped as a row with a random UUID and
 * stored through TrackDbHelper, either on the caller's thread or through an InsertTask on the
 * TaskQueue thread. Sending happens in postTrack, which reads up to 100 stored rows, rebuilds the
 * events, posts them gzipped under the LocalParams header, and deletes the batch only after the
 * server accepts it. start schedules postRunnable on the main looper after delayMillis, flush
 * reschedules it, and stop cancels it and stops the queue. flush needs start to have run first,
 * because the handler is created there.
 */
package com.lorviren.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorviren.LorviRenAnalytics;
import com.lorviren.analytics.net.HttpRequest2;
import com.lorviren.analytics.net.HttpRequester;
import com.lorviren.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackMonitor {
	/**
	 * Built on the first postTrack that gets a cursor, then reused by every instance for the life
	 * of the process, so later changes to trackerUrl or the host type have no effect.
	 */
	static String postUrl;

	private static final String TAG = "TrackMonitor";
	private Context context;
	TaskQueue taskQueue = null;
	LocalParams localParams = null;
	TrackDbHelper dbHelper = null;
	Handler handler;
	int delayMillis;
	boolean started;
	/**
	 * Set while postTrack runs, so a call that arrives during a send returns without sending.
	 */
	boolean posting = false;
	private Runnable postRunnable = new SendReportRunnable(this);
	private static Header[] gzipHeaders = new Header[] { new BasicHeader(
			"Content-Encoding", "gzip") };
	/**
	 * The tracker's address, a setting (the system property lorviren.tracker.url) so that each
	 * machine points it at its own; unset, the hosts below take the events.
	 */
	public static String trackerUrl = System.getProperty("lorviren.tracker.url");
	/**
	 * Indexed by LorviRenAnalytics.getHostType, clamped to the length of the shorter of the two
	 * arrays.
	 */
	static final String[] httpsHosts = new String[] {
			"https://s1.tracker.example", "https://s2.tracker.example" };
	static final String[] httpHosts = new String[] {
			"http://h1.tracker.example", "http://h2.tracker.example" };
	/**
	 * Column positions are looked up from the first cursor only and reused afterwards, which
	 * relies on every cursor having the full table layout that queryTracks returns.
	 */
	private static boolean columnsResolved;
	private static int idColumnIndex;
	private static int typeColumnIndex;
	private static int contentColumnIndex;
	private static int recordTimeColumnIndex;

	public TrackMonitor(Context context, int delayMillis) {
		this.delayMillis = delayMillis;
		taskQueue = new TaskQueue();
		taskQueue.start();
		localParams = new LocalParams(context);
		dbHelper = TrackDbHelper.getInstance(context);
		posting = false;
		this.context = context;
	}

	/**
	 * Replaces tabs with a space and line or form feeds with <br> before removing the other
	 * control characters, so those survive as visible separators; for example, "a\tb\nc " becomes
	 * "a b<br>c".
	 */
	private static String sanitize(String str) {
		if (!TextUtils.isEmpty(str)) {
			str = str.replaceAll("\\t", " ");
			str = str.replaceAll("[\\n\\f\\r]", "<br>");
			str = str.replaceAll("[\\x00-\\x1F]", "");
			str = str.trim();
		}

		return str;
	}

	private static ArrayList readTracks(Cursor cursor) {
		if (!columnsResolved) {
			columnsResolved = true;
			idColumnIndex = cursor.getColumnIndex("_id");
			typeColumnIndex = cursor.getColumnIndex("type");
			contentColumnIndex = cursor.getColumnIndex("content");
			recordTimeColumnIndex = cursor.getColumnIndex("recordtime");
		}

		// Rewinds before the loop so every row is read even if the cursor had already been moved.
		cursor.moveToPosition(-1);
		ArrayList list = new ArrayList();
		while (cursor.moveToNext()) {
			String id = cursor.getString(idColumnIndex);
			String type = cursor.getString(typeColumnIndex);
			String content = cursor.getString(contentColumnIndex);
			String timeStrWrapper = cursor.getString(recordTimeColumnIndex);

			TrackRecord r = new TrackRecord(id, content);
			long recordTime = 0;
			try {
				recordTime = Long.valueOf(timeStrWrapper);
			} catch (Exception e) {
				recordTime = System.currentTimeMillis();
			}

			Long.valueOf(recordTime);
			r.touch();
			list.add(r);
		}

		return list;
	}

	/**
	 * 
	 * @param values
	 *            contains _id/type/content/recordtime
	 */
	void insertToDb(ContentValues values) {
		Logger.debug(TAG, "[insertToDB] insert into db .");
		// Caps the table: at 2000 rows or more, 200 are removed first, so a full table of 2000
		// drops to 1800 and the new row makes 1801.
		if (dbHelper.count() >= 2000) {
			dbHelper.deleteOldest();
		}

		dbHelper.insertTrack(values);
	}

	void enqueueMonitorTask() {
		FlushTask task = new FlushTask(this);
		taskQueue.enqueue(task);
	}

	private void track(String category, String action, String label, int value,
			String type, long recordTime) {
		track(category, action, label, value, type, recordTime, false);
	}

	/**
	 * Sanitizing can leave a category or action empty, for example one made only of spaces and
	 * tabs, and the TrackEvent constructor then throws IllegalArgumentException back to the
	 * caller.
	 */
	private void track(String category, String action, String label, int value,
			String type, long recordTime, boolean immediately) {
		category = sanitize(category);
		action = sanitize(action);
		label = sanitize(label);
		TrackEvent event = new TrackEvent(category, action);
		event.setLabel(label);
		event.setValue(value);
		event.setTime(recordTime);
		if (event.isValid()) {
			ContentValues values = new ContentValues();
			String uuid = UUID.randomUUID().toString();
			values.put("_id", uuid);
			values.put("type", type);
			JSONObject json = event.toJson();
			values.put("content", json == null ? null : json.toString());
			values.put("recordtime", String.valueOf(recordTime));
			// Immediate tracking writes on the calling thread; otherwise the insert waits on the
			// TaskQueue behind earlier tasks.
			if (immediately) {
				insertToDb(values);
			} else {
				Logger.debug(TAG, "put ...");
				InsertTask task = new InsertTask(this, values);
				taskQueue.enqueue(task);
			}
		}
	}

	/**
	 * Succeeds only when the HTTP status is 200 and the result code is 0; any exception along the
	 * way yields false, which leaves the rows in place for a later send.
	 */
	final boolean postToUrl(String uri, String content) {
		boolean posted = false;
		try {
			Logger.debug(TAG, "[postToUri] post to url " + uri);
			ByteArrayEntity entity = new ByteArrayEntity(gzip(content));
			HttpRequest2.Request request = new HttpRequest2(uri).setEntity(entity)
					.withHeaders(gzipHeaders).setMethod("POST")
					.setRedirect(false).build().setCache(true);
			HttpRequest2.prepare(request);
			HttpRequest2.logRequest(request.getRequest());
			if (request != null) {
				StatusLine response = request.getResponse();
				if (response != null) {
					int responseCode = response.getStatusCode();
					Logger.debug(TAG, "[request] responseCode : "
							+ responseCode);

					HttpResult result = request.getResult();
					Logger.debug(TAG,
							"[request] result status : " + result.getCode());
					Logger.debug(TAG,
							"[request] result data : " + result.getData());

					if (responseCode == 200 && result.getCode() == 0) {
						posted = true;
					}
				}
			}

		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return posted;
	}

	/**
	 * Returns the gzip-compressed UTF-8 bytes of the string, or null if writing fails; closing the
	 * streams can still throw IOException to postToUrl.
	 */
	private static byte[] gzip(String str) throws IOException {
		byte gzipBytes[] = null;
		ByteArrayOutputStream output = null;
		GZIPOutputStream gzipOutputStream = null;
		try {
			output = new ByteArrayOutputStream();
			gzipOutputStream = new GZIPOutputStream(output);
			gzipOutputStream.write(str.getBytes("UTF-8"));
			gzipOutputStream.finish();
			gzipBytes = output.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gzipOutputStream != null) {
				gzipOutputStream.close();
			}
			if (output != null) {
				output.close();
			}
		}
		return gzipBytes;
	}

	void postTrack() {
		Logger.debug(TAG, "[postTrack] is posting track : " + posting);
		if (posting) {
			Logger.debug(TAG, "[postTrack] try to post track in : "
					+ delayMillis);
		} else {
			posting = true;
			Logger.debug(TAG, "[postTrack] send track event ...");
			Cursor cursor = dbHelper.queryTracks(100);
			if (cursor == null) {
				Logger.error(TAG, "[postTrack] cursor is null");
			} else {
				ArrayList list = readTracks(cursor);
				cursor.close();
				// An explicit trackerUrl takes precedence; otherwise the host comes from the
				// arrays, https or http by canUseHttpsProtocol, and /track/1/logs is appended in
				// either case.
				if (TextUtils.isEmpty(postUrl) && !TextUtils.isEmpty(trackerUrl)) {
					postUrl = trackerUrl + "/track/1/logs";
				} else if (TextUtils.isEmpty(postUrl)) {
					int hostType = LorviRenAnalytics.getHostType();
					int hostCount = Math.min(httpHosts.length, httpsHosts.length);
					if (hostType < 0 || hostType >= hostCount) {
						hostType = 0;
					}
					if (LorviRenAnalytics.canUseHttpsProtocol()) {
						postUrl = httpsHosts[hostType] + "/track/1/logs";
					} else {
						postUrl = httpHosts[hostType] + "/track/1/logs";
					}
				}
				String url = postUrl;
				JSONArray events = new JSONArray();
				try {
					// Each record is rebuilt from its stored content, and the JSON array receives
					// only events that pass isValid.
					for (Object item : list) {
						TrackRecord record = (TrackRecord) item;
						TrackEvent event = TrackEvent.fromJson(record.getContent());
						if (event != null) {
							if (event.isValid()) {
								events.put(event.toJson());
								continue;
							}
							// drop records whose content cannot form a valid event
							dbHelper.deleteById(record.getId());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (events.length() > 0) {
					JSONObject header = localParams.toJsonObject();
					Logger.debug(TAG, "[postTrack] post track local params : "
							+ header.toString());
					JSONObject payload = new JSONObject();
					try {
						payload.put("header", header);
						payload.put("body", events);
						Logger.debug(TAG,
								"[postTrack] post self define track content : "
										+ payload.toString());
						// On success the whole batch read above is deleted, including records
						// already removed as invalid, which simply match no row; on failure every
						// row stays for the next attempt.
						if (postToUrl(url, payload.toString())) {
							Logger.debug(TAG,
									"[postTrack] post track content successed .");
							dbHelper.deleteTracks(list);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			posting = false;
		}
	}

	boolean isDbEmpty() {
		boolean empty = true;
		// A limit of 1 is enough to tell whether any row exists; a null cursor from a failed query
		// is reported as empty.
		Cursor cursor = dbHelper.queryTracks(1);
		if (cursor == null) {
			Logger.error(TAG, "cursor is null");
		} else {
			if (cursor.getCount() != 0) {
				empty = false;
			}
			cursor.close();
		}
		return empty;
	}

	public final synchronized void start() {
		if (!started) {
			// The handler is bound to the main looper, so postRunnable runs on the UI thread;
			// repeated start calls do nothing until stop.
			handler = new Handler(Looper.getMainLooper());
			started = true;
			posting = false;
			handler.postDelayed(postRunnable, delayMillis);
		}
	}

	public final void trackEvent(String category, String action, String label,
			int value, String type) {
		track(category, action, label, value, type, System.currentTimeMillis());
	}

	public final synchronized void flush() {
		// The send is queued behind the inserts still pending, so it carries what was tracked
		// before the flush; the periodic send then restarts its interval.
		handler.removeCallbacks(postRunnable);
		enqueueMonitorTask();
		handler.postDelayed(postRunnable, delayMillis);
	}

	public final void trackEventImmediate(String category, String action,
			String label, int value, String type) {
		track(category, action, label, value, type, System.currentTimeMillis(),
				true);
	}

	/**
	 * The TaskQueue is started only in the constructor, and start here does not restart it, so
	 * after stop, any later non-immediate tracking call enqueues tasks that no worker thread
	 * takes.
	 */
	public final synchronized void stop() {
		if (started) {
			if (taskQueue != null) {
				taskQueue.stop();
			}

			posting = false;
			handler.removeCallbacks(postRunnable);
			started = false;
		}
	}

	/**
	 * Records the stored session duration as a system event under reserved category and action
	 * names, dated at the last send time. It then resets the stored duration to 0 so the same
	 * duration is recorded only once; a duration of 0 or less records nothing.
	 */
	public final void trackDuration() {
		long duration = HttpRequester.getDuration(context);
		if (duration > 0) {
			long startTime = HttpRequester.getLastSentTime(context);
			track("__##BELUGA##__", "__##DURATION##__", context.getPackageName(),
					(int) duration, "system", startTime);
			HttpRequester.setDuration(context, 0);
		}
	}

}
