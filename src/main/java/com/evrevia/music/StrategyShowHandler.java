/*
 * Shows the ordering price once ShowStrategyListener reports that the strategy request completed.
 * The result is read as BizProductInfo, and the activity's musicSource picks the title and price
 * text. cm, cu and ct each open a dialog with confirmListener, so accepting continues the order;
 * any other source shows a tip with dismissListener.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BizProductInfo;
import com.evrevia.music.api.response.ParseCallback;

final class StrategyShowHandler extends ActivityTask2 {
  StrategyShowHandler(ShowStrategyListener caller,
      ColorRingActivity activity, ParseCallback callback) {
    super(activity, callback);
    this.owner = caller;
  }

  @Override
  public final void execute(ParseCallback callback) {
    // The cast happens before the source check, so even the unknown-source branch needs a
    // BizProductInfo result.
    BizProductInfo product = (BizProductInfo) callback;
    if (owner.activity.musicSource.equals("cm")) {
      LogUtil.logDebugTagged("ColorRing", " SHOW_STRATEGY: cm", product);
      // price is divided by 100 as a float, so a price of 250 is appended as 2.5 after the
      // order_price text; only cm also adds a comma and the authority_price text.
      owner.activity.showDialog(owner.activity.getString(R.string.color_ring),
          new StringBuilder(String.valueOf(owner.activity.getString(R.string.order_price)))
              .append((float) product.price / 100).append(",")
              .append(owner.activity.getString(R.string.authority_price)).toString(),
          true, owner.activity.confirmListener);
    } else if (owner.activity.musicSource.equals("cu")) {
      LogUtil.logDebugTagged("ColorRing", " SHOW_STRATEGY: cu", product);
      // cu takes its own _cu title and price label and appends the same divided price.
      owner.activity.showDialog(owner.activity.getString(R.string.color_ring_cu),
          new StringBuilder(String.valueOf(owner.activity.getString(R.string.order_price_cu)))
              .append((float) product.price / 100).toString(),
          true, owner.activity.confirmListener);
    } else if (owner.activity.musicSource.equals("ct")) {
      LogUtil.logDebugTagged("ColorRing", " SHOW_STRATEGY: ct", product);
      owner.activity.showDialog(owner.activity.getString(R.string.color_ring),
        new StringBuilder(String.valueOf(owner.activity.getString(R.string.order_price)))
          .append((float) product.price / 100).toString(),
        true, owner.activity.confirmListener);
    } else {
      LogUtil.logDebugTagged("ColorRing", " SHOW_STRATEGY: unknown error.", product);
      owner.activity.showDialog(owner.activity.getString(R.string.tip),
          owner.activity.getString(R.string.crbt_order_info_null),
          false, owner.activity.dismissListener);
    }
  }

  final ShowStrategyListener owner;
}
