/*
 * Binds song rows from a cursor: the title, the artist with a fallback name, and a play mark shown
 * only on the row whose _id matches the current track. The adapter starts with no cursor, so the
 * list stays empty until one is supplied. It owns the query handler whose results reach the
 * activity.
 */
package com.evrevia.music.adpter;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evrevia.music.R;
import com.evrevia.music.TrackBrowserActivity;
import com.evrevia.music.util.MusicUtils;

/**
 * The song list's rows: title, artist and the playing mark, from the list's cursor; the queue
 * (isNowPlaying) and the other lists show them alike.
 */
public final class TrackListAdapter extends SimpleCursorAdapter {
	private final SongAdapter queryHandler;

	public TrackListAdapter(Application context, TrackBrowserActivity activity, String[] from, int[] to,
			boolean isNowPlaying) {
		// Flags of 0 register no content observer, so changes show only when a new cursor is
		// supplied.
		super(context, R.layout.track_list_item_new, null, from, to, 0);
		queryHandler = new SongAdapter(context.getContentResolver(), activity);
	}

	public final SongAdapter getQueryHandler() {
		return queryHandler;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.tone_name)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		// Both a null artist and the media store's "<unknown>" marker show the localized
		// unknown-artist name.
		String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
		((TextView) view.findViewById(R.id.tone_artist)).setText(
				artist == null || artist.equals("<unknown>") ? context.getString(R.string.unknown_artist_name) : artist);
		long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		// The current track is read on every bind, so the mark moves only when the list is
		// redrawn.
		view.findViewById(R.id.play_indicator).setVisibility(
				id == MusicUtils.getCurrentTrack().trackId ? View.VISIBLE : View.GONE);
		// The per-row button is always hidden in this list.
		view.findViewById(R.id.tone_item_btn).setVisibility(View.GONE);
	}
}
