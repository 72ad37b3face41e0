/*
 * Handles each finished request on the handler's thread, keyed by the request code that
 * CrbtResultCallback puts in message.what, with the response in message.obj. Results update the
 * activity's shared fields, refresh the adapter and start follow-up requests that return through
 * the same callback. Preview is a chain: a code 5 reply requests the trial URL (code 7), whose
 * reply requests song info (code 6), which picks the play URL by music source. Codes without their
 * own case are shown as an error alert.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ResultInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.api.response.ToneInfo;
import com.evrevia.music.api.response.ToneListResponse;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.ToneApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

final class CrbtMessageHandler extends Handler {
	final GetMyCrbtActivity activity;

	CrbtMessageHandler(GetMyCrbtActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void handleMessage(Message message) {
		int index = 0;
		AppLog2.infoWithTag("colorring","cmd:"+message.what);
		switch (message.what) {
		case 2: // 删除成功
			// If the deleted tone was the default and others remain, another becomes default: row
			// 0, or row 1 when row 0 is deleted. E.g. deleting default row 2 of three sets row 0;
			// its reply returns as code 4.
			if ((activity.toneList.size() > 1)
					&& (activity.toneList.get(activity.selectedPosition).isDefault
							.equals("true"))) {
				if (activity.selectedPosition == 0) {
					ToneApi.setDefaultTone(this.activity.context, 4,
							this.activity.resultCallback, (activity.toneList
									.get(1)).toneId);
				}else{
					ToneApi.setDefaultTone(this.activity.context, 4,
							this.activity.resultCallback, (activity.toneList
									.get(0)).toneId);
				}
			
			}
			activity.dismissProgress();
			activity.showToast(R.string.del_suc);
			// The deleted tone is the one at selectedPosition, so the list must not change between
			// opening the menu and this reply.
			ToneInfo toneInfo = activity.toneList.get(activity.selectedPosition);
			HashSet set = (HashSet)MusicUtils.getStringSet(activity.context, "crbt_list", null);
			if (set != null && set.contains(toneInfo.toneId)) {
				set.remove(toneInfo.toneId);
			}
			MusicUtils.putStringSet(activity.context, "crbt_list", set);
			// Removed after the cache update so the adapter refresh below sees the shorter list.
			activity.toneList.remove(toneInfo);
			this.activity.adapter.notifyDataSetChanged();
			break;
		case 3: // 获取铃音成功
			activity.toneListResponse = ((ToneListResponse) message.obj);
			AppLog.verboseTagged("colorring","mCrbtListInfo:"+activity.toneListResponse);
			this.activity.dismissProgress();
			// A missing response, missing tones or a total of zero shows the empty tip and returns
			// before toneList is touched.
			if ((this.activity.toneListResponse == null) || (activity.toneListResponse.tones == null)
					|| (activity.toneListResponse.totalNumber == 0)) {
				this.activity.showEmptyTip(MusicUtils.pickString(activity.context,
						R.string.color_ring_zero, R.string.color_ring_zero_cu));
				return;
			}

			if (this.activity.toneList == null) {
				this.activity.toneList = new ArrayList();
			} else if (!this.activity.toneList.isEmpty()) {
				this.activity.toneList.clear();
			}
			if (this.activity.toneList != null) {
				activity.toneList.clear();
			}
			// Every returned tone id goes into a fresh set that replaces the stored "crbt_list"
			// set, so the cache follows the loaded list.
			Set set1 = new HashSet();
			int size = activity.toneListResponse.tones.size();

			for (index = 0; index < size; index++) {
				ToneInfo toneInfo1 = activity.toneListResponse.tones.get(index);
				this.activity.toneList.add(activity.toneListResponse.tones.get(index));
				set1.add(toneInfo1.toneId);
			}
			MusicUtils.putStringSet(activity.context, "crbt_list", set1);
			activity.adapter.notifyDataSetChanged();

			break;
		case 4: // 设置成功
			activity.showToast(R.string.set_suc);
			// Reloads the list under code 3 so the new default is highlighted.
			ToneApi.queryToneList(this.activity.context, 3,
					new CrbtResultCallback(this.activity, (byte) 0),
					this.activity.queryType);

			break;
		case 5: // 预览
			activity.resultInfo = ((ResultInfo) message.obj);
			// resultInfo is kept because the code 7 step requests song info with its resultId.
			if ((activity.resultInfo != null)
					&& (!TextUtils.isEmpty(activity.resultInfo.resultId))) {

				TrialApi.getTrialListenUrl(this.activity.context, 7,
						this.activity.resultCallback, this.activity.resultInfo.resultId, 0,
						this.activity.queryType, 20);
			} else {

				activity.showToast(R.string.crbt_preview_not_support_cu);
			}
			break;
		case 6: // 获取歌曲信息，播放试听
			activity.dismissProgress();
			int songUrlCount = 0;
			// With no URL reply yet the count stays 0, the loop is skipped and musicURL stays
			// null.
			if ((this.activity.songUrlResponse != null)
					&& (this.activity.songUrlResponse.songUrls != null)) {
				songUrlCount = this.activity.songUrlResponse.songUrls.size();
			}
			boolean flag = false;
			String musicURL = null;
			// The first non-empty streamUrl is used; the flag skips later ones. E.g. URLs "", a, b
			// give a.
			for (int j = 0; j < songUrlCount; j++) {
				if (TextUtils.isEmpty(this.activity.songUrlResponse.songUrls
						.get(j).streamUrl)) {
					continue;
				}
				
				String streamUrl = this.activity.songUrlResponse.songUrls.get(j).streamUrl;
				if (flag) {
					continue;
				} else {
					musicURL = streamUrl;
					flag = true;
				}
			}

			// message.obj here is the song info from the code 6 request; songUrlResponse comes from an
			// earlier code 7 or 10001 reply.
			activity.songInfo = ((SongInfo) message.obj);
			if ((this.activity.songInfo == null)) {

				activity.showToast(
						MusicUtils.pickResId(activity.context, R.string.crbt_preview_not_support,
								R.string.crbt_preview_not_support_cu));
				activity.dismissProgress();
				return;
			}
			MusicUtils.cacheSongInfo(new WeakReference(activity.context), activity.songInfo);
			LogUtil.logDebugTagged("colorring","mSongInfo:" + activity.songInfo + ",mCrbtInfo:"
							+ this.activity.toneList, new Object[0]);
			// The source decides the play URL: "cu" uses musicURL, "cm" the selected tone's
			// preview address, "ct" the first URL entry. Any other source plays nothing.
			if (this.activity.songInfo.musicSource
					.equals("cu")) {
				if (TextUtils.isEmpty(musicURL)) {
					activity.showToast(R.string.crbt_preview_not_support_cu);

				} else {
					
					MusicUtils.playSong(
							activity.context,
							activity.songInfo.musicId, musicURL,
							activity.songInfo.musicId,
							activity.songInfo.singerName,
							PanelSource.CRBT_CU);

				}
			} else if (activity.songInfo.musicSource.equals("cm")) {

				if (activity.toneList.get(activity.selectedPosition).tonePreListenAddress == null) {

					activity.showToast(R.string.crbt_preview_not_support);
				} else {
					MusicUtils.playSong(
							this.activity.context,
							activity.toneList.get(activity.selectedPosition).toneId,
							activity.toneList
									.get(activity.selectedPosition).tonePreListenAddress,
							activity.songInfo.musicId,
							activity.songInfo.singerName,
							PanelSource.CRBT_CM);
				
				}
			} else if (activity.songInfo.musicSource
					.equals("ct")) {
				if ((this.activity.songUrlResponse == null) || (this.activity.songUrlResponse.songUrls == null)
						|| (this.activity.songUrlResponse.songUrls.size() == 0)) {

					activity.showToast(R.string.crbt_preview_not_support);
				} else if (TextUtils.isEmpty(musicURL)) {

					activity.showToast(R.string.crbt_preview_not_support);

				} else {
					MusicUtils.playSong(
							this.activity.context,
							activity.toneList.get(activity.selectedPosition).toneId,
							this.activity.songUrlResponse.songUrls.get(0).streamUrl,
							activity.songInfo.musicId,
							activity.songInfo.singerName,
							PanelSource.CRBT_CT);
				
				}
			}

			activity.dismissProgress();
			break;
		case 7: // 试听地址
			// Stored for the code 6 step, which reads it after song info arrives.
			activity.songUrlResponse = ((SongUrlListResponse) message.obj);
			if ((this.activity.songUrlResponse == null)
					|| (this.activity.songUrlResponse.songUrls == null)
					|| (this.activity.songUrlResponse.songUrls.size() == 0)) {
				activity.showToast(R.string.crbt_preview_not_support_cu);

				LogUtil.logDebugTagged("colorring","联通-试听地址获取异常", new Object[0]);
				return;
			}
			SongQueryApi.getMusicInfoByMusic(this.activity.context, 6,
					this.activity.resultCallback,
					activity.resultInfo.resultId);
			break;
		case 8: // 获取音乐信息
			// Requests song info directly by the selected tone id; code 6 then uses whatever URL
			// reply was stored before.
			SongQueryApi.getMusicInfoByMusic(this.activity.context, 6,
					this.activity.resultCallback,
					activity.toneList.get(activity.selectedPosition).toneId);
			break;
		case 10:
			activity.showToast(R.string.get_crbt_error);
			activity.dismissProgress();
			break;
		case 10001: // 电信-试听地址
			// Only stores the URL list for a later code 6 step; no further request follows.
			this.activity.songUrlResponse = ((SongUrlListResponse) message.obj);
			if (this.activity.songUrlResponse == null) {
				LogUtil.logDebugTagged("colorring","电信-试听地址获取异常", new Object[0]);
			}
			break;
		case 999:
			activity.showAlert(this.activity.getResources().getString(
							R.string.tip), this.activity.getResources()
							.getString(R.string.network_unavailable));
			activity.dismissProgress();
			break;
		default:
			// Such replies must carry a BaseResponse; its resDes becomes the alert text.
			BaseResponse baseResponse = (BaseResponse) message.obj;
			activity.showAlert(this.activity.getResources().getString(
							R.string.tip), baseResponse.resDes);
			activity.dismissProgress();
			activity.dismissProgress();
			break;
		}
	}
}
