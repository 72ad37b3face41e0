/*
 * Opens the push message's link URL with a VIEW intent, so whichever app handles that URI shows
 * it. linkUrl must be non-null for Uri.parse.
 */
package com.evrevia.music;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

//推送链接点击
final class PushLinkClickListener implements View.OnClickListener {
//	@formatter:off
    PushLinkClickListener(final ShowPushInfoActivity activity) {
        this.activity = activity;
    }
//  @formatter:on
    public final void onClick(final View view) {
        final Intent intent = new Intent();
        intent.setData(Uri.parse(activity.pushInfo.linkUrl));
        intent.setAction("android.intent.action.VIEW");
        activity.startActivity(intent);
    }
    final ShowPushInfoActivity activity;
}
