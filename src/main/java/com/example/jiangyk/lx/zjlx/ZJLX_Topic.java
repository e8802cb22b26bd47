/*
 * Shows a chapter's practice questions as swipeable pages and lets the user bookmark them, open
 * notes or the past-paper list, and leave only after confirming. Questions arrive from the server
 * in windows of pageSize groups, are parsed into type, group, question and option beans, and are
 * handed through mHandlerTopic to the main thread. There each group becomes a ZJLX_Topic_Details
 * activity hosted by a LocalActivityManager, and its decor view becomes one ViewPager page. The
 * shared list, indexed by page position, drives the bookmark buttons, whose state hinges on SC_ID
 * being "-1". Broadcasts move to the next page or load the next window after payment.
 */
package com.example.jiangyk.lx.zjlx;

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
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.GetAuth.Auth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.bean.TopicTypeBean;
import com.example.jiangyk.lx.fxbj.FXBJ_Note1;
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

/**
 * 章节练习答题界面
 */
@SuppressLint("ValidFragment")
public class ZJLX_Topic extends RootBaseFragment implements OnClickListener, FragmentExitListener {

	// 注册ZJLX_MoveToNext Receiver
	private ZJLX_MoveToNext ZJLX_MoveToNext;
	// 注册paySuccess2LoadMoreBroadCast Receiver
	private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;
	/**
	 * Hosts one embedded ZJLX_Topic_Details per page under the ids "0", "1", "2" and so on, so an
	 * id always equals the page's ViewPager position.
	 */
	LocalActivityManager manager = null;

	private ViewPager zjlx_topic_ViewPager;// 答题的试图列表
	private FrameLayout zjlx_shoucang;// 收藏该题
	private FrameLayout zjlx_quxiaoshoucang;// 取消收藏
	private FrameLayout zjlx_zhangjiezhenti;// 章节真题
	private FrameLayout zjlx_lookNote;// 查看笔记
	private FrameLayout zjlx_fx;
	private FrameLayout zjlx_jx;// 解析
	private LinearLayout zjlx_noTopicAlert;// 没有试题的提示

	RootBaseAlertDialog alertDialog;
	/**
	 * Overwritten by the "count" field of every response, and used to flag the last question and
	 * to stop auto-loading once list holds this many groups.
	 */
	private int topicCount = 0; // 分析标题下总的题数
	/**
	 * Running question number that carries across loads: a first window with 12 questions numbers
	 * them 1 to 12, and the next window starts at 13.
	 */
	private int mIndex = 1;

	private int pageSize = 10;// 每次从后台获取的条数
	/**
	 * startNum and endNum form the requested window: 0 to 10 first, then 10 to 20 after
	 * loadMoreTopic.
	 */
	private int startNum = 0;// 每次开始的位置
	private int endNum = pageSize;// 每次结束的位置
	private boolean isStartFromFXBJ = false;// 判断是否是从分析报告内启动此页面

	RootBaseDialog rootBaseDialog;
	private FXBJ_Minutia minutia;// 分析报告内分析章节下子分析细节、考点
	/**
	 * Group list handed to the adapter and read back by ViewPager position, so index i is the
	 * group shown on page i.
	 */
	List<TopicGroupBean> list;
	List<View> viewList;
	ZJLX_Topic_Adapter adapter;
	private FragmentHelper fh;
	private Fragment frg;
	private CustomListener4Fragment customListener4Fragment;// 主界面监听器
	private FragmentExitListener fragmentExitListener;// 退出监听器
	SharedPrenfenceUtil sp;
	/**
	 * Records, per question type name, whether a group of that type has already been given the
	 * type heading, so later windows don't repeat it.
	 */
	Map<String, Boolean> typeMap;
	private LoadingDialog loadDialog;


/**
 * Next embedded-activity id and page index; it only grows, so pages from later windows append
 * after earlier ones.
 */
int viewIndex = 0;
	/**
	 * Ensures the bookmark buttons are set from the first group only once, on the first delivered
	 * batch.
	 */
	boolean isFirstLoad = true;
	/**
	 * Main-thread side of loading: what 1 carries parsed types to turn into pages, what 2 means
	 * nothing could be shown, and every other code only closes the loading dialog.
	 */
	Handler mHandlerTopic = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
	
