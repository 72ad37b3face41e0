/*
 * Draws a vertical strip of "#" and A–Z and turns touches on it into letter picks.
 * dispatchTouchEvent maps the touch height to a letter, shows it in a centered popup and offers it
 * to letterListener; the highlight moves only when the listener accepts the letter. When the touch
 * ends or is cancelled, the listener gets null and the popup is hidden 300 ms later by
 * LetterDismissTask. onDraw paints a dark overlay while touching, then the letters with
 * selectedIndex highlighted. selectLetter can also set the highlight from outside without calling
 * the listener.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrevia.music.R;

public class LetterListView extends View {
    StringPredicate letterListener;
    String[] letters =
            { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
                    "R", "S", "T", "U", "V", "W", "X", "Y", "Z", };

    /**
     * Index into letters of the highlighted letter, or −1 when none is highlighted.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private Paint overlayPaint = new Paint();
    private RectF overlayRect = new RectF();
    PopupWindow popupWindow = null;
    private TextView letterText = null;
    /**
     * True between a down event and the matching up or cancel; controls the overlay.
     */
    private boolean touching = false;

    public LetterListView(Context context) {
        super(context);
        initView(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        final StringPredicate listener = letterListener;
        // Maps the height fraction to a letter. For example, height 540 and y 100 give 100/540 ×
        // 27 = 5, so "E". Drags well past the ends give indexes outside 0–26, which are skipped
        // below.
        final int index = (int) (y / getHeight() * letters.length);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touching = true;
            // Nothing happens without a listener, or when the touch stays on the current letter.
            if (oldSelected != index && listener != null) {
                if (index >= 0 && index < letters.length) {
                    showLetter(letters[index]);
                    // The popup shows even if the listener rejects the letter.
                    if (listener.accept(letters[index])) {
                        selectedIndex = index;
                    }
                }
            }
            postInvalidate();
            break;

        case MotionEvent.ACTION_MOVE:
            touching = true;
            if (oldSelected != index && listener != null) {
                if (index >= 0 && index < letters.length) {
                    showLetter(letters[index]);
                    if (listener.accept(letters[index])) {
                        selectedIndex = index;
                        postInvalidate();
                    }
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            touching = false;
            hidePopupDelayed();
            if (listener != null) {
                // null tells the listener the touch has ended.
                listener.accept(null);
            }
            postInvalidate();
            break;

        case MotionEvent.ACTION_CANCEL:
            // Acts only if a touch was in progress.
            if (touching) {
                hidePopupDelayed();
                touching = false;
                if (listener != null) {
                    listener.accept(null);
                }
                postInvalidate();
            }
            break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed here so the popup does not stay on screen after the view is gone.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    private void hidePopupDelayed() {
        // The popup stays up for 300 ms after release before LetterDismissTask runs.
        getHandler().postDelayed(new LetterDismissTask(this), 300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int width = getWidth();
        if (touching) {
            if (overlayPaint == null) {
                overlayPaint = new Paint();
            }
            overlayPaint.setColor(Color.parseColor("#000000"));
            // An alpha of 153 out of 255 gives a translucent dark overlay.
            overlayPaint.setAlpha(153);
            if (overlayRect == null) {
                overlayRect = new RectF();
            }
            overlayRect.set(0, 0, getWidth(), height);
            canvas.drawRect(overlayRect, overlayPaint);
        }

        final int length = letters.length;
        // Equal slices per letter. For example, height 540 gives 20 px slices, 16 px text and the
        // baseline of letter i at 20i + 18.
        final float sectionHeight = (height / (float) length);

        for (int i = 0; i < length; i++) {
            paint.setColor(0xff3c3c3c);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(4.0f * sectionHeight / 5.0f);

            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = sectionHeight * i + sectionHeight;
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#FF669933"));
                paint.setFakeBoldText(true);
            }
            canvas.drawText(letters[i], xPos, yPos - sectionHeight / 10,
                    paint);
            // reset clears color and bold, which is why every setting is applied again for each
            // letter.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches; dispatchTouchEvent above already handles them without calling this.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Ends a touch interrupted by a focus change and tells the listener.
        if (touching) {
            touching = false;
            if (letterListener != null) {
                letterListener.accept(null);
            }
        }
    }

    private void initView(Context context) {
        final View popupView = LayoutInflater.from(context).inflate(R.layout.letterdialog, null);
        letterText = (TextView) popupView.findViewById(R.id.lettertext);
        popupWindow =
                new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not take key focus from the window.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
    }

    public final void setLetterListener(StringPredicate letterListener) {
        this.letterListener = letterListener;
    }

    private void showLetter(String letter) {
        if (popupWindow != null) {
            letterText.setText(letter);
            popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Matches the letter exactly or as the lower-case form of an entry. Null or unknown letters
     * leave the selection as it is, and the listener is not called.
     */
    public final void selectLetter(String letter) {
        if (letter != null) {
            // Skips the search when the letter is already the selected one.
            if (selectedIndex == -1
                    || (!letter.equals(letters[selectedIndex].toLowerCase()) && !letter
                            .equals(letters[selectedIndex]))) {
                final int count = letters.length;
                for (int i = 0; i < count; i++) {
                    if (letter.equals(letters[i].toLowerCase())
                            || letter.equals(letters[i])) {
                        selectedIndex = i;
                        postInvalidate();
                        break;
                    }
                }
            }
        }
    }
}
