/*
 * MD5-hashes a string's UTF-8 bytes into 32 lowercase hex digits.
 */
package com.welderen.frame.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5编码
 */
public class MD5 {

	/** 返回字符串的MD5值（32位小写十六进制） */
	public static String md5Encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes signed bytes 0..255, so each prints as two digits, e.g.
				// 10 as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
