/*
 * Shows the user's saved wrong-answer questions in an expandable list and fetches them again on
 * every resume. getData posts the profession id, user id and type 9 on a thread pool, and
 * onSuccess hands the response body to parseJson. parseJson rebuilds errorTopicList and sends
 * message 3 to mHandler, which binds the adapter, expands the groups and sets a child-click
 * listener that opens SCJ_ErrorTopicContainer. Request and parse failures reach the user as a
 * toast through message 99. errorTopicList is the state shared by the parser, the handler and the
 * click listener.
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
 * 收藏夹错题fragment
 */
public class SCJ_ErrorTopiccc extends RootBaseFragment {

private ExpandableListView scj_error_topic_listview;
	
	private SCJ_ErrorTopicAdapter adapter;
	private LoadingDialog loadDialog;
	/**
	 * Replaced by a new list at the start of each parse; the handler and the click listener read
	 * this field when they run, so they see the latest parse's list.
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
		// Inflated without a parent, so layout_ attributes on the layout's root are not applied.
		return inflater.inflate(R.layout.scj_errortopic, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	private void initUI() {
		// Looked up through the activity's view tree, not the fragment's own view, so this relies
		// on the fragment's layout already being reachable there when onActivityCreated runs.
		scj_error_topic_listview = (ExpandableListView) getActivity().findViewById(
				R.id.scj_error_topic_listview);
	}

	@Override
	public void onResume() {
		super.onResume();	
		// Runs on every resume, including the return from SCJ_ErrorTopicContainer, so the list is
		// reloaded and rebound each time.
		getData();
		}

	/**
	 * 请求数据成功，开始解析数据
	 * 
	 * @param result
	 */
	private void parseJson(String result) {
		errorTopicList = new ArrayList<ErrorTopicGroup>();	
		// Two accumulators by entry type: type "1" entries go to topicGroupList_zntm and every
		// other type goes to topicGroupList_ztti.
		List<SCJ_TopicGroupBean> topicGroupList_zntm = new ArrayList<SCJ_TopicGroupBean>();
		List<SCJ_TopicGroupBean> topicGroupList_ztti = new ArrayList<SCJ_TopicGroupBean>();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray  topicGroupList = null; 
			// get returns Object and the cast is unchecked. A non-array value throws
			// ClassCastException, which the JSONException catch below misses and only onSuccess's
			// catch stops.
			topicGroupList   =(JSONArray) json.get("topiclist");
		  for(int i = 0;i<topicGroupList.length();i++){//循环大组（大题）
			  JSONObject topicgroup = (JSONObject) topicGroupList.get(i);
			  // Example: entry types "1","2","1" put two entries in zntm and one in ztti.
			  // errorTopicList becomes [智能模考错题, 押题模拟错题], in the order each type first appears, and
			  // three message 3s are sent.
			  if(topicgroup.getString("type").equals("1")){//智能模考
				  SCJ_TopicGroupBean errortopicgroup  = new SCJ_TopicGroupBean();     //小组别
				  errortopicgroup.setGroupName(topicgroup.getString("name"));
				  List<TopicGroupBean> groupList = new ArrayList<TopicGroupBean>();
				  JSONArray  groupList_json =topicgroup.getJSONArray("grouplist");
				  for(int j =0;j<groupList_json.length();j++){//循环小组别（小题）
					  JSONObject grouplist = 	groupList_json.getJSONObject(j);
					  TopicGroupBean topicgroupBean = new TopicGroupBean(); 
					  // Type "1" groups read tmz_id, timuzuMS, stortopic_id, tx_ms and menu_id.
					  // Each getString throws JSONException if its key is absent, which aborts the
					  // whole parse.
					  topicgroupBean.setTMZ_ID(grouplist.getString("tmz_id"));          //通用：试题大纲   小：科目
					  topicgroupBean.setGroupMS(grouplist.getString("timuzuMS"));       //通用
					  topicgroupBean.setSC_ID(grouplist.getString("stortopic_id"));     //通用：错题id
					  topicgroupBean.setTopicType(grouplist.getString("tx_ms"));        //通用
					  topicgroupBean.setXJ_ID(grouplist.getString("menu_id"));            //通用
					  List<TopicBean> list = new ArrayList<TopicBean>();
					  JSONArray  topic = grouplist.getJSONArray("topicVOs");    
					  for (int k = 0; k < topic.length(); k++) {   //循环试题
						JSONObject object = topic.getJSONObject(k);
						TopicBean  topicBean = new TopicBean();
						topicBean.setTM_TG(object.getString("TM_TG"));         //通用：题干
						topicBean.setTM_ID(object.getString("TM_ID"));         //通用：id
						topicBean.setSC_ID(object.getString("storErrorTopic_id"));       //通用：错题id
					   	topicBean.setIS_DTP(object.getString("IS_DTP"));     //通用：是否有图片 1为有图片
						topicBean.setChooseOption(object.getString("TM_ERROR_XXID"));  //通用：选项    如  a|b
						topicBean.setORDER(object.getString("ORDER"));     //通用
						topicBean.setTM_JX(object.getString("TM_JX"));
						topicBean.setTM_RIGHT_XXID(object.getString("TM_RIGHT_XXID"));  //正确选项
						topicBean.setTM_SNXH(object.getString("TM_SNXH"));
						
						List<OptionsBean> topicList = new ArrayList<OptionsBean>();
						JSONArray Options = object.getJSONArray("optionsList"); //循环选项
						for (int l = 0; l < Options.length(); l++) {
							JSONObject Optionsss = Options.getJSONObject(l);
							OptionsBean options = new OptionsBean();   
							options.setTM_ID(Optionsss.getString("TM_ID"));    //通用：试题id
							options.setXX_BZ(Optionsss.getString("XX_BZ"));    //通用："A".."B".."C".. 选项标志
							options.setXX_ID(Optionsss.getString("XX_ID"));    //通用："1".."2".."3".. 选项id
							options.setXX_NR(Optionsss.getString("XX_NR"));    //通用：选项内容
							options.setIS_TRUE(Optionsss.getString("IS_TRUE"));  //通用：是否是正确选项   1 为正确选项
							topicList.add(options);      
							}
						topicBean.setOptionsList(topicList);     //通用：将options 加入到topicBean
					  	list.add(topicBean);					      //通用：将topicBean加入到topiclist
					  }
					  topicgroupBean.setTopicList(list);         //通用：将topicList 加入到 topicGroupBean
					  groupList.add(topicgroupBean);             //通用：将topicGroupBean 加入到grouplist
				  	}
				  errortopicgroup.setTopicGroupList(groupList);  //通用：将grouplist 加入到 errortopicgroup
				  topicGroupList_zntm.add(errortopicgroup);      //通用： 将小组别加入到大组别
				  // The group over the shared topicGroupList_zntm is added once, with its first entry.
				  ErrorTopicGroup group = new ErrorTopicGroup();
				  group.setGroupName("智能模考错题");
				  group.setTopicGroupList(topicGroupList_zntm);
				  if(topicGroupList_zntm.size()==1) errorTopicList.add(group);
				  // Sent once per entry, before later entries are parsed, so the handler may bind
				  // a list that is still growing.
				  Message msg = new Message();
					msg.what = 3;
				  mHandler.sendMessage(msg);
			  }else{     //押题模拟
				  SCJ_TopicGroupBean errortopicgroup  = new SCJ_TopicGroupBean();     //小组别
				  errortopicgroup.setGroupName(topicgroup.getString("name"));
				  List<TopicGroupBean> groupList = new ArrayList<TopicGroupBean>();
				  JSONArray  groupList_json =topicgroup.getJSONArray("grouplist");
				  for(int j =0;j<groupList_json.length();j++){//循环小组别（小题）
					  JSONObject grouplist = 	groupList_json.getJSONObject(j);
					  TopicGroupBean topicgroupBean = new TopicGroupBean(); 
					  // This branch reads different keys (overtopicgroup_id, tmz_ms, id) and sets
					  // no XJ_ID. Its questions below also set no IS_DTP.
					  topicgroupBean.setTMZ_ID(grouplist.getString("overtopicgroup_id"));          //通用：试题大纲   小：科目
					  topicgroupBean.setGroupMS(grouplist.getString("tmz_ms"));       //通用
					  topicgroupBean.setSC_ID(grouplist.getString("id"));     //通用：错题id
					  topicgroupBean.setTopicType(grouplist.getString("tx_ms"));        //通用
					
					  List<TopicBean> list = new ArrayList<TopicBean>();
					  JSONArray  topic = grouplist.getJSONArray("overyearsTopicVOs");    
					  for (int k = 0; k < topic.length(); k++) {   //循环试题
						JSONObject object = topic.getJSONObject(k);
						TopicBean  topicBean = new TopicBean();
						// Question and option fields here use the ZT_/ZTXX_ key names but fill the
						// same bean setters as the type "1" branch.
						topicBean.setTM_TG(object.getString("ZT_TG"));         //通用：题干
						topicBean.setTM_ID(object.getString("ZT_ID"));         //通用：id
						topicBean.setSC_ID(object.getString("storErrorOverTopic_id"));       //通用：错题id
						topicBean.setChooseOption(object.getString("ERROR_XXID"));  //通用：选项
						topicBean.setORDER(object.getString("ORDER"));     //通用
						topicBean.setTM_JX(object.getString("ZT_JX"));   //通用
						topicBean.setTM_RIGHT_XXID(object.getString("RIGHT_XXID"));  //通用：正确选项
						topicBean.setTM_SNXH(object.getString("ZT_SNXH"));
						
						List<OptionsBean> topicList = new ArrayList<OptionsBean>();
						JSONArray Options = object.getJSONArray("overyearsOptions"); //循环选项
						for (int l = 0; l < Options.length(); l++) {
							JSONObject Optionsss = Options.getJSONObject(l);
							OptionsBean options = new OptionsBean();   
							options.setTM_ID(Optionsss.getString("ZT_ID"));    //通用：试题id
							options.setXX_BZ(Optionsss.getString("ZTXX_BZ"));    //通用："A".."B".."C".. 选项标志
							options.setXX_ID(Optionsss.getString("ZTXX_ID"));    //通用："1".."2".."3".. 选项id
							options.setXX_NR(Optionsss.getString("ZTXX_NR"));    //通用：选项内容
							options.setIS_TRUE(Optionsss.getString("IS_TRUE"));  //通用：是否是正确选项   1 为正确选项
							topicList.add(options);      
							}
						topicBean.setOptionsList(topicList);     //通用：将options 加入到topicBean
					  	list.add(topicBean);					      //通用：将topicBean加入到topiclist
					  }
					  topicgroupBean.setTopicList(list);
					  groupList.add(topicgroupBean);
				  }
				  errortopicgroup.setTopicGroupList(groupList);
				  topicGroupList_ztti.add(errortopicgroup);
				  // The ErrorTopicGroup over the shared topicGroupList_ztti is added once, with its
				  // first entry.
				  ErrorTopicGroup group = new ErrorTopicGroup();
				  group.setGroupName("押题模拟错题");
				  group.setTopicGroupList(topicGroupList_ztti);
				  if(topicGroupList_ztti.size()==1) errorTopicList.add(group);
				  Message msg = new Message();
					msg.what = 3;
				  mHandler.sendMessage(msg);
				  
			  }
		  }

		} catch (JSONException e) {
			// Entries parsed and messages sent before the failure stay in effect; only the rest of
			// the array is skipped.
			Message msg = new Message();
			msg.what = 99;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
			Log.e("SCJ_ErrorTopic", e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	
	 Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive after the fragment is detached are dropped, since the
				// toast, adapter and intent all need the activity.
				if (getActivity() == null) return;
				switch (msg.what) {
				case 99:
					ToastUtil.showShortToast(getActivity(), String.valueOf(msg.obj));
					break;
				case 1:
					
					System.out.println("ERROR_TOPIC_xt----");
					break;
				case 3:
					// The adapter is bound on message 3, which is sent after each entry. Each
					// message 3 rebinds to the whole list as it stands when handled.
					adapter = new SCJ_ErrorTopicAdapter(new WeakReference<>(getActivity()), errorTopicList);
					scj_error_topic_listview.setAdapter(adapter);
					// The count is read right after setAdapter, when nothing is expanded yet, and
					// each index up to it is expanded so every group opens.
					int count1 = scj_error_topic_listview.getCount();
					for (int i = 0; i < count1; i++) {
						scj_error_topic_listview.expandGroup(i);
					}
					scj_error_topic_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						
						@Override
						public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
							
							Intent intent = new Intent();
							intent.setClass(getActivity(), SCJ_ErrorTopicContainer.class);
							// Indices come from errorTopicList at click time. The child's
							// SCJ_TopicGroupBean supplies its TopicGroupBean list as the
							// "topicList" extra.
							intent.putExtra("groupName",errorTopicList.get(groupPosition).getGroupName());				
							intent.putExtra("topicList", (Serializable) errorTopicList.get(groupPosition).getTopicGroupList().get(childPosition).getTopicGroupList());
							// Same type value "9" that getData sends to select wrong answers.
							intent.putExtra("type", "9");
							startActivity(intent);
							// Returning false reports the click as not handled by this listener.
							return false;
						}
					});
					break;
					
