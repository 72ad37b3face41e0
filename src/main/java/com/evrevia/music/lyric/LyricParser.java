/*
 * Loads a timed lyric file into the static list lines and answers time lookups on it. load hands a
 * path to loadFile, which detects the file's charset, reads the file line by line and re-encodes
 * and decodes each line. It then splits each line into one SongEntry per time tag and sorts the
 * list. findIndexAtTime and getTimeAt map between a time in milliseconds and an index in lines,
 * and getAllText joins the texts. All state is static, so loading a new path replaces what every
 * caller sees, while loading the same path again keeps the current list.
 */
package com.evrevia.music.lyric;

import android.text.TextUtils;

import com.evrevia.music.LogUtil;
import com.evrevia.music.util.CharsetDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.util.EncodingUtils;

public final class LyricParser {
	/**
	 * Path of the last file read; loading it again returns Reopen and keeps lines as they are.
	 */
	private static String lastPath;
	/**
	 * Charset from the last detection, possibly null; both loadFile and writeLineToBuffer read it.
	 */
	private static String charset = "utf-8";
	/**
	 * Scratch space for one re-encoded line, shared by every call.
	 */
	private static byte[] buffer = new byte[1024];
	public static ArrayList lines = new ArrayList();
	
    /**
     * An empty or null arg gives Empty and a null type gives TypeNotClear; Text leaves the result
     * at Error, and only Path loads anything.
     */
    public static LoadResult load(String arg, SourceType type) {
    	LoadResult result = LoadResult.Error;
    	if (TextUtils.isEmpty(arg)) {
    		result = LoadResult.Empty;
    	} else if (type != null){
    		switch(type) {
    		case Text:
    			break;
    		case Path:
    			result = loadFile(arg);
    			break;
    		}
    	} else {
    		result = LoadResult.TypeNotClear;
    	}
    	
    	return result;
    }
    
    /**
     * Walks the sorted lines and stops at the first entry whose timestamp reaches time, then
     * returns one past the last earlier index. With timestamps 0, 5000, 9000 and time 6000 the
     * loop stops at index 2, result is 1 + 1 = 2. Past the last timestamp it returns the last
     * index, and with an empty list 0.
     */
    public static int findIndexAtTime(long time) {
    	int size = lines.size();
    	int result = 0;
		for (int i = 0; i < size; i++) {
			SongEntry entry = (SongEntry) lines.get(i);
			if (entry.timestamp >= time) {
				break;
			}
			result = i + 1;
		}
		
		
		// Past the last timestamp the last line stays shown.
		return result == size && size > 0 ? size - 1 : result;
    }
    
    /**
     * Timestamp in milliseconds of entry idx, or -1 for an index outside lines.
     */
    public static long getTimeAt(int idx) {
    	if (idx >= 0 && idx < lines.size()) {
    		SongEntry entry = (SongEntry) lines.get(idx);
    		return entry.timestamp;
    	} else {
    		return -1;
    	}
    }
    
    private static LoadResult loadFile(String path) {
    	LoadResult result = LoadResult.Error;
    	
    	File f = new File(path);
    	if (!f.exists()) {
    		result = LoadResult.NotExists;
    	} else if ((lastPath == null) || !lastPath.equals(path)) {
    		charset = new CharsetDetector().detect(f);
    		lastPath = path;
    		// Cleared before reading, so entries of the previous file never mix with the new ones.
    		lines.clear();
    		try {
	    		// With no detected charset, the reader falls back to the platform default through
	    		// FileReader.
	    		BufferedReader br = new BufferedReader(charset != null
	    				? new InputStreamReader(new FileInputStream(f), charset) : new FileReader(f));
	    		
	    		String line = null;
	    		while ((line = br.readLine()) != null) {
	    			try {
	    				// Each line makes a round trip through buffer: it is encoded with the
	    				// detected charset and decoded as utf-8, as unicode or otherwise as
	    				// GB2312. Any exception, including one from a null charset, leaves the
	    				// line as the reader returned it.
	    				int len = writeLineToBuffer(line);
	    				if (charset.equalsIgnoreCase("utf-8")){
	    					line = EncodingUtils.getString(buffer, 0, len, "utf-8");
	    				} else if (charset.equalsIgnoreCase("unicode")) {
	    					line = EncodingUtils.getString(buffer, 0, len, "unicode");
	    				} else {
	    					line = EncodingUtils.getString(buffer, 0, len, "GB2312");
	    				}
	    				
	    				line = line.trim();
	    				LogUtil.logDebugTagged("lyr", null, line);
	    			} catch (Exception e) {
	    				System.out.println("pre_analyse: " + line);
	    			}
	    			
		    		ArrayList newLines = parseLine(line);
		    		if (newLines != null && newLines.size() > 0) {
		    			System.out.println("post_anaylyse: " + newLines.size());
		    			int size = newLines.size();
		    			for (int i = 0; i < size; i++) {
		    				lines.add((SongEntry) newLines.get(i));
		    			}
		    		}
	    		}
	    		
	    		
	    		br.close();
				synchronized (lines) {
					// Sorted with a SongEntry instance as the Comparator, under the list's own
					// lock.
					Collections.sort(lines, new SongEntry());
				}
	    		result = LoadResult.Success;
    		} catch (FileNotFoundException e) {
    			System.out.println("error==> " + e);
    			result = LoadResult.Error;
    		} catch (IOException e) {
    			System.out.println("error==> " + e);
    			result = LoadResult.Error;
    		}
    	} else {
    		result = LoadResult.Reopen;
    	}
    	
    	return result;
    }
    
