/*
 * Grid of singers for one singer category, loaded a page at a time. loadData reads the category
 * from the static typeId and typeName that OnlineGroupTypeActivity sets in its onCreate, and the
 * reply goes to responseCallback. onStopLoading empties the grid and returns the load state to
 * IDLE.
 */
package com.evrevia.music;

import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;

import com.evrevia.music.api.response.SingerListInfo;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.RequestExecutor;

public class OnlineGroupTypeActivity$SingerGridFragment extends BaseGridFragment {
    int pageIndex2;

    SingerListInfo singerList;

    Handler handler;

    private ResponseCallback responseCallback;

    private AdapterView.OnItemClickListener itemClickListener;

    public OnlineGroupTypeActivity$SingerGridFragment() {
        // The handler, callback and click listener are each tied to this fragment at construction,
        // before any lifecycle method runs.
        handler = new SingerGridHandler(this);
        responseCallback = new SingerGridCallback(this);
        itemClickListener = new SingerItemClickListener(this);
    }

    @Override
    public final void onStopLoading() {
        super.onStopLoading();
        // items and adapter may not exist yet, so each is checked. The adapter is notified after
        // clearing so the grid stops drawing the removed rows.
        if (null != items) {
            items.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        state = GridLoadState.IDLE;
    }

    @Override
    protected final void loadData() {
        if (networkAvailable) {
            // The page number is read before pageIndex moves on, so at pageIndex 1 this asks for
            // page 1 of 20 singers with type code 0. hasMore is cleared as each request goes out.
            int i = pageIndex;
            RequestParams params = new RequestParams();
            params.putInt("typeId", OnlineGroupTypeActivity.typeId);
            params.putString("typeName", OnlineGroupTypeActivity.typeName);
            params.putInt("pageNumber", i);
            params.putInt("numberPerPage", 20);
            RequestExecutor.getInstance(context).doGet(new StringBuilder(String.valueOf(ServerUrl.SERVER_URL)).append("songQueryAction_getSingersByTypeId").toString(), 0, params, new SingerListInfo(), responseCallback);
            pageIndex = pageIndex + 1;
            hasMore = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated has returned, then hooks taps on grid cells to the
        // listener built in the constructor.
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this grid as a singer grid for the base class once its own onCreate has run.
        viewType = GridCategory.SINGER;
    }
}
