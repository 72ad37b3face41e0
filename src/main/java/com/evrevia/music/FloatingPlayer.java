/*
 * Animates a small translucent icon in its own window, tossing it up and letting it fall to the
 * player bar. show adds the view and starts a daemon Timer whose FloatingPlayerTimerTask fires
 * every 10 ms. Each tick goes through FloatingPlayerHandler, so step moves the window on the
 * thread that built this object. When the icon reaches targetY it is removed and the listener is
 * told. stop ends the animation at any point and blocks later steps.
 */
package com.evrevia.music;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.view.Gravity;

import com.evrevia.music.util.AppLog;

import java.util.Timer;
import java.util.TimerTask;

/** 动态浮标显示类 */
public final class FloatingPlayer {
	FloatingPlayer(final Context context1) {
		context = context1;
		windowManager = (WindowManager) context.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams();
		icon = new ImageView(context);
		icon.setAlpha(0.7F);
		icon.setImageResource(R.drawable.to_miniplayer_icon);
		icon.setPadding(0, 0, 0, 0);
		running = true;
		handler = new FloatingPlayerHandler(this, (byte) 0);
		timer = new Timer();
// 初始参数
		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// startX is half the player bar height in pixels; for example, a 96 px bar gives x = 48.
		// targetY puts the landing point one bar height above the bottom, for example 1920 - 96 =
		// 1824.
		startX = context.getResources().getDimension(R.dimen.music_player_bar_height) / 2;
		targetX = startX;
		targetY = displayMetrics.heightPixels - context.getResources().getDimension(R.dimen.music_player_bar_height);
		AppLog.error("initPosition final(x,y) = " + targetX + "," + targetY + "curr(x) = " + startX);
	}
	/**
	 * Cancelling the timer and clearing queued handler messages stops further frames. running is
	 * set to true only in the constructor, so once cleared here step does nothing from then on.
	 */
	final void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		running = false;
		if (showing) {
			windowManager.removeView(icon);
			showing = false;
		}
	}
	final void show(final int currY) {
		// Calls made while the icon is already shown are ignored, so a running animation is never
		// restarted.
		if (!showing) {
			currentY = currY;
			// Top-left gravity, so x and y are measured from the screen's top-left corner.
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.x = (int) startX;
			layoutParams.y = (int) currentY;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			layoutParams.format = PixelFormat.TRANSLUCENT;
			layoutParams.windowAnimations = 0;
			//动画入场
			windowManager.addView(icon, layoutParams);
			showing = true;
			// Any earlier timer is cancelled before a new one is made, so only one timer drives
			// the frames.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer(true);
			animTask = new FloatingPlayerTimerTask(this);
			timer.schedule(animTask, 0L, 10L);	//定时任务
		}
	}
	final void setListener(final FloatingPlayerListener floatingplayerlistener) {
		listener = floatingplayerlistener;
	}
	/**逐帧显示图标*/
	final void step() {
		if (showing && running) {
			// Velocity starts at -10 and gains 0.4 each 10 ms frame, so the icon first rises.
			// Velocity reaches 0 after 25 frames, after moving up 0.4 × (1 + … + 24) = 120 px; the
			// icon then falls ever faster.
			velocity += acceleration;
			currentY += velocity;
			if (currentY < targetY) {
				AppLog.error("updatePosition = " + startX + "," + currentY);
				//定时更新浮标
				layoutParams.y = (int) currentY;
				windowManager.updateViewLayout(icon, layoutParams);	//更新浮标
			} else if (showing) {	//更新结束
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
					handler.removeMessages(1);
				}
				velocity = -10;
				windowManager.removeView(icon);		//关闭更新
				showing = false;
				if (listener != null) {
					listener.onFinished();
				}
			}
		}
	}

	private ImageView icon;
	/**运行标志*/
	private boolean running;
	/**动画更新点1*/	private double startX;
	/**动画更新点2*/	private double currentY;
	private Context context;
	private boolean showing;
	/**定时器，让动画动态显示*/	private TimerTask animTask;
	/**消息*/	Handler					  handler;
	/**定时器，让动画动态显示*/	private Timer timer;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;	//浮标属性 
	/**初始结束点y*/	private double targetY;
	/**初始结束点x*/	private double targetX;
	//加速参数
	/**加速度*/	private double acceleration = 0.4;
	/**速度*/	private double velocity     = -10;
	/**动画监听*/	private FloatingPlayerListener listener;
}
