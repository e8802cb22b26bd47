/*
 * Reads the screen width in pixels and converts dp to px, both from the context's current display
 * metrics.
 */
package com.example.jiangyk.lx.keyboard;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

	/** 屏幕宽度（像素） */
	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** dp 转 px */
	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 +
		// 0.5 = 11.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
