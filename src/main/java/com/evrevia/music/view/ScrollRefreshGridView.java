/*
 * Grid with a pull header kept off-screen by a top padding of minus its measured height. onScroll
 * records the end of the visible range, and onTouchEvent starts tracking a drag only when the last
 * item is visible. The upward drag, divided by 3, moves headerState from DONE to PULL_To_REFRESH
 * to RELEASE_To_REFRESH; on release, RELEASE becomes REFRESHING and PULL becomes DONE.
 * updateHeader draws each state. All of this runs only when refreshEnabled is true.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrevia.music.R;
import com.evrevia.music.util.AppLog;

public class ScrollRefreshGridView extends GridView implements
		AbsListView.OnScrollListener {
	/**
	 * Values for headerState; onTouchEvent changes them and updateHeader draws them.
	 */
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;
	/**
	 * First visible position plus the visible count, so it equals totalCount once the last item is
	 * on screen. Example: 8 + 4 with 12 items gives 12.
	 */
	private int visibleCount;
	private int totalCount;

	private LayoutInflater layoutInflater;
	private LinearLayout headerView;

	private TextView tipsText;
	private TextView lastUpdatedText;

	private ImageView arrowImage;
	private ProgressBar progressBar;

	private int headerState;
	/**
	 * 获取拉动开始的位置，现在只用于纵向滚动的情况。
	 */
	private int touchStartY;
	/**
	 * 用于保证startY的值在一个完整的touch事件中只被记录一次
	 */
	private boolean touchStarted;
	/**
	 * Measured once in the constructor. It is both the hidden offset and the drag threshold in the
	 * divided-by-3 units.
	 */
	private int headerHeight;
	private int headerWidth;

	private boolean refreshEnabled;
	private String releaseText;
	private String refreshingText;
	private String pullText;
	private String lastUpdatedLabel;
	private String dataFormat;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private ViewStateMarker refreshListener;
	/**
	 * Set on the move from PULL to RELEASE, so a later return to PULL plays flipDownAnimation;
	 * cleared on ACTION_UP.
	 */
	private boolean arrowFlipped;

	public ScrollRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppLog.debugTagged("ScrollRefreshGridView", "init");
		layoutInflater = LayoutInflater.from(context);
		headerView = (LinearLayout) layoutInflater.inflate(
				R.layout.gridview_footer, null);

		arrowImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);

		// The header is not attached, so it must be measured here before its height can be read.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		AppLog.verboseTagged("ScrollRefreshGridView", "width:" + headerWidth
				+ " height:" + headerHeight);
		setOnScrollListener(this);
		releaseText = context.getString(R.string.release_to_refresh);
		pullText = context.getString(R.string.pull_to_refresh);
		refreshingText = context.getString(R.string.refreshing);
		lastUpdatedLabel = context.getString(R.string.last_updated);
		dataFormat = context.getString(R.string.refresh_data_format);
		// Turns the arrow from 0 to -180 degrees about its centre in 250 ms; fillAfter keeps it
		// flipped when the animation ends.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
		// refreshEnabled starts false, so onTouchEvent passes straight to the superclass until it
		// is enabled.
		headerState = DONE;
		refreshEnabled = false;
	}

	/**
	 * Always makes the header visible. Only REFRESHING and DONE set padding; for PULL and RELEASE,
	 * onTouchEvent sets padding after this call.
	 */
	private void updateHeader() {
		headerView.setVisibility(View.VISIBLE);
		switch (headerState) {
		case RELEASE_To_REFRESH:
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			tipsText.setText(releaseText);

			break;
		case PULL_To_REFRESH:
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			// Plays the flip-down only if the arrow was flipped, so a first move into PULL shows
			// no rotation.
			if (arrowFlipped) {
				arrowFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				tipsText.setText(pullText);
			} else {
				tipsText.setText(pullText);
			}
			break;
		case REFRESHING:
			AppLog.verboseTagged("ScrollRefreshGridView", "REFRESHING...");
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);// 隐藏箭头
			tipsText.setText(refreshingText);
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case DONE:
			// Restores the hidden offset and the up arrow image for the next gesture.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.z_arrow_up);
			tipsText.setText(pullText);
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public void onScroll(AbsListView arg0, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first 8, visible 4 gives 12; a grid of 12 then counts as scrolled to the end.
		visibleCount = firstVisiableItem + visibleItemCount;
		totalCount = totalItemCount;
		AppLog.debugTagged("ScrollRefreshGridView", "visibleCount = "
				+ visibleCount + ",totalCount = " + totalCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppLog.debugTagged("ScrollRefreshGridView", "onTouchEvent");
		if (refreshEnabled) {
			AppLog.debugTagged("ScrollRefreshGridView", "onTouchEvent 1");
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				AppLog.debugTagged("ScrollRefreshGridView", "onTouchEvent 2");
				// Tracking starts only with the last item visible, and touchStarted records
				// touchStartY once per gesture.
				if (visibleCount <= totalCount) {
					if (!touchStarted) {
						if (visibleCount == totalCount) {
							touchStarted = true;
							touchStartY = (int) event.getY();
							AppLog.debugTagged("ScrollRefreshGridView",
									"ACTION_DOWN");
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// REFRESHING and LOADING are left untouched. The two checks run in order, and a
				// PULL changed to DONE fails the second one.
				if (headerState != REFRESHING && headerState != LOADING) {
					if (headerState == PULL_To_REFRESH) {
						headerState = DONE;
						updateHeader();
					}
					if (headerState == RELEASE_To_REFRESH) {
						headerState = REFRESHING;
						updateHeader();

						if (refreshListener != null) {
							AppLog.debugTagged("ScrollRefreshGridView",
									"refresh");
						}
					}
				}

				// Reset so the next gesture records a fresh start point.
				touchStarted = false;
				arrowFlipped = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();

				// Lets a gesture that reached the end only after ACTION_DOWN start tracking here;
				// the condition reduces to visibleCount == totalCount.
				if (!touchStarted
						&& (visibleCount <= totalCount && visibleCount == totalCount)) {
					AppLog.debugTagged("ScrollRefreshGridView",
							"mingzhu ACTION_MOVE");
					touchStarted = true;
					touchStartY = y;
				}

				if (headerState == REFRESHING || !touchStarted
						|| headerState == LOADING) {
					break;
				}
				if (headerState == RELEASE_To_REFRESH) {
					AppLog.debugTagged("ScrollRefreshGridView",
							" Action_Move--- RELEASE_To_REFRESH");
					// Keeps the last item selected while the header is dragged.
					setSelection(visibleCount - 1);

					// With headerHeight 60: a 150 px drag gives 50 (below 60), back to PULL; 0 or
					// a downward drag gives DONE; 180 px or more stays in RELEASE. Integer
					// division makes 179 px give 59.
					if (((touchStartY - y) / 3) < headerHeight
							&& (touchStartY - y) > 0) {
						AppLog.debugTagged("ScrollRefreshGridView",
								" Action_Move--- RELEASE_To_REFRESH  1");
						headerState = PULL_To_REFRESH;
						updateHeader();
					} else if ((touchStartY - y) <= 0) {
						AppLog.debugTagged("ScrollRefreshGridView",
								" Action_Move--- RELEASE_To_REFRESH  2");
						headerState = DONE;
						updateHeader();

					} else {
						AppLog.debugTagged("ScrollRefreshGridView",
								" Action_Move--- RELEASE_To_REFRESH  3");
					}
				}
				// These blocks run in sequence on the same event, so a state set by an earlier
				// block is seen by the later ones.
				if (headerState == PULL_To_REFRESH) {
					AppLog.debugTagged("ScrollRefreshGridView",
							" Action_Move--- PULL_To_REFRESH");
					setSelection(visibleCount - 1);
					if (((touchStartY - y) / 3) >= headerHeight) {
						headerState = RELEASE_To_REFRESH;
						arrowFlipped = true;
						updateHeader();
					} else if ((touchStartY - y) <= 0) {
						headerState = DONE;
						updateHeader();
					}
				}

				if (headerState == DONE) {
					AppLog.debugTagged("ScrollRefreshGridView",
							" Action_Move DONE");
					// Any upward movement from DONE, even one pixel, enters PULL.
					if ((touchStartY - y) > 0) {
						headerState = PULL_To_REFRESH;
						updateHeader();
					}

				}
				// With headerHeight 60, a 90 px drag gives -60 + 30 = -30, half the header
				// showing.
				if (headerState == PULL_To_REFRESH) {
					headerView.setPadding(0, -1 * headerHeight
							+ ((touchStartY - y) / 3), 0, 0);
				}
				if (headerState == RELEASE_To_REFRESH) {
					// With headerHeight 60, a 210 px drag gives 70 - 60 = 10 px of padding above
					// the header.
					headerView.setPadding(0, ((touchStartY - y) / 3)
							- headerHeight, 0, 0);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}


	/**
	 * Measures a detached view. Missing params default to MATCH_PARENT width and WRAP_CONTENT
	 * height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		int childWidthSpec;
		int childHeightSpec;
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// The parent spec is 0, which means UNSPECIFIED with size 0; an exact width in the params
		// still gives an EXACTLY spec.
		childWidthSpec = getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		// A positive height is measured exactly; WRAP_CONTENT or MATCH_PARENT become UNSPECIFIED,
		// so the header takes its content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

}
