/*
 * Confirms a purchase from a dialog by opening the music download business flow for the product
 * item chosen earlier. ProductBuyClickListener stores that item's index in activity.status.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.code.api.SongDownloadApi;

final class BuyClickListener implements DialogInterface.OnClickListener {
    final CarrierProductActivity activity;

    BuyClickListener(CarrierProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The result of the flow is delivered to activity.productCallback.
        SongDownloadApi.openMusicDownloadBiz(activity, 2, activity.productCallback, activity.productInfo.bizItems.get(activity.status).bizCode);
    }

    
}
