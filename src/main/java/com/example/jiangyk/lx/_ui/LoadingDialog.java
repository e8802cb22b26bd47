/*
 * A loading dialog with a changeable message that does not close on an outside touch. show and
 * dismiss log exceptions instead of letting them propagate.
 */
package com.example.jiangyk.lx._ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.jiangyk.lx.R;

/**
 * 加载中提示框。dismiss 可在任何线程、未显示时调用。
 */
public class LoadingDialog extends Dialog {

	private TextView loading_text;

	public LoadingDialog(Context context) {
		this(context, "加载中...");
	}

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.customDialog);
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);
		// The layout must contain loading_text, or the setText calls here and in setText fail.
		loading_text = (TextView) findViewById(R.id.loading_text);
		loading_text.setText(msg);
	}

	public void setText(String msg) {
		loading_text.setText(msg);
	}

	@Override
	public void show() {
		try {
			// Showing a dialog after its activity has gone can throw, for example a
			// BadTokenException; the catch keeps that from crashing the app.
			super.show();
		} catch (Exception e) {
			// 界面已关闭
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			// 界面已关闭
			e.printStackTrace();
		}
	}
}