	if (getActivity() == null) {
		return;
	}
	switch (msg.what) {
	case 1:
		List<TopicTypeBean> typeList = (List<TopicTypeBean>) msg.obj;
		for (int i = 0; i < typeList.size(); i++) {
			for (int j = 0; j < typeList.get(i).getGroup().size(); j++) {
				Intent intent = new Intent(getActivity(),
						ZJLX_Topic_Details.class);
				intent.putExtra("topic", (Serializable) typeList.get(i).getGroup().get(j));
				// Only the page whose index is topicCount - 1 gets the hand-in button; with count
				// 25 that is page 24.
				if (viewIndex == topicCount - 1) {
					intent.putExtra("showJiaojuan", true);
				} else {
					intent.putExtra("showJiaojuan", false);
				}
				// Starting the embedded activity under the page index is what lets onClick find it
				// again with getCurrentItem().
				View v = manager.startActivity(viewIndex + "", intent)
						.getDecorView();
				adapter.addItem(v, typeList.get(i).getGroup().get(j));
				viewIndex++;
				if (isFirstLoad) {
					if (typeList.get(0).getGroup() != null && typeList.get(0).getGroup().size() > 0) {
						// "-1" is the not-bookmarked marker, so the bookmark button shows; any
						// other value is a bookmark id and the remove button shows.
						if (typeList.get(0).getGroup().get(0).getSC_ID().equals("-1")) {
							zjlx_shoucang.setVisibility(View.VISIBLE);
							zjlx_quxiaoshoucang.setVisibility(View.GONE);
						} else {
							zjlx_shoucang.setVisibility(View.GONE);
							zjlx_quxiaoshoucang.setVisibility(View.VISIBLE);
						}
					}
					isFirstLoad = false;
				}
			}
		}
		adapter.notifyDataSetChanged();
		break;
	// No page was shown, so the empty-state view replaces the pager and the leave-confirmation
	// dialog is turned off.
	case 2:
		zjlx_noTopicAlert.setVisibility(View.VISIBLE);
		zjlx_topic_ViewPager.setVisibility(View.GONE);
		fragmentExitListener.setShowDialog(false);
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
	 * Applies bookmark results to the current page: 1 stores the new bookmark id, 2 resets it to
	 * "-1", 99 and 98 report add or remove failure.
	 */
	Handler handler = new Handler() {
	public void handleMessage(android.os.Message msg) {
		if (getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 1: {
			// The returned id is kept on the group because removing the bookmark later sends it
			// back as storTopic_id.
			list.get(zjlx_topic_ViewPager.getCurrentItem()).setSC_ID(
					msg.obj.toString());
			zjlx_shoucang.setVisibility(View.GONE);
			zjlx_quxiaoshoucang.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case 2: {
			list.get(zjlx_topic_ViewPager.getCurrentItem()).setSC_ID(
					"-1");

			zjlx_shoucang.setVisibility(View.VISIBLE);
			zjlx_quxiaoshoucang.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case 99:
			Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	};
	};
	/**
	 * Jumps to the page whose index is passed as the message's what.
	 */
	Handler mHandler = new Handler() {
	public void handleMessage(android.os.Message msg) {
		// 跳转到消息指定的试题页
		zjlx_topic_ViewPager.setCurrentItem(msg.what);
	};
	};

	/**
	 * Receives the navigation helper, the chapter detail whose XJ_ID selects the questions, and
	 * whether the analysis-report screen opened this fragment, which changes what the notes button
	 * does.
	 */
	public ZJLX_Topic(FragmentHelper fh,
	FXBJ_Minutia minutia, boolean isStartFromFXBJ) {
this.fh = fh;
this.minutia = minutia;
this.isStartFromFXBJ = isStartFromFXBJ;
	}

	public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
// The host activity must implement both listeners; otherwise attach fails with a
// ClassCastException.
try {
	customListener4Fragment = (CustomListener4Fragment) activity;
	fragmentExitListener=(FragmentExitListener) activity;
	
} catch (Exception e) {
	throw new ClassCastException(activity.toString()
			+ "must implement mbtnListener");
}
super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
View v = inflater.inflate(R.layout.zjlx_topic, null);
return v;
	}
	

@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	sp = new SharedPrenfenceUtil(getActivity());
	loadDialog = new LoadingDialog(getActivity());
	// Created in single-activity mode and given dispatchCreate before getData, so it is ready when
	// pages are started from the response.
	manager = new LocalActivityManager(getActivity(), true);
	manager.dispatchCreate(savedInstanceState);
	frg = this;
	// 注册当章节练习上一题、下一题操作时的通知
	IntentFilter filter = new IntentFilter("zjlx_move_to_next");
	ZJLX_MoveToNext = new ZJLX_MoveToNext();
	// Both receivers are registered not exported, so only broadcasts from this app reach them;
	// onDestroy unregisters them.
	ContextCompat.registerReceiver(getActivity(), ZJLX_MoveToNext, filter,
			ContextCompat.RECEIVER_NOT_EXPORTED);
	IntentFilter filter1 = new IntentFilter("paySuccess2LoadMore");
	paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
	ContextCompat.registerReceiver(getActivity(), paySuccess2LoadMoreBroadCast, filter1,
			ContextCompat.RECEIVER_NOT_EXPORTED);
	initUI();
	// The request runs on a pool thread, and its parsed result only touches list, typeMap and
	// adapter through mHandlerTopic.
	getData();
	list = new ArrayList<TopicGroupBean>();
	viewList = new ArrayList<View>();
	adapter = new ZJLX_Topic_Adapter(viewList, list);
	zjlx_topic_ViewPager.setAdapter(adapter);
	zjlx_topic_ViewPager
			.setOnPageChangeListener(new TopicViewPagerChangeListener());
	typeMap = new HashMap<String, Boolean>();
	//添加标题名称
	((TextView)getActivity().findViewById(R.id.header_name)).setText(minutia.getXJ_MC());;
	// Turns on the leave-confirmation dialog, which the host shows through showDialog.
	fragmentExitListener.setShowDialog(true);
}

// 获取UI控件索引和设置按钮监听器
private void initUI() {
	zjlx_topic_ViewPager = (ViewPager) getActivity().findViewById(
			R.id.zjlx_topic_ViewPager);
	zjlx_shoucang = (FrameLayout) getActivity().findViewById(
			R.id.zjlx_shoucang);
	zjlx_shoucang.setOnClickListener(this);
	zjlx_zhangjiezhenti = (FrameLayout) getActivity().findViewById(
			R.id.zjlx_zhangjiezhenti);
	zjlx_zhangjiezhenti.setOnClickListener(this);
	zjlx_quxiaoshoucang = (FrameLayout) getActivity().findViewById(
			R.id.zjlx_quxiaoshoucang);
	zjlx_quxiaoshoucang.setOnClickListener(this);
	zjlx_lookNote = (FrameLayout) getActivity().findViewById(
			R.id.zjlx_lookNote);
	zjlx_fx = (FrameLayout) getActivity().findViewById(
			R.id.zjlx_lookNote1);
	zjlx_lookNote.setOnClickListener(this);
	zjlx_jx = (FrameLayout) getActivity().findViewById(R.id.zjlx_jx);
	zjlx_jx.setOnClickListener(this);
	zjlx_noTopicAlert = (LinearLayout) getActivity().findViewById(
			R.id.zjlx_noTopicAlert);
}

	public void onResume() {
super.onResume();
	}

@Override
public void onHiddenChanged(boolean hidden) {
	//当前试图显示后才显示标题
	if (!hidden) {
		//利用观察者模式实现监听
		fragmentExitListener.setListener(this);
		// Showing the fragment again re-enables the leave confirmation that navigating to notes or
		// past papers turned off.
		fragmentExitListener.setShowDialog(true);
	}
	super.onHiddenChanged(hidden);
}

// 获取后台数据
private void getData() {
if (ApplicationGlobal.isDebug) {
	getDataFromServer();
} else {
	getDataFromServer();
}
	}

/**
 * Posts the chapter id, session and user ids, profession id and the current start/end window, then
 * parses "topiclist" into types, each holding groups of questions with options.
 */
private void getDataFromServer() {
	List<RequestParameter> list = new ArrayList<RequestParameter>();
	list.add(new RequestParameter("xj_id", minutia.getXJ_ID()));
	// A user who is not logged in sends empty login_id and yh_id values rather than leaving them
	// out.
	list.add(new RequestParameter("login_id",
			MyApplication.userInfo == null ? "" : MyApplication.userInfo
					.getSessionID()));
	list.add(new RequestParameter("zy_id", MyApplication.profession_id));
	list.add(new RequestParameter("start", startNum + ""));
	list.add(new RequestParameter("end", endNum + ""));
	list.add(new RequestParameter("yh_id",
			MyApplication.userInfo == null ? "" : MyApplication.userInfo
					.getYh_id()));

	AsyncHttpPost post = new AsyncHttpPost(
			InterfaceUrl.URL_ZJLX_TopicList, list,
			new RequestResultCallback() {

				public void onSuccess(String result) {
					try {
						List<TopicTypeBean> list = new ArrayList<TopicTypeBean>();
						JSONObject jsonObject = new JSONObject(result);
						System.out.println("ZTLX_Topic" + jsonObject);
						// Any missing key or wrong JSON type throws and is handled by the catch
						// below, so a partial response delivers nothing.
						topicCount = jsonObject.getInt("count");
						JSONArray typeArray = (JSONArray) jsonObject
								.get("topiclist");
						for (int i = 0; i < typeArray.length(); i++) {
							JSONObject typeObject = (JSONObject) typeArray
									.get(i);
							TopicTypeBean typeBean = new TopicTypeBean();
							typeBean.setType(typeObject.getString("topictype"));
							typeBean.setMultiple(typeObject
									.getBoolean("multiple"));
							List<TopicGroupBean> groupList = new ArrayList<TopicGroupBean>();
							JSONArray groupArray = typeObject
									.getJSONArray("list");
							for (int j = 0; j < groupArray.length(); j++) {
								JSONObject groupObject = (JSONObject) groupArray
										.get(j);
								TopicGroupBean groupBean = new TopicGroupBean();
								groupBean.setTopicType(typeBean.getType());
								groupBean.setTMZ_ID(groupObject
										.getString("groupid"));
								groupBean.setGroupMS(groupObject
										.getString("tmz_ms"));
								// storTopic_id fills SC_ID, which the rest of the fragment reads
								// as "-1" for not bookmarked.
								groupBean.setSC_ID(groupObject
										.getString("storTopic_id"));
								List<TopicBean> topicList = new ArrayList<TopicBean>();
								JSONArray topicArray = groupObject
										.getJSONArray("topics");
								for (int k = 0; k < topicArray.length(); k++) {
									JSONObject topicObject = (JSONObject) topicArray
											.get(k);
									TopicBean topicBean = new TopicBean();
									topicBean.setTM_ID(topicObject
											.getString("TM_ID"));
									topicBean.setTMZ_ID(topicObject
											.getString("TMZ_ID"));
									topicBean.setTM_SNXH("" + mIndex++);
									topicBean.setTM_TG(topicObject
											.getString("TM_TG"));
									topicBean.setORDER(topicObject
											.getString("ORDER"));
									topicBean.setIS_DTP(topicObject
											.getString("IS_DTP"));
									topicBean.setTM_JX(topicObject
											.getString("TM_JX"));
									topicBean.setTM_ZW(topicObject
											.getString("TM_ZW"));
									topicBean.setTM_RIGHT_XXID(topicObject
											.getString("TM_RIGHT_XXID"));
									List<OptionsBean> optionList = new ArrayList<OptionsBean>();
									JSONArray optionArray = topicObject
											.getJSONArray("optionsList");
									for (int l = 0; l < optionArray.length(); l++) {
										JSONObject optionObject = (JSONObject) optionArray
												.get(l);
										OptionsBean optionBean = new OptionsBean();
										optionBean.setXX_ID(optionObject
												.getString("XX_ID"));
										optionBean.setTM_ID(optionObject
												.getString("TM_ID"));
										optionBean.setXX_BZ(optionObject
												.getString("XX_BZ"));
										optionBean.setXX_NR(optionObject
												.getString("XX_NR"));
										optionBean.setIS_TRUE(optionObject
												.getString("IS_TRUE"));
										optionList.add(optionBean);
									}
									topicBean.setOptionsList(optionList);
									topicList.add(topicBean);
								}
								groupBean.setTopicList(topicList);
								groupList.add(groupBean);
							}

							typeBean.setGroup(groupList);
							list.add(typeBean);
						}
						// Marks only the first group of a type block, and only if that type has
						// not been marked before: types A, A, B give a heading on A's first group
						// and B's first group, and a later window starting with A gets none.
						for (int i = 0; i < list.size(); i++) {
							if (typeMap.get(list.get(i).getType()) == null) {
								typeMap.put(list.get(i).getType(), false);
							}
							for (int j = 0; j < list.get(i).getGroup().size(); j++) {
								if (j == 0) {
									if (!typeMap.get(list.get(i)
											.getType())) {
										list.get(i).getGroup().get(j)
												.setAlert(true);
										list.get(i).getGroup().get(j)
												.setAlertContent(
														list.get(i).getType());
										typeMap.put(list.get(i)
												.getType(), true);
									}
								}
							}
						}
						// Posting to mHandlerTopic moves page creation onto the thread the handler
						// was made on.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = list;
						mHandlerTopic.sendMessage(msg);
					} catch (Exception e) {
						// A parse error before any group is shown becomes the no-topic message.
						mHandlerTopic.sendEmptyMessage(ZJLX_Topic.this.list.isEmpty() ? 2 : 0);
						e.printStackTrace();
					}
				}

				public void onFail(Exception e) {
					e.printStackTrace();
					// Pulls endNum back to startNum so the next loadMoreTopic asks for the same
					// window again: a failed 10 to 20 request leaves start 10, end 10, and the
					// retry becomes 10 to 20.
					endNum = startNum;
				}
			});
	// The request is also added to the BaseRequest list, so other code can reach requests that are
	// still in flight.
	DefaultThreadPool.getInstance().execute(post);
	BaseRequest.getBaseRequests().add(post);
}
//加载更多试题
private void loadMoreTopic() {
// Moves the window forward by pageSize: 10 to 20 becomes 20 to 30.
startNum = endNum;
endNum = startNum + pageSize;
getDataFromServer();
}

/**
 * 收藏试题，未登录时提示登录
 *
 * @param zjId 章节id
 * @param menuId 科目id
 * @param topicGroupId 试题组id
 */
private void collectTopic(final String zjId, final String menuId,
	final String topicGroupId) {
// Without a logged-in user, a prompt offers the login screen and no request is sent.
if (MyApplication.userInfo == null) {
	rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？",
			new OnClickListener() {

				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(),
							Login.class);
					// Login is started for a result with request code 100.
					startActivityForResult(intent, 100);
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
				}
			});
	rootBaseDialog.setCancelable(true);
	rootBaseDialog.show(getChildFragmentManager(), "upgrade");
	return;
}
loadDialog.setText("处理中");
loadDialog.show();
List<RequestParameter> list = new ArrayList<RequestParameter>();
// The caller passes the section's XJ_ID here, and the group id of the current page as the item to
// bookmark.
list.add(new RequestParameter("storageTopic.MENU_ID", menuId));
list.add(new RequestParameter("storageTopic.TOPICGROUP_ID",
		topicGroupId));
list.add(new RequestParameter("storageTopic.YH_ID",
		MyApplication.userInfo.getYh_id()));
list.add(new RequestParameter("storageTopic.ZY_ID",
		MyApplication.profession_id));
AsyncHttpPost post = new AsyncHttpPost(
		InterfaceUrl.URL_ZJLX_CollectZJLX, list,
		new RequestResultCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					// An empty response only closes the loading dialog, with no toast and no
					// button change.
					if (result != null && !"".equals(result)) {
						JSONObject jsonObject = new JSONObject(result);
						Boolean isTrue = jsonObject.getBoolean("success");
						// storagetopicid is read before success is checked, so a reply without it
						// goes to the 99 failure toast even if success is true.
						String sc_id = jsonObject
								.getString("storagetopicid");
						if (isTrue) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = sc_id;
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
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				handler.sendEmptyMessage(99);
				e.printStackTrace();
			}
		});
