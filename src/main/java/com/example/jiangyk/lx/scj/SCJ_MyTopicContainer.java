package com.example.jiangyk.lx.scj;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

/**
 * 收藏夹题目容器：按 extras（groupName、topicList、sx、type）展示 SCJ_TopicDetails。
 */
public class SCJ_MyTopicContainer extends RootBaseFragmentActivity implements View.OnClickListener{

	FragmentHelper ctf;

	List<TopicGroupBean> list;
	private int sx;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		Bundle b = this.getIntent().getExtras();
		setHeaderName(b.getString("groupName"), this);
		list = (List<TopicGroupBean>) b.getSerializable("topicList");
		sx = b.getInt("sx");
		type = b.getString("type");

		ctf = new FragmentHelper(this);
		ctf.replace(R.id.content_frame, new SCJ_TopicDetails(list, sx, type), getSupportFragmentManager());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ctf.pop(getSupportFragmentManager());
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.global_backLinear){
			ctf.pop(getSupportFragmentManager());
		}
	}
}
