/*
 * Base grid fragment that follows the same load-state flow for a GridView. An abstract loadData()
 * fills items, a GridAdapter renders them, and an EmptyViewLayout stands in for the grid while
 * loading, on error, with no data or without network. onAttach() sets up the context, image
 * loader, item list and messages. onCreateView() then builds the adapter, and onActivityCreated()
 * binds it together with the refresh and scroll listeners. onResume() maps the GridLoadState to a
 * screen or a new load and registers a network receiver, onPause() unregisters it, and onStop()
 * calls the overridable onStopLoading() hook.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.ImageDownloadManager;
import com.evrevia.music.view.EmptyViewLayout;

import java.util.ArrayList;

public abstract class BaseGridFragment extends Fragment {

	 protected BaseAdapter   adapter;
	 protected boolean       networkAvailable = false;
	 protected EmptyViewLayout emptyLayout;
	 private boolean         receiverRegistered = false;
	 protected GridView      gridView;
	 protected Context       context;
	 protected boolean       loaded = false;
	 protected GridLoadState state = GridLoadState.NETWORK_UNAVAIL;
	 protected String        dataExceptionMsg;
	 protected String        noDataTip;
	 protected ImageDownloadManager imageLoader;
	 protected int           columnCount;
	 protected int           currentPage;
	 protected int           lastPage;
	 protected boolean       hasMore = true;
	 /**
	  * Per-fragment page counter; firstLoad() resets it for this fragment only.
	  */
	 protected int           pageIndex = 1;
	 protected GridCategory  viewType = GridCategory.CHART;
	 protected ArrayList<GridItem> items;
	 protected GridItem      dataProvider;
	 /**
	  * Both listeners are built during field initialization and receive this fragment; the scroll
	  * listener is attached in onActivityCreated() and the receiver in onResume().
	  */
	 protected AbsListView.OnScrollListener scrollListener        = new GridScrollListener(this);
	 private BroadcastReceiver   networkReceiver = new GridNetworkReceiver(this);
	
	 //加载图片到view中，由监听器处理所在的layout
	 static void displayImage(BaseGridFragment fragment, String imageUrl, ImageView view, LinearLayout layout){
		 // Uses the shared AppLocal.imageLoader rather than this fragment's imageLoader field; the
		 // GridImageLoadListener gets the fragment, the enclosing layout and the view.
		 AppLocal.imageLoader.displayImage(imageUrl, view, new GridImageLoadListener(fragment, layout, view));
	 }
	 
	 protected abstract void  loadData();
	 
	 protected void           firstLoad(){
		 AppLog.debugTagged("BaseGridFragment", "firstLoading");
		 showLoading();
		 pageIndex = 1;
		 loadData();
		 // pageIndex restarts at 1 before loadData() runs, and state turns LOADING only after that
		 // call returns.
		 state = GridLoadState.LOADING;
	 }
	 
	 /**
	  * Empty by default; onStop() calls it after super.onStop(), so subclasses can override it.
	  */
	 public void onStopLoading(){
	 }
	 
	 /**
	  * Like the other show helpers, this does nothing while emptyLayout is null, which is the case
	  * before onCreateView(). The text is the data_exception string loaded in onAttach().
	  */
	 protected final void showLoadError(){
		 if(emptyLayout != null){
			 emptyLayout.hideProgress();
			 emptyLayout.setEmptyText(dataExceptionMsg);
			 emptyLayout.showRefreshButton();
			 gridView.setEmptyView(emptyLayout);
		 }
	 }
	 
	 private void showLoading(){
		 Log.d("BaseGridFragment", "showLoadingData ");
		 if(emptyLayout != null){
			 emptyLayout.setVisibility(View.VISIBLE);
			 emptyLayout.showProgress();
			 emptyLayout.setEmptyText(getResources().getString(R.string.wait_loading));
			 emptyLayout.hideRefreshButton();
			 gridView.setEmptyView(emptyLayout);
		 }
	 }
	 
	 /**
	  * Same screen as showLoadError(), but with text supplied by the caller.
	  */
	 protected final void showMessage(String msg){
		 if(emptyLayout != null){
			  emptyLayout.hideProgress();
			  emptyLayout.setEmptyText(msg);
			  emptyLayout.showRefreshButton();
			 gridView.setEmptyView(emptyLayout);
		 }
	 }
	 
	 /**
	  * Unlike the no-network screen in onResume(), which uses network_unavailable and hides the
	  * refresh button, this one uses net_work_disable_tip and shows the button.
	  */
	 protected final void showNetworkError(){
		 if(emptyLayout != null){
			 emptyLayout.hideProgress();
			 emptyLayout.setEmptyText(getActivity().getString(R.string.net_work_disable_tip));
			 emptyLayout.showRefreshButton();
			 gridView.setEmptyView(emptyLayout);
		 }
	 }
	 
	 /**
	  * Uses R.string.no_data, not the no_data_tip text held in noDataTip, and hides the refresh
	  * button.
	  */
	 protected final void showNoData(){
		 if(emptyLayout != null){
			 emptyLayout.hideProgress();
			 emptyLayout.hideRefreshButton();
			 emptyLayout.setEmptyText(context.getResources().getString(R.string.no_data));
			 gridView.setEmptyView(emptyLayout);
		 }
	 }
	 
	 @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 AppLog.debugTagged("BaseGridFragment", "onActivityCreated");
		 // gridView and emptyLayout come from onCreateView(), which runs first; emptyLayout is
		 // used here without the null check the show helpers make.
		 gridView.setAdapter(adapter);
		 emptyLayout.setListener(new GridRefreshListener(this));
		 gridView.setOnScrollListener(scrollListener);
		 return;
	}

	@Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 context = getActivity();
		 imageLoader = ImageDownloadManager.getInstance(context);
		 items = new ArrayList();
		 dataExceptionMsg = getResources().getString(R.string.data_exception);
		 noDataTip = getResources().getString(R.string.no_data_tip);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);
		 AppLog.debugTagged("BaseGridFragment", "onCreateView");
		 View v = inflater.inflate(R.layout.online_basegrid_fragment, container, false);
		 gridView = (GridView) v.findViewById(R.id.online_chart_grid);
		 emptyLayout = (EmptyViewLayout) v.findViewById(R.id.empty_layout);
		 // A new adapter is made on each view creation, after onAttach() has set context;
		 // onActivityCreated() then binds it to the grid.
		 adapter = new GridAdapter(this, context);
		 return v;
	}

	@Override
	public void onPause() {
		 super.onPause();
		 Log.d("BaseGridFragment", "onResume ");
		 if (receiverRegistered) {
			 context.unregisterReceiver(networkReceiver);
		 }
	}

	@Override
	public void onResume() {
		 super.onResume();
		 Log.d("BaseGridFragment", "onResume mState = " + state);
		 // Only NETWORK_UNAVAIL, the initial value, re-checks connectivity. For example, a first
		 // resume with a network moves to IDLE, and firstLoad() then leaves the state at LOADING.
		 // A later resume therefore just redraws the progress view.
		 if (state == GridLoadState.NETWORK_UNAVAIL) {
			 networkAvailable = NetWorkHelper.hasAvailableNetwork(getActivity());
			 if (!networkAvailable) {
				 state = GridLoadState.NETWORK_UNAVAIL;
				 if (emptyLayout != null) {
					 emptyLayout.setVisibility(View.VISIBLE);
					 emptyLayout.setEmptyText(getResources().getString(R.string.network_unavailable));
					 emptyLayout.hideRefreshButton();
					 emptyLayout.hideProgress();
					 gridView.setEmptyView(emptyLayout);
				 }
			 } else {
				 state = GridLoadState.IDLE;
				 firstLoad();
			 }
		 } else if (state == GridLoadState.IDLE) {
			 firstLoad();
		 } else if (state == GridLoadState.LOADING) {
			 showLoading();
		 } else if (state == GridLoadState.LOAD_ERROR) {
			 this.showLoadError();
		 } else if (state == GridLoadState.LOAD_NULL) {
			 this.showNoData();
		 }
		 // Registered on every resume; receiverRegistered tells onPause() that an unregister call
		 // is due.
		 IntentFilter filter = new IntentFilter();
		 filter.addAction("newwork_connected");
		 filter.addAction("network_disconnected");
		 context.registerReceiver(networkReceiver, filter);
		 receiverRegistered = true;
		 return;
	}

	@Override
	public void onStart() {
		 super.onStart();
	}
	
	@Override
	public void onStop()
	{
	    super.onStop();
	    // Runs after super.onStop(), so the fragment has already stopped when onStopLoading() is
	    // invoked.
	    onStopLoading();
	}

}
