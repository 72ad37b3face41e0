/*
 * Parses one pricing strategy entry, the element type of StrategyListInfo's currentPolicyList:
 * business code and type, original and sale prices, user and music quality types, descriptions and
 * a URL.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

/**
 * 策略应答 解析实例
 * 
 */
public final class StrategyInfo extends BaseResponse {

    public String bizCode;

    public String bizType;

    public String description;

    public int musicHqType;

    public int originalPrice;

    public String resDesc;

    public int salePrice;

    public String url;

    public int userMonType;

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        this.bizCode = optString(jsonObject, "bizCode");
        this.bizType = optString(jsonObject, "bizType");
        // originalPrice, salePrice, userMonType and musicHqType are ints, so they are read through
        // optInt rather than kept as text.
        this.originalPrice = optInt(jsonObject, "originalPrice");
        this.salePrice = optInt(jsonObject, "salePrice");
        this.userMonType = optInt(jsonObject, "userMonType");
        this.description = optString(jsonObject, "description");
        // Key names differ here: musicHqType comes from musicHQType and resDesc from resDes.
        this.musicHqType = optInt(jsonObject, "musicHQType");
        this.resDesc = optString(jsonObject, "resDes");
        this.url = optString(jsonObject, "url");
    }

    @Override
    public final String toString() {
        // Omits super.toString() and lists only the strategy fields.
        StringBuilder localStringBuilder = new StringBuilder()
                .append("StrategyParseInfo [mBizCode=").append(this.bizCode)
                .append(", mBizType=").append(this.bizType)
                .append(", mOriginalPrice=").append(this.originalPrice)
                .append(", mSalePrice=").append(this.salePrice)
                .append(", mUserMonType=").append(this.userMonType)
                .append(", mDescripion=").append(this.description)
                .append(", mMusicHQType=").append(this.musicHqType)
                .append(", mResDes=").append(this.resDesc).append(", mUrl=")
                .append(this.url).append("]");
        return localStringBuilder.toString();
    }
}
