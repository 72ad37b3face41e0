/*
 * Handles a tap on a product's buy button. It may require login first, then stores the row
 * position and asks for confirmation with the product's name and message.
 */
package com.evrevia.music;

import android.view.View;

import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

final class ProductBuyClickListener implements View.OnClickListener {
    private int position;
    final CarrierProductActivity activity;

    public ProductBuyClickListener(CarrierProductActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Only when the stored carrier preference is "cu" must both the cu_tonkey token and the
        // phone number be present. If either is empty, the login prompt wired to confirmListener
        // is shown and the method stops.
        if ("cu".equals(MusicUtils.getPreference(activity.context, "carrier","")))
        {
        String phoneNumber =  MusicUtils.getPreference(activity.context, "phoneNumber","");
        if ( (MusicUtils.isEmpty((String)Preferences.getPreference(activity.context, "cu_tonkey",""))) || (MusicUtils.isEmpty(phoneNumber)) )
        {
            CarrierProductActivity.showConfirmDialog(activity, activity.getString(R.string.login_imply), activity.getString(R.string.login_imply_message), activity.confirmListener);
            return;
        }
        }
        // activity.status is what BuyClickListener later reads to pick the bizCode, so it is set
        // before the dialog opens.
        activity.status = position;
        CarrierProductActivity.showConfirmDialog(activity, activity.productInfo.bizItems.get(activity.status).bizName, activity.productInfo.bizItems.get(activity.status).messageContent, activity.cancelListener);
    }

    
}
