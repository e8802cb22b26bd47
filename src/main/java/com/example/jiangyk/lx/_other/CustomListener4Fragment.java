/*
 * Callbacks a host gives its fragments to start and stop a TimerHelper and to show or control a
 * progress dialog.
 */
package com.example.jiangyk.lx._other;

import com.example.jiangyk.lx._ui.TimerHelper;

/**
 * 容器界面提供给碎片的计时和进度框
 */
public interface CustomListener4Fragment {

	TimerHelper startTimer();

	void stopTimer();

	void onProcessDialogControl();

	void showProcessDialog(String message);
}
