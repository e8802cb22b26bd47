/*
 * A process-wide registry of activities, so they can all be finished together or the process
 * killed. Activities are added by callers and removed only in bulk by finishAllActivity.
 */
package com.example.jiangyk.lx.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，用于一次全部关闭或退出程序
 */
public class ExitUtils {

	private static ExitUtils instance;
	public List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized ExitUtils getInstance() {
		if (instance == null) {
			instance = new ExitUtils();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有界面 */
	public void finishAllActivity() {
		// The loop walks a copy, so changes to activityList during it cannot throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/** 关闭所有界面并结束进程 */
	public void exit() {
		finishAllActivity();
		// The process is killed right after finish is requested, so later lifecycle callbacks of
		// those activities may never run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
