/*
 * Fetches song lyrics into a cache folder and reports each outcome through the static
 * defaultCallback. requestLyric builds the cache file name from the song name and checks that the
 * path stays inside the cache folder. When no file exists yet, it asks SongQueryApi or TrialApi,
 * depending on AppLocal.carrier, and passes a LyricCallback built with the song id, name and
 * target path. Lyric content reaches disk either through downloadLyric, which copies a URL's bytes
 * unchanged, or through saveLyricContent and saveLyric, which rewrite every timed line so that a
 * line with several time tags becomes one line per tag. Results are mostly reported through
 * notifyLyricReady, where a null path means failure. A handler on its own thread drops any pending
 * message before each new one posted by postLyricRequest.
 */
package com.evrevia.music.lyric;

import android.content.Context;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evrevia.music.AppLocal;
import com.evrevia.music.CarrierType;
import com.evrevia.music.LogUtil;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.PathManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LyricManager {
	/**
	 * Folder under external storage that ends in a separator, so a file name can be appended
	 * directly.
	 */
	public static final String lyricDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bean" + File.separator + "lyric" + File.separator;
	/**
	 * Static and shared by all instances; every use checks for null first, so a null value
	 * suppresses notices.
	 */
	static SearchCallback defaultCallback = new DefaultLyricCallback();
	/**
	 * Callbacks by key, shared by all instances because the map is static; addCallback and
	 * removeCallback maintain it.
	 */
	static Map callbacks = new HashMap();
	
    LyricHandler2 handler = null;
    /**
     * Raised by requestLyric once its path checks pass and lowered by releaseRequest, both under
     * the instance lock.
     */
    int requestCount = 0;
	private Context context;
	/**
	 * songName and songId hold the last values given to requestLyric, stored even when it returns
	 * early.
	 */
	String songName;
	String songId;
	private HandlerThread thread = null;
	private final LyricCallback downloadTask = new LyricCallback(this, null, null, null);
	
	/**
	 * Rejects a null context, then starts a thread named "Lyric Download" whose looper backs
	 * handler, so messages from postLyricRequest run off the caller's thread.
	 */
	public LyricManager(Context context) {
		if (context == null) {
			throw new RuntimeException("Construct LyricManager context can not be null");
		} 
		
		this.context = context;
		
		thread = new HandlerThread("Lyric Download");
		thread.start();
		handler = new LyricHandler2(this, thread.getLooper());
	}
	
	void postLyricRequest(String source, String path, String name, String songId) {
		// Removes every message still queued, so only the newest request waits; a task already
		// running is not stopped.
		handler.removeCallbacksAndMessages(null);
		// The task travels as the message object with what code 0; LyricTask2 receives this
		// manager and the request fields.
		Message message = handler.obtainMessage(0, new LyricTask2(this, source, path, name, songId));
		handler.sendMessage(message);
	}
	
	/**
	 * Turns a result into a callback. A null path calls onResult with the song and id as the
	 * failure form, and a non-null path calls onResultDetail with the saved file.
	 */
	static void notifyLyricReady(String path, String song, String id) {
		LogUtil.logDebug(null, new Object[] {
				"path = " + path, "song = " + song
		});
		if (path == null) {
			if (defaultCallback != null)
				defaultCallback.onResult(song, id);
		
		} else {
			if (defaultCallback != null)
				defaultCallback.onResultDetail(path, song, id);
		}
	}
	
	static void notifyLyricFailed(String song, String id) {
		notifyLyricReady(null, song, id);
	}
	
	/**
	 * Copies the bytes at url into path unchanged and reports the outcome; when url or path is
	 * null nothing is fetched and no notice is sent.
	 */
	static void downloadLyric(String url, String path, String name, String songId) {
		LogUtil.logDebugTagged("LyricManager", "下载歌词", new Object[]{"歌词内容获取路径 =" + url, "保存路径 =" + path, "歌词文件名称 =" + name});
		if (url != null && path != null) {
			FileOutputStream out = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(6000);
				connection.setDoInput(true);
				connection.connect();
				InputStream in = connection.getInputStream();
				// Writes straight to path; any failure sends the null-path notice and removes a
				// partly written file.
				out = new FileOutputStream(path);
				// Copies in 1 KB chunks until read returns -1 at the end of the stream.
				byte[] buf = new byte[1024];
				int read;
				while ((read = in.read(buf)) != -1) {
					out.write(buf, 0, read);
				}
				in.close();
				out.close();
				// Once out is null, an exception from here on, including one thrown by
				// notifyLyricReady, no longer deletes the completed file.
				out = null;
				notifyLyricReady(path, name, songId);
			} catch (Exception e) {
				// A failure before the output stream opened leaves out null, so no file is deleted
				// in that case.
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
					new File(path).delete();
				}
				notifyLyricReady(null, name, songId);
			}
		}
	}
	
	/**
	 * Writes lyric text to path with one tag and its text per line and reports through
	 * notifyLyricReady; null or empty text or a null path returns with no notice.
	 */
	static void saveLyricContent(String lrc, String path, String name, String songId) {
		LogUtil.logDebugTagged("LyricManager", "内部调用", new Object[]{"歌词内容 =" + lrc, "保存路径 =" + path, "歌词文件名称 =" + name});
		if (lrc == null || lrc.length() == 0 || path == null) {
			LogUtil.logDebugTagged("LyricManager", null, new Object[]{"路径为空, 或者歌词内容为空.", "lrc=" + lrc, "path=" + path});
			return;
		}
		
		try {
			File file = new File(path);
			// An existing non-empty file counts as already saved and is reported ready without
			// being rewritten; an empty one is deleted and rebuilt.
			if (file.exists()) {
				if (file.length() > 0) {
					LogUtil.logDebugTagged("LyricManager", "歌词文件不空", new Object[]{});
					notifyLyricReady(path, name, songId);
					return;
				}
				LogUtil.logDebugTagged("LyricManager", "歌词文件空, 删除", new Object[]{});
				file.delete();
			} else {
				file.createNewFile();
			}
			
			// Append mode also creates the file again after the delete above.
			BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
			lrc.split("\\r");
			String[] lines;
			// Lines end in a carriage return or a line feed; with neither before a tag the content
			// is reported as failed.
			if (lrc.contains("\r[")) {
				lines = lrc.split("\\r");
			} else {
				if (!lrc.contains("\n[")) {
					if (defaultCallback != null) {
						defaultCallback.onResult(name, songId);
					}
					return;
				}
				lines = lrc.split("\\n");
			}
			
			if (lines != null) {
				int lineCount = lines.length;
				for (int i = 0; i < lineCount; i++) {
					// Lines shorter than 10 characters or with no ']' give null and are skipped.
					ArrayList newLines = parseLine(lines[i]);
					if (newLines != null && newLines.size() > 0) {
						int size = newLines.size();
						SongEntry newLine;
						for (int j = 0; j < size; j++) {
							newLine = (SongEntry) newLines.get(j);
							// album holds the ten-character tag and title holds the text after the
							// line's last ']', so "[00:12.30][01:05.00]Hi" is written as
							// "[00:12.30]Hi" and "[01:05.00]Hi".
							String data = newLine.album + newLine.title;
							bw.append(data);
							bw.newLine();
						}
					}
				}
				
				bw.flush();
				bw.close();
				// The file size is read again only for the log line.
				File newFile = new File(path);
				long length = 0;
				if (newFile.exists()) {
					length = newFile.length();
				}
				LogUtil.logDebugTagged("LyricManager", "歌词保存成功!", new Object[]{"总行数 = " + lineCount, "歌词长度" + lrc.length(), "歌词文件大小 = " + length});
				notifyLyricReady(path, name, songId);
				return;
			}
			
			LogUtil.logDebugTagged("LyricManager", "电信歌词保存失败, 内容空", new Object[]{name});
			notifyLyricReady(null, name, songId);
		} catch (IOException e) {
			LogUtil.logDebug(null, new Object[]{"lyric=> saveing proccess interrupt!!! "});
			LogUtil.logError("LyricManager", "==> " + e);
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			notifyLyricReady(null, name, songId);
		} catch (Exception e) {
			LogUtil.logDebug(null, new Object[]{"lyric=> saveing proccess interrupt!!! "});
			LogUtil.logError("LyricManager", "==> " + e);
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			notifyLyricReady(null, name, songId);
		}
	}
	
	/**
	 * Asks PathManager for the LYRIC folder on every call; requestLyric appends file names to the
	 * result directly.
	 */
	public final String getCachePath() {
    	String cachePath = PathManager.getInstance(context).getFolderPath(FolderType.LYRIC);
    	LogUtil.logDebugTagged("LyricManager", null, "getCachePath cachePath = " + cachePath);
    	return cachePath;
	}
	
    /**
     * Leaves key absent from callbacks; a null, empty or unknown key changes nothing.
     */
    public final void removeCallback(String key) {
    	Iterator it;
    	synchronized (this) {
    		if (!TextUtils.isEmpty(key) && callbacks.containsKey(key)) {
    			
    			it = callbacks.keySet().iterator();
    			while (it.hasNext()) {
    				String k = (String) it.next();
    				if (k.equals(key)) {
    					callbacks.put(key, null);
    					it.remove();
    				}
    			}
    		}
        }
    }
    
    /**
     * Stores callback under key, replacing any earlier one, and ignores a null or empty key. The
     * loop removes the old entry before put runs, so the end state equals a plain put.
     */
    public final void addCallback(String key, SearchCallback callback) {
        Iterator it;
        String k;
        
    	synchronized (this) {
    		if (!TextUtils.isEmpty(key)) {
    			if (callbacks.containsKey(key)) {
        			it = callbacks.keySet().iterator();
        			while (it.hasNext()) {
        				k = (String) it.next();
        				if (k.equals(key)) {
        					it.remove();
        				}
        			}
    			} 
    			callbacks.put(key, callback);
    		}
        }
    }
    
	/**
	 * Like saveLyricContent but splits on line ends and reports through defaultCallback; an
	 * existing non-empty file returns with no callback.
	 */
	public static void saveLyric(String path, String name, String songId, String lrc) {
		LogUtil.logDebugTagged("LyricManager", "外部调用", new Object[]{"歌词内容 =" + lrc, "保存路径 =" + path, "歌词文件名称 =" + name});
		
		BufferedWriter bw = null;
		if (lrc == null || lrc.length() == 0 || path == null) {
			LogUtil.logDebugTagged("LyricManager", null, new Object[]{"路径为空, 或者歌词内容为空.", "lrc=" + lrc, "path=" + path});
			return;
		}
		
		File file = new File(path);
		if (file.exists()) {
			if (file.length() > 0) {
				LogUtil.logDebugTagged("LyricManager", "歌词已存在", new Object[]{});
				return;
			}
			LogUtil.logDebugTagged("LyricManager", "歌词已存在-空文件-删除", new Object[]{});
			file.delete();
		}
		
		try {
			File newFile = new File(path);
			// createNewFile returns false when the file already exists again, and that case
			// returns without any callback.
			if (!newFile.createNewFile()) {
				LogUtil.logDebugTagged("LyricManager", "创建歌词文件失败!", new Object[]{});
				return;
			} else {
				bw = new BufferedWriter(new FileWriter(newFile, true));
				// A run of CR and LF counts as one break, so blank lines vanish: "a\r\n\r\nb"
				// splits into "a" and "b".
				String[] lines = lrc.split("[\\r\\n]+");
				if (lines != null) {
					int lineCount = lines.length;
					LogUtil.logDebugTagged("LyricManager", "歌词行数=" + lineCount, new Object[]{});
					for (int i = 0; i < lineCount; i++) {
						ArrayList newLines = parseLine(lines[i]);
						
						if (newLines != null && newLines.size() > 0) {
			    			int size = newLines.size();
			    			// Logs the text of the first entry; newLines is known to be non-empty
			    			// here.
			    			LogUtil.logDebugTagged("LyricManager", "当前行分割: " + size, new Object[]{((SongEntry)newLines.get(0)).title});
			    			SongEntry newLine;
			    			for (int j = 0; j < size; j++) {
			    				newLine = (SongEntry) newLines.get(j);
			    				String data = newLine.album + newLine.title;
			    				bw.append(data);
								bw.newLine();
			    			}
						}
		    		}
					
					bw.flush();
					bw.close();
					long length = 0;
					if (newFile.exists()) {
						length = newFile.length();
					}
					LogUtil.logDebugTagged("LyricManager", "歌词保存成功!", new Object[]{"总行数 = " + lineCount, "歌词长度" + lrc.length(), "歌词文件大小 = " + length});
					// Success is reported with the path through onResultDetail; the failure paths
					// below use onResult.
					if (defaultCallback != null) {
						defaultCallback.onResultDetail(path, name, songId);
					}
				} else {
					if (defaultCallback != null) {
						defaultCallback.onResult(name, songId);
					}
					LogUtil.logDebugTagged("LyricManager", "歌词 文件内容空....!", new Object[]{});
					return;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.logDebugTagged("LyricManager", null, new Object[]{"lyric=> interrupt!!! ", e});
			// Both catch blocks report failure first and then delete any partial file.
			if (defaultCallback != null) {
				defaultCallback.onResult(name, songId);
			}
			File newFile = new File(path);
			if (newFile.exists()) {
				newFile.delete();
			}
		} catch (Exception e) {
			LogUtil.logDebugTagged("LyricManager", null, new Object[]{"lyric=> interrupt!!! ", e});
			if (defaultCallback != null) {
				defaultCallback.onResult(name, songId);
			}
			File newFile = new File(path);
			if (newFile.exists()) {
				newFile.delete();
			}
		}
	}

	/**
	 * Accepts ASCII digits 0 to 9 only.
	 */
	private static boolean isDigit(char c) {
    	boolean flag = false;
    	if (c >= '0' && c <= '9') {
    		flag = true;
    	}
    	
    	return flag;
    }
    
	/**
	 * Splits one lyric line into one SongEntry per time tag of the exact form [mm:ss.xx], each
	 * carrying the text after the line's last ']'. It returns null for null input, for lines
	 * shorter than 10 characters and for lines with no ']'. A line with no valid tag gives an
	 * empty list, and tags of other widths such as [1:05.00] are passed over.
	 */
	static ArrayList parseLine(String line) {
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
    		
    		// A tag needs ten characters starting at i, so the scan ends when fewer remain.
    		if (i + 9 >= len)
    			break;
    		
    		if (line.charAt(i) == '[' && isDigit(line.charAt(i + 1)) && isDigit(line.charAt(i + 2)) && line.charAt(i + 3) == ':' && isDigit(line.charAt(i + 4)) && isDigit(line.charAt(i + 5)) && line.charAt(i + 6) == '.' && isDigit(line.charAt(i + 7)) && isDigit(line.charAt(i + 8)) && line.charAt(i + 9) == ']') {
	    		// Subtracting 48, the code of '0', gives each digit's value. For [01:23.45], 1
	    		// minute times 60 plus 23 gives 83 seconds, times 1000 gives 83000, and 4*100 +
	    		// 5*10 adds 450 for 83450 ms; the last two digits are hundredths, hence the factor
	    		// 10.
	    		Long timestamp = (line.charAt(i + 1) - 48) * 10L + (line.charAt(i + 2) - 48);
	    		timestamp *= 60L;
	    		timestamp += (line.charAt(i + 4) - 48) * 10L + (line.charAt(i + 5) - 48);
	    		timestamp *= 1000;
	    		timestamp += (line.charAt(i + 7) - 48) * 100L + (line.charAt(i + 8) - 48) * 10L;
	    		// This is the whole tag with brackets; the third argument gets the minute and
	    		// second part without them, "01:23" in the example above.
	    		String album = line.substring(i, i + 10);
	    		SongEntry newLine = new SongEntry(text, timestamp, line.substring(i + 1, i + 6), album);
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
    
	/**
	 * Starts a lyric fetch for songName when no cached file exists; a null name or id returns at
	 * once. Everything runs under the instance lock, and requestCount rises only after both checks
	 * pass, pairing with releaseRequest.
	 */
	public final void requestLyric(String songName, String songId) {
        synchronized (this) {
        	String source = songName;
            this.songName = songName;
            this.songId = songId;
            if (this.songId == null || songName == null) {
                return;
            } else {
	            String cachePath = getCachePath();
	            // The song name becomes the file name, so the check below rejects any name whose
	            // canonical path leaves the cache folder, such as one containing "..".
	            String path = cachePath + songName + ".lrc";
	            
	            File f = new File(path);
	            if (!isInsideFolder(cachePath, f)) {
	            	LogUtil.logDebugTagged("LyricManager", null, new Object[] {"path outside cache folder: " + path});
	            	return;
	            }
	            
            	requestCount++;
	            LogUtil.logDebugTagged("LyricManager", "请求歌词", new Object[] {"歌词 ="+source, "id ="+songId, "电信(lrc不存在)-获取歌曲详情; 移动联通-获取试听信息"});
	            
	            // An existing file, even an empty one, ends the request with no fetch and no
	            // callback.
	            if (!f.exists()) {
		            // 获取详情
		            if (AppLocal.carrier.equals(CarrierType.CT)) {
		            	SongQueryApi.getMusicInfoByMusic(context, 102, new LyricCallback(this, songId, source, path), songId);
		            } else if (!AppLocal.carrier.equals(CarrierType.CT)) {
		            	TrialApi.getTrialListenUrl(context, 101, new LyricCallback(this, songId, source, path), songId, 0, 1, 10);
		            }
	            }
            }
        }
    }
    
    public final void releaseRequest() {
        synchronized (this) {
            requestCount--;
        }
    }
    
    /**
     * Compares canonical paths, so links and ".." are resolved first. The added trailing separator
     * keeps a sibling such as lyric2 from matching the folder lyric. A null folder resolves from
     * the empty path, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
    	try {
    		String base = new File(folder == null ? "" : folder).getCanonicalPath();
    		if (!base.endsWith(File.separator)) {
    			base = base + File.separator;
    		}
    		return file.getCanonicalPath().startsWith(base);
    	} catch (IOException e) {
    		return false;
    	}
    }
}
