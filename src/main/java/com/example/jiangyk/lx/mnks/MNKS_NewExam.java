/*
 * Hosts a running mock exam: it sets the shared content-frame layout and header, then puts an
 * MNKS_NewExamTopic fragment into it through a FragmentHelper that it also hands to the fragment.
 * As a CustomListener4Fragment it lets the fragment start and stop a countdown shown in
 * global_timer, and the header's back control pops the fragment stack.
 */
package com.example.jiangyk.lx.mnks;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

public class MNKS_NewExam extends RootBaseFragmentActivity implements View.OnClickListener,CustomListener4Fragment
{

	private TextView global_timer;
	TimerHelper th;
	FragmentHelper fh;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		this.setHeaderName("正在模拟考试", this);

		fh = new FragmentHelper(this);
		fh.replace(R.id.content_frame, new MNKS_NewExamTopic(fh),
				this.getSupportFragmentManager());

		// initUI must run before startTimer, since startTimer uses global_timer.
		this.initUI();
	}
	
	private void initUI()
	{
		this.global_timer = (TextView) this.findViewById(R.id.global_timer);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.global_backLinear:
			fh.pop(this.getSupportFragmentManager());
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public TimerHelper startTimer()
	{
		System.out.println("开始计时");
		global_timer.setVisibility(View.VISIBLE);
		// Each start makes a new TimerHelper; th holds only the latest, so stopTimer stops that
		// one.
		th = new TimerHelper(global_timer);
		th.timedown(120);
		return th;
	}

	@Override
	public void stopTimer()
	{
		System.out.println("停止计时");
		// The null check covers stopTimer being called before any timer has started.
		if(th != null){
			th.stop();
		}
	}

	@Override
	public void showProcessDialog(String info)
	{
		
	}

	@Override
	public void onProcessDialogControl()
	{
		
	}

}
