/*
 * Presents the player's queue as an in-memory Cursor. The constructor looks up each queued song's
 * media row once and copies its values, and the getters then read those copies at the cursor's
 * current position. Two lists share the same row arrays: rows holds only the rows that were found
 * and is what the cursor shows, while queue keeps one slot per queue position. moveItem reorders
 * both lists and the playback service's queue together.
 */
package com.evrevia.music.adpter;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.evrevia.music.MusicSongInfo;
import com.evrevia.music.TrackBrowserActivity;
import com.evrevia.music.util.MusicUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The play queue as a cursor: one media row per queued local song, in queue order. Moving a row
 * moves the song in the player's queue too.
 */
public final class NowPlayingCursor extends AbstractCursor {
	private final String[] columns;
	private final ArrayList<Object[]> rows = new ArrayList<Object[]>();
	// one entry per queue position: the row of a local song, or null for an entry with no row
	private final ArrayList<Object[]> queue = new ArrayList<Object[]>();

	public NowPlayingCursor(TrackBrowserActivity activity, long[] queueIds, String[] cols) {
		columns = cols;
		for (long key : queueIds) {
			// The slot is added before the lookup, so queue stays aligned with queueIds even when
			// the song is skipped.
			queue.add(null);
			long id = audioId(key);
			if (id < 0L) {
				continue;
			}
			Cursor c = MusicUtils.query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
					MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) }, null);
			if (c == null) {
				continue;
			}
			if (c.moveToFirst()) {
				Object[] row = new Object[cols.length];
				for (int i = 0; i < cols.length; i++) {
					// Integer fields are kept as Long and all others through getString, which
					// gives null for a null field, so isNull and the getters see the stored type.
					row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
				}
				rows.add(row);
				// The same array object goes into both lists; this is what lets moveItem find a
				// row's queue slot with indexOf.
				queue.set(queue.size() - 1, row);
			}
			// The cursor is closed whether or not a row was found.
			c.close();
		}
	}

	/**
	 * The media id of a queue entry: the queue holds the service's song keys, and a net song has no
	 * media id.
	 */
	private static long audioId(long key) {
		try {
			MusicSongInfo info = MusicUtils.playbackService == null ? null : MusicUtils.playbackService.getSongInfo(key);
			// A local song has type 0. Any other type, a missing service, or a remote failure
			// gives -1, and the entry is left without a row.
			return info == null || info.getType() != 0 ? -1L : info.getAudioId();
		} catch (RemoteException e) {
			return -1L;
		}
	}

	public final void moveItem(int from, int to) {
		// Both queue indexes are taken before either list changes. indexOf matches arrays by
		// identity, since arrays do not override equals. For example, with queue [A, null, B] and
		// rows [A, B], moving row 1 to 0 gives queueFrom 2 and queueTo 0.
		int queueFrom = queue.indexOf(rows.get(from));
		int queueTo = queue.indexOf(rows.get(to));
		rows.add(to, rows.remove(from));
		// Continuing the example, queue becomes [B, A, null] and rows becomes [B, A], and the
		// service is told to move entry 2 to 0.
		queue.add(queueTo, queue.remove(queueFrom));
		try {
			if (MusicUtils.playbackService != null) {
				MusicUtils.playbackService.moveSong(queueFrom, queueTo);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public String[] getColumnNames() {
		// A copy is returned, so callers cannot change the cursor's column names.
		return Arrays.copyOf(columns, columns.length);
	}

	private Object value(int column) {
		return rows.get(getPosition())[column];
	}

	@Override
	public String getString(int column) {
		Object v = value(column);
		return v == null ? null : v.toString();
	}

	@Override
	public short getShort(int column) {
		return (short) getLong(column);
	}

	@Override
	public int getInt(int column) {
		return (int) getLong(column);
	}

	@Override
	public long getLong(int column) {
		Object v = value(column);
		// A stored String is parsed as a number, and a null field reads as 0.
		return v instanceof Long ? (Long) v : v == null ? 0L : Long.parseLong(v.toString());
	}

	@Override
	public float getFloat(int column) {
		// Floats and doubles are built on getLong, so they only ever return whole numbers.
		return getLong(column);
	}

	@Override
	public double getDouble(int column) {
		return getLong(column);
	}

	@Override
	public boolean isNull(int column) {
		return value(column) == null;
	}
}
