/*
 * Applies hot-keyword results on the handler thread: message 0 appends keywords and shows them, 1
 * and 2 show the empty view with a null or error state, and 404 shows the given load error.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrevia.music.api.response.KeywordInfo;
import com.evrevia.music.api.response.KeywordListResponse;
import com.evrevia.music.util.AppLog;

import java.util.ArrayList;

final class SearchHandler extends Handler {
	SearchHandler(OnlineSearchFragment onlinesearchfragment) {
		super();
		this.fragment = onlinesearchfragment;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// The keyword list is created on the first page, and later pages append to it.
			if (null == fragment.keywords) {
				fragment.keywords = new ArrayList<KeywordInfo>();
			}

			if (this.fragment.emptyLayout.getVisibility() == View.VISIBLE) {
				this.fragment.emptyLayout.setVisibility(View.GONE);
			}
			fragment.networkState = LoadState.LOAD_OK;
			// keywordOffset is the size before this page is appended, marking where new keywords
			// start; 20 existing plus 10 new gives 20.
			fragment.keywordOffset = fragment.keywords.size();
			fragment.hotKeywordsRequest = (KeywordListResponse) msg.obj;
			fragment.minKeywordCount = fragment.hotKeywordsRequest.totalNumber;

			AppLog.errorTagged("OnlineSearchFragment", "currentcount = "
					+ fragment.hotKeywordsRequest.keywords.size());
			for (int j = 0; j < fragment.hotKeywordsRequest.keywords
					.size(); j++) {
				// hotKeywordsResult ends up holding the page's last keyword.
				fragment.hotKeywordsResult = fragment.hotKeywordsRequest.keywords
						.get(j);
				fragment.keywords.add(fragment.hotKeywordsResult);
				AppLog.errorTagged("OnlineSearchFragment",
						fragment.hotKeywordsResult.keyword);
			}
			AppLog.debugTagged("OnlineSearchFragment", "totalCount = "
					+ fragment.minKeywordCount + ", size = "
					+ fragment.keywords.size());
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.showKeywords(fragment.pageDirection);
			break;
		case 1:
			fragment.networkState = LoadState.LOAD_NULL;
			fragment.showEmpty();
			break;
		case 2:
			fragment.networkState = LoadState.LOAD_ERROR;
			this.fragment.showEmpty();
			break;
		case 404:
			String errorMessage = (String) msg.obj;
			OnlineSearchFragment.showLoadError(this.fragment, errorMessage);
			break;
		}
	}

	final OnlineSearchFragment fragment;
}
