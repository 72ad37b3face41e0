/*
 * Loads one row per album (id, artist, album title, song count) from the external MediaStore
 * albums table on a background thread. queryAlbums runs the query and attaches a shared observer
 * to the cursor, so a media change forces a reload. swapCursor owns the handoff: it keeps exactly
 * one live cursor in loadedCursor, delivers it while the loader is started and closes the cursor
 * it replaces. Cursors that arrive after a reset or from a cancelled load are closed instead of
 * delivered.
 */
package com.evrevia.music;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Log;

public final class AlbumBrowseLoader extends AsyncTaskLoader {
	/**
	 * Column order fixes each column's index in the delivered cursor: 0 id, 1 artist, 2 album, 3
	 * song count.
	 */
	private static final String[] albumProjection = { "_id", "artist",
			"album", "numsongs" };

	private CancellationSignal cancellationSignal;
	private final Context context;
	private Cursor loadedCursor;
	private String sortOrder;
	/**
	 * One observer serves every cursor this loader creates, so a change to any of them triggers
	 * forceLoad while the loader is started.
	 */
	private ForceLoadContentObserver contentObserver;

	public AlbumBrowseLoader(Context context, String sortOrder) {
		super(context);
		this.context = context;
		this.sortOrder = sortOrder;
		contentObserver = new ForceLoadContentObserver();
	}

	/**
	 * Any exception is only printed, and the method then returns null, which is delivered like an
	 * empty result.
	 */
	private Cursor queryAlbums() {
		Log.e("AlbumBrowseLoader", "loadInBackground");
		Cursor cursor = null;
		try {
			Uri externalUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
			cursor = context.getContentResolver().query(externalUri,
					albumProjection, null, null, sortOrder);
			if (cursor != null) {
				cursor.registerContentObserver(contentObserver);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			synchronized (this) {
				cancellationSignal = null;
			}
		}
		return cursor;
	}

	private void swapCursor(Cursor newCursor) {
		// After a reset no client will take the cursor, so it is closed here.
		if (isReset()) {
			if (newCursor != null) {
				newCursor.close();
			}
		} else {
			Cursor oldCursor = loadedCursor;
			loadedCursor = newCursor;
			if (isStarted()) {
				super.deliverResult(newCursor);
			}
			// The old cursor is closed only after the new one has been delivered. The identity
			// check keeps a cursor that onStartLoading re-delivers from being closed.
			if (oldCursor != null && oldCursor != newCursor
					&& !oldCursor.isClosed()) {
				oldCursor.close();
			}
		}
	}

	@Override
	public final void deliverResult(Object cursor) {
		swapCursor((Cursor) cursor);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final Object loadInBackground() {
		return queryAlbums();
	}

	@Override
	public final void onCanceled(Object cursor) {
		Cursor closeable = (Cursor) cursor;
		if (closeable != null && !closeable.isClosed())
			closeable.close();
	}

	@Override
	protected final void onReset() {
		super.onReset();
		cancelLoad();
		if (loadedCursor != null && !loadedCursor.isClosed()) {
			loadedCursor.close();
		}
		loadedCursor = null;
	}

	@Override
	protected final void onStartLoading() {
		// If a cursor is cached it is re-delivered at once. A reload follows only when the content
		// changed while stopped or nothing is cached yet, as on the very first start.
		if (loadedCursor != null) {
			swapCursor(loadedCursor);
		}
		if (takeContentChanged() || loadedCursor == null)
			forceLoad();
	}

	@Override
	protected final void onStopLoading() {
		cancelLoad();
	}
}
