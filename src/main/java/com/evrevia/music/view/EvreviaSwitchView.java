/*
 * A CompoundButton that draws its own sliding switch against the right edge of the view. onMeasure
 * sizes the track from drawables and dimension resources and builds the on and off text layouts.
 * onLayout places the switch rectangle by vertical gravity and snaps thumbPosition to the checked
 * state, and onDraw paints the track and then the thumb, clipped to the track's inner area.
 * onTouchEvent runs an idle, down, dragging state machine that moves thumbPosition; on release it
 * picks the new state from the fling velocity or from the midpoint.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import com.evrevia.music.R;
import com.evrevia.music.util.AppLog;

public class EvreviaSwitchView extends CompoundButton {

	private static final int[] CHECKED_STATE_SET = new int[0];

	private Drawable thumbDrawable;
	private Drawable trackDrawable;
	private int thumbTextPadding;
	private int switchMinWidth;
	private int switchPadding;

	// Store the on and off text for user customization.
	private CharSequence textOn;
	private CharSequence textOff;

	// These are set by the measurement.
	private Layout onLayout;
	private Layout offLayout;

	private int thumbWidth;

	// The width and height of the switch, including the track and thumb.
	private int switchWidth;
	private int switchHeight;

	private int switchLeft;
	private int switchTop;
	private int switchRight;
	private int switchBottom;

	/**
	 * Thumb offset in pixels from the inner left edge of the track: 0 is off,
	 * getThumbScrollRange() is on, and values in between occur only while dragging.
	 */
	private float thumbPosition;

	private TextPaint textPaint;
	private ColorStateList textColors;

	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Obtained once for the view's lifetime and reused for every gesture; it is cleared when a
	 * release ends without a drag.
	 */
	private VelocityTracker velocityTracker = VelocityTracker.obtain();
	private int minFlingVelocity;

	/**
	 * dragState goes from IDLE to DOWN when a press hits the thumb, from DOWN to DRAGGING once the
	 * finger passes the touch slop, and back to IDLE on release or cancel.
	 */
	private static final int TOUCH_MODE_IDLE = 0;
	private static final int TOUCH_MODE_DOWN = 1;
	private static final int TOUCH_MODE_DRAGGING = 2;

	private int dragState;

	/**
	 * Scratch rectangle filled by getPadding of either the track or the thumb just before each
	 * use, so its contents reflect whichever drawable was read last.
	 */
	private final Rect thumbPadding = new Rect();

	public EvreviaSwitchView(Context context) {
		this(context, null);
	}

	public EvreviaSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EvreviaSwitchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Set up the text paint class
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		final Resources res = getResources();
		textPaint.density = res.getDisplayMetrics().density;

		thumbDrawable = res.getDrawable(R.drawable.switch_thumb);
		trackDrawable = res.getDrawable(R.drawable.switch_bg);

		textOn = res.getText(R.string.switch_on);
		textOff = res.getText(R.string.switch_off);
		thumbTextPadding = res
				.getDimensionPixelSize(R.dimen.switchthumbTextPadding);
		switchMinWidth = res.getDimensionPixelSize(R.dimen.switchMinWidth);
		switchPadding = res.getDimensionPixelSize(R.dimen.switchPadding);
		final ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();

		refreshDrawableState();
		// Runs the setChecked override to set thumbPosition for the current state; onLayout sets
		// it again once the switch width is known.
		setChecked(isChecked());
	}

	private Layout makeOffLayout() {
		String offText = textOff.toString();
		return new StaticLayout(offText, textPaint,
				(int) Math.ceil(Layout.getDesiredWidth(offText, textPaint)),
				Layout.Alignment.ALIGN_NORMAL, 1.f, 0, true);
	}

	/**
	 * 返回目前的开关指示器位置是否是超过开关总位置的中点
	 */
	private boolean isThumbPastMidpoint() {
		// Integer division: with a scroll range of 41 the midpoint is 20, so a position of 20.0
		// already counts as past it.
		return thumbPosition >= getThumbScrollRange() / 2;
	}

	private int getThumbScrollRange() {
		if (trackDrawable == null) {
			return 0;
		}
		trackDrawable.getPadding(thumbPadding);

		// Example: a switch width of 100, a thumb of 40 and track padding of 5 on each side give a
		// range of 50 pixels.
		return switchWidth - thumbWidth - thumbPadding.left - thumbPadding.right;
	}

	public final void setTextOn(CharSequence textOn) {
		this.textOn = textOn;
		requestLayout();
	}

	public final void setTextOff(CharSequence textOff) {
		this.textOff = textOff;
		requestLayout();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// Passing the view's state to both drawables lets state-list images follow pressed,
		// enabled and checked changes; invalidate redraws them.
		int[] myDrawableState = getDrawableState();

		if (thumbDrawable != null) {
			thumbDrawable.setState(myDrawableState);
		}
		if (trackDrawable != null) {
			trackDrawable.setState(myDrawableState);
		}

		invalidate();
	}

	@Override
	public int getCompoundPaddingRight() {
		// Reserves room right of the text for the switch, plus a gap only when there is text: base
		// 10, switch 100 and gap 8 give 118, or 110 with no text.
		int padding = super.getCompoundPaddingRight() + switchWidth;
		if (!TextUtils.isEmpty(getText())) {
			padding += switchPadding;
		}
		return padding;
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		thumbDrawable.jumpToCurrentState();
		trackDrawable.jumpToCurrentState();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so the checked states can be merged into the returned array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int switchLeft = this.switchLeft;
		int switchTop = this.switchTop;
		int switchRight = this.switchRight;
		int switchBottom = this.switchBottom;

		trackDrawable.setBounds(switchLeft, switchTop, switchRight,
				switchBottom);
		trackDrawable.draw(canvas);

		canvas.save();

		trackDrawable.getPadding(thumbPadding);

		// The track's padding defines the inner area; clipping to it horizontally keeps the thumb
		// inside the track while allowing the full height.
		final int switchInnerLeft = switchLeft + thumbPadding.left;
		final int switchInnerTop = switchTop + thumbPadding.top;
		final int switchInnerRight = switchRight - thumbPadding.right;
		final int switchInnerBottom = switchBottom - thumbPadding.bottom;
		canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight,
				switchBottom);

		thumbDrawable.getPadding(thumbPadding);
		// Rounds to the nearest pixel, e.g. 12.6 becomes 13.
		final int thumbPos = (int) (thumbPosition + 0.5f);
		final int thumbLeft = switchInnerLeft - thumbPadding.left + thumbPos;
		final int thumbRight = switchInnerLeft + thumbPos + thumbWidth
				+ thumbPadding.right;

		// Scales the thumb's width to the switch height while keeping the drawable's aspect ratio:
		// a height of 30 with a 40x20 drawable gives 60.
		int thumbWith = (switchBottom - switchTop)
				* thumbDrawable.getIntrinsicWidth()
				/ thumbDrawable.getIntrinsicHeight();
		thumbDrawable.setBounds(thumbLeft, switchTop, thumbLeft + thumbWith,
				switchBottom);
		thumbDrawable.draw(canvas);

		if (textColors != null) {
			textPaint.setColor(textColors
					.getColorForState(getDrawableState(),
							textColors.getDefaultColor()));
		}
		textPaint.drawableState = getDrawableState();

		final Layout switchText = isThumbPastMidpoint() ? onLayout : offLayout;
		final int textLeft = (thumbLeft + thumbRight) / 2 - switchText.getWidth()
				/ 2;
		final int textTop = (switchInnerTop + switchInnerBottom) / 2
				- switchText.getHeight() / 2;
		canvas.translate(textLeft, textTop);
		canvas.restore();
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(EvreviaSwitchView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(EvreviaSwitchView.class.getName());
		CharSequence switchText = isChecked() ? textOn : textOff;
		if (!TextUtils.isEmpty(switchText)) {
			CharSequence oldText = info.getText();
			if (TextUtils.isEmpty(oldText)) {
				info.setText(switchText);
			} else {
				StringBuilder newText = new StringBuilder();
				newText.append(oldText).append(' ').append(switchText);
				info.setText(newText);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The scroll range depends on the switchWidth set in onMeasure, so the thumb is snapped to
		// the checked end here.
		thumbPosition = isChecked() ? getThumbScrollRange() : 0;

		final int width = getWidth();
		final int height = getHeight();
		final int padding = getPaddingRight();
		// The switch sits against the right padding: width 300, right padding 10 and switch width
		// 100 give left 190 and right 290.
		final int switchRight = width - padding;
		final int switchLeft = switchRight - switchWidth;

		int switchTop = 0;
		int switchBottom = 0;
		// Any other vertical gravity falls into the TOP case. For CENTER_VERTICAL with padding 4
		// and 4, height 60 and switch height 30, top is (4+60-4)/2-15 = 15 and bottom is 45.
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		default:
		case Gravity.TOP:
			switchTop = getPaddingTop();
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.CENTER_VERTICAL:
			switchTop = (getPaddingTop() + height - getPaddingBottom()) / 2
					- switchHeight / 2;
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.BOTTOM:
			switchBottom = height - getPaddingBottom();
			switchTop = switchBottom - switchHeight;
			break;
		}

		this.switchLeft = switchLeft;
		this.switchTop = switchTop;
		this.switchBottom = switchBottom;
		this.switchRight = switchRight;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int switchWidth;
		int switchHeight;

		// The text layouts are built once, on the first measure, and reused after that.
		if (onLayout == null) {
			CharSequence textOn = this.textOn;
			onLayout = new StaticLayout(textOn, textPaint,
					(int) Math.ceil(Layout.getDesiredWidth(textOn, textPaint)),
					Layout.Alignment.ALIGN_NORMAL, 1.f, 0, true);
		}

		if (offLayout == null) {
			offLayout = makeOffLayout();
		}

		trackDrawable.getPadding(thumbPadding);
		final int maxTextWidth = 0;
		// With thumbTextPadding 6 and track padding 3 on each side the inner width is 30;
		// switchMinWidth is used when it is larger.
		final int switchInnerWidth = thumbTextPadding * 4
				+ thumbPadding.left + thumbPadding.right + maxTextWidth;
		switchWidth = Math.max(switchMinWidth, switchInnerWidth);
		final int trackHeight = trackDrawable.getIntrinsicHeight();
		thumbWidth = thumbDrawable.getIntrinsicWidth();
		switchHeight = trackHeight;

		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			widthSize = Math.min(widthSize, switchWidth);
			break;
		}

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			heightSize = Math.min(heightSize, switchHeight);
			break;
		}

		// These fields must be set before super.onMeasure, which calls getCompoundPaddingRight and
		// so reads switchWidth.
		this.switchWidth = switchWidth;
		this.switchHeight = switchHeight;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Keeps the view at least as tall as the track even when the text measures shorter.
		if (getMeasuredHeight() < switchHeight) {
			setMeasuredDimension(getMeasuredWidthAndState(), switchHeight);
		}
	}

	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
		final CharSequence text = isChecked() ? onLayout.getText()
				: offLayout.getText();
		if (!TextUtils.isEmpty(text)) {
			event.getText().add(text);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event, including the final up, is added before dispatch so that the release
		// velocity is current.
		velocityTracker.addMovement(event);
		final int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final float x = event.getX();
			final float y = event.getY();
			if (isEnabled()) {
				thumbDrawable.getPadding(thumbPadding);
				// The hit box covers the thumb at its current position, widened by touchSlop so
				// that a press slightly outside still counts.
				final int switchTop = this.switchTop - touchSlop;
				final int switchLeft = this.switchLeft
						+ (int) (thumbPosition + 0.5f) - touchSlop;
				final int switchRight = switchLeft + thumbWidth
						+ thumbPadding.left + thumbPadding.right + touchSlop;
				final int switchBottom = this.switchBottom + touchSlop;
				boolean hitThumb = x > switchLeft && x < switchRight
						&& y > switchTop && y < switchBottom;
				AppLog.error("hitThumb = " + hitThumb);
				// A press that misses the thumb leaves dragState unchanged and falls through to
				// CompoundButton, so a tap can still toggle through its click handling.
				if (hitThumb) {
					dragState = TOUCH_MODE_DOWN;
					downX = x;
					downY = y;
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (dragState == TOUCH_MODE_DRAGGING) {
				dragState = TOUCH_MODE_IDLE;
				// 拖拽结束时，仅在抬起且可用时提交新的开关状态
				final boolean commitChange = event.getAction() == MotionEvent.ACTION_UP
						&& isEnabled();

				// 向父类发送取消事件，使其不再处理此次点击
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();

				if (commitChange) {
					boolean newState;
					// Velocity is in pixels per second. A fling faster than the system minimum
					// decides the state by its direction, e.g. 500 px/s to the right turns the
					// switch on; otherwise the thumb's side of the midpoint decides.
					velocityTracker.computeCurrentVelocity(1000);
					final float xvel = velocityTracker.getXVelocity();
					if (Math.abs(xvel) > minFlingVelocity) {
						newState = xvel > 0;
					} else {
						newState = isThumbPastMidpoint();
					}

					setChecked(newState);
				} else {
					// 取消拖拽，返回当前的check状态
					setChecked(isChecked());
				}

				return true;
			}
			// A release without a drag resets the state and falls through to super, which handles
			// it as a normal click.
			dragState = TOUCH_MODE_IDLE;
			velocityTracker.clear();
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			switch (dragState) {
			case TOUCH_MODE_DOWN: {
				float x = event.getX();
				float y = event.getY();

				// 移动超过touch定义的最小距离后进入拖拽状态
				if (Math.abs(x - downX) > touchSlop
						|| Math.abs(y - downY) > touchSlop) {
					dragState = TOUCH_MODE_DRAGGING;
					// Stops scrolling parents from taking over the drag. Resetting downX and downY
					// makes later moves relative to this point, so the thumb does not jump by the
					// slop distance.
					getParent().requestDisallowInterceptTouchEvent(true);
					downX = x;
					downY = y;
					return true;
				}
				break;
			}

			case TOUCH_MODE_DRAGGING: {
				final float x = event.getX();
				// Moves the thumb by the finger's delta, clamped to 0..range: position 10, delta
				// 15 and range 20 give 20. downX is updated only when the position changes, so a
				// pull past an end must be undone before the thumb moves back.
				final float newPos = Math.max(0,
						Math.min(x - downX + thumbPosition, getThumbScrollRange()));
				if (newPos != thumbPosition) {
					thumbPosition = newPos;
					downX = x;
					invalidate();
				}
				return true;
			}
			}
			break;
		}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);

		// Snaps the thumb to the matching end without animation.
		thumbPosition = checked ? getThumbScrollRange() : 0;

		invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Declaring both drawables lets their invalidation and animation callbacks reach this
		// view.
		return super.verifyDrawable(who) || who == thumbDrawable
				|| who == trackDrawable;
	}

}
