/*
 * Dispatches request results on msg.what: 1 fills the song validity text and album image, 3
 * interprets an order response, 4 a membership response, and any other value toasts the response
 * code and description. Branches 3 and 4 choose a dialog by comparing resCode with CrbtCode
 * constants, and every branch except 1 first dismisses the progress dialog opened before the
 * request. msg.obj must match the branch, SongInfo for 1 and BaseResponse otherwise, or the cast
 * throws ClassCastException.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.SongInfo;

final class CrbtResultHandler extends Handler {
    final CRBTWithoutAssociatorActivity activity;

    CrbtResultHandler(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理不同的消息
     * 
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            // 获取彩铃详情完成
            {
                // The TextView is looked up again on each message and stored on the activity, just
                // as DetailSuccessTask does.
                SongInfo info = (SongInfo) msg.obj;
                this.activity.infoView = (TextView) this.activity
                        .findViewById(R.id.song_date);
                this.activity.infoView.setText(info.toneValidity);
                // ringHelper.display receives the album picture path and the artistImage view to
                // show it in.
                this.activity.ringHelper.display(info.albumPicDir,
                        this.activity.artistImage);
                break;
            }
        case 3:
            // 订购彩铃完成
            {
                CRBTWithoutAssociatorActivity.dismissProgressDialog(this.activity);
                BaseResponse ColorRingRes = (BaseResponse) msg.obj;
                // resCode must be non-null because equals is called on it; the checks run in order
                // and the first matching CrbtCode wins.
                if (ColorRingRes.resCode
                        .equals(CrbtCode.CRBT_SUCCESS.code))
                // 订购成功
                {
                    CRBTWithoutAssociatorActivity.showTipDialog(this.activity,
                            this.activity.getString(R.string.open_ring_title),
                            this.activity.getString(R.string.color_ring_suc),
                            this.activity.cancelListener);
                    // Reporting happens only on a fresh successful order, not when the tone was
                    // already ordered.
                    CRBTWithoutAssociatorActivity.reportOrder(this.activity);
                } else if (ColorRingRes.resCode
                        .equals(CrbtCode.CRBT_REORDER.code))
                // 已经订购
                {
                    CRBTWithoutAssociatorActivity.showTipDialog(
                            this.activity,
                            this.activity.getString(R.string.open_ring_title),
                            this.activity.getString(R.string.re_order_ring),
                            this.activity.cancelListener);
                } else if (ColorRingRes.resCode
                        .equals(CrbtCode.CRBT_ERROR.code))
                {
                    // This code shows the associator dialog with the price text and the activity's
                    // confirm listener instead of a plain tip.
                    CRBTWithoutAssociatorActivity.showAssociatorDialog(this.activity,
                            this.activity.getString(R.string.open_ring_title),
                            this.activity.getString(R.string.open_ring_price),
                            this.activity.confirmListener);
                }

                else if (ColorRingRes.resCode.equals(CrbtCode.CRBT_NO_EXIST
                        .code)) {
                    CRBTWithoutAssociatorActivity.showTipDialog(this.activity,
                            this.activity.getString(R.string.color_ring_err),
                            this.activity.getString(R.string.crbt_no_exits),
                            this.activity.cancelListener);
                } else
                // 其他原因引起的订购失败
                {
                    // Unknown codes show the server's own resDes text rather than a fixed string.
                    CRBTWithoutAssociatorActivity.showTipDialog(this.activity,
                            this.activity.getString(R.string.color_ring_err),
                            ColorRingRes.resDes, this.activity.cancelListener);
                }
                break;
            }
        case 4:
            // 开通会员业务完成
            {
                CRBTWithoutAssociatorActivity.dismissProgressDialog(this.activity);
                BaseResponse ColorRingRes = (BaseResponse) msg.obj;
                if (ColorRingRes.resCode.equals(CrbtCode.CRBT_SUCCESS.code)) {
                    // Membership dialogs pass a null listener, while the order dialogs pass
                    // cancelListener or confirmListener.
                    CRBTWithoutAssociatorActivity.showTipDialog(this.activity,
                            this.activity.getString(R.string.open_ring_title),
                            this.activity.getString(R.string.member_suc), null);
                } else if (ColorRingRes.resCode
                        .equals(CrbtCode.REORDER_MEMBER.code)) {
                    CRBTWithoutAssociatorActivity.showTipDialog(this.activity,
                            this.activity.getString(R.string.open_ring_title),
                            this.activity.getString(R.string.reorder_member),
                            null);
                } else if (ColorRingRes.resCode.equals("999011")) {
                    CRBTWithoutAssociatorActivity.showTipDialog(
                            this.activity,
                            this.activity.getString(R.string.open_ring_title),
                            this.activity
                                    .getString(R.string.phone_number_no_exits),
                            null);
                } else {
                    CRBTWithoutAssociatorActivity.showTipDialog(this.activity,
                            this.activity.getString(R.string.open_ring_title),
                            this.activity.getString(R.string.member_error),
                            null);
                }
                break;
            }
        default:
            // 其他原因引起的订购失败
            {
                CRBTWithoutAssociatorActivity.dismissProgressDialog(this.activity);
                BaseResponse ColorRingRes = (BaseResponse) msg.obj;
                // String.valueOf and concatenation turn a null resCode or resDes into the text
                // null instead of throwing; for resCode 500 and resDes fail the toast reads
                // 500fail.
                Toast.makeText(
                        this.activity.context,
                        String.valueOf(ColorRingRes.resCode)
                                + ColorRingRes.resDes, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
