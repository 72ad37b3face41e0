/*
 * Handler bound to the downloader's background looper that writes lyric files. Message what 0
 * carries a LyricTask with a lyric URL, and the response body is streamed into the path. Message
 * what 1 carries a LyricTask with the lyric text, which is split at carriage returns and appended
 * line by line. Each branch reports onSaved with the path or onFailure to the owner's listener,
 * which is therefore called on this background thread.
 */
package com.evrevia.music.lyric;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrevia.music.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class LyricHandler extends Handler {
    /**
     * Used to read the current listener each time a message is handled.
     */
    final LyricDownloader owner;

    public LyricHandler(LyricDownloader d, Looper looper) {
        super(looper);
        owner = d;
    }

    @Override
    public final void handleMessage(Message message) {
        // 0 is sent by the mobile callback and 1 by the telecom callback; any other value is
        // ignored.
        switch (message.what) {
        case 0:
            LyricTask task = (LyricTask) message.obj;
            if (task != null) {
                String url = task.url; // 歌词获取地址
                String path = task.path; // 歌词保存路径
                String songName = task.songName; // 歌曲名: 歌词标准命名
                String netId = task.netId; // 歌曲唯一表示

                LogUtil.logDebugTagged("lrc_tag", "移动联通下载歌词", new Object[] {
                        "歌词内容获取路径 =" + url, "保存路径 =" + path, "歌曲名称 =" + songName });

                // Returns without calling the listener, so the caller hears of neither success nor
                // failure.
                if (url == null || path == null) {
                    return;
                }

                try {
                    URL url2 = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                    // The connect step and each read are limited to 6 seconds.
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    conn.setDoInput(true);
                    conn.connect();

                    InputStream is = conn.getInputStream();
                    // FileOutputStream truncates an existing file, so a new download replaces the
                    // old contents.
                    FileOutputStream fos = new FileOutputStream(path);
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    byte[] temp = new byte[1024];
                    int i = 0;
                    while ((i = is.read(temp)) != -1) {
                        fos.write(temp, 0, i);
                    }
                    is.close();
                    fos.close();
                    LogUtil.logDebugTagged("lrc_tag", "移动联通-保存歌词成功",
                            new Object[] { songName, netId });
                    if (this.owner.listener != null) {
                        this.owner.listener.onSaved(path);
                    }
                } catch (Exception e) {
                    LogUtil.logDebugTagged("lrc_tag", "移动联通-保存歌词异常",
                            new Object[] { songName, netId, e });
                    if (this.owner.listener != null) {
                        this.owner.listener.onFailure();
                    }
                }

            }
            break;
        case 1:
            LyricTask task2 = (LyricTask) message.obj;
            if (task2 != null) {
                String lrc = task2.lyric;
                String path = task2.path;
                String songName = task2.songName;
                String netId = task2.netId;
                LogUtil.logDebugTagged("lrc_tag", "电信保存歌词-内部调用", new Object[] {
                        "歌词内容 =" + lrc, "保存路径 =" + path, "歌曲名称 =" + songName });

                // An empty lyric is treated like a missing one and reported as a failure.
                if (lrc == null || lrc.length() == 0 || path == null) {
                    LogUtil.logDebugTagged("lrc_tag", null, new Object[] { "路径为空, 或者歌词内容为空.",
                            "lrc=" + lrc, "path=" + path, "netId=" + netId });
                    if (this.owner.listener != null) {
                        this.owner.listener.onFailure();
                    }
                    return;
                }

                try {
                    // The second argument true opens the file for append, so the text is added
                    // after any existing content.
                    BufferedWriter writer = new BufferedWriter(
                            new FileWriter(new File(path), true));

                    // split takes a regex on carriage return and drops trailing empty pieces, so
                    // "a\rb\r" gives two lines, and in "a\r\nb" the second piece keeps its leading
                    // "\n".
                    final String[] splits = lrc.split("\\r");

                    final int len = splits.length;
                    String s;
                    // Starts at 0, so the text before the first carriage return is written too;
                    // e.g. "a\rb\rc" writes "a", "b" and "c".
                    for (int i = 0; i < len; i++) {
                        s = splits[i];
                        writer.append(s);
                        // newLine writes the platform line separator after every piece, including
                        // the last.
                        writer.newLine();
                    }
                    writer.flush();
                    writer.close();

                    // The size is read only for the log entry below.
                    long fileSize = 0;
                    final File tFile = new File(path);
                    if (tFile.exists()) {
                        fileSize = tFile.length();
                    }

                    LogUtil.logDebugTagged("lrc_tag", "电信歌词保存成功!", new Object[] {
                            "总行数 = " + len, "歌词长度" + lrc.length(), "歌词文件大小 = " + fileSize });

                    if (owner.listener != null) {
                        owner.listener.onSaved(path);
                    }
                } catch (IOException ioe) {
                    LogUtil.logDebugTagged("lrc_tag", "电信歌词保存异常", new Object[] {
                            songName, netId, path, ioe });
                    if (owner.listener != null) {
                        owner.listener.onFailure();
                    }

                    // 删掉存在的歌词文件.
                    File file = new File(path);
                    // On failure the whole file at the path is deleted, including any content that
                    // was there before this append.
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    LogUtil.logDebugTagged("lrc_tag", "电信歌词保存异常", new Object[] {
                            songName, netId, path, e });
                    if (this.owner.listener != null) {
                        this.owner.listener.onFailure();
                    }

                    // 删掉存在的歌词文件.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            break;
        default:
            break;
        }

    }
}
