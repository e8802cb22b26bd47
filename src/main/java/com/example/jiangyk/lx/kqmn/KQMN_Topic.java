/*
 * Runs a timed exam-sprint paper as a swipeable pager of question groups, with each page the
 * window of a KQMN_Topic_Details activity hosted by a LocalActivityManager. Groups are fetched in
 * pages of ten by start/end offsets, and the network callback parses the JSON into TopicTypeBean
 * lists. It posts them to mHandler_topic, which builds one page per group on the main thread and
 * starts the timer with the first batch. Broadcasts for hand-in, move-to-next and paid load-more,
 * plus the answer-sheet dialog through mHandler, drive navigation, while collect and uncollect
 * replies come back through handler. The host activity must implement CustomListener4Fragment and
 * FragmentExitListener.
 */
package com.example.jiangyk.lx.kqmn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.GetAuth.Auth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.bean.TopicTypeBean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class KQMN_Topic extends RootBaseFragment implements OnClickListener, FragmentExitListener {
	/**
	 * Hosts one KQMN_Topic_Details per pager page, keyed by the page position as a string; created
	 * in onActivityCreated and destroyed in onDestroy.
	 */
	LocalActivityManager manager = null;
	private ViewPager ztzc_topic_ViewPager;
	private FrameLayout ztzc_datika;
	private FrameLayout ztzc_jx;
	private FrameLayout ztzc_jiaojuan;
	private LinearLayout ztzc_noTopicAlert;
	/**
	 * adapter.addItem appends a page view and its group together, so pager position i is list
	 * index i; onClick, handler and the hosted-activity lookup all rely on this alignment.
	 */
	KQMN_Topic_Adapter adapter;
	List<TopicGroupBean> list;
	List<View> viewList;
	/**
	 * Taken from the server's "count" on every reply; marks which page shows the hand-in button,
	 * stops paging, and decides whether a submission is complete.
	 */
	private int topicGroupCount = 0;// 当前类型题目总组数
	private int topicCount = 0;
	/**
	 * startNum and endNum are sent as "start" and "end"; the first request asks for 0 and 10, and
	 * each loadMoreTopic moves both up by pageSize.
	 */
	private int pageSize = 10;
	private int startNum = 0;
	private int endNum = pageSize;
	/**
	 * Running 1-based topic number across every loaded page, written into TM_SNXH; it only grows,
	 * so later pages continue the count.
	 */
	private int topicIndex = 1;
	private FragmentHelper fh;
	/**
	 * Next page id, used both as the LocalActivityManager key and to detect the last group: with
	 * count 25, the page built when viewIndex is 24 gets showJiaojuan true.
	 */
	int viewIndex = 0;
	/**
	 * Per topic type, whether some group has already been flagged with the type header; it lives
	 * across pages so a type continuing onto a later page is not flagged again.
	 */
	Map<String, Boolean> typeMap;

	boolean isFirstLoad = true;

	private FragmentExitListener fragmentExitListener;

	/**
	 * Main-thread sink for topic loads: what 1 carries the parsed List<TopicTypeBean>, what 2
	 * signals a failed or unparsable load.
	 */
	Handler mHandler_topic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<TopicTypeBean> tList = (List<TopicTypeBean>) msg.obj;

				for (int i = 0; i < tList.size(); i++) {
					for (int j = 0; j < tList.get(i).getGroup().size(); j++) {
						Intent intent = new Intent(getActivity(), KQMN_Topic_Details.class);
						intent.putExtra("topic", (Serializable) tList.get(i).getGroup().get(j));

						// Only the group whose page index equals topicGroupCount - 1 gets the
						// hand-in button in its details screen.
						if (viewIndex == topicGroupCount - 1) {
							intent.putExtra("showJiaojuan", true);
						} else {
							intent.putExtra("showJiaojuan", false);
						}
						// The hosted activity's decor view becomes the pager page for this group.
						Window w = manager.startActivity("" + viewIndex, intent);
						View v = w.getDecorView();

						adapter.addItem(v, tList.get(i).getGroup().get(j));
						viewIndex++;

						// Runs once, after the first page is added; th must be set before
						// openResultActivity can do anything.
						if (isFirstLoad) {
							if (tList.get(0).getGroup() != null && tList.get(0).getGroup().size() > 0) {
								if (tList.get(0).getGroup().get(0).getSC_ID().equals("-1")) {
								}
							}
							isFirstLoad = false;
							th = customListener4Fragment.startTimer();// 启动计时器
						}
					}
				}
				// Notified once after the whole batch so the pager sees all new pages together.
				adapter.notifyDataSetChanged();

				// A jump requested from the answer sheet to a group not yet loaded leaves its
				// target here; once the pages exist the pager moves there and the request is
				// cleared.
				if (changeIndex != -1) {
					ztzc_topic_ViewPager.setCurrentItem(changeIndex);
					changeIndex = -1;
				}
				break;
			case 2:
				// The failed range is asked for again on the next load.
				endNum = startNum;
				// When earlier groups are already on screen they stay; only a failed first load
				// shows the no-topic view and turns off the exit confirmation.
				if (!list.isEmpty()) {
					break;
				}
				ztzc_noTopicAlert.setVisibility(View.VISIBLE);
				ztzc_topic_ViewPager.setVisibility(View.GONE);
				fragmentExitListener.setShowDialog(false);
				break;
			default:
				break;
			}

			// Dismissed for every message, success or failure.
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	};
	private Fragment frg;
	private CustomListener4Fragment customListener4Fragment;
	private TimerHelper th;

	/**
	 * units supplies the ZTDY id for every request, the header title and the result-screen extra.
	 */
	@SuppressLint("ValidFragment")
	public KQMN_Topic(FragmentHelper fh, LNZT_units units) {
		this.fh = fh;
		this.units = units;
	}

	/**
	 * Results of collect, uncollect and index lookups: 94 refetches the range computed by
	 * getGroupIndexByTopicIndex, 1 and 2 are collect and uncollect successes, 99, 98 and 97 are
	 * the matching failures.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 94:
				getDataFromServer();
				break;
			case 99:
				Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// This updates the group that was current when the collect request was sent.
				list.get(msg.arg1).setSC_ID(msg.obj.toString());
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
				break;
			case 97:
				Toast.makeText(getActivity(), "跳转失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Clears the collect id of the group on screen when the reply arrives.
				list.get(ztzc_topic_ViewPager.getCurrentItem()).setSC_ID("-1");
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};

	};
	int changeIndex = -1;
	private LNZT_units units;
	/**
	 * Receives the answer sheet's choice: what is a loaded group index to jump to, or -1 with arg1
	 * holding a topic index whose group must first be looked up and loaded.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// For -1 this value is later replaced by the looked-up group position; for a direct
			// jump it is cleared straight away.
			changeIndex = msg.what;
			datika.dismiss();
			if (msg.what == -1) {// 查询题所在的组
				getGroupIndexByTopicIndex(msg.arg1);
			} else {
				ztzc_topic_ViewPager.setCurrentItem(msg.what);
				changeIndex = -1;
			}

		};

	};
	private KQMN_Datika datika;
	private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;
	RootBaseAlertDialog alertDialog;
	RootBaseDialog rootBaseDialog;
	private LoadingDialog loadDialog;
	private ZTZC_JiaojuanBroad ZTZC_JiaojuanBroad;
	private ZTZC_MoveToNext ZTZC_MoveToNext;
	SharedPrenfenceUtil sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 初始化监听器
	@Override
	public void onAttach(Activity activity) {
		// Any host that does not implement both interfaces fails here with a ClassCastException.
		try {
			customListener4Fragment = (CustomListener4Fragment) activity;
			fragmentExitListener = (FragmentExitListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString() + "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.kqcc_topic, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sp = new SharedPrenfenceUtil(getActivity());

		loadDialog = new LoadingDialog(getActivity());
		// Single-mode manager; dispatchCreate passes the saved state on to the hosted activities.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		frg = this;

		// All three receivers are registered not exported, so only broadcasts from this app reach
		// them; each is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(
				"ztzc_jiaojuan");
		ZTZC_JiaojuanBroad = new ZTZC_JiaojuanBroad();
		ContextCompat.registerReceiver(getActivity(), ZTZC_JiaojuanBroad, filter,
				ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter filter2 = new IntentFilter(
				"ztzc_move_to_next");
		ZTZC_MoveToNext = new ZTZC_MoveToNext();
		ContextCompat.registerReceiver(getActivity(), ZTZC_MoveToNext, filter2,
				ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter filter3 = new IntentFilter("paySuccess2LoadMore");
		paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
		ContextCompat.registerReceiver(getActivity(), paySuccess2LoadMoreBroadCast, filter3,
				ContextCompat.RECEIVER_NOT_EXPORTED);

		initUI();
		// Requests the first range, 0 to pageSize.
		getDataFromServer();

		list = new ArrayList<>();
		viewList = new ArrayList<>();

		adapter = new KQMN_Topic_Adapter(viewList, list);

		ztzc_topic_ViewPager.setAdapter(adapter);
		ztzc_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());

		typeMap = new HashMap<String, Boolean>();
		((TextView) getActivity().findViewById(R.id.header_name)).setText(units.getZTDY_MC());
	}

	/**
	 * Looks the views up through the activity, so it needs the inflated layout attached, which
	 * holds by onActivityCreated.
	 */
	private void initUI() {
		ztzc_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.ztzc_topic_ViewPager);
		ztzc_datika = (FrameLayout) getActivity().findViewById(R.id.ztzc_datika);
		ztzc_datika.setOnClickListener(this);
		ztzc_jx = (FrameLayout) getActivity().findViewById(R.id.ztzc_jx);
		ztzc_jx.setOnClickListener(this);
		ztzc_jiaojuan = (FrameLayout) getActivity().findViewById(R.id.ztzc_jiaojuan);
		ztzc_jiaojuan.setOnClickListener(this);
		ztzc_noTopicAlert = (LinearLayout) getActivity().findViewById(R.id.ztzc_noTopicAlert);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("######################" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// On becoming visible again this fragment takes back the exit listener and re-enables the
		// abandon prompt.
		if (!hidden) {
			fragmentExitListener.setListener(this);
			fragmentExitListener.setShowDialog(true);
		}
		super.onHiddenChanged(hidden);
	}

	// 数据
	private void getData() {
		if (ApplicationGlobal.isDebug) {
			getDataFromServer();
		} else {
			getDataFromServer();
		}
	}

	// 从服务器获取题
	private void getDataFromServer() {

		List<RequestParameter> parameters = new ArrayList<>();
		parameters.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		parameters.add(new RequestParameter("login_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getSessionID()));
		parameters.add(new RequestParameter("zy_id", MyApplication.profession_id));
		parameters.add(new RequestParameter("yh_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id()));
		parameters.add(new RequestParameter("start", startNum + ""));
		parameters.add(new RequestParameter("end", endNum + ""));

		AsyncHttpPost getTopiclist = null;
		getTopiclist = new AsyncHttpPost(InterfaceUrl.URL_KQCC_getExamSprintTopicDetailByZtdyId,
				parameters, new RequestResultCallback() {

					@Override
					public void onSuccess(String data) {

						try {
							List<TopicTypeBean> tList = new ArrayList<TopicTypeBean>();
							JSONObject jObject = new JSONObject(data);
							System.out.println("KQCC_Topic" + jObject);
							// Both totals are overwritten by each reply.
							topicGroupCount = jObject.getInt("count");
							topicCount = jObject.getInt("topiccount");
							JSONArray nameArray = (JSONArray) jObject.get("topiclist");

							// Parses types, then groups, then topics, then options; any missing
							// key or wrong type throws and falls into the catch.
							for (int i = 0; i < nameArray.length(); i++) {
								JSONObject object = (JSONObject) nameArray.get(i);

								TopicTypeBean typeBean = new TopicTypeBean();
								typeBean.setType(object.getString("topictype"));
								typeBean.setMultiple(object.getBoolean("multiple"));

								List<TopicGroupBean> tBeans = new ArrayList<TopicGroupBean>();

								JSONArray jArray = object.getJSONArray("list");

								for (int j = 0; j < jArray.length(); j++) {
									JSONObject group = (JSONObject) jArray.get(j);
									TopicGroupBean t = new TopicGroupBean();
									t.setTopicType(typeBean.getType());
									t.setTMZ_ID(group.getString("groupid"));// 题目组id
									t.setGroupMS(group.getString("tmz_ms"));// 题目组描述
									t.setSC_ID(group.getString("storTopic_id"));// 收藏ID

									List<TopicBean> tBeanList = new ArrayList<TopicBean>();
									JSONArray topiclist = group.getJSONArray("topics");// topics为题的数组
									for (int k = 0; k < topiclist.length(); k++) {
										JSONObject object2 = (JSONObject) topiclist.get(k);
										TopicBean tBean = new TopicBean();
										tBean.setTMZ_MS(t.getGroupMS());
										tBean.setTM_ID(object2.getString("TM_ID"));// 题ID

										tBean.setTMZ_ID(object2.getString("TMZ_ID"));
										tBean.setTM_SNXH(topicIndex + "");
										topicIndex++;
										tBean.setTM_TG(object2.getString("TM_TG"));// 题干
										tBean.setORDER(object2.getString("ORDER"));
										tBean.setIS_DTP(object2.getString("IS_DTP"));
										tBean.setTM_JX(object2.getString("TM_JX"));// 题解析
										tBean.setTM_ZW(object2.getString("TM_ZW"));
										tBean.setTM_RIGHT_XXID(object2.getString("TM_RIGHT_XXID"));// 正确选项id

										List<OptionsBean> oList = new ArrayList<OptionsBean>();
										JSONArray optionList = object2.getJSONArray("optionsList");// optionsList题的选项

										for (int l = 0; l < optionList.length(); l++) {
											JSONObject optionObject = (JSONObject) optionList.get(l);

											OptionsBean oBean = new OptionsBean();
											oBean.setXX_ID(optionObject.getString("ZTXX_ID"));
										oBean.setTM_ID(optionObject.getString("ZT_ID"));
											oBean.setXX_BZ(optionObject.getString("ZTXX_BZ"));// 选项
											oBean.setXX_NR(optionObject.getString("ZTXX_NR"));// 内容
											oBean.setIS_TRUE(optionObject.getString("IS_TRUE"));// 是否正确
											oList.add(oBean);
										}
										tBean.setOptionsList(oList);
										tBeanList.add(tBean);
									}

									t.setTopicList(tBeanList);

									tBeans.add(t);

								}

								typeBean.setGroup(tBeans);
								tList.add(typeBean);
							}

							// Flags the first group of each type not seen before. If page one
							// holds single-choice groups, the first is flagged; if page two
							// continues single-choice, nothing is flagged there, but a new type's
							// first group is.
							for (int i = 0; i < tList.size(); i++) {
								if (typeMap.get(tList.get(i).getType()) == null) {
									typeMap.put(tList.get(i).getType(), false);
								}
								for (int j = 0; j < tList.get(i).getGroup().size(); j++) {
									if (j == 0) {
										if (!typeMap.get(tList.get(i).getType())) {
											tList.get(i).getGroup().get(j).setAlert(true);
											tList.get(i).getGroup().get(j).setAlertContent(tList.get(i).getType());
											typeMap.put(tList.get(i).getType(), true);
										}
									}
								}
							}

							Message message = new Message();
							message.what = 1;
							message.obj = tList;
							mHandler_topic.sendMessage(message);
						} catch (Exception e) {
							// Any parse failure switches to the no-topic view and hides the pager,
							// unless earlier pages are already loaded.
							mHandler_topic.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						mHandler_topic.sendEmptyMessage(2);
						error.printStackTrace();
					}
				});
		// Queued on the shared pool and also recorded in BaseRequest's request list.
		DefaultThreadPool.getInstance().execute(getTopiclist);
		BaseRequest.getBaseRequests().add(getTopiclist);

	}

	/**
	 * Moves the window forward one page: from 0 and 10 it becomes 10 and 20 before fetching.
	 */
	private void loadMoreTopic() {
		startNum = endNum;
		endNum = startNum + pageSize;
		getDataFromServer();
	}

	/**
	 * A paper counts as complete only when every loaded topic has a non-empty chosen option and
	 * every group has been loaded; otherwise a confirmation dialog still lets the user hand in.
	 * The break leaves only the inner loop, which does not change the result.
	 */
	private void submitExam() {
		boolean isSubmit = true;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
				if (list.get(i).getTopicList().get(j).getChooseOption().equals("")) {
					isSubmit = false;
					break;
				}
			}
		}
		if (isSubmit && list.size() == topicGroupCount) {
			openResultActivity();
		} else {
			alertDialog = new RootBaseAlertDialog(getActivity());
			alertDialog.setdd("友情提醒", "您还没有答完所有的题目，是否现在就交卷？", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();
					openResultActivity();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();
				}
			}, null);
			alertDialog.showDialog();
		}
	}

	/**
	 * Does nothing until the timer has started, i.e. before any page loaded. Otherwise it disables
	 * the exit prompt and sends the loaded groups, topic total, unit and elapsed time to the
	 * result screen.
	 */
	private void openResultActivity() {
		if (th == null) {
			return;
		}
		fragmentExitListener.setShowDialog(false);
		Intent intent = new Intent();
		intent.putExtra("topicList", (ArrayList<TopicGroupBean>) list);
		intent.putExtra("topicCount", topicCount);
		intent.putExtra("ztdy", units);
		intent.putExtra("time", th.getNowTime());// 用时时间

		intent.setClass(getActivity(), KQMN_Topic_ResultContainer.class);
		getActivity().startActivity(intent);
	}

	// 收藏
	private void collectZTZC(String tmz_id) {
		// Without a logged-in user only a login prompt is shown; accepting starts Login with
		// request code 100.
		if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(), Login.class);
					startActivityForResult(intent, 100);
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					rootBaseDialog.dismiss();
				}
			});
			rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getChildFragmentManager(), "upgrade");
			return;
		}

		List<RequestParameter> parameters = new ArrayList<>();
		parameters.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID", tmz_id));
		parameters.add(new RequestParameter("storageOverTopic.YH_ID", MyApplication.userInfo.getYh_id()));
		parameters.add(new RequestParameter("storageOverTopic.ZY_ID", MyApplication.profession_id));

		// Captured before the request, so the reply updates the group that was on screen when
		// collecting began.
		final int groupIndex = ztzc_topic_ViewPager.getCurrentItem();
		AsyncHttpPost collectLNZT = null;
		collectLNZT = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_CollectLNZT, parameters,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String data) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							// An empty reply sends no message, so no toast is shown.
							if (data != null && !"".equals(data)) {
								JSONObject jobject = new JSONObject(data);
								boolean isSuccess = jobject.getBoolean("success");
								String shoucangID = jobject.getString("storageOverTipicid");
								if (isSuccess) {
									Message msg = new Message();
									msg.what = 1;
									msg.arg1 = groupIndex;
									msg.obj = shoucangID;
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(99);
								}
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(99);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						handler.sendEmptyMessage(99);
						error.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(collectLNZT);
		BaseRequest.getBaseRequests().add(collectLNZT);
	}

	// 取消收藏
	private void unCollectZTZC(String shoucangId) {
		// The loading dialog is dismissed when the reply or a failure arrives.
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<>();
		parameters.add(new RequestParameter("storOverTopic_id", shoucangId));
		parameters.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));

		AsyncHttpPost ucollectLNZT = null;
		ucollectLNZT = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_unCollectLNZT, parameters,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String data) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							if (data != null && !"".equals(data)) {
								JSONObject jObject = new JSONObject(data);
								// Both a false success flag and an exception yield what 98.
								if (jObject.getBoolean("success")) {
									handler.sendEmptyMessage(2);
								} else {
									handler.sendEmptyMessage(98);
								}
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
						handler.sendEmptyMessage(98);
						error.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(ucollectLNZT);
		BaseRequest.getBaseRequests().add(ucollectLNZT);
	}

	/**
	 * Loads the next page once a payment broadcast arrives.
	 */
	class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadMoreTopic();
		}
	}

	/**
	 * Hand-in requested from a details page.
	 */
	class ZTZC_JiaojuanBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			submitExam();
		}
	}

	/**
	 * Moves to the next group; ViewPager clamps the index at the last loaded page.
	 */
	class ZTZC_MoveToNext extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ztzc_topic_ViewPager.setCurrentItem(ztzc_topic_ViewPager.getCurrentItem() + 1);
		}
	}

	/**
	 * Unregisters the receivers, destroys the hosted activities, stops the host timer and restores
	 * the section header.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (ZTZC_JiaojuanBroad != null) {
			getActivity().unregisterReceiver(ZTZC_JiaojuanBroad);
		}
		if (ZTZC_MoveToNext != null) {
			getActivity().unregisterReceiver(ZTZC_MoveToNext);
		}
		if (paySuccess2LoadMoreBroadCast != null) {
			getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);
		}
		if (manager != null) {
			manager.dispatchDestroy(true);
		}
		customListener4Fragment.stopTimer();

		((TextView) getActivity().findViewById(R.id.header_name)).setText("考前冲刺");
		System.out.println("ZTZC_Topic--------->onDestroy");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ztzc_datika:
			// Created once and refilled with the current groups on every opening, so it reflects
			// newly loaded pages.
			if (datika == null) {
				datika = new KQMN_Datika(getActivity());
			}
			datika.setdd(list, mHandler, topicCount);
			datika.showDialog();
			break;
		case R.id.ztzc_jx:
			((KQMN_Topic_Details) manager.getActivity("" + ztzc_topic_ViewPager.getCurrentItem()))
					.showJX();
			break;
		case R.id.ztzc_jiaojuan:
			submitExam();
			break;
		case R.id.ztzc_shoucang:
			int index3 = ztzc_topic_ViewPager.getCurrentItem();
			// Collect and uncollect act on the group of the current page.
			collectZTZC(list.get(index3).getTMZ_ID());
			break;
		case R.id.ztzc_quxiaoshoucang:
			int index2 = ztzc_topic_ViewPager.getCurrentItem();
			unCollectZTZC(list.get(index2).getSC_ID());
			break;

		default:
			break;
		}
	}

	/**
	 * 查询题所在组的index，然后加载到该组
	 * 
	 * @param topicIndex
	 *            题的index
	 */
	private void getGroupIndexByTopicIndex(int topicIndex) {
		List<RequestParameter> parameters = new ArrayList<>();
		parameters.add(new RequestParameter("topicIndex", topicIndex + ""));
		parameters.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));

		AsyncHttpPost index = null;
		index = new AsyncHttpPost(InterfaceUrl.URL_KQCC_getGroupIndexBy, parameters,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String data) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							if (data != null && !"".equals(data)) {
								JSONObject jobject = new JSONObject(data);
								changeIndex = jobject.getInt("groupIndex");
								startNum = endNum;
								if (changeIndex % 10 == 0) {
									endNum = changeIndex + 10;
								} else {
									endNum = changeIndex - changeIndex % pageSize + pageSize;
								}
							}
							if (data != null && !"".equals(data)) {
								changeIndex = changeIndex - 1;
								handler.sendEmptyMessage(94);
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(97);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						handler.sendEmptyMessage(97);
						error.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(index);
		BaseRequest.getBaseRequests().add(index);
	}

	class TopicViewPagerChangeListener implements OnPageChangeListener {

		/**
		 * Counts consecutive scroll callbacks with zero pixel offset; any movement resets it.
		 */
		int zeroCount = 0;

		@Override
		public void onPageSelected(int index) {
			// With login authority, selecting a page within two of endNum loads the next range
			// while groups remain: with endNum 10, selecting index 8 gives 10 - 8 = 2 and fetches
			// 10 to 20.
			TopicGroupBean tBean = list.get(index);
			if (tBean.getSC_ID().equals("-1")) {

			}
			if (GetAuth.authType == Auth.LOGIN_AUTH) {
				if (endNum - index <= 2) {
					if (ztzc_topic_ViewPager.getChildCount() <= list.size()) {
						if (list.size() < topicGroupCount) {
							loadMoreTopic();
						}
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (positionOffsetPixels == 0) {
				zeroCount++;
			} else {
				zeroCount = 0;
			}
			// After three zero-offset callbacks in a row, a guest is asked to log in and a user
			// without login authority is offered membership; no new dialog opens while one is
			// already showing.
			if (zeroCount > 2) {
				if (alertDialog != null) {
					if (alertDialog.isShowing()) {
						return;
					}
				}
				if (MyApplication.userInfo == null) {
					alertDialog = new RootBaseAlertDialog(getActivity());
					alertDialog.setdd("友情提示", "您还未登录，登录后继续操作", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alertDialog.dismiss();
							Intent intent = new Intent(getActivity(), Login.class);
							startActivityForResult(intent, 100);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alertDialog.dismiss();
						}
					}, null);
					alertDialog.showDialog();
				} else if (GetAuth.authType != Auth.LOGIN_AUTH) {
					alertDialog = new RootBaseAlertDialog(getActivity());
					alertDialog.setdd("付费提示", "加入宝典会员，高效复习，无忧通关！", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alertDialog.dismiss();
							Intent intent = new Intent();
							// The recharge screen gets the profession name and id from shared
							// preferences, empty when absent.
							intent.putExtra("professionName", sp.getStringValue("profession_name", ""));
							intent.putExtra("professionID", sp.getStringValue("profession_id", ""));
							intent.setClass(getActivity(), Recharge.class);
							startActivity(intent);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alertDialog.dismiss();
						}
					}, "现在加入");
					alertDialog.showDialog();
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * Left empty; this fragment only answers the host's exit request through showDialog.
	 */
	@Override
	public void onExitFragment() {
	}

	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {
	}

	@Override
	public void setShowDialog(boolean isShow) {
		
	}

	/**
	 * Abandon prompt shown by the host on exit: confirming turns the prompt off and lets the host
	 * leave; cancelling keeps the prompt enabled for the next attempt.
	 */
	@Override
	public void showDialog() {
		alertDialog = new RootBaseAlertDialog(getActivity());
		alertDialog.setdd("友情提醒", "确定放弃答题？",
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						fragmentExitListener.setShowDialog(false);
						fragmentExitListener.onExitFragment();
						alertDialog.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						fragmentExitListener.setShowDialog(true);
						alertDialog.dismiss();
					}
				}, null);
		alertDialog.showDialog();
	}
}
