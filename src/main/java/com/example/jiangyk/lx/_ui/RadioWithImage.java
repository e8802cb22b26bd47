/*
 * A radio button carrying a correct-answer flag. It also holds the round correct/wrong marker
 * factory that CheckBoxWithImage uses.
 */
package com.example.jiangyk.lx._ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RadioButton;

/**
 * 带对错标记的单选项：setRight 记下是否为正确答案，inv(true) 在右侧显示标记
 * （绿色为正确，红色为错误），inv(false) 清除标记。
 */
public class RadioWithImage extends RadioButton {

	private boolean right = false;

	public RadioWithImage(Context context) {
		super(context);
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	public boolean isRight() {
		return right;
	}

	public void inv(boolean show) {
		setCompoundDrawablesWithIntrinsicBounds(null, null, show ? mark(getContext(), right) : null, null);
	}

	/** 对错标记：绿色（对）或红色（错）的圆点 */
	static GradientDrawable mark(Context context, boolean right) {
		// Converts 16 dp to pixels; for example, density 2.0 gives a 32 px circle.
		int size = (int) (16 * context.getResources().getDisplayMetrics().density);
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		// These are the same green and red as MPChartHelper's POSITIVE and NEGATIVE.
		d.setColor(right ? 0xFF2E7D32 : 0xFFC62828);
		// The size becomes the intrinsic size that setCompoundDrawablesWithIntrinsicBounds lays
		// out; without it the shape has no intrinsic size.
		d.setSize(size, size);
		return d;
	}
}
