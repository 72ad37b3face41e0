/*
 * Handles taps in RingBoxListActivity's list. With a network it packs the tapped box's feed id,
 * name, set state, carrier code and panel source into an intent for RingBoxDetailActivity. Without
 * one it shows a toast and hands over to the activity's showNetworkUnavailable.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.BoxSummaryInfo;

/**
 * Opens the detail screen for a tapped box only when the network is connected.
 */
final class RingBoxListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final RingBoxListActivity activity;

    RingBoxListItemClickListener(RingBoxListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (NetWorkHelper.hasAvailableNetwork(activity.context)) {
            // position indexes activity.boxes directly, so the list must have no header rows ahead
            // of the boxes.
            BoxSummaryInfo info = (BoxSummaryInfo) activity.boxes.get(position);
            Intent intent = new Intent();
            intent.putExtra("ringbox_detail_id", info.feedId);
            intent.putExtra("ringbox_detail_name", info.name);
            // The box counts as set only when the tone set is loaded and holds its feed id; a null
            // set reads as false.
            intent.putExtra("ringbox_detail_state", activity.crbtSet != null && activity.crbtSet.contains(info.feedId));
            intent.putExtra("ringbox_detial_source", AppLocal.carrier.code);
            // The panel source travels as the enum constant's name, so the reader must map it back
            // by name.
            intent.putExtra("ringbox_detail_from_pnl", PanelSource.RB_LIST.name());
            intent.setClass(activity.context, RingBoxDetailActivity.class);
            activity.startActivity(intent);
            return;
        } else {
            Toast.makeText(activity.context, R.string.network_is_not_connected, Toast.LENGTH_SHORT).show();
            // Without a connection the handler and token are reset instead of opening the screen.
            RingBoxListActivity.showNetworkUnavailable(activity);
            return;
        }
    }
}
