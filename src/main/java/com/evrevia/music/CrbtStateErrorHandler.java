/*
 * Turns an error reply from the ring-state check into UI on the owning activity. A missing result
 * code falls back to the CT state handler and a UI refresh. Otherwise the code is matched against
 * known CrbtCode values, and each match opens either the open-ring offer dialog or an error dialog
 * closed by the activity's dismissListener. Several codes share the system-upgrading message.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.util.MusicUtils;

final class CrbtStateErrorHandler extends ActivityTask2 {
  /**
   * Request type handed over from CrbtStateListener.onError2; it is used only in the debug log.
   */
  private final int reqType;

  CrbtStateErrorHandler(CrbtStateListener caller,
      ColorRingActivity activity, ParseCallback callback, int reqType) {
    super(activity, callback);
    this.owner = caller;
    this.reqType = reqType;
  }

  @Override
  public final void execute(ParseCallback callback) {
    final BaseResponse response = (BaseResponse) callback;
    final String resCode = response.resCode;
    // With no code to match, handleCtState and AppLocal.refreshUi stand in for a dialog.
    if (resCode == null) {
      ColorRingActivity.handleCtState(owner.activity);
      AppLocal.refreshUi();
    } else {
      // fromCode maps the raw code to an enum name only for logging; the branches below compare
      // the raw strings.
      final String codeName = CrbtCode.fromCode(resCode).name();
      LogUtil.logDebugTagged("ColorRing", null, codeName, String.valueOf(reqType), resCode);
      // The first matching branch wins, and a code that matches none of them falls through with no
      // dialog shown.
      if (resCode.equals(CrbtCode.CRBT_CLOSED.code)) {
        /* 未开通彩铃 */
        ColorRingActivity.showOpenDialog(owner.activity,
            owner.activity.getString(R.string.open_ring_title),
            owner.activity.getString(R.string.open_ring_price),
            owner.activity.openListener);
      } else if (resCode.equals(CrbtCode.CRBT_FAILURE.code)) {
        /* 系统升级中， 暂停服务 */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.sys_upgrading,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.PUBKEY_CHK_FAIL.code)) {
        /* 系统升级中， 暂停服务 */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.sys_upgrading,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.PHONENUM_NOT_EXIST.code)) {
        /* 用户不存在 */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.phone_not_exists,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.CRBT_CONVERT_ERROR.code)) {
        /* request args error */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.args_null,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.CRBT_SYSTEM_ERROR.code)) {
        // A system error gets the same upgrading message as CRBT_FAILURE and PUBKEY_CHK_FAIL.
        ColorRingActivity.showErrorDialog(owner.activity, R.string.sys_upgrading,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.CRBT_HTTPHEAD_ERR.code)) {
        /* 请求头部为空 */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.net_work_disable_tip,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.CRBT_ERROR.code)) {
        /* 非法用户，请检查本机卡是否已经开通此业务 */
        ColorRingActivity.showErrorDialog(owner.activity, MusicUtils.pickResId(owner.activity
            .getBaseContext(), R.string.not_valid_user, R.string.not_valid_user_cu),
            owner.activity.dismissListener);
      }
    }
  }

  final CrbtStateListener owner;
}
