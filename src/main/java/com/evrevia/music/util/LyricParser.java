/*
 * Parses an LRC file once on open(), then serves lines by time or by index. open() resets state,
 * detects the charset and reads the file line by line. Each line's leading bracket tags are
 * parsed: timestamps become LyricLine records holding the file byte offset and length of the
 * line's text, and metadata tags fill tagState. The records are sorted by time. The readers
 * re-read and decode those bytes from the still-open file on each request, and next, previous,
 * seekTo and setIndex share currentIndex as a cursor. Only open() is synchronized.
 */
package com.evrevia.music.util;

import com.evrevia.music.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.util.EncodingUtils;

/**
 * A lyric (LRC) file parser.
 */
public final class LyricParser {
    // boolean parsed status
    private boolean loaded = false;

    // the filename being parsed
    private String filePath;

    /**
     * Stays open after parsing so the readers can seek to stored offsets; readLyricAt and seekTo
     * reopen it if it is null.
     */
    private RandomAccessFile file;
    private String text; // the text of the line being parsed
    /**
     * Running count of bytes consumed from the file, which gives the byte offsets stored in each
     * LyricLine.
     */
    private int bytesRead = 0;

    // List of lines to be sorted in time order
    private ArrayList lines = new ArrayList();
    /**
     * Cursor for next() and previous(); open() sets it to -1 so the first next() returns index 0.
     */
    private int currentIndex;

    /**
     * Raw bytes of the line being read, decoded by parseFile.
     */
    private byte[] lineBuffer = new byte[1024];

    // various file tags
    private LyricState tagState = new LyricState(this);

    // Length of the tags in front of the current line's lyric
    private int tagLength = 0;

    // file offset where the current line starts
    private int lineStartOffset = 0;

    // the current file's encoding
    LyricEncoding encoding = LyricEncoding.EAnsi;

    /**
     * Adds one record per timestamp, all pointing at the same text. For example,
     * "[00:01][00:05]hi" yields two entries at 1000 and 5000 ms that share one offset.
     */
    private void addLines(final ArrayList times) {
        for (int i = 0; i < times.size(); i++) {
            // tagLength was doubled for Unicode, so it is halved back to compare in characters; a
            // line holding nothing but tags adds no entry.
            if (text.length() > (encoding == LyricEncoding.EUnicode ? tagLength / 2 : tagLength)) {
                final LyricLine line = new LyricLine(this);

                line.timeMs = (Integer) times.get(i);
                // The text starts right after the tag bytes; for example, at lineStartOffset 100
                // with a 10-byte tag, the offset is 110.
                line.offset = lineStartOffset + tagLength;

                // Runs up to bytesRead, the file position after this line's terminator, so
                // "lyric\r\n" after that tag gives 117 - 110 = 7.
                line.length = bytesRead - line.offset;

                lines.add(line);
            }
        }
    }

    /**
     * Picks the charset from the encoding detected in parseFile; anything that is neither UTF-8
     * nor Unicode is read as GB2312.
     */
    private String decode(final byte[] buffer, final int bufferSize) {
        if (encoding == LyricEncoding.EUtf8) {
            return EncodingUtils.getString(buffer, 0, bufferSize, "utf-8");
        } else if (encoding == LyricEncoding.EUnicode) {
            return EncodingUtils.getString(buffer, 0, bufferSize, "unicode");
        } else {
            return EncodingUtils.getString(buffer, 0, bufferSize, "GB2312");
        }
    }

    /**
     * Any exception while checking is treated as the file being absent.
     */
    private static boolean fileExists(final String name) {
        try {
            final File f = new File(name);
            if (f.exists()) {
                return true;
            }
        } catch (final Exception e) {
        }

        return false;
    }

