/*
 * Shows literal text as a short toast, creating the service's shared toast on first use and
 * reusing it so that repeated messages replace each other.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowMessageRunnable2 implements Runnable {
	final UpdateService service;

    private final String text;

    ShowMessageRunnable2(UpdateService service, String content) {
        this.service = service;
        text = content;
    }

    public final void run() {
        if (service.toast == null)
        	service.toast = Toast.makeText(service.getBaseContext(), "", Toast.LENGTH_SHORT);
        service.toast.setText(text);
        service.toast.show();
    }
}
