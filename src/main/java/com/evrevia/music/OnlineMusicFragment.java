/*
 * loadData sends only the page counter and a page size of 20, with replies going to mLoadCallback.
 * The play, ring, share and download overrides hand their work to BaseMusicFragment with the
 * category fixed. Playback and ring actions pass the fixed strings "latest-Id" and "latest-Name"
 * as the source id and name.
 */
package com.evrevia.music;

import android.os.RemoteException;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

/**
 * The "latest music" list: new songs fetched page by page, all tagged PanelSource.LATEST.
 */
public class OnlineMusicFragment extends BaseMusicFragment {

    @Override
    protected final void loadData() {
        AppLog.debugTagged("OnlineMusicFragment", "OnlineMusicFragment loadData");
        if (mNetworkAvailable) {
            RequestParams params = new RequestParams();
            // No filter is sent, only the page and its size. mCurrentPage is used and then
            // incremented, and mShouldReload is cleared, only when the network is available.
            params.putInt("pageNumber", mCurrentPage);
            params.putInt("numberPerPage", 20);
            RequestExecutor.getInstance(mContext).doGet(ServerUrl.SERVER_URL + "songQueryAction_getNewMusic", 111,
                    params, new SongListInfo(), mLoadCallback);
            mCurrentPage++;
            mShouldReload = false;
        }
    }

    @Override
    public final void playCurrent() {
        // Plays the musicId at mCurrentIndex; no song info is cached before this call.
        MusicUtils.playSong(mContext, mMusicList.get(mCurrentIndex).musicId, mCurrentSource,
                "latest-Id", "latest-Name", PanelSource.LATEST);
        try {
            AppLog.info("OnlineMusicFragment", "svr = null:  " + (mMusicService == null));
            // play is called only when the service is bound but idle. Both branches and any
            // RemoteException are just logged.
            if (mMusicService != null && !mMusicService.isPlaying()) {
                LogUtil.logError("OnlineMusicFragment", "can we come here ???");
                mMusicService.play();
            } else {
                LogUtil.logError("OnlineMusicFragment", "no ,we fell");
            }
        } catch (RemoteException e) {
            LogUtil.logError("OnlineMusicFragment", "can we come here ???", e);
        }
    }

    @Override
    public final void openColorRing(SongInfo item, PanelSource currentCategory,
            String currentId, String currentName) {
        // Every passed value except the item is replaced with LATEST and the fixed id and name.
        super.openColorRing(item, PanelSource.LATEST, "latest-Id", "latest-Name");
    }

    @Override
    public final void shareSong(SongInfo item, String currentId, String currentName,
            PanelSource currentCategory) {
        // Keeps the caller's id and name and forces only the category to LATEST.
        super.shareSong(item, currentId, currentName, PanelSource.LATEST);
    }

    @Override
    public final void downloadSong(SongInfo item, String currentId, String currentName,
            PanelSource currentCategory) {
        // For downloads too, the caller's id and name pass through and the category becomes
        // LATEST.
        super.downloadSong(item, currentId, currentName, PanelSource.LATEST);
    }
}
