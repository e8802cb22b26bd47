/*
 * Runs a timed exam-sprint quiz for one unit. It fetches topic groups from the server in pages of
 * ten, hosts each group as an embedded KQCC_Topic_Details activity through a LocalActivityManager,
 * and shows their decor views in a ViewPager. Replies are parsed on the request thread and handed
 * to mHandler_topic, which builds the pages, starts the timer on the first page and may jump to a
 * pending target held in changeIndex. startNum and endNum form the window of group indices asked
 * for next; paging, answer-sheet jumps and a payment broadcast all move it. Submitting,
 * favouriting and the exit prompt go through dialogs and a second handler that reports each
 * request's outcome.
 */
package com.example.jiangyk.lx.kqcc;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.GetAuth;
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
public class KQCC_Topic extends RootBaseFragment implements OnClickListener, FragmentExitListener {
	/**
	 * The unit being taken. Its id is sent with every topic and group-index request, its name
	 * fills the header, and it is passed on to the result screen.
	 */
	private LNZT_units units;
	private ViewPager ztzc_topic_ViewPager;
	private FrameLayout ztzc_datika;
	private FrameLayout ztzc_jx;
	private FrameLayout ztzc_jiaojuan;
	private FragmentHelper fh;
	/**
	 * viewList and list are the collections handed to the adapter. Nothing in this fragment adds
	 * to list directly, so groups enter it through the adapter's addItem, and pager position i is
	 * read as list.get(i).
	 */
	List<View> viewList;
	KQCC_Topic_Adapter adapter;
	List<TopicGroupBean> list;
	RootBaseAlertDialog alertDialog;
	/**
	 * Hosts one KQCC_Topic_Details per group, keyed by that group's pager position as a string, so
	 * onClick can find the activity behind the current page.
	 */
	LocalActivityManager manager = null;

	private Fragment frg;

	/**
	 * Total group and topic counts, overwritten by every successful page reply. topicGroupCount
	 * decides which page gets the submit button and when loading more stops.
	 */
	private int topicGroupCount = 0;
	private int topicCount = 0;
	private int pageSize = 10;// 每页10个题组
	/**
	 * Start and end group indices sent with the next page request. The first window is 0 and 10;
	 * loadMoreTopic moves it to 10 and 20.
	 */
	private int startNum = 0;
	private int endNum = pageSize;// 从0-10/10-20
	/**
	 * Running display number for topics across all pages, starting at 1. It is never reset, so
	 * each page continues numbering where the previous one ended.
	 */
	private int topicIndex = 1;
	private ZTZC_JiaojuanBroad ZTZC_JiaojuanBroad;// 交卷
	private ZTZC_MoveToNext ZTZC_MoveToNext;// 下一题
	private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;
	/**
	 * Timer from the host activity. It stays null until the first page is shown, and
	 * openResultActivity does nothing while it is null.
	 */
	private TimerHelper th;
	/**加载框*/
	private LoadingDialog loadDialog;
	SharedPrenfenceUtil sp;
	private CustomListener4Fragment customListener4Fragment;
	private FragmentExitListener fragmentExitListener;
	private LinearLayout ztzc_noTopicAlert;

	RootBaseDialog rootBaseDialog;

	/**
	 * Maps a topic type to whether its first-group hint has been shown. It is kept across pages so
	 * each type's hint appears once.
	 */
	Map<String, Boolean> typeMap;

	/**
	 * The fragment keeps the helper and the unit passed here; nothing is read from fragment
	 * arguments.
	 */
	@SuppressLint("ValidFragment")
	public KQCC_Topic(FragmentHelper fh, LNZT_units units) {
		this.fh = fh;
		this.units = units;
	}
	
