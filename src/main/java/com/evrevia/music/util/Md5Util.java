/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters;
 * RequestSigner uses md5Hex to build its request digests.
 */
package com.evrevia.music.util;

import java.security.MessageDigest;

public final class Md5Util {

	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 使用 UTF-8 作Charset
	 * 
	 * @param origin
	 *            原始字符串
	 * @return 经过 MD5 加密之后的结果
	 */
	public static String md5Hex(String origin) {
		return md5WithCharset(origin, "UTF-8");
	}

	/**
	 * 使用指定的 Charset 在加之前的 String 进行 MD5 加密
	 * 
	 * @param origin
	 *            原始字符串
	 * @param charsetname
	 *            Charset, 如果为空字符串或者 null 则使用平台默认 Charset
	 * @return 经过 MD5 加密之后的结果
	 */
	private static String md5WithCharset(String origin, String charsetname) {
		String resultString = null;
		try {
			// A null origin throws here, inside the try, so the method returns null.
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (charsetname == null || "".equals(charsetname))
				resultString = toHex(md.digest(resultString.getBytes()));
			else
				resultString = toHex(md.digest(resultString
						.getBytes(charsetname)));
		} catch (Exception exception) {
		}
		return resultString;
	}

	private static String toHex(byte bytes[]) {
		StringBuffer md5str = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so adding 256 maps -1 to 255; dividing by 16 and taking the
			// remainder then pick the two digits, so 255 gives "ff".
			int digital = bytes[i];
			if (digital < 0) {
				digital += 256;
			}
			int d1 = digital / 16;
			int d2 = digital % 16;
			md5str.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
		}
		return md5str.toString();
	}
}
