/*
 * Fetches the user's saved topics of type "2" over HTTP, turns the JSON reply into nested group,
 * topic and option beans, and lists the topic groups of the first saved entry, opening
 * SCJ_MyTopicContainer on a tap. onActivityCreated finds the views, then getData queues the POST
 * on DefaultThreadPool; its callback passes the body to parseJson, which fills groupList and
 * reports to mHandler by message code. mHandler runs on the looper of the thread that built the
 * fragment and is where the list and empty-state views are updated. groupList is shared between
 * parseJson, mHandler and the click listener.
 */
package com.example.jiangyk.lx.scj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.SCJ_TopicGroupBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
	side fragment,中间区域数据展示区
	功能:专题结构渲染   parseJson
*/
public class SCJ_MyztTopic extends RootBaseFragment {
	
	//组件声明
	private ListView scj_mytopic_listview;
	private LinearLayout scj_mytopic_layout;
	private LoadingDialog loadDialog;
	
	//适配器 初始化
	private SCJ_MyztTopicGroupAdapter adapter;
	
	//数据 初始化
	private List<SCJ_TopicGroupBean> groupList;//专题分组集合
	
	//题目顺序号
	private int topicIndex = 1;
	
	//生命周期:实例化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	//生命周期:片段与Activity关联
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}
	
	//生命周期:布置用户界面  渲染  实例化
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.scj_mytopic, null);
		return view;
	}
	
	//生命周期:片段的内容视图被创建
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//组件初始化
		initUI();	
		//网络请求
		getData();
	}
	
	//控件初始化
	private void initUI() {
		scj_mytopic_listview = (ListView) getActivity().findViewById(R.id.scj_mytopic_listview);
		scj_mytopic_layout = (LinearLayout) getActivity().findViewById(R.id.scj_mytopic_layout);
	}

	//Handler异步机制  M1数据更新  M2空数据视图  M3日志  M99 吐丝
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached; with no activity they are
			// dropped instead of touching views.
			if (getActivity() == null) return;
			switch (msg.what) {
			case 1:
				//M1设置适配器及点击跳转
				adapter = new SCJ_MyztTopicGroupAdapter(new WeakReference<Activity>(getActivity()), groupList.get(0).getTopicGroupList());
				scj_mytopic_listview.setAdapter(adapter);
				scj_mytopic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						//跳转
						Intent intent = new Intent();
						intent.setClass(getActivity(), SCJ_MyTopicContainer.class);
						intent.putExtra("groupName", groupList.get(0).getGroupName());
						// The list is passed as Serializable; parseJson builds it as an ArrayList,
						// which satisfies that.
						intent.putExtra("topicList", (Serializable)groupList.get(0).getTopicGroupList());
						// sx carries the index of the tapped row.
						intent.putExtra("sx", position);
						intent.putExtra("type","2");
						startActivity(intent);
				
					}
				});
				break;
			case 2:// 视图占位
				// Code 2 swaps the list for the empty-state layout.
				scj_mytopic_layout.setVisibility(View.VISIBLE);
				scj_mytopic_listview.setVisibility(View.GONE);
				break;
			case 3:
				System.out.println("SUCCESSSCJ_TOPIC..............xt");
				break;
			case 99:// 吐丝
				ToastUtil.showShortToast(getActivity(),String.valueOf(msg.obj));
				break;
			}

		}
	};
	
	//1.2解析Json数组 组装组集合
	private void parseJson(String jsonString) {
		
		groupList = new ArrayList<SCJ_TopicGroupBean>();// 专题分组集合
		JSONObject jobj;
		try {
			jobj = new JSONObject(jsonString);
			// A non-array topiclist throws ClassCastException, which the JSONException catch does
			// not handle; it reaches the catch in onSuccess and is only printed.
			JSONArray arr = (JSONArray) jobj.get("topiclist");
			// An empty array posts the empty-state message; the loop then runs zero times, so code
			// 1 is never sent.
			if (arr.length() == 0) {
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jobjSub = (JSONObject) arr.get(i);
				// 缺少type字段时按解析失败处理
				jobjSub.getString("type");
				// Numbering restarts for each top-level entry and runs across all its groups:
				// groups holding 2 and 3 topics get sequence numbers 1 to 5.
				topicIndex = 1;
				SCJ_TopicGroupBean groupBean = new SCJ_TopicGroupBean();
				groupBean.setGroupName("收藏夹_"+jobjSub.getString("name"));	
				List<TopicGroupBean> topicGroupList = new ArrayList<TopicGroupBean>();
				JSONArray groupArray = jobjSub.getJSONArray("grouplist");
				for (int j = 0; j < groupArray.length(); j++) {
					JSONObject groupObject = groupArray.getJSONObject(j);
					TopicGroupBean topicGroupBean = new TopicGroupBean();
					// 该分组ID
					topicGroupBean.setTMZ_ID(groupObject.getString("overtopicgroup_id"));
					// 该分组描述
					topicGroupBean.setGroupMS(groupObject.getString("tmz_ms"));				
					// The group stem is the first topic's ZT_TG; an empty overyearsTopicVOs array
					// makes getJSONObject(0) throw and ends the parse.
					topicGroupBean.setGroupzMS(groupObject.getJSONArray("overyearsTopicVOs").getJSONObject(0).getString("ZT_TG"));//此处获取题干
					topicGroupBean.setSC_ID(groupObject.getString("id"));//SCID
					topicGroupBean.setTopicType(groupObject.getString("tx_ms"));//题型描述
					List<TopicBean> topicList = new ArrayList<TopicBean>();
					JSONArray topicArray = groupObject.getJSONArray("overyearsTopicVOs");
					for (int k = 0; k < topicArray.length(); k++) {
						JSONObject topicObject = topicArray.getJSONObject(k);
						TopicBean topicBean = new TopicBean();
						// 题目ID
						topicBean.setTM_ID(topicObject.getString("ZT_ID"));
						// 题目题干
						topicBean.setTM_TG(topicObject.getString("ZT_TG"));
						// 解析
						topicBean.setTM_JX(topicObject.getString("ZT_JX"));
						// 顺序号
						topicBean.setTM_SNXH(topicIndex + "");
						topicIndex++;
						//标准答案ID
						topicBean.setTM_RIGHT_XXID(topicObject.getString("RIGHT_XXID"));
						List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
						JSONArray optionsArray = topicObject.getJSONArray("overyearsOptions");
						for (int m = 0; m < optionsArray.length(); m++) {
							JSONObject optionObject = optionsArray.getJSONObject(m);
							OptionsBean optionBean = new OptionsBean();
							optionBean.setTM_ID(optionObject.getString("ZT_ID"));
							optionBean.setXX_BZ(optionObject.getString("ZTXX_BZ"));
							optionBean.setXX_ID(optionObject.getString("ZTXX_ID"));
							optionBean.setIS_TRUE(optionObject.getString("IS_TRUE"));
							optionBean.setXX_NR(optionObject.getString("ZTXX_NR"));
							optionsList.add(optionBean);
						}
						topicBean.setOptionsList(optionsList);
						topicList.add(topicBean);
					}
					topicGroupBean.setTopicList(topicList);
					topicGroupList.add(topicGroupBean);
				}
				groupBean.setTopicGroupList(topicGroupList);
				groupList.add(groupBean);
				
				//Handler异步通信
				Message msg = new Message();
				// Sent inside the outer loop, after each entry is added, so entries parsed before
				// a later failure may already be on screen.
				msg.what = 1;
				mHandler.sendMessage(msg);
			}		
		} catch (JSONException e) {
			// Any missing key or wrong type ends parsing here; the message is shown as a toast and
			// groupList keeps only the entries finished so far.
			Message msg = new Message();
			msg.what = 99;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
			Log.e("SCJ_MyTopic", e.getMessage());
			e.printStackTrace();
			return;
		}
	}

	//1.1网络请求
	private void getData() {
		//请求参数
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// MyApplication.userInfo must already be set, or this throws before the request is built.
		list.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		list.add(new RequestParameter("zy_id", MyApplication.profession_id));
		// type 2 matches the type extra sent on a tap.
		list.add(new RequestParameter("type", "2"));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getTopic, list,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String jsonString) {
						System.out.println("SUCCESSSCJ_TOPIC" + jsonString);	
						if (loadDialog != null){
							loadDialog.dismiss();
						}						
						try {
							// A null or empty body is ignored: no message is posted, so neither
							// the list nor the empty-state view changes.
							if (jsonString != null && !"".equals(jsonString)) {
								parseJson(jsonString);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					//Handler 吐司 捕获异常类
					@Override
					public void onFail(Exception e) {
						// Network failures are reported as a toast through code 99, the same path
						// as parse errors.
						Message msg = new Message();
						msg.what = 99;
						msg.obj = e.getMessage();
						mHandler.sendMessage(msg);
						Log.e("SCJ_MyTopic", String.valueOf(e.getMessage()));
					
					}
				});
		// The request runs on the shared pool and is also recorded in BaseRequest's request list.
		DefaultThreadPool.getInstance().execute(request);
		// 加入到请求队列中
		BaseRequest.getBaseRequests().add(request);
	}
	
	
}
