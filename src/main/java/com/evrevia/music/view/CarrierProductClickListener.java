/*
 * Opens CarrierProductActivity on click, starting it from the dialog's context with an intent
 * built on the song info's context.
 */
package com.evrevia.music.view;

import android.content.Intent;
import android.view.View;

import com.evrevia.music.CarrierProductActivity;

/**
 * 运营产品服务点击监听
 *
 */
final class CarrierProductClickListener implements View.OnClickListener {
    final CustomerDialog dialog;
    CarrierProductClickListener(CustomerDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
	dialog.context.startActivity(new Intent(dialog.songInfo.context, CarrierProductActivity.class));
    }
}
