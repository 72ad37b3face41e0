/*
 * Immutable pairing of a stored row's _id with its JSON content; readTracks builds it, and
 * postTrack uses it to rebuild events and delete sent rows.
 */
package com.lorviren.analytics;

final class TrackRecord {
	private final String id;
	private final String content;

	public TrackRecord(String id, String content) {
		this.id = id;
		this.content = content;
	}

	public final String getId() {
		return id;
	}

	public final String getContent() {
		return content;
	}

	public final synchronized void touch() {
	}
}
