/*
 * loadData pages through one singer's songs with replies going to mLoadCallback, and each action
 * override calls its BaseMusicFragment version with the category fixed. The singer id and name
 * come from the static fields on OnlineGroupActivity, so they follow whichever singer screen last
 * set them.
 */
package com.evrevia.music;

import android.content.Context;
import android.os.RemoteException;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

/**
 * Songs tab for the singer in OnlineGroupActivity; every action is tagged with that singer and
 * PanelSource.SINGER.
 */
public class OnlineGroupActivity$MusicFragment extends BaseMusicFragment {

    @Override
    protected final void loadData() {
        if (mNetworkAvailable) {
            RequestParams params = new RequestParams();
            params.putString("singerId", OnlineGroupActivity.singerId);
            // mCurrentPage is sent as the page and then incremented, with 20 songs per page and
            // request type 111. mShouldReload is cleared once a request is out; nothing happens
            // offline.
            params.putInt("pageNumber", mCurrentPage);
            params.putInt("numberPerPage", 20);
            RequestExecutor.getInstance(mContext).doGet(ServerUrl.SERVER_URL + "songQueryAction_getMusicInfoBySinger",
                    111, params, new SongListInfo(), mLoadCallback);
            mCurrentPage++;
            mShouldReload = false;
        }
    }

    @Override
    public final void playCurrent() {
        // Song info is cached before playback starts, and the Context is passed through a
        // WeakReference.
        MusicUtils.cacheSongInfo(new WeakReference<Context>(mContext),
                mMusicList.get(mCurrentIndex));

        MusicUtils.playSong(mContext, mMusicList.get(mCurrentIndex).musicId, mCurrentSource,
                OnlineGroupActivity.singerId, OnlineGroupActivity.singerName, PanelSource.SINGER);
        try {
            // play is called only when the bound service exists and is idle. A RemoteException
            // from the service is printed and playback is left as it is.
            if (mMusicService != null && !mMusicService.isPlaying()) {
                mMusicService.play();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void openColorRing(SongInfo item, PanelSource currentCategory,
            String currentId, String currentName) {
        // The passed category, id and name are ignored. The item is stamped with the current
        // singer, and the parent receives SINGER plus that singer.
        item.singerId = OnlineGroupActivity.singerId;
        item.singerName = OnlineGroupActivity.singerName;
        super.openColorRing(item, PanelSource.SINGER, OnlineGroupActivity.singerId, OnlineGroupActivity.singerName);
    }

    @Override
    public final void shareSong(SongInfo item, String currentId, String currentName,
            PanelSource currentCategory) {
        // Keeps the caller's id and name and replaces only the category; the item's singer fields
        // are not touched here.
        super.shareSong(item, currentId, currentName, PanelSource.SINGER);
    }

    @Override
    public final void downloadSong(SongInfo item, String currentId, String currentName,
            PanelSource currentCategory) {
        // The item gets the current singer before the parent handles the download, while the
        // caller's id and name pass through unchanged.
        item.singerId = OnlineGroupActivity.singerId;
        item.singerName = OnlineGroupActivity.singerName;
        super.downloadSong(item, currentId, currentName, PanelSource.SINGER);
    }

    @Override
    protected final String getArtistId() {
        return OnlineGroupActivity.singerId;
    }
}
