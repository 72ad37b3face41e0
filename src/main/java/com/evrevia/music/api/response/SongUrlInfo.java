/*
 * Holds the playback details for one song: bitrate, expiry, lyric URL, price and stream URL, each
 * kept as the string from the reply.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class SongUrlInfo extends BaseResponse {
    public String bitrate;
    public String invalidateTime;
    public String lyricUrl;
    public String price;
    public String streamUrl;

    @Override
    public final String toString() {
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mBitrate=").append(this.bitrate).append(", \n mInvalidateTime=").append(this.invalidateTime).append(", \n mLyricUrl=").append(this.lyricUrl).append(", \n mPrice=").append(this.price).append(", \n mStreamUrl=").append(this.streamUrl).toString();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.bitrate = optString(response, "bitrate");
        // The JSON key is "invalidate", and its value is stored as invalidateTime.
        this.invalidateTime = optString(response, "invalidate");
        this.lyricUrl = optString(response, "lyricUrl");
        // Price is kept as a string here, unlike the integer price in BizProductInfo, so a missing
        // value reads "null" rather than -1.
        this.price = optString(response, "price");
        this.streamUrl = optString(response, "streamUrl");
    }
}
