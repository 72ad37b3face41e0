/*
 * Shows a paged banner of ad images with a row of page-indicator dots, and flips pages on a Timer
 * while the view is attached. setItems builds one dot and one full-size image per item, refreshes
 * the pager adapter and starts the timer; showNextPage and showCurrentPage move the pager and the
 * dot highlight together. currentPage, previousPage and count are shared by the flipping and
 * highlighting code, so both page indices must stay below the number of dots. The static helpers
 * take the layout as an argument and report ad clicks, open a link or chart screen, or request an
 * ad's song behind a progress dialog.
 */
package com.evrevia.music;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.StatisticsApi;
import com.evrevia.music.api.response.AdInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.feedback.PostAdOrChartData;
import com.evrevia.music.feedback.PostAdOrChartDataModel;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.ImageDownloadManager;
import com.evrevia.music.view.EnableChildScrollViewPager;

import java.util.ArrayList;
import java.util.Timer;

public class OnlineNewestImageLayout extends FrameLayout {
	static final String TAG = OnlineNewestImageLayout.class.getSimpleName();

	ProgressDialog loadingDialog;

	private final int maxVisibleDots = 10;

	/**
	 * Holds AdInfo entries; index i matches dot i, image i and the click listener built with i.
	 */
	ArrayList items;
	ArrayList imageViews;
	private ArrayList dotViews;

	/**
	 * The dot index showCurrentPage dims before it highlights currentPage.
	 */
	int previousPage = 0;
	int currentPage = 0;

	int count;

	SongUrlListResponse adImageData;
	SongUrlInfo adItemData;
	EnableChildScrollViewPager viewPager;

	private LayoutInflater inflater;

	private ViewPager.OnPageChangeListener pageChangeListener;
	private AdPagerAdapter adapter;
	private ImageDownloadManager imageLoader;

	private LinearLayout dotLayout;
	private Timer flipTimer;
	/**
	 * Created at field initialisation, so it is bound to the looper of the thread that constructs
	 * the view.
	 */
	Handler flipHandler = new NewestImageHandler(this);
	Context context;

	int selectedIndex;
	SongInfo currentSong;
	String title;
	ResponseCallback itemCallback = new NewestImageCallback(this);

	public OnlineNewestImageLayout(Context context) {
		this(context, null);
	}

