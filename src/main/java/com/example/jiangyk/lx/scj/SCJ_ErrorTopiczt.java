/*
 * Loads the student's wrong-answer records for the past-exam self-test and shows them as an
 * expandable list of groups. The request is sent on every resume. getData shows a loading dialog
 * and posts the request through the thread pool. onSuccess hands the JSON to parseJson, which
 * rebuilds errorTopicList and sends message 3 to mHandler. The handler then builds the adapter,
 * expands every group and opens SCJ_ErrorTopicContainer for a tapped child. Request and JSON
 * failures send message 99, which shows a toast. initUI runs in onActivityCreated, which comes
 * before onResume, so the list view exists by the time the handler uses it.
 */
package com.example.jiangyk.lx.scj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.ErrorTopicGroup;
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

/**
 * 学生错题真题自测。
 */
public class SCJ_ErrorTopiczt extends RootBaseFragment{
	/**
	 * Replaced by a new instance each time message 3 is handled.
	 */
	private SCJ_ErrorTopicAdapter adapter;
	private ExpandableListView scj_error_topic_listview;
	private LoadingDialog loadDialog;
	/**
	 * Outer groups, replaced on every parseJson call. The child-click listener reads this field
	 * when a child is clicked, not the reference the adapter was built with.
	 */
	List<ErrorTopicGroup> errorTopicList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not applied against
		// the container.
		View view=inflater.inflate(R.layout.scj_errortopic, null);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();

	}
	private void initUI() {
		// Searches the host activity's view tree, which contains this fragment's view once
		// onActivityCreated runs.
		scj_error_topic_listview=(ExpandableListView) getActivity().findViewById(R.id.scj_error_topic_listview);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Because the fetch runs on every resume, coming back from SCJ_ErrorTopicContainer reloads
		// the list.
		getData();
	}
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached; without this guard,
			// getActivity() would be null in the calls below.
			if (getActivity() == null) return;
			switch (msg.what) {
			case 1:
				System.out.println("ERROR_TOPIC_xt----");

				break;
			// Message 3 is sent once after parsing when some entry's type is not "1". It builds the
			// adapter from the whole errorTopicList, type "1" groups included, so a response
			// holding only type "1" entries never reaches the list view.
			case 3:
			    adapter = new SCJ_ErrorTopicAdapter(new WeakReference<Context>(getActivity()),
			    		errorTopicList);
			    scj_error_topic_listview.setAdapter(adapter);
			    // Right after setAdapter every group is collapsed, so the row count equals the
			    // group count. For example, two outer groups give 2, and groups 0 and 1 are
			    // expanded. The count is read once, before any expansion adds child rows.
			    int groupCount=scj_error_topic_listview.getCount();
			    for(int i=0;i<groupCount;i++){
			    	scj_error_topic_listview.expandGroup(i);
			    }
			    scj_error_topic_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
												int childPosition, long id) {
						Intent theStrategy = new Intent();
						theStrategy.setClass(getActivity(), SCJ_ErrorTopicContainer.class);
						// groupPosition indexes the outer groups and childPosition indexes the
						// inner SCJ_TopicGroupBean entries of that group.
						theStrategy.putExtra("groupName", errorTopicList.get(groupPosition).getGroupName());

						// Sends the inner group's list of TopicGroupBean sections. parseJson fills
						// it as an ArrayList, which is what makes the Serializable cast hold.
						theStrategy.putExtra("topicList", (Serializable)((SCJ_TopicGroupBean)errorTopicList.get(groupPosition).
								getTopicGroupList().get(childPosition)).getTopicGroupList());
						theStrategy.putExtra("type", "2");//真题自测传2，智能组卷传1
						startActivity(theStrategy);
						// Returning false leaves the click unconsumed by this listener.
						return false;
					}
			});

				break;
			case 99:
				
				ToastUtil.showShortToast(getActivity(), msg.obj.toString());
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Expects a "topiclist" array. Each entry has "type", "name" and "grouplist". Each grouplist
	 * item holds a list of topics, and each topic holds its options. Type "1" entries and all
	 * other types use different key names, but both are mapped onto the same bean setters.
	 */
	private void parseJson(String json)
	{
		// A fresh list on each call, so a reload does not append to the previous result.
		errorTopicList=new ArrayList<ErrorTopicGroup>();
		List<SCJ_TopicGroupBean>errorList_xt=new ArrayList<SCJ_TopicGroupBean>();//存放智能模考错题或专项的
		// Collects the inner groups of every entry whose type is not "1".
		List<SCJ_TopicGroupBean>errorList_zt=new ArrayList<SCJ_TopicGroupBean>();
		try {
			JSONObject obj=new JSONObject(json);
			JSONArray array=(JSONArray) obj.get("topiclist");
			for(int i=0;i<array.length();i++){
				JSONObject arrayobj=(JSONObject) array.get(i);
				if(arrayobj.getString("type").equals("1")){//智能模考
					SCJ_TopicGroupBean topicGroup=new SCJ_TopicGroupBean();

					topicGroup.setGroupName(arrayobj.getString("name"));
					List<TopicGroupBean>xj_list=new ArrayList<TopicGroupBean>();
					// A missing key anywhere in this nesting throws JSONException and stops the
					// whole parse at this entry.
					JSONArray xj_array = arrayobj.getJSONArray("grouplist");
					for(int j=0;j<xj_array.length();j++){
						JSONObject xj_obj=xj_array.getJSONObject(j);
						TopicGroupBean xj_group=new TopicGroupBean();
						xj_group.setTMZ_ID(xj_obj.getString("tmz_id"));
						xj_group.setGroupMS(xj_obj.getString("timuzuMS"));
						xj_group.setSC_ID(xj_obj.getString("stortopic_id"));
						xj_group.setTopicType(xj_obj.getString("tx_ms"));
						xj_group.setXJ_ID(xj_obj.getString("menu_id"));
                        List<TopicBean> st_list=new ArrayList<TopicBean>();
						JSONArray st_array=xj_obj.getJSONArray("topicVOs");
						for(int m=0;m<st_array.length();m++){
							JSONObject st_obj=st_array.getJSONObject(m);
							TopicBean st_bean=new TopicBean();
							st_bean.setTM_TG(st_obj.getString("TM_TG"));
							st_bean.setTM_ID(st_obj.getString("TM_ID"));
							st_bean.setSC_ID(st_obj.getString("storErrorTopic_id"));
							st_bean.setIS_DTP(st_obj.getString("IS_DTP"));
							// TM_ERROR_XXID is stored as the chosen option, alongside
							// TM_RIGHT_XXID below.
							st_bean.setChooseOption(st_obj.getString("TM_ERROR_XXID"));
							st_bean.setORDER(st_obj.getString("ORDER"));
							st_bean.setTM_JX(st_obj.getString("TM_JX"));
							st_bean.setTM_RIGHT_XXID(st_obj.getString("TM_RIGHT_XXID"));
							st_bean.setTM_SNXH(st_obj.getString("TM_SNXH"));
							List<OptionsBean> option_list=new ArrayList<OptionsBean>();
							JSONArray option_array=st_obj.getJSONArray("optionsList");
							for(int n=0;n<option_array.length();n++){
								JSONObject option_obj=option_array.getJSONObject(n);
								OptionsBean option_bean=new OptionsBean();
								option_bean.setTM_ID(option_obj.getString("TM_ID"));
								option_bean.setXX_BZ(option_obj.getString("XX_BZ"));
								option_bean.setXX_ID(option_obj.getString("XX_ID"));
								option_bean.setXX_NR(option_obj.getString("XX_NR"));
								option_bean.setIS_TRUE(option_obj.getString("IS_TRUE"));
								option_list.add(option_bean);
							}
							st_bean.setOptionsList(option_list);
							st_list.add(st_bean);
						}
						xj_group.setTopicList(st_list);
						xj_list.add(xj_group);
					}
					topicGroup.setTopicGroupList(xj_list);
					errorList_xt.add(topicGroup);
					// The outer group over the shared errorList_xt is added once, with its first entry.
					ErrorTopicGroup etg_xt=new ErrorTopicGroup();
					etg_xt.setGroupName("智能模考错题");
					etg_xt.setTopicGroupList(errorList_xt);
					if(errorList_xt.size()==1) errorTopicList.add(etg_xt);
					// Sent once for each type "1" entry.
					Message msgxt=new Message();
					msgxt.what=1;
					mHandler.sendMessage(msgxt);
				}else{
					SCJ_TopicGroupBean topicGroup=new SCJ_TopicGroupBean();
					topicGroup.setGroupName(arrayobj.getString("name"));

					List<TopicGroupBean>xj_list=new ArrayList<TopicGroupBean>();
					JSONArray xj_array = arrayobj.getJSONArray("grouplist");
					for(int j=0;j<xj_array.length();j++){
						JSONObject xj_obj=xj_array.getJSONObject(j);
						TopicGroupBean xj_group=new TopicGroupBean();
						// For these entries the key names differ and no menu id is set on the
						// group. The topics also get no IS_DTP value.
						xj_group.setTMZ_ID(xj_obj.getString("overtopicgroup_id"));
						xj_group.setGroupMS(xj_obj.getString("tmz_ms"));
						xj_group.setSC_ID(xj_obj.getString("id"));
						xj_group.setTopicType(xj_obj.getString("tx_ms"));
 	                    List<TopicBean> st_list=new ArrayList<TopicBean>();
						JSONArray st_array=xj_obj.getJSONArray("overyearsTopicVOs");
						for(int m=0;m<st_array.length();m++){
							JSONObject st_obj=st_array.getJSONObject(m);
							TopicBean st_bean=new TopicBean();
							st_bean.setTM_TG(st_obj.getString("ZT_TG"));
							st_bean.setTM_ID(st_obj.getString("ZT_ID"));
							// storErrorOverTopic_id fills the same SC_ID slot that
							// storErrorTopic_id fills for type "1" topics.
							st_bean.setSC_ID(st_obj.getString("storErrorOverTopic_id"));
							st_bean.setChooseOption(st_obj.getString("ERROR_XXID"));
							st_bean.setORDER(st_obj.getString("ORDER"));
							st_bean.setTM_JX(st_obj.getString("ZT_JX"));
							st_bean.setTM_RIGHT_XXID(st_obj.getString("RIGHT_XXID"));
							st_bean.setTM_SNXH(st_obj.getString("ZT_SNXH"));
							List<OptionsBean> option_list=new ArrayList<OptionsBean>();
							JSONArray option_array=st_obj.getJSONArray("overyearsOptions");
							for(int n=0;n<option_array.length();n++){
								JSONObject option_obj=option_array.getJSONObject(n);
								OptionsBean option_bean=new OptionsBean();
								option_bean.setTM_ID(option_obj.getString("ZT_ID"));
								option_bean.setXX_BZ(option_obj.getString("ZTXX_BZ"));
								option_bean.setXX_ID(option_obj.getString("ZTXX_ID"));
								option_bean.setXX_NR(option_obj.getString("ZTXX_NR"));
								option_bean.setIS_TRUE(option_obj.getString("IS_TRUE"));
								option_list.add(option_bean);
							}
							st_bean.setOptionsList(option_list);
							st_list.add(st_bean);
						}
						xj_group.setTopicList(st_list);
						xj_list.add(xj_group);
					}
					topicGroup.setTopicGroupList(xj_list);
					errorList_zt.add(topicGroup);
					// The outer group over the shared errorList_zt is added once, with its first entry.
					ErrorTopicGroup etg_zt=new ErrorTopicGroup();
					etg_zt.setGroupName("真题自测错题");
					etg_zt.setTopicGroupList(errorList_zt);
					if(errorList_zt.size()==1) errorTopicList.add(etg_zt);
				}
			}
		} catch (JSONException e) {
			// Entries parsed before the failure stay in errorTopicList. For example, if the third
			// entry is bad after two good non-"1" entries, the toast message is sent and then
			// message 3 still shows the two groups.
			Message msg=new Message();
			msg.what=99;
			msg.obj=e.getMessage();
			mHandler.sendMessage(msg);
			Log.e("SCJ_ErrorTopic", e.getMessage());
			e.printStackTrace();
		}
		// Only sent after the loop or the catch, so the handler always sees the completed list for
		// this call.
		if(!errorList_zt.isEmpty()){
			Message msgzt=new Message();
			msgzt.what=3;
			mHandler.sendMessage(msgzt);
		}
	}
	private void getData(){
		// Dismisses the previous dialog, because repeated resumes would otherwise stack a dialog
		// for each call.
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
		loadDialog =new LoadingDialog(getActivity(), "加载试题中...");
		loadDialog.show();
		List<RequestParameter>params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("zy_id",MyApplication.profession_id));
		params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("type", "2"));//2是真题自测
		AsyncHttpPost http=new AsyncHttpPost(InterfaceUrl.URL_SCJ_getErrorTopic, params, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String response) {
				System.out.println("SUCCESSQLSCJ_ERROR_TOPIC"+response);

				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				try {
					// With a null or empty body nothing is sent to the handler, and the list keeps
					// whatever it showed before.
					if(response!=null&&!"".equals(response)){
						parseJson(response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Exception e) {
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				Message msg=new Message();
				msg.what=99;
				msg.obj=e.getMessage();
				mHandler.sendMessage(msg);
				Log.e("SCJ_MyTopic", e.getMessage());
			}
		});
		// The request runs on the pool and is also added to the shared BaseRequest list.
		DefaultThreadPool.getInstance().execute(http);
		BaseRequest.getBaseRequests().add(http);
	}

}
