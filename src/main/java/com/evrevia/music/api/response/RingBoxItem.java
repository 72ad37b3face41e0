/*
 * Holds one ring box read from short keys such as "sid" and "sName", and derives the box kind from
 * its type code.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class RingBoxItem extends BaseResponse {
    public int boxId;
    public String description;
    public String imageUrl;
    public String name;
    public String source;
    public BoxType type;
    public String typeCode;

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.boxId = optInt(response, "sid");
        this.typeCode = optString(response, "sType");
        this.name = optString(response, "sName");
        this.description = optString(response, "sDesc");
        this.imageUrl = optString(response, "sImage");
        this.source = optString(response, "source");
        // Unknown is set first, so every code other than "1" ends there. "0", an empty string, a
        // missing key (read as "null") or "2" all give Unknown, and only "1" gives RingBox.
        this.type = BoxType.Unknown;
        if (this.typeCode != null && !this.typeCode.isEmpty() && !this.typeCode.equals("0")) {
            if (this.typeCode.equals("1")) {
                this.type = BoxType.RingBox;
            } else {
                this.type = BoxType.Unknown;
            }
        }
    }
}
