/*
 * Wraps the private "exam_mobile" preferences with one editor per instance; reads see only
 * committed values.
 */
package com.example.jiangyk.lx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（文件 exam_mobile），put/remove 之后 commit 才写入
 */
public class SharedPrenfenceUtil {

	public static final String FILE_NAME = "exam_mobile";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPrenfenceUtil(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A single editor is reused, so several puts and removes are written together by one
		// commit.
		editor = sp.edit();
	}

	public String getStringValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putStringValue(String key, String value) {
		editor.putString(key, value);
	}

	public void removeValue(String key) {
		editor.remove(key);
	}

	public void commit() {
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
}
