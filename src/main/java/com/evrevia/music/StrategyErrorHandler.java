/*
 * Reports a failed strategy request posted by ShowStrategyListener. A null code runs the CT state
 * handler and refreshes the UI. Otherwise the code is logged by its CrbtCode name and matched in
 * order, and each known failure shows its own message through showErrorDialog with the activity's
 * dismiss listener.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.util.MusicUtils;

final class StrategyErrorHandler extends ActivityTask2 {
  StrategyErrorHandler(ShowStrategyListener caller,
      ColorRingActivity activity, ParseCallback callback) {
    super(activity, callback);
    this.owner = caller;
  }

  @Override
  public final void execute(ParseCallback callback) {
    final BaseResponse response = (BaseResponse) callback;
    final String resCode = response.resCode;
    if (resCode == null) {
      ColorRingActivity.handleCtState(owner.activity);
      AppLocal.refreshUi();
    } else {
      final String codeName = CrbtCode.fromCode(resCode).name();
      LogUtil.logDebugTagged("ColorRing", null, codeName);
      // Codes other than these five only get logged and show no dialog. Only the not-supported
      // case chooses its message through pickResId, between the default and _cu variants.
      if (resCode.equals(CrbtCode.CRBT_FAILURE.code)) {
        /* 获取策略失败 */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.crbt_order_info_null,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.CRBT_HTTPHEAD_ERR.code)) {
        /* 请求头部为空 */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.net_work_disable_tip,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.CRBT_CONVERT_NOT_SUPPORT.code)) {
        /* 不支持该类型的彩铃 */
        ColorRingActivity.showErrorDialog(owner.activity, MusicUtils.pickResId(owner.activity.context,
            R.string.crbt_not_support, R.string.crbt_not_support_cu),
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.CRBT_CONVERT_ERROR.code)) {
        /* request args error */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.args_null,
            owner.activity.dismissListener);
      } else if (resCode.equals(CrbtCode.CRBT_SYSTEM_ERROR.code)) {
        /* 获取彩铃策略为空 */
        ColorRingActivity.showErrorDialog(owner.activity, R.string.crbt_strategy_null,
            owner.activity.dismissListener);
      }
    }
  }

  final ShowStrategyListener owner;
}
