/*
 * TextView that draws its own lines, each centered and shifted up by scrollOffset pixels, with one
 * line in white. startScrolling works out a time per line and posts LyricScrollTask on the
 * handler. scrollDown and setScrollOffset move the drawing offset and redraw. setHighlightLine
 * picks the white line, which is drawn four lines below the given index.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evrevia.music.R;

public class LyricScrollView extends TextView {

	Handler handler = new Handler();

	long lineDuration;

	int lineCount;

	Runnable scrollRunnable;

	/**
	 * Pixels the drawn text is moved up; changed only by scrollDown and setScrollOffset.
	 */
	private int scrollOffset;

	private int highlightLine;

	private float currentFontSize = 20;

	int progress;

	private float fontSize = 18;

	private Paint paint;
	
	public LyricScrollView(Context context) {
		super(context);
		scrollRunnable = new LyricScrollTask(this);
		scrollOffset = 0;
		progress = 0;
		initPaint();
	}

	public LyricScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollRunnable = new LyricScrollTask(this);
		scrollOffset = 0;
		progress = 0;
		initPaint();
	}

	public LyricScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scrollRunnable = new LyricScrollTask(this);
		scrollOffset = 0;
		progress = 0;
		initPaint();
	}

	/**
	 * The font sizes come from dimension resources; lines are drawn at fontSize.
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setTextSize(this.getTextSize());
		currentFontSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.lyric_curr_font);
		fontSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.lyric_font);
	}

	public final void scrollDown() {
		scrollOffset++;
		this.invalidate();
	}

	public final void setScrollOffset(int offset) {
		scrollOffset = offset;
		this.invalidate();
	}

	public final void startScrolling(int lineCount, long millis) {
		// Ignored for zero lines or a non-positive time. For example, 30 lines over 3000 ms give
		// 100 ms per line.
		if (lineCount != 0 && millis > 0) {
			lineDuration = millis / lineCount;
			this.lineCount = lineCount;
			// Clears any pending posts so only one chain of scroll tasks runs.
			handler.removeCallbacksAndMessages(null);
			handler.post(scrollRunnable);
		}
	}

	public final void setHighlightLine(int line) {
		highlightLine = line;

	}

	/**
	 * Needs a layout, so it works only after the view has been laid out. Returns null past the
	 * last line, which ends the loop in onDraw; the text includes any line break.
	 */
	public final String getLineText(int line) {
		String text = this.getText().toString();
		Layout layout = this.getLayout();
		if (line >= layout.getLineCount()) {
			return null;
		} else {
			int start = layout.getLineStart(line);
			int end = layout.getLineEnd(line);
			return start < end ? text.substring(start, end) : "";
		}
	}

	/**
	 * Render the text
	 * 
	 * @param canvas
	 *            the canvas to render on
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// super.onDraw is not called, so this replaces TextView's own text drawing.
		canvas.translate(0, -scrollOffset);
		for (int i = 0; i <= this.getLineCount(); i++) {
			String line = this.getLineText(i);
			if (line != null) {
				float lineWidth = paint.measureText(line);
				// Centered, plus 4 px. For example, width 480 and a 200 px line give x 144.
				int px = 4 + (int) ((this.getMeasuredWidth() - lineWidth) / 2);
				// There is an offset of four between the highlight index and the drawn line.
				if (i == highlightLine + 4) {
					paint.setColor(0xffffffff);
					paint.setTextSize(fontSize);
				} else {
					paint.setColor(0xff999999);
					paint.setTextSize(fontSize);
				}
				// Baseline of the line, taken from the TextView layout.
				float py = this.getLineBounds(i, null);
				canvas.drawText(line, px, py, paint);
			} else {
				break;
			}
		}
	}

   
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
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
}
