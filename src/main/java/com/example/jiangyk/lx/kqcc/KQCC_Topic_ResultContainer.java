/*
 * Hosts the result screen by reading the exam data from the launching intent's extras "topicList",
 * "topicCount", "ztdy" and "time" and placing a KQCC_Topic_Result in content_frame through its
 * FragmentHelper. The back key and the header's back control both pop through that same helper, so
 * the result and details fragments are unwound the same way.
 */
package com.example.jiangyk.lx.kqcc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

/**
 * 考前冲刺 - 交卷后容器
 */
public class KQCC_Topic_ResultContainer extends RootBaseFragmentActivity implements View.OnClickListener {

	FragmentHelper ctf;
	List<TopicGroupBean> list;
	private int topicCount;
	private LNZT_units units;
	private int second;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("您的成绩",this);

		Bundle b = getIntent().getExtras();
		
		list = (List<TopicGroupBean>) b.getSerializable("topicList");
		topicCount = b.getInt("topicCount");
		units = (LNZT_units) b.get("ztdy");
		second = b.getInt("time");

		ctf = new FragmentHelper(this);
		ctf.replace(R.id.content_frame, new KQCC_Topic_Result(ctf, list, topicCount, units, second), getSupportFragmentManager());

	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first back press, not key repeats, pops the helper's stack; the superclass
	        // handler is never called, and false is returned either way.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        	ctf.pop(getSupportFragmentManager());
	            return false;
	        }
	        return false;

	    }


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.global_backLinear:
			ctf.pop(getSupportFragmentManager());
			break;
	}
	}
}
