/*
 * Keeps a static registry of requests. getBaseRequests prunes finished ones before returning it,
 * and cancelAllRequest flags every entry and clears the list.
 */
package com.example.jiangyk.lx.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 请求的基类。登记过的请求可以一起取消（MyApplication.onLowMemory）；结束的请求自己从登记表里移除。
 */
public abstract class BaseRequest implements Runnable {

	/**
	 * Copy-on-write, so removing entries while iterating in getBaseRequests is allowed.
	 */
	private static final List<BaseRequest> baseRequests = new CopyOnWriteArrayList<BaseRequest>();

	/**
	 * volatile, so a flag set on one thread is seen on another.
	 */
	protected volatile boolean cancelled = false;
	protected volatile boolean finished = false;

	public static List<BaseRequest> getBaseRequests() {
		// 已结束的请求不再保留
		for (BaseRequest r : baseRequests) {
			if (r.finished) {
				baseRequests.remove(r);
			}
		}
		return baseRequests;
	}

	/** 取消所有登记的请求：之后它们不再回调 */
	public static void cancelAllRequest() {
		for (BaseRequest r : baseRequests) {
			r.cancelled = true;
		}
		baseRequests.clear();
	}
}
