/*
 * Reports connectivity and posts request-outcome codes to a Handler, so work on another thread can
 * signal the handler's thread.
 */
package com.example.jiangyk.lx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/**
 * 网络状态与请求结果消息（17 成功，18 失败，19 无数据）
 */
public class NetWorkUtil {

	public static final int REQUEST_SUCCESS = 17;
	public static final int REQUEST_FAIL = 18;
	public static final int REQUEST_NULL = 19;

	public static boolean checkNetWorkReady(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns true only for a connected active network; it returns false when there is none or
		// it is only connecting.
		return info != null && info.isConnected();
	}

	public static void sendRequestSuccess(Handler handler) {
		handler.sendEmptyMessage(REQUEST_SUCCESS);
	}

	public static void sendRequestFail(Handler handler, String error) {
		Message msg = handler.obtainMessage(REQUEST_FAIL);
		// String.valueOf turns a null error into "null", so obj is never null.
		msg.obj = String.valueOf(error);
		handler.sendMessage(msg);
	}

	public static void sendRequestNull(Handler handler) {
		handler.sendEmptyMessage(REQUEST_NULL);
	}
}
