/*
 * Shows the current play queue and lets the user remove single tracks or clear the whole queue.
 * onCreate binds to the playback service and registers a receiver for storage mount and eject.
 * onServiceConnected then creates the list adapter once and scrolls to the current queue index.
 * While the screen is resumed, a second receiver listens for track, queue and song-info changes,
 * and onPause drops it again. Removals run either on a new background thread or as Runnables
 * posted on the UI handler.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevia.music.base.BaseListActivity;
import com.evrevia.music.util.ContextHolder;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.LetterListView;

public class NowplayingActivity extends BaseListActivity implements ServiceConnection, View.OnClickListener {
    /**
     * Aliasing audio._id to _id gives the joined result a plain _id column alongside the track
     * fields.
     */
    final String[] audioProjection = {"audio._id AS _id", "artist", "album", "title", "_data", "mime_type",
            "album_id", "artist_id", "is_podcast", "bookmark"};
    final String[] playlistColumns = {"_id", "audio_id", "album_id", "song_name", "album_name", "singer_name",
            "song_source"};
    TrackListAdapter playlistAdapter = null;
    /**
     * Set from the binder in onServiceConnected; getPlaybackService falls back to the shared
     * MusicUtils reference while it is still null.
     */
    IPlaybackService playbackService;
    private BroadcastReceiver mediaReceiver = null;
    private BroadcastReceiver playerReceiver = new NowPlayingListReceiver(this);
    private ContextHolder playbackHelper;
    /**
     * One reusable Runnable whose target position is changed before each post, so it must not be
     * queued twice.
     */
    private PlayTrackRunnable removeItemTask = new PlayTrackRunnable(this);
    private Handler handler = new Handler();
    private Runnable clearTask = new ClearQueueRunnable(this);
    private ListView listView;
    /**
     * Row position captured when the context menu opens, for the menu action that follows.
     */
    int selectedPosition;

    final IPlaybackService getPlaybackService() {
        if (playbackService == null) {
            playbackService = MusicUtils.playbackService;
        }
        return playbackService;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tone_item_btn:
            // The row button carries its list position as an Integer tag; positions outside
            // 0..count-1 are ignored, and the removal runs on a new thread instead of the UI
            // thread.
            int i = (Integer) (v.getTag());
            LogUtil.logError("NowplayingActivity", "删除歌曲: " + i);
            if (listView != null && (i >= 0 && i <= listView.getCount() - 1)) {
                Thread pd = new Thread(new RemoveTrackRunnable(this, i));
                pd.start();
            }
            break;
        case R.id.clear_all_btn:
            if (listView != null) {
                int count = listView.getCount();
                if (MusicUtils.playbackService != null) {
                    try {
                        // count is turned into the last index before the call, so a 5-row list
                        // removes songs 0 through 4.
                        MusicUtils.playbackService.removeSongAt(0, --count);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The broadcast, the sticky-broadcast removal and closing the screen happen
                    // only when the shared service is present; otherwise the tap has no effect.
                    sendBroadcast(new Intent("com.evrevia.music.ACTION.clear_all"));
                    // 重置当前专辑sp
                    removeStickyBroadcast(new Intent("com.bean.music.CurrentAlbumChange"));
                    MusicUtils.clearNowPlaying();
                    finish();
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            // Item 0 is the single entry added in onCreateContextMenu.
            handler.post(clearTask);
            break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.media_picker_activity);
        // 隐藏播放全部的view
        TextView playAllText = (TextView) findViewById(R.id.play_all_text);
        playAllText.setVisibility(View.INVISIBLE);
        // 隐藏字母索引的view
        LetterListView mLetterlistview = (LetterListView) findViewById(R.id.letterlistview);
        if (mLetterlistview != null) {
            mLetterlistview.setVisibility(View.GONE);
        }
        // 初始化清空列表播放的view
        TextView clearPlaylistView = (TextView) findViewById(R.id.clear_all_btn);
        if (clearPlaylistView != null) {
            clearPlaylistView.setVisibility(View.VISIBLE);
            clearPlaylistView.setOnClickListener(NowplayingActivity.this);
        }

        mediaReceiver = new MediaStateReceiver2(this);
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_MEDIA_EJECT);
        f.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount and eject intents carry a file: URI, so the filter needs this scheme to
        // match them.
        f.addDataScheme("file");
        registerReceiver(mediaReceiver, f);

        listView = getListView();
        TextView emptyView = (TextView) findViewById(R.id.empty);
        // 如果当前播放列表没有歌曲，显示无数据view
        listView.setEmptyView(emptyView);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnCreateContextMenuListener(this);
        setTitle(R.string.nowplaying_title);
        playbackHelper = MusicUtils.bindToService(this, this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        selectedPosition = mi.position;
        menu.add(0, 0, 0, R.string.remove_from_playlist);
    }

    @Override
    protected void onDestroy() {
        // Pending posted tasks are dropped first so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

        MusicUtils.unbindFromService(playbackHelper);

        unregisterReceiver(mediaReceiver);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Cancelling the queued task before reposting leaves one pending run, aimed at the latest
        // tapped position.
        handler.removeCallbacks(removeItemTask);
        removeItemTask.setPosition(position);
        handler.post(removeItemTask);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(playerReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
        IntentFilter f = new IntentFilter();
        f.addAction("com.evrevia.music.metachanged");
        f.addAction("com.evrevia.music.queuechanged");
        f.addAction("com.evrevia.music.ACTION.songinfo_prepared");
        registerReceiver(playerReceiver, new IntentFilter(f));
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        playbackService = MediaPlaybackServiceStub.asInterface(arg1);

        // The adapter is created only on the first connection; later connections reuse it.
        if (playlistAdapter == null) {
            playlistAdapter = new TrackListAdapter(NowplayingActivity.this);
            setListAdapter(playlistAdapter);
        }

        int idx = 0;
        try {
            // The current queue position is selected below. It stays 0 if the remote call fails.
            idx = getPlaybackService().getTrackIndex();
        } catch (RemoteException e) {
            LogUtil.logError("NowplayingActivity", "fail on svr connected", e);
        }

        // Selection is skipped for an empty queue, where the empty view is shown instead.
        if (this.playlistAdapter.getCount() > 0) {
            setSelection(idx);
        }

        getListView().invalidateViews();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // Losing the service closes the screen, since queue reads and edits go through it.
        finish();
    }

}
