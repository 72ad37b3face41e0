/*
 * Handles a tap on one ad banner image by recording the tapped page and ad id on the owning layout
 * and reporting the click. It then dispatches on the ad's type to open a link, a chart detail or a
 * song request.
 */
package com.evrevia.music;

import android.view.View;

import com.evrevia.music.api.response.AdInfo;
import com.evrevia.music.util.AppLog;

final class AdBannerClickListener implements View.OnClickListener {
  private int position;

  public AdBannerClickListener(OnlineNewestImageLayout layout, int index) {
    this.layout = layout;
    this.position = index;
  }

  public final void onClick(View view) {
    // Ignore the tap when the item list is null or has shrunk below this position since the
    // listener was built.
    if ((this.layout.items == null) || (this.position >= this.layout.items.size()))
      return;
    this.layout.currentPage = this.position;
    this.layout.selectedIndex = ((AdInfo)this.layout.items.get(this.position)).adId;
    AppLog.info(OnlineNewestImageLayout.TAG, "currentADId:" + this.layout.selectedIndex);

    OnlineNewestImageLayout.reportAdClick(this.layout, this.position);

    // Ad types other than 1, 2 and 3 are only recorded and reported.
    switch (((AdInfo)this.layout.items.get(this.position)).adType) {
    case 1:
      OnlineNewestImageLayout.openAdLink(layout, this.position);
      break;
    case 2:
      OnlineNewestImageLayout.openChartDetail(layout, this.position);
      break;
    case 3:
      OnlineNewestImageLayout.requestAdSongs(layout, this.position);
      break;
    }
  }

  final OnlineNewestImageLayout layout;
}
