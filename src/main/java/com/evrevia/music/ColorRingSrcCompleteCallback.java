/*
 * Runs on the activity's handler after the request handled by ColorRingCallback succeeds, and
 * reads the response as a SongInfo. It stores the song's source, its singer id and the saved
 * carrier preference on the activity, then branches on the carrier. A carrier of cm goes on to
 * fetch CM user info, and any other carrier goes straight to the business state check.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;

final class ColorRingSrcCompleteCallback extends ActivityTask2 {
	final ColorRingCallback outer;

	ColorRingSrcCompleteCallback(ColorRingCallback colorRingCallback,
			ColorRingActivity activity, ParseCallback response) {
		super(activity, response);
		outer = colorRingCallback;
	}

	public void execute(ParseCallback response) {
		SongInfo song = (SongInfo) response;
		outer.activity.musicSource = song.musicSource;
		outer.activity.artist = song.singerId;
		// The preference defaults to cm when unset, so with no saved carrier the CM user info path
		// is taken.
		outer.activity.savedCarrier = MusicUtils.getPreference(
				outer.activity.context, "carrier", "cm");

		LogUtil.logDebugTagged(
				"ColorRing",
				"unknown_src_music onCpl",
				new Object[] { "src=" + outer.activity.musicSource,
						"artist=" + outer.activity.artist,
						"SharedPrefSim=" + outer.activity.savedCarrier,
						"AppLocalSim=" + AppLocal.carrier.name() });

		if (outer.activity.savedCarrier.equals("cm")) {
			ColorRingActivity.doOperation(outer.activity,
					OperationType.CmGetUserInfo);
		} else {
			ColorRingActivity.doOperation(outer.activity,
					OperationType.ChkBusinessState);
		}
	}
}
