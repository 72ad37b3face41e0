/*
 * Runs on the activity's handler for both completed and failed open-ring requests posted by
 * OpenRingListener, so the result code, not the callback that fired, decides the outcome. A null
 * code falls back to the CT state handler and a UI refresh. Otherwise the result is shown in a
 * dialog with the _cu title and the dismiss listener.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;

/**
 * Shows the open-ring outcome; waiting has its own message, and any code but success is a failure.
 */
final class OpenRingResponseHandler extends ActivityTask2 {
  OpenRingResponseHandler(OpenRingListener caller,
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
      // Waiting is tested before success, so it is never reported as a failure. The success test
      // then trims the code, unlike this exact match, so a success code padded with spaces still
      // counts as success.
      if (resCode.equals(CrbtCode.CRBT_WAITING.code)) {
        LogUtil.logDebugTagged("ColorRing", "ct open_ring_wait_cu");
        owner.activity.showDialog(owner.activity.getString(R.string.open_ring_title_cu),
            owner.activity.getString(R.string.open_ring_wait_cu),
            false, owner.activity.dismissListener);
      } else if (!resCode.trim().equals(CrbtCode.CRBT_SUCCESS.code)) {
        LogUtil.logDebugTagged("ColorRing", "ct open_ring_fail");
        owner.activity.showDialog(owner.activity.getString(R.string.open_ring_title_cu),
            owner.activity.getString(R.string.open_ring_fail),
            false, owner.activity.dismissListener);
      } else {
        LogUtil.logDebugTagged("ColorRing", "ct open_ring_suc_cu");
        owner.activity.showDialog(owner.activity.getString(R.string.open_ring_title_cu),
            owner.activity.getString(R.string.open_ring_suc_cu),
            false, owner.activity.dismissListener);
      }
    }
  }

  final OpenRingListener owner;
}
