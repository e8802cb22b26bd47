/*
 * Produces the hex MD5 digest of a string's UTF-8 bytes.
 */
package com.example.jiangyk.lx.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 加密（32 位小写十六进制）
 */
public class MD5 {

	public static String Md5(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(plainText.getBytes(StandardCharsets.UTF_8));
			StringBuilder buf = new StringBuilder();
			for (byte x : b) {
				// x & 0xff turns the signed byte into 0..255, so "%02x" always gives two digits;
				// for example, -1 becomes "ff" and 10 becomes "0a".
				buf.append(String.format("%02x", x & 0xff));
			}
			return buf.toString();
		} catch (Exception e) {
			// Checked failures are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
