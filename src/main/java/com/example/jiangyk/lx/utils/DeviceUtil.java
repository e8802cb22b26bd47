/*
 * Checks whether a service with the given fully qualified class name appears among the running
 * services.
 */
package com.example.jiangyk.lx.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 设备工具
 */
public class DeviceUtil {

	/** 判断某个服务（完整类名）是否在运行 */
	public static boolean checkServiceIsAlive(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for every entry; on newer Android versions the list holds only
		// the caller's own services.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
		if (list == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : list) {
			// The match is exact on the full class name, so a simple name never matches.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
