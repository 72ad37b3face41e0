/*
 * Lists the songs of one online album in pages and plays, shares or downloads them with the album
 * as their source. newInstance stores the album id in a static field before creating the fragment,
 * and loadData reads it to post one page request whose reply goes to the inherited load callback.
 * shufflePlayAll resets the shuffle counters and starts a loader thread, while songListener and
 * handler are the callback and UI handler bound to this fragment for that work.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.RemoteException;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OnlineAlbumActivity$AlbumMusicFragment extends BaseMusicFragment {

    /**
     * Static, so it holds the id from the latest newInstance call and is shared by every instance
     * of this fragment.
     */
    static int albumId;
    private static final String TAG = "OnlineAlbumActivity";

    public static OnlineAlbumActivity$AlbumMusicFragment newInstance(int id) {
        AppLog.debugTagged(TAG, "AlbumMusicFragment newInstance");
        albumId = id;
        return new OnlineAlbumActivity$AlbumMusicFragment();
    }

    @Override
    protected final String getArtistId() {
        return OnlineAlbumActivity.artistIdString;
    }

    @Override
    protected final void loadData() {
        // Nothing is requested without a network. The page number advances as soon as the request
        // is posted, so page 1 is followed by page 2 on the next call whatever the reply; each
        // page asks for 20 songs under request code 111.
        if (mNetworkAvailable) {
            SongListInfo response = new SongListInfo();
            final String url = ServerUrl.SERVER_URL + "songQueryAction_getMusicInfoByAlbum";
            RequestParams params = new RequestParams();
            params.putInt("albumId", albumId);
            params.putInt("pageNumber", mCurrentPage);
            params.putInt("numberPerPage", 20);
            RequestExecutor.getInstance(mContext).doPost(url, 111, params, response,
                    mLoadCallback);
            mCurrentPage++;
            mShouldReload = false;
        }
    }

    @Override
    public final void playCurrent() {
        // Plays the song at mCurrentIndex with the album id and name as its source, then calls
        // play only if the service is not already playing.
        MusicUtils.cacheSongInfo(new WeakReference(mContext), mMusicList.get(mCurrentIndex));
        MusicUtils.playSong(mContext, mMusicList.get(mCurrentIndex).musicId, mCurrentSource, String
                .valueOf(albumId), OnlineAlbumActivity.albumName, PanelSource.ALBUM);
        try {
            if (mMusicService != null) {
                if (!mMusicService.isPlaying()) {
                    mMusicService.play();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void shareSong(SongInfo mSongInfo, String recomType, String recomDesp, PanelSource source) {
        super.shareSong(mSongInfo, recomType, recomDesp, PanelSource.ALBUM);
    }

    @Override
    public final void openColorRing(SongInfo mSongInfo, PanelSource source, String recomType, String recomDesp) {
        // The incoming recommendation type and description are replaced by the album id and album
        // name.
        super.openColorRing(mSongInfo, PanelSource.ALBUM, String.valueOf(albumId), OnlineAlbumActivity.albumName);
    }

    @Override
    public final void downloadSong(SongInfo mSongInfo, String recomType, String recomDesp, PanelSource source) {
        super.downloadSong(mSongInfo, recomType, recomDesp, PanelSource.ALBUM);
    }

    ArrayList shuffledSongs;
    ArrayList shufflePlayList;
    int shuffleTotal;
    int shuffleOffset = 0;
    int shuffleIndex = 0;
    ResponseCallback songListener = new AlbumMusicCallback(this);
    Handler handler = new AlbumMusicHandler(this);

    public final void shufflePlayAll() {
        AppLog.debugTagged(TAG, "shuffPlayAll");
        shuffleOffset = 0;
        // shuffleTotal counts only the songs loaded into mMusicList so far.
        shuffleTotal = mMusicList.size();
        new AlbumMusicLoadThread(this).start();
    }

    void clearShuffleInfo() {
        AppLog.debugTagged(TAG, "clearShuffInfo");
        // Each list is created on first use and emptied on every call, so both are empty
        // afterwards.
        if (shufflePlayList == null) {
            shufflePlayList = new ArrayList();
        }
        shufflePlayList.clear();
        if (shuffledSongs == null) {
            shuffledSongs = new ArrayList();
        }
        shuffledSongs.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
