/*
 * Lyric panel that loads a file through the static LyricParser calls and drives display only
 * through messageHandler. After a load it sends what 9 with the full text, then, if playback is
 * bound, what 8 with the line index in arg1. Before a download starts it sends what 18. Local
 * files are named after the title, while cached and downloaded lyrics are named title+"+"+artist.
 * While attached, the view listens for both meta and play-state changes.
 */
package com.evrevia.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.R;
import com.evrevia.music.lyric.LoadResult;
import com.evrevia.music.lyric.LyricDownloader;
import com.evrevia.music.lyric.LyricListener;
import com.evrevia.music.lyric.LyricParser;
import com.evrevia.music.lyric.SourceType;
import com.evrevia.music.util.MusicUtils;

import java.io.File;

/**
 * Lyric panel that loads through LyricParser and hands text and line index to messageHandler,
 * showing emptyLyricView when nothing is loaded.
 */
public class PlayingLyricViewEx extends RelativeLayout {
    LyricScrollView lyricScrollView;
    TextView emptyLyricView;
    LyricParser lyricLoader;
    LyricDownloader lrcDownloader;
    /**
     * slipDistance is the lyric_slip dimension in whole pixels.
     */
    int slipDistance, scrollOffset;
    String songName;
    /**
     * 页面是否可用
     */
    boolean ready;

    public PlayingLyricViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayingLyricViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Java runs field initializers before this body, so lyricListener, declared further down, is
     * already set when it is passed to setListener.
     */
    private void initView() {
        lyricLoader = new LyricParser();
        lrcDownloader = new LyricDownloader(getContext());
        lrcDownloader.setListener(lyricListener);
        LayoutInflater.from(getContext()).inflate(R.layout.music_lyric_ex, this);
        lyricScrollView = (LyricScrollView) findViewById(R.id.lyric);
        emptyLyricView = (TextView) findViewById(R.id.empty_lyric);
        slipDistance = getResources().getDimensionPixelOffset(
                R.dimen.lyric_slip);
    }

    boolean paused = false;
    private LyricListener lyricListener = new LyricLoadListener(this);

    /**
     * 查找歌词文件：先找歌曲所在目录，再找歌词下载目录；网络歌曲找不到时去下载
     */
    static void findLyric(PlayingLyricViewEx ex, Uri uri, String title,
                          String artist, String url) {
        // Example: title Song and artist Band give <lyric dir>/Song+Band.lrc for the cache, while
        // the lookup beside the audio file uses Song.lrc.
        String localPath = null;
        String uriString = uri.toString();
        ex.songName = title;
        String downloadedPath = LyricDownloader.getLyricDirectory(ex.getContext())
                + File.separator + title + "+" + artist + ".lrc";
        if (uriString.startsWith("content://media/")) {
            Cursor cursor = ex.getContext().getContentResolver()
                    .query(uri, new String[]{"_id", "_data"}, null, null, "_id");
            String dataPath;
            if (cursor != null) {
                // An empty cursor yields "", so lastIndexOf returns -1 and localPath stays null.
                dataPath = cursor.moveToFirst()
                        ? cursor.getString(cursor.getColumnIndex("_data")) : "";
                cursor.close();
            } else {
                dataPath = "";
            }
            int slash = dataPath.lastIndexOf('/');
            if (slash > 0) {
                localPath = dataPath.substring(0, slash + 1) + title + ".lrc";
            }
            // When neither file exists, nothing is loaded and no message is sent; the panel keeps
            // what it showed.
            if (localPath != null && fileExists(localPath)) {
                ex.loadLyric(localPath);
            } else if (fileExists(downloadedPath)) {
                ex.loadLyric(downloadedPath);
            }
        } else if (uriString.startsWith("http://") && url != null) {
            if (fileExists(downloadedPath)) {
                ex.loadLyric(downloadedPath);
            } else {
                // The download key title+"+"+artist matches the cached file name built above, so a
                // later findLyric finds the result.
                ex.messageHandler.sendEmptyMessage(18);
                ex.lrcDownloader.downloadLyric(title + "+" + artist, url);
            }
        }
    }

    static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * emptyLyricView is hidden before the outcome is known. A failed load therefore leaves it
     * hidden with no message sent.
     */
    final void loadLyric(final String path) {
        emptyLyricView.setVisibility(View.GONE);
        LoadResult result = LyricParser.load(path, SourceType.Path);
        switch (result) {
            // Reopen is treated like Success, so an already loaded file is shown again.
            case Reopen:
            case Success:
                Message textMsg = new Message();
                textMsg.what = 9;
                textMsg.obj = LyricParser.getAllText();
                // Sent before the index message on the same handler, so the text arrives first.
                messageHandler.sendMessage(textMsg);
                if (MusicUtils.playbackService != null) {
                    try {
                        final long time = MusicUtils.playbackService.getPosition();
                        int currentIndex = LyricParser.findIndexAtTime(time);
                        final Message msg = messageHandler.obtainMessage(8);
                        msg.arg1 = currentIndex;
                        messageHandler.sendMessage(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Package-visible so that findLyric and the listener, receiver and task objects can post to
     * it.
     */
    Handler messageHandler = new MessageHandler(this);

    private Runnable scrollTask = new LyricTickTask(this);


    private BroadcastReceiver receiver = new LyricChangeReceiver(this);



    private View.OnTouchListener touchListener = new LyricTouchListener(this);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The receiver hears of track changes only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("com.evrevia.music.metachanged");
        // One receiver handles both actions and must tell them apart by action.
        filter.addAction("com.evrevia.music.playstatechanged");
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}
