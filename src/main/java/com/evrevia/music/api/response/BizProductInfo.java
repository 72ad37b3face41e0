/*
 * Holds one billable product: after the status fields it reads the business code, an integer price
 * and a description. A missing price reads as -1 and missing text as "null".
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class BizProductInfo extends BaseResponse {
    public String bizCode;
    public String description;
    public int price;

    @Override
    public final String toString() {
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mBizCode=").append(this.bizCode).append(", \n mSalePrice=").append(this.price).append(", \n mDescripion=").append(this.description).toString();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.bizCode = optString(response, "bizCode");
        this.price = optInt(response, "price");
        this.description = optString(response, "description");
    }
}
