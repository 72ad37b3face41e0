/*
 * Shows text in a single Toast kept on the activity and created on first use. Later runs reuse
 * that Toast and replace its text rather than creating another.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ToastMessageRunnable implements Runnable {
    final CarrierProductActivity activity;
    private final String text;
    
    ToastMessageRunnable(CarrierProductActivity activity, String text) {
        this.activity = activity; 
        this.text = text;
    }
    @Override
    public final void run() {
        if (activity.toast == null){ activity.toast = Toast.makeText(activity.getBaseContext(),"",Toast.LENGTH_SHORT);}
        activity.toast.setText(text);
        activity.toast.show();
    }
}