    //
    // Parse errors can simply return, the object in its partially initialized state
    // is valid.
    //
    private int parseFile() {
        // Encoding must be set before the loop, because readNextLine and decode both branch on it.
        // Only the detector results "UTF-8" and "Unicode" are told apart; every other result means
        // EAnsi.
        if (file != null) {
            final CharsetDetector detector = new CharsetDetector();
            final String charSet = detector.detect(new File(filePath));
            if (charSet.equals("UTF-8")) {
                encoding = LyricEncoding.EUtf8;
            } else if (charSet.equals("Unicode")) {
                encoding = LyricEncoding.EUnicode;
            } else {
                encoding = LyricEncoding.EAnsi;
            }
        }

        for (;;) {
            // A return of -1 means end of file; a return of 0 is an empty line and is skipped.
            final int bytesActuallyRead = readNextLine();
            if (bytesActuallyRead == -1) {
                break;
            } else if (bytesActuallyRead > 0) {
                text = decode(lineBuffer, bytesActuallyRead).trim();
                parseLine(text);
            }
        }

        // Succeeds only if at least one timed line was recorded; a file with only metadata returns
        // -1.
        return lines.size() > 0 ? 0 : -1;
    }

    /**
     * Walks the bracket tags at the start of the line, left to right. Time tags are collected,
     * known metadata tags are stored, and the first unknown tag or any text ends the scan.
     */
    private void parseLine(final String line) {
        char c;
        final ArrayList times = new ArrayList();
        boolean tagStarted = true;
        tagLength = 0;
        int start = 0;
        int end = 0;
        String tag;

        parsing:
        while (tagStarted) {
            // Another tag follows only if the character at start is '['.
            tagStarted =
                (line.length() > start) && (line.charAt(start) == '[');

            if (!tagStarted) {
                break;
            }

            // Moves end forward until it reaches the ']' that closes the tag begun at start.
            while (start < line.length()) {
                if (end >= line.length()) {
                    // Didn't find the end of the tag
                    break parsing;
                }

                c = line.charAt(end);

                if (c == ']') {
                    tag = line.substring(start, end + 1);
                    tagLength += tag.length();

                    // search for known types
                    int time = -1;

                    // Only three tag lengths can be times: 7 is [mm:ss], 10 is [mm:ss.xx] and 11
                    // is [mm:ss.xxx]. Any other length falls through to the metadata check.
                    switch (tag.length()) {
                        case 7: // 7 tag length
                            if ((tag.charAt(0) == '[')
                                    && isDigit(tag.charAt(1))
                                    && isDigit(tag.charAt(2))
                                    && (tag.charAt(3) == ':')
                                    && isDigit(tag.charAt(4))
                                    && isDigit(tag.charAt(5))
                                    && (tag.charAt(6) == ']')) {
                                // For example, [01:02] gives (1 * 60 + 2) * 1000 = 62000.
                                time =
                                    ((Integer.parseInt(tag.substring(1, 3)) * 60) +
                                        (Integer.parseInt(tag.substring(4, 6)))) * 1000;
                            }

                            break;

                        case 10: // 10 tag length
                            if ((tag.charAt(0) == '[')
                                    && isDigit(tag.charAt(1))
                                    && isDigit(tag.charAt(2))
                                    && (tag.charAt(3) == ':')
                                    && isDigit(tag.charAt(4))
                                    && isDigit(tag.charAt(5))
                                    && (tag.charAt(6) == '.')
                                    && isDigit(tag.charAt(7))
                                    && isDigit(tag.charAt(8))
                                    && (tag.charAt(9) == ']')) {
                                // The two fraction digits are hundredths, so [00:01.50] gives
                                // 1500.
                                time =
                                    (((Integer.parseInt(tag.substring(1, 3)) * 60) +
                                        (Integer.parseInt(tag.substring(4, 6)))) * 1000) +
                                    (Integer.parseInt(tag.substring(7, 9)) * 10);
                            }
                            break;

                        case 11: // Millisecond precision
                            if ((tag.charAt(0) == '[')
                                    && isDigit(tag.charAt(1))
                                    && isDigit(tag.charAt(2))
                                    && (tag.charAt(3) == ':')
                                    && isDigit(tag.charAt(4))
                                    && isDigit(tag.charAt(5))
                                    && (tag.charAt(6) == '.')
                                    && isDigit(tag.charAt(7))
                                    && isDigit(tag.charAt(8))
                                    && isDigit(tag.charAt(9))
                                    && (tag.charAt(10) == ']')) {
                                // The three fraction digits are milliseconds, so [00:01.500] gives
                                // 1000 + 500 = 1500.
                                time =
                                    (((Integer.parseInt(tag.substring(1, 3)) * 60) +
                                        (Integer.parseInt(tag.substring(4, 6)))) * 1000) +
                                    (Integer.parseInt(tag.substring(7, 10)));
                            }
                            break;

                        default:
                            break;
                    }

                    // The offset applies only once the [offset:] tag has been parsed, so
                    // timestamps earlier in the file are not shifted. A negative result is clamped
                    // at 0; for example, 200 with an offset of -500 gives 0.
                    if ((time != -1) && (tagState.offsetMs != 0)) {
                        time = Math.max(0, time + tagState.offsetMs);
                    }

                    if (time == -1) {
                        // an unknown field marker
                        tagLength = 0;
                        // Stays -1 unless the field is a known one, and in that case the tag scan
                        // stops.
                        int slashLoc = -1;
                        final int colon = tag.indexOf(':');
                        // Needs a tag longer than five characters and a field name at least one
                        // character long before the ':'.
                        if (tag.length() > 5) {
                            if (colon > 1) {
                                // Index of the closing ']', so the value lies between the ':' and
                                // that bracket.
                                final int pos = tag.length() - 1;

                                // The field runs up to the ':', e.g. "ti" or "offset".
                                final String field = tag.substring(1, colon);
                                // A new LyricTags object is made for the first metadata tag of
                                // a file; later tags add to it.
                                if (!tagState.tagsFound || (tagState.tags == null)) {
                                    tagState.tags = new LyricTags(this);
                                }

                                if (field.equals("ti")) {
                                    tagState.tagsFound = true;
                                    tagState.tags.title = tag.substring(colon + 1, pos);
                                    slashLoc = 0;
                                } else if (field.equals("ar")) {
                                    tagState.tagsFound = true;
                                    tagState.tags.artist = tag.substring(colon + 1, pos);
                                    slashLoc = 0;
                                } else if (field.equals("al")) {
                                    tagState.tagsFound = true;
                                    tagState.tags.album = tag.substring(colon + 1, pos);
                                    slashLoc = 0;
                                } else if (field.equals("by")) {
                                    tagState.tagsFound = true;
                                    tagState.tags.author = tag.substring(colon + 1, pos);
                                    slashLoc = 0;
                                } else if (field.equals("offset")) {
                                    tagState.tagsFound = true;
                                    try {
                                        // A value that is not a number leaves the earlier offset
                                        // unchanged.
                                        tagState.offsetMs = Integer.parseInt(tag.substring(colon + 1, pos).trim());
                                    } catch (final NumberFormatException e) {
                                    }
                                    slashLoc = 0;
                                }
                            }
                        }
                        // Known metadata tags let the scan go on to the next tag on the same line.
                        if (slashLoc == -1) {
                            // Unknown field marker, finish processing
                            // this line
                            break parsing;
                        }
                    } else {
                        // A timestamp marker
                        times.add(time);
                    }

                    // Restarts the outer loop just after the ']' to check for another adjacent
                    // tag.
                    start = end + 1;
                    end = start;
                    break;
                }

                end++;
            }
        }

        // Only unicode text is double characters. Time stamps
        // encode [] as single bytes
        //
        tagLength = encoding == LyricEncoding.EUnicode
            ? tagLength * 2
            : tagLength;

        // Without a timestamp there is nothing to add
        if (times.size() == 0) {
            // Leaves tagLength set from this line, which addLines does not need in this case.
            return;
        }

        // put the extracted times into the lines array
        addLines(times);
    }

