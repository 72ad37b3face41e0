/*
 * Parses one song record: ids and names for the song, singer and album, image and lyric addresses,
 * two listen URLs, a source, a validity value and the lyric text. Fields read with an isNull guard
 * become an empty string when the key is missing or JSON null; the rest take optString's result
 * directly.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class SongInfo extends BaseResponse {
	public String albumId;// 专辑ID
	public String albumName;// 专辑名称
	public String albumPicDir;// 专辑图片Url
	public String highListenUrl;// hq聆听地址
	public String lowListenUrl;// sq聆听地址
	
	public String lrcDir;// 歌词文件下载地址
	/**
	 * musicId and singerId start as empty strings, so they are non-null even before parsing, while
	 * the other fields start as null.
	 */
	public String musicId = "";//歌曲id 
	public String musicName;// 歌曲名称
	public String musicSource;// 歌曲来源
	public String singerId = "";// 歌手Id
	public String singerName;// 歌手名称
	public String singerPicDir;// 歌手图片Url
	public String toneValidity;// 歌曲有效期，-1为无有效期
	public String lrc;//音乐歌词
	

	/**
	 * 请求响应流解析处理
	 * 
	 * @param jsonObject
	 *            响应数据流
	 */
	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		// The ids and names, like musicSource below, are read without the isNull guard.
		this.musicId = optString(jsonObject, "musicId");
		this.musicName = optString(jsonObject, "musicName");

		this.singerId = optString(jsonObject, "singerId");
		this.singerName = optString(jsonObject, "singerName");
		this.singerPicDir = jsonObject.isNull("singerPicDir") ? ""
				: optString(jsonObject, "singerPicDir");

		this.albumId = optString(jsonObject, "albumId");
		this.albumName = optString(jsonObject, "albumName");
		this.albumPicDir = jsonObject.isNull("albumPicDir") ? ""
				: optString(jsonObject, "albumPicDir");

		this.lrcDir = jsonObject.isNull("lrcDir") ? "" : optString(jsonObject,
				"lrcDir");
		this.musicSource = optString(jsonObject, "musicSource");
		// Key case matters here: lowListenUrl comes from lListenUrl with a lowercase l, and
		// highListenUrl comes from HListenUrl with an uppercase H.
		this.lowListenUrl = jsonObject.isNull("lListenUrl") ? ""
				: optString(jsonObject, "lListenUrl");
		this.highListenUrl = jsonObject.isNull("HListenUrl") ? ""
				: optString(jsonObject, "HListenUrl");
		this.toneValidity = jsonObject.isNull("toneValidity") ? ""
				: optString(jsonObject, "toneValidity");
		
		this.lrc = jsonObject.isNull("lrc") ? "" : optString(jsonObject, "lrc");
	}

	/**
	 * 信息类显示
	 */
	@Override
	public final String toString() {
		// Omits super.toString() and prints only the song fields, the lyric text included.
		StringBuilder localStringBuilder = new StringBuilder()
				.append("SongParseInfo [mId=").append(this.musicId)
				.append(", mName=").append(this.musicName)
				.append(", mSingerId=").append(this.singerId)
				.append(", mSingerName=").append(this.singerName)
				.append(", mSingerImageUrl=").append(this.singerPicDir)
				.append(", mAlbumId=").append(this.albumId)
				.append(", mAlbumName=").append(this.albumName)
				.append(", mAlbumImageUrl=").append(this.albumPicDir)
				.append(", mLrcUrl=").append(this.lrcDir)
				.append(", mLrcContent=").append(this.lrc)
				.append(", mSongSource=").append(this.musicSource)
				.append(", mLowListenUrl=").append(this.lowListenUrl)
				.append(", mHListenUrl=").append(this.highListenUrl)
				.append(", mToneValidDate=").append(this.toneValidity)
				.append("]");
		return localStringBuilder.toString();
	}
}
