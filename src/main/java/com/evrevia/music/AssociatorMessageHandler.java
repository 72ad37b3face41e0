/*
 * Turns a member-opening result message into an alert on AssociatorActivity, after closing the
 * wait dialog for any message. Each message must carry a BaseResponse in obj. What value 1 is the
 * success path, and every other what value is treated as an error result.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.api.response.BaseResponse;

final class AssociatorMessageHandler extends Handler {

    final AssociatorActivity activity;
    AssociatorMessageHandler(AssociatorActivity activity){
        this.activity = activity;
    }
    @Override
    public final void handleMessage(final Message msg) {

        super.handleMessage(msg);
        // The wait dialog is dismissed before the switch, so it also closes when no alert follows,
        // as with what 1 and a non-success code.
        activity.dismissWaitDialog();
        switch (msg.what) {
        case 1:

            BaseResponse resp = (BaseResponse) msg.obj;

            if (resp.resCode.equals(CrbtCode.CRBT_SUCCESS.code)) {

                activity.showAlertDialog(activity.getString(R.string.open_ring_title),
                        activity.getString(R.string.member_suc),
                        activity.dialogClickListener);// 显示开通成功
            }
            break;
        default:
            // Error codes map to messages: the REORDER_MEMBER code gives the reorder text,
            // "999011" gives the unknown-number text, and any other code gives the generic member
            // error.
            BaseResponse baseResponse = (BaseResponse) msg.obj;
            if (baseResponse.resCode
                    .equals(CrbtCode.REORDER_MEMBER.code)) {

                activity.showAlertDialog(activity.getString(R.string.open_ring_title),
                        activity.getString(R.string.reorder_member),
                        activity.dialogClickListener);
            } else if (baseResponse.resCode.equals("999011")) { // 输入的手机号不存在

                activity.showAlertDialog(activity.getString(R.string.open_ring_title),
                        activity.getString(R.string.phone_number_no_exits),
                        activity.dialogClickListener);

            } else {

                activity.showAlertDialog(activity.getString(R.string.open_ring_title),
                        activity.getString(R.string.member_error),
                        activity.dialogClickListener);
            }
            break;
       
        }
    
    }
};
