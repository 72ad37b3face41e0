/*
 * Drives the newest-image layout on its handler thread. What 1 flips to the next page. A song
 * reply (16777216) sends a second request for its trial URL, with the item index carried in the
 * request code. The URL reply (268435456) plays the song for the ad at that index and opens the
 * playback screen.
 */
package com.evrevia.music;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.api.response.AdInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

final class NewestImageHandler extends Handler {

	final OnlineNewestImageLayout layout;

	NewestImageHandler(OnlineNewestImageLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1 :
			OnlineNewestImageLayout.showNextPage(this.layout);
			break;
		case 16777216 :
			int position = msg.arg1;
			this.layout.currentSong = ((SongInfo) msg.obj);
			if (this.layout.currentSong != null)
				TrialApi.getTrialListenUrl(this.layout.context, position + 268435456, this.layout.itemCallback, this.layout.currentSong.musicId, 0, this.layout.pageOffset, 10);
			break;
		case 268435456 :
			this.layout.adImageData = ((SongUrlListResponse) msg.obj);
			int index = msg.arg1;
			// With no URL entries, title keeps whatever earlier value it held, which the emptiness
			// test below then checks.
			if (this.layout.adImageData.songUrls.size() > 0) {
				this.layout.adItemData = this.layout.adImageData.songUrls.get(0);
				this.layout.title = this.layout.adItemData.streamUrl;
			}
			if (!TextUtils.isEmpty(this.layout.title)) {
				// The ad at index supplies the music id, ad id and ad name for playback. The
				// cached song info is currentSong from the earlier reply.
				String musicId = String.valueOf(((AdInfo) this.layout.items.get(index)).musicId);
				MusicUtils.cacheSongInfo(new WeakReference(this.layout.context), this.layout.currentSong);
				MusicUtils.playSong(this.layout.context, musicId, this.layout.title, String.valueOf(((AdInfo) this.layout.items.get(index)).adId), ((AdInfo) this.layout.items.get(index)).adName, PanelSource.AD);
				OnlineNewestImageLayout.dismissLoadingDialog(this.layout);
			} else {
				Toast.makeText(this.layout.context, R.string.audio_url_null, Toast.LENGTH_SHORT).show();
			}
			// The playback screen opens even when no URL was found. Flag 67108864 is
			// Intent.FLAG_ACTIVITY_CLEAR_TOP.
			Intent it = new Intent().setClass(this.layout.context, MediaPlaybackActivityJoygorNew.class).setFlags(67108864);
			it.putExtra("ADId", this.layout.selectedIndex);
			it.putExtra("SoucreType", 2);
			this.layout.context.startActivity(it);
		}
		// The base handler runs after the switch, for every message.
		super.handleMessage(msg);
	}
}
