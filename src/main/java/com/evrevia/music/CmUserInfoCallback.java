/*
 * Routes a parsed member-level reply to the next step of the flow. A level matching the member
 * code goes straight to OperationType.RequestStrategy, and any other level goes to
 * ChkBusinessState, both run on the owning UserInfoChecker's activity.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.MemberLevelInfo;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;

final class CmUserInfoCallback extends ActivityTask2 {
  CmUserInfoCallback(UserInfoChecker checker, ColorRingActivity activity, ParseCallback callback) {
    super(activity, callback);
    this.owner = checker;
  }

  @Override
  public final void execute(ParseCallback callback) {
    // The cast expects a MemberLevelInfo result; any other result type throws ClassCastException.
    MemberLevelInfo info = (MemberLevelInfo) callback;
    final String memberLevel = info.memberLevel;
    LogUtil.logDebugTagged("ColorRing", "cm_getUserInfo onCpl", "lvl=" + memberLevel);
    if (memberLevel.equals(CrbtCode.CRBT_CM_MIGU_MEMBER.code)) {
      // 会员
      ColorRingActivity.doOperation(owner.activity, OperationType.RequestStrategy);
    } else {
      ColorRingActivity.doOperation(owner.activity, OperationType.ChkBusinessState);
    }
  }
  
  final UserInfoChecker owner;
}
