/*
 * Writes warnings to Logcat under one fixed tag.
 */
package com.example.jiangyk.lx.keyboard;

import android.util.Log;

/**
 * 表情键盘的日志
 */
public class LogUtils {

	private static final String TAG = "EmotionKeyboard";

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
