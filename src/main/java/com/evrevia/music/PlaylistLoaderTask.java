/*
 * Runnable that queries the media store for the songs of one playlist and keeps only rows whose
 * file path exists and is not a directory. As a side effect it replaces the activity's cursor
 * field with a title-sorted wrapper. A non-empty result is sent to the activity's UI handler as
 * message 1 with the list as obj. An empty or absent result posts showEmptyState instead. The
 * query and the file checks both block, so the UI is touched only through uiHandler.
 */
package com.evrevia.music;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.evrevia.music.util.SortedIndexCursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

final class PlaylistLoaderTask implements Runnable {
    final PlaylistOpenActivity activity;
    private final long playlistId;


    PlaylistLoaderTask(PlaylistOpenActivity activity, long playlistId) {
        this.activity = activity;
        this.playlistId = playlistId;
    }

    public final void run() {
        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Selects audio rows whose id appears in the playlist map for this playlist; for example,
        // playlist 7 produces "...where playlist_id=7)".
        String selection = "_id in (select audio_id from audio_playlists_map where playlist_id="+playlistId+ ")";
        // Column order matters: the loop reads index 0 as the id, 1 as the title, 2 as the artist
        // and 3 as the path.
        String as[] = {"_id", "title", "artist", "_data"};
        String s2 = "title";
        LogUtil.logDebugTagged("PlaylistOpenActivity", "一次查询开始",
                new Object[]{(new StringBuilder()).append("time: ").append(Calendar.getInstance()
                        .getTime().toGMTString()).toString()});
        // Start time for the elapsed-milliseconds figure logged after the loop.
        long l = System.currentTimeMillis();
        Cursor cursor;
        cursor = activity.getContentResolver().query(uri, as, selection, null, s2);
        // On a null or empty result the activity's cursor is cleared, so the check below shows the
        // empty state.
        if(cursor != null && cursor.getCount() > 0)
        { activity.cursor = new SortedIndexCursor(cursor, "title");}
        else { activity.cursor = null; }
        if (activity.cursor != null && activity.cursor.moveToFirst()) {
                   ArrayList arraylist = new ArrayList();

                   do {
                         // The per-row try stops one bad row from ending the scan; the exception
                         // is logged and the loop moves on to the next row.
                         try {
                        	 String path = activity.cursor.getString(3);
                        	 if(!TextUtils.isEmpty(path)){
                        		    File file = new File(path);
                                    // Rows whose file is missing or is a directory are skipped
                                    // without notice, so the list can be shorter than the cursor.
                                    if(file.exists() && !file.isDirectory()) { 
                            PlaylistSong item = new PlaylistSong(activity);
                            item.musicId = activity.cursor.getLong(0);
                            item.title = activity.cursor.getString(1);
                            item.artist = activity.cursor.getString(2);
                            item.path = activity.cursor.getString(3);
                            arraylist.add(item);}}
                         } catch (Exception e) {
                             LogUtil.logDebugTagged("PlaylistOpenActivity", "some thing wrong", new Object[]{e});
                         }
                   } while (activity.cursor.moveToNext());
                   l = System.currentTimeMillis() - l;
                   LogUtil.logDebugTagged("PlaylistOpenActivity", "一次查询结束",
                           new Object[]{
                                   (new StringBuilder()).append("time: ").append(Calendar.getInstance().getTime().toGMTString()).toString(),
                                   (new StringBuilder()).append("耗时(ms): ").append(l).toString()
                           });
                   // Every row may have been filtered out, so an empty list still shows the empty
                   // state rather than sending message 1.
                   if (arraylist.size() == 0) {
                	   activity.uiHandler.post(activity::showEmptyState);
                   } else {
                	   Message message1 = activity.uiHandler.obtainMessage(1);
                	   message1.obj = arraylist;
                	   activity.uiHandler.sendMessage(message1);
                   }
        } else {
                 LogUtil.logDebugTagged("PlaylistOpenActivity", "一次查询结果, 数据空",
                       new Object[]{(new StringBuilder()).append("time: ").
                             append(Calendar.getInstance().getTime().toGMTString()).
                             toString()
                       });
                 activity.uiHandler.post(activity::showEmptyState);
        }
    }

}