    /**
     * Texts of all entries in list order, each followed by CR LF; the result is empty when nothing
     * is loaded.
     */
    public static String getAllText() {
    	StringBuilder result = new StringBuilder();
    	
    	int size = lines.size();
    	for (int i = 0; i < size; i++) {
    		result.append(((SongEntry)lines.get(i)).title).append("\r\n");
    		System.out.println("==>" + ((SongEntry)lines.get(i)).title + "\r\n");
    	}
    	
    	return result.toString();
    }
    
    private static boolean isDigit(char c) {
    	boolean flag = false;
    	if (c >= '0' && c <= '9') {
    		flag = true;
    	}
    	
    	return flag;
    }
    
    /**
     * Runs the same scan as LyricManager.parseLine: one SongEntry per [mm:ss.xx] tag, and null for
     * null lines, lines under 10 characters or lines with no ']'.
     */
    private static ArrayList parseLine(String line) {
    	ArrayList result = null;
    	ArrayList newLines = new ArrayList();;
    	if (line == null || line.length() < 10) {
    		return result;
    	}
    	
    	int len = line.length();
    	
    	if (!line.contains("]")) {
    		return result;
    	}
    	
    	String text = line.substring(line.lastIndexOf(']') + 1);
    	System.out.println("found content: " + text);
    	
    	int i = 0;
    	while (true) {
    		// skip to the next '['
    		if (i < len && line.charAt(i) != '[') {
    			i++;
    			continue;
    		}
    		
    		if (i + 9 >= len)
    			break;
    		
    		if (line.charAt(i) == '[' && isDigit(line.charAt(i + 1)) && isDigit(line.charAt(i + 2)) && line.charAt(i + 3) == ':' && isDigit(line.charAt(i + 4)) && isDigit(line.charAt(i + 5)) && line.charAt(i + 6) == '.' && isDigit(line.charAt(i + 7)) && isDigit(line.charAt(i + 8)) && line.charAt(i + 9) == ']') {
	    		// Example: [00:07.50] gives 0*60 + 7 = 7 seconds, then 7000 ms plus 500 gives 7500
	    		// ms.
	    		Long timestamp = (line.charAt(i + 1) - 48) * 10L + (line.charAt(i + 2) - 48);
	    		timestamp *= 60L;
	    		timestamp += (line.charAt(i + 4) - 48) * 10L + (line.charAt(i + 5) - 48);
	    		timestamp *= 1000;
	    		timestamp += (line.charAt(i + 7) - 48) * 100L + (line.charAt(i + 8) - 48) * 10L;
	    		String album = line.substring(i, i + 10);
	    		// The third argument always comes from characters 1 to 5 of the line itself; for
	    		// "[01:05.00]Hi" it is "01:05".
	    		SongEntry newLine = new SongEntry(text, timestamp, line.substring(1, 6), album);
	    		System.out.println("newLine_added: " + newLine);
	    		newLines.add(newLine);
    		}
    		
    		i++;
    		if (i + 9 >= len)
    			break;
    	}
	    
    	result = newLines;
    	
    	return result;
    }
    
    // Encodes the line with the current charset into buffer up to a line break and returns
    // the number of bytes written; for "unicode" the bytes FF FE are written first.
    private static int writeLineToBuffer(String line) {
    	// Writing starts after the two marker bytes in the unicode case and at 0 otherwise.
    	int pos = 2;
    	boolean unicode;
    	try {
    		unicode = charset.equalsIgnoreCase("unicode");
    	} catch (Exception e) {
    		LogUtil.logDebugTagged("lyr", null, new Object[]{e});
    		return 0;
    	}
    	
    	try {
	    	if (unicode) {
	    		buffer[0] = -1;
	    		buffer[1] = -2;
	    	} else {
	    		pos = 0;
	    	}
	    	
	    	byte[] lineBreak = new byte[4];
	    	// "unicode" is encoded as UTF-16LE to match the FF FE marker; other names go to
	    	// getBytes directly.
	    	byte[] bytes = line.getBytes(unicode ? "UTF-16LE" : charset);
	    	// An empty line returns -1.
	    	if (bytes == null || bytes.length <= 0) {
	    		return -1;
	    	}
	    	
	    	int index = 0;
	    	while (index < bytes.length) {
	    		byte b = bytes[index];
	    		if (b == 13) {
	    			if (unicode) {
	    				lineBreak[0] = b;
	    				for (int j = 0; j < lineBreak.length - 1; j++) {
	    					index++;
	    					lineBreak[j + 1] = bytes[index];
	    				}
	    				// only 0D 00 0A 00 ends the line, other bytes are copied
	    				if (lineBreak[0] != 13 || lineBreak[1] != 0 || lineBreak[2] != 10 || lineBreak[3] != 0) {
	    					for (int j = 0; j < lineBreak.length; j++) {
	    						buffer[pos++] = lineBreak[j];
	    					}
	    					index++;
	    					continue;
	    				}
	    				break;
	    			}
	    			// Outside unicode the CR itself is not copied; the byte after it is copied
	    			// unless it is LF, which ends the line.
	    			index++;
	    			b = bytes[index];
	    			if (b == -1 || b != 10) {
	    				buffer[pos++] = b;
	    				index++;
	    				continue;
	    			}
	    			break;
	    		}
	    		// LF ends a line only outside unicode; in UTF-16LE a 0A byte can be half of
	    		// another character, so it is copied.
	    		if (b != 10 || unicode) {
	    			buffer[pos++] = b;
	    			index++;
	    			continue;
	    		}
	    		break;
	    	}
	    	// A zero byte follows the copied bytes but is not counted in the returned length.
	    	buffer[pos] = 0;
	    	return pos;
    	} catch (Exception e) {
    		LogUtil.logDebugTagged("lyr", null, new Object[]{e});
    		// On an exception, the number of bytes copied so far is returned.
    		return pos;
    	}
    }
    
}
