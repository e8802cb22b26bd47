/*
 * A checkbox that carries a correct-answer flag and draws RadioWithImage's shared marker for it at
 * its end.
 */
package com.example.jiangyk.lx._ui;

import android.content.Context;
import android.widget.CheckBox;

/**
 * 带对错标记的多选项：setRight 记下是否为正确答案，inv(true) 在右侧显示标记
 * （绿色为正确，红色为错误），inv(false) 清除标记。
 */
public class CheckBoxWithImage extends CheckBox {

	private boolean right = false;

	public CheckBoxWithImage(Context context) {
		super(context);
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	public void inv(boolean show) {
		// All four compound-drawable slots are set, so any left, top or bottom drawable is cleared
		// as well; only the right slot gets the marker.
		setCompoundDrawablesWithIntrinsicBounds(null, null, show ? RadioWithImage.mark(getContext(), right) : null, null);
	}
}
