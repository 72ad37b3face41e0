/*
 * Grid fragment listing singer categories on top of BaseGridFragment. onCreate marks the view
 * type, and onActivityCreated attaches the item click listener to the base gridView. loadData
 * posts a paged request whose result goes to singerTypeCallback, which works with this fragment
 * through the handler.
 */
package com.evrevia.music;

import android.os.Bundle;
import android.os.Handler;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.api.response.SongTypeListInfo;

public class OnlineSingerFragment extends BaseGridFragment {
	/**
	 * 获取后台的数据
	 */
	SongTypeListInfo singerCategory;

	int pageNumber;
	int numberPerPage;
	String singerTypeName;
	Handler handler = new SingerHandler(this);
	private ResponseCallback singerTypeCallback = new SingerRequestCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the base class builds its grid, so it can tell which category grid this is.
		viewType = GridCategory.SINGER_CATEGORY;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView.setOnItemClickListener(new SingerTypeClickListener(this, (byte) 0));
	}
	
	@Override
	public final void onStopLoading() {
		// do nothing here
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued messages so none arrive after the fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected final void loadData() {
		// Offline calls send nothing and leave pageIndex unchanged.
		if (networkAvailable) {
			RequestParams paramMap = new RequestParams();
			paramMap.putInt("pageNumber", pageIndex);
			paramMap.putInt("numberPerPage", 20);
			RequestExecutor.getInstance(context).doPost(
							ServerUrl.SERVER_URL + "songQueryAction_getSingerTypeInfo",
							0, paramMap,
							new SongTypeListInfo(), singerTypeCallback);
			// The page index advances as soon as the request is sent, and hasMore is cleared
			// before any reply arrives.
			pageIndex++;
			hasMore = false;
		}
	}
}
