/*
 * Applies request results, posted as messages, to BaseMusicFragment state. Message 111 carries a
 * song list page, which is appended to mMusicList. Message 7 carries a failed list request and
 * shows the empty or error view depending on the response code. Message 404 carries an error text
 * for the reload view. Message 268435456 carries the play-URL response, whose first stream URL
 * becomes mCurrentSource and is played. The default Handler constructor ties it to the creating
 * thread's looper, which must be the UI thread because it updates views and the adapter.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.util.AppLog;

/**
 * Handles request results for BaseMusicFragment.
 */
final class MusicHandler extends Handler {

    final BaseMusicFragment fragment;

    MusicHandler(BaseMusicFragment f) {
        fragment = f;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 111:
            AppLog.debugTagged("BaseMusicFragment", "mBaseHandler default REQUEST_MUSIC");
            // The state is set to LOAD_OK before the payload is checked, so it stays LOAD_OK even
            // for a null list.
            fragment.mState = RingState.LOAD_OK;
            fragment.mMusicSet = (SongListInfo) msg.obj;
            // mMusicSet is logged before the null check below, so the log tolerates a null
            // payload.
            Log.d("BaseMusicFragment", "state code = " + (fragment.mMusicSet != null ? fragment.mMusicSet.resCode : null));
            if (fragment.mMusicSet != null) {
                // mLoadedCount takes the server's total count. MusicScrollListener compares it
                // with the shown count to decide whether to load another page.
                fragment.mLoadedCount = fragment.mMusicSet.totalNumber;
                if (fragment.mMusicSet.songs != null) {
                    int num = fragment.mMusicSet.songs.size();
                    Log.d("BaseMusicFragment", "handleMessage1 count = " + fragment.mMusicSet.songs.size() + "state code = "
                            + fragment.mMusicSet.resCode);
                    // Songs are appended rather than replacing the list, so each page adds to it.
                    // mCurrentMusic ends as the page's last song.
                    for (int i = 0; i < num; i++) {
                        fragment.mCurrentMusic = fragment.mMusicSet.songs.get(i);
                    	fragment. mMusicList.add(fragment.mCurrentMusic);
                        Log.d("BaseMusicFragment", "handleMessage " + fragment.mCurrentMusic.musicName);
                    }
                }

                fragment.mAdapter.notifyDataSetChanged();
            }
            // This check sits outside the null test, so a null or empty payload shows the no-songs
            // view only when no songs were loaded before.
            if (fragment.mMusicList.size() <= 0) {
                fragment.showNoSongs();
            }
            break;
        case 7:
            // Only list-request errors (arg1 111) are handled, and only once the empty view
            // exists; other messages with what 7 are dropped.
            if (111 == msg.arg1 && fragment.mEmptyView != null) {
                BaseResponse r = (BaseResponse) msg.obj;
                AppLog.debugTagged("BaseMusicFragment", "stateCode = " + r.resCode);
                // 000001：暂无歌曲
                if ("000001".equals(r.resCode)) {
                    fragment.mState = RingState.LOAD_NULL;
                    fragment.showNoSongs();
                }
                else {
                    fragment.mState = RingState.LOAD_ERROR;
                    fragment.showDataError();
                }

            }
            break;
        case 404:
            String errorMessage = (String) msg.obj;
            fragment.showLoadAgain2(errorMessage);
            break;
        case 268435456: {
            fragment.mLoader = (SongUrlListResponse) msg.obj;
            // Cleared first, so a response without URLs leaves no source from the previous song.
            fragment.mCurrentSource = null;
            if (fragment.mLoader != null && fragment.mLoader.songUrls != null
                    && fragment.mLoader.songUrls.size() > 0) {
                fragment.mMusicPager = fragment.mLoader.songUrls.get(0);
                fragment.mCurrentSource = fragment.mMusicPager.streamUrl;
            }
            // The bounds check guards only the log line below it.
            if (fragment.mCurrentIndex < fragment.mMusicList.size()) {
                String name = fragment.mMusicList.get(fragment.mCurrentIndex).musicName;
                String songId = fragment.mMusicList.get(fragment.mCurrentIndex).musicId;

                AppLog.debugTagged("BaseMusicFragment", "url = " + fragment.mCurrentSource + "name = " + name + ",Id =" + songId);
            }
            LogUtil.logDebugTagged("BaseMusicFragment", "play net song later", "url=" + fragment.mCurrentSource);
            if (!TextUtils.isEmpty(fragment.mCurrentSource)) {// 请求播放地址成功
                fragment.playCurrent();
                break;
            }
            // 请求播放地址为空
            TrialApi.fetchCtid(fragment.getActivity());
            LogUtil.logDebugTagged("BaseMusicFragment",
                    fragment.getActivity().getString(R.string.song_preview_not_support));
            fragment.showTipAsync(R.string.song_preview_not_support);
            break;
        }
        default:
            break;
        }
    }
}
