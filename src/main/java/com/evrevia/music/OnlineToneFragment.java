/*
 * Music list fragment for hot tones. Its overrides forward to BaseMusicFragment but always pass
 * PanelSource.TONE, and for color ring and playback they also pass the tone id and name keys.
 * loadData requests pages of 20 tones into the base class's mLoadCallback.
 */
package com.evrevia.music;

import android.os.RemoteException;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.util.MusicUtils;

public class OnlineToneFragment extends BaseMusicFragment {
	
	@Override
	public final void openColorRing(SongInfo song, PanelSource source,
			String idKey, String nameKey) {
		// The caller's source, idKey and nameKey are ignored in favour of the fixed tone values.
		super.openColorRing(song, PanelSource.TONE, "tone-Id", "tone-Name");
	}

	@Override
	public final void shareSong(SongInfo song, String idKey,
			String nameKey, PanelSource source) {
		super.shareSong(song, idKey, nameKey, PanelSource.TONE);
	}

	@Override
	public final void downloadSong(final SongInfo song, final String idKey,
			final String nameKey, final PanelSource source) {
		super.downloadSong(song, idKey, nameKey, PanelSource.TONE);
	}
	
	@Override
	public final void playCurrent() {
		// Plays the entry at mCurrentIndex, then starts the service only if it is not already
		// playing. A RemoteException from the service is printed and otherwise ignored.
		MusicUtils.playSong(mContext, mMusicList.get(mCurrentIndex).musicId, mCurrentSource,
				"tone-Id", "tone-Name", PanelSource.TONE);
		
		try {
			if (mMusicService != null && !mMusicService.isPlaying()) {
				mMusicService.play();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void loadData() {
		// When offline, no request is sent and mCurrentPage stays put.
		if (mNetworkAvailable) {
			RequestParams paramMap = new RequestParams();
			paramMap.putInt("pageNumber", mCurrentPage);
			paramMap.putInt("numberPerPage", 20);
			RequestExecutor.getInstance(mContext).doGet(ServerUrl.SERVER_URL + "songQueryAction_getHotTone",
					111, paramMap,
					new SongListInfo(), mLoadCallback);
			// The page advances when the request is issued, before the reply comes back.
			++mCurrentPage;
			mShouldReload = false;
		}
	}
}
