/*
 * Opens the tapped grid cell: a RingBox recommend item opens RingBoxListActivity, and a chart
 * opens ChartDetailActivity and is then reported. It first refuses without a network. On the cu
 * carrier it stops any running play animation and sends handler message 7 for login when the
 * stored phone number or token is empty. After opening a chart it checks the network and token
 * again before reporting.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.BoxType;
import com.evrevia.music.api.response.RingBoxItem;
import com.evrevia.music.api.response.ToplistInfo;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	RecommendItemClickListener(OnlineRecommendFragment onlinerecommendfragment) {
        fragment = onlinerecommendfragment;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	

        if(!NetWorkHelper.hasAvailableNetwork(fragment.context))
        {
        	 Toast.makeText(fragment.context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        	
            return;
        }
      

        // On the "cu" carrier both a phone number and a token must be stored
        if("cu".equals(MusicUtils.getPreference(fragment.context, "carrier", "")))
        {

           String phone=MusicUtils.getPreference(fragment.context, "phoneNumber","");
 
           String tonkey=(String)Preferences.getPreference(fragment.context,"cu_tonkey","");
           AppLog2.infoWithTag("tonkey", "tonkey = "+tonkey);
           // The animation is stopped only when a play button exists, and before the login check,
           // so the button resets even when the tap ends in the login prompt.
           if(fragment.loadingAnimation.isRunning())
           {
               if(fragment.playButton!=null)
               {
                   fragment.loadingAnimation.stop();
                   fragment.loadingAnimation.stop();
                   ((ImageButton)fragment.playButton).setImageResource(R.drawable.chart_play_selector);
               }

           }
           
           if(MusicUtils.isEmpty(tonkey)||MusicUtils.isEmpty(phone))
           {
               fragment.handler.sendEmptyMessage(7);
               return;
           }
        }
        int mmm=fragment.recommendList.size();
        // Stores the tapped grid position in the fragment before either branch runs.
        fragment.columnCount = i;
        // Positions below recommendList.size() are recommend items; with 3 of them, position 5
        // opens rankList item 2. Recommend items of other types do nothing.
        if (mmm > i)
        {
          RingBoxItem card = (RingBoxItem)fragment.recommendList.get(i);
          if(card.type==BoxType.RingBox){
        	  Intent intent=new Intent();                
              intent.putExtra("ringbox_panel_id",card.boxId);
              intent.putExtra("ringbox_panel_name",card.name);
              intent.setClass(fragment.getActivity(), RingBoxListActivity.class);
              fragment.startActivity(intent); 
          }
            return;
        }
        ToplistInfo chartInfo = (ToplistInfo)fragment.rankList.get(i - mmm);
        Intent intent = new Intent();
        intent.putExtra("chart_id", String.valueOf(chartInfo.toplistId));
        intent.putExtra("chart_name", chartInfo.toplistTitle);
        intent.setClass(fragment.getActivity(), ChartDetailActivity.class);
        fragment.startActivity(intent);

        // The detail screen is already started here. An empty token on cu shows the login prompt
        // and skips the report, while a missing network only shows a toast and still reports.
        fragment.networkAvailable = NetWorkHelper.hasAvailableNetwork(fragment.context);
        

        Preferences pref=new Preferences();

        
        String tonkeys=(String)Preferences.getPreference(fragment.context,"cu_tonkey","");
        AppLog2.infoWithTag("tonkey", "tonkey = "+tonkeys);
        if(fragment.networkAvailable){
            if("cu".equals(MusicUtils.getPreference(fragment.context, "carrier", "")))
            {
                String phone=MusicUtils.getPreference(fragment.context, "phoneNumber","");
                if(MusicUtils.isEmpty(tonkeys))
                {

                    fragment.handler.sendEmptyMessage(7);
                    return;
                }

            }
        }else{
        	Toast.makeText(fragment.context, R.string.network_unavailable, Toast.LENGTH_LONG).show();
        }
        
        OnlineRecommendFragment.reportChartClick(fragment, chartInfo);
    }

    final OnlineRecommendFragment fragment;
}
