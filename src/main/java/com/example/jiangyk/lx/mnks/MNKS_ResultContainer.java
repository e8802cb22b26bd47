/*
 * Hosts the result screen. It reads paper_id, examBean, topicCount and time from the launching
 * Intent and places MNKS_Result in content_frame; the header back button and the back key both pop
 * the FragmentHelper's stack.
 */
package com.example.jiangyk.lx.mnks;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamBean;

public class MNKS_ResultContainer extends RootBaseFragmentActivity implements
		View.OnClickListener {
	FragmentHelper ctf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("您的成绩", this);
		Bundle b = getIntent().getExtras();
		ctf = new FragmentHelper(this);
		ctf.replace(
				R.id.content_frame,
				new MNKS_Result(b.getInt("paper_id"), ctf, (MNKS_ExamBean) b
						.getSerializable("examBean"), b.getInt("topicCount"), b.getInt("time")), getSupportFragmentManager());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pops only on the first back-key event, not on auto-repeats. Returning false reports the
		// key as not handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			ctf.pop(getSupportFragmentManager());
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.global_backLinear) {
			ctf.pop(getSupportFragmentManager());
		}
	}
}
