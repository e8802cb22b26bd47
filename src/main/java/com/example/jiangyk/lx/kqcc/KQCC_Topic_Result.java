/*
 * Shows the score screen after a sprint exam is handed in. The constructor flattens the topic
 * groups into one list, and onActivityCreated fills the header time and counts, builds the
 * answer-sheet grid and counts the right answers. Tapping a grid cell opens a details fragment for
 * that topic. It takes the topic from the local list or, when the position has no local entry,
 * fetches it from the server and hands it to mHandler. The collect button posts every
 * answered-but-wrong topic when a user is logged in, and otherwise offers a login dialog. Network
 * callbacks report back only through mHandler and mHandler1, which drop messages once the fragment
 * has no activity.
 */
package com.example.jiangyk.lx.kqcc;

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
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.hyzx.Login;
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
public class KQCC_Topic_Result extends RootBaseFragment implements View.OnClickListener{

	private LoadingDialog loadDialog;
	private FragmentHelper fh;
	private List<TopicBean> topicList;
	private int topicCount;
	private int rightCount = 0;
	private KQCC_Result_Adapter adapter;
	private GridView result_gridview;
	private int second;

	private TextView ztzc_topic_result_allNum;
	private TextView ztzc_topic_result_rightNum;
	private TextView ztzc_topic_result_rightNum_1;
	private Button ztzc_topic_result_collectErrorTopic;
	private TextView ztzc_useTime;
	RootBaseDialog rootBaseDialog;

	private LNZT_units units;


