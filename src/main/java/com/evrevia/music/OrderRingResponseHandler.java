/*
 * Turns the ring-order reply into the next UI step. OrderRingListener posts completions and errors
 * alike, so the result code alone decides. On success it triggers PostAdOrChartData, offers to set
 * the ring as default and records the music id in the stored crbt_list set. Known failure codes
 * map to specific tips, CRBT_ERROR re-offers opening the ring service, and any other code shows
 * the not-supported message.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.util.MusicUtils;

import java.util.HashSet;
import java.util.Set;

final class OrderRingResponseHandler extends ActivityTask2 {
  OrderRingResponseHandler(OrderRingListener caller,
      ColorRingActivity activity, ParseCallback callback) {
    super(activity, callback);
    this.owner = caller;
  }

  @Override
  public final void execute(ParseCallback callback) {
    final BaseResponse response = (BaseResponse) callback;
    final String resCode = response.resCode;
    // resCode must be non-null: there is no null branch here, and equals dereferences it below.
    LogUtil.logDebugTagged("ColorRing", null,
        CrbtCode.fromCode(resCode).name(), resCode);
    if (resCode.equals(CrbtCode.CRBT_SUCCESS.code)) {
      /* 订购彩铃成功 */
      LogUtil.logDebugTagged("ColorRing", "order-ring done. success",
          "code=" + resCode);

      // The follow-up operation is requested before the dialog appears, independent of whether the
      // user then sets the default.
      ColorRingActivity.doOperation(owner.activity, OperationType.PostAdOrChartData);
      // Accepting calls SetDefaultClickListener, which asks ToneApi to make activity.musicId the
      // default tone.
      owner.activity.showDialog(owner.activity.getString(R.string.color_ring_res),
          owner.activity.getString(R.string.color_ring_suc_set_default),
          true, new SetDefaultClickListener(owner.activity));
      // The set is read with a null default, so a missing key yields null, which is replaced
      // below.
      HashSet<String> crbtList = (HashSet<String>) MusicUtils.getStringSet(owner.activity.context, "crbt_list",
          (Set) null);

      LogUtil.logDebugTagged("ColorRing", new StringBuilder("crbt null ? ").append(crbtList == null).toString(),
          "code=" + resCode);
      // For example, on the first successful order crbtList is null, so a new empty set is
      // created, the id is added and a one-element set is stored. Ordering the same id again
      // leaves the set unchanged, because a HashSet ignores duplicates.
      crbtList = crbtList == null ? new HashSet()
          : crbtList;
      crbtList.add(owner.activity.musicId);
      // Writing the whole set back under crbt_list keeps every music id ordered successfully here.
      MusicUtils.putStringSet(owner.activity.context, "crbt_list", crbtList);
    } else if (resCode.equals(CrbtCode.CRBT_REORDER.code)) {
      /* 重复订购彩铃 */
      LogUtil.logDebugTagged("ColorRing", "order-ring done. re-order!!!",
          "code=" + resCode);
      // pickResId picks the default or _cu variant of the re-order message using the activity's
      // context.
      owner.activity.showDialog(
          owner.activity.getString(R.string.color_ring_res),
          owner.activity.getString(MusicUtils.pickResId(owner.activity.context,
              R.string.re_order_ring, R.string.re_order_ring_cu)),
          false, owner.activity.dismissListener);
    } else if (resCode.equals(CrbtCode.CRBT_NO_MONEY.code)) {
      /* 余额不足 */
      LogUtil.logDebugTagged("ColorRing", "order-ring done. 余额不足!!!",
          "code=" + resCode);
      owner.activity.showDialog(owner.activity.getString(R.string.color_ring_res),
          owner.activity.getString(R.string.no_more_money),
          false, owner.activity.dismissListener);
    } else if (resCode.equals(CrbtCode.CRBT_ERROR.code)) {
      LogUtil.logDebugTagged("ColorRing", "order-ring fail, openCrbtListenerCM");
      // CRBT_ERROR during ordering is treated as the ring service not being open, so the open
      // offer with openListener is shown instead of an error tip.
      ColorRingActivity
          .showOpenDialog(owner.activity, owner.activity.getString(R.string.open_ring_title),
              owner.activity.getString(MusicUtils.pickResId(owner.activity.context,
                  R.string.open_ring_price, R.string.open_ring_price_cu)),
              owner.activity.openListener);
    } else if (resCode.equals(CrbtCode.CRBT_NO_EXIST.code)
        || resCode.equals(CrbtCode.CRBT_NOT_EXIST.code)) {
      // Both not-exist codes share one tip.
      LogUtil.logDebugTagged("ColorRing", "order-ring fail, openCrbtListenerCM",
          "code=" + resCode);
      owner.activity.showDialog(owner.activity.getString(R.string.tip),
          owner.activity.getString(R.string.crbt_no_exits),
          false, owner.activity.dismissListener);
    } else if (resCode.equals(CrbtCode.CRBT_FAILURE.code)
        || resCode.equals(CrbtCode.CRBT_FAILURE_CT.code)) {
      // Both failure codes, including the CT-specific one, show the purchase-failed tip.
      LogUtil.logDebugTagged("ColorRing", "order-ring fail, crbt_not_support",
          "code=" + resCode);
      owner.activity.showDialog(owner.activity.getString(R.string.tip),
          owner.activity.getString(R.string.buy_product_failed),
          false, owner.activity.dismissListener);
    } else if (resCode.equals(CrbtCode.CRBT_CONVERT_ERROR.code)
        || resCode.equals(CrbtCode.CRBT_CONVERT_NOT_SUPPORT.code)) {
      LogUtil.logDebugTagged("ColorRing", "order-conv fail, crbt_not_support",
          "code=" + resCode);
      // pickString returns the chosen text itself, so it needs no getString wrapper, unlike
      // pickResId.
      owner.activity.showDialog(owner.activity.getString(R.string.tip),
          MusicUtils.pickString(owner.activity.context, R.string.crbt_not_support,
              R.string.crbt_not_support_cu),
          false, owner.activity.dismissListener);
    } else {
      // Any unlisted code reuses the not-supported text, so unexpected codes still end in a
      // dismissible tip.
      LogUtil.logDebugTagged("ColorRing", "order-ring fail, unknown error.",
          "code=" + resCode);
      owner.activity.showDialog(owner.activity.getString(R.string.tip),
          MusicUtils.pickString(owner.activity.context, R.string.crbt_not_support,
              R.string.crbt_not_support_cu),
          false, owner.activity.dismissListener);
    }
  }

  final OrderRingListener owner;
}
