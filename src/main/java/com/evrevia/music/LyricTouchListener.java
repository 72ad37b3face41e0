/*
 * Turns touch gestures on the lyric view into lyric scrolling and playback seeks. A press posts a
 * runnable that shows the splitter and the time of the line at lineIndex. Each move adds up
 * vertical distance and steps lineIndex by one line per slipDistance pixels, rescrolling the view.
 * Lifting the finger seeks the player to the chosen line's time and sets the fragment's active
 * flag again. A cancel restarts lyric playback. The three int fields carry gesture state between
 * events, and splitter and time-label updates are posted to the fragment's message handler.
 */
package com.evrevia.music;

import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class LyricTouchListener implements View.OnTouchListener {
    /**
     * Y of the latest move event, in view pixels.
     */
    int lastTouchY;
    /**
     * Y of the previous move. 0 means there has been no move yet in this gesture, so the first
     * move only records a position.
     */
    int previousY;
    /**
     * Drag distance not yet turned into line steps; it is positive when dragging upward.
     */
    int scrollDistance;

	final MusicCurrentLyricFragment fragment;
	LyricTouchListener(MusicCurrentLyricFragment fragment) {
		super();
		this.fragment = fragment;
		lastTouchY = 0;
		previousY = 0;
		scrollDistance = 0;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                fragment.messageHandler.post(new ShowLyricTimeRunnable(this));
                break;
            }
            case MotionEvent.ACTION_UP: {
                fragment.messageHandler.post(new HideLyricOnUpRunnable(this));

                // Set when lineIndex is past the parser's line count, so no lyric entry can be
                // looked up for it.
                boolean countNumError = false;
                // Resets the move baseline so the next gesture's first move does not produce a
                // jump.
                previousY = 0;
                // Hands line tracking back to the periodic lyric update, which the drag paused by
                // clearing active.
                fragment.active=true;

                int count = fragment.lrcParser.getCount();
                if (fragment.lineIndex > 0 && fragment.lineIndex <= count) {
                    fragment.lyricInfo = fragment.lrcParser.getLyricAt(fragment.lineIndex - 1);
                }else if(fragment.lineIndex<=0) {
                    fragment.lyricInfo = fragment.lrcParser.getLyricAt(0);
                }else {
                    countNumError=true;
                }

                // Uses the first player found: the fragment's own, then the playback activity's
                // service, then the shared one in MusicUtils. If none exists, the gesture ends
                // without a seek.
                IPlaybackService player = null;
                if (fragment.player != null) {
                    player = fragment.player;
                } else if (fragment.playbackActivity != null && fragment.playbackActivity.getService() != null) {
                    player = fragment.playbackActivity.getService();
                } else {
                    if (MusicUtils.playbackService != null) {
                        player = MusicUtils.playbackService;
                    } else {
                        break;
                    }
                }
                if(countNumError){//当currentIndex大于总行数时，说明是越界了
                    if (player!=null) {
                        try {
                            // Past the last line, the lyric is pinned to the current playback
                            // position with empty text, so the seek below keeps playback where it
                            // is.
                            fragment.lyricInfo.time=(int) player.getPosition();
                            fragment.lyricInfo.text="";
                        } catch (Exception e) {
                            LogUtil.logError("MusicCurrentLyricFragment", "", e);
                        }
                    }else {
                        break;
                    }
                }
                if (fragment.lyricInfo != null) {
                    AppLog.verboseTagged("MusicCurrentLyricFragment","currentIndex:"+fragment.lineIndex+",lyirc time,info:"+fragment.lyricInfo.time+","+fragment.lyricInfo.text);
                    try {
                        player.seek(fragment.lyricInfo.time);
                    }catch (RemoteException e) {
                        LogUtil.logDebugTagged("MusicCurrentLyricFragment", "", e);
                    }catch (Exception ex) {
                        LogUtil.logDebugTagged("MusicCurrentLyricFragment", "", ex);
                    }
                } else {
                    // With no lyric line chosen, playback restarts at 0 and the first line is
                    // highlighted.
                    try {
                        player.seek(0);
                        fragment.lyricView.setHighlightLine(0);
                    }catch (RemoteException e) {
                        LogUtil.logDebugTagged("MusicCurrentLyricFragment", "", e);
                    }catch (Exception ex) {
                        LogUtil.logDebugTagged("MusicCurrentLyricFragment", "", ex);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastTouchY = (int) ev.getY();
                if (previousY != 0) {

                    // Positive when the finger moves up; for example, moving from y 300 to 280
                    // adds 20.
                    int distance = previousY - lastTouchY;
                    scrollDistance = scrollDistance + distance;
                    fragment.active = false;

                    /** 滚动显示歌词 **/
                    int scrollY = fragment.lyricView.getScrollY();
                    int top = previousY;
                    int y = lastTouchY;
                    int totalLine = fragment.lyricView.getLineCount();

                    // Once the summed distance passes slipDistance, lineIndex moves by whole
                    // multiples of it. With slipDistance 40 and a sum of 90, lineIndex rises by 2,
                    // and the leftover 10 is dropped by the reset to 0.
                    if (Math.abs(scrollDistance) > fragment.slipDistance) {
                        //滚动滑动时间轴
                        fragment.lineIndex=fragment.lineIndex + (scrollDistance / fragment.slipDistance);
                        scrollDistance=0;

                        // Sets lineIndex to 0 when it falls below 0, and to one less than the
                        // view's line count when it exceeds that count.
                        if(fragment.lineIndex<0) {
                            fragment.lineIndex =0;
                        }else if(fragment.lineIndex>totalLine){
                            fragment.lineIndex=totalLine-1;
                        }
                        fragment.lyricView.setHighlightLine(fragment.lineIndex);
                        int counts=fragment.lyricView.getLineHeight();
                        fragment.lyricView.setScrollOffset(fragment.lineIndex*counts);

                        // Refreshes the time label for the newly highlighted line.
                        fragment.messageHandler.post(new UpdateLyricTimeRunnable(this));
                    }
                    AppLog.verboseTagged("MusicCurrentLyricFragment",
                            "mCurrentIndex,scrollY,distance,lineCount:"+fragment.lineIndex+","+fragment.lyricView.getScrollY()+","+(lastTouchY - previousY)+","+totalLine);
                }
                // Stored after every move so the next move measures from this point.
                previousY = lastTouchY;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture goes straight back to lyric playback and hides the splitter
                // only if it is showing.
                fragment.playLyric();
                if(fragment.splitterView.getVisibility()==View.VISIBLE)fragment.messageHandler.post(new HideLyricOnCancelRunnable(this));
                break;
            }
        }
        // Consuming every event keeps the rest of each gesture, after the down event, coming to
        // this listener.
        return true;
    }
}
