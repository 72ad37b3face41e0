/*
 * Holds the download links for one track. The base fills resCode and resDes, then the two URLs and
 * the music source are read.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class DownloadUrlInfo extends BaseResponse {
    public String downUrl;
    public String downUrlL;
    public String musicSource;
    public String resultCode;
    public String resultDes;

    @Override
    public final String toString() {
        return "DownloadUrlParseInfo [mUrl=" + this.downUrl + ", mUrlL=" + this.downUrlL + ", mMusicSource=" + this.musicSource + ", mResDes=" + this.resultDes + "]";
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.downUrl = optString(response, "downUrl");
        this.downUrlL = optString(response, "downUrlL");
        this.musicSource = optString(response, "musicSource");
        // The two status keys are read again through optString. When they are missing, these
        // copies hold "null" while the base fields hold an empty string.
        this.resultDes = optString(response, "resDes");
        this.resultCode = optString(response, "resCode");
    }
}
