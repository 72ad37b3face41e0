/*
 * Shows a page of hot search keywords from the server and lets the user either type a search term
 * or tap a keyword; both paths open SearchResultActivity with the term and resultType. onResume
 * picks what to show from networkState: a no-network message, a fresh request through refresh(),
 * the loading view, or the empty view. It also registers a broadcast receiver, which onPause
 * unregisters. The callback, handler, receiver and listeners are built with this fragment, so they
 * can reach its package-visible fields. A vertical swipe on the keyword layout clears it and then
 * either requests more keywords or reshuffles the cached list.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.StatisticsApi;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.api.response.KeywordInfo;
import com.evrevia.music.api.response.KeywordListResponse;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.view.EmptyViewLayout;
import com.evrevia.music.view.KeyWordFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 热门歌曲搜索列表
 */
public class OnlineSearchFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	private  static final String TAG = "OnlineSearchFragment";
	private final int keywordType = 2;
	/**
	 * A request asks for as many keywords as KeyWordFlowLayout.maxCount.
	 */
	private final int numberPerPage = KeyWordFlowLayout.maxCount;
	Context context;
	/**
	 * Static, so the page counter outlives a single fragment instance. refresh() resets it to 1,
	 * and each request that is actually sent increments it.
	 */
	private static int pageNumber = 1;
	EditText searchBar;
	InputMethodManager inputMethodManager;
	private ImageView searchIcon;
	private KeyWordFlowLayout keywordLayout;
	/** 后台返回的*/
	KeywordListResponse hotKeywordsRequest;
	KeywordInfo hotKeywordsResult;
	EmptyViewLayout emptyLayout;
	/**
	 * 0 for an upward swipe, 1 for a downward one; it selects exit animation 1 or 2 when keywords
	 * are redrawn.
	 */
	int pageDirection = 0;
	private int touchDownY;
	private int touchUpY;
	
	/**
	 * When the cached list holds fewer keywords than this, a swipe requests more from the server
	 * instead of reshuffling.
	 */
	int minKeywordCount;
	/**
	 * Index in keywords from which showKeywords starts adding entries.
	 */
	int keywordOffset;
	/**
	 * Sent as the "type" extra for both typed and tapped searches.
	 */
	int resultType = 1;
	
	private Random random ;
	
	/**
	 * Raw list of KeywordInfo items; it is cleared in onDetach.
	 */
	List keywords = new ArrayList();
	boolean networkConnected = false;
	/**
	 * Drives the branch taken in onResume; refresh() sets it to LOADING.
	 */
	LoadState networkState = LoadState.NETWORK_UNAVAIL;
	private boolean receiverRegistered = false;
	
	private ResponseCallback hotKeywordsCallback = new SearchCallback(this);
	Handler handler = new SearchHandler(this);
	private BroadcastReceiver networkReceiver = new SearchNetworkReceiver(this);
	/**
	 * 类似于lock，设置true，才能接受点击事件
	 */
	private boolean clickEnabled = true;
	@Override
	public void onClick(View v) {
		// When false (while paused, or after a keyword tap), every click is ignored.
		if (clickEnabled) {
			LogUtil.logDebugTagged(TAG, "onClick()---mNetworkConnected:"+networkConnected);
			if (!networkConnected) {
				Toast.makeText(context, getResources().getString(
						R.string.network_is_not_connected), Toast.LENGTH_SHORT)
						.show();
			} else {
				switch (v.getId()) {
				case R.id.searchicon:
					Intent it = new Intent(context, SearchResultActivity.class);
					String key = searchBar.getText().toString();
					// An empty search box only shows a tip and leaves the switch without starting
					// an activity.
					if (TextUtils.isEmpty(key)) {
						LogUtil.logDebugTagged(TAG, "keyword="+key);
						Toast.makeText(context,
								getResources().getString(R.string.search_tip), Toast.LENGTH_SHORT)
								.show();
						break;
					}
					LogUtil.logDebugTagged(TAG, "keyword="+key);
					it.putExtra("key", key);
					it.putExtra("type", resultType);
					LogUtil.logDebugTagged(TAG, "2---startActivity()");
					startActivity(it);
					break;
				// Any view other than the search icon is treated as a keyword TextView from the
				// flow layout, so only TextViews may be registered with this listener.
				default:
					// Keyword
					clickEnabled = false;
					Intent intent = new Intent(context,
							SearchResultActivity.class);
					TextView keyView = (TextView) v;
					keyView.setBackgroundResource(R.drawable.keywork_selector);
					String keyWord = keyView.getText().toString();
					intent.putExtra("key", keyWord);
					StatisticsApi.getInstance(getActivity());
					// Reports the tapped keyword as statistics event 12.
					StatisticsApi.trackEvent(getActivity().getApplicationContext(), 12, StatisticsApi.join(new Object[]{keyWord}));
					intent.putExtra("type", resultType);
					LogUtil.logDebugTagged(TAG, "3---startActivity()");
					startActivity(intent);
					break;
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logDebugTagged(TAG, "onCreate");
		// The hosting activity, used later for toasts, intents and receiver registration.
		context = getActivity();
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logDebugTagged(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.online_search_fragment, container, false);
		searchIcon = (ImageView) view.findViewById(R.id.searchicon);
		searchBar = (EditText) view.findViewById(R.id.searchbar);
		searchIcon.setOnClickListener(this);
		searchBar.setOnKeyListener(keyListener);
		searchBar.setOnFocusChangeListener(new OnlineSearchFocusListener(this));
		keywordLayout = (KeyWordFlowLayout) view.findViewById(R.id.randomLayout);
		keywordLayout.setOnTouchListener(this);
		keywordLayout.setLongClickable(true);
		keywordLayout.setOnItemClickListener(this);
		keywordLayout.resetDuration();
		emptyLayout = (EmptyViewLayout) view.findViewById(R.id.search_empty_layout);
		emptyLayout.setListener(new OnlineSearchRefreshListener(this));
		
		LogUtil.logDebugTagged(TAG, "onCreateView  showKeyword");
		// With enough cached keywords, a recreated view reshuffles them instead of going through
		// showKeywords.
		if (keywords.size() < minKeywordCount) {
			showKeywords(pageDirection);
        } else {
        	feedKeywordsRandom(keywordLayout, keywords, pageDirection);
        }
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logDebugTagged(TAG, "onDestroy");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.logDebugTagged(TAG, "onDetach");
		// Drops cached keywords and pending handler messages, so no queued message touches a
		// detached fragment.
		keywords.clear();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		clickEnabled = false;
		LogUtil.logDebugTagged(TAG, "onPause");
		// Hides the soft keyboard only while a view exists to supply a window token.
		if (inputMethodManager != null && getView() != null) {
			inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
		if (receiverRegistered) {
			context.unregisterReceiver(networkReceiver);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logDebugTagged(TAG, "onResume");
		clickEnabled = true;
		// Connectivity is checked again only from NETWORK_UNAVAIL. If it is now connected, the
		// state moves to IDLE and a reload starts.
		if (networkState == LoadState.NETWORK_UNAVAIL) {
			networkConnected = NetWorkHelper.hasAvailableNetwork(getActivity());
			if (!networkConnected) {
				networkState = LoadState.NETWORK_UNAVAIL;
				if (emptyLayout != null) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyLayout.setEmptyText(getResources().getString(R.string.network_unavailable));
					emptyLayout.hideRefreshButton();
					emptyLayout.hideProgress();
				}
			} else {
				LogUtil.logDebugTagged(TAG, "onResume 1");
				networkState = LoadState.IDLE;
				refresh();
			}
		} else if (networkState == LoadState.IDLE) {
			LogUtil.logDebugTagged(TAG, "onResume 2");
			refresh();
		} else if (networkState == LoadState.LOADING) {
			LogUtil.logDebugTagged(TAG, "onResume 3");
			showLoading();
		} else if (networkState == LoadState.LOAD_ERROR) {
			LogUtil.logDebugTagged(TAG, "onResume 4");
			showEmpty();
		} else if (networkState == LoadState.LOAD_NULL) {
			LogUtil.logDebugTagged(TAG, "onResume 5");
			showEmpty();
		}
		// The receiver is registered on every resume, matching the unregister in onPause.
		IntentFilter filter = new IntentFilter();
		filter.addAction("newwork_connected");
		filter.addAction("network_disconnected");
		context.registerReceiver(networkReceiver, filter);
		receiverRegistered = true;
	}
	
	/**
	 * 重新获取数据
	 */
	final void refresh() {
		showLoading();
		pageNumber = 1;
		requestHotKeywords();
		networkState = LoadState.LOADING;
	}
	
	 /**
	  * Adds keywords from keywordOffset to the end in list order, then runs the exit animation
	  * chosen by direction. With an offset of 0 and 10 cached keywords, all 10 are added; with an
	  * empty list, it only hides the empty view.
	  */
	 final void showKeywords(int direction){
	        LogUtil.logDebugTagged(TAG, "showKeyword");
	        this.hideEmpty();
	        if(this.keywords != null && this.keywords.size() > 0) {
	            KeyWordFlowLayout layout = this.keywordLayout;
	            List list = this.keywords;
	            LogUtil.logDebugTagged(TAG, "feedKeywordsFlow");
	            if (list != null && layout != null) {
	                for (int i = this.keywordOffset; i < list.size(); i++) {
	                    layout.addKeyWord(((KeywordInfo) list.get(i)).keyword);
	                }
	            }

	            LogUtil.logDebugTagged(TAG, "mPageNumber = " + pageNumber);
	            if(direction == 0) {
	                this.keywordLayout.startExitAnimation(1);
	            } else {
	                this.keywordLayout.startExitAnimation(2);
	            }
	        }

	    }

	 /**
	  * 显示加载失败的提示
	  */
	 static void showLoadError(OnlineSearchFragment fragment, String message) {
		 if (fragment.emptyLayout != null) {
			 fragment.emptyLayout.setVisibility(View.VISIBLE);
			 fragment.emptyLayout.hideProgress();
			 fragment.emptyLayout.setEmptyText(message);
			 fragment.emptyLayout.showRefreshButton();
		 }
	 }

	 /**
	  * Adds every cached keyword exactly once in random order, then animates by dir. Each slot is
	  * drawn again until an unused index comes up. With size 3, draws of 2, 2, 0, 1 reject the
	  * second 2 and yield the order 2, 0, 1. Draws repeat more often as the last slots remain.
	  */
	 private void feedKeywordsRandom(KeyWordFlowLayout layout, List keywords, int dir) {
			int size = keywords.size();
			if (size > 0) {
				hideEmpty();		    
				random = new Random();
				int pos;
				boolean[] istrue = new boolean[size];
				if (keywords != null && layout != null) {
					for (int i = 0; i < size; i++) {
						istrue[i] = false;
					}
					for (int i = 0; i < size; i++) {
						pos = random.nextInt(size);
						while (true) {
							if (!istrue[pos])
								break;
							pos = random.nextInt(size);
						}
						KeywordInfo hotKeyword = (KeywordInfo) keywords
								.get(pos);
						layout.addKeyWord(hotKeyword.keyword);
						istrue[pos] = true;
					}
				}
				if (dir == 0) {
					keywordLayout.startExitAnimation(0x1);
				} else {
					keywordLayout.startExitAnimation(0x2);
				}
			}

		}

	 
		private void showLoading() {
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.showProgress();
				emptyLayout.setEmptyText(getResources().getString(R.string.wait_loading));
				emptyLayout.hideRefreshButton();
			}
		}
		
		/**
		 * Does nothing while offline. Otherwise it issues a GET for the current page and advances
		 * pageNumber right away, so the next call asks for the following page even before this
		 * reply arrives. The result goes to hotKeywordsCallback.
		 */
		private void requestHotKeywords() {
			if (networkConnected) {
				RequestParams paramMap = new RequestParams();
				paramMap.putInt("pageNumber", pageNumber);
				paramMap.putInt("numberPerPage", numberPerPage);
				RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL
						+ "otherBizAction_getHotKeywords",
						0, paramMap,
						new KeywordListResponse(), hotKeywordsCallback);
				pageNumber++;
			}
		}

		final void showEmpty() {
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.hideProgress();
				emptyLayout.hideRefreshButton();
				emptyLayout.setEmptyText(context.getResources().getString(R.string.no_songs_be_find));
			}
		}
		/**
		 * Unlike the other helpers, this has no null check, so it must run only after onCreateView
		 * has set emptyLayout.
		 */
		private void hideEmpty() {
			if (emptyLayout.getVisibility() == View.VISIBLE) {
				emptyLayout.setVisibility(View.GONE);
			}
		}
		/**
		 * Records Y on ACTION_DOWN. On ACTION_UP, any vertical movement is handled as a page
		 * change, but the event is reported as consumed only when travel exceeds 30 pixels. Down
		 * at 200 and up at 150 gives an upward move (direction 0) and returns true. Up at 190 is
		 * still handled as upward but returns false.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LogUtil.logDebugTagged(TAG, "OnlineSearchFragment----onTouch()");
			boolean isTouchEvent = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				touchUpY = (int) event.getY();
				isTouchEvent = (Math.abs(touchDownY - touchUpY) > 30) ? true : false;
				if (touchDownY > touchUpY) {
					pageDirection = 0;
					//向上
					Log.d(TAG, "向上");
					this.keywordLayout.clearKeyWords();
					if (keywords.size() < minKeywordCount) {
						requestHotKeywords();
					} else {
						feedKeywordsRandom(this.keywordLayout, keywords,
								pageDirection);
					}
				} else if (touchUpY > touchDownY) {
					pageDirection = 1;
					//向下
					Log.d(TAG, "向下");
					this.keywordLayout.clearKeyWords();
					if (keywords.size() < minKeywordCount) {
						requestHotKeywords();
					} else {
						feedKeywordsRandom(this.keywordLayout, keywords,
								pageDirection);

					}
				}
				break;
			default:
				break;
			}
			return isTouchEvent;
		}
		
		/**
		 * Created during field initialisation with this fragment, before onCreateView attaches it
		 * to the search bar.
		 */
		private View.OnKeyListener keyListener = new OnlineSearchKeyListener(this);
}