	/**
	 * Applies page results on the handler's thread. what 1 carries the parsed List<TopicTypeBean>;
	 * what 2 marks a failed page. In both cases the loading dialog is dismissed afterwards.
	 */
	Handler mHandler_topic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<TopicTypeBean> topicTypeList = (List<TopicTypeBean>) msg.obj;
				for (int j = 0; j < topicTypeList.size(); j++) {
					for (int i = 0; i < topicTypeList.get(j).getGroup()
							.size(); i++) {
						// One embedded activity is started for each group, in reply order, with
						// the group as its extra. viewIndex serves both as its manager id and as
						// its pager position.
						Intent intent = new Intent(getActivity(),
								KQCC_Topic_Details.class);
						intent.putExtra("topic", (Serializable) topicTypeList
								.get(j).getGroup().get(i));
						// Example: with topicGroupCount 25, only the group that lands at viewIndex
						// 24 gets showJiaojuan true.
						if (viewIndex == topicGroupCount - 1) {
							// 交卷按钮只能显示在最后面一组
							intent.putExtra("showJiaojuan", true);
						} else {
							intent.putExtra("showJiaojuan", false);
						}
						View view = manager.startActivity(viewIndex + "",
								intent).getDecorView();
						adapter.addItem(view, topicTypeList.get(j).getGroup()
								.get(i));
						viewIndex++;
						// isFirstLoad holds only until the first group of the first successful
						// page is added, so the timer is started once.
						if (isFirstLoad) {
							if (topicTypeList.get(0).getGroup() != null &&
									topicTypeList.get(0).getGroup().size() > 0) {
								topicTypeList.get(0).getGroup().get(0).getSC_ID().equals("-1");
							}
							isFirstLoad = false;
							th = customListener4Fragment.startTimer();
						}
					}
				}
				adapter.notifyDataSetChanged();
				// changeIndex is set by an answer-sheet jump. Jumping only after
				// notifyDataSetChanged lets the pager reach a page that arrived in this very
				// reply; the target is then cleared.
				if (changeIndex != -1) {
					ztzc_topic_ViewPager.setCurrentItem(changeIndex);
					changeIndex = -1;
				}
				break;
			case 2:
				// Reached on a failed request or on any parse error, even a single missing key in
				// one topic. The whole page is dropped, and if no page was shown yet the
				// empty-state view replaces the pager. The failed range is asked for again on the
				// next load.
				endNum = startNum;
				if (viewIndex == 0) {
					ztzc_noTopicAlert.setVisibility(View.VISIBLE);
					ztzc_topic_ViewPager.setVisibility(View.GONE);
					fragmentExitListener.setShowDialog(false);
				}
				break;

