package com.example.jiangyk.lx.utils;

import android.util.DisplayMetrics;

/**
 * 全局配置。服务器地址在 MyApplication.onCreate 中从 res/values/server.xml 读入。
 */
public class ApplicationGlobal {
	/** 接口地址（InterfaceUrl 的前缀，以 / 结尾） */
	public static String QServletUrl = "";
	/** 下载、回调地址前缀 */
	public static String ServletUrl = "";
	/** 图片、文件地址前缀 */
	public static String imgUrl = "";
	/** 讲解图片、音频地址前缀 */
	public static String imgServletUrl = "";
	/** 正式还是自测（R.string.isDebug 为 "0" 时为 true） */
	public static boolean isDebug = false;
	/** 屏幕尺寸 */
	public static DisplayMetrics metrics;
}
