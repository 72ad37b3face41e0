/*
 * Query handler for the song list. AsyncQueryHandler runs the queries started through it on a
 * worker thread and calls onQueryComplete on the thread that created it, which here passes the
 * cursor on to the activity.
 */
package com.evrevia.music.adpter;

import android.content.ContentResolver;
import android.database.Cursor;

import com.evrevia.music.TrackBrowserActivity;

/**
 * Runs the song list's queries off the main thread and hands each finished cursor to the list.
 */
public final class SongAdapter extends android.content.AsyncQueryHandler {
	final TrackBrowserActivity activity;

	SongAdapter(ContentResolver resolver, TrackBrowserActivity activity) {
		super(resolver);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		activity.applyCursor(cursor, true);
	}
}
