/*
 * Loads topic groups for the user in MyApplication.userInfo and the current profession from the
 * server, and shows them as a list in which each row opens SCJ_MyTopicContainer when tapped.
 * onActivityCreated finds the list view and then calls getData. getData posts the request on
 * DefaultThreadPool, and its callback passes the reply to parseJson, which rebuilds groupList.
 * Success is signalled to mHandler as message 1 and any error as message 99 with its text.
 * mHandler builds the adapter and the click handling from groupList, so groupList must be complete
 * before message 1 is sent.
 */
package com.example.jiangyk.lx;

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
import android.widget.ListView;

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
import com.example.jiangyk.lx.scj.SCJ_MyTopicContainer;
import com.example.jiangyk.lx.scj.SCJ_MyTopicGroupAdapter;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QLSCJ_MyTopic extends RootBaseFragment {
	
	private ListView scj_mytopic_listview;
	private SCJ_MyTopicGroupAdapter adapter;
	/**
	 * Created and shown in getData, then dismissed by whichever request callback runs, before any
	 * parsing.
	 */
	private LoadingDialog loadDialog;
	public QLSCJ_MyTopic() {
	}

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
		// Inflated without a parent. initUI finds the list through the activity's view hierarchy,
		// which only works once this view is attached, as it is by onActivityCreated.
		View view = inflater.inflate(R.layout.scj_mytopic, null);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI runs first so that scj_mytopic_listview is already set when the reply's message 1
		// reaches mHandler.
		initUI();
		getData();
	}

	private void initUI() {
		scj_mytopic_listview = (ListView) getActivity().findViewById(R.id.scj_mytopic_listview);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment. The network callbacks hand results here, so the list view is changed only on
	 * that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A message that arrives after the fragment has left its activity is dropped, since
			// both cases need getActivity().
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Each message 1 builds a new adapter over the whole groupList; no existing
				// adapter is updated.
				adapter = new SCJ_MyTopicGroupAdapter(new WeakReference<>(getActivity()), groupList);
				scj_mytopic_listview.setAdapter(adapter);
				scj_mytopic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), SCJ_MyTopicContainer.class);
						// arg2 is the tapped row position, and it indexes groupList directly
						// because the adapter was built from that same list.
						intent.putExtra("groupName", groupList.get(arg2).getGroupName());
						intent.putExtra("topicList", (Serializable) groupList.get(arg2).getTopicGroupList());
						// The type extra comes from the group's display name, not from the type
						// field parsed from JSON. A name equal to this literal gives "1", and any
						// other name gives "2".
						if(groupList.get(arg2).getGroupName().equals("历年真题")) {
							intent.putExtra("type", "1");
						}else {
							intent.putExtra("type", "2");
						}
						startActivity(intent);
					}
				});
				break;
			case 99:
				// msg.obj carries the error text set by the sender.
				ToastUtil.showShortToast(getActivity(), msg.obj.toString());
				break;
			}
		}
	};
	
	private List<SCJ_TopicGroupBean> groupList;
	
	/**
	 * Running question number that is written into each TopicBean as TM_SNXH. It is reset to 1 for
	 * each top-level entry, so numbering restarts per group.
	 */
	private int topicIndex=1;
	
	/**
	 * Rebuilds groupList from a reply of the form {topiclist:[...]}. Each entry becomes an
	 * SCJ_TopicGroupBean, its grouplist items become TopicGroupBeans, their questions become
	 * TopicBeans and each question's options become OptionsBeans. Entries of type "1" are read
	 * with one set of keys, and every other type is read with the overyears keys.
	 */
	private void parseJson(String s) {

		// groupList is replaced before parsing starts, so a failed parse leaves it partly filled,
		// and no message 1 is sent in that case.
		groupList = new ArrayList<SCJ_TopicGroupBean>();
		try {
			JSONObject rootJsonObj = null;
			rootJsonObj = new JSONObject(s);
			JSONArray topiclistArray = (JSONArray) rootJsonObj.get("topiclist");

			for (int i = 0; i < topiclistArray.length(); i++) {
				JSONObject topiclistArrayObj = (JSONObject) topiclistArray.get(i);
				// Type "1" entries read tmz_id, timuzuMS, stortopic_id, topicVOs and optionsList.
				// They are the only entries that also set ORDER and IS_DTP on each question.
				if (topiclistArrayObj.getString("type").equals("1")) {
					topicIndex=1;
					SCJ_TopicGroupBean bean = new SCJ_TopicGroupBean();
					bean.setGroupName(topiclistArrayObj.getString("name"));
					List<TopicGroupBean> tList = new ArrayList<>();
					JSONArray grouplistObj = topiclistArrayObj.getJSONArray("grouplist");
					for (int j = 0; j < grouplistObj.length(); j++) {
						JSONObject grouplistArrayObj = grouplistObj.getJSONObject(j);
						TopicGroupBean grBean = new TopicGroupBean();

						grBean.setTMZ_ID(grouplistArrayObj.getString("tmz_id"));
						grBean.setGroupMS(grouplistArrayObj.getString("timuzuMS"));
						grBean.setSC_ID(grouplistArrayObj.getString("stortopic_id"));
						grBean.setTopicType(grouplistArrayObj.getString("tx_ms"));// 题型描述

						List<TopicBean> tbList = new ArrayList<TopicBean>();
						JSONArray topicListObj = grouplistArrayObj.getJSONArray("topicVOs");
						for (int k = 0; k < topicListObj.length(); k++) {
							JSONObject topicArrayObj = topicListObj.getJSONObject(k);
							TopicBean tbBean = new TopicBean();
							tbBean.setTM_TG(topicArrayObj.getString("TM_TG"));
							tbBean.setTM_ID(topicArrayObj.getString("TM_ID"));
							// Numbering runs across all groups of one entry. For example, an entry
							// whose groups hold 3 and 2 questions numbers them "1" to "5".
							tbBean.setTM_SNXH(topicIndex+"");
							topicIndex++;
							tbBean.setORDER(topicArrayObj.getString("ORDER"));
							tbBean.setIS_DTP(topicArrayObj.getString("IS_DTP"));
							tbBean.setTM_RIGHT_XXID(topicArrayObj.getString("TM_RIGHT_XXID"));
							tbBean.setTM_JX(topicArrayObj.getString("TM_JX"));
							List<OptionsBean> obList = new ArrayList<OptionsBean>();
							JSONArray optionListObj = topicArrayObj.getJSONArray("optionsList");
							for (int l = 0; l < optionListObj.length(); l++) {
								JSONObject optionArrayObj = optionListObj.getJSONObject(l);
								OptionsBean obBean = new OptionsBean();
								obBean.setTM_ID(optionArrayObj.getString("TM_ID"));
								obBean.setXX_BZ(optionArrayObj.getString("XX_BZ"));
								obBean.setXX_ID(optionArrayObj.getString("XX_ID"));
								obBean.setIS_TRUE(optionArrayObj.getString("IS_TRUE"));
								obBean.setXX_NR(optionArrayObj.getString("XX_NR"));
								obList.add(obBean);
							}
							tbBean.setOptionsList(obList);
							tbList.add(tbBean);
						}
						grBean.setTopicList(tbList);
						tList.add(grBean);
					}
					bean.setTopicGroupList(tList);
					groupList.add(bean);
				} else {
					topicIndex=1;
					SCJ_TopicGroupBean bean = new SCJ_TopicGroupBean();
					bean.setGroupName(topiclistArrayObj.getString("name"));
					List<TopicGroupBean> tList = new ArrayList<>();
					JSONArray grouplistObj = topiclistArrayObj.getJSONArray("grouplist");
					for (int j = 0; j < grouplistObj.length(); j++) {
						JSONObject grouplistArrayObj = grouplistObj.getJSONObject(j);
						TopicGroupBean grBean = new TopicGroupBean();

						grBean.setTMZ_ID(grouplistArrayObj.getString("overtopicgroup_id"));
						grBean.setGroupMS(grouplistArrayObj.getString("tmz_ms"));
						grBean.setSC_ID(grouplistArrayObj.getString("id"));
						grBean.setTopicType(grouplistArrayObj.getString("tx_ms"));// 题型描述

						List<TopicBean> tbList = new ArrayList<TopicBean>();
						JSONArray topicListObj = grouplistArrayObj.getJSONArray("overyearsTopicVOs");
						for (int k = 0; k < topicListObj.length(); k++) {
							JSONObject topicArrayObj = topicListObj.getJSONObject(k);
							TopicBean tbBean = new TopicBean();
							tbBean.setTM_ID(topicArrayObj.getString("ZT_ID"));
							tbBean.setTM_TG(topicArrayObj.getString("ZT_TG"));
							tbBean.setTM_JX(topicArrayObj.getString("ZT_JX"));
							tbBean.setTM_SNXH(topicIndex+"");
							topicIndex++;
							tbBean.setTM_RIGHT_XXID(topicArrayObj.getString("RIGHT_XXID"));
							List<OptionsBean> obList = new ArrayList<>();
							JSONArray optionListObj = topicArrayObj.getJSONArray("overyearsOptions");
							for (int l = 0; l < optionListObj.length(); l++) {
								JSONObject optionArrayObj = optionListObj.getJSONObject(l);
								OptionsBean obBean = new OptionsBean();
								obBean.setTM_ID(optionArrayObj.getString("ZT_ID"));
								obBean.setXX_BZ(optionArrayObj.getString("ZTXX_BZ"));
								obBean.setXX_ID(optionArrayObj.getString("ZTXX_ID"));
								obBean.setIS_TRUE(optionArrayObj.getString("IS_TRUE"));
								obBean.setXX_NR(optionArrayObj.getString("ZTXX_NR"));
								obList.add(obBean);
							}
							tbBean.setOptionsList(obList);
							tbList.add(tbBean);
						}
						grBean.setTopicList(tbList);
						tList.add(grBean);
					}
					bean.setTopicGroupList(tList);
					groupList.add(bean);
				}
			}
		} catch (JSONException e) {
			// A single missing key or wrong type stops the whole parse. The error text goes to
			// mHandler as message 99, and the return skips message 1.
			Message msg=new Message();
			msg.what=99;
			msg.obj=e.getMessage();
			mHandler.sendMessage(msg);
			Log.e("SCJ_MyTopic", e.getMessage());
			e.printStackTrace();
			return;
		}
		// Sent only after every entry has parsed without error.
		Message msg=new Message();
		msg.what=1;
		mHandler.sendMessage(msg);
	}

	/**
	 * Shows the loading dialog, then posts yh_id and MyApplication.profession_id to
	 * URL_SCJ_getTopic on DefaultThreadPool. The callbacks decide which message mHandler receives.
	 */
	private void getData() {
		loadDialog = new LoadingDialog(getActivity(), "加载试题中...");
		loadDialog.show();
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		list.add(new RequestParameter("zy_id", MyApplication.profession_id));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getTopic, list,new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				System.out.println("SUCCESSQLSCJ_TOPIC"+result);
				// The dialog is dismissed before parsing, so it closes even when parsing fails.
				if(loadDialog!=null) {
					loadDialog.dismiss();
				}
				try {
					// A null or empty body is skipped. No message is sent, so the list stays unset
					// and no toast appears.
					if (result != null && !"".equals(result)) {
	                    parseJson(result);
	                }
				} catch (Exception e) {
					// Catches exceptions that parseJson does not, such as a ClassCastException
					// from its casts, and reports them as message 99 using the exception's
					// toString.
					Message msg=new Message();
					msg.what=99;
					msg.obj=e.toString();
					mHandler.sendMessage(msg);
				 e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFail(Exception error) {
				if(loadDialog!=null) {
					loadDialog.dismiss();
				}
				Message msg=new Message();
				msg.what=99;
				// String.valueOf turns a null failure message into the text "null", so the handler
				// still receives a String.
				msg.obj=String.valueOf(error.getMessage());
				mHandler.sendMessage(msg);
				Log.e("FAILSCJ_MyTopic", String.valueOf(error.getMessage()));
			}
			
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
        // The request is also kept in the shared list returned by BaseRequest.getBaseRequests().
        BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

}
