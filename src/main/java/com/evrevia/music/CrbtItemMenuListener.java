/*
 * Handles a tap on a row's button by storing that row as the activity's selected position and
 * opening a dialog titled with the tone name, whose items come from a resource array picked by
 * pickResId and whose clicks go to CrbtOperationListener.
 */
package com.evrevia.music;

import android.app.AlertDialog;
import android.view.View;

import com.evrevia.music.api.response.ToneInfo;
import com.evrevia.music.util.MusicUtils;

final class CrbtItemMenuListener implements View.OnClickListener {
    final GetMyCrbtActivity activity;
    private int position;
    private ToneInfo crbtItem;

    public CrbtItemMenuListener(GetMyCrbtActivity activity, ToneInfo crbt, int pos) {
	this.activity = activity;
	this.position = pos;
	this.crbtItem = crbt;
    }

    @Override
    public final void onClick(View v) {
	// Stored first because the handler's delete and preview steps look up the tone by
	// selectedPosition.
	this.activity.selectedPosition = this.position;
	AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
	builder.setTitle(this.crbtItem.toneName);
	builder.setItems(this.activity.getResources().getStringArray(
		MusicUtils.pickResId(activity.context, R.array.per_crbt_operation,
			R.array.per_crbt_operation_cu)), new CrbtOperationListener(
		this.activity, this.crbtItem));
	builder.show();
    }
}
