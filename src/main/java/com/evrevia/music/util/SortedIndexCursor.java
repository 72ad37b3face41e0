/*
 * Wraps a cursor and presents its rows in order of one text column, with PinyinParser tokens
 * turned into sort keys. buildIndex reads every source row once and keeps its value, a lowercased
 * key and its source position. It then sorts these entries. onMove turns each sorted position into
 * a source row, and column reads go straight to the source cursor at that row. Observers on the
 * source reset the position or pass content changes on, and requery rebuilds the index before
 * notifying this cursor's own data-set observers.
 */
package com.evrevia.music.util;

import android.database.AbstractCursor;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public final class SortedIndexCursor extends AbstractCursor {
    private final DataSetObservable dataObservable = new DataSetObservable();
    // source cursor
    private Cursor cursor;
    private DataSetObserver sourceObserver = new CursorDataObserver(this);
    private CursorContentObserver contentObserver = new CursorContentObserver(this);
    // column the rows are sorted by
    private String sortColumn;
    // source cursor all row's sort result
    private ArrayList rows;
    
    /**
     * Both arguments are required, and sortColumn must exist in c, or construction throws; the
     * index is built at once, so the whole source is read here.
     */
    public SortedIndexCursor(Cursor c, String sortColumn) {
        if (c == null || TextUtils.isEmpty(sortColumn)) {
            throw new RuntimeException("Construct mCursor can not be null");
        }
        cursor = c;
        // Throws an exception if the sort column does not exist.
        cursor.getColumnIndexOrThrow(sortColumn);
        c.registerDataSetObserver(sourceObserver);
        c.registerContentObserver(contentObserver);
        this.sortColumn = sortColumn;
        buildIndex();
    }

    /**
     * A key that starts with an ASCII letter is kept; otherwise every occurrence of its first
     * character becomes '#', e.g. "1a1" gives "#a#", and such keys sort before keys that start
     * with a lowercase letter.
     */
    private static String toSectionKey(String key) {
		char ch = key.charAt(0);
		if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
			return key;
		} else {
			return key.replace(ch, '#');
		}
	}

    private static String toSortKey(String title) {
        // re-decode the string as utf-8.
        String utf8str = null;
        try {
            utf8str = new String(title.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        ArrayList<PinyinToken> tokens = null;
        if (utf8str != null) {
            tokens = PinyinParser.getInstance().parse(utf8str);
        } else {
            tokens = PinyinParser.getInstance().parse(title);
        }

        StringBuilder sortKey = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (PinyinToken token : tokens) {
                if (2 == token.type) {
                    sortKey.append(toSectionKey(token.target));
                } else {
                    sortKey.append(toSectionKey(token.source));
                }
            }
        }
        // Lowercasing makes the order ignore case, e.g. "Beta" sorts after "alpha".
        return sortKey.toString().toLowerCase();
    }

    private void buildIndex() {
    	// An empty source returns before rows is assigned, so rows keeps its earlier contents, or
    	// stays null on the first build.
    	if (cursor == null || !cursor.moveToFirst()) {
    		 return;
    	}
        rows = new ArrayList();
        int cursorPos = 0;
        // Each source row is read once, and position records its index before sorting.
        while (!cursor.isAfterLast()) {
            SortEntry entry = new SortEntry(this);
            int titleIdx = cursor.getColumnIndex(sortColumn);
            entry.value = cursor.getString(titleIdx);
            // A null column value gets an empty sort key.
            entry.sortKey = entry.value == null ? "" : toSortKey(entry.value);
            entry.position = cursorPos;
            rows.add(entry);
            cursor.moveToNext();
            cursorPos++;
        }
        EntryComparator ec = new EntryComparator(this);
        // Collections.sort is stable, so rows with equal keys keep their source order.
        Collections.sort(rows, ec);
    }

    // called by the source cursor's observers
    void resetPosition() {
        // mPos is AbstractCursor's current position; -1 means before the first row, so the next
        // move goes through onMove again.
        mPos = -1;
    }

    void dispatchChange() {
        // Passes the source's content change on to content observers registered on this cursor.
        onChange(false);
    }

    /**
     * pos is in sorted order, e.g. the key "#a#" gives '#' and "beta" gives 'b'.
     */
    public final char getLetterAt(int pos) {

        if (pos >= rows.size()) {
            throw new RuntimeException("pos is out of size");
        }
        // An empty sort key is grouped with the non-letter keys under '#'.
        String key = ((SortEntry) rows.get(pos)).sortKey;
        return key.length() == 0 ? '#' : key.charAt(0);
    }

    /**
     * Returns the raw column value of the sorted row, not its sort key.
     */
    public final String getTitleAt(int pos) {

        if (pos >= rows.size()) {
            throw new RuntimeException("pos is out of size");
        }
        return ((SortEntry) rows.get(pos)).value;
    }

    @Override
    public final void close() {
        // Closes the source before this cursor, then tells this cursor's data-set observers that
        // it is invalidated.
        cursor.close();
        super.close();
        dataObservable.notifyInvalidated();
    }

    @Override
    public final void copyStringToBuffer(int column, CharArrayBuffer buffer) {
        cursor.copyStringToBuffer(column, buffer);
    }

    @Override
    public final void deactivate() {
        cursor.deactivate();
    }

    @Override
    public final byte[] getBlob(int c) {
        return cursor.getBlob(c);
    }

    @Override
    public final int getColumnCount() {
        if (cursor == null || cursor.isClosed()) {
            return 0;
        }
        return cursor.getColumnCount();
    }

    @Override
    public final int getColumnIndex(String name) {
        if (cursor == null || cursor.isClosed()) {
            return 0;
        }
        return cursor.getColumnIndex(name);
    }

    @Override
    public final int getColumnIndexOrThrow(String columnName)
    {
        if (cursor == null || cursor.isClosed()) {
            return -1;
        }
        return cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public final String getColumnName(int columnIndex)
    {
        if (cursor == null || cursor.isClosed()) {
            return "";
        }
        return cursor.getColumnName(columnIndex);
    }

    @Override
    public final String[] getColumnNames()
    {
        return cursor.getColumnNames();
    }

    @Override
    public final int getCount()
    {
        return cursor.getCount();
    }

    @Override
    public final double getDouble(int column)
    {
        return cursor.getDouble(column);
    }

    @Override
    public final Bundle getExtras()
    {
        if (cursor == null || cursor.isClosed())
        {
            return null;
        }
        return cursor.getExtras();
    }

    @Override
    public final float getFloat(int column)
    {
        // For a column at or past the source's column count, the numeric getters return -1,
        // getString returns null and isNull returns true; other reads use the source row that
        // onMove selected.
        if (cursor == null || cursor.getColumnCount() <= column) {
            return -1f;
        }
        return cursor.getFloat(column);
    }

    @Override
    public final int getInt(int column)
    {
        if (cursor == null || cursor.getColumnCount() <= column) {
            return -1;
        }
        return cursor.getInt(column);
    }

    @Override
    public final long getLong(int column)
    {
        if (cursor == null || cursor.getColumnCount() <= column) {
            return -1;
        }
        return cursor.getLong(column);
    }

    @Override
    public final short getShort(int column)
    {
        if (cursor == null || cursor.getColumnCount() <= column) {
            return -1;
        }
        return cursor.getShort(column);
    }

    @Override
    public final String getString(int column) {
        if (cursor == null || cursor.getColumnCount() <= column) {
            return null;
        }
        return cursor.getString(column);
    }

    @Override
    public final int getType(int column) {
        if (cursor == null || cursor.isClosed()) {
            return -1;
        }
        return cursor.getType(column);
    }

    @Override
    public final boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public final boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public final boolean isNull(int column) {
        if (cursor == null || cursor.getColumnCount() <= column) {
            return true;
        }
        return cursor.isNull(column);
    }

    @Override
    public final boolean onMove(int oldPosition, int newPosition) {
        // A negative position or the end position makes the move fail; the same position leaves
        // the source where it is.
        if (newPosition < 0 || newPosition == getCount()) {
            return false;
        }
        if (oldPosition == newPosition) {
            return true;
        }

        // Maps the sorted position to its source row, e.g. source rows "beta" then "alpha" sort to
        // [alpha (row 1), beta (row 0)], so moving to 0 moves the source to row 1.
        int sortPos = ((SortEntry) rows.get(newPosition)).position;
        return cursor.moveToPosition(sortPos);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
    	// Observers attach to this cursor's own observable, which requery and close notify, rather
    	// than to the source.
    	dataObservable.registerObserver(observer);    	
    }

    @Override
    public final boolean requery() {
        // Only a successful source requery rebuilds the index and notifies observers; a failed one
        // keeps the old order.
        boolean res = cursor.requery();
        if (res) {
            buildIndex();

            // notify data observers
            dataObservable.notifyChanged();
        }
        return res;
    }

    @Override
    public final Bundle respond(Bundle extras) {
        return cursor.respond(extras);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
    	dataObservable.unregisterObserver(observer);    	
    }
}
