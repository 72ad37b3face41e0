/*
 * Reacts to two broadcasts. On boot it starts PushListService when the auto-get preference is
 * enabled. On the service's alarm action, if a network is available, it requests page 1 of the
 * push message list from the server, at 10 messages per page. PushListCallback is built with this
 * receiver, and handleResponse reads the context that onReceive stored. For status 2,
 * handleResponse posts a notification for each message whose numeric id exceeds the stored
 * pushInfoId, advancing that preference as it goes.
 */
package com.evrevia.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.PushMessageInfo;
import com.evrevia.music.api.response.PushMessageListInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

public class PushListReceiver extends BroadcastReceiver {
	Context context;
	PushMessageListInfo pushList;
	PushMessageInfo latestPushInfo;
	/**
	 * The last notified id, stored as a string preference and compared as a number.
	 */
	String lastPushInfoId = "0";

	/**
	 * Walks pushMessages from the last index down to 0, and a message is notified only when its id
	 * is larger than the highest seen so far. With a stored id of 5 and list ids [8, 6, 4], it
	 * skips 4, notifies 6 and then 8, and stores 8. Ids are parsed with Long.parseLong, so a
	 * non-numeric id throws. Every notification uses id 2, so each one replaces the one before.
	 */
	static void handleResponse(PushListReceiver receiver, int status, BaseResponse info) {
		switch (status) {
			case 2:
				receiver.pushList = (PushMessageListInfo) info;
				AppLog.verboseTagged("PushListR", receiver.pushList.toString());
				if (receiver.pushList != null) {
					receiver.lastPushInfoId = MusicUtils.getPreference(receiver.context, "pushInfoId", "0");
					// Notify every message newer than the last one shown
					for (int index = receiver.pushList.pushMessages.size() - 1; index >= 0; index--) {
						if (Long.parseLong(receiver.lastPushInfoId) < Long.parseLong(
								receiver.pushList.pushMessages.get(index).messageId)) {
							receiver.lastPushInfoId = receiver.pushList.pushMessages.get(index).messageId;
							receiver.latestPushInfo = receiver.pushList.pushMessages.get(index);
							// Saved after each message, so the ids already notified stay recorded
							// even if a later step fails.
							MusicUtils.putPreference(receiver.context, "pushInfoId", receiver.lastPushInfoId);
							Context context = receiver.context;
							String type = receiver.latestPushInfo.messageType;
							NotificationManager notificationManager =
									(NotificationManager) context.getSystemService("notification");
							Notification notification;
							// The icon depends on the message type: text, song or web page
							if (type.equals("1")) {
								notification = new Notification(R.drawable.push_text, null, System.currentTimeMillis());
							} else if (type.equals("2")) {
								notification = new Notification(R.drawable.push_song, null, System.currentTimeMillis());
							} else {
								notification = new Notification(R.drawable.push_wap, null, System.currentTimeMillis());
							}
							// The notification is removed when the user taps it.
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							Intent intent = new Intent(context, ShowPushInfoActivity.class);
							intent.putExtra("pushInfo", receiver.latestPushInfo);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending
							// intent, so a tap carries the latest message as its extra.
							PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
									PendingIntent.FLAG_CANCEL_CURRENT);
							notification.setLatestEventInfo(context, receiver.latestPushInfo.title,
									receiver.latestPushInfo.content, pendingIntent);
							notificationManager.notify(2, notification);
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.verboseTagged("PushListR", "receive");
		String action = intent.getAction();

        // The boot action and the alarm action are checked separately, and a given intent matches
        // at most one of them.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
        	this.context = context;
        	AppLog.verboseTagged("PushListR", "switch:" + PushListService.getAutoGetInfo(this.context));
        	if (PushListService.isAutoGetInfoEnabled(this.context)) {
        		Intent startIntent = new Intent(this.context, PushListService.class);
        		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		this.context.startService(startIntent);
        	}
        }
        
		if ("com.evrevia.music.PushListService".equals(action)) {
			this.context = context;
			AppLog.verboseTagged("PushListR", "network:" + NetWorkHelper.hasAvailableNetwork(this.context));
            if (NetWorkHelper.hasAvailableNetwork(this.context)) {
            	RequestParams params = new RequestParams();
            	params.putInt("pageNumber", 1);
            	params.putInt("numberPerPage", 10);
            	RequestExecutor.getInstance(this.context).doGet(ServerUrl.SERVER_URL + "otherBizAction_getMsgPushList", 
            					0, params, 
            					new PushMessageListInfo(), new PushListCallback(this));
            }
		}
	}
}