	/**
	 * Receives the TopicBean built by getTopic and pushes its details fragment; the transaction
	 * runs on the looper of the thread that created this handler, not on the request's thread, and
	 * a response that arrives after the fragment is detached is ignored.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (getActivity() == null)
				return;
			TopicBean tb = (TopicBean) msg.obj;
			fh.add(R.id.content_frame, new KQCC_Topic_Result_Details(fh, tb), getFragmentManager());			
		};
	};

	/**
	 * Shows a toast for the collect result: what 98 means success and 99 means failure, 97 means a
	 * single topic failed to load. Any other code is ignored.
	 */
	Handler mHandler1 = new Handler(){
		public void handleMessage(Message msg) {
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case 97:
				Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(getActivity(), "错题收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(getActivity(), "错题收藏失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};


	@SuppressLint("ValidFragment")
	public KQCC_Topic_Result(FragmentHelper fh, List<TopicGroupBean> list, int count, LNZT_units units, int second) {
		this.fh = fh;
		this.topicCount = count;
		this.units = units;
		this.second = second;
		topicList = new ArrayList<TopicBean>();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
				topicList.add(list.get(i).getTopicList().get(j));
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.kqcc_topic_result, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog must exist before initUI, since grid clicks can call getTopic, which shows
		// it; initUI must run before doJiaoJuan, which writes into the score views that initUI
		// looks up.
		loadDialog = new LoadingDialog(getActivity());
		initUI();
		doJiaoJuan();
	}

	private void initUI() {
		// The header views are looked up in the activity's hierarchy, while the grid below is
		// found in this fragment's own view.
		ztzc_useTime = (TextView) getActivity().findViewById(R.id.useTime);
		ztzc_useTime.setText(convertTime(second));
		ztzc_topic_result_allNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_allNum);
		ztzc_topic_result_allNum.setText(topicCount + "");
		ztzc_topic_result_rightNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum);
		ztzc_topic_result_rightNum_1 = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum_1);
		View root = getView();
		result_gridview = (GridView) root.findViewById(R.id.ztzc_datika_gridview);
		adapter = new KQCC_Result_Adapter(topicList, topicCount, getActivity());
		result_gridview.setAdapter(adapter);
		result_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position with no entry in topicList throws from get, and the catch then loads
				// the topic from the server by its 1-based index, e.g. grid position 4 requests
				// topicIndex 5.
				try {
					topicList.get(position);
					TopicBean tb = topicList.get(position);
					fh.add(R.id.content_frame, new KQCC_Topic_Result_Details(fh, tb), getFragmentManager());
				} catch (Exception e) {
					getTopic(position + 1);
				}
			}
		});

		ztzc_topic_result_collectErrorTopic = (Button) getActivity().findViewById(R.id.mnks_topic_result_collectErrorTopic);
		ztzc_topic_result_collectErrorTopic.setOnClickListener(this);
	}

	/**
	 * Asks the server for one topic by its 1-based index within the unit held in units, parses it
	 * into a TopicBean with its options and hands it to mHandler; the loading dialog stays up
	 * until a callback dismisses it.
	 */
	private void getTopic(int topicIndex) {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("topicIndex", topicIndex+""));
		parameters.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_KQCC_getExamSprintTopicByTopicIndex, parameters, new RequestResultCallback() {

			@Override
			public void onSuccess(String jsonStr) {
				try {
					// The dialog is dismissed before parsing, so it closes even when parsing
					// fails.
					if (loadDialog != null)
						loadDialog.dismiss();
					TopicBean tb = new TopicBean();
					List<OptionsBean> list = new ArrayList<OptionsBean>();
					// The response must hold a "topic" object and an "options" array with the keys
					// read below; any missing key throws and ends in message 97 instead of opening
					// the details.
					JSONObject json = new JSONObject(jsonStr);
					JSONObject topicJson = json.getJSONObject("topic");
					tb.setTM_TG(topicJson.getString("ZT_TG"));
					tb.setTMZ_MS(topicJson.getString("TMZ_MS"));
					tb.setTM_JX(topicJson.getString("ZT_JX"));
					tb.setTM_RIGHT_XXID(topicJson.getString("RIGHT_XXID"));
					JSONArray optionsArray = json.getJSONArray("options");
					for (int i = 0; i < optionsArray.length(); i++) {
						JSONObject optionsJson = optionsArray.getJSONObject(i);
						OptionsBean options = new OptionsBean();
						options.setXX_BZ(optionsJson.getString("ZTXX_BZ"));
						options.setXX_ID(optionsJson.getString("ZTXX_ID"));
						options.setXX_NR(optionsJson.getString("ZTXX_NR"));
						list.add(options);
					}
					tb.setOptionsList(list);
					Message message = new Message();
					message.obj = tb;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler1.sendEmptyMessage(97);
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				if (loadDialog != null)
					loadDialog.dismiss();
				mHandler1.sendEmptyMessage(97);
			}
		});
		// The request runs on the shared thread pool and is also recorded in the shared
		// BaseRequest list.
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}


	/**
	 * A topic counts as right only when its saved choice equals its right option ID; the same
	 * total is written to both score views.
	 */
	private void doJiaoJuan() {
		for (int i = 0; i < topicList.size(); i++) {
			// 选对了
			if (topicList.get(i).getChooseOption().equals(topicList.get(i).getTM_RIGHT_XXID())) {
				rightCount++;
			}
		}
		ztzc_topic_result_rightNum.setText(rightCount + "");
		ztzc_topic_result_rightNum_1.setText(rightCount + "");
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.mnks_topic_result_collectErrorTopic) {
			collectErrorTopic();
		}
	}

	/** 收集错题 **/
	private void collectErrorTopic() {
		// With no logged-in user nothing is sent; the dialog's confirm button opens Login for
		// result with request code 100, and the other button only closes the dialog.
		if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(),Login.class);
					startActivityForResult(intent, 100);
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
				}
			});
			rootBaseDialog.setStyle(0, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getFragmentManager(), "upgrade");
		}else{
			loadDialog.setText("处理中");
			loadDialog.show();
			// Builds one record per answered-but-wrong topic as "unitId,topicId,choice", each
			// followed by "@"; topics with an empty choice or with the right choice are skipped.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < topicList.size(); i++) {
				if(!topicList.get(i).getChooseOption().equals("")
						&& !topicList.get(i).getChooseOption().equals(topicList.get(i).getTM_RIGHT_XXID())){
					sb.append(units.getZTDY_ID()+"," + topicList.get(i).getTM_ID()
							+ "," + topicList.get(i).getChooseOption()+"@");
				}
			}
			String content = "";
			// The trailing "@" is cut off, e.g. two wrong topics give "U,T1,A@U,T2,B"; with none,
			// content stays the empty string and the request is still posted.
			if(sb.toString().length() > 0){
				content = sb.toString().substring(0, sb.toString().length()-1);
			}
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			// The user id comes from MyApplication.userInfo, which the check above has found to be
			// non-null.
			parameters.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
			parameters.add(new RequestParameter("zy_id",MyApplication.profession_id));
			parameters.add(new RequestParameter("content",content));
			parameters.add(new RequestParameter("nf","9"));
			AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_collectErrorTopic, parameters,
					new RequestResultCallback() {
						@Override
						public void onSuccess(String jsonStr) {
							try {
								if(loadDialog != null)
									loadDialog.dismiss();
								JSONObject json = new JSONObject(jsonStr);
								// Only a true "success" field counts as collected; a false value,
								// an unparsable body or a network failure each lead to message 99.
								if(json.getBoolean("success")){
									mHandler1.sendEmptyMessage(98);
								}else{
									mHandler1.sendEmptyMessage(99);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mHandler1.sendEmptyMessage(99);
							}
						}
						@Override
						public void onFail(Exception e) {
							e.printStackTrace();
							if(loadDialog != null)
								loadDialog.dismiss();
							mHandler1.sendEmptyMessage(99);
						}
					});
			DefaultThreadPool.getInstance().execute(post);
			BaseRequest.getBaseRequests().add(post);
		}
	}

	/**
	 * 把秒数转换为时、分、秒的文字
	 */
	private String convertTime(long second) {
		// Picks the format by range, and 60 itself stays in seconds: 45 gives "45秒" and 125 gives
		// "2分5秒". 3725 gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds, "1小时2分5秒". 3600
		// gives "60分0秒", because the hour branch only starts above 3600.
		String time = null;
		// 60秒以下
		if (second <= 60) {
			time = second + "秒";
		}
		// 60秒--1小时
		else if (second > 60 && second <= 60 * 60) {
			time = second / 60 + "分" + second % 60 + "秒";
		}
		// 1小时以上
		else if (second > 60 * 60) {
			time = second / (60 * 60) + "小时" + (second % (60 * 60)) / 60 + "分"
					+ second % 60 + "秒";
		}
		return time;
	}

}
