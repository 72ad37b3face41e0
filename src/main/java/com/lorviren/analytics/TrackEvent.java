/*
 * Holds one tracked event and converts it to and from the compact JSON kept in the content column,
 * using the keys ctg, act, lab, val and t. An event is valid only when both category and action
 * are non-empty, which TrackMonitor checks before storing and again before sending.
 */
package com.lorviren.analytics;

import android.text.TextUtils;

import com.lorviren.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class TrackEvent {
	private String category;
	private String action;
	private String label;
	private int value;
	private long time;

	public TrackEvent() {
	}

	/**
	 * Rejects an empty category or action at construction, so callers get an
	 * IllegalArgumentException instead of an invalid event.
	 */
	public TrackEvent(String category, String action) {
		this.category = category;
		this.action = action;
		if (!isValid()) {
			throw new IllegalArgumentException(
					"category and action can not be null");
		}
	}

	/**
	 * Never returns null: empty or unparsable input yields a blank event, and a missing ctg or act
	 * becomes an empty string, so either case fails isValid.
	 */
	public static TrackEvent fromJson(String eventJson) {
		TrackEvent event = null;
		if (TextUtils.isEmpty(eventJson)) {
			event = new TrackEvent();
		} else {
			try {
				JSONObject object = new JSONObject(eventJson);
				event = new TrackEvent();
				event.category = object.optString("ctg");
				event.action = object.optString("act");
				event.label = object.optString("lab");
				event.value = object.optInt("val");
				event.time = object.optLong("t");
			} catch (Exception e) {
				Logger.error("TrackEvent", "parse event from content "
						+ eventJson + "exception");
				e.printStackTrace();
				event = new TrackEvent();
			}
		}

		return event;
	}

	public final JSONObject toJson() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("ctg", category);
			object.put("act", action);
			object.put("lab", label);
			object.put("val", value);
			object.put("t", time);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}

	public final synchronized void setValue(int value) {
		this.value = value;
	}

	public final synchronized void setTime(long time) {
		this.time = time;
	}

	public final boolean isValid() {
		return !TextUtils.isEmpty(category) && !TextUtils.isEmpty(action);
	}

	/**
	 * An empty or null label is stored as "-".
	 */
	public final synchronized void setLabel(String label) {
		this.label = label;
		if (TextUtils.isEmpty(this.label)) {
			this.label = "-";
		}
	}

}
