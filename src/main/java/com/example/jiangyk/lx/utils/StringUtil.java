package com.example.jiangyk.lx.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null、空串或只有空白时为 true */
	public static boolean isEmpty(String str) {
		// trim removes leading and trailing characters up to the space character, so "  " counts
		// as empty.
		return str == null || str.trim().length() == 0;
	}
}
