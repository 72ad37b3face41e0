/*
 * Holds one album read from a JSON object: the status fields, then the id, name, image URL and
 * description. When a key is missing, albumId is -1 and the strings hold the text "null".
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class AlbumInfo extends BaseResponse {
    public int albumId;
    public String albumName;
    public String description;
    public String imgUrl;

    @Override
    public final String toString() {
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mId=").append(this.albumId).append(", \n mName=").append(this.albumName).append(", \n mImageUrl=").append(this.imgUrl).append(", \n mAlbumDescriptionmName=").append(this.description).toString();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.albumId = optInt(response, "albumId");
        this.albumName = optString(response, "albumName");
        this.imgUrl = optString(response, "imgUrl");
        this.description = optString(response, "description");
    }
}
