/*
 * Main-thread handler for the ring box detail screen that dispatches on message.what. One code
 * stores a loaded BoxDetailInfo and lets the activity render it. One shows a data-error toast and
 * the error view. One warns when no network is available. One records the box as bought and
 * disables the buy button. All other codes are ignored.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevia.music.api.response.BoxDetailInfo;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.MusicUtils;

import java.util.HashSet;

final class RingBoxHandler extends Handler {
	final RingBoxDetailActivity activity;


	RingBoxHandler(RingBoxDetailActivity activity) {
    	this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 0x10:
                activity.loadState = LoadState.LOAD_OK;
                // loadState is set before onDataLoaded runs, so that code already sees LOAD_OK.
                activity.boxInfo = (BoxDetailInfo) message.obj;
                activity.onDataLoaded();
                return;

            case 0x11:
                Toast.makeText(activity.context, R.string.data_exception, Toast.LENGTH_LONG).show();
                activity.showLoadError();
                return;

            case 0x12:
                if (!NetWorkHelper.hasAvailableNetwork(activity.context))
                    Toast.makeText(activity.context, R.string.network_unavailable, Toast.LENGTH_LONG).show();
                return;

            case 0x9:
            	 try {
                  // Adds the box id to the stored crbt_list set; if this fails, the exception is
                  // logged and the bought text and disabled button are still applied.
                  HashSet hashset = (HashSet) MusicUtils.getStringSet(activity.context, "crbt_list", new HashSet());
                  hashset.add(activity.boxId);
                  MusicUtils.putStringSet(activity.context, "crbt_list", hashset);
              } catch (Exception exception) {
                  exception.printStackTrace();
                  LogUtil.logDebug(exception);
              }

            	activity.buyText.setText(R.string.bought);
            	activity.buyButton.setEnabled(false);
                break;
        }
    }

}