    /**
     * Accepts only the ASCII digits 0 to 9.
     */
    private static boolean isDigit(final char c) {
        return (c >= '0') && (c <= '9');
    }

    /**
     * Also requires loaded, so before a successful open every reader that uses it returns null.
     */
    private boolean hasCurrent() {
        return loaded && (lines.size() > 0) &&
                (currentIndex >= 0) &&
                (currentIndex < lines.size());
    }

    //
    // Reads a single byte from the stream at a time and compares its
    // values. Sets LineBuffer[] with the line content (no \r\n or \n)
    // returns:
    //      -1 at end of file
    //      length of the LineBuffer, also when reading fails
    //
    //  readNextLine() uses the encoding for the lrc file. This is a hint on how
    // to proceed.
    //
    private int readNextLine() {
        // Reads the file one byte at a time, which keeps bytesRead exact for the offsets.
        int bytesInLine = 0;
        boolean bytesAvailable = false;
        byte[] bytes = new byte[1];

        try {
            // In Unicode mode the buffer starts with the FF FE byte-order mark so that decoding
            // reads little-endian. These two bytes are not counted in bytesRead.
            if (encoding == LyricEncoding.EUnicode) {
                lineBuffer[0] = (byte) 0xFF;
                lineBuffer[1] = (byte) 0xFE;
                bytesInLine += 2;
            }

            final byte[] lookAhead = new byte[4];
            // Remembers where this line starts in the file, which addLines uses as the base
            // offset.
            lineStartOffset = bytesRead;

            while (file.read(bytes) != -1) {
                bytesAvailable = true;
                bytesRead++;

                if (bytes[0] == '\r') {
                    // In Unicode mode a line ends only on the four bytes "\r\0\n\0". Any other
                    // four-byte group read after a '\r' is kept whole.
                    if (encoding == LyricEncoding.EUnicode) {
                        lookAhead[0] = bytes[0];
                        for (int i = 0; i < lookAhead.length - 1; i++) {
                            file.read(bytes);
                            lookAhead[i + 1] = bytes[0];
                            bytesRead++;
                        }

                        if ((lookAhead[0] == '\r') &&
                            (lookAhead[1] == '\0') &&
                            (lookAhead[2] == '\n') &&
                            (lookAhead[3] == '\0')) {
                            // "\r\n" in unicode ends the line
                            break;
                        } else {
                            for (int i = 0; i < lookAhead.length; i++) {
                                lineBuffer[bytesInLine++] = lookAhead[i];
                            }
                        }
                    } else {
                        // On end of file the read leaves bytes[0] still holding '\r', so that byte
                        // is stored, and the next loop read ends the line.
                        if (file.read(bytes) == -1) {
                            //
                            // Lone '\r' at end of file, kept in the buffer
                            lineBuffer[bytesInLine++] = bytes[0];
                            continue;
                        }

                        bytesRead++;

                        if (bytes[0] == '\n') {
                            // Legit line ending looking ahead
                            break;
                        }

                        // A lone '\r' is dropped, the byte after it is kept
                        lineBuffer[bytesInLine++] = bytes[0];
                    }
                } else if (bytes[0] != '\n' || encoding == LyricEncoding.EUnicode) {
                    // In a unicode file a '\n' byte may be part of a character,
                    // so it is put in the buffer as is.
                    lineBuffer[bytesInLine++] = bytes[0];
                } else {
                    // Line was terminated by '\n' break read and go to the next line
                    break;
                }
            }

            // LineBuffer[] is the bytestream that needs decoding.
            lineBuffer[bytesInLine] = 0;
            // Returns -1 only when no byte at all was read. An empty line gives 0, or 2 in Unicode
            // mode because of the mark.
            return bytesAvailable ? bytesInLine : -1;
        } catch (final IOException e) {
            LogUtil.logDebug(null, new Object[]{e});
            // Returns the bytes gathered before the failure so the text read so far is still
            // parsed.
            return bytesInLine;
        } catch (final Exception ex) {
            LogUtil.logDebug(null, new Object[]{ex});
            return bytesInLine;
        }
    }

