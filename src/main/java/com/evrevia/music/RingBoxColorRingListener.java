/*
 * Click handler that opens ColorRingActivity for the whole ring box. It sets isRingBox to true and
 * fills the music and panel extras from the box's id, source and name. Both artist extras get the
 * fixed text "ringbox", and the panel source is RINGBOX's name.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

final class RingBoxColorRingListener implements android.view.View.OnClickListener {
    final RingBoxDetailActivity activity;


    RingBoxColorRingListener(RingBoxDetailActivity activity) {
        this.activity = activity;
    }

	public final void onClick(View view) {
        Intent intent = new Intent(activity.context, ColorRingActivity.class);
       
        intent.putExtra("isRingBox", true);
        intent.putExtra("musicId", activity.boxId);
        intent.putExtra("musicSource", activity.source);
        intent.putExtra("musicName", activity.boxName);
        intent.putExtra("artistName", "ringbox");
        intent.putExtra("artistId", "ringbox");
        intent.putExtra("from_which_panel", PanelSource.RINGBOX.name());
        intent.putExtra("panel_id", activity.boxId);
        intent.putExtra("panel_name", activity.boxName);
        activity.context.startActivity(intent);
    }
}
