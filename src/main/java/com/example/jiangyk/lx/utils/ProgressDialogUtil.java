/*
 * Lazily creates one loading dialog per helper and reuses it, updating its text on later shows.
 */
package com.example.jiangyk.lx.utils;

import android.content.Context;

import com.example.jiangyk.lx._ui.LoadingDialog;

/**
 * 加载进度框，dismiss 在没有显示时也可调用
 */
public class ProgressDialogUtil {

	private Context context;
	private LoadingDialog dialog;

	public ProgressDialogUtil(Context context) {
		this.context = context;
	}

	public void showLoadDataProgress() {
		showLoadDataProgress("加载中...");
	}

	public void showLoadDataProgress(String message) {
		if (dialog == null) {
			// The dialog is built on the first show with the constructor's context; later calls
			// only change its text.
			dialog = new LoadingDialog(context, message);
		} else {
			dialog.setText(message);
		}
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
