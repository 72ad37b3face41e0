/*
 * Turns the product-list request outcome into messages for activity.handler. A successful list is
 * sent as what 0 with the ToneBizListInfo, and other completions are sent under their status code.
 * Error responses become what 3 or 10, and what 1 is sent on the success and error paths.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.ToneBizListInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;

final class ProductListCallback extends ResponseCallback {
    final CarrierProductActivity activity;
    
    ProductListCallback(CarrierProductActivity activity) {
        this.activity = activity;;
    }
    @Override
    public final void onComplete2(ParseCallback obj, int statusCode) {
        // 成功
        if(statusCode == 1) {
            if (obj != null) {
                ToneBizListInfo info = (ToneBizListInfo) obj;
                activity.handler.sendEmptyMessage(1);
                // Any still-queued what-0 message is removed first, so the handler sees only the
                // newest list.
                activity.handler.removeMessages(0);
                Message msg = activity.handler.obtainMessage(0, info);
                activity.handler.sendMessage(msg);
            }
            return;
        }
        // 出错
        if (obj != null) {
            Message msg = activity.handler.obtainMessage();
            msg.what = statusCode;
            msg.obj = obj;
            activity.handler.sendMessage(msg);
        }
    }
    @Override
    public final void onError2(ParseCallback entity, int httpCode, int errorId) {
        AppLog.debug("get production list fail");
        // what 1 is sent for every error response, before the HTTP code is checked.
        activity.handler.sendEmptyMessage(1);
        // Only a 200 reply is inspected further, with its entity taken as a BaseResponse. resCode
        // 2000, 301034 or 803009 sends what 3 with resDes; any other code sends what 10 with
        // errorId in arg1.
        if (httpCode == 200) {
            BaseResponse o = (BaseResponse) entity;
            if(o.resCode.equals("2000") || o.resCode.equals("301034") || o.resCode.equals("803009")) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 3;
                msg.obj = o.resDes;
                activity.handler.sendMessage(msg);
            }else{
                Message msg = activity.handler.obtainMessage();
                msg.what = 10;
                msg.arg1 = errorId;
                msg.obj = entity;
                activity.handler.sendMessage(msg);
            }
            
        }
    }
    @Override
    public final void onFailure(Object...params) {
        LogUtil.logDebugTagged("CarrierProductActivity", null, "访问不到服务器...");
        DownloadUtil.dismissProgressDialog(activity.progressDialog);
    }
    
}
