/*
 * Reads and writes single app settings through static helpers over the default SharedPreferences.
 * Every helper goes through getPreference, which caches the first instance in a static field, so
 * later calls do not use the Context they pass. Each setter writes one key and commits it before
 * returning.
 */
package com.example.jiangyk.lx.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencedUtils {

	/**
	 * Shared by all helpers; null until the first getPreference call.
	 */
	public static SharedPreferences mPreference;

	public static SharedPreferences getPreference(Context context) {
		if (mPreference == null) {
			mPreference = PreferenceManager.getDefaultSharedPreferences(context);
		}

		return mPreference;
	}

	public static void setInteger(Context context, String key, int value) {
		// commit() writes synchronously on the calling thread; its success flag is dropped.
		getPreference(context).edit().putInt(key, value).commit();
	}

	public static int getInteger(Context context, String key, int i) {
		return getPreference(context).getInt(key, i);
	}

	public static void setString(Context context, String key, String value) {
		getPreference(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// Returns null when the key has never been set.
		return getPreference(context).getString(key, null);
	}

	public static String getString(Context context, String key,String defaultString) {
		return getPreference(context).getString(key, defaultString);
	}

	public static boolean getBoolean(Context context, String key, boolean value) {
		return getPreference(context).getBoolean(key, value);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getPreference(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Here and in getFloat, setLong and getLong, the boxed value or default is unboxed, so passing
	 * null throws NullPointerException.
	 */
	public static void setFloat(Context context, String key, Float value) {
		getPreference(context).edit().putFloat(key, value).commit();
	}

	public static Float getFloat(Context context, String key, Float floatz) {
		return getPreference(context).getFloat(key, floatz);
	}

	public static void setLong(Context context, String key, Long value) {
		getPreference(context).edit().putLong(key, value).commit();
	}

	public static Long getLong(Context context, String key, Long longz) {
		return getPreference(context).getLong(key, longz);
	}

}