DefaultThreadPool.getInstance().execute(post);
BaseRequest.getBaseRequests().add(post);
	}

/**
 * Reads the user id straight from userInfo, so it expects a logged-in user; the id sent is the
 * current group's SC_ID.
 */
private void unCollectTopic(String sc_id) {
loadDialog.setText("处理中");
loadDialog.show();
List<RequestParameter> list = new ArrayList<RequestParameter>();
list.add(new RequestParameter("storTopic_id", sc_id));
list.add(new RequestParameter("yh_id", MyApplication.userInfo
		.getYh_id()));
AsyncHttpPost post = new AsyncHttpPost(
		InterfaceUrl.URL_ZJLX_unCollectZJLX, list,
		new RequestResultCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					if (result != null && !"".equals(result)) {
						JSONObject jsonObject = new JSONObject(result);
						Boolean isTrue = jsonObject.getBoolean("success");
						if (isTrue) {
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
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				handler.sendEmptyMessage(98);
				e.printStackTrace();
			}
		});
DefaultThreadPool.getInstance().execute(post);
BaseRequest.getBaseRequests().add(post);
}

	@Override
	public void onDestroy() {
super.onDestroy();
// dispatchDestroy(true) finishes every embedded question activity, then both receivers are
// unregistered and the shared header title is put back.
if (manager != null) {
	manager.dispatchDestroy(true);
}
// 注销当章节练习上一题、下一题操作时的通知
if (ZJLX_MoveToNext != null) {
	getActivity().unregisterReceiver(ZJLX_MoveToNext);
}
if (paySuccess2LoadMoreBroadCast != null) {
	getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);
}
((TextView)getActivity().findViewById(R.id.header_name)).setText("章节练习");
System.out.println("ZJLX_Topic--------->onDestroy");
	}

