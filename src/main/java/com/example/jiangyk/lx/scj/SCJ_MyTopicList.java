/*
 * Displays a list of topic groups that the hosting activity received in its launch intent. Once
 * the activity exists, onActivityCreated looks up the ListView in the activity's view hierarchy
 * and then reads the "topicList" extra; only a non-null, non-empty list gets an
 * SCJ_MyTopicChildAdapter.
 */
package com.example.jiangyk.lx.scj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.lang.ref.WeakReference;
import java.util.List;

/*
	side fragment,中间区域 子视图展示区
	功能:题库结构渲染
*/
@SuppressLint("ValidFragment")
public class SCJ_MyTopicList extends RootBaseFragment{
	//Controller初始化参数
	private FragmentHelper fh;
	private String type;
	@SuppressLint("ValidFragment")
	public SCJ_MyTopicList(FragmentHelper fh, String type) {
		this.fh = fh;
		this.type = type;
	}
	
	//组件声明
	private ListView scj_mytopic_topic_listview; // 题型组列表
	
	//适配器初始化
	private SCJ_MyTopicChildAdapter adapter;
	
	//数据源初始化 
	private List<TopicGroupBean> list; //“题型组——题目”数据列表
	
	//生命周期:实例化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	//生命周期:片段与Activity关联
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}
	
	//生命周期:布置用户界面  渲染  实例化
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent; the fragment framework attaches the returned view
		// to the container itself.
		View view=inflater.inflate(R.layout.scj_mytopiclist, null);
		return view;
	}
	
	//生命周期:片段的内容视图被创建
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run first, because getData binds the adapter to the ListView that initUI
		// looks up.
		initUI();
		getData();
	}
	
	//控件初始化
	private void initUI() {
		//拿到控件
		scj_mytopic_topic_listview = (ListView) getActivity().findViewById(R.id.scj_mytopic_topic_listview);
	}
	
	//1.1从Intent获取题型组数据
	private void getData() {
		// Unchecked cast of the serialized extra; if the activity was started without "topicList",
		// list is null and nothing is shown.
		list = (List<TopicGroupBean>) getActivity().getIntent().getSerializableExtra("topicList");
		if (list != null && list.size() > 0) { // 有数据
			// The adapter gets the activity only through a WeakReference.
			adapter = new SCJ_MyTopicChildAdapter(new WeakReference<>(getActivity()), list);
			scj_mytopic_topic_listview.setAdapter(adapter);
			scj_mytopic_topic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 点击不做处理
				}
			});
		}
	}
}
