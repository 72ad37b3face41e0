/*
 * Shows the member-success message under the open-ring title when a membership request completes;
 * the parsed result is never read, so any completed reply counts as success.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;

final class MemberSuccessHandler extends ActivityTask2 {
  MemberSuccessHandler(MemberRequestListener caller,
      ColorRingActivity activity, ParseCallback callback) {
    super(activity, callback);
    this.owner = caller;
  }

  @Override
  public final void execute(ParseCallback callback) {
    owner.activity.showDialog(owner.activity.getString(R.string.open_ring_title),
        owner.activity.getString(R.string.member_suc),
        false, owner.activity.dismissListener);
  }

  final MemberRequestListener owner;
}