    /**
     * Opens and parses the specified file.
     *
     * @param path  pathname of the source file to be parsed
     * @return  -1 if path is null or the file could not be read or parsed,
     *           1 if the source is same as current one,
     *           2 if the file does not exist,
     *           0 on success
     */
    public final int open(final String path) {
        // Locks on the parser, so only one open runs at a time; the readers do not take this lock.
        synchronized (this) {
            if (path == null) {
                return -1;
            }

            // Reopening the same path keeps the parsed state and cursor as they are.
            if ((filePath != null) && filePath.equals(path)) {
                return 1;
            }

            try {
                lineStartOffset = 0;
                bytesRead = 0;
                try {
                    // Closes the previous file; a failure to close is ignored because the handle
                    // is dropped anyway.
                    if (file != null) {
                        file.close();
                    }
                } catch (final IOException e) {
                }

                file = null;
                loaded = false;
                lines.clear();
                // Set to -1 so that next() starts at the first line.
                currentIndex = -1;

                // reset tagState
                tagState.tagsFound = false;
                // tagState.tags is not cleared here; setting tagsFound to false makes the first
                // metadata tag of the new file create a fresh LyricTags.
                tagLength = 0;

                tagState.offsetMs = 0;
                filePath = path;
                // A missing file returns 2 and clears filePath, so a later open of the same path
                // tries again.
                if (!fileExists(filePath)) {
                    filePath = null;
                    return 2;
                }

                file = new RandomAccessFile(filePath, "r");
            } catch (final IOException e) {
                filePath = null;

                return -1;
            }

            // parseFile returns only 0 or -1, so a successful open returns 0.
            final int status = parseFile();

            if (status != -1) {
                loaded = true;

                // Collections.sort is stable, so lines with equal times keep their order in the
                // file.
                if (lines.size() > 0) {
                    // sorted the time and text of each line ascending
                    Collections.sort(lines);
                }
            } else {
                // Clearing filePath lets the same path be opened again after a failed parse.
                filePath = null;
            }

            return status;
        }
    }

