/*
 * Hosts the in-progress mock exam screen: the current exam ID from the launching intent is handed
 * to an MNKS_UnFinishTopic fragment placed in the content frame. The fragment side drives the
 * header countdown through startTimer and stopTimer, which share the TimerHelper held in th.
 */
package com.example.jiangyk.lx.mnks.unfinish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

/**
 * 继续模拟考试
 */
public class MNKS_UnFinish extends RootBaseFragmentActivity implements View.OnClickListener, CustomListener4Fragment{

	// UI
	private TextView global_timer;// 倒计时
	// 相关变量
	FragmentHelper fh;
	TimerHelper th;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("正在模拟考试", this);

		fh = new FragmentHelper(this);
		// The intent must carry a "examID" extra; if it has no extras at all, getExtras() returns
		// null and this line throws.
		fh.replace(R.id.content_frame,
				new MNKS_UnFinishTopic(fh, getIntent().getExtras().getString("examID")),
				this.getSupportFragmentManager());

		// startTimer dereferences global_timer, so initUI has to run before the timer is first
		// started.
		initUI();
	}

	private void initUI() {
		global_timer = (TextView) findViewById(R.id.global_timer);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.global_backLinear) {
			// Back pops the fragment stack through the same FragmentHelper that added the topic
			// fragment.
			fh.pop(getSupportFragmentManager());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onProcessDialogControl() {

	}

	@Override
	public void showProcessDialog(String msg) {

	}

	@Override
	public TimerHelper startTimer() {
		System.out.println("开始计时");
		global_timer.setVisibility(View.VISIBLE);
		// Each call builds a new helper, and th keeps only the latest one, which is the one
		// stopTimer acts on.
		th = new TimerHelper(global_timer);
		th.timedown(120);
		return th;
	}

	@Override
	public void stopTimer() {
		System.out.println("停止计时");
		// stopTimer can arrive before any startTimer, when th is still null.
		if (th!=null) {
			th.stop();
		}
	}
}
