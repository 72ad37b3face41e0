/*
 * Applies a recommend list response on the handler thread: it counts the response, marks the grid
 * loaded, adds totalNumber to totalCount, appends the RingBox items to recommendList and refreshes
 * the grid.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BoxType;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.RingBoxItem;
import com.evrevia.music.api.response.RingBoxListResponse;

final class RecommendResponseTask extends ResponseTask {
	RecommendResponseTask(RecommendCallback recommendcallback,
            OnlineRecommendFragment recommendfragment,
            ParseCallback parsecallback)
    {
        super(recommendfragment, parsecallback);
        callback = recommendcallback;
    }

    @Override
    public final void handleResponse(ParseCallback parsecallback)
    {
    	OnlineRecommendFragment.responseCount++;
        callback.fragment.state = GridLoadState.LOAD_OK;
        // A null response still counts and sets LOAD_OK, but the lists and grid are left
        // untouched.
        callback.fragment.sectionList = (RingBoxListResponse)parsecallback;
		if (null != callback.fragment.sectionList) {
			callback.fragment.totalCount += callback.fragment.sectionList.totalNumber;
	        for (int i = 0,size=callback.fragment.sectionList.ringBoxes.size(); i < size; ++i) {
	        	// Other box types are dropped, so the adapter and click listener see only RingBox
	        	// items in recommendList.
	        	if(callback.fragment.sectionList.ringBoxes.get(i).type==BoxType.RingBox){
	        		callback.fragment.recommendList.add(callback.fragment.sectionList.ringBoxes.get(i));
	        	}
	        }
	        callback.fragment.adapter.notifyDataSetChanged();
		}
    }

    final RecommendCallback callback;
}