@Override
public void onClick(View v) {
switch (v.getId()) {
// Fetches the embedded activity whose id is the current page index and asks it to show its
// explanation.
case R.id.zjlx_jx:
	ZJLX_Topic_Details videoDetail = (ZJLX_Topic_Details) manager
			.getActivity(zjlx_topic_ViewPager
					.getCurrentItem()
					+ "");
	videoDetail.showJX();
	break;
case R.id.zjlx_lookNote:
	if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("宝典会员中心",
					"登录后才可以跳转查阅笔记，是否现在登录？",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
							Intent intent = new Intent(
									getActivity(),Login.class);
							startActivityForResult(
									intent,
									100);
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
						}
					});
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getChildFragmentManager(),
					"upgrade");
			return;
	}
	// Coming from the analysis report, popping back returns to that screen; otherwise a notes
	// fragment for this chapter is pushed on top.
	if (isStartFromFXBJ) {
		fh.pop(getFragmentManager());
	} else {
		fh.add(R.id.content_frame, new FXBJ_Note1(fh, minutia,true), getFragmentManager());
	}
	// Leaving for another screen must not trigger the leave-confirmation dialog.
	fragmentExitListener.setShowDialog(false);
	break;
case R.id.zjlx_zhangjiezhenti:
	fh.add(R.id.content_frame, new ZJLX_OverTopic(fh, minutia, true), getFragmentManager());
	fragmentExitListener.setShowDialog(false);
	
	break;
