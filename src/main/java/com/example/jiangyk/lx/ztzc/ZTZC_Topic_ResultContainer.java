/*
 * Hosts the score fragment. It reads the topic groups, the topic count, the unit and the elapsed
 * seconds from the launching Intent's extras, then places a ZTZC_Topic_Result into content_frame
 * through a FragmentHelper. The back key and the header back control both pop through that same
 * helper.
 */
package com.example.jiangyk.lx.ztzc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

public class ZTZC_Topic_ResultContainer extends RootBaseFragmentActivity implements View.OnClickListener{

	FragmentHelper ctf;
	
	List<TopicGroupBean> list;
	private int topicCount;
	private LNZT_units units;
	
	private int second;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		
		setHeaderName("您的成绩", this);
		
		Bundle b = this.getIntent().getExtras();
		// The extra keys must match what the launcher puts: "topicList" (a serializable list of
		// groups), "topicCount", "ztdy" and "time" in seconds.
		list = (List<TopicGroupBean>) b.getSerializable("topicList");
		topicCount = b.getInt("topicCount");
		units = (LNZT_units) b.get("ztdy");
		
		second = b.getInt("time");
		
		ctf = new FragmentHelper(this);
		ctf.replace(R.id.content_frame, new ZTZC_Topic_Result(ctf,list,topicCount,units,second), getSupportFragmentManager());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event pops, so a held back key does not pop again and again; the
		// method returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ctf.pop(getSupportFragmentManager());
		}
		return false;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.global_backLinear){
			ctf.pop(getSupportFragmentManager());
		}
	}
}
