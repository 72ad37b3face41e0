/*
 * Scatters up to maxCount keyword labels over the frame and animates each new set in while the old
 * one leaves. Words are queued with addKeyWord. startExitAnimation animates the current children
 * out, sets ready and calls buildKeyWordViews, which runs only while ready is set, the size is
 * known and words exist. That build gives every word a random column and a random row and splits
 * the labels into the halves above and below the vertical center. arrangeViews then pulls each
 * label toward the center before adding it. onGlobalLayout supplies the usable size from the
 * height stored on the first layout pass.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrevia.music.R;
import com.evrevia.music.util.MusicUtils;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class KeyWordFlowLayout extends FrameLayout implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private Context context;

	/**
	 * Cap on queued words enforced by addKeyWord; it also sets the initial capacity of the Vector.
	 */
	public static int maxCount = 11;

	/**
	 * Counts global layout passes; only the first records the height, and later ones try to
	 * rebuild.
	 */
	private int layoutPassCount = 0;

	private Vector keyWords;

	private int initialHeight;

	private int viewHeight;

	private int viewWidth;

	private View.OnClickListener onItemClickListener;

	/**
	 * Minimum gap in milliseconds between two starts in startExitAnimation; resetDuration sets it
	 * back to 500.
	 */
	private long animDuration;

	/**
	 * Time of the last successful build, read by the throttle in startExitAnimation.
	 */
	private long lastStartTime;

	private Random random;

	/**
	 * Set by startExitAnimation and cleared by buildKeyWordViews, so each exit call allows one
	 * build. Layout passes rebuild only while it is still set, as when a build found no words or
	 * no size.
	 */
	private boolean ready;

	/**
	 * Animation type codes for createAnimationSet: 1 or 3 for labels entering, 4 or 2 for labels
	 * leaving. startExitAnimation chooses them as a pair.
	 */
	private int inType;

	private int outType;

	/**
	 * The animations are static, so every instance shares them and each constructor replaces them.
	 */
	private static Interpolator interpolator;

	private static AlphaAnimation fadeInAnimation;

	private static AlphaAnimation fadeOutAnimation;

	private static ScaleAnimation shrinkAnimation;

	private static ScaleAnimation growAnimation;

	private static ScaleAnimation growFromZeroAnimation;

	private static ScaleAnimation shrinkToZeroAnimation;

	/**
	 * Builds a 500 ms animation of one of four kinds, relative to the center (xoffset, yoffset),
	 * from position = {left, top, width}. Type 1 fades in and shrinks from double size while
	 * sliding in from twice the label's offset from center; type 2 is the reverse and flies
	 * outward. Type 3 grows from nothing out of the center; type 4 shrinks to nothing into it. Any
	 * other type adds no animation.
	 */
	private static AnimationSet createAnimationSet(int[] position, int xoffset,
			int yoffset, int type) {
		AnimationSet anims = new AnimationSet(true);
		anims.setInterpolator(interpolator);
		if (type == 1) {
			anims.addAnimation(fadeInAnimation);
			anims.addAnimation(shrinkAnimation);
			// Shift binds looser than + and −, so this is 2 × (label center x − xoffset). For
			// example, left 100, width 40 and xoffset 200 give −160, so the label starts 160 px
			// left of its final spot.
			anims.addAnimation(new TranslateAnimation((position[0] + (position[2] >> 1))
					- xoffset << 1, 0.0f, (position[1] - yoffset) << 1, 0.0f));

		} else if (type == 2) {
			anims.addAnimation(fadeOutAnimation);
			anims.addAnimation(growAnimation);
			anims.addAnimation(new TranslateAnimation(0.0f, (position[0]
					+ (position[2] >> 1) - xoffset) << 1, 0.0f,
					(position[1] - yoffset) << 1));

		} else if (type == 4) {
			anims.addAnimation(fadeOutAnimation);
			anims.addAnimation(shrinkToZeroAnimation);

			// Moves the top-left corner onto the center point.
			anims.addAnimation(new TranslateAnimation(0.0f, -position[0]
					+ xoffset, 0.0f, -position[1] + yoffset));

		} else if (type == 3) {
			anims.addAnimation(fadeInAnimation);
			anims.addAnimation(growFromZeroAnimation);
			anims.addAnimation(new TranslateAnimation(-position[0] + xoffset,
					0.0f, -position[1] + yoffset, 0.0f));
		}

		// Set on the whole set so every child animation shares it.
		anims.setDuration(500L);
		return anims;
	}

	/**
	 * Exchange sort of the first length labels by ascending params[3], the distance from the
	 * vertical center, so the closest come first; later entries are left alone.
	 */
	private static void sortByTop(LinkedList top, int length) {
		for (int i = 0; i < length; ++i) {
			for (int j = i + 1; j < length; ++j) {
				if (((int[]) ((TextView) top.get(j)).getTag())[3] >= ((int[]) ((TextView) top
						.get(i)).getTag())[3]) {
					continue;
				}
				TextView tmp = (TextView) top.get(i);
				top.set(i, (TextView) top.get(j));
				top.set(j, tmp);
			}
		}
	}

	/**
	 * Adds one half's labels, nearest to the center first, each moved vertically toward the
	 * center. A label with no closer, horizontally overlapping label on its side is pulled toward
	 * the center line; one that has such a neighbor is pulled toward that neighbor. The pull
	 * applies only when the gap exceeds step, and each label then starts its entry animation.
	 */
	private void arrangeViews(LinkedList top, int xoffset, int yoffset,
			int step) {
		int size = top.size();
		sortByTop(top, size);

		for (int index = 0; size > index; ++index) {

			TextView textView1 = (TextView) top.get(index);
			int[] params1 = (int[]) textView1.getTag();
			int absdY = Math.abs(params1[1] - yoffset);
			int zone = params1[1] - yoffset;
			for (int j = index - 1; j >= 0; --j) {
				TextView textView2 = (TextView) top.get(j);
				int[] params2 = (int[]) textView2.getTag();
				int left1 = params2[0];
				int right1 = left1 + params2[2];
				// Skips labels on the other side of the center, and any label on the center row
				// itself, where the product is zero.
				if ((params2[1] - yoffset) * zone <= 0) {
					continue;
				}

				int l1 = params1[0];
				int rr1 = params1[0] + params1[2];
				// Closed-interval overlap test of the two horizontal spans; touching edges count
				// as overlapping.
				boolean cross1 = l1 >= left1 && l1 <= right1;
				boolean cross2 = rr1 >= left1 && rr1 <= right1;
				boolean cross3 = left1 >= l1 && left1 <= rr1;
				boolean cross4 = right1 >= l1 && right1 <= rr1;
				boolean overlap = cross1 || cross2 || cross3 || cross4;
				if (!overlap) {
					continue;
				}
				// The nearest overlapping view on the same side decides the gap
				int vdis = Math.abs(params1[1] - params2[1]);
				// A gap no wider than step becomes 0, so no shift follows.
				absdY = (vdis > step) ? vdis : 0;
				break;
			}

			// Moves by a random amount from margH/2 to margH−1, signed toward the center. Example:
			// top 40, yoffset 200, step 30, no overlap: absdY 160, margH 130, shift −65 to −129,
			// so top becomes 105 to 169.
			if (absdY > step) {
				int margH = absdY - step;
				int shift = Math.max(random.nextInt(margH), margH >> 1) * zone
						/ Math.abs(zone);
				params1[1] -= shift;
				// The distance changed, so the already placed prefix is sorted again with this
				// label included.
				params1[3] = Math.abs(params1[1] - yoffset);
				sortByTop(top, index + 1);
			}

			// Positions are absolute margins from the top-left corner.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.TOP);
			lp.leftMargin = params1[0];
			lp.topMargin = params1[1];

			addView(textView1, lp);
			textView1.startAnimation(createAnimationSet(params1, xoffset,
					yoffset, inType));
		}
	}

	/**
	 * Returns true only when a new set was built and added.
	 */
	private boolean buildKeyWordViews() {
		if (this.viewWidth > 0 && this.viewHeight > 0 && this.keyWords != null
				&& this.keyWords.size() > 0 && ready) {
			// Cleared at once so the layout passes caused by the added labels do not build again.
			ready = false;
			lastStartTime = System.currentTimeMillis();

			int xoffset = viewWidth >> 1;
			int yoffset = viewHeight >> 1;
			int size = keyWords.size();
			// One column per word across the width and one row per word down the height, each row
			// top offset by a quarter row. For example, width 700, height 350 and 7 words give
			// columns 0, 100 … 600 and rows 12, 62 … 312.
			int step = viewWidth / size;
			int hStep = viewHeight / size;
			LinkedList xlist = new LinkedList();
			LinkedList ylist = new LinkedList();
			for (int x = 0; x < size; ++x) {
				xlist.add(x * step);
				ylist.add(x * hStep + (hStep >> 2));
			}
			LinkedList topViews = new LinkedList();
			LinkedList bottomViews = new LinkedList();
			for (int k = 0; k < size; ++k) {
				String key = (String) keyWords.get(k);

				// Odd positions get the light grey, even ones the deep grey.
				int textColor = (k & 1) != 0 ? getResources().getColor(
						R.color.key_word_light_grey) : getResources().getColor(
						R.color.key_word_deep_grey);
				// left, top, width, distance from the vertical center
				int[] params = new int[4];
				// Slots are removed as they are taken, so no two words share a column or a row.
				params[0] = (Integer) xlist
						.remove(random.nextInt(xlist.size()));
				params[1] = (Integer) ylist
						.remove(random.nextInt(ylist.size()));
				ScrollForeverTextView dcTextView = new ScrollForeverTextView(getContext());
				dcTextView.setOnClickListener(onItemClickListener);
				dcTextView.setText(key);
				dcTextView.setTextColor(textColor);
				dcTextView.setSingleLine(true);
				dcTextView.setFocusable(true);
				dcTextView.setFocusableInTouchMode(true);
				dcTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				dcTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				dcTextView.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.text_view_widgth));
				dcTextView.setTextSize(17);

				// Width of the whole text at the paint's size, without the max-width cap.
				params[2] = (int) Math.ceil(dcTextView.getPaint().measureText(
						key));
				// Labels that would end within half a column of the right edge are moved left. For
				// example, width 700, step 100, text 180 in column 600: 780 > 650, so left becomes
				// 420 to 469.
				if (params[0] + params[2] > viewWidth
						- (step >> 1)) {
					params[0] = viewWidth - params[2] - step
							+ random.nextInt(step >> 1);
				} else if (params[0] == 0) {
					// A label in the first column moves right to between step/3 and step−1 so it
					// clears the edge.
					params[0] = Math.max(random.nextInt(step), step / 3);
				}
				params[3] = Math.abs(params[1] - yoffset);
				dcTextView.setTag(params);
				// A label exactly on the center row counts as the top half.
				if (params[1] > yoffset) {
					bottomViews.add(dcTextView);
				} else {
					topViews.add(dcTextView);
				}
			}
			arrangeViews(topViews, xoffset, yoffset, hStep);
			arrangeViews(bottomViews, xoffset, yoffset, hStep);
			return true;
		}
		return false;
	}

	public final void resetDuration() {
		animDuration = 500L;
	}

	public KeyWordFlowLayout(Context context) {
		this(context, null);
	}

	public KeyWordFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyWordFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		lastStartTime = 0L;
		animDuration = 500;
		random = new Random();
		keyWords = new Vector(maxCount);
		// Layout passes drive onGlobalLayout, which feeds sizes to buildKeyWordViews; the listener
		// stays registered.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		interpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);
		fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
		fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
		shrinkAnimation = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F);
		growAnimation = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F);
		growFromZeroAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
		shrinkToZeroAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
	}

	public final boolean startExitAnimation(int from) {
		// Ignores calls made within animDuration of the last build.
		if (System.currentTimeMillis() - lastStartTime > animDuration) {
			ready = true;
			// With 1, new labels fly in from outside while old ones collapse into the center. With
			// 2, new ones grow from the center while old ones fly outward. Other values keep the
			// previous types.
			if (from == 1) {
				inType = 1;
				outType = 4;
			} else if (from == 2) {
				inType = 3;
				outType = 2;
			}
			// Walks children from last to first so removing one does not shift those still to be
			// visited; every child is cast to TextView.
			for (int index = getChildCount() - 1; index >= 0; --index) {
				TextView textView = (TextView) getChildAt(index);
				if (textView.getVisibility() == View.GONE) {
					removeView(textView);
				} else {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textView
							.getLayoutParams();
					// The current margins and laid-out width describe where the label sits now.
					int[] lt = new int[] { lp.leftMargin, lp.topMargin,
							textView.getWidth() };

					AnimationSet anims = createAnimationSet(lt,
							viewWidth >> 1, viewHeight >> 1, outType);

					textView.startAnimation(anims);
					anims.setAnimationListener(new KeywordHideAnimationListener(this, textView));

				}
			}
			// New labels are added while the old ones are still animating out.
			return buildKeyWordViews();
		}
		return false;

	}

	public final boolean addKeyWord(String keyWord) {
		// Duplicates are accepted; returns false once maxCount words are queued.
		if (keyWords.size() < maxCount) {
			return keyWords.add(keyWord);
		}
		return false;
	}

	public final void clearKeyWords() {
		if (keyWords != null) {
			keyWords.clear();
		}
	}

	public final void setOnItemClickListener(
			View.OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Exceptions from the default handling are printed, and the event is reported as not
		// intercepted.
		boolean intercepted = false;
		try {
			intercepted = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean _touched = false;
		try {
			_touched = super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _touched;
	}

	@Override
	public void onGlobalLayout() {
		++layoutPassCount;
		int width = getWidth();
		// The first pass stores the height in a preference. Later passes read it back, so they use
		// the first height rather than the current one.
		if (layoutPassCount == 1) {
			initialHeight = getHeight();
			MusicUtils.putPreference(context, "key_random_height",
					initialHeight);
		} else {
			// 70 px is taken off both sizes before placing labels.
			viewWidth = width - 70;
			viewHeight = MusicUtils.getPreference(context,
					"key_random_height", 0) - 70;
			// Does nothing unless ready is still set.
			buildKeyWordViews();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);

	}

}
