/*
 * Parses one push message from keys prefixed with msg, such as msgId into messageId and msgSongId
 * into songId, after the base parse. It is the element type of PushMessageListInfo and declares
 * Serializable itself.
 */
package com.evrevia.music.api.response;

import com.evrevia.music.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public final class PushMessageInfo extends BaseResponse implements Serializable{
	public String content;
	public String linkUrl;
	public String messageId;
	public String messageType;
	public String songId;
	public String title;
	
	@Override
	public final void onSuccess(JSONObject json) {
		super.onSuccess(json);
		this.messageId = optString(json, "msgId");
		this.messageType = optString(json, "msgType");
		this.title = optString(json, "msgTitle");

		this.content = optString(json, "msgContent");
		this.linkUrl = optString(json, "msgLinkUrl");
		this.songId = optString(json, "msgSongId");
		// Logs the raw JSON and then the parsed string form. The second call comes after all
		// assignments, so it shows the filled fields.
		LogUtil.logDebugTagged("==>PushParseInfo", new Object[] { json });
		LogUtil.logDebugTagged("==>PushParseInfo", new Object[] { toString() });
	}

	@Override
	public final String toString() {
		return super.toString() + ", \n mId=" + this.messageId + ", \n mType="
				+ this.messageType + ", \n mTitle=" + this.title
				+ ", \n mContent=" + this.content + ", \n mLinkUrl="
				+ this.linkUrl + ", \n mSongId=" + this.songId;
	}
}
