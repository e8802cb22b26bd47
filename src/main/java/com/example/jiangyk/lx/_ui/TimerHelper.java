/*
 * Counts seconds with a Runnable that reposts itself every second on a main-looper Handler. Each
 * tick adds one used second and redraws the text. show() derives the displayed value from total
 * and used, counting down when total is set and up otherwise.
 */
package com.example.jiangyk.lx._ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.example.jiangyk.lx.R;

/**
 * 计时器：每秒在 TextView 上显示时间（时:分:秒）。
 * timedown(分钟) 倒计时，到 0 停止；timeUp() 正计时。getNowTime() 为已用秒数。
 * 同一个 TextView 上新开计时会停掉旧的。
 */
public class TimerHelper {

	private final TextView textView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 倒计时总秒数，正计时为 -1 */
	private int total = -1;
	/** 已用秒数 */
	private int used = 0;
	private boolean running = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// A tick that runs after running has been cleared exits without counting or reposting.
			if (!running) {
				return;
			}
			used++;
			show();
			// For example, timedown(1) sets total to 60; the 60th tick shows 00:00:00 and ends
			// without reposting.
			if (total >= 0 && used >= total) {
				running = false;
				return;
			}
			handler.postDelayed(this, 1000);
		}
	};

	public TimerHelper(TextView textView) {
		this.textView = textView;
	}

	/** 倒计时 minutes 分钟 */
	public void timedown(int minutes) {
		total = minutes * 60;
		begin();
	}

	/** 正计时 */
	public void timeUp() {
		total = -1;
		begin();
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	/** 已用时间（秒） */
	public int getNowTime() {
		return used;
	}

	private void begin() {
		Object old = textView.getTag(R.id.timer_helper);
		// The view tag records which helper drives this TextView, so the older one is stopped and
		// two tickers never write the same text.
		if (old instanceof TimerHelper && old != this) {
			((TimerHelper) old).stop();
		}
		textView.setTag(R.id.timer_helper, this);
		used = 0;
		running = true;
		show();
		// Pending ticks are removed first, so restarting this helper does not leave two tick
		// chains running.
		handler.removeCallbacks(tick);
		// timedown(0) shows 00:00:00 and never schedules a tick.
		if (total == 0) {
			running = false;
			return;
		}
		handler.postDelayed(tick, 1000);
	}

	private void show() {
		// For example, a 90 s countdown after 5 ticks shows 85, formatted as 00:01:25.
		int s = total >= 0 ? total - used : used;
		textView.setText(String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60));
	}
}
