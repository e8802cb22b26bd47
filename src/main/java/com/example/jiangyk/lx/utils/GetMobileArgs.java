/*
 * Supplies the OS release string and a device id; the three id getters share a single source.
 */
package com.example.jiangyk.lx.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 手机参数。新系统不再给出 IMEI、IMSI、MAC，以 ANDROID_ID 代替（取不到时为空串）。
 */
public class GetMobileArgs {

	public static String getOSVersion() {
		// This is the user-visible release string, not the API level.
		return Build.VERSION.RELEASE;
	}

	public static String getIMEI(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getIMEI_MD5(String imei) {
		// The id is hashed as lowercase hex MD5, and null is hashed as the empty string.
		return MD5.Md5(imei == null ? "" : imei);
	}

	public static String getMac(Context context) {
		return getIMEI(context);
	}

	public static String getIMSI(Context context) {
		return getIMEI(context);
	}
}
