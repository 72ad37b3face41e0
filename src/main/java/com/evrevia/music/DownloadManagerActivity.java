/*
 * Tab clicks reach selectTab through TabClickListener with their index, and page changes are
 * watched by TabPageChangeListener. selectTab recolours every tab and moves the pager to the
 * chosen page.
 */
package com.evrevia.music;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evrevia.music.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: three pages, the downloads under way, the downloaded ringtones and the downloaded
 * songs, with a tab each.
 */
public class DownloadManagerActivity extends BaseFragmentActivity {
	List<TextView> tabTextViews = new ArrayList<TextView>();
	int pendingIndex;
	int currentIndex;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.download_manager);
		setContentView(R.layout.download_manager);
		// The position in this array is the index each TabClickListener gets and that selectTab
		// compares.
		int[] tabs = { R.id.tab_downloading, R.id.tab_rings, R.id.tab_songs };
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = (TextView) findViewById(tabs[i]);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabTextViews.add(tab);
		}
		pager = (ViewPager) findViewById(R.id.download_pager);
		pager.setAdapter(new DownloadPagerAdapter(this, getSupportFragmentManager()));
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		selectTab(0);
	}

	/** Marks the tab and shows its page. */
	final void selectTab(int index) {
		for (int i = 0; i < tabTextViews.size(); i++) {
			tabTextViews.get(i).setTextColor(getResources().getColor(i == index ? R.color.sub_tab_text_selected
					: R.color.sub_tab_text));
		}
		// Moving only when the page differs keeps a call from setting the page the pager already
		// shows.
		if (pager.getCurrentItem() != index) {
			pager.setCurrentItem(index);
		}
	}
}
