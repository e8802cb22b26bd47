/*
 * Switches pages inside one container. replace swaps the page without history, add hides the
 * current page and stacks a new one, and pop steps back once or finishes the activity when nothing
 * is stacked. All navigation state lives in the FragmentManager passed to each call.
 */
package com.example.jiangyk.lx._other;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 碎片切换（容器 R.id.content_frame）：replace 换根页面，add 压入一页，pop 返回一页，
 * 只剩根页面时关闭界面。状态都取自 FragmentManager，多个实例可操作同一个 FragmentManager。
 */
public class FragmentHelper {

	private FragmentActivity activity;

	public FragmentHelper(FragmentActivity activity) {
		this.activity = activity;
	}

	/** 换成新页面（不进返回栈） */
	public void replace(int containerId, Fragment fragment, FragmentManager fm) {
		fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	/** 隐藏当前页面，压入新页面 */
	public void add(int containerId, Fragment fragment, FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();
		// Hiding rather than removing keeps the previous page's view alive, so popping the back
		// stack shows it again as it was.
		Fragment current = fm.findFragmentById(containerId);
		if (current != null) {
			ft.hide(current);
		}
		ft.add(containerId, fragment);
		ft.addToBackStack(null);
		// commitAllowingStateLoss still commits after the activity has saved its state, where
		// commit would throw; such a change can be lost if the activity is restored.
		ft.commitAllowingStateLoss();
	}

	/** 返回上一页；已是根页面时关闭界面 */
	public void pop(FragmentManager fm) {
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else if (activity != null) {
			// Because activity is checked for null, a helper built with null ignores pop at the
			// root page.
			activity.finish();
		}
	}
}