			default:
				break;
			}
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Count of groups added so far, which is also the next pager position and manager id. Case 2
	 * tests it to see whether any page has been shown yet.
	 */
	int viewIndex = 0;
	boolean isFirstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			customListener4Fragment = (CustomListener4Fragment) activity;
			fragmentExitListener = (FragmentExitListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kqcc_topic, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sp = new SharedPrenfenceUtil(getActivity());
		loadDialog = new LoadingDialog(getActivity());
		// The local manager receives the host and the saved state, so the embedded detail
		// activities follow its lifecycle until dispatchDestroy in onDestroy.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		frg = this;
		
		// Three broadcasts are registered as not exported, so other apps cannot deliver them:
		// submit, move to next page, and load more after payment. Each is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("ztzc_jiaojuan");
		ZTZC_JiaojuanBroad = new ZTZC_JiaojuanBroad();
		ContextCompat.registerReceiver(getActivity(), ZTZC_JiaojuanBroad, filter,
				ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter filter1 = new IntentFilter("ztzc_move_to_next");
		ZTZC_MoveToNext = new ZTZC_MoveToNext();
		ContextCompat.registerReceiver(getActivity(), ZTZC_MoveToNext, filter1,
				ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter filter2 = new IntentFilter("paySuccess2LoadMore");
		paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
		ContextCompat.registerReceiver(getActivity(), paySuccess2LoadMoreBroadCast, filter2,
				ContextCompat.RECEIVER_NOT_EXPORTED);

		initUI();
		// The page request runs on a pool thread. Its parsed result is applied later through
		// mHandler_topic, which uses the list and adapter created just below.
		getDataFromServer();
		list = new ArrayList<TopicGroupBean>();
		viewList = new ArrayList<View>();
		adapter = new KQCC_Topic_Adapter(viewList, list);
		ztzc_topic_ViewPager.setAdapter(adapter);
		ztzc_topic_ViewPager
				.setOnPageChangeListener(new TopicViewPagerChangeListener());

		typeMap = new HashMap<String, Boolean>();
		TextView headerName = (TextView) getActivity()
				.findViewById(R.id.header_name);
		headerName.setText(units.getZTDY_MC());
	}

	private void initUI() {
		// The views are looked up through getActivity(), so they must be in the activity's view
		// hierarchy by now. Clicks on the answer sheet, explanation and submit are routed to
		// onClick.
		ztzc_topic_ViewPager = (ViewPager) getActivity().findViewById(
				R.id.ztzc_topic_ViewPager);
		ztzc_datika = (FrameLayout) getActivity().findViewById(
				R.id.ztzc_datika);
		ztzc_datika.setOnClickListener(this);
		ztzc_jx = (FrameLayout) getActivity().findViewById(R.id.ztzc_jx);
		ztzc_jx.setOnClickListener(this);
		ztzc_jiaojuan = (FrameLayout) getActivity().findViewById(
				R.id.ztzc_jiaojuan);
		ztzc_jiaojuan.setOnClickListener(this);
		ztzc_noTopicAlert = (LinearLayout) getActivity().findViewById(R.id.ztzc_noTopicAlert);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("######################" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible again, it registers itself as the exit listener and
		// re-enables the abandon-exam prompt.
		if (!hidden) {
			fragmentExitListener.setListener(this);
			fragmentExitListener.setShowDialog(true);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Target pager position for a pending jump, or -1 when there is none. mHandler_topic consumes
	 * it once the next page arrives.
	 */
	int changeIndex = -1;// 控制跳转的目标题组下标

	/**
	 * Reports the outcome of favourite, unfavourite and group-index requests. what 94 means the
	 * window now reaches a jump target, so the page is requested.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The returned id is stored on the group that was current when the request was sent.
				list.get(msg.arg1).setSC_ID(msg.obj.toString());
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Unlike case 1, this uses the page that is current when the reply is handled, not
				// when the request was sent.
				list.get(ztzc_topic_ViewPager.getCurrentItem()).setSC_ID("-1");
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
				break;
			case 97:
				Toast.makeText(getActivity(), "跳转失败", Toast.LENGTH_SHORT).show();
				break;
			case 94:
				getDataFromServer();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the answer-sheet choice. what is either a loaded group position to jump to
	 * directly, or -1 with arg1 holding a topic number whose group must first be looked up on the
	 * server.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stored before branching, so for -1 changeIndex stays -1 until
			// getGroupIndexByTopicIndex sets the real target.
			changeIndex = msg.what;// 把需要跳转的目标题下标传过去
			datika.dismiss();
			if (msg.what == -1) {
				getGroupIndexByTopicIndex(msg.arg1);
			} else {
				ztzc_topic_ViewPager.setCurrentItem(msg.what);
				changeIndex = -1;
			}
		}
	};

	private void getData() {
		if (ApplicationGlobal.isDebug) {
			getDataFromServer();
		} else {
			getDataFromServer();
		}
	}

	/**
	 * Sends the unit, session, profession, user id and the startNum/endNum window; the user fields
	 * are empty strings when nobody is logged in. The reply is parsed fully into beans, and any
	 * missing key or wrong type aborts to message 2.
	 */
	private void getDataFromServer() {

		List<RequestParameter> param = new ArrayList<RequestParameter>();
		param.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		param.add(new RequestParameter("login_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getSessionID()));
		param.add(new RequestParameter("zy_id", MyApplication.profession_id));
		param.add(new RequestParameter("yh_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id()));
		param.add(new RequestParameter("start", "" + startNum));// 题组开始下标
		param.add(new RequestParameter("end", "" + endNum));// 题组结束下标

		AsyncHttpPost getCollectLNZTTopics = new AsyncHttpPost(
				InterfaceUrl.URL_KQCC_getExamSprintTopicDetailByZtdyId, param,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							List<TopicTypeBean> topicTypeList = new ArrayList<TopicTypeBean>();
							JSONObject json = new JSONObject(result);
							System.out.println("KQCC_Topic" + json);
							topicGroupCount = json.getInt("count");// 第一层获取题组数量
							topicCount = json.getInt("topiccount");// 题目总数
							JSONArray topicTypeJSONArray = (JSONArray) json
									.get("topiclist");
							for (int i = 0; i < topicTypeJSONArray.length(); i++) {
								JSONObject topicTypeJSONObject = (JSONObject) topicTypeJSONArray
										.get(i);
								TopicTypeBean topicTypeBean = new TopicTypeBean();
								topicTypeBean.setType(topicTypeJSONObject
										.getString("topictype"));
								topicTypeBean.setMultiple(topicTypeJSONObject
										.getBoolean("multiple"));
								List<TopicGroupBean> groupList = new ArrayList<TopicGroupBean>();
								JSONArray groupJSONArray = topicTypeJSONObject
										.getJSONArray("list");
								for (int j = 0; j < groupJSONArray.length(); j++) {
									JSONObject groupJSONObject = (JSONObject) groupJSONArray
											.get(j);
									TopicGroupBean groupBean = new TopicGroupBean();
									groupBean.setTopicType(topicTypeBean
											.getType());
									groupBean.setTMZ_ID(groupJSONObject
											.getString("groupid"));
									groupBean.setGroupMS(groupJSONObject
											.getString("tmz_ms"));
									// 收藏后sc返回的SC_ID有长度，不为"-1"
									groupBean.setSC_ID(groupJSONObject.getString("storTopic_id"));

									List<TopicBean> topicList = new ArrayList<TopicBean>();
									JSONArray topicJSONArray = groupJSONObject
											.getJSONArray("topics");
									for (int k = 0; k < topicJSONArray.length(); k++) {
										JSONObject topicJSONObject = (JSONObject) topicJSONArray
												.get(k);
										TopicBean topicBean = new TopicBean();
										topicBean.setTMZ_MS(groupBean
												.getGroupMS());
										topicBean.setTM_ID(topicJSONObject
												.getString("TM_ID"));// 题目的id
										topicBean.setTMZ_ID(topicJSONObject
												.getString("TMZ_ID"));
										// Example: a first page with 3 groups of 4 topics numbers
										// them 1 to 12, and the next page starts at 13.
										topicBean.setTM_SNXH("" + topicIndex);
										topicIndex++;
										topicBean.setTM_TG(topicJSONObject
												.getString("TM_TG"));// 题干
										topicBean.setORDER(topicJSONObject
												.getString("ORDER"));
										topicBean.setIS_DTP(topicJSONObject
												.getString("IS_DTP"));
										topicBean.setTM_JX(topicJSONObject
												.getString("TM_JX"));
										topicBean.setTM_ZW(topicJSONObject
												.getString("TM_ZW"));
										topicBean.setTM_RIGHT_XXID(topicJSONObject
												.getString("TM_RIGHT_XXID"));// 该题正确选项的ID

										List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
										JSONArray optionsJsonArray = topicJSONObject
												.getJSONArray("optionsList");
										for (int l = 0; l < optionsJsonArray
												.length(); l++) {
											JSONObject optionsJSONObject = (JSONObject) optionsJsonArray
													.get(l);
											OptionsBean optionsBean = new OptionsBean();
											optionsBean.setXX_ID(optionsJSONObject
													.getString("ZTXX_ID"));// 选项的id
											optionsBean.setTM_ID(optionsJSONObject
													.getString("ZT_ID"));// 题目的id
											optionsBean.setXX_BZ(optionsJSONObject
													.getString("ZTXX_BZ"));// A、B、C、D
											optionsBean.setXX_NR(optionsJSONObject
													.getString("ZTXX_NR"));// 选项内容
											optionsBean.setIS_TRUE(optionsJSONObject
													.getString("IS_TRUE"));// 是否是正确选项
											optionsList.add(optionsBean);
										}
										topicBean.setOptionsList(optionsList);
										topicList.add(topicBean);
									}
									groupBean.setTopicList(topicList);
									groupList.add(groupBean);
								}
								topicTypeBean.setGroup(groupList);
								topicTypeList.add(topicTypeBean);
							}
							
							// 每种题型的第一组显示题型提示
							for (int i = 0; i < topicTypeList.size(); i++) {
								// A type already marked on an earlier page is true in typeMap, so
								// later pages show no hint for it. Within one reply, only the
								// first group of the first entry for each type is marked.
								if (typeMap.get(topicTypeList.get(i).getType()) == null) {
									typeMap.put(topicTypeList.get(i).getType(), false);
								}
								for (int j = 0; j < topicTypeList.get(i).getGroup()
										.size(); j++) {
									if (j == 0
											&& !typeMap.get(topicTypeList.get(i)
													.getType())) {
										topicTypeList.get(i).getGroup().get(j)
												.setAlert(true);
										topicTypeList.get(i).getGroup().get(j)
												.setAlertContent(topicTypeList.get(i).getType());
										typeMap.put(topicTypeList.get(i).getType(), true);
									}
								}
							}
							
							// The fully built list goes to mHandler_topic, so views and the
							// adapter are changed only on that handler's thread.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = topicTypeList;
							mHandler_topic.sendMessage(msg);
						} catch (Exception e) {
							mHandler_topic.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						mHandler_topic.sendEmptyMessage(2);
						e.printStackTrace();
					}
				});

		// The request runs on the shared pool and is also added to BaseRequest's list of requests.
		DefaultThreadPool.getInstance().execute(getCollectLNZTTopics);
		BaseRequest.getBaseRequests().add(getCollectLNZTTopics);
	}

	/**
	 * Example: after the window 0 and 10, this requests 10 and 20. If that page fails, case 2 sets
	 * endNum back to 10, so the next call asks for 10 and 20 again.
	 */
	private void loadMoreTopic() {
		startNum = endNum;
		endNum = startNum + pageSize;
		getDataFromServer();
	}

	/**
	 * Submitting without a prompt needs every topic answered and every group loaded; otherwise a
	 * confirmation dialog still allows submitting. Example: if 20 of 25 groups are loaded and all
	 * answered, the prompt still appears.
	 */
	private void submitExam() {
		// 继续交卷，判断是否都答完了
		boolean all = true;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
				TopicBean topicBean = list.get(i).getTopicList().get(j);
				// An empty chosen option means unanswered. The break leaves only the inner loop,
				// but all stays false once cleared.
				if (topicBean.getChooseOption().equals("")) {
					all = false;
					break;
				}
			}
		}
		if (all && list.size() == topicGroupCount) {
			openResultActivity();
		} else {
			// 判断有没有答完题，给出提示
			alertDialog = new RootBaseAlertDialog(getActivity());
			alertDialog.setdd("友情提醒", "您还没有答完所有的题目，是否现在就交卷？",
					new OnClickListener() {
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
	 * The exit prompt is turned off first. The result screen then receives the loaded groups with
	 * their answers, the topic total, the unit and the elapsed time read from th.
	 */
	private void openResultActivity() {
		if (th == null) {
			return;
		}
		fragmentExitListener.setShowDialog(false);
		Intent intent = new Intent();
		// list is the ArrayList created in onActivityCreated, which is why this cast holds.
		intent.putExtra("topicList", (ArrayList<TopicGroupBean>) list);
		intent.putExtra("topicCount", topicCount);
		intent.putExtra("ztdy", units);
		intent.putExtra("time", th.getNowTime());
		intent.setClass(getActivity(), KQCC_Topic_ResultContainer.class);
		getActivity().startActivity(intent);
	}

	private void collectZTZC(String groupId) {
		// Logged-out users get a prompt that opens Login with request code 100. Otherwise the
		// group, user and profession ids are posted.
		if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
							Intent intent = new Intent(getActivity(),
									Login.class);
							startActivityForResult(intent, 100);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
						}
					});
			rootBaseDialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL,
					R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getChildFragmentManager(), "upgrade");
		} else {
			List<RequestParameter> param = new ArrayList<RequestParameter>();
			param.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID", groupId));// 题组ID
			param.add(new RequestParameter("storageOverTopic.YH_ID", MyApplication.userInfo.getYh_id()));// 用户id
			param.add(new RequestParameter("storageOverTopic.ZY_ID", MyApplication.profession_id));// 专业id
			// The pager position is captured before sending, so the returned id goes to the group
			// that was favourited even if the user swipes away before the reply.
			final int groupIndex = ztzc_topic_ViewPager.getCurrentItem();

			AsyncHttpPost collectZTZC = new AsyncHttpPost(
					InterfaceUrl.URL_ZTZC_CollectLNZT, param,
					new RequestResultCallback() {
						@Override
						public void onSuccess(String result) {
							try {
								if (loadDialog != null) {
									loadDialog.dismiss();
								}
								// An empty reply sends no message, so no toast appears for it.
								if (result != null && !"".equals(result)) {
									JSONObject jsonObject = new JSONObject(
											result);
									boolean isCollect = jsonObject
											.getBoolean("success");
									// This returned record id is what unCollectZTZC later sends
									// back to remove the favourite.
									String groupId = jsonObject
											.getString("storageOverTipicid");
									if (isCollect) {
										Message msg = new Message();
										msg.what = 1;
										msg.arg1 = groupIndex;
										msg.obj = groupId;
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
						public void onFail(Exception e) {
							handler.sendEmptyMessage(99);
							e.printStackTrace();
						}
					});

			DefaultThreadPool.getInstance().execute(collectZTZC);
			BaseRequest.getBaseRequests().add(collectZTZC);
		}
	}

	private void unCollectZTZC(String collectID) {
		// A logged-in user is needed, since getYh_id is called on userInfo without a check. The
		// loading dialog shown here is dismissed on every reply path.
		loadDialog.setText("处理中");
		loadDialog.show();

		List<RequestParameter> param = new ArrayList<RequestParameter>();
		param.add(new RequestParameter("storOverTopic_id", collectID));
		param.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));// 用户id

		AsyncHttpPost unCollectZTZC = new AsyncHttpPost(
				InterfaceUrl.URL_ZTZC_unCollectLNZT, param,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if(loadDialog != null){
								loadDialog.dismiss();
							}
							if (result != null && !"".equals(result)) {
								JSONObject jsonObject = new JSONObject(result);
								boolean isUnCollect = jsonObject.getBoolean("success");
								if (isUnCollect) {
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
					public void onFail(Exception e) {
						if(loadDialog != null){
							loadDialog.dismiss();
						}
						handler.sendEmptyMessage(98);
						e.printStackTrace();
					}
				});

		DefaultThreadPool.getInstance().execute(unCollectZTZC);
		BaseRequest.getBaseRequests().add(unCollectZTZC);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the embedded activities, unregisters the three receivers, stops the host timer and
		// restores the header title. The receivers are non-null only if onActivityCreated ran.
		if (manager != null) {
			manager.dispatchDestroy(getActivity().isFinishing());
		}
		if (ZTZC_JiaojuanBroad != null) {
			getActivity().unregisterReceiver(ZTZC_JiaojuanBroad);
		}
		if (ZTZC_MoveToNext != null) {
			getActivity().unregisterReceiver(ZTZC_MoveToNext);
		}
		if (paySuccess2LoadMoreBroadCast != null) {
			getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);
		}
		customListener4Fragment.stopTimer();
		TextView headerName = (TextView) getActivity()
				.findViewById(R.id.header_name);
		headerName.setText("考前冲刺");
		System.out.println("ZTZC_Topic--------->onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ztzc_jx:
			// The current pager position as a string matches the id used when that page's activity
			// was started, so this is the detail activity being shown.
			KQCC_Topic_Details activity = (KQCC_Topic_Details) manager
					.getActivity(ztzc_topic_ViewPager.getCurrentItem() + "");
			activity.showJX();
			break;
		case R.id.ztzc_jiaojuan:
			submitExam();
			break;
		case R.id.ztzc_quxiaoshoucang:
			int pages = ztzc_topic_ViewPager.getCurrentItem();
			String collectID = list.get(pages).getSC_ID();
			unCollectZTZC(collectID);
			break;
		case R.id.ztzc_shoucang:
			int page = ztzc_topic_ViewPager.getCurrentItem();
			String groupId = list.get(page).getTMZ_ID();
			collectZTZC(groupId);
			break;
		case R.id.ztzc_datika:
			// The answer sheet is created once and reused. setdd hands it the current list each
			// time, so groups loaded since the last opening appear.
			if (datika == null) {
				datika = new KQCC_Datika(getActivity());
			}
			datika.setdd(list, mHandler, topicCount);
			datika.showDialog();
			break;
		}
	}

	/**
	 * Example: with 0 to 10 loaded and a server groupIndex of 23, startNum becomes 10 and endNum
	 * becomes 23 - 3 + 10 = 30, so groups 10 to 30 load in one request. changeIndex then becomes
	 * 22, the position mHandler_topic jumps to.
	 */
	private void getGroupIndexByTopicIndex(int topicIndex) {
		List<RequestParameter> param = new ArrayList<RequestParameter>();
		param.add(new RequestParameter("topicIndex", "" + topicIndex));
		param.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));

		AsyncHttpPost groupIndexPost = new AsyncHttpPost(
				InterfaceUrl.URL_KQCC_getGroupIndexBy,
				param, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							if (result != null && !"".equals(result)) {
								JSONObject jsonObject = new JSONObject(result);
								changeIndex = jsonObject.getInt("groupIndex");
								// Continuing from the loaded end rather than from the target's
								// page keeps pager positions contiguous with the groups already
								// shown.
								startNum = endNum;

								// 把结束下标定到目标题组所在页的末尾
								if (changeIndex%10 == 0) {
									endNum = changeIndex + 10;
								} else {
									endNum = changeIndex - changeIndex % pageSize
											+ pageSize;
								}
								
							}
							if (result != null && !"".equals(result)) {
								changeIndex = changeIndex-1;
								// Message 94 makes handler call getDataFromServer for the new
								// window on its thread.
								handler.sendEmptyMessage(94);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(97);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						handler.sendEmptyMessage(97);
						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(groupIndexPost);
		BaseRequest.getBaseRequests().add(groupIndexPost);
	}

	private KQCC_Datika datika;

	// 交卷
	class ZTZC_JiaojuanBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The ztzc_jiaojuan broadcast runs the same completeness check and prompt as the
			// submit button.
			submitExam();
		}
	}

	// 从详情页面点击下一题
	class ZTZC_MoveToNext extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ViewPager clamps the position, so on the last loaded page this leaves the page
			// unchanged.
			ztzc_topic_ViewPager.setCurrentItem(
					ztzc_topic_ViewPager.getCurrentItem() + 1);
		}
	}

	// 支付成功后加载更多
	class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent arg1) {
			loadMoreTopic();
		}
	}

	class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Counts consecutive scroll callbacks with a zero pixel offset.
		 */
		int zeroCount = 0;

		@Override
		public void onPageSelected(int index) {
			list.get(index).getSC_ID().equals("-1");

			// 加载更多
			if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
				// 非最后一组,且总组数没有超出最大的返回数,且总组数小于该专题的总组数时才可以继续加载
				if (endNum - index <= 2
						&& ztzc_topic_ViewPager.getChildCount() <= list.size()
						&& list.size() < topicGroupCount) {
					loadMoreTopic();
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {
			// 连续多次停在边缘仍继续滑动时给出提示
			if (positionOffsetPixels == 0) {
				zeroCount++;
			} else {
				zeroCount = 0;
			}
			if (zeroCount > 2) {
				// Only one prompt is shown at a time: a new one is built only when none is
				// showing.
				if (alertDialog == null || !alertDialog.isShowing()) {
					if (MyApplication.userInfo == null) {
						// 提示登陆
						alertDialog = new RootBaseAlertDialog(getActivity());
						alertDialog.setdd("友情提示", "您还未登录，登录后继续操作",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
										Intent intent = new Intent(
												getActivity(), Login.class);
										startActivityForResult(intent, 100);
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
									}
								}, null);
						alertDialog.showDialog();
					} else {
						// A logged-in user with LOGIN_AUTH gets no prompt at all.
						if (GetAuth.authType != GetAuth.Auth.LOGIN_AUTH) {
							// 提示付费
							alertDialog = new RootBaseAlertDialog(getActivity());
							alertDialog.setdd("付费提示",
									"加入宝典会员，高效复习，无忧通关！", new OnClickListener() {
										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
											Intent intent = new Intent();
											// The profession name and id come from shared
											// preferences and default to empty strings.
											intent.putExtra(
													"professionName",
													sp.getStringValue(
															"profession_name", ""));
											intent.putExtra(
													"professionID",
													sp.getStringValue(
															"profession_id", ""));
											intent.setClass(getActivity(),
													Recharge.class);
											startActivity(intent);
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
										}
									}, "现在加入");
							alertDialog.showDialog();
						}
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void showDialog() {
		// 放弃答题提示
		alertDialog = new RootBaseAlertDialog(getActivity());
		alertDialog.setdd("友情提醒", "确定放弃答题？", 
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						fragmentExitListener.setShowDialog(false);
						fragmentExitListener.onExitFragment();
						alertDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						fragmentExitListener.setShowDialog(true);
						alertDialog.dismiss();
					}
				}, null);
		alertDialog.showDialog();
	}

	@Override
	public void onExitFragment() {
	}

	@Override
	public void setListener(FragmentExitListener listener) {
	}

	@Override
	public void setShowDialog(boolean isShownDialog) {
	}
}
