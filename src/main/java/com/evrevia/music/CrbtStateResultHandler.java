/*
 * Acts on a completed ring-state reply, whose integer value tells whether the ring service is on.
 * The activity's musicSource selects a carrier branch (cm, ct or cu). Within each branch, an Open
 * value continues the ordering flow, a Close value offers to open the service, and any other value
 * finishes the activity. An unknown source shows a system-upgrading tip instead.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.IntValueResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.code.SwitchState;

final class CrbtStateResultHandler extends ActivityTask2 {
  CrbtStateResultHandler(CrbtStateListener caller,
      ColorRingActivity activity, ParseCallback callback) {
    super(activity, callback);
    this.owner = caller;
  }

  @Override
  public final void execute(ParseCallback callback) {
    final IntValueResponse response = (IntValueResponse) callback;
    final int value = response.value;
    final String resCode = response.resCode;
    LogUtil.logDebugTagged("ColorRing", "check crbt state(1 open, 0 neg) = " + value,
        "musicSrc=" + owner.activity.musicSource,
        "code=" + resCode,
        "codeName=" + CrbtCode.fromCode(resCode).name());
    // musicSource is dereferenced here, so it must be non-null; a null source throws instead of
    // reaching the final else.
    if (owner.activity.musicSource.equals("cm")) {
      // Open is tested first, so an Open value wins even when resCode says closed. Only cm also
      // treats a CRBT_CLOSED code as closed whatever the value is; ct and cu decide from the value
      // alone.
      if (SwitchState.Open.value == value) {
        /* 彩铃 已开通 */
        LogUtil.logDebugTagged("ColorRing", "移动已开通彩铃", "showCmMiguBusiness");
        ColorRingActivity.showCmMiguBusiness(owner.activity);
      } else if (SwitchState.Close.value == value
          || resCode.equals(CrbtCode.CRBT_CLOSED.code)) {
        /* 彩铃 未开通*/
        LogUtil.logDebugTagged("ColorRing",
            "移动未开通彩铃业务, 引导至开通彩铃业务", "guideOpenCmMiguAssociator");
        ColorRingActivity.showOpenDialog(owner.activity,
            owner.activity.getString(R.string.open_ring_title),
            owner.activity.getString(R.string.open_ring_price),
            owner.activity.openListener);
      } else {
        /* 没有第三种情况 */
        LogUtil.logDebugTagged("ColorRing", "没有第三种情况!!!");
        // A cm value that is neither Open nor Close, with no closed code, ends the activity
        // without a dialog.
        owner.activity.finish();
      }
    } else if (owner.activity.musicSource.equals("ct")) {
      if (SwitchState.Open.value == value) {
        /* 彩铃 已开通 */
        if (owner.activity.opened) {
          // When opened is already set, the strategy request is skipped and the confirm listener
          // runs directly, with a null dialog and 0 because no button was pressed.
          owner.activity.confirmListener.onClick(null, 0);
        } else {
          // Otherwise the strategy is requested first, as on the cm member path in
          // CmUserInfoCallback.
          ColorRingActivity.doOperation(owner.activity, OperationType.RequestStrategy);
        }
      } else if (SwitchState.Close.value == value) {
        /* 彩铃 未开通 */
        owner.activity.showDialog(owner.activity.getString(R.string.open_ring_title),
                owner.activity.getString(R.string.open_ring_price_ct),
                true, owner.activity.closeListener);
      } else { /* 默认情况 */
        // Any ct value other than Open or Close ends the activity.
        LogUtil.logDebugTagged("ColorRing", "没有第三种情况!!!");
        owner.activity.finish();
      }
    } else if (owner.activity.musicSource.equals("cu")) {
      if (SwitchState.Open.value == value) {
        ColorRingActivity.doOperation(owner.activity, OperationType.RequestStrategy);
      } else if (SwitchState.Close.value == value) {
        // cu uses its own _cu title and price strings but the same closeListener as ct.
        owner.activity.showDialog(owner.activity.getString(R.string.open_ring_title_cu),
            owner.activity.getString(R.string.open_ring_price_cu),
            true, owner.activity.closeListener);
      } else { /* 默认情况 */
        LogUtil.logDebugTagged("ColorRing", "没有第三种情况!!!");
        owner.activity.finish();
      }
    } else {
      // Reached when musicSource is none of cm, ct or cu.
      LogUtil.logDebugTagged("ColorRing",
          "ct tip/*color_ring_err*/or_code = " + resCode);

      owner.activity.showDialog(
          owner.activity.getString(R.string.tip),
          owner.activity.getString(R.string.sys_upgrading),
          false, owner.activity.dismissListener);
    }
  }

  final CrbtStateListener owner;
}
