/*
 * Handles a dialog button on the product screen by starting LogInActivity with
 * startActivityForResult. The product activity then receives the login result in onActivityResult
 * under request code 8.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
    final CarrierProductActivity activity;
    
    LoginRedirectListener(CarrierProductActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {//前往登陆
        Intent intent=new Intent(activity.context,LogInActivity.class);
        activity.startActivityForResult(intent,8);
    }
}
