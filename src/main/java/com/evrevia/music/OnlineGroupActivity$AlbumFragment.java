/*
 * Lists a singer's albums page by page and opens the album screen for a tapped row. loadData sends
 * a paged GET for the singer held in OnlineGroupActivity.singerId, and responseCallback receives
 * the reply. The two static helpers turn the inherited emptyLayout into a tip with a refresh
 * button when a load can't show data. Each request advances the inherited pageIndex, so repeated
 * calls step through the pages in order.
 */
package com.evrevia.music;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.evrevia.music.api.response.AlbumInfo;
import com.evrevia.music.api.response.AlbumListResponse;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.AppLog;

public class OnlineGroupActivity$AlbumFragment extends BaseFragmentWithImage {
    AlbumListResponse albumList;

    AlbumInfo albumData;
    /**
     * Request type code passed to RequestExecutor.doGet with every album query.
     */
    private final int albumType = 2;
    Handler handler2;
    private ResponseCallback responseCallback;

    /**
     * The handler and callback are each built with this fragment, so both exist before any
     * loadData call can hand responseCallback to the executor.
     */
    public OnlineGroupActivity$AlbumFragment() {
        handler2 = new AlbumFragmentHandler(this);
        responseCallback = new AlbumFragmentCallback(this);
    }

    // Shows the "network disabled" tip as the list's empty view.
    static void showNetworkDisabled(OnlineGroupActivity$AlbumFragment fragment, ListView listView) {
        AppLog.info("OnlineGroupActivityTemp", "showLoadAgain(tipMsg)");
        // Without an emptyLayout the call does nothing, and the list keeps whatever empty view it
        // already had.
        if (fragment.emptyLayout != null) {
            fragment.emptyLayout.hideProgress();
            fragment.emptyLayout.setEmptyText(fragment.getActivity().getString(R.string.net_work_disable_tip));
            fragment.emptyLayout.showRefreshButton();
            listView.setEmptyView(fragment.emptyLayout);
        }
    }

    // Shows the given tip as the list's empty view.
    static void showLoadAgain(OnlineGroupActivity$AlbumFragment fragment, String tipMsg, ListView listView) {
        AppLog.info("OnlineGroupActivityTemp", "showLoadAgain(tipMsg)");
        if (fragment.emptyLayout != null) {
            fragment.emptyLayout.hideProgress();
            fragment.emptyLayout.setEmptyText(tipMsg);
            fragment.emptyLayout.showRefreshButton();
            listView.setEmptyView(fragment.emptyLayout);
        }
    }

    @Override
    protected final void loadData() {
        if (networkAvailable) {
            // The page number is read before pageIndex is bumped, so a fragment at pageIndex 1
            // asks for page 1 and its next call asks for page 2. Each page holds 20 albums. When
            // the network is unavailable nothing is sent and the page does not advance.
            int i = pageIndex;
            RequestParams params = new RequestParams();
            params.putString("singerId", OnlineGroupActivity.singerId);
            params.putInt("pageNumber", i);
            params.putInt("numberPerPage", 20);
            RequestExecutor.getInstance(context).doGet(new StringBuilder(String.valueOf(ServerUrl.SERVER_URL)).append("songQueryAction_getAlbumBySinger").toString(), albumType, params, new AlbumListResponse(), responseCallback);
            pageIndex = pageIndex + 1;
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int i, long l) {
        super.onListItemClick(listView, view, i, l);
        Intent intent = new Intent();
        intent.setClass(context, OnlineAlbumActivity.class);
        // i indexes items directly, so the row position must match the item list. The row's
        // ImageItem fields, together with the current static singer id, become the extras
        // OnlineAlbumActivity receives.
        intent.putExtra("album_id", ((ImageItem) items.get(i)).id);
        intent.putExtra("album_name", ((ImageItem) items.get(i)).title);
        intent.putExtra("singer_id", OnlineGroupActivity.singerId);
        intent.putExtra("album_image", ((ImageItem) items.get(i)).name);
        intent.putExtra("album_description", ((ImageItem) items.get(i)).imageUrl);
        context.startActivity(intent);
    }
}