    /**
     * Moves the cursor forward but never past lines.size(). For example, with 3 lines and index 2
     * it becomes 3, which returns null, and later calls stay at 3.
     */
    public final LyricInfo next() {
        currentIndex =
            currentIndex < lines.size()
                ? (currentIndex + 1)
                : lines.size();

        return !hasCurrent()
            ? null
            :readLyricAt((LyricLine) lines.get(currentIndex));
    }

    /**
     * Seeks to the stored offset and decodes the bytes there. It returns null on an IOException.
     */
    private LyricInfo readLyricAt(final LyricLine line) {
        try {
            if (file == null) {
                file = new RandomAccessFile(filePath, "r");
            }

            byte[] lyric = null;
            if (encoding == LyricEncoding.EUnicode) {
                int count = 0;
                // Two bytes for the FF FE mark, the text bytes, and one slot for the terminator
                // that decode leaves out.
                lyric = new byte[line.length + 3];
                lyric[0] = (byte) 0xFF;
                lyric[1] = (byte) 0xFE;
                file.seek(line.offset);

                final byte[] char_ = new byte[1];

                while (count < line.length) {
                    // A byte past the end of the file stays 0.
                    if (file.read(char_) != -1) {
                        lyric[count + 2] = char_[0];
                    }

                    count++;
                }
            } else {
                lyric = new byte[line.length + 1];
                file.seek(line.offset);
                // Reads up to length + 1 bytes; the last one is overwritten with the terminator
                // just after.
                file.read(lyric);
            }

            lyric[lyric.length - 1] = '\0';
            final LyricInfo text = new LyricInfo(this);
            text.time = line.timeMs;
            // Decodes everything except the final terminator slot.
            text.text = decode(lyric, lyric.length - 1);

            return text;
        } catch (final IOException e) {
        }

        return null;
    }

