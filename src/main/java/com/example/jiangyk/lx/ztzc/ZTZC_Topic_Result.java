/*
 * Shows the score screen after a set of answered topics is handed in. The constructor flattens the
 * topic groups into one list. onActivityCreated then fills the header counts and the elapsed time,
 * builds the answer-card grid and counts the correct answers. Tapping a grid cell opens a details
 * fragment for that topic, taken from the local list or, when the position has no local entry,
 * fetched from the server by its 1-based index. The collect button sends every answered but wrong
 * topic to the server once a user is logged in. Both network callbacks report back through
 * Handlers, so fragment changes and toasts run on the thread that built the fragment.
 */
package com.example.jiangyk.lx.ztzc;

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

/**
 * Receives its data through a non-default constructor, which the ValidFragment suppression allows.
 */
@SuppressLint("ValidFragment")
public class ZTZC_Topic_Result extends RootBaseFragment implements View.OnClickListener{

	private FragmentHelper fh;
	
	private TextView ztzc_topic_result_allNum;// 总题数
	private TextView ztzc_topic_result_rightNum;// 总分

	private TextView ztzc_useTime;
	
	private TextView ztzc_topic_result_rightNum_1;// 正确题数
	
	private GridView result_gridview;
	
	private Button ztzc_topic_result_collectErrorTopic;// 错题收藏
	
	/**
	 * Flat list of every topic from all groups, ordered by group and then by position inside the
	 * group; grid positions index into it.
	 */
	private List<TopicBean> topicList;
	
	private ZTZC_Result_Adapter adapter;
	
	/**
	 * Starts at 0 and is raised by doJiaoJuan for each topic whose chosen option equals its right
	 * option ID.
	 */
	private int rightCount = 0;// 正确数量
	
	/**
	 * Shown as the total and passed to the grid adapter; it can differ from topicList.size(), and
	 * the grid click handler allows for that.
	 */
	private int topicCount;
	private LNZT_units units;
	
	/**
	 * Elapsed answering time in seconds, formatted by convertTime.
	 */
	private int second;
	
	private LoadingDialog loadDialog;
	
	RootBaseDialog rootBaseDialog;
	
