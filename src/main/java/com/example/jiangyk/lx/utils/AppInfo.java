/*
 * Reads the installed app's version name, returning an empty string when it is absent or the
 * lookup throws.
 */
package com.example.jiangyk.lx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用信息
 */
public class AppInfo {

	/** 当前版本名，取不到时为空串 */
	public static String getAppVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName == null ? "" : pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
