/*
 * Switches the category fragment to a fixed tab index when its tab view is clicked.
 */
package com.evrevia.music;

import android.view.View;

final class CategoryTabClickListener implements View.OnClickListener {

   final OnlineCategoryFragment fragment;
   
   private int index = 0;

   public CategoryTabClickListener(OnlineCategoryFragment fragment, int index) {
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void onClick(View arg0) {
       // The old currentTab is saved as lastTab before switching, so updateTabSelection can see
       // both the old and the new tab.
       this.fragment.lastTab = this.fragment.currentTab;
       this.fragment.currentTab = this.index;
       this.fragment.updateTabSelection(this.fragment.currentTab);
   }
}
