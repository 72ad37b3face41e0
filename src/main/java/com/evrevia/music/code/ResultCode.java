/*
 * Each constant holds the download business's code string; unlike CrbtCode, there is no lookup by
 * code.
 */
package com.evrevia.music.code;

/**
 * 下载业务返回码
 */
public enum ResultCode {
	ERROR("400001"), CANNOT_DOWNLOAD("400002"), MUSIC_IS_NOT_EXITS("400003");

	public final String code;

	private ResultCode(String code) {
		this.code = code;
	}
}
