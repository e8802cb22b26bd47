/*
 * Exit contract for a fragment: a flag decides whether a dialog appears first, and another
 * listener can be attached.
 */
package com.example.jiangyk.lx._other;

/**
 * 碎片退出监听：退出前是否先弹出提示框
 */
public interface FragmentExitListener {

	void onExitFragment();

	void setShowDialog(boolean isShowDialog);

	void setListener(FragmentExitListener fragmentExitListener);

	void showDialog();
}
