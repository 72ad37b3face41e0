/*
 * Builds SectionIndexer sections from a SortedIndexCursor instead of using AlphabetIndexer's own
 * lookup. It keeps section labels (uppercased letters) and their start positions, stored as
 * strings. buildIndex opens a section at each letter change. buildIndexFromValues considers only
 * rows whose title differs from the previous row's. In both, positions grow by 2 per step rather
 * than by row. updateCursor picks the builder whenever the cursor changes.
 */
package com.evrevia.music.util;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

import java.util.ArrayList;

public final class MyAlphabetIndexer extends AlphabetIndexer {
    /**
     * Labels and start positions stay index-aligned, because both are cleared and appended
     * together.
     */
    ArrayList sectionLabels;
    ArrayList sectionStartPositions;
    SortedIndexCursor indexedCursor;

    public MyAlphabetIndexer(Cursor cursor, int columnIndex, CharSequence sections) {
        super(cursor, columnIndex, sections);
        sectionLabels = new ArrayList();
        sectionStartPositions = new ArrayList();
        // Any other cursor leaves both lists empty, so no sections exist until updateCursor
        // receives a SortedIndexCursor.
        if (cursor instanceof SortedIndexCursor) {
            indexedCursor = (SortedIndexCursor) cursor;
            buildIndex();
        }
    }

    /**
     * The byte argument's value is never read; this overload only selects buildIndexFromValues.
     */
    public MyAlphabetIndexer(Cursor cursor, int columnIndex, CharSequence sections, byte resId) {
        super(cursor, columnIndex, sections);
        sectionLabels = new ArrayList();
        sectionStartPositions = new ArrayList();
        if (cursor instanceof SortedIndexCursor) {
            indexedCursor = (SortedIndexCursor) cursor;
            buildIndexFromValues();
        }
    }

    private void buildIndexFromValues() {
        sectionLabels.clear();
        sectionStartPositions.clear();
        int currentPosition = 0;
        // Starting at a space means a first row whose letter is a space opens no section.
        char value = 32;
        String s = "";
        for (int i = 0; i < indexedCursor.getCount(); i++) {
            char c = indexedCursor.getLetterAt(i);
            if (c >= 'a' && c <= 'z') {
                c = Character.toUpperCase(c);
            }

            String s2 = indexedCursor.getTitleAt(i);
            // Rows that repeat the previous title are skipped. For example, titles X, X, Y with
            // letters a, a, b give labels A and B at positions 0 and 2.
            if (!s.equals(s2)) {
                if (value != c) {
                    sectionLabels.add((new StringBuilder(String.valueOf(c))).toString());
                    sectionStartPositions.add((new StringBuilder(String.valueOf(currentPosition))).toString());
                    value = c;
                }
                currentPosition += 2;
            } else {
                s2 = s;
            }
            s = s2;
        }
    }

    private void buildIndex() {
        sectionLabels.clear();
        sectionStartPositions.clear();
        int currentPosition = 0;
        char value = 32;
        for (int i = 0; i < indexedCursor.getCount(); i++) {
            char c = indexedCursor.getLetterAt(i);
            // Only ASCII a to z are uppercased; digits and symbols become sections of their own.
            if (c >= 'a' && c <= 'z') {
                c = Character.toUpperCase(c);
            }

            // For example, letters a, a, b, c give labels A, B, C at positions 0, 2, 4, since the
            // position grows by 2 per section.
            if (value != c) {
                sectionLabels.add((new StringBuilder(String.valueOf(c))).toString());
                sectionStartPositions.add((new StringBuilder(String.valueOf(currentPosition))).toString());
                value = c;
                currentPosition += 2;
            }
        }
    }

    public final void updateCursor(Cursor cursor, boolean settings) {
        super.setCursor(cursor);
        // A non-SortedIndexCursor keeps the previous indexedCursor, and the rebuild reads from
        // that one.
        if (cursor instanceof SortedIndexCursor) {
            indexedCursor = (SortedIndexCursor) cursor;
        }
        if (settings) {
            buildIndexFromValues();
        } else {
            buildIndex();
        }
    }

    @Override
    protected final int compare(String keyFor, String word) {
        String which = MediaStore.Audio.keyFor(keyFor);
        String str = MediaStore.Audio.keyFor(word);
        if (which.startsWith(word)) {
            return 0;
        }
        return which.compareTo(str);
    }

    @Override
    public final int getPositionForSection(int section) {
        AppLog.debugTagged("MyAlphabetIndexer", "getPositionForSection sectionIndex = " + section);
        // A section index past the end of the list throws IndexOutOfBoundsException.
        return Integer.parseInt((String) sectionStartPositions.get(section));
    }

    @Override
    public final int getSectionForPosition(int position) {
        AppLog.debugTagged("MyAlphabetIndexer", "getSectionForPosition position = " + position);
        // For example, with starts 0, 2, 4: position 2 gives 1, position 3 gives 1 because 4 is
        // the first larger start, and position 5 falls through to 2.
        for (int i = 0; i < sectionStartPositions.size(); i++) {
            if (Integer.parseInt((String) sectionStartPositions.get(i)) == position) {
                return i;
            }
            if (Integer.parseInt((String) sectionStartPositions.get(i)) >= position) {
                return i - 1;
            }
        }
        return sectionStartPositions.size() - 1;
    }

    @Override
    public final Object[] getSections() {
        return sectionLabels.toArray();
    }
}
