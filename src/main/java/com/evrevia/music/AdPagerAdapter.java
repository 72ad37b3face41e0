/*
 * Feeds the layout's prepared image views to a ViewPager, adding or removing the view stored at
 * each page index. The page object is the view itself, so isViewFromObject can compare by
 * identity.
 */
package com.evrevia.music;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class AdPagerAdapter extends PagerAdapter {
  private AdPagerAdapter(OnlineNewestImageLayout layout) {
    this.layout = layout;
  }

  /**
   * The byte argument is unused and only selects this constructor over the private one.
   */
  AdPagerAdapter(OnlineNewestImageLayout layout, byte marker) {
    this(layout);
  }

  public final void destroyItem(View paramView, int paramInt, Object paramObject) {
    ((ViewPager)paramView).removeView((View)this.layout.imageViews.get(paramInt));
  }

  public final int getCount() {
    return this.layout.imageViews.size();
  }

  public final Object instantiateItem(View paramView, int paramInt) {
    ((ViewPager)paramView).addView((View)this.layout.imageViews.get(paramInt));
    return this.layout.imageViews.get(paramInt);
  }

  public final boolean isViewFromObject(View paramView, Object paramObject) {
    return paramView == paramObject;
  }
  
  final OnlineNewestImageLayout layout;
}
