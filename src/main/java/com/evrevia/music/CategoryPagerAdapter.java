/*
 * Supplies the category pager's fragments, creating a new fragment for each of five fixed
 * positions, and supplies titles from the owning fragment's tabTitles.
 */
package com.evrevia.music;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class CategoryPagerAdapter extends FragmentPagerAdapter {
   
   final OnlineCategoryFragment fragment;
   
   public CategoryPagerAdapter(OnlineCategoryFragment fragment, FragmentManager fm) {
      super(fm);
      this.fragment = fragment;
   }
   
   @Override
   public int getCount() {
      // The page count follows the number of tab views, so the tabs and pages stay one-to-one.
      return fragment.tabViews.size();
   }
   
   @Override
   public Fragment getItem(int position) {
      // This local named fragment hides the field of the same name inside getItem.
      Fragment fragment = null;
      // Positions 0 to 4 map to recommend, music, singer, tone and search; any other position
      // returns null.
      switch (position) {
      case 0:
         fragment = new OnlineRecommendFragment();
         break;
      case 1:
         fragment = new OnlineMusicFragment();
         break;
      case 2:
         fragment = new OnlineSingerFragment();
         break;
      case 3:
         fragment = new OnlineToneFragment();
         break;
      case 4:
         fragment = new OnlineSearchFragment();
         break;
      }
      return fragment;
   }
   
   @Override
   public CharSequence getPageTitle(int position) {
      // The modulo wraps the index, so position 7 with 5 titles shows title 2.
      return this.fragment.tabTitles[position % fragment.tabTitles.length];
   }
}
