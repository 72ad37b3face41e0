/*
 * Turns the first letters reported by a SortedIndexCursor into fast-scroll sections for a list.
 * The constructor and setCursor walk the rows once, upper-case a to z, and open a new section each
 * time the letter differs from the one before, storing the letter and its first row at the same
 * index of the two lists. getSections, getPositionForSection and getSectionForPosition answer from
 * those lists only, and a cursor of another type leaves them empty after construction.
 */
package com.evrevia.music.lyric;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

import com.evrevia.music.util.SortedIndexCursor;

import java.util.ArrayList;

public final class MusicIndexer extends AlphabetIndexer
{
    /**
     * Parallel lists: entry n of sectionLetters is a one-character string and entry n of
     * sectionOffsets the decimal string of that section's first row.
     */
    ArrayList sectionLetters;
    
    ArrayList sectionOffsets;
    
    SortedIndexCursor musicCursor;
    
    public MusicIndexer(Cursor cursor, int i, CharSequence charsequence)
    {
        super(cursor, i, charsequence);
        sectionLetters = new ArrayList();
        sectionOffsets = new ArrayList();
        int j = 0;
        int sectionStart = 0;
        // Rows are grouped only where equal letters are adjacent, so letters a, b, a yield three
        // sections A, B, A rather than two.
        if (cursor instanceof SortedIndexCursor)
        {
            musicCursor = (SortedIndexCursor) cursor;
            char c = ' ';
            // a section is recorded with the row at which its letter starts
            for (int k = 0; k < musicCursor.getCount(); k++)
            {
                char c1 = musicCursor.getLetterAt(k);
                if (c1 >= 'a' && c1 <= 'z')
                {
                    c1 = Character.toUpperCase(c1);
                }
                char c3;
                if (k == 0)
                {
                    c3 = c1;
                }
                else
                {
                    c3 = c;
                }
                // c holds the previous row's letter, and c3 is that letter except on row 0, where
                // it equals the current one so no section closes. On a change the finished section
                // is stored with its start and sectionStart moves to the current row; for letters
                // a, a, b, row 2 stores A at 0 and sets sectionStart to 2.
                if (c3 != c1)
                {
                    if (c1 >= 'a' && c1 <= 'z')
                    {
                        c = Character.toUpperCase(c1);
                    }
                    else
                    {
                        c = c1;
                    }
                    sectionLetters.add(String.valueOf(c3));
                    sectionOffsets.add(Integer.toString(sectionStart));
                    sectionStart = j;
                    c1 = c;
                } else
                {
                    c = c3;
                }
                j++;
                // The last row always closes the open section, so in that trace B is stored at 2,
                // while an empty cursor stores nothing.
                if (k == -1 + musicCursor.getCount())
                {
                    if (c1 >= 'a' && c1 <= 'z')
                    {
                        c1 = Character.toUpperCase(c1);
                    }
                    sectionLetters.add(String.valueOf(c1));
                    sectionOffsets.add(Integer.toString(sectionStart));
                }
            }
            
        }
    }
    
    @Override
    protected final int compare(String s, String s1)
    {
        String s2 = MediaStore.Audio.keyFor(s);
        String s3 = MediaStore.Audio.keyFor(s1);
        if (s2.startsWith(s1))
        {
            return 0;
        } else
        {
            // Otherwise the order follows the MediaStore.Audio.keyFor keys of both strings.
            return s2.compareTo(s3);
        }
    }
    
    @Override
    public final int getPositionForSection(int i)
    {
        // With sections A at 0 and B at 2, section 1 gives row 2; an index outside the list throws
        // IndexOutOfBoundsException.
        return Integer.parseInt((String) sectionOffsets.get(i));
    }
    
    @Override
    public final int getSectionForPosition(int i)
    {
        // Returns the index of the last offset not above the position, minus nothing further; a
        // position at or past the row count maps to the final entry.
        int j = 0;
        do
        {
            if (j >= sectionOffsets.size())
            {

                break;
            }
            int k = Integer.parseInt((String) sectionOffsets.get(j));
            if (k > i)
            {
                break;
            }
            j++;

        } while (true);
        // With offsets 0 and 2, position 1 stops at j 1 and gives section 0, position 5 runs to j
        // 2 and gives 1, and empty lists give -1.
        return -1 + j;
    }
    
    @Override
    public final Object[] getSections()
    {
        return sectionLetters.toArray();
    }
    
    @Override
    public final void setCursor(Cursor cursor)
    {
        super.setCursor(cursor);
        
        // Only a SortedIndexCursor rebuilds the lists; any other cursor, including null, leaves
        // the previous sections and musicCursor in place.
        if (cursor instanceof SortedIndexCursor)
        {
            sectionLetters.clear();
            sectionOffsets.clear();
            musicCursor = (SortedIndexCursor) cursor;
            int i = 0;
            int sectionStart = 0;
            char c = ' ';
            for (int j = 0; j < musicCursor.getCount(); j++)
            {
                char c1 = musicCursor.getLetterAt(j);
                if (c1 >= 'a' && c1 <= 'z')
                {
                    c1 = Character.toUpperCase(c1);
                }
                char c3;
                if (j == 0)
                {
                    c3 = c1;
                }
                else
                {
                    c3 = c;
                }
                if (c3 != c1)
                {
                    if (c1 >= 'a' && c1 <= 'z')
                    {
                        c = Character.toUpperCase(c1);
                    }
                    else
                    {
                        c = c1;
                    }
                    sectionLetters.add(String.valueOf(c3));
                    sectionOffsets.add(Integer.toString(sectionStart));
                    sectionStart = i;
                    c1 = c;
                } else
                {
                    c = c3;
                }
                i++;
                if (j == -1 + musicCursor.getCount())
                {
                    if (c1 >= 'a' && c1 <= 'z')
                    {
                        c1 = Character.toUpperCase(c1);
                    }
                    sectionLetters.add(String.valueOf(c1));
                    
                    sectionOffsets.add(Integer.toString(sectionStart));
                }
            }
            
        }
    }
}
