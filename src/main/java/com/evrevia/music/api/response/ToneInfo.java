/*
 * Holds one tone entry. After the status fields it reads eleven keys, all as strings, so even the
 * default flag and the price are text and any missing key reads as "null".
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class ToneInfo extends BaseResponse {
    public String description;
    public String isDefault;
    public String price;
    /** The song resource the tone plays, when the tone has one */
    public String resourceId;
    public String singerName;
    public String singerNameLetter;
    public String toneId;
    public String toneName;
    public String tonePreListenAddress;
    public String toneType;
    public String toneValidDay;

    @Override
    public final String toString() {
        // The printed text leaves out resourceId, and toneValidDay is printed as mValidDate.
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mToneId=").append(this.toneId).append(", \n mType=").append(this.toneType).append(", \n mToneName=").append(this.toneName).append(", \n mSingerName=").append(this.singerName).append(", \n mPrice=").append(this.price).append(", \n mPreListenUrl=").append(this.tonePreListenAddress).append(", \n mDefault=").append(this.isDefault).append(", \n mDescription=").append(this.description).append(", \n mLetter=").append(this.singerNameLetter).append(". \n mValidDate=").append(this.toneValidDay).toString();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.singerNameLetter = optString(response, "singerNameLetter");
        this.price = optString(response, "price");
        // Some keys differ in case from the field names, "toneID" here and "isdefault" below. JSON
        // keys are case-sensitive, so these must match the reply exactly.
        this.toneId = optString(response, "toneID");
        this.toneName = optString(response, "toneName");
        this.singerName = optString(response, "singerName");
        // isDefault keeps the raw text, so callers compare strings rather than read a boolean.
        this.isDefault = optString(response, "isdefault");
        this.tonePreListenAddress = optString(response, "tonePreListenAddress");
        this.description = optString(response, "description");
        this.toneValidDay = optString(response, "toneValidDay");
        this.toneType = optString(response, "toneType");
        this.resourceId = optString(response, "resourceId");
    }
}
