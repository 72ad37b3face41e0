/*
 * Holds one search keyword with its id, its type and its type id, all read as strings after the
 * status fields. Any missing key becomes "null".
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class KeywordInfo extends BaseResponse {
    public String keyword;
    public String keywordId;
    public String keywordType;
    public String keywordTypeId;

    @Override
    public final String toString() {
        // The keyword text is printed as mValue and keywordTypeId as mTypeID.
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mId=").append(this.keywordId).append(", \n mValue=").append(this.keyword).append(", \n mType=").append(this.keywordType).append(", \n mTypeID=").append(this.keywordTypeId).toString();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.keywordId = optString(response, "keywordId");
        this.keyword = optString(response, "keyword");
        this.keywordType = optString(response, "keywordType");
        this.keywordTypeId = optString(response, "keywordTypeId");
    }
}
