/*
 * Shows one singer: a header with the singer's details and a pager with songs and albums tabs.
 * onCreate copies singer_id and singer_name from the launching intent into static fields read by
 * the nested fragments. It then wires the tab rows and page listener and requests the singer's
 * details, which go to responseCallback. selectTab and updateSingerInfoVisibility are static
 * helpers that take the activity and change its views; the latter needs singerInfo filled in
 * first.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evrevia.music.base.BaseFragmentActivity;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.api.response.SingerDetailInfo;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.ImageDownloadManager;
import com.evrevia.music.util.MusicUtils;

import java.util.ArrayList;

public class OnlineGroupActivity extends BaseFragmentActivity {

    /**
     * Static so the nested fragments can read the singer without a reference to the activity; each
     * onCreate and onResume overwrite them, so the most recently resumed instance wins.
     */
    static String singerId;
    static String singerName;

    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_group_activity);

        AppLog.debugTagged("OnlineGroupActivityTemp", "onCreate");

        Intent intent = getIntent();
        // getStringExtra yields null for a missing extra, so both statics can be null here.
        singerId = intent.getStringExtra("singer_id");
        singerName = intent.getStringExtra("singer_name");

        this.setTitle(singerName);
        AppLog.debugTagged("OnlineGroupActivityTemp", "onCreate mSingerID = " + singerId);

        mActionBar = getActionBar();
        // The mask limits the change to the home-as-up flag and leaves the other display options
        // as they were.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);

        // An empty string is the default when no carrier has been saved; only the value "ct"
        // changes the layout below.
        carrier = MusicUtils.getPreference(this, "carrier", "");
        configManager = ImageDownloadManager.getInstance(this);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.imageview_alpha);

        GroupPagerAdapter adapter = new GroupPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.online_view_pager);
        viewPager.setAdapter(adapter);

        singerImage = (ImageView) findViewById(R.id.singer_image);
        singerNameView = (TextView) findViewById(R.id.singer_name_info);
        singerDescriptionView = (TextView) findViewById(R.id.singer_description_info);
        singerDescriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

        songsTabLayout = (RelativeLayout) findViewById(R.id.tab_songs_layout);
        albumsTabLayout = (RelativeLayout) findViewById(R.id.tab_albums_layout);

        birthCityView = (TextView) findViewById(R.id.birthCity);
        bloodTypeView = (TextView) findViewById(R.id.bloodType);
        bloodTypeRow = (TableRow) findViewById(R.id.bloodType_title);
        birthCityRow = (TableRow) findViewById(R.id.birthCity_title);

        // For carrier "ct" the albums tab row is hidden, but it still occupies index 1 of the tab
        // lists.
        if (carrier.equals("ct")) {
            albumsTabLayout.setVisibility(View.GONE);
        }

        songsTab = (TextView) findViewById(R.id.tab_songs);
        albumsTab = (TextView) findViewById(R.id.tab_albums);

        tabLayouts = new ArrayList<RelativeLayout>();
        tabTextViews = new ArrayList<TextView>();

        // Insertion order sets the tab index: position 0 is songs and 1 is albums, matching the
        // indices given to the click listeners below.
        tabLayouts.add(songsTabLayout);
        tabLayouts.add(albumsTabLayout);

        tabTextViews.add(songsTab);
        tabTextViews.add(albumsTab);

        songsTabLayout.setOnClickListener(new GroupTabClickListener(this, 0));
        albumsTabLayout.setOnClickListener(new GroupTabClickListener(this, 1));

        // pageChangeListener and responseCallback are field initializers, so they already exist
        // when onCreate uses them.
        viewPager.setOnPageChangeListener(pageChangeListener);

        RequestParams params = new RequestParams();
        params.putString("singerId", singerId);
        // Request type 1 asks for the singer's details by id, and the reply goes to the callback
        // bound to this activity.
        RequestExecutor.getInstance(this).doGet(ServerUrl.SERVER_URL + "songQueryAction_getSingerInfoById", 1,
                params, new SingerDetailInfo(), responseCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;

        switch (item.getItemId()) {

            // The up arrow closes this screen instead of navigating to a parent; other items go to
            // the superclass.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Make this screen's singer current again for the nested fragments.
        singerId = getIntent().getStringExtra("singer_id");
        singerName = getIntent().getStringExtra("singer_name");
        // Let the desktop lyrics know they should only be shown transiently.
        this.sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }

    // Restores the current tab's look, highlights the tab at index and moves the pager to the target tab.
    static void selectTab(OnlineGroupActivity activity, int index) {
        // The old highlight is removed from currentTab, which this method reads but never updates,
        // so a later call unhighlights whatever tab currentTab still names.
        activity.tabLayouts.get(activity.currentTab).setBackgroundResource(R.drawable.online_item_unselected);
        activity.tabTextViews.get(activity.currentTab)
                .setTextColor(activity.getResources().getColor(R.color.sub_tab_text));
        activity.tabLayouts.get(index).setBackgroundResource(R.drawable.online_item_selected);
        activity.tabTextViews.get(index)
                .setTextColor(activity.getResources().getColor(R.color.sub_tab_text_selected));
        // The pager moves to targetTab, not to index, so targetTab must already name the wanted
        // tab when this runs.
        activity.viewPager.setCurrentItem(activity.targetTab, true);
    }

    // Shows only the singer detail rows that have content; the description is hidden when it just repeats the name.
    static void updateSingerInfoVisibility(OnlineGroupActivity activity) {
        // Every field is trimmed before testing, so singerInfo and these four strings must be
        // non-null, and a value of only spaces counts as empty.
        String name = activity.singerInfo.chineseName.trim();
        String birthCity = activity.singerInfo.birthCity.trim();
        String bloodType = activity.singerInfo.bloodType.trim();
        String description = activity.singerInfo.singerIntro.trim();
        if (TextUtils.isEmpty(birthCity)) {
            activity.birthCityRow.setVisibility(View.GONE);
        } else {
            activity.birthCityRow.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bloodType)) {
            activity.bloodTypeRow.setVisibility(View.GONE);
        } else {
            activity.bloodTypeRow.setVisibility(View.VISIBLE);
        }
        // Example: an intro of " Foo " and a name of "Foo" both trim to "Foo", so the description
        // view is hidden as a repeat.
        if (!TextUtils.isEmpty(description) && !description.equals(name)) {
            activity.singerDescriptionView.setVisibility(View.VISIBLE);
        } else {
            activity.singerDescriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Header views are found once in onCreate; the two table rows are shown or hidden by
     * updateSingerInfoVisibility.
     */
    ImageView singerImage;
    TextView singerNameView;
    TextView singerDescriptionView;
    TextView birthCityView;
    TextView bloodTypeView;

    TableRow bloodTypeRow;
    TableRow birthCityRow;

    private RelativeLayout songsTabLayout;
    private RelativeLayout albumsTabLayout;

    private TextView songsTab;
    private TextView albumsTab;

    ViewPager viewPager;
    ArrayList<RelativeLayout> tabLayouts;
    ArrayList<TextView> tabTextViews;

    ImageDownloadManager configManager;
    Animation fadeAnimation;

    SingerDetailInfo singerInfo;

    String carrier;

    /**
     * currentTab is the highlighted tab and targetTab the page selectTab moves to; both start on
     * the songs tab.
     */
    int currentTab = 0;
    int targetTab = 0;

    private final int initialTab = 1;

    /**
     * The handler, callback and page listener are each built with this activity as soon as the
     * instance exists.
     */
    Handler handler = new GroupHandler(this);

    private ResponseCallback responseCallback = new GroupCallback(this);

    private OnPageChangeListener pageChangeListener = new GroupPageChangeListener(this);
}
