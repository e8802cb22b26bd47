/*
 * Shows the user's wrong-answer questions as a two-level expandable list, and opens a question
 * screen when a sub-group is tapped. Each onResume dismisses any earlier loading dialog, shows a
 * new one and runs a request to the error-topic service on a thread pool. The callback parses the
 * JSON reply into nested beans and passes the results to mHandler as messages. The handler swaps
 * in the new list, rebuilds the adapter, expands every group and sets the child click listener.
 * The list view must be found in onActivityCreated before any code-2 message arrives, because the
 * handler uses it directly.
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


public class SCJ_ErrorTopic extends RootBaseFragment{

	private ExpandableListView scj_error_topic_listview;
	private SCJ_ErrorTopicAdapter adapter;
	/**
	 * Replaced as a whole on every code-2 message; the child-click listener reads this field at
	 * click time, so a click always indexes into the most recently delivered list.
	 */
	List<ErrorTopicGroup> errorTopicList;


	/**
	 * Kept so that the next load, or the request callback, can dismiss the dialog that was shown.
	 */
	private LoadingDialog loadDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so layout parameters on the layout's root element are not
		// resolved against a parent.
		View v =  inflater.inflate(R.layout.scj_errortopic, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();

	}

	private void initUI() {

		// Looked up through the activity rather than the fragment's own view; this works because
		// by onActivityCreated the fragment's view is already in the activity's hierarchy.
		scj_error_topic_listview = (ExpandableListView)getActivity().findViewById(R.id.scj_error_topic_listview);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning from the question screen sends a fresh request and
		// rebuilds the whole list.
		getData();

	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment. Codes: 1
	 * = mock exam group parsed (not handled), 2 = parse finished with the new list in obj, 3 =
	 * past-paper group parsed (only logged), 99 = toast the error text in obj.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message can arrive after the fragment is detached; getActivity() is then null and
			// the message is dropped.
			if (getActivity() == null) return;

			switch (msg.what) {
				case 2:
					errorTopicList = (List<ErrorTopicGroup>) msg.obj;

					adapter = new SCJ_ErrorTopicAdapter(
							new WeakReference<Context>(getActivity()), errorTopicList);

					scj_error_topic_listview.setAdapter(adapter);

					// A freshly set adapter starts with every group collapsed, so the visible
					// count equals the number of groups; with two top-level groups it is 2, and
					// groups 0 and 1 get expanded. The bound is read once before the loop, so the
					// rows that expanding adds do not change it.
					int groupCount = scj_error_topic_listview.getCount();
					for (int i = 0; i < groupCount; i++) {
						scj_error_topic_listview.expandGroup(i);
					}


					scj_error_topic_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent, View v,
							  int groupPosition, int childPosition, long id) {

							Intent i = new Intent();
							i.setClass(getActivity(), SCJ_ErrorTopicContainer.class);
							// Extras are the top-level label, the tapped child's list of question
							// groups and type "1"; the list is passed as Serializable, so its
							// implementation must be serializable.
							i.putExtra("groupName",errorTopicList.get(groupPosition).getGroupName());
							i.putExtra("topicList", (Serializable)
								  errorTopicList.get(groupPosition).getTopicGroupList().get(childPosition).getTopicGroupList());
							i.putExtra("type", "1");

							startActivity(i);


							// Returning false leaves the click unconsumed by this listener.
							return false;
						}
					});
					break;
				case 3:
					System.out.println("ERROR_TOPIC_zt----");
					break;
				case 99:
					ToastUtil.showShortToast(getActivity(), msg.obj.toString());
					break;
			}

		}
	};

	/**
	 * Builds a new list on every call and hands it to the handler, which replaces errorTopicList.
	 * Each topic type appends one top-level group.
	 */
	private void parseJson(String json) {

		final List<ErrorTopicGroup> topicGroups = new ArrayList<ErrorTopicGroup>();

		List<SCJ_TopicGroupBean> groupBeans = new ArrayList<SCJ_TopicGroupBean>();
		List<SCJ_TopicGroupBean> groupBeansOver = new ArrayList<SCJ_TopicGroupBean>();
		try {

			// The reply must be an object with "topiclist", and each entry must have "type",
			// "name" and "grouplist"; any missing key throws JSONException and stops parsing at
			// that entry.
			JSONObject j = new JSONObject(json);
			JSONArray topiclist = (JSONArray)j.get("topiclist");
			for (int i = 0; i < topiclist.length(); i++) {
				JSONObject object = (JSONObject)topiclist.get(i);
				// Entries of type "1" read mock-exam keys (topicVOs, optionsList), and every other
				// type reads past-paper keys (overyearsTopicVOs, overyearsOptions); both map onto
				// the same bean fields.
				if(object.getString("type").equals("1")){

					SCJ_TopicGroupBean groupBean = new SCJ_TopicGroupBean();
					groupBean.setGroupName(object.getString("name"));
					List<TopicGroupBean> groupBeans2 = new ArrayList<TopicGroupBean>();

					JSONArray grouparry = object.getJSONArray("grouplist");
					for (int gi = 0; gi < grouparry.length(); gi++) {
						JSONObject groupobj = grouparry.getJSONObject(gi);
						TopicGroupBean bean = new TopicGroupBean();
						bean.setTMZ_ID(groupobj.getString("tmz_id"));
						bean.setGroupMS(groupobj.getString("timuzuMS"));
						bean.setSC_ID(groupobj.getString("stortopic_id"));
						bean.setTopicType(groupobj.getString("tx_ms"));
						bean.setXJ_ID(groupobj.getString("menu_id"));

						List<TopicBean> topicBeans = new ArrayList<TopicBean>();
						JSONArray topicarry = groupobj.getJSONArray("topicVOs");
						for (int ti = 0; ti < topicarry.length(); ti++) {
							JSONObject topicObject = topicarry.getJSONObject(ti);
							TopicBean topicBean = new TopicBean();
							topicBean.setTM_TG(topicObject.getString("TM_TG"));
							topicBean.setTM_ID(topicObject.getString("TM_ID"));
							topicBean.setSC_ID(topicObject.getString("storErrorTopic_id"));
							topicBean.setIS_DTP(topicObject.getString("IS_DTP"));
							topicBean.setChooseOption(topicObject.getString("TM_ERROR_XXID"));
							topicBean.setORDER(topicObject.getString("ORDER"));
							topicBean.setTM_JX(topicObject.getString("TM_JX"));
							topicBean.setTM_RIGHT_XXID(topicObject.getString("TM_RIGHT_XXID"));
							topicBean.setTM_SNXH(topicObject.getString("TM_SNXH"));

							List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
							JSONArray optionarry = topicObject.getJSONArray("optionsList");
							for (int oi = 0; oi < optionarry.length(); oi++) {
								JSONObject optionObject = optionarry.getJSONObject(oi);
								OptionsBean optionsBean = new OptionsBean();
								optionsBean.setTM_ID(optionObject.getString("TM_ID"));
								optionsBean.setXX_BZ(optionObject.getString("XX_BZ"));
								optionsBean.setXX_ID(optionObject.getString("XX_ID"));
								optionsBean.setXX_NR(optionObject.getString("XX_NR"));
								optionsBean.setIS_TRUE(optionObject.getString("IS_TRUE"));
								optionsList.add(optionsBean);
							}
							topicBean.setOptionsList(optionsList);
							topicBeans.add(topicBean);
						}
						bean.setTopicList(topicBeans);
						groupBeans2.add(bean);
					}
					groupBean.setTopicGroupList(groupBeans2);
					groupBeans.add(groupBean);
					ErrorTopicGroup etg=new ErrorTopicGroup();
					etg.setGroupName("模拟考试");
					etg.setTopicGroupList(groupBeans);
					// etg is added only when groupBeans first reaches size 1, and it holds a
					// reference to groupBeans. Later type-1 entries appended to that list
					// therefore appear under the same group, and the etg built for them is
					// discarded. For example, entries of types 1, 2, 1 yield two top-level groups:
					// the mock-exam group with two children and the past-paper group with one.
					if(groupBeans.size()==1) topicGroups.add(etg);
					Message m1=new Message();
					m1.what=1;
					// One code-1 message is queued per type-1 entry, ahead of the final code-2
					// message.
					mHandler.sendMessage(m1);
				}else{
					SCJ_TopicGroupBean groupBean = new SCJ_TopicGroupBean();
					groupBean.setGroupName(object.getString("name"));
					List<TopicGroupBean> groupBeans2 = new ArrayList<TopicGroupBean>();

					JSONArray grouparry = object.getJSONArray("grouplist");
					for (int gi = 0; gi < grouparry.length(); gi++) {
						JSONObject groupobj = grouparry.getJSONObject(gi);
						TopicGroupBean bean = new TopicGroupBean();
						bean.setTMZ_ID(groupobj.getString("overtopicgroup_id"));
						bean.setGroupMS(groupobj.getString("tmz_ms"));
						bean.setSC_ID(groupobj.getString("id"));
						bean.setTopicType(groupobj.getString("tx_ms"));

						List<TopicBean> topicBeans = new ArrayList<TopicBean>();
						JSONArray topicarry = groupobj.getJSONArray("overyearsTopicVOs");
						for (int ti = 0; ti < topicarry.length(); ti++) {
							JSONObject topicObject = topicarry.getJSONObject(ti);
							TopicBean topicBean = new TopicBean();
							topicBean.setTM_TG(topicObject.getString("ZT_TG"));
							topicBean.setTM_ID(topicObject.getString("ZT_ID"));
							topicBean.setSC_ID(topicObject.getString("storErrorOverTopic_id"));
							topicBean.setChooseOption(topicObject.getString("ERROR_XXID"));
							topicBean.setORDER(topicObject.getString("ORDER"));
							topicBean.setTM_JX(topicObject.getString("ZT_JX"));
							topicBean.setTM_RIGHT_XXID(topicObject.getString("RIGHT_XXID"));
							topicBean.setTM_SNXH(topicObject.getString("ZT_SNXH"));
							List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
							JSONArray optionarry = topicObject.getJSONArray("overyearsOptions");
							for (int oi = 0; oi < optionarry.length(); oi++) {
								JSONObject optionObject = optionarry.getJSONObject(oi);
								OptionsBean optionsBean = new OptionsBean();
								optionsBean.setTM_ID(optionObject.getString("ZT_ID"));
								optionsBean.setXX_BZ(optionObject.getString("ZTXX_BZ"));
								optionsBean.setXX_ID(optionObject.getString("ZTXX_ID"));
								optionsBean.setXX_NR(optionObject.getString("ZTXX_NR"));
								optionsBean.setIS_TRUE(optionObject.getString("IS_TRUE"));
								optionsList.add(optionsBean);
							}
							topicBean.setOptionsList(optionsList);
							topicBeans.add(topicBean);
						}
						bean.setTopicList(topicBeans);
						groupBeans2.add(bean);
					}
					groupBean.setTopicGroupList(groupBeans2);
					groupBeansOver.add(groupBean);
					ErrorTopicGroup etg=new ErrorTopicGroup();
					etg.setGroupName("真题自测");
					etg.setTopicGroupList(groupBeansOver);
					// Same single-add pattern as the mock-exam branch, using groupBeansOver, so
					// all non-type-1 entries share one top-level group.
					if(groupBeansOver.size()==1) topicGroups.add(etg);

					Message m1=new Message();
					m1.what=3;
					mHandler.sendMessage(m1);
				}
			}

		} catch (JSONException e) {
			// On a parse error the toast message is queued first. The code-2 message below still
			// follows, carrying whatever groups were added before the failure, possibly none.
			Message msg=new Message();
			msg.what=99;
			msg.obj=e.getMessage();
			mHandler.sendMessage(msg);
			Log.e("SCJ_ErrorTopic", e.getMessage());
			e.printStackTrace();
		}
		// Sent after the try on both success and JSON failure, so each parse replaces the
		// displayed list.
		Message done=new Message();
		done.what=2;
		done.obj=topicGroups;
		mHandler.sendMessage(done);
	}

	private void getData() {
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
		// Any dialog left from an earlier resume is dismissed first, so only one is showing.
		loadDialog = new LoadingDialog(getActivity(), "加载试题中...");
		loadDialog.show();
		List<RequestParameter> parasMyTopic = new ArrayList<RequestParameter>();
		// Parameters are the profession id and user id from the application's static state, plus
		// type "1"; userInfo must already be set when this runs.
		parasMyTopic.add(new RequestParameter("zy_id", MyApplication.profession_id));
		parasMyTopic.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		parasMyTopic.add(new RequestParameter("type", "1"));
		AsyncHttpPost asyncHttpPostMyTopic = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getErrorTopic, parasMyTopic, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				System.out.println("SUCCESSQLSCJ_ERROR_TOPIC" + result);
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				try {
					// A null or empty reply is skipped, so no code-2 message is sent and the list
					// keeps its previous contents.
					if (result != null && !"".equals(result)) {
						parseJson(result);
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
				// String.valueOf turns a null exception message into the text "null" for the
				// toast.
				msg.obj=String.valueOf(e.getMessage());
				mHandler.sendMessage(msg);
				Log.e("SCJ_MyTopic", e.toString());
			}
		});
		// The request runs on the shared pool and is also recorded in BaseRequest's list.
		DefaultThreadPool.getInstance().execute(asyncHttpPostMyTopic);
		BaseRequest.getBaseRequests().add(asyncHttpPostMyTopic);
	}

}
