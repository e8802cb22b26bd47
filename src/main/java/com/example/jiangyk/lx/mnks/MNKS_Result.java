/*
 * Shows the score screen of a finished mock exam and submits the answers. The constructor flattens
 * the exam's topic groups into one ordered list. onActivityCreated then binds the views in initUI
 * before doJiaoJuan counts correct answers into them and posts the chosen options to the server. A
 * grid of numbered cells colours each topic. Tapping a cell opens MNKS_Result_Details, either from
 * the local list or, for cells beyond it, from a server fetch. Network callbacks report back
 * through two Handlers, which show toasts or add fragments on the thread that built this fragment
 * and ignore messages once it is detached.
 */
package com.example.jiangyk.lx.mnks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MNKS_Result extends RootBaseFragment implements View.OnClickListener {
	private FragmentHelper fh;
	private TextView ztzc_useTime, ztzc_topic_result_allNum,
			ztzc_topic_result_rightNum, ztzc_topic_result_rightNum_1;
	private Button mnks_topic_result_collectErrorTopic;
	private GridView result_gridview;
	private MNKS_Result_Adapter adapter;
	/**
	 * Number of answered topics whose chosen option ID equals the topic's right option ID;
	 * doJiaoJuan increments it.
	 */
	private int rightCount = 0;
	/**
	 * Sent with getTopic so the server can locate a topic by index within this paper.
	 */
	private int paper_id;
	private LoadingDialog loadingDialog;
	RootBaseDialog rootBaseDialog;

	private MNKS_ExamBean examBean;
	private List<TopicBean> topicList;
	/**
	 * topicCount sizes the grid and may be larger than topicList; the missing entries are fetched
	 * on tap. second is the time taken, formatted by convertTime.
	 */
	private int topicCount, second;

	/**
	 * Copies the topics of every group, group by group and in list order, into topicList, so grid
	 * position n maps to the n-th topic across groups. For example, groups of 3 and 2 topics put
	 * the second group's first topic at position 3.
	 */
	@SuppressLint("ValidFragment")
	public MNKS_Result(int paper_id, FragmentHelper fh,
			MNKS_ExamBean mnks_ExamBean, int topicCount, int second) {
		this.fh = fh;
		this.paper_id = paper_id;
		this.examBean = mnks_ExamBean;
		this.topicCount = topicCount;
		this.second = second;
		topicList = new ArrayList<TopicBean>();
		for (int i = 0; i < mnks_ExamBean.getTopicGroupList().size(); i++) {
			for (int j = 0; j < ((TopicGroupBean) mnks_ExamBean.getTopicGroupList().get(i))
					.getTopicList().size(); j++) {
				topicList.add(((TopicGroupBean) mnks_ExamBean.getTopicGroupList().get(i))
						.getTopicList().get(j));
			}
		}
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
		return inflater.inflate(R.layout.mnks_topic_result, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before anything else here because getTopic and collectErrorTopic both show this
		// dialog.
		loadingDialog = new LoadingDialog(getActivity());
		// initUI must run first, because doJiaoJuan writes the score into the right-count views
		// that initUI looks up.
		initUI();
		doJiaoJuan(); // 计算
	}

	/**
	 * Fills in the elapsed time and the total count straight away; the right-count views are left
	 * for doJiaoJuan. Text views and the button are found through the activity, while the grid is
	 * found through this fragment's own view.
	 */
	private void initUI() {
		ztzc_useTime = (TextView) getActivity().findViewById(R.id.useTime);
		ztzc_useTime.setText(convertTime(second));
		ztzc_topic_result_allNum = (TextView) getActivity().findViewById(
				R.id.mnks_topic_result_allNum);
		ztzc_topic_result_allNum.setText(topicCount + "");

		ztzc_topic_result_rightNum = (TextView) getActivity().findViewById(
				R.id.mnks_topic_result_rightNum);
		ztzc_topic_result_rightNum_1 = (TextView) getActivity().findViewById(
				R.id.mnks_topic_result_rightNum_1);

		View view = getView();
		result_gridview = (GridView) view
				.findViewById(R.id.ztzc_datika_gridview);
		adapter = new MNKS_Result_Adapter(topicList, topicCount, getActivity());
		result_gridview.setAdapter(adapter);
		result_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// get(position) is a probe: a cell whose index lies past the end of topicList
				// throws here. The catch then fetches that topic from the server by the one-based
				// index position + 1, so cell 0 asks for topic 1.
				try {
					topicList.get(position);
					fh.add(R.id.content_frame, new MNKS_Result_Details(fh,
							topicList.get(position)), getFragmentManager());
				} catch (Exception e) {
					getTopic(position + 1);
				}
			}
		});

		mnks_topic_result_collectErrorTopic = (Button) getActivity()
				.findViewById(R.id.mnks_topic_result_collectErrorTopic);
		mnks_topic_result_collectErrorTopic.setOnClickListener(this);
	}

	/**
	 * Fetches one topic of this paper by its one-based index and opens its details. Parsing runs
	 * on the pool thread, and the fragment is added through mHandler11. A failed request dismisses
	 * the loading dialog and mHandler shows a failure toast.
	 */
	private void getTopic(int topicIndex) {
		loadingDialog.setText("正在加载");
		loadingDialog.show();
		List<RequestParameter> posts = new ArrayList<RequestParameter>();
		posts.add(new RequestParameter("topicIndex", topicIndex + ""));
		posts.add(new RequestParameter("paper_id", paper_id + ""));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_MNKS_getTopicByIndex, posts,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						System.out.println("MNKS_RESULT--------->" + result);
						try {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							TopicBean topicBean = new TopicBean();
							List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
							JSONObject json = new JSONObject(result);
							System.out
									.println("MNKS_RESULTjson--------->" + json);
							// Expects a "topic" object with TM_TG, TMZ_MS, TM_JX and
							// TM_RIGHT_XXID, and an "options" array whose items carry XX_BZ, XX_ID
							// and XX_NR. Any missing key throws and becomes message 97.
							JSONObject topic = json.getJSONObject("topic");
							topicBean.setTM_TG(topic.getString("TM_TG"));
							topicBean.setTMZ_MS(topic.getString("TMZ_MS"));
							topicBean.setTM_JX(topic.getString("TM_JX"));
							topicBean.setTM_RIGHT_XXID(topic
									.getString("TM_RIGHT_XXID"));

							JSONArray options = json.getJSONArray("options");

							for (int i = 0; i < options.length(); i++) {
								JSONObject item = options.getJSONObject(i);
								OptionsBean optionsBean = new OptionsBean();
								optionsBean.setXX_BZ(item.getString("XX_BZ"));
								optionsBean.setXX_ID(item.getString("XX_ID"));
								optionsBean.setXX_NR(item.getString("XX_NR"));
								optionsList.add(optionsBean);
							}
							topicBean.setOptionsList(optionsList);
							// The bean is handed to mHandler11 rather than used here, so the
							// fragment transaction runs on the handler's thread instead of the
							// request's callback.
							Message msg = new Message();
							msg.obj = topicBean;
							mHandler11.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(97);
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						mHandler.sendEmptyMessage(97);
					}
				});

		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	/**
	 * Receives a parsed TopicBean in msg.obj and pushes its details fragment onto content_frame.
	 * It does nothing if the fragment is no longer attached to an activity.
	 */
	Handler mHandler11 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}
			TopicBean t_bean = (TopicBean) msg.obj;
			fh.add(R.id.content_frame,
					new MNKS_Result_Details(fh, t_bean),
					getFragmentManager());
		};
	};

	/**
	 * Counts the right answers and submits every answered topic; unanswered topics, whose chosen
	 * option is empty, are neither counted nor sent. For TM_ID 5 choosing 12 and TM_ID 7 choosing
	 * 30, content becomes "5,12@7,30@", keeping the trailing separator.
	 */
	private void doJiaoJuan() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < topicList.size(); i++) {
			if (!topicList.get(i).getChooseOption().equals("")) {
				if (topicList.get(i).getChooseOption()
						.equals(topicList.get(i).getTM_RIGHT_XXID())) {
					rightCount++;
				}

				String b = topicList.get(i).getTM_ID() + ","
						+ topicList.get(i).getChooseOption();
				sb.append(b + "@");
			}
		}

		ztzc_topic_result_rightNum.setText(rightCount + "");
		ztzc_topic_result_rightNum_1.setText(rightCount + "");

		// 交卷：所做的选择 "TM_ID,选项ID@..." 交给服务器，考试记为已完成
		List<RequestParameter> posts = new ArrayList<RequestParameter>();
		posts.add(new RequestParameter("examid", examBean.getExamID()));
		posts.add(new RequestParameter("content", sb.toString()));
		// The reply is not read and a failure is only printed, so the score shown never depends on
		// the submission.
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_SubmitExam, posts, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mnks_topic_result_collectErrorTopic) {
			collectErrorTopic();
		}
	}

	/**
	 * Requires a logged-in user. Without one, it offers a dialog whose confirm button opens Login
	 * with request code 100, and it stops there. Otherwise it sends each answered but wrong topic
	 * as "XJ_ID,TM_ID,option", joined by '@'.
	 */
	private void collectErrorTopic() {
		if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
							Intent intent = new Intent(getActivity(),
									Login.class);
							startActivityForResult(intent, 100);
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
						}
					});

			rootBaseDialog.setStyle(R.style.customDialog, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getFragmentManager(), "upgrade");

			return;
		}
		loadingDialog.setText("正在收藏错题");
		loadingDialog.show();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < topicList.size(); i++) {
			if (!topicList.get(i).getChooseOption().equals("")
					&& !topicList.get(i).getChooseOption()
							.equals(topicList.get(i).getTM_RIGHT_XXID())) {

				String b = topicList.get(i).getXJ_ID() + ","
						+ topicList.get(i).getTM_ID() + ","
						+ topicList.get(i).getChooseOption();
				sb.append(b + "@");
			}
		}

		// Drops the final '@', so "3,5,12@3,7,30@" becomes "3,5,12@3,7,30". With no wrong answers,
		// content is sent as an empty string.
		String temp = "";
		if (sb.toString().length() > 0) {
			temp = sb.toString().substring(0, sb.toString().length() - 1);
		}
		List<RequestParameter> posts = new ArrayList<RequestParameter>();
		posts.add(new RequestParameter("yh_id", MyApplication.userInfo
				.getYh_id()));
		posts.add(new RequestParameter("zy_id", MyApplication.profession_id));
		posts.add(new RequestParameter("content", temp));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_MNKS_collectErrorTopic, posts,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}

							JSONObject json = new JSONObject(result);
							// A reply with flag true gives message 98. Flag false, unparsable JSON
							// or a failed request all give 99.
							if (json.getBoolean("flag")) {
								mHandler.sendEmptyMessage(98);
							} else {
								mHandler.sendEmptyMessage(99);
							}

						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(99);
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						mHandler.sendEmptyMessage(99);
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	/**
	 * Maps message codes to toasts: 97 is a topic load failure, 98 a collect success and 99 a
	 * collect failure. Other codes are ignored, as is every message that arrives after the
	 * fragment has detached.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 97:
				Toast.makeText(getActivity(), "加载失败，请重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(getActivity(), "错题收藏成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 99:
				Toast.makeText(getActivity(), "错题收藏失败，请重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Up to 60 seconds prints only seconds, up to an hour prints minutes and seconds, and beyond
	 * that hours, minutes and seconds. So 60 gives "60秒", 3600 gives "60分0秒" and 3725 gives
	 * "1小时2分5秒".
	 */
	private String convertTime(long second) {
		if (second <= 60) {
			return second + "秒";
		} else if (second > 60 && second <= 3600) {
			return second / 60 + "分" + second % 60 + "秒";
		} else if (second > 3600) {
			return second / (3600) + "小时" + ((second % 3600) / 60) + "分"
					+ second % 60 + "秒";
		} else {
			return null;
		}
	}
}
