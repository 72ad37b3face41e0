/*
 * Applies network results to the recommend fragment on the handler's thread, switching on the
 * message code. Code 0 appends charts to rankList, 3 appends ads to the banner and 16777216 plays
 * a loaded chart. Codes 1 and 2 show the grid's error or empty state, or, for play requests where
 * arg1 is 16777216, reset the play button and show a toast. Code 404 shows a message and code 7
 * prompts for login.
 */
package com.evrevia.music;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evrevia.music.api.response.AdInfo;
import com.evrevia.music.api.response.AdListResponse;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.api.response.ToplistInfo;
import com.evrevia.music.api.response.ToplistListResponse;
import com.evrevia.music.util.AppLog;

import java.util.ArrayList;

final class RecommendHandler extends Handler {
  RecommendHandler(OnlineRecommendFragment onlinerecommendfragment) {
    super();
    this.fragment = onlinerecommendfragment;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    int i = 0;

    
    switch (msg.what) {
    case 0:
      // responseCount is static, so it counts responses across all fragment instances.
      ++OnlineRecommendFragment.responseCount;
      fragment.state = GridLoadState.LOAD_OK;
      fragment.chartList = (ToplistListResponse)msg.obj;
      if (fragment.chartList != null) {
        // Each response's totalNumber is added to totalCount rather than replacing it.
        fragment.totalCount += fragment.chartList.totalNumber;
        AppLog.debugTagged("OnlineChartFragment", "handleMessage mTotalCount = " + fragment.totalCount);

        int j = fragment.chartList.toplists.size();
        for (i = 0; i < j; ++i) {
          fragment.rankList.add(fragment.chartList.toplists.get(i));
        }
      }
      // The grid is notified even when the response is null.
      fragment.adapter.notifyDataSetChanged();
      break;
    case 1:
      if (msg.arg1 != 16777216) {
        fragment.state = GridLoadState.LOAD_ERROR;
        fragment.showLoadError();
      }
      else {
        // Here both the stop and the icon reset happen only while the animation runs; if it has
        // already stopped, the button keeps its current image.
        if (fragment.loadingAnimation.isRunning()) {
          fragment.loadingAnimation.stop();
          fragment.loadingAnimation.stop();
          ((ImageButton)fragment.playButton).setImageResource(R.drawable.chart_play_selector);
        }

        Toast.makeText(this.fragment.context, R.string.no_data, Toast.LENGTH_SHORT).show();
      }
      break;
    case 2:
      if (msg.arg1 != 16777216) {
        fragment.state = GridLoadState.LOAD_NULL;
        fragment.showNoData();
      }
      else {
        if (fragment.loadingAnimation.isRunning()) {
          fragment.loadingAnimation.stop();
          ((ImageButton)fragment.playButton).setImageResource(R.drawable.chart_play_selector);
        }

        LogUtil.logDebug("err: " + fragment.getString(R.string.no_data));
        Toast.makeText(fragment.context, R.string.no_data, Toast.LENGTH_SHORT).show();
      }
      break;
    case 3:
      Log.d("OnlineChartFragment", "handleMessage REQUEST_AD");
      fragment.adList = (AdListResponse)msg.obj;
      if (fragment.adList != null) {
        int j = fragment.adList.ads.size();
        for (i = 0; i < j; ++i) {
          // Ads are appended to chartSongs, which keeps earlier ads, and the whole list goes to
          // the banner.
          fragment.chartSongs.add(fragment.adList.ads.get(i));
        }
        fragment.imageHeader.setItems(fragment.chartSongs);
      }
      break;
    case 404:
      String errorMessage = (String)msg.obj;
      fragment.showMessage(errorMessage);
      break;
    case 16777216:
      SongListInfo songListResponse = (SongListInfo)msg.obj;
      if (songListResponse != null) {
        fragment.chartItems = (ArrayList) songListResponse.songs;
      }
      int index = msg.arg1;
      int requestId = msg.arg2;
      int currentId =  ((Integer)fragment.playButton.getTag()).intValue();
      if ((fragment.loadingAnimation != null) && (fragment.loadingAnimation.isRunning())) {
        fragment.loadingAnimation.stop();
      }
      if (fragment.playButton != null) {
        ((ImageButton)fragment.playButton).setImageResource(R.drawable.chart_play_selector);
      }
      // The button's tag is the rankList index set by RecommendAdapter, so songs play only if it
      // still equals arg1. For example, after tapping chart 2 and then chart 5, the result for 2
      // resets the icon but does not play.
      if ((fragment.playButton == null) || (index != currentId)) break;
    
      OnlineRecommendFragment.playChartSongs(fragment, fragment.chartItems, requestId);
      break;
    case 7:
    	
    	new AlertDialog.Builder(fragment.context)
		.setTitle(R.string.login_imply)
		.setMessage(R.string.login_imply_message)
		.setNegativeButton(R.string.cancel,null)
		.setPositiveButton(R.string.confirm,new LoginDialogClickListener2(this))
		.show();
      break;
    }
  }
  
  final OnlineRecommendFragment fragment;
}