	@SuppressLint("ValidFragment")
	public ZTZC_Topic_Result(FragmentHelper fh,List<TopicGroupBean> list,int topicCount,LNZT_units units,int second) {
		this.fh = fh;
		this.topicCount = topicCount;
		this.units = units;
		this.second = second;
		topicList = new ArrayList<TopicBean>();
		// Example: groups of 3 and 2 topics give a 5-entry list, with group 0's topics first.
		for(int i=0;i<list.size();i++){
			for(int j=0;j<list.get(i).getTopicList().size();j++){
				topicList.add(list.get(i).getTopicList().get(j));
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Inflated with no parent, so the layout root's layout_ attributes are not applied when
		// the view is inserted.
		View v=inflater.inflate(R.layout.mnks_topic_result, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Created before initUI so that the grid click path can show it from getTopic.
		loadDialog = new LoadingDialog(getActivity());
		initUI();
		// Must follow initUI, which looks up the two TextViews this method writes the count into.
		doJiaoJuan();
	}

	private void initUI() 
	{
		// Header views are found through the activity, because by onActivityCreated the fragment's
		// layout is attached to it.
		ztzc_useTime = (TextView) getActivity().findViewById(R.id.useTime);
		ztzc_useTime.setText(convertTime(second));
		ztzc_topic_result_allNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_allNum);
		ztzc_topic_result_allNum.setText(topicCount+"");
		ztzc_topic_result_rightNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum);
		ztzc_topic_result_rightNum_1 = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum_1);
		
		result_gridview = (GridView) getView().findViewById(R.id.ztzc_datika_gridview);
		adapter = new ZTZC_Result_Adapter(topicList,topicCount,getActivity());
		result_gridview.setAdapter(adapter);
		
		result_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// If position is past the end of topicList, the bare get throws before any
				// fragment is added, and the catch fetches the topic from the server instead.
				// position+1 turns the 0-based grid position into the 1-based topicIndex. Example:
				// with 5 local topics, tapping the sixth cell (position 5) requests topicIndex 6.
				try{
				topicList.get(position);
				// 跳转
				fh.add(R.id.content_frame, new ZTZC_Topic_Result_Details(fh,topicList.get(position)), getFragmentManager());
				}catch(Exception e){
					getTopic(position+1);// 获取题目详细内容
				}
			}});
		
		ztzc_topic_result_collectErrorTopic = (Button) getActivity().findViewById(R.id.mnks_topic_result_collectErrorTopic);
		ztzc_topic_result_collectErrorTopic.setOnClickListener(this);
	}
	
	/**
	 * Receives the TopicBean parsed in getTopic's callback and opens the details fragment; it does
	 * nothing once the fragment has no activity.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(getActivity()==null){
				return;
			}
			TopicBean topic = (TopicBean) msg.obj;
			fh.add(R.id.content_frame, new ZTZC_Topic_Result_Details(fh,topic), getFragmentManager());
		}
	};
	
	/**
	 * Posts topicIndex and the unit ID, parses the response's "topic" object and "options" array
	 * into a TopicBean, and hands the bean to mHandler. Any parse or network failure sends code 97
	 * to mHandler1 instead.
	 */
	private void getTopic(int topicIndex){
		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("topicIndex",topicIndex+""));// 题目序号
		params.add(new RequestParameter("ztdy_id",units.getZTDY_ID()));// 单元ID
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_getTopicByIndex, params,new RequestResultCallback() {
			@Override
			public void onSuccess(String response) {
				try 
				{
					// Dismissed before parsing, so the dialog closes whether parsing succeeds or
					// throws.
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					TopicBean topic = new TopicBean();// 题目
					List<OptionsBean> optionsList = new ArrayList<OptionsBean>();// 选项列表
					JSONObject object = new JSONObject(response);
					JSONObject jsonObject = object.getJSONObject("topic");
					// This response uses ZT_ and ZTXX_ field names, which are mapped onto the
					// shared TopicBean and OptionsBean setters.
					topic.setTM_TG(jsonObject.getString("ZT_TG"));
					topic.setTMZ_MS(jsonObject.getString("TMZ_MS"));
					topic.setTM_JX(jsonObject.getString("ZT_JX"));
					topic.setTM_RIGHT_XXID(jsonObject.getString("RIGHT_XXID"));
					JSONArray jsonArray = object.getJSONArray("options");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject object2 = jsonArray.getJSONObject(i);
						OptionsBean option = new OptionsBean();
						option.setXX_BZ(object2.getString("ZTXX_BZ"));
						option.setXX_ID(object2.getString("ZTXX_ID"));
						option.setXX_NR(object2.getString("ZTXX_NR"));
						optionsList.add(option);
					}
					topic.setOptionsList(optionsList);
					Message message = new Message();
					message.obj = topic;
					mHandler.sendMessage(message);
				} 
				catch (Exception e) {
					e.printStackTrace();
					mHandler1.sendEmptyMessage(97);//获取题目失败
				}
			}

			@Override
			public void onFail(Exception e) 
			{
				e.printStackTrace();
				if(loadDialog!=null){
					loadDialog.dismiss();
				}
				mHandler1.sendEmptyMessage(97);//获取题目失败
			}
		});
		// Runs the request on the shared thread pool and also records it in BaseRequest's list.
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}
	
	private void doJiaoJuan() 
	{
		// 正确数量
		for(int i=0;i<topicList.size();i++){
			// A topic counts as right only when its chosen option ID string equals TM_RIGHT_XXID.
			// Example: chosen "12" with right "12" adds one; chosen "" on an unanswered topic does
			// not match a non-empty right ID.
			if(topicList.get(i).getChooseOption().equals(topicList.get(i).getTM_RIGHT_XXID())){// 做对了
				rightCount += 1;
			}
		}
		// Both score views show the same count.
		ztzc_topic_result_rightNum.setText(rightCount+"");
		ztzc_topic_result_rightNum_1.setText(rightCount+"");
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.mnks_topic_result_collectErrorTopic){//收藏错题
			collectErrorTopic();
		}
	}
	
	private void collectErrorTopic(){
		// Without a logged-in user, only the login prompt is shown and nothing is sent. Its
		// confirm button opens Login with request code 100.
		if(MyApplication.userInfo==null){// 没有登录
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(),Login.class);
					startActivityForResult(intent, 100);
				}
				
			}, new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					rootBaseDialog.dismiss();
				}
				
			});
			rootBaseDialog.setStyle(0, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getFragmentManager(), "upgrade");
			return;
		}
		// The loading dialog is shown only on the sending path, and every callback branch
		// dismisses it.
		loadDialog.show();
		// 收集题目信息
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<topicList.size();i++){
			// Unanswered topics are skipped, so only topics that were answered and got wrong are
			// collected.
			if(topicList.get(i).getChooseOption().equals("")){
				continue;
			}
			// 不是正确答案 ，是错题
			if(!topicList.get(i).getChooseOption().equals(topicList.get(i).getTM_RIGHT_XXID())){
				// Each entry is unitId,topicId,chosenOption followed by '@'.
				sb.append( units.getZTDY_ID()+","+topicList.get(i).getTM_ID()+","+topicList.get(i).getChooseOption() +"@" );
			}
		}
		String content = "";
		if(sb.toString().length()>0){
			// Drops the trailing '@'. Example: two wrong topics give "U,T1,A@U,T2,B". When there
			// are none, content stays empty and the request is still sent.
			content = sb.toString().substring(0,sb.toString().length()-1);
		}
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id",MyApplication.userInfo.getYh_id()));// 用户ID
		params.add(new RequestParameter("zy_id",MyApplication.profession_id));// 专业ID
		params.add(new RequestParameter("content",content));// 题目集合
		params.add(new RequestParameter("nf", "2" ));// 年份
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_collectErrorTopic, params,new RequestResultCallback() {
			@Override
			public void onSuccess(String response) {
				try 
				{
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject(response);
					// getBoolean throws if "success" is missing. The catch then logs it and shows
					// the failure toast.
					boolean r = jsonObject.getBoolean("success");
					if(r){// 成功
						mHandler1.sendEmptyMessage(98);//收藏成功
					}else{// 失败
						mHandler1.sendEmptyMessage(99);//收藏失败
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
					mHandler1.sendEmptyMessage(99);//收藏失败
				}
			}

			@Override
			public void onFail(Exception e) 
			{
				e.printStackTrace();
				if(loadDialog!=null){
					loadDialog.dismiss();
				}
				mHandler1.sendEmptyMessage(99);//收藏失败
			}
		});
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}
	
	/**
	 * Shows the toast for a result code sent from the network callbacks. Nothing is shown once the
	 * fragment has no activity, and unknown codes are ignored.
	 */
	Handler mHandler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(getActivity()==null){
				return;
			}
			switch(msg.what){
			case 98:// 收藏成功
				Toast.makeText(getActivity(), "错题收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 99:// 收藏失败
				Toast.makeText(getActivity(), "错题收藏失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			case 97:// 获取题目失败
				Toast.makeText(getActivity(), "获取题目失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Formats seconds for display. Values up to 60 stay in seconds (60 gives "60秒"). Values up to
	 * an hour give minutes and seconds (61 gives "1分1秒"). Above that it gives hours, minutes and
	 * seconds: 3725 gives 1 hour with 125 left, which is 2 minutes and 5 seconds, so "1小时2分5秒".
	 */
	private String convertTime(long time)
	{
		if(time<=60){
			return time+"秒";
		}else if(time>60&&time<=60*60){
			return time/60+"分"+time%60+"秒";
		}else if(time>60*60){
			return time/(60*60)+"小时"+time%(60*60)/60+"分"+time%60+"秒";
		}
		return null;
	}
}
