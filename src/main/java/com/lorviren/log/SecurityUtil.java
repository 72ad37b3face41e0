/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hex. The private
 * steps pass null along instead of throwing, so md5String returns null for empty input or when
 * hashing fails.
 */
package com.lorviren.log;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecurityUtil {
    
    public static String md5String(String buffer) {
        // The input is written to the debug log before hashing.
        Logger.debug("SecurityUtil", "md5String : " + buffer);
        if (TextUtils.isEmpty(buffer)) {
            return null;
        }
        byte[] md5Bytes = md5Bytes(buffer);
        return toHex(md5Bytes);
    }
    
    private static String toHex(byte[] data) {
        String result = null;
        if (data == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        for (byte b : data) {
            // %02x prints each byte as two digits, with negative bytes shown unsigned, so -1
            // becomes ff and 10 becomes 0a; the 16 digest bytes give 32 characters.
            buffer.append(String.format("%02x", b));
        }
        result = buffer.toString();
        return result;
    }
    
    private static byte[] md5Bytes(String data) {
        byte[] md5Bytes = null;
        try {
            md5Bytes = md5Digest(data.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5Bytes;
    }

    private static byte[] md5Digest(byte[] data) {
        byte[] md5Digest = null;
        if (data == null) {
            return md5Digest;
        }
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            md5Digest = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Digest;
    }
}
