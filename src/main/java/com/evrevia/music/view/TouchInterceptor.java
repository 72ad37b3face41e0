/*
 * ListView with drag-to-reorder and fling-to-remove. When a drop listener is set, a press in the
 * right fifth of the list is intercepted. startDragging copies the row into a floating window and
 * hides the row. onTouchEvent then moves that window and tracks the target position, and on up or
 * cancel it removes the window, shows the row and reports the move. FlingDismissListener shares
 * the drag state through the package-private fields and can end the drag itself.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 可拖拽排序的列表: a row taken by its right end follows the finger and is dropped where the
 * finger is lifted (the drop listener hears from and to); flung to the right it is removed (the
 * remove listener hears its position).
 */
public class TouchInterceptor extends ListView {
	/** The picture of the row being dragged, in a window of its own */
	View dragView;
	final Rect tempRect = new Rect();
	LineSelectionListener removeListener;
	/**
	 * Adapter position where the drag began; dragPosition is where the row would land now.
	 */
	int dragSrcPosition;
	private ScrollPositionListener dropListener;
	private int dragPosition;
	private int touchOffsetY;
	private View hiddenRow;
	private final GestureDetector flingDetector;
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams dragParams = new WindowManager.LayoutParams();

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingDetector = new GestureDetector(context, new FlingDismissListener(this));
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public final void setDropListener(ScrollPositionListener listener) {
		dropListener = listener;
	}

	public final void setRemoveListener(LineSelectionListener listener) {
		removeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// getWidth() * 4 / 5 multiplies first, so on a 500 px wide list only touches with x above
		// 400 start a drag.
		if (dropListener != null && event.getAction() == MotionEvent.ACTION_DOWN && event.getX() > getWidth() * 4 / 5) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION) {
				startDragging(position, event);
				// The down event goes to the detector too, because a fling is judged from the down
				// onwards.
				flingDetector.onTouchEvent(event);
				// Returning true sends the rest of this gesture to onTouchEvent instead of to the
				// rows.
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	private void startDragging(int position, MotionEvent event) {
		// position is an adapter index; subtracting the first visible position gives the child
		// index, so position 12 with 10 first visible is child 2.
		View row = getChildAt(position - getFirstVisiblePosition());
		ImageView image = new ImageView(getContext());
		row.setDrawingCacheEnabled(true);
		Bitmap picture = row.getDrawingCache();
		// If no drawing cache could be made, the floating image stays empty but the drag still
		// goes on.
		if (picture != null) {
			image.setImageBitmap(Bitmap.createBitmap(picture));
		}
		row.setDrawingCacheEnabled(false);
		// Keeps the finger at the same spot on the picture: a press 30 px below the row top gives
		// an offset of 30, so the window top sits 30 px above the raw finger y.
		touchOffsetY = (int) event.getY() - row.getTop();
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragParams.x = 0;
		dragParams.y = (int) event.getRawY() - touchOffsetY;
		dragParams.width = row.getWidth();
		dragParams.height = row.getHeight();
		// Not focusable and not touchable, so touches keep going to the list beneath the floating
		// picture.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragParams.format = PixelFormat.TRANSLUCENT;
		windowManager.addView(image, dragParams);
		dragView = image;
		dragSrcPosition = position;
		dragPosition = position;
		hiddenRow = row;
		// INVISIBLE rather than GONE, so the row still takes up its space while dragged.
		row.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragView == null) {
			return super.onTouchEvent(event);
		}
		// The detector sees every event first; a fling can end the drag here, which the next check
		// catches.
		flingDetector.onTouchEvent(event);
		if (dragView == null) {
			// flung away
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragParams.y = (int) event.getRawY() - touchOffsetY;
			windowManager.updateViewLayout(dragView, dragParams);
			// x is 0 because only the height matters. A point between rows or off the list keeps
			// the last valid position.
			int position = pointToPosition(0, (int) event.getY());
			if (position != INVALID_POSITION) {
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDragging();
			// The window is removed and the row shown again before the listener hears of the move.
			restoreItemViews();
			// A cancel, or a drop on the row's own position, reports nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && dragPosition != dragSrcPosition) {
				dropListener.onScrollPosition(dragSrcPosition, dragPosition);
			}
			break;
		}
		return true;
	}

	final void stopDragging() {
		// A second call does nothing, since dragView is cleared here.
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
	}

	/** Shows again the row that was picked up. */
	final void restoreItemViews() {
		if (hiddenRow != null) {
			hiddenRow.setVisibility(View.VISIBLE);
			hiddenRow = null;
		}
	}
}
