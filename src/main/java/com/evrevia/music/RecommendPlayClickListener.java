/*
 * Swaps the tapped button's icon for the fragment's loading animation and asks the fragment to
 * load that chart's songs, passing the rankList index taken from the button's tag.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.ToplistInfo;

/**
 * Starts playing a whole chart from its play button in the recommend grid.
 */
final class RecommendPlayClickListener implements android.view.View.OnClickListener {
    
    RecommendPlayClickListener(RecommendAdapter recommendadapter) {
        super();
        adapter = recommendadapter;
    }

    @Override
    public void onClick(View view) {

    	if (!NetWorkHelper.hasAvailableNetwork(adapter.context)) {
    		Toast.makeText(adapter.context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
    		return ;
    	}
    
        // loadingView is the button tapped before; restoring its icon keeps the animation on one
        // button when taps switch charts.
        if(adapter.fragment.loadingView !=null){
            ((ImageButton)adapter.fragment.loadingView).setImageResource(R.drawable.chart_play_selector);
        }

        // playButton is stored before the request so the handler can later compare its tag with
        // the result's index.
        adapter.fragment.playButton = view;
        ((ImageButton)view).setImageDrawable(adapter.fragment.loadingAnimation);
        adapter.fragment.loadingAnimation.start();
        int position = ((Integer)view.getTag()).intValue();
        ToplistInfo ToplistInfo = (ToplistInfo)adapter.fragment.rankList.get(position);
        OnlineRecommendFragment.loadChartSongs(adapter.fragment, ToplistInfo.toplistId, position);
        adapter.fragment.loadingView = view;
    }

    private final RecommendAdapter adapter;
}