	public OnlineNewestImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children belong to this FrameLayout and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.online_newest_image, this, true);

		dotViews = new ArrayList();
		imageViews = new ArrayList();
		imageLoader = ImageDownloadManager.getInstance(context);
		viewPager = (EnableChildScrollViewPager) findViewById(R.id.image_viewpager);

		dotLayout = (LinearLayout) findViewById(R.id.page_btn_layout);
		adapter = new AdPagerAdapter(this, (byte) 0);
		viewPager.setAdapter(adapter);
		pageChangeListener = new NewestImagePageChangeListener(this);

		viewPager.setOnPageChangeListener(pageChangeListener);

		currentPage = 0;
	}

	int pageOffset = 1;

	/**
	 * The count check avoids a modulo by zero, and the index wraps: with count 3, page 2 goes to
	 * 0. previousPage is updated only after the redraw, so the next call dims this page's dot.
	 */
	static void showNextPage(OnlineNewestImageLayout layout) {
		if (layout.viewPager != null && layout.count > 0) {
			layout.currentPage = (layout.currentPage + 1) % layout.count;
			layout.showCurrentPage();
			layout.previousPage = layout.currentPage;
		}
	}

	private void startAutoFlip() {
		AppLog.debugTagged(TAG, "startTimer");
		// The null check stops setItems and onAttachedToWindow from stacking timers. Without items
		// no timer starts, and the first run comes after 5000 ms, then one every 5000 ms.
		if (flipTimer == null && count > 0) {
			flipTimer = new Timer();
			flipTimer.schedule(new AutoScrollTask(this), 5000, 5000);
		}
	}

	/**
	 * Both indices must be valid positions in dotViews. When they are equal the dot ends up
	 * highlighted because the second call wins. The pager scrolls smoothly.
	 */
	final void showCurrentPage() {
		((ImageView) dotViews.get(previousPage)).setImageResource(R.drawable.ztemt_page);
		((ImageView) dotViews.get(currentPage)).setImageResource(R.drawable.ztemt_page_now);
		viewPager.setCurrentItem(currentPage, true);
	}

	/**
	 * Each click is reported twice: as event 9 through trackEvent, and as a one-entry batch of
	 * type 1 through upload.
	 */
	static void reportAdClick(OnlineNewestImageLayout layout, int position) {
		AdInfo ad = (AdInfo) layout.items.get(position);
		if (ad != null) {
			StatisticsApi.getInstance(layout.context);
			StatisticsApi.trackEvent(layout.context.getApplicationContext(), 9,
					StatisticsApi.join(ad.adName, Integer.valueOf(ad.adId)));
		}
		// This runs even when ad is null, in which case reading ad.adId throws.
		PostAdOrChartDataModel batch = new PostAdOrChartDataModel();
		PostAdOrChartData info = new PostAdOrChartData(String.valueOf(ad.adId), ad.adName, 1);
		batch.add(info);
		AppLog.info("UpLoadInfo", "\u5e7f\u544a\u70b9\u51fb\u4e0a\u62a5:" + info.toString());
		StatisticsApi.upload(layout.context.getApplicationContext(), batch);
	}

	static void openAdLink(OnlineNewestImageLayout layout, int position) {
		Uri uri = Uri.parse(((AdInfo) layout.items.get(position)).linkUrl);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		// Checking for a matching activity first avoids a crash when no app can open the URI, and
		// a toast is shown instead.
		if (layout.context.getPackageManager().resolveActivity(intent, 0) != null) {
			layout.context.startActivity(intent);
		} else {
			Toast.makeText(layout.context, R.string.address_error, Toast.LENGTH_SHORT).show();
		}
	}

	static void openChartDetail(OnlineNewestImageLayout layout, int position) {
		Intent intent = new Intent();
		intent.putExtra("chart_id", String.valueOf(((AdInfo) layout.items.get(position)).topListId));
		intent.putExtra("chart_name", ((AdInfo) layout.items.get(position)).adName);
		intent.setClass(layout.context, ChartDetailActivity.class);
		layout.context.startActivity(intent);
	}

	static void requestAdSongs(OnlineNewestImageLayout layout, int position) {
		// The dialog is created and shown only when none is held, so repeated taps reuse the one
		// already open.
		if (layout.loadingDialog == null) {
			layout.loadingDialog = new ProgressDialog(layout.context);
			layout.loadingDialog.setIndeterminate(true);
			layout.loadingDialog.setProgressStyle(0);
			layout.loadingDialog.setCancelable(true);
			layout.loadingDialog.setMessage(layout.getResources().getString(R.string.dialog_wait));
			layout.loadingDialog.show();
		}
		// request token is offset by the banner position
		SongQueryApi.getMusicInfoByMusic(layout.context, 16777216 + position, layout.itemCallback,
				((AdInfo) layout.items.get(position)).musicId);
	}

	static void dismissLoadingDialog(OnlineNewestImageLayout layout) {
		if (layout.loadingDialog != null && layout.loadingDialog.isShowing()) {
			layout.loadingDialog.dismiss();
			layout.loadingDialog = null;
		}
	}

	static void postUpdate(OnlineNewestImageLayout layout) {
		// Posting to flipHandler runs the runnable on the looper the layout was built on.
		layout.flipHandler.post(new NewestImageToastRunnable(layout));
	}

	/**
	 * Replaces the banner content. Null items set count to zero, so no pages are built.
	 */
	public final void setItems(ArrayList items) {
		// Old dots are removed from dotLayout before the lists are cleared, so calling this again
		// leaves a single row of dots.
		if (dotViews != null) {
			for (Object oldDot : dotViews) {
				dotLayout.removeView((ImageView) oldDot);
			}
			dotViews.clear();
		}
		if (imageViews != null) {
			imageViews.clear();
		}
		this.items = items;
		if (this.items != null) {
			this.count = this.items.size();
		} else {
			this.count = 0;
		}
		currentPage = 0;
		previousPage = 0;
		AppLog.debugTagged("zhaoleiAD", "count = " + count);
		for (int i = 0; i < count; i++) {
			// add page buttom view
			ImageView dot = new ImageView(context);
			// Only the first dot starts highlighted, matching currentPage and previousPage reset
			// to 0 above. The pager position is not reset here.
			if (i == 0) {
				dot.setImageResource(R.drawable.ztemt_page_now);
			} else {
				dot.setImageResource(R.drawable.ztemt_page);
			}
			dotViews.add(dot);
			dotLayout.addView(dot);

			ImageView image = new ImageView(context);
			// The placeholder stays visible until imageLoader.display fills in the image from
			// adUrl.
			image.setImageResource(R.drawable.ads_default);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			image.setOnClickListener(new AdBannerClickListener(this, i));
			imageLoader.display(((AdInfo) this.items.get(i)).adUrl, image);
			imageViews.add(image);
		}
		// Runs after both lists are filled, so the adapter sees the complete new set.
		adapter.notifyDataSetChanged();
		// A timer that is already running is kept, and its later flips use the new count.
		startAutoFlip();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoFlip();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (flipTimer != null) {
			flipTimer.cancel();
		}
		// A cancelled Timer cannot be scheduled again, so the field is cleared and the next attach
		// builds a new one.
		flipTimer = null;
		if (flipHandler != null) {
			// A null token removes every pending message and runnable, including posted update
			// runnables.
			flipHandler.removeCallbacksAndMessages(null);
		}
	}
}
