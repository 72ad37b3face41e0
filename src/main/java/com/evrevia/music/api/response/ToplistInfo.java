/*
 * Holds one top-list entry: id, title, small and big logos, content text, sort order, creation
 * time and a display flag. Integers default to -1 and strings to "null" when a key is missing.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class ToplistInfo extends BaseResponse {
    public String createTime;
    public int isDisplayBtn;
    public int sortId;
    public String toplistContent;
    public int toplistId;
    public String toplistLogo;
    public String toplistLogoBig;
    public String toplistTitle;

    @Override
    public final String toString() {
        // toplistLogoBig is not part of the printed text.
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mId=").append(this.toplistId).append(", \n mName=").append(this.toplistTitle).append(", \n mImageUrl=").append(this.toplistLogo).append(", \n mDescription=").append(this.toplistContent).append(", \n mSortTag=").append(this.sortId).append(", \n mCreateTime=").append(this.createTime).append(",\n mIsDisplayBtn =").append(this.isDisplayBtn).toString();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.toplistId = optInt(response, "toplistId");
        this.toplistTitle = optString(response, "toplistTitle");
        this.toplistLogo = optString(response, "toplistLogo");
        this.toplistContent = optString(response, "toplistContent");
        // The sort value comes from the key "toplistSortId", not "sortId".
        this.sortId = optInt(response, "toplistSortId");
        this.createTime = optString(response, "createTime");
        this.toplistLogoBig = optString(response, "toplistLogoBig");
        // isDisplayBtn is an int, so a missing key gives -1 rather than 0.
        this.isDisplayBtn = optInt(response, "isDisplayBtn");
    }
}
