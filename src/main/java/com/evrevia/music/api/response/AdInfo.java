/*
 * Holds one advertisement entry read from a JSON object. onSuccess first lets the base class fill
 * the result code and description, then copies each ad field through the inherited helpers. A
 * missing integer key leaves -1 and a missing string key leaves the text "null", so absence never
 * shows up as a Java null.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class AdInfo extends BaseResponse {
    public int adId;
    public String adName;
    public String adUrl;
    public int adType;
    public String carrier;
    public String linkUrl;
    public String musicId;
    public int topListId;

    @Override
    public final String toString() {
        // The printed labels differ from the field names, for example adUrl appears as mImageUrl
        // and musicId as mSongId, and carrier is not printed.
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mId=").append(this.adId).append(", \n mName=").append(this.adName).append(", \n mType=").append(this.adType).append(", \n mImageUrl=").append(this.adUrl).append(", \n mLinkUrl=").append(this.linkUrl).append(", \n mSongId=").append(this.musicId).append(", \n mChartsId=").append(this.topListId).toString();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // The JSON key is "bizAdId", not "adId".
        this.adId = optInt(response, "bizAdId");
        this.adName = optString(response, "adName");
        this.adType = optInt(response, "adType");
        this.adUrl = optString(response, "adUrl");
        this.linkUrl = optString(response, "linkUrl");
        this.musicId = optString(response, "musicId");
        this.topListId = optInt(response, "topListId");
        this.carrier = optString(response, "carrier");
    }
}
