/*
 * Reads the group name, topic groups, sx and type from the intent extras, then shows the fragment
 * from detailsFragment in content_frame through FragmentHelper. The back key and a click on
 * global_backLinear both pop through that helper.
 */
package com.example.jiangyk.lx.scj;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

/**
 * 收藏夹题目容器：按 extras（groupName、topicList、sx、type）展示 SCJ_TopicDetails。
 * 错题集的容器(SCJ_ErrorTopicContainer)继承它，只换题目页面。
 */
public class SCJ_MyTopicContainer extends RootBaseFragmentActivity implements View.OnClickListener{

	FragmentHelper ctf;

	List<TopicGroupBean> list;
	private int sx;
	String type;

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
		// detailsFragment is called after the fields are filled, so an override can use list and
		// type.
		ctf.replace(R.id.content_frame, detailsFragment(), getSupportFragmentManager());
	}

	protected Fragment detailsFragment() {
		return new SCJ_TopicDetails(list, sx, type);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press pops; repeats from a held back key are ignored.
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
