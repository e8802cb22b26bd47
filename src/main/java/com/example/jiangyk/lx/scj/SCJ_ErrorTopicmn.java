/*
 * Shows the user's stored wrong answers as an expandable list, fetched again each time the
 * fragment resumes. getData posts the profession id, the user id and type "6" through a thread
 * pool. Its success callback hands the body to parseJson, which turns each entry of "topiclist"
 * into nested beans and files it under one of two fixed-name groups by its "type" field. parseJson
 * reaches the UI only through mHandler: what 3 rebuilds the adapter from errorTopicList, and what
 * 99 shows the error text as a toast. Tapping a child opens SCJ_ErrorTopicContainer with that
 * child's topic groups.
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

public class SCJ_ErrorTopicmn extends RootBaseFragment {
	private ExpandableListView scj_error_topic_listview;
	private SCJ_ErrorTopicAdapter adapter;
	private LoadingDialog loadDialog;
	/**
	 * Replaced by every parseJson call and read later by the handler and the click listener, so a
	 * click always indexes into the most recently parsed list.
	 */
	List<ErrorTopicGroup> errorTopicList;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * the message cases below run there and not on the request thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached, when getActivity returns null
			// and the view and toast calls below would fail.
			if (getActivity() == null) return;
			switch (msg.what) {
			case 1:
				System.out.println("ERROR_TOPIC_xt----");

				break;
			case 3:
				// A new adapter is built for every what-3 message, so a response with three
				// entries rebuilds the list three times, each time over the same errorTopicList.
				adapter = new SCJ_ErrorTopicAdapter(new WeakReference<>(getActivity()), errorTopicList);

				scj_error_topic_listview.setAdapter(adapter);
				// The count is read once, right after setAdapter, while every group is collapsed,
				// so it equals the group count; expandGroup takes group positions, so rows added
				// by earlier expansions do not shift the loop.
				int count = scj_error_topic_listview.getCount();
				for (int i = 0; i < count; i++) {
					scj_error_topic_listview.expandGroup(i);
				}
				scj_error_topic_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), SCJ_ErrorTopicContainer.class);
						// groupPosition selects an ErrorTopicGroup, childPosition selects one
						// SCJ_TopicGroupBean inside it, and the extra carries that bean's own list
						// of TopicGroupBean. The type "6" matches the type sent in getData.
						intent.putExtra("groupName", errorTopicList.get(groupPosition).getGroupName());
						intent.putExtra("topicList", (Serializable)
                                errorTopicList.get(groupPosition).getTopicGroupList().get(childPosition).getTopicGroupList());
						intent.putExtra("type", "6");
						startActivity(intent);
						// Returning false leaves the click unconsumed; the activity is started
						// either way.
						return false;
					}
				});
				break;
			case 99:
				ToastUtil.showShortToast(getActivity(), String.valueOf(msg.obj));

				break;
			}
		};
	};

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
		// With a null root the layout's own root layout parameters are ignored and the view is not
		// attached here; the fragment machinery attaches the returned view.
		View view = inflater.inflate(R.layout.scj_errortopic, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initUI looks the list up through the activity, so it has to run once the fragment's view
		// is in the activity's hierarchy, which holds by onActivityCreated.
		initUI();
	}

	private void initUI() {
		scj_error_topic_listview = (ExpandableListView) getActivity().findViewById(R.id.scj_error_topic_listview);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading on every resume means coming back from SCJ_ErrorTopicContainer refetches the
		// list and shows the current errors.
		getData();
	}

	private void parseJson(String json) {
		// The two bucket lists are local, so each parse starts both groups empty.
		errorTopicList = new ArrayList<>();
		List<SCJ_TopicGroupBean> mnErrorList = new ArrayList<>();
		List<SCJ_TopicGroupBean> mnksErrorList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(json);

			// If "topiclist" is not an array this cast throws ClassCastException rather than
			// JSONException, which escapes to the catch in onSuccess and shows no toast.
			JSONArray grouplist = (JSONArray) jsonObject.get("topiclist");
			
			// 遍历接口返回的所有项目
			for (int i = 0; i < grouplist.length(); i++) {
				JSONObject jobg = (JSONObject) grouplist.get(i);
				// Only the exact string "1" takes this branch; every other type value, whatever it
				// is, goes to the second group.
				if (jobg.getString("type").equals("1")) {
					SCJ_TopicGroupBean topicgrpbean_mn = new SCJ_TopicGroupBean();
					topicgrpbean_mn.setGroupName(jobg.getString("name"));
					
					List<TopicGroupBean> topicgrouplist = new ArrayList<>();
					JSONArray topicgroup = jobg.getJSONArray("grouplist");
					for (int j = 0; j < topicgroup.length(); j++) {
						JSONObject jsonObject2 = topicgroup.getJSONObject(j);
						TopicGroupBean topicgrouplistBeanmn = new TopicGroupBean();
						topicgrouplistBeanmn.setTMZ_ID(jsonObject2.getString("tmz_id"));
						topicgrouplistBeanmn.setGroupMS(jsonObject2.getString("timuzuMS"));
						topicgrouplistBeanmn.setSC_ID(jsonObject2.getString("stortopic_id"));
						topicgrouplistBeanmn.setTopicType(jsonObject2.getString("tx_ms"));
						// Only this branch sets XJ_ID and IS_DTP; beans from the other branch
						// leave both unset and use different JSON keys for the same fields.
						topicgrouplistBeanmn.setXJ_ID(jsonObject2.getString("menu_id"));

						List<TopicBean> topics = new ArrayList<>();
						JSONArray topicstr = jsonObject2.getJSONArray("topicVOs");
						for (int k = 0; k < topicstr.length(); k++) {
							JSONObject jsonObject3 = topicstr.getJSONObject(k);
							TopicBean topic2 = new TopicBean();
							topic2.setTM_TG(jsonObject3.getString("TM_TG"));
							topic2.setTM_ID(jsonObject3.getString("TM_ID"));
							topic2.setSC_ID(jsonObject3.getString("storErrorTopic_id"));
							topic2.setIS_DTP(jsonObject3.getString("IS_DTP"));
							topic2.setChooseOption(jsonObject3.getString("TM_ERROR_XXID"));
							topic2.setORDER(jsonObject3.getString("ORDER"));
							topic2.setTM_JX(jsonObject3.getString("TM_JX"));
							topic2.setTM_RIGHT_XXID(jsonObject3.getString("TM_RIGHT_XXID"));
							topic2.setTM_SNXH(jsonObject3.getString("TM_SNXH"));

							List<OptionsBean> options = new ArrayList<>();
							JSONArray optionstr = jsonObject3.getJSONArray("optionsList");
							for (int l = 0; l < optionstr.length(); l++) {
								JSONObject jsonObject4 = optionstr.getJSONObject(l);
								OptionsBean option = new OptionsBean();
								option.setTM_ID(jsonObject4.getString("TM_ID"));
								option.setXX_BZ(jsonObject4.getString("XX_BZ"));
								option.setXX_ID(jsonObject4.getString("XX_ID"));
								option.setXX_NR(jsonObject4.getString("XX_NR"));
								option.setIS_TRUE(jsonObject4.getString("IS_TRUE"));
								options.add(option);
							}
							topic2.setOptionsList(options);
							topics.add(topic2);
						}
						topicgrouplistBeanmn.setTopicList(topics);
						topicgrouplist.add(topicgrouplistBeanmn);
					}
					topicgrpbean_mn.setTopicGroupList(topicgrouplist);
					mnErrorList.add(topicgrpbean_mn);
					
					// The group over the shared mnErrorList is appended once, with its first entry.
					ErrorTopicGroup errorMnGroup = new ErrorTopicGroup();
					errorMnGroup.setGroupName("智能模考错题");
					errorMnGroup.setTopicGroupList(mnErrorList);
					
					// Example: types "1", "2", "1" give the first group at index 0 on entry one
					// and the second group at index 1 on entry two; entry three grows mnErrorList
					// to size 2 and adds nothing, yet the group at index 0 already holds that list
					// and shows both entries. Group order follows first appearance.
					if(mnErrorList.size()==1) errorTopicList.add(errorMnGroup);
					Message msg = new Message();
					// Message 3 populates the list view, as in the other branch.
					msg.what = 3;
					mHandler.sendMessage(msg);
				} else {
					// The same nesting as above, read with the ZT_ and overyears key names.
					SCJ_TopicGroupBean topicgrpbean_mnks = new SCJ_TopicGroupBean();
					topicgrpbean_mnks.setGroupName(jobg.getString("name"));
					List<TopicGroupBean> topicgrouplistbean = new ArrayList<>();
					JSONArray topicgrouplist = jobg.getJSONArray("grouplist");
					for (int m = 0; m < topicgrouplist.length(); m++) {
						JSONObject jsonObject2 = topicgrouplist.getJSONObject(m);
						TopicGroupBean topicgplist = new TopicGroupBean();
						topicgplist.setTMZ_ID(jsonObject2.getString("overtopicgroup_id"));
						topicgplist.setGroupMS(jsonObject2.getString("tmz_ms"));
						topicgplist.setSC_ID(jsonObject2.getString("id"));
						topicgplist.setTopicType(jsonObject2.getString("tx_ms"));

						List<TopicBean> topics = new ArrayList<>();
						JSONArray topicstr = jsonObject2.getJSONArray("overyearsTopicVOs");
						for (int n = 0; n < topicstr.length(); n++) {
							JSONObject jsonObject3 = topicstr.getJSONObject(n);
							TopicBean topic2 = new TopicBean();
							topic2.setTM_TG(jsonObject3.getString("ZT_TG"));
							topic2.setTM_ID(jsonObject3.getString("ZT_ID"));
							topic2.setSC_ID(jsonObject3.getString("storErrorOverTopic_id"));
							topic2.setChooseOption(jsonObject3.getString("ERROR_XXID"));
							topic2.setORDER(jsonObject3.getString("ORDER"));
							topic2.setTM_JX(jsonObject3.getString("ZT_JX"));
							topic2.setTM_RIGHT_XXID(jsonObject3.getString("RIGHT_XXID"));
							topic2.setTM_SNXH(jsonObject3.getString("ZT_SNXH"));

							List<OptionsBean> options = new ArrayList<>();
							JSONArray optionstr = jsonObject3.getJSONArray("overyearsOptions");
							for (int o = 0; o < optionstr.length(); o++) {
								JSONObject jsonObject4 = optionstr.getJSONObject(o);
								OptionsBean option = new OptionsBean();
								option.setTM_ID(jsonObject4.getString("ZT_ID"));
								option.setXX_BZ(jsonObject4.getString("ZTXX_BZ"));
								option.setXX_ID(jsonObject4.getString("ZTXX_ID"));
								option.setXX_NR(jsonObject4.getString("ZTXX_NR"));
								option.setIS_TRUE(jsonObject4.getString("IS_TRUE"));
								options.add(option);
							}
							topic2.setOptionsList(options);
							topics.add(topic2);
						}
						topicgplist.setTopicList(topics);
						topicgrouplistbean.add(topicgplist);
					}
					topicgrpbean_mnks.setTopicGroupList(topicgrouplistbean);
					mnksErrorList.add(topicgrpbean_mnks);
					// The group over the shared mnksErrorList is appended once, with its first entry.
					ErrorTopicGroup errorMnksGroup = new ErrorTopicGroup();
					errorMnksGroup.setGroupName("模拟考试错题");
					errorMnksGroup.setTopicGroupList(mnksErrorList);
					if(mnksErrorList.size()==1) errorTopicList.add(errorMnksGroup);
					Message msg2 = new Message();
					msg2.what = 3;
					mHandler.sendMessage(msg2);
				}
			}
		} catch (JSONException e) {
			// Groups added and what-3 messages queued before the failing entry stay in place, so a
			// partial list can appear alongside the error toast.
			Message message = new Message();
			message.what = 99;
			message.obj = e.getMessage();
			mHandler.sendMessage(message);
			Log.e("SCJ_ErrorTopic", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
	}

	private void getData() {
		// Closing any dialog still open from an earlier resume stops a second one from stacking on
		// top of it.
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
		loadDialog = new LoadingDialog(getActivity(), "加载试题中...");
		loadDialog.show();
		List<RequestParameter> requestparams = new ArrayList<>();
		requestparams.add(new RequestParameter("zy_id", MyApplication.profession_id));
		requestparams.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		requestparams.add(new RequestParameter("type", "6"));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getErrorTopic, requestparams, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				System.out.println("SUCCESSQLSCJ_ERROR_TOPIC" + result);
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				try {
					// A null or empty body skips parsing, so the list keeps whatever it showed
					// before and no message is shown.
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
				// The failure text goes through the handler as a what-99 toast, like a parse
				// error.
				Message message = new Message();
				message.what = 99;
				message.obj = e.getMessage();
				mHandler.sendMessage(message);
				Log.e("SCJ_MyTopic", String.valueOf(e.getMessage()));
			}
		});
		// The request runs on the shared pool and is also recorded in the list kept by
		// BaseRequest.
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

}
