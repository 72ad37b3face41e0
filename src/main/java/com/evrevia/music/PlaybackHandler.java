/*
 * Runs playback commands for MediaPlaybackService on the given Looper's thread, choosing an action
 * by message code and taking arguments from obj and arg1. The service is held only weakly, so
 * every command that needs it does nothing once the service is gone. Codes 5 to 9 match the
 * messages the player listeners in this package send. The other codes drive navigation, queue
 * changes and 6-second seeking.
 */
package com.evrevia.music;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrevia.music.util.AppLog;

import java.lang.ref.WeakReference;

final class PlaybackHandler extends Handler {

    /**
     * Weak, so queued messages do not keep the service alive.
     */
    private WeakReference serviceRef;

    public PlaybackHandler(final Looper looper, final MediaPlaybackService service) {
        super(looper);
        this.serviceRef = new WeakReference(service);
    }

    @Override
    public final void handleMessage(final Message msg) {
        final MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();

        switch (msg.what) {
            // obj must be a Boolean and is passed through as the flag for gotoNext; a null obj
            // does nothing.
            case 0:
                if (service != null) {
                    final Boolean valObj = (Boolean) msg.obj;
                    if (valObj != null) {
                        final boolean byStandard = valObj.booleanValue();
                        service.gotoNext(byStandard);
                    }
                }
                break;
            case 1:
                if (service != null) {
                    service.prev();
                }
                break;
            case 2:
                if (service != null) {
                    service.play();
                }
                break;
            case 3:
                if (service != null) {
                    service.pause();
                }
                break;
            case 4:
                if (service != null) {
                    // obj must be a Long holding the target position.
                    final Long posObj = (Long) msg.obj;
                    final long pos = posObj.longValue();
                    service.seek(pos);
                }
                break;
            // On track end, repeat mode 1 replays the same track from the start, and any other
            // mode advances with gotoNext(false).
            case 5:
                AppLog.debug("msg TRACK_ENDED");
                if (service != null) {
                    if (service.mRepeatMode == 1) {
                        service.seek(0);
                        service.play();
                    } else {
                        service.gotoNext(false);
                    }
                }
                break;
            // Releases the wake lock CompletionListener took for 30 seconds; this message arrives
            // after message 5, so the lock covers the track-end handling.
            case 6:
                if (service != null) {
                    service.mWakeLock.release();
                }
                break;
            // This is posted two seconds after ErrorListener rebuilt the player.
            case 7: {
                //If an error occurs, remediation measures
                if (service != null) {
                    if (service.mIsSupposedToBePlaying) {
                        service.gotoNext(true);//重建player对象后，跳转到下一首
                    } else {
                        service.openCurrentAndNext();
                    }
                }
                break;
            }
            // Only logged; CompletionListener has already switched to the next player.
            case 8:
                AppLog.debug("SYNC_MSG_TRACK_WENT_TO_NEXT");
                break;
            // obj is the string passed to notifyChange, for example the playstatechanged action
            // that PreparedListener sends.
            case 9:
                if (service != null) {
                    final String fullUri = (String) msg.obj;
                    if (fullUri != null) {
                        service.notifyChange(fullUri);
                    }
                }
                break;
            // Codes 10 and 11 open a list with arg1 as the action: 10 takes local ids as long[],
            // and 11 takes network entries as String[].
            case 10:
                if (service != null) {
                    final long[] list = (long[]) msg.obj;
                    final int action = msg.arg1;
                    if (list != null) {
                        service.open(list, action);
                    }
                }
                break;
            case 11:
                if (service != null) {
                    final String[] netList = (String[]) msg.obj;
                    final int action = msg.arg1;
                    if (netList != null) {
                        service.open(netList, action);
                    }
                }
                break;
            // Codes 12 and 13 enqueue local audio with arg1 as the action: 12 takes a long[] list,
            // and 13 takes a single Long id.
            case 12:
                if (service != null) {
                    final long[] list = (long[]) msg.obj;
                    final int action = msg.arg1;
                    if (list != null) {
                        service.enqueueLocalAudio(list, action);
                    }
                }
                break;
            case 13:
                if (service != null) {
                    final long id = (Long) msg.obj;
                    final int action = msg.arg1;
                    AppLog.debugTagged("PlaybackSvr", "I am goint to call enqueueLocal");
                    service.enqueueLocal(id, action);
                }
                break;
            // Replaces the queue with the given song infos; a null array is ignored.
            case 14:
                if (service != null) {
                    final MusicSongInfo[] infoList = (MusicSongInfo[]) msg.obj;
                    if (infoList != null) {
                        service.replaceQueueWithInfos(infoList);
                    }
                }
                break;
            case 15:
                if (service != null) {
                    final String[] queue = (String[]) msg.obj;
                    final int action = msg.arg1;
                    AppLog.debugTagged("PlaybackSvr", "I am goint to call enqueueNet");
                    // Exactly five strings are needed, passed in order; any other length is
                    // ignored without feedback.
                    if (queue != null && queue.length == 5) {
                        service.enqueueNet(queue[0], queue[1], queue[2], queue[3], queue[4], action);
                    }
                }
                break;
            case 16:
                AppLog.debugTagged("PlaybackSvr", "sync rewind 快退");
                if (service != null) {
                    final long duration = 6000;//6秒钟
                    // Example: at position 4000 the result is -2000, so the seek goes to 0; at
                    // 10000 it goes to 4000.
                    long lost = service.position() - duration;
                    if (lost <= 0) {
                        service.seek(0);
                    } else {
                        service.seek(lost);
                    }
                    // This is broadcast after each rewind or fast-forward so that receivers learn
                    // the position moved.
                    final Intent t = new Intent("com.evrevia.music.ACTION.progress_changed");
                    service.sendBroadcast(t);
                }
                break;
            case 17:
                AppLog.debugTagged("PlaybackSvr", "sync fast forward 快进");
                if (service != null) {
                    final long hack = 6000;//6秒钟
                    final long totalTime = service.duration();
                    long added = service.position() + hack;
                    // Example: with duration 60000 and position 58000, the sum 64000 exceeds the
                    // duration and the next track starts; at position 50000 the seek goes to
                    // 56000.
                    if (added > totalTime) {
                        //超出了总时间，直接播放下一首
                        service.gotoNext(true);
                    } else {
                        service.seek(added);
                    }
                    final Intent t = new Intent("com.evrevia.music.ACTION.progress_changed");
                    service.sendBroadcast(t);
                }
                break;
            default:
                break;
        }
    }
}
