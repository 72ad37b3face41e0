/*
 * Applies singer-category load results on the UI thread: message 0 carries a SongTypeListInfo
 * whose entries become grid items, while 1 and 2 mark an error or an empty result and show the
 * matching view.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrevia.music.api.response.SongTypeInfo;
import com.evrevia.music.api.response.SongTypeListInfo;

final class SingerHandler extends Handler {
    final OnlineSingerFragment f;

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Log.d("liuming OnlineSingerFragment", "handleMessage 1");
                this.f.state = GridLoadState.LOAD_OK;
                this.f.singerCategory = (SongTypeListInfo) msg.obj;
                // pageNumber takes the count of types in this response and lastPage its
                // totalNumber; for example, 12 entries with totalNumber 40 give pageNumber 12 and
                // lastPage 40.
                this.f.pageNumber = this.f.singerCategory.songTypes.size();
                this.f.lastPage = this.f.singerCategory.totalNumber;
                Log.d("liuming OnlineSingerFragment", "handleMessage count = " + this.f.pageNumber + ",total = " + this.f.lastPage);
                for (int i = 0; i < this.f.pageNumber; i++) {
                    SongTypeInfo data = this.f.singerCategory.songTypes.get(i);
                    // Each entry gets a new GridItem, held in dataProvider before it is appended
                    // to items, so dataProvider ends as the last item added.
                    this.f.dataProvider = new GridItem(this.f);
                    this.f.dataProvider.id = data.typeId;
                    this.f.dataProvider.name = data.typeName;
                    this.f.dataProvider.imageUrl = data.picLogo;
                    this.f.items.add(this.f.dataProvider);
                }
                this.f.adapter.notifyDataSetChanged();
                return;
            case 1:
                this.f.state = GridLoadState.LOAD_ERROR;
                this.f.showLoadError();
                return;
            case 2:
                this.f.state = GridLoadState.LOAD_NULL;
                this.f.showNoData();
                return;
            default:
                return;
        }
    }

    SingerHandler(OnlineSingerFragment f) {
        super();
        this.f = f;
    }
}
