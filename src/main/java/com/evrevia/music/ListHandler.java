/*
 * Handler that applies request results to RingBoxListActivity, keyed by what. 16 replaces the
 * boxes list and refreshes the adapter. 8 and 17 show the no-data and load-error states. 9 builds
 * crbtSet from the returned tone ids and saves it under "crbt_list" through MusicUtils. 18 only
 * shows a toast when no network is available.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.BoxListInfo;
import com.evrevia.music.api.response.BoxSummaryInfo;
import com.evrevia.music.api.response.ToneInfo;
import com.evrevia.music.api.response.ToneListResponse;
import com.evrevia.music.util.MusicUtils;

import java.util.HashSet;

final class ListHandler extends Handler {
    final RingBoxListActivity activity;

    ListHandler(RingBoxListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                BoxListInfo info = (BoxListInfo) msg.obj;
                // When info or its boxes list is null, the old list stays, but
                // notifyDataSetChanged still runs.
                if (info != null) {
                    if (info.boxes != null) {
                        activity.boxes.clear();
                        int length = info.boxes.size();
                        for (int i = 0; i < length; i++) {
                            activity.boxes.add(info.boxes.get(i));
                        }

                    }
                }
                activity.adapter.notifyDataSetChanged();
                break;

            case 8:
                RingBoxListActivity.showNoData(activity);
                break;

            case 17:
                RingBoxListActivity.showLoadError(activity);
                break;

            case 9:
                // The set is built only while crbtSet is null, so later 9 messages are ignored. A
                // reply with totalNumber 0 leaves it null, so the next reply is tried again.
                if (activity.crbtSet == null) {
                    ToneListResponse response = (ToneListResponse) msg.obj;
                    if (response.totalNumber != 0) {
                        int count = response.tones.size();
                        activity.crbtSet = new HashSet();
                        for (int i = 0; i < count; i++) {
                            activity.crbtSet.add(response.tones.get(i).toneId);
                        }

                        MusicUtils.putStringSet(activity.context, "crbt_list", activity.crbtSet);
                    }
                }
                break;

            case 18:
                if (!NetWorkHelper.hasAvailableNetwork(activity.context)) {
                    Toast.makeText(activity.context, R.string.network_unavailable, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
