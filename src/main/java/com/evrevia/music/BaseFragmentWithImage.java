/*
 * Base list fragment that fills a ListView through an AlbumListAdapter and swaps in an
 * EmptyViewLayout for the loading, network-unavailable, load-error and no-data screens. Subclasses
 * supply loadData(). firstLoad() shows the progress view, restarts paging at page 1 and marks the
 * page LOADING. onResume() picks what to show or load from the current PageLoadState and registers
 * a network receiver, which onPause() unregisters. Item updates are posted through
 * postItemUpdate() onto the Handler made in the constructor.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.ImageDownloadManager;
import com.evrevia.music.view.EmptyViewLayout;

import java.util.ArrayList;

public abstract class BaseFragmentWithImage extends ListFragment{
	/**
	 * Per-fragment page counter; firstLoad() resets it for this fragment only.
	 */
	protected int pageIndex  = 1;
	protected ListView listView;
	protected EmptyViewLayout emptyLayout;
	protected ImageItem itemLoader;
	protected ArrayList items;
	protected Context context;
	protected int position;
	protected String dataExceptionMsg;
	protected boolean networkAvailable = false;
	ImageDownloadManager imageLoader;
	Handler handler ;
	Animation fadeInAnimation;
	int lastScrollState;
	protected AlbumListAdapter adapter;
	/**
	 * Starts as NETWORK_UNAVAIL, so the first onResume() checks connectivity before any load
	 * begins.
	 */
	protected PageLoadState state = PageLoadState.NETWORK_UNAVAIL;
	Boolean loaded = false;
	private boolean receiverRegistered = false;
	
	public BaseFragmentWithImage(){
		// The no-argument Handler constructor binds it to the Looper of the thread that constructs
		// the fragment.
		handler = new Handler();
	}


	/**
	 * Implemented by subclasses; firstLoad() calls it right after pageIndex is reset to 1.
	 */
	protected abstract void  loadData();
	
	protected final void firstLoad(){
		AppLog.debugTagged("BaseFragmentWithImage", "firstLoading");
		showLoading();
		pageIndex = 1;
		loadData();
		// Assigned only after loadData() returns.
		state = PageLoadState.LOADING;
	}

	//通过handler在主线程处理指定位置的项
	static void postItemUpdate(BaseFragmentWithImage fragment, int i){
		// Each call posts a new UpdateItemRunnable carrying the fragment and index, so the work
		// runs later on the Handler's thread rather than inside this call.
		fragment.handler.post(new UpdateItemRunnable(fragment, i));
		return;
	}

	private void showLoading(){
		// emptyLayout is null until onCreateView() inflates the layout, so earlier calls skip
		// every view change.
		if(emptyLayout != null){
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.showProgress();
			emptyLayout.setEmptyText(getResources().getString(R.string.wait_loading));
			emptyLayout.hideRefreshButton();
			listView.setEmptyView(emptyLayout);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("BaseFragmentWithImage", "onActivityCreated");
		listView = getListView();
		setListAdapter(adapter);
		// Relies on onCreateView() having already set emptyLayout; the RetryListener receives this
		// fragment.
		emptyLayout.setListener(new RetryListener(this));
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("BaseFragmentWithImage", "onAttach");
		// Set here because onCreate(), which runs after onAttach(), loads the fade-in animation
		// from context.
		this.context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("BaseFragmentWithImage", "onCreate");
		items = new ArrayList();
		adapter = new AlbumListAdapter(this, getActivity());
		imageLoader = ImageDownloadManager.getInstance(getActivity());
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.imageview_alpha);
		dataExceptionMsg = getResources().getString(R.string.data_exception);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("BaseFragmentWithImage", "onCreateView");
		View v = inflater.inflate(R.layout.base_fragment_with_image, container, false);
		emptyLayout = (EmptyViewLayout) v.findViewById(R.id.empty_layout);
		return v;
	}


	private BroadcastReceiver networkReceiver = new DebugLog(this);

	private AbsListView.OnScrollListener scrollListener = new ImageScrollListener(this);

	@Override
	public void onPause() {
		Log.d("BaseFragmentWithImage", "onPause");
		super.onPause();
		if (receiverRegistered)
			context.unregisterReceiver(networkReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("BaseFragmentWithImage", "onResume mState = " + state);
		// Only NETWORK_UNAVAIL re-checks connectivity. For example, a first resume with a network
		// moves from NETWORK_UNAVAIL to IDLE, and firstLoad() then sets LOADING. A later resume
		// while still LOADING only redraws the progress view without reloading.
		if (state == PageLoadState.NETWORK_UNAVAIL) {
			networkAvailable = NetWorkHelper.hasAvailableNetwork(getActivity());
			if (!networkAvailable) {
				state = PageLoadState.NETWORK_UNAVAIL;
				if (emptyLayout != null) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyLayout.setEmptyText(getResources().getString(R.string.network_unavailable));
					emptyLayout.hideRefreshButton();
					emptyLayout.hideProgress();
					listView.setEmptyView(emptyLayout);
				}
			} else {
				state = PageLoadState.IDLE;
				firstLoad();
			}
		} else if (state == PageLoadState.IDLE) {
			firstLoad();
		} else if (state == PageLoadState.LOADING) {
			showLoading();
		} else if (state == PageLoadState.LOAD_ERROR) {
			// The error screen shows the refresh button, while the unavailable and no-data screens
			// hide it.
			if (emptyLayout != null) {
				emptyLayout.hideProgress();
				emptyLayout.setEmptyText(dataExceptionMsg);
				emptyLayout.showRefreshButton();
				listView.setEmptyView(emptyLayout);
			}
		} else if (state == PageLoadState.LOAD_NULL && emptyLayout != null) {
			emptyLayout.hideProgress();
			emptyLayout.hideRefreshButton();
			emptyLayout.setEmptyText(context.getResources().getString(R.string.no_data_tip));
			listView.setEmptyView(emptyLayout);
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


}
