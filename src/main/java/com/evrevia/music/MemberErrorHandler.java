/*
 * Shows the outcome of a failed membership request on the owning listener's activity. A null code
 * takes the state-and-refresh path; REORDER_MEMBER gets its own message, and every other code gets
 * the generic member error, each in a dialog closed by dismissListener.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;

final class MemberErrorHandler extends ActivityTask2 {
  MemberErrorHandler(MemberRequestListener caller,
      ColorRingActivity activity, ParseCallback callback) {
    super(activity, callback);
    this.owner = caller;
  }

  @Override
  public final void execute(ParseCallback callback) {
    final BaseResponse response = (BaseResponse) callback;
    final String resCode = response.resCode;
    // Without a code there is nothing to match, so no dialog is shown.
    if (resCode == null) {
      ColorRingActivity.handleCtState(owner.activity);
      AppLocal.refreshUi();
    } else {
      final String codeName = CrbtCode.fromCode(resCode).name();
      LogUtil.logDebugTagged("ColorRing", null, codeName);
      if (resCode.equals(CrbtCode.REORDER_MEMBER.code)) {
        owner.activity.showDialog(owner.activity.getString(R.string.open_ring_title),
            owner.activity.getString(R.string.reorder_member),
            false, owner.activity.dismissListener);
      } else {
        owner.activity.showDialog(owner.activity.getString(R.string.open_ring_title),
            owner.activity.getString(R.string.member_error),
            false, owner.activity.dismissListener);
      }
    }
  }

  final MemberRequestListener owner;
}
