/*
 * Runs the four meter animations according to a play state: 0 not playing, 1 paused, 2 playing.
 * setVisibility picks the state from MusicUtils.isPlaying(), or 0 when the view is gone.
 * setPlayState stores the state, starts or stops the frames, and registers or drops a receiver
 * that recomputes the state on each play-state broadcast. Registration needs the view to be
 * attached, so onAttachedToWindow registers and restores the stored state, and
 * onDetachedFromWindow unregisters.
 */
package com.evrevia.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrevia.music.R;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

/**
 * View that shows four animated meter images reflecting the current play
 * state.
 */
public class MusicPlayingIndicator extends LinearLayout {

    private Context context;
    private ImageView meterView1;
    private ImageView meterView2;
    private ImageView meterView3;
    private ImageView meterView4;
    private AnimationDrawable meterAnim1;
    private AnimationDrawable meterAnim2;
    private AnimationDrawable meterAnim3;
    private AnimationDrawable meterAnim4;
    /**
     * True between attach and detach; registerReceiver does nothing while it is false.
     */
    private boolean attached;

    private int playState = 0;
    /**
     * Prevents registering twice and unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered = false;

    private BroadcastReceiver playStateReceiver = new PlayStateReceiver();

    /**
     * This ctor gets called by Android when inflating this view from XML.
     */
    public MusicPlayingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        meterView1 = new ImageView(context);
        addView(meterView1);
        meterView2 = new ImageView(context);
        addView(meterView2);
        meterView3 = new ImageView(context);
        addView(meterView3);
        meterView4 = new ImageView(context);
        addView(meterView4);

        // The drawables are placed in the image views only when playing starts; until then the
        // views are empty.
        meterAnim1 = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.nowplaying_meter_1);
        meterAnim2 = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.nowplaying_meter_2);
        meterAnim3 = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.nowplaying_meter_3);
        meterAnim4 = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.nowplaying_meter_4);
    }

    private void registerReceiver() {
        // Does nothing before attach; onAttachedToWindow registers later if the state is not 0.
        if (attached && !receiverRegistered) {
            IntentFilter playStateChangedFilter = new IntentFilter();
            playStateChangedFilter.addAction("com.evrevia.music.playstatechanged");
            context.registerReceiver(playStateReceiver, playStateChangedFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Stores the state before acting, so a later attach can restore it. Only state 0 drops the
     * receiver.
     */
    final void setPlayState(int state) {
        playState = state;
        switch (state) {
            case 0 :
                // Not playing.
                unregisterReceiver();
                stopAnimations();
                break;
            case 1 :
                // Paused.
                registerReceiver();
                stopAnimations();
                break;
            case 2 :
                // Playing.
                registerReceiver();
                startAnimations();
                break;
            // Unknown values are logged and change no animation or receiver.
            default :
                AppLog.errorTagged("PlayingIndicator",
                        "setPlayState: unexpected state " + state);
        }
    }

    private void startAnimations() {
        meterView1.setImageDrawable(meterAnim1);
        meterView2.setImageDrawable(meterAnim2);
        meterView3.setImageDrawable(meterAnim3);
        meterView4.setImageDrawable(meterAnim4);
        // Re-start animation from beginning if it's already running.
        meterAnim1.stop();
        meterAnim2.stop();
        meterAnim3.stop();
        meterAnim4.stop();
        meterAnim1.start();
        meterAnim2.start();
        meterAnim3.start();
        meterAnim4.start();
    }

    private void stopAnimations() {
        // Stopping leaves the drawables in the views, so the current frame stays shown while
        // paused.
        meterAnim1.stop();
        meterAnim2.stop();
        meterAnim3.stop();
        meterAnim4.stop();
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(playStateReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Registers the state change receiver and restores the animation state.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // State 0 leaves the receiver unregistered.
        if (playState != 0) {
            registerReceiver();
            if (playState == 1) {
                // Paused.
                stopAnimations();
            } else if (playState == 2) {
                // Playing.
                startAnimations();
            }
        }
    }

    /**
     * Unregister the state change listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Unregistered here so the context's registration does not outlive the view.
        unregisterReceiver();
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    	// INVISIBLE leaves the state and the receiver as they are.
    	switch (visibility) {
		case VISIBLE:
			if (MusicUtils.isPlaying()) {
				setPlayState(2);
			} else {
				setPlayState(1);
			}
			break;
		case GONE:
			setPlayState(0);
			break;
		}
    }

    private class PlayStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.evrevia.music.playstatechanged".equals(action)) {
                // Never yields 0, so a broadcast never unregisters the receiver.
                setPlayState(MusicUtils.isPlaying() ? 2 : 1);
            }
        }
    }

}