case R.id.zjlx_shoucang:
	// Ignored until at least one group is loaded, since the current page indexes list.
	if (list != null && list.size() > 0) {
		int currentIndex = zjlx_topic_ViewPager.getCurrentItem();
		collectTopic(minutia.getZJ_ID(), minutia
				.getXJ_ID(), list.get(
				currentIndex).getTMZ_ID());
	}
	break;
case R.id.zjlx_quxiaoshoucang:
	int currentIndex = zjlx_topic_ViewPager
			.getCurrentItem();
	// The remove button is only visible when the current group's SC_ID is not "-1", so that id is
	// what gets sent.
	unCollectTopic(list.get(currentIndex)
			.getSC_ID());
	break;
default:
	break;
}
	}

/**
 * A payment-success broadcast fetches the next window, the path that adds questions when
 * onPageSelected's auto-load is off.
 */
class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {
	loadMoreTopic();
}
}

/**
 * Advances one page when a question page broadcasts that the user moved to the next question.
 */
class ZJLX_MoveToNext extends BroadcastReceiver {
@Override
public void onReceive(final Context context, final Intent intent) {
	zjlx_topic_ViewPager
			.setCurrentItem(zjlx_topic_ViewPager.getCurrentItem() + 1);
}

}

	class TopicViewPagerChangeListener implements OnPageChangeListener {
		/**
		 * Consecutive scroll callbacks with a zero pixel offset, used to spot a swipe that does
		 * not move the pager.
		 */
		int count = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * 该方法主要用来修改当前试图的收藏状态，用来缓存未处理的滑动效果及是否加载更多的判断
		 */
		@Override
		public void onPageSelected(int position) {
			// Sets the two bookmark buttons from the selected group, using the same "-1" rule as
			// the first load.
			if (!list.get(position).getSC_ID().equals("-1")) {
				zjlx_shoucang.setVisibility(View.GONE);
				zjlx_quxiaoshoucang.setVisibility(View.VISIBLE);
			} else {
				zjlx_shoucang.setVisibility(View.VISIBLE);
				zjlx_quxiaoshoucang.setVisibility(View.GONE);
			}
			//试图滑动到只区倒数第二个时候自动加载下一页试题
			if (GetAuth.authType == Auth.LOGIN_AUTH
					&& endNum - position <= 2) {
				// Auto-load happens only for LOGIN_AUTH users near the window's end: with endNum
				// 10, selecting page 8 gives 2 and loads 10 to 20 if list holds fewer than
				// topicCount groups.
				if (zjlx_topic_ViewPager.getChildCount() <= list
						.size()
						&& list.size() < topicCount) {
					loadMoreTopic();
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 在边界处连续滑动不动时弹出提示框
			if (positionOffsetPixels == 0) {
				count++;
			} else {
				count = 0;
			}
			// A fourth zero-offset callback in a row (count 3) opens at most one prompt at a time.
			if (count > 2) {
				if (alertDialog == null || !alertDialog.isShowing()) {
					// Users who are not logged in are offered the login screen.
					if (MyApplication.userInfo == null) {
						alertDialog = new RootBaseAlertDialog(
								getActivity());
						alertDialog.setdd("友情提示", "您还未登录，登录后继续操作",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
										Intent intent = new Intent(
												getActivity(),Login.class);
										startActivityForResult(
												intent,
												100);
									}
								}, new OnClickListener() {

									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
									}
								},null);
						alertDialog.showDialog();
					} else {
						// Logged-in users without LOGIN_AUTH are offered the membership recharge
						// screen; LOGIN_AUTH users get no prompt.
						if (GetAuth.authType != Auth.LOGIN_AUTH) {
							alertDialog = new RootBaseAlertDialog(
									getActivity());
							alertDialog.setdd("付费提示", "加入宝典会员，高效复习，无忧通关！",
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
											Intent intent = new Intent();
											// The profession name and id come from shared
											// preferences, with "" when they are not stored.
											intent.putExtra(
													"professionName",
													sp.getStringValue("profession_name", ""));
											intent.putExtra(
													"professionID",
													sp.getStringValue("profession_id",""));
											intent.setClass(
													getActivity(),
													Recharge.class);
											startActivity(intent);
										}
									}, new OnClickListener() {

										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
										}
									},"现在加入");
							alertDialog.showDialog();;
						}
					}
				}

			}
		}

	}

	@Override
	public void onExitFragment() {
		System.out.println("ZJLX_Topic----->onExitFragment");
	}

	@Override
	public void showDialog() {
		// Builds the leave-confirmation dialog the host calls while showing it is enabled.
		alertDialog = new RootBaseAlertDialog(getActivity());
		alertDialog.setdd("友情提醒", "确定放弃练习？", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming turns the dialog off before telling the host to exit; cancelling
				// keeps it on for the next back press.
				fragmentExitListener.setShowDialog(false);
				fragmentExitListener.onExitFragment();
				alertDialog.dismiss();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				fragmentExitListener.setShowDialog(true);
				alertDialog.dismiss();
			}
		}, null);
		alertDialog.showDialog();
		
	}

	@Override
	public void setListener(FragmentExitListener listener) {
	}

	@Override
	public void setShowDialog(boolean flag) {
	}
}