				default:
					break;
				}
			}
		};
	
	//网络请求
	private void getData() {
		// Any dialog from an earlier resume is dismissed first, so repeated resumes do not stack
		// dialogs.
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
		loadDialog = new LoadingDialog(getActivity(), "加载试题中...");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("zy_id", MyApplication.profession_id));
		parameters.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		parameters.add(new RequestParameter("type", "9"));//9为错题
		// Callbacks dismiss the dialog on both success and failure; only failure posts message 99.
		AsyncHttpPost mAsyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getErrorTopic, parameters, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				System.out.println("SUCCESSQLSCJ_ERROR_TOPIC"+ result);
				if(loadDialog !=null){
					loadDialog.dismiss();
				}
				try {
					// A null or empty body skips parsing without notice, and the adapter from the
					// previous load stays bound. Any exception that escapes parseJson is printed
					// and swallowed here.
					if (null != result && !"".equals(result)) {
						parseJson(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(Exception e) {
				if(loadDialog !=null){
					loadDialog.dismiss();
				}
				// The failure text goes through mHandler, so the toast is skipped if the fragment
				// has detached by then.
				Message msg = new Message();
				msg.what = 99;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
				Log.e("SCJ_MyTopic", String.valueOf(e.getMessage()));
			}
		});
		// Runs on DefaultThreadPool and is also registered in BaseRequest's shared request list.
		DefaultThreadPool.getInstance().execute(mAsyncHttpPost);
		BaseRequest.getBaseRequests().add(mAsyncHttpPost);
	}
	
}
