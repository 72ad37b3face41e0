/*
 * Click handler that checks connectivity, then either shows a network-error tip dialog or starts a
 * tone order for the activity's musicId, showing a progress dialog while the request runs.
 */
package com.evrevia.music;

import android.view.View;

import com.evrevia.music.code.api.ToneApi;
import com.evrevia.music.devicenet.NetWorkHelper;

final class CancelOrderClickListener implements View.OnClickListener {
    final CRBTWithoutAssociatorActivity activity;

    CancelOrderClickListener(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetWorkHelper.hasAvailableNetwork(this.activity.context)) {
            CRBTWithoutAssociatorActivity.showTipDialog(this.activity,
                    this.activity.getString(R.string.color_ring_err),
                    this.activity.getString(R.string.network_unavailable),
                    this.activity.cancelListener);
        } else {
            // The progress dialog is shown before the request starts, and request code 3 is the
            // value CrbtResultHandler treats as an order result when it arrives as a message's
            // what.
            CRBTWithoutAssociatorActivity.showProgressDialog(this.activity);
            ToneApi.orderTone(this.activity.context,
                    3,
                    this.activity.callback,
                    this.activity.musicId);
        }
    }
}
