/*
 * Applies the desktop lyric view's UI changes by message code. Codes 18 and 19 show a translucent
 * white background and the close button unless the desktop_lrc_locked preference is set. Code 20
 * clears the background and hides the button unless locked. Code 16 sets the title, and 21 and 22
 * put the no-lyric or loading text in line one and clear line two. Each handled code also calls
 * the service's initDesktopLyric, and null views are looked up again first.
 */
package com.evrevia.music.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrevia.music.MediaPlaybackService;
import com.evrevia.music.R;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;

final class LyricUpdateHandler extends Handler {
    
    final DesktopLyricView lyricView;
    
    LyricUpdateHandler(DesktopLyricView view) {
	super();
	this.lyricView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
  	 String abstractLyricOrStatus;
  		switch (msg.what) {
  		case 18: {
  		    // The window is set up again first, since that hides the close button.
  		    ((MediaPlaybackService) this.lyricView.serviceRef.get()).initDesktopLyric();
  		    // 0x50ffffff is white with alpha 0x50, about 31% opaque, marking the view as touched.
  		    this.lyricView.setBackgroundColor(0x50ffffff);
  			
  		    if (this.lyricView.closeButton == null) {
		        this.lyricView.closeButton = (ImageButton) this.lyricView
			    .findViewById(R.id.btn_close);
  		    }

  		    // Unlocked lyrics get the close button and locked ones keep it hidden; the preference
  		    // reads as false when unset.
  		    boolean isLocked = (MusicUtils.getPreference(this.lyricView.getContext(),
			    "desktop_lrc_locked", Boolean.valueOf(false))).booleanValue();
  		    AppLog2.infoWithTag("DesktopLyricView", "单击检测是否显示关闭歌词按钮: 歌词是否锁定=" + isLocked);
  		    if ((!isLocked)
			    && (this.lyricView.closeButton.getVisibility() != View.VISIBLE)) {
			this.lyricView.closeButton.setVisibility(View.VISIBLE);
		    }
				
		    return;
  		}
  		// Sent on each move event; it does the same as 18, so the view stays highlighted while
  		// dragged.
  		case 19: {
  		    ((MediaPlaybackService) this.lyricView.serviceRef.get()).initDesktopLyric();
  		    this.lyricView.setBackgroundColor(0x50ffffff);
  		    //如果為空，直接重新查找
  		    if (this.lyricView.closeButton == null) {
  		        this.lyricView.closeButton = (ImageButton) this.lyricView
  			    .findViewById(R.id.btn_close);
  		    }
  		    boolean isLocked = (MusicUtils.getPreference(this.lyricView.getContext(),
			    "desktop_lrc_locked", Boolean.valueOf(false))).booleanValue();
  		    AppLog2.infoWithTag("DesktopLyricView", "长按检测是否锁定显示歌词关闭按钮: 歌词是否锁定=" + isLocked);
  		    if ((!isLocked)
			    && (this.lyricView.closeButton.getVisibility() != View.VISIBLE)) {
			this.lyricView.closeButton.setVisibility(View.VISIBLE);
		    }
  		    return;
  		}

  		// Sent 1000 ms after a touch up; a new down in that time removes it before it runs.
  		case 20: {
  		// 0x000000 has alpha 0, so the background becomes fully transparent.
  		this.lyricView.setBackgroundColor(0x000000);
  			if (this.lyricView.closeButton == null) {
  	    		this.lyricView.closeButton = (ImageButton) this.lyricView	.findViewById(R.id.btn_close);
  	    	}
  		
  	    	boolean isLocked = MusicUtils.getPreference(
  				this.lyricView.getContext(), "desktop_lrc_locked", false);
  			AppLog2.infoWithTag("DesktopLyricView", "clk up check locked=" + isLocked);
  			// Locked lyrics leave the button as it is; otherwise a visible button is hidden.
  			if ((isLocked) || (this.lyricView.closeButton.getVisibility() == View.GONE))
  			{}
  			else
  			{
  					this.lyricView.closeButton.setVisibility(View.GONE);
  			}
  				
  			((MediaPlaybackService) this.lyricView.serviceRef.get()).initDesktopLyric();
  			

  			return;
  		}
  		// obj carries the title sent by updateTitle; null becomes an empty string.
  		case 16:
 		    abstractLyricOrStatus = (String) msg.obj;

		    if (this.lyricView.titleView == null) {
			this.lyricView.titleView = (TextView) this.lyricView
				.findViewById(R.id.lrc_title);
		    }

		    if (abstractLyricOrStatus == null) {
			abstractLyricOrStatus = "";
		    }

		    AppLog2.infoWithTag("DesktopLyricView", "更新歌曲名称: " + abstractLyricOrStatus);
		    this.lyricView.titleView.setText(abstractLyricOrStatus);
		    ((MediaPlaybackService) this.lyricView.serviceRef.get()).initDesktopLyric();
  			return;
  		// Sent when no lyric file is found or open returns -1 or 2.
  		case 21:
  		 
 		    AppLog2.infoWithTag("DesktopLyricView", "更新歌词内容: 暂无歌词");
		    if (this.lyricView.line1View == null) {
			this.lyricView.line1View = (TextView) this.lyricView
				.findViewById(R.id.lrc_line1);
		    }
				
		    this.lyricView.line1View.setText(this.lyricView.getResources().getString(
			    R.string.no_lyric));
		    if (this.lyricView.line2View == null) {
			this.lyricView.line2View = (TextView) this.lyricView
				.findViewById(R.id.lrc_line2);
		    }

		    this.lyricView.line2View.setText("");

		    ((MediaPlaybackService) this.lyricView.serviceRef.get()).initDesktopLyric();
  			return;
  		// Sent while an online lyric is being downloaded.
  		case 22:
  		    AppLog2.infoWithTag("DesktopLyricView", "更新歌词内容: 歌词加载中...");
		    if (this.lyricView.line1View == null) {
			this.lyricView.line1View = (TextView) this.lyricView
				.findViewById(R.id.lrc_line1);
		    }
	
		    this.lyricView.line1View.setText(this.lyricView.getResources().getString(
			    R.string.lyric_loading));
		    if (this.lyricView.line2View == null) {
			this.lyricView.line2View = (TextView) this.lyricView
				.findViewById(R.id.lrc_line2);
		    }

		    this.lyricView.line2View.setText("");

		    ((MediaPlaybackService) this.lyricView.serviceRef.get()).initDesktopLyric();
  			return;			
  		// Any other code is ignored.
  		default:
  			return;
  		}

   }
	
	
}