    /**
     * Re-reads every line from the file and matches on both time and text, so each call costs one
     * file read per line until a match.
     */
    public final int indexOf(final LyricInfo line) {
        if (line != null) {
            final int count = lines.size();
            for (int i = 0; i < count; i++) {
                final LyricInfo other =
                    readLyricAt((LyricLine) lines.get(i));
                if ((other != null) && (other.time == line.time) &&
                        other.text.equals(line.text)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Reads by index without moving currentIndex; an out-of-range index returns null.
     */
    public final LyricInfo getLyricAt(final int which) {
        if ((lines == null) ||
                (which >= lines.size()) ||
                (which < 0)) {
          return null;
        }

        return readLyricAt((LyricLine) lines.get(which));
    }

    /**
     * Returns the lyric line shown at the given time
     */
    public final LyricInfo seekTo(final long timeMs) {
        // Selects a line by time and moves currentIndex to it. Because lines are sorted, the first
        // time greater than timeMs means the line before it is showing. For example, with times 0,
        // 5000 and 9000, a timeMs of 6000 stops at i = 2 and picks index 1.
        try {
            if ((file == null) && (filePath != null)) {
                file = new RandomAccessFile(filePath, "r");
            }

            LyricLine lyricLine = null;
            for (int i = 0; i < lines.size(); i++) {
                if (timeMs == ((LyricLine) lines.get(i)).timeMs) {
                    // Find the lyric with the same time stamp
                    currentIndex = i;
                    lyricLine = (LyricLine) lines.get(currentIndex);
                    break;
                } else if (timeMs < ((LyricLine) lines.get(i)).timeMs) {
                    // lyric found
                    currentIndex = (i == 0) ? i : (i - 1);
                    lyricLine = (LyricLine) lines.get(currentIndex);
                    break;
                }
            }

            if ((lyricLine == null) && (lines.size() > 0)) {
                // Past the last timestamp the last line stays shown
                currentIndex = lines.size() - 1;
                lyricLine = (LyricLine) lines.get(currentIndex);
            }

            // Reads and decodes the line's bytes the same way readLyricAt does.
            if (lyricLine != null) {
                byte[] lyric = null;
                if (encoding == LyricEncoding.EUnicode) {
                    int count = 0;
                    lyric = new byte[lyricLine.length + 3];
                    lyric[0] = (byte) 0xFF;
                    lyric[1] = (byte) 0xFE;
                    file.seek(lyricLine.offset);

                    final byte[] char_ = new byte[1];

                    while (count < lyricLine.length) {
                        if (file.read(char_) != -1) {
                            lyric[count + 2] = char_[0];
                        }
                        count++;
                    }
                } else {
                    lyric = new byte[lyricLine.length + 1];
                    file.seek(lyricLine.offset);
                    file.read(lyric);
                }
                lyric[lyric.length - 1] = '\0';
                final LyricInfo text = new LyricInfo(this);
                text.text = decode(lyric, lyric.length - 1);
                text.time = ((LyricLine) lines.get(currentIndex)).timeMs;
                return text;
            }
            return null;
        } catch (final IOException e) {
        }
        return null;
    }

    /**
     * Moves the current line; next() then returns the line after it, so -1 starts from the first.
     */
    public final void setIndex(final int index) {
        // No bounds check is done here; hasCurrent keeps next and previous from reading out of
        // range.
        currentIndex = index;
    }

    public final int getCount() {
        return lines.size();
    }

    /**
     * Joins the non-blank lines in time order, separated by "\r". The separator is left out only
     * after the last index, so a blank last line leaves a trailing "\r".
     */
    public final String getText() {
        String text = "";

        for (int i = 0, count = lines.size(); i < count; i++) {
            final LyricInfo line = readLyricAt((LyricLine) lines.get(i));
            if (line != null) {
                final String lyric = line.text;
                if ((lyric != null) && !"".equals(lyric.trim())) {
                    text += (i == count - 1)
                                ? lyric
                                : lyric + "\r";
                }
            } else {
                // If a read fails, returns the text joined so far.
                return text;
            }
        }
        return text;
    }

    public final LyricInfo previous() {

        // Never goes below 0, so calling it right after open, when the cursor is at -1, returns
        // the first line.
        currentIndex = currentIndex > 0 ? currentIndex - 1 : 0;

        return !hasCurrent()
            ? null
            : readLyricAt((LyricLine) lines.get(currentIndex));
    }
}
