/*
 * Skips startForeground when the notification is null; other calls reach Robolectric's
 * ShadowService.
 */
package com.evrevia.music;

import android.app.Notification;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * STAND-IN for the phone's service manager where Robolectric's differs: on a device,
 * startForeground(0, null) only raises the service's priority and shows nothing, while
 * Robolectric's shadow reads the missing notification.
 */
@Implements(Service.class)
public class HostService extends ShadowService {

	@Implementation
	@Override
	protected void startForeground(int id, Notification notification) throws Exception {
		if (notification != null) {
			super.startForeground(id, notification);
		}
	}
}
