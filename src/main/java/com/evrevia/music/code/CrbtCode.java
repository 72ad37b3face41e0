/*
 * Maps the ring-back business's result codes to constants; fromCode turns a reply's resCode string
 * into one of them.
 */
package com.evrevia.music.code;

/**
 * 彩铃业务返回码, as the server's resCode carries them.
 */
public enum CrbtCode {
	CRBT_SUCCESS("000000"), CRBT_ERROR("300001"), CRBT_FAILURE("300002"), CRBT_FAILURE_CT("300003"),
	CRBT_CLOSED("300004"), CRBT_WAITING("300005"), CRBT_REORDER("300006"), CRBT_NO_EXIST("300007"),
	CRBT_NOT_EXIST("300008"), CRBT_NO_MONEY("300009"), CRBT_SYSTEM_ERROR("300010"), CRBT_HTTPHEAD_ERR("300011"),
	CRBT_CONVERT_ERROR("300012"), CRBT_CONVERT_NOT_SUPPORT("300013"), CRBT_CM_MIGU_MEMBER("300014"),
	REORDER_MEMBER("300015"), PHONENUM_NOT_EXIST("999011"), PUBKEY_CHK_FAIL("300016");

	public final String code;

	private CrbtCode(String code) {
		this.code = code;
	}

	/**
	 * The constant with this code; any other code counts as CRBT_SYSTEM_ERROR.
	 */
	public static CrbtCode fromCode(String code) {
		// This is a linear scan over values(). A null or unlisted code matches nothing and falls
		// through to CRBT_SYSTEM_ERROR. For example, "000000" gives CRBT_SUCCESS and "123456"
		// gives CRBT_SYSTEM_ERROR.
		for (CrbtCode crbtCode : values()) {
			if (crbtCode.code.equals(code)) {
				return crbtCode;
			}
		}
		return CRBT_SYSTEM_ERROR;
	}
}
