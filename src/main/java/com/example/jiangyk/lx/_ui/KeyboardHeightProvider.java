/*
 * Estimates the on-screen keyboard height from the window's decor view. After start, every global
 * layout pass recomputes the value, and close unregisters the listener. Before start the height
 * stays 0.
 */
package com.example.jiangyk.lx._ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘高度：屏幕高度减去窗口可见区域的底边。start 后随布局变化更新，close 停止。
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View decorView;
	private int keyboardHeight = 0;

	public KeyboardHeightProvider(Activity activity) {
		decorView = activity.getWindow().getDecorView();
	}

	public void start() {
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// Computes the value once right away, so getKeyboardHeight is current before the first
		// layout callback arrives.
		onGlobalLayout();
	}

	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	public void close() {
		decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		decorView.getWindowVisibleDisplayFrame(r);
		int screenHeight = decorView.getRootView().getHeight();
		// For example, a root height of 2000 with a visible bottom of 1200 gives 800.
		keyboardHeight = screenHeight - r.bottom;
	}
}
