/*
 * Applies singer-list results to the grid on the handler's thread. What 0 appends one GridItem per
 * singer and refreshes the adapter. What 1, 2 and 404 show a load error, the no-data view or a
 * message. Each case first records a GridLoadState.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.api.response.SingerInfo;
import com.evrevia.music.api.response.SingerListInfo;
import com.evrevia.music.util.AppLog;

final class SingerGridHandler extends Handler {

	final OnlineGroupTypeActivity$SingerGridFragment fragment;

	SingerGridHandler(OnlineGroupTypeActivity$SingerGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0 :
			this.fragment.state = GridLoadState.LOAD_OK;
			this.fragment.singerList = ((SingerListInfo) msg.obj);
			// pageIndex2 holds the number of singers in this reply and bounds the loop; lastPage
			// takes the server's total count.
			this.fragment.pageIndex2 = this.fragment.singerList.singers.size();
			this.fragment.lastPage = this.fragment.singerList.totalNumber;
			AppLog.debugTagged("OnlineGroupTypeActivityTemp", "handleMessage 2 total = " + this.fragment.lastPage);
			for (int index = 0; index < this.fragment.pageIndex2; index++) {
				SingerInfo singer = this.fragment.singerList.singers.get(index);
				this.fragment.dataProvider = new GridItem(this.fragment);
				// title holds the singer id, which SingerItemClickListener reads back to open that
				// singer.
				this.fragment.dataProvider.title = singer.singerId;
				this.fragment.dataProvider.name = singer.singerName;
				this.fragment.dataProvider.imageUrl = singer.imgUrl;
				// Items are appended and never cleared here, so each reply adds to the rows
				// already in the grid.
				this.fragment.items.add(this.fragment.dataProvider);
			}
			this.fragment.adapter.notifyDataSetChanged();
			break;
		case 1 :
			this.fragment.state = GridLoadState.LOAD_ERROR;
			this.fragment.showLoadError();
			break;
		case 2 :
			this.fragment.state = GridLoadState.LOAD_NULL;
			this.fragment.showNoData();
			break;
		case 404 :
			String error404 = (String) msg.obj;
			this.fragment.showMessage(error404);
		}
	}
}
