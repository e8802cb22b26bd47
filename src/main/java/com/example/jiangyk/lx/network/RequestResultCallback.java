package com.example.jiangyk.lx.network;

/**
 * 请求结果回调
 */
public interface RequestResultCallback {
	// 成功执行的操作
	void onSuccess(String msg);
	// 失败执行的操作
	void onFail(Exception e);
}
