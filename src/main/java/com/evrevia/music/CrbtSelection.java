/*
 * Holds one tone preview's state shared by the preview callbacks: the chosen tone, a mode string,
 * and results filled in as replies arrive; preview URL and title start null.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ResultInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.api.response.ToneInfo;

final class CrbtSelection {
	public ResultInfo musicInfo;
	public SongUrlListResponse ringbackList;
	public SongInfo songInfo;

	public String mode;
	public String previewUrl;
	public String previewTitle;

	public ToneInfo crbtItem;
	final GetMyCrbtActivity activity;

	public CrbtSelection(GetMyCrbtActivity activity,ToneInfo item, String setMode) {
		this.activity = activity;
		this.previewUrl = null;
		this.previewTitle = null;
		this.crbtItem = item;
		this.mode = setMode;
	}
}
