/*
 * Screen for sound-effect settings that holds two pages in a ViewFlipper: the MusicFXZengQiang
 * page, added first at child 0, and the MusicFXYinXiao page at child 1. switchPage picks the child
 * and records it in flipperPage, and showTipBar shows one of three tip bars and hides the others.
 * The enhancement page registers its receiver in onCreate and unregisters it in onDestroy.
 * onResume reloads the enhancement page only while flipperPage is 0.
 */
package com.evrevia.music;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.fragment.MusicFXYinXiao;
import com.evrevia.music.fragment.MusicFXZengQiang;

public class MusicFXManagerActivity extends BaseActivity{
	private static final String TAG = MusicFXManagerActivity.class.getSimpleName();
	private final int page0 = 0;
	private final int page1 = 1;
	private final int page2 = 2;
	/**
	 * Starts at 0, so onCreate shows tip bar 0.
	 */
	public int selectedPage = 0;
	View tipBar0, tipBar1, tipBar2;
	ViewFlipper viewFlipper;
	// 音效
	private MusicFXYinXiao yinXiaoPage;
	// 增强
	private MusicFXZengQiang zengQiangPage;
	
	private LinearLayout item2Layout;
	private LinearLayout item1Layout;
	private ImageView item0Icon;
	private ImageView item1Icon;
	private ImageView item2Icon;
	private FxModeSwitchClickListener listener;
	private TextView item2TextClick;
	private ImageView item2IconClick;
	private ImageView item1IconClick;
	private TextView item1TextClick;

	// 只显示所选项的提示条
	void showTipBar(int index) {
		// An index outside 0 to 2 leaves all three bars unchanged.
		switch (index) {
		case 0:
			tipBar0.setVisibility(View.VISIBLE);
			tipBar1.setVisibility(View.INVISIBLE);
			tipBar2.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tipBar0.setVisibility(View.INVISIBLE);
			tipBar1.setVisibility(View.VISIBLE);
			tipBar2.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tipBar0.setVisibility(View.INVISIBLE);
			tipBar1.setVisibility(View.INVISIBLE);
			tipBar2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// 选项1显示音效页, 选项2显示增强页
	void switchPage(int mode) {
		// Mode 1 shows child 1 (MusicFXYinXiao) and mode 2 shows child 0 (MusicFXZengQiang); any
		// other mode redisplays the current child.
		if (mode == 1) {
			flipperPage = 1;
		} else if (mode == 2) {
			flipperPage = 0;
		}
		viewFlipper.setDisplayedChild(flipperPage);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_fx_setting_layout);
		getActionBar().setTitle(R.string.music_fx_setting);

		tipBar0 = findViewById(R.id.item0_tip_bar);
		tipBar1 = findViewById(R.id.item1_tip_bar);
		tipBar2 = findViewById(R.id.item2_tip_bar);
		item0Icon = (ImageView) findViewById(R.id.item0);
		item1Icon = (ImageView) findViewById(R.id.item1);
		item2Icon = (ImageView) findViewById(R.id.item2);

		item2Layout = (LinearLayout) findViewById(R.id.item2_ll);
		item1Layout = (LinearLayout) findViewById(R.id.item1_ll);

		listener = new FxModeSwitchClickListener(this);
		// R.id.item2 is the same view as item2Icon, and R.id.item1 the same as item1Icon, so these
		// fields hold the same views as the icon fields.
		item2IconClick = (ImageView) findViewById(R.id.item2);
		item2TextClick = (TextView) findViewById(R.id.item212);
		item1IconClick = (ImageView) findViewById(R.id.item1);
		item1TextClick = (TextView) findViewById(R.id.item111);
		
		item2IconClick.setOnClickListener(new FxMode2ClickListener(this));
		item2TextClick.setOnClickListener(new FxMode2ButtonClickListener(this));
		item1IconClick.setOnClickListener(new FxMode1ClickListener(this));
		item1TextClick.setOnClickListener(new FxMode1ButtonClickListener(this));
		// item1Layout and item2Layout share one listener with item0Icon, while the icons and texts
		// of items 1 and 2 get their own listeners.
		item0Icon.setOnClickListener(listener);
		item1Layout.setOnClickListener(listener);
		item2Layout.setOnClickListener(listener);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

		yinXiaoPage = new MusicFXYinXiao(MusicFXManagerActivity.this);
		zengQiangPage = new MusicFXZengQiang(MusicFXManagerActivity.this);
		// The receiver is registered only here, and onDestroy unregisters it.
		zengQiangPage.registerReceiver();
		// 将View装载进ViewFlipper
		viewFlipper.addView(zengQiangPage);
		// addView order decides the child indexes that switchPage and flipperPage use.
		viewFlipper.addView(yinXiaoPage);

		// The enhancement page is loaded once here, since flipperPage starts at 0.
		zengQiangPage.reload();
		showTipBar(selectedPage);
	}
	/**
	 * Mirrors the displayed child; only switchPage changes it.
	 */
	int flipperPage = 0;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(zengQiangPage!=null){
			zengQiangPage.unregisterReceiver();
			LogUtil.logError(TAG, "反注册: 增强");
		}else{
			LogUtil.logError(TAG, "反注册失败: 增强");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		default:
			consume = super.onOptionsItemSelected(item);
		}
		return consume;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading only when child 0 is showing refreshes the page the user sees.
		if(zengQiangPage!=null && flipperPage == 0){
			LogUtil.logError(TAG, "重载: 增强");
			zengQiangPage.reload();
		}else{
			LogUtil.logError(TAG, "重载失败: 增强");
		}
	}
}
