/*
 * Shows a string resource as a short toast, creating the service's shared toast on first use and
 * reusing it so that repeated messages replace each other.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowMessageResRunnable implements Runnable {
	final UpdateService service;

    private final int resId;

    ShowMessageResRunnable(UpdateService service, int whichRes) {
        this.service = service;
        resId = whichRes;
    }

    public final void run() {
        if (service.toast == null)
            service.toast = Toast.makeText(service.getBaseContext(), "", Toast.LENGTH_SHORT);
        service.toast.setText(resId);
        service.toast.show();
    }
}
