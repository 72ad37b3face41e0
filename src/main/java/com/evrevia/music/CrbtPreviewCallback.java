/*
 * Handles the reply to a preview lookup for one selected tone. A reply with a result id stores a
 * preference mapping that id to the tone's own id, adds both ids to the stored "crbt_list" set,
 * and requests a trial-listen URL handled by PreviewUrlCallback with the same selection. An empty
 * reply, an error or a failure dismisses progress and shows a toast.
 */
package com.evrevia.music;

import android.text.TextUtils;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.ResultInfo;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.util.MusicUtils;

import java.util.HashSet;

final class CrbtPreviewCallback extends ResponseCallback {
	final GetMyCrbtActivity activity;
	private CrbtSelection selection;

	// 试听
	public CrbtPreviewCallback(GetMyCrbtActivity activity,
			CrbtSelection selection) {
		this.activity = activity;
		this.selection = selection;
	}

	// 联通-试听地址
	@Override
	public final void onComplete2(ParseCallback response, int requestCode) {
		
		ResultInfo resultInfo = (ResultInfo) response;

		String toneId = resultInfo != null ? resultInfo.resultId : null;
		String mftToneId = this.selection.crbtItem.toneId;

		// Stored on the shared selection even when null, so later steps see this reply's result.
		this.selection.musicInfo = resultInfo;

		if ((resultInfo != null) && !TextUtils.isEmpty(toneId)) {
			MusicUtils.putPreference(this.activity.getBaseContext(),
					"cu_mft_" + toneId, mftToneId);
			HashSet set = (HashSet) MusicUtils.getStringSet(activity.context, "crbt_list", null);
			// A missing stored set starts empty before the two ids are added.
			if (set == null) {
				set = new HashSet();
			}
			if (!set.contains(toneId)) {
				set.add(toneId);
			}
			if (!set.contains(mftToneId)) {
				set.add(mftToneId);
			}
			MusicUtils.putStringSet(activity.context, "crbt_list", set);

			TrialApi.getTrialListenUrl(this.activity.getBaseContext(), 0,
					new PreviewUrlCallback(this.activity, this.selection),
					toneId, 0, 1, 20);
		} else {
			activity.dismissProgress();
			activity.showToast(R.string.crbt_preview_not_support_cu);
		
		}

	}

	@Override
	public final void onError2(ParseCallback response, int requestCode,
			int httpCode) {
		activity.dismissProgress();
		activity.showToast(R.string.crbt_preview_not_support_cu);
	}

	@Override
	public final void onFailure(Object... statusCode) {
		activity.dismissProgress();
		activity.showToast(R.string.net_work_disable_tip);
	}
}
