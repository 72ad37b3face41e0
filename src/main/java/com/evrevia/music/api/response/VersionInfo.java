/*
 * Parses an app version response after the base fields: version numbers, a must-update flag, a
 * download URL, a date, an MD5, a file size and the update text. Every value is kept as a string,
 * so flags and sizes must be converted by whoever reads them.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class VersionInfo extends BaseResponse {
	public String downloadUrl;
	public String fileSize;

	public String innerVersion;
	public String md5;
	public String mustUpdate;
	public String updateContent;
	public String version;
	public String versionDate;

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);

		// Most keys are lowercase and differ from the field names: innerVersion comes from
		// innerversion, mustUpdate from ismust, downloadUrl from downurl, versionDate from
		// versiondate and fileSize from filesize.
		this.version = optString(jsonObject, "version");
		this.innerVersion = optString(jsonObject, "innerversion");
		this.mustUpdate = optString(jsonObject, "ismust");
		this.downloadUrl = optString(jsonObject, "downurl");

		this.versionDate = optString(jsonObject, "versiondate");
		this.md5 = optString(jsonObject, "md5");
		this.fileSize = optString(jsonObject, "filesize");
		this.updateContent = optString(jsonObject, "updateContent");
	}

	@Override
	public final String toString() {
		StringBuilder localStringBuilder = new StringBuilder().append(
				"VersionInfo [mVersion=").append(this.version).append(
				", mInnerVersion=").append(this.innerVersion)
				.append(", mIsMust=").append(this.mustUpdate).append(
						", mDownloadUrl=").append(this.downloadUrl).append(
						", mVersionDate=").append(this.versionDate).append(
						", mMD5=").append(this.md5).append(", mFileSize=")
				.append(this.fileSize).append(", mContent=").append(
						this.updateContent).append("]");
		return localStringBuilder.toString();
	}
}
