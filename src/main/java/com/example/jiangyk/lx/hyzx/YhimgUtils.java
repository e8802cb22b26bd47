/*
 * Maps a user's yh_img value, used directly as the array index, to an avatar drawable.
 */
package com.example.jiangyk.lx.hyzx;

import com.example.jiangyk.lx.R;

/**
 * 用户头像：yh_img 为下标（注册 1-5，QQ登录 6）
 */
public class YhimgUtils {
	/**
	 * Index 0 through 6 are valid; any other yh_img value throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] yhimg_Array1 = { R.drawable.yhimg0, R.drawable.yhimg1,
			R.drawable.yhimg2, R.drawable.yhimg3, R.drawable.yhimg4,
			R.drawable.yhimg5, R.drawable.yhimg6 };
}
