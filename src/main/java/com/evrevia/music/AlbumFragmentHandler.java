/*
 * Applies album-list results on the handler's thread by switching on msg.what: 0 is a data error,
 * 1 is an empty result, 2 is a successful AlbumListResponse, and 404 is a message to show with a
 * retry option. Each case first records a PageLoadState on the fragment, then updates the empty
 * view or the list. The 0 and 1 cases touch the UI only when emptyLayout already exists.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.api.response.AlbumInfo;
import com.evrevia.music.api.response.AlbumListResponse;
import com.evrevia.music.util.AppLog;

final class AlbumFragmentHandler extends Handler {
	final OnlineGroupActivity$AlbumFragment fragment;

	AlbumFragmentHandler(OnlineGroupActivity$AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0 :
			this.fragment.state = PageLoadState.LOAD_ERROR;
			if (this.fragment.emptyLayout != null) {
				this.fragment.emptyLayout.hideProgress();
				// The error case shows the refresh button; the empty case at 1 hides it, because
				// retrying an empty result gives the same answer.
				this.fragment.emptyLayout.setEmptyText(this.fragment.dataExceptionMsg);
				this.fragment.emptyLayout.showRefreshButton();
				this.fragment.listView.setEmptyView(this.fragment.emptyLayout);
			}
			break;
		case 1 :
			this.fragment.state = PageLoadState.LOAD_NULL;
			if (this.fragment.emptyLayout != null) {
				this.fragment.emptyLayout.hideProgress();
				this.fragment.emptyLayout.hideRefreshButton();
				this.fragment.emptyLayout.setEmptyText(this.fragment.context.getResources().getString(R.string.no_album_found));
				this.fragment.listView.setEmptyView(this.fragment.emptyLayout);
			}
			break;
		case 2 :
			this.fragment.state = PageLoadState.LOAD_OK;
			// State becomes LOAD_OK before the null check, so a null response still marks the page
			// loaded but adds no rows.
			this.fragment.albumList = ((AlbumListResponse) msg.obj);
			if (this.fragment.albumList == null)
				return;
			// position is set to the server's total album count, not to the number of items
			// received.
			this.fragment.position = this.fragment.albumList.totalNumber;
			if (this.fragment.albumList.albums != null) {
				int count = this.fragment.albumList.albums.size();
				AppLog.debugTagged("OnlineGroupActivityTemp", "AlbumFragment handleMessage 2 count = " + count);
				// Each album becomes a new ImageItem appended to items; nothing here clears items,
				// so every later success adds to the rows already shown.
				for (int i = 0; i < count; i++) {
					this.fragment.albumData = this.fragment.albumList.albums.get(i);
					this.fragment.itemLoader = new ImageItem(this.fragment);
					this.fragment.itemLoader.id = this.fragment.albumData.albumId;
					this.fragment.itemLoader.title = this.fragment.albumData.albumName;
					this.fragment.itemLoader.name = this.fragment.albumData.imgUrl;
					this.fragment.itemLoader.imageUrl = this.fragment.albumData.description;
					this.fragment.items.add(this.fragment.itemLoader);
				}
				// Runs only when albums is non-null, so a response with no album list leaves the
				// adapter untouched.
				this.fragment.adapter.notifyDataSetChanged();
			}
			break;
		case 404 :
			OnlineGroupActivity$AlbumFragment.showLoadAgain(this.fragment, (String) msg.obj, this.fragment.listView);
		}
	}
}
