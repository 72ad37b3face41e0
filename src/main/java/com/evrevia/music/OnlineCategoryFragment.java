/*
 * Hosts the online music section, a row of five tabs above a view pager, plus an error layout
 * shown in its place when the device check fails. onCreate creates the tab lists and titles.
 * onActivityCreated finds the views, fills the lists in one shared index order, gives each tab a
 * click listener with its index and sets the pager adapter from a posted Runnable. Tab clicks and
 * page changes both go through listeners that share lastTab and currentTab with
 * updateTabSelection. onResume checks the carrier type and IMSI presence and switches between the
 * normal and error layouts.
 */
package com.evrevia.music;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.view.EnableChildScrollViewPager;

import java.util.ArrayList;

public class OnlineCategoryFragment extends Fragment {

    /**
     * Titles for indexes 0 to 4, in the same order as tabViews and tabLayouts: recommend, newest,
     * singer, tone, search.
     */
    String[] tabTitles;
    ArrayList tabViews;
    private LinearLayout normalLayout;
    private LinearLayout errorLayout;
    /**
     * Holds the normal and error layouts, in that order.
     */
    private ArrayList contentLayouts;

    private TextView tabRecommend;
    private TextView tabNew;
    private TextView tabSinger;
    private TextView tabTone;
    private TextView tabSearch;

    ArrayList tabLayouts;
    private RelativeLayout recommendLayout;
    private RelativeLayout newLayout;
    private RelativeLayout singerLayout;
    private RelativeLayout toneLayout;
    private RelativeLayout searchLayout;
    EnableChildScrollViewPager viewPager;

    /**
     * lastTab is the tab whose highlight gets cleared and currentTab the page the pager shows;
     * both start at the first tab.
     */
    int lastTab = 0;
    int currentTab = 0;
    private String carrierType;
    /**
     * Stays IDLE until onResume classifies the device; while IDLE, both layouts keep their
     * inflated visibility.
     */
    private CheckState checkState = CheckState.IDLE;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        normalLayout = (LinearLayout) view.findViewById(R.id.normal_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);

        contentLayouts = new ArrayList();
        contentLayouts.add(normalLayout);
        contentLayouts.add(errorLayout);

        View view1 = getView();
        final CategoryPagerAdapter adapter = new CategoryPagerAdapter(this, getActivity().getSupportFragmentManager());

        tabRecommend = (TextView) view1.findViewById(R.id.tab_recommend);
        tabNew = (TextView) view1.findViewById(R.id.tab_new);
        tabSinger = (TextView) view1.findViewById(R.id.tab_singer);
        tabTone = (TextView) view1.findViewById(R.id.tab_tone);
        tabSearch = (TextView) view1.findViewById(R.id.tab_search);
        // tabViews was created in onCreate, so it exists here; the add order fixes each tab's
        // index.
        tabViews.add(tabRecommend);
        tabViews.add(tabNew);
        tabViews.add(tabSinger);
        tabViews.add(tabTone);
        tabViews.add(tabSearch);

        // 布局
        newLayout = (RelativeLayout) view1.findViewById(R.id.tab_new_layout);
        recommendLayout = (RelativeLayout) view1.findViewById(R.id.tab_recommend_layout);
        singerLayout = (RelativeLayout) view1.findViewById(R.id.tab_singer_layout);
        toneLayout = (RelativeLayout) view1.findViewById(R.id.tab_tone_layout);
        searchLayout = (RelativeLayout) view1.findViewById(R.id.tab_search_layout);

        // Added in the same order as tabViews, so index n names both the text and the layout of
        // one tab.
        tabLayouts.add(recommendLayout);
        tabLayouts.add(newLayout);
        tabLayouts.add(singerLayout);
        tabLayouts.add(toneLayout);
        tabLayouts.add(searchLayout);
        // 选中当前tab
        ((RelativeLayout) tabLayouts.get(currentTab)).setBackgroundResource(R.drawable.online_item_selected);
        
        // Each listener carries its fixed tab index, matching the list order above.
        recommendLayout.setOnClickListener(new CategoryTabClickListener(this, 0));
        newLayout.setOnClickListener(new CategoryTabClickListener(this, 1));
        singerLayout.setOnClickListener(new CategoryTabClickListener(this, 2));
        toneLayout.setOnClickListener(new CategoryTabClickListener(this, 3));
        searchLayout.setOnClickListener(new CategoryTabClickListener(this, 4));

        viewPager = (EnableChildScrollViewPager) view1.findViewById(R.id.online_view_pager);
        // The pages share the activity's fragment manager, which may be running the transaction
        // that brought this fragment in, so they are added once that transaction is done.
        viewPager.post(new Runnable() {
            public void run() {
                viewPager.setAdapter(adapter);
            }
        });
        // The page change listener is set at once, while the adapter arrives only when the posted
        // Runnable runs.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Built with this fragment when the fragment is constructed, before any view exists.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new CategoryPageChangeListener(this);

    // 取消上一个tab的选中样式，选中新的tab并切换到当前页
    void updateTabSelection(int position) {
        ((RelativeLayout) tabLayouts.get(lastTab)).setBackgroundResource(R.drawable.online_item_unselected);
        ((TextView) tabViews.get(lastTab)).setTextColor(getResources().getColor(R.color.sub_tab_text));
        ((RelativeLayout) tabLayouts.get(position)).setBackgroundResource(R.drawable.online_item_selected);
        ((TextView) tabViews.get(position)).setTextColor(getResources().getColor(R.color.sub_tab_text_selected));
        // The pager scrolls smoothly to currentTab, while position picks which tab gets the
        // selected style and lastTab which one loses it.
        viewPager.setCurrentItem(currentTab, true);
    }

    @Override
    public void onAttach(Activity activity) {
        AppLog.info("OnlineCategoryFragment", "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("OnlineCategoryFragment", "onCreate");
        // Created here, before onActivityCreated adds the tab views and layouts to them.
        tabViews = new ArrayList();
        tabLayouts = new ArrayList();
        tabTitles = new String[] {getResources().getString(R.string.recommend),
                getResources().getString(R.string.newest), getResources().getString(R.string.singer),
                getResources().getString(R.string.tone), getResources().getString(R.string.search)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("OnlineCategoryFragment", "onCreateView");
        View view = inflater.inflate(R.layout.online_category_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        AppLog.info("OnlineCategoryFragment", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        AppLog.info("OnlineCategoryFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLog.info("OnlineCategoryFragment", "onResume");
        super.onResume();
        // 判断用户访问权限
        final DeviceInfoManager deviceInfo = DeviceInfoManager.getInstance(this.getActivity());
        // CarrierType comes from the device info parameters; a device passes only with cm, cu or
        // ct plus an IMSI.
        carrierType = (String) deviceInfo.params.get("CarrierType");
        // A null carrier type is an error, while a non-null value other than the three codes
        // leaves checkState as it was, so the layouts keep their last visibility.
        if (carrierType != null) {
            if (carrierType.equals("cm") || carrierType.equals("cu")
                    || carrierType.equals("ct")) {
                if (deviceInfo.hasImsi()) {
                    checkState = CheckState.CHECK_OK;
                } else {
                    checkState = CheckState.ERROR;
                }
            }
        } else {
            checkState = CheckState.ERROR;
        }
        // ERROR hides the content and shows the error layout; IDLE changes neither.
        if (checkState == CheckState.CHECK_OK) {
            errorLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        } else if (checkState == CheckState.ERROR) {
            normalLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
