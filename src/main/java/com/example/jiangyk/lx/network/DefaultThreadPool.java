/*
 * Holds one lazily created cached thread pool behind synchronized static methods. A pool that has
 * been shut down or cleared is replaced on the next getInstance.
 */
package com.example.jiangyk.lx.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：请求和后台任务都在这里执行。shutdown 之后再 getInstance 会建一个新的。
 */
public class DefaultThreadPool {

	private static DefaultThreadPool instance;
	/**
	 * A cached pool creates threads as needed and reuses idle ones, so tasks never wait for a free
	 * thread.
	 */
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized DefaultThreadPool getInstance() {
		if (instance == null || instance.pool.isShutdown()) {
			instance = new DefaultThreadPool();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}

	/** 停止线程池（已开始的任务会执行完） */
	public static synchronized void shutdown() {
		if (instance != null) {
			instance.pool.shutdown();
			instance = null;
		}
	}
}
