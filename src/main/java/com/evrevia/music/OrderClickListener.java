/*
 * View click handler that shows a progress dialog and requests membership opening with request
 * code 4, or shows a network-unavailable tip with cancelListener when no network is available; it
 * does the same as ConfirmOrderClickListener, but for a view.
 */
package com.evrevia.music;

import android.view.View;

import com.evrevia.music.code.api.ToneApi;
import com.evrevia.music.devicenet.NetWorkHelper;

final class OrderClickListener implements View.OnClickListener {
    final CRBTWithoutAssociatorActivity activity;

    OrderClickListener(CRBTWithoutAssociatorActivity activity) {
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
            CRBTWithoutAssociatorActivity.showProgressDialog(this.activity);
            // Code 4 matches the membership branch of CrbtResultHandler, which dismisses the
            // progress dialog shown here.
            ToneApi.openMember(this.activity.context,
                    4,
                    this.activity.callback);
        }
    }
}
