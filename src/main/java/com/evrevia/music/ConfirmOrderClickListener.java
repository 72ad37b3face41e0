/*
 * Dialog button handler that shows a progress dialog and requests membership opening with request
 * code 4 when a network is available; without a network it shows an error tip instead.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.code.api.ToneApi;
import com.evrevia.music.devicenet.NetWorkHelper;

final class ConfirmOrderClickListener implements DialogInterface.OnClickListener {
    final CRBTWithoutAssociatorActivity activity;

    ConfirmOrderClickListener(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!NetWorkHelper.hasAvailableNetwork(this.activity.context)) {
            CRBTWithoutAssociatorActivity.showTipDialog(this.activity,
                    this.activity.getString(R.string.color_ring_err),
                    this.activity.getString(R.string.network_unavailable),
                    this.activity.cancelListener);
        } else {
            // Code 4 is the message value CrbtResultHandler handles as a membership result, and
            // that branch dismisses the progress dialog shown here.
            CRBTWithoutAssociatorActivity.showProgressDialog(this.activity);
            ToneApi.openMember(this.activity.context,
                    4,
                    this.activity.callback);
        }
    }
}
