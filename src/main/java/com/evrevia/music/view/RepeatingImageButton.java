/*
 * Image button that starts repeating on a long press and stops on release. performLongClick stamps
 * pressTime, resets repeatCount and posts repeatRunnable. A touch ACTION_UP, or a key-up of
 * DPAD_CENTER or ENTER, removes the runnable and, if a long press was active, sends one release
 * notification. notifyRepeat counts non-release calls only while repeatListener is set.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * A button that keeps repeating while it is held after a long press.
 */
public class RepeatingImageButton extends ImageButton {
    /**
     * 长按时的重复间隔。1/2秒
     */
    long repeatInterval = 500L;

    private LyricEventMarker repeatListener;
    /**
     * Reset to 0 at each long press.
     */
    private int repeatCount;
    /**
     * Zero means no long press is active; release notification depends on it.
     */
    private long pressTime;

    private Runnable repeatRunnable = new RepeatRunnable(this);

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
        initView();
    }

    public RepeatingImageButton(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setLongClickable(true);
    }

    static void fireRepeat(RepeatingImageButton button) {
        // Forwards to notifyRepeat as a repeat, not a release.
        button.notifyRepeat(false);
    }

    final void notifyRepeat(boolean release) {
        SystemClock.elapsedRealtime();
        if (repeatListener != null) {
            if (!release) {
                repeatCount++;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Center and Enter key-downs go to the superclass but are always reported as handled.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                super.onKeyDown(keyCode, event);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                removeCallbacks(repeatRunnable);
                // A short press never sets pressTime, so it ends without a release notification.
                if (pressTime != 0) {
                    notifyRepeat(true);
                    pressTime = 0;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // stop repeating on release
        if (event.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(repeatRunnable);
            if (pressTime != 0) {
                notifyRepeat(true);
                pressTime = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        // Returning true reports the long click as handled; post runs repeatRunnable on the UI
        // thread.
        pressTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);
        return true;
    }
}
