/*
 * Shows a paged exam of past-paper question groups in a ViewPager, where each page is a
 * ZTZC_Topic_Details activity hosted by a LocalActivityManager. getDataFromServer posts the unit
 * id, the user ids and a start/end group range, parses the nested type, group, topic and option
 * JSON, and hands the types to mHandler_topic on the main thread, which starts one page per group.
 * onPageSelected requests the next pageSize groups when the user nears endNum. The answer-sheet
 * dialog, the favorite, analysis and submit buttons, and three broadcasts drive jumps, favorite
 * requests, loading and submission through the other Handlers. startNum, endNum, viewIndex and
 * topicIndex are shared counters that every load advances, so loads have to arrive in order.
 */
package com.example.jiangyk.lx.ztzc;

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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ZTZC_Topic extends RootBaseFragment implements View.OnClickListener, FragmentExitListener {
	
	private FragmentHelper fh;
	private LNZT_units units;
	private Fragment frg;
	private LoadingDialog loadDialog;
	LocalActivityManager manager = null;
	/**
	 * Total group count reported in each server response; paging and submission compare the number
	 * of loaded groups against it.
	 */
	private int topicGroupCount = 0;
	/**
	 * Total topic count from the last response, passed to the answer-sheet dialog and the result
	 * screen.
	 */
	private int topicCount = 0;
    private int pageSize = 10;
    /**
     * Group range sent as start and end; loadMoreTopic moves it forward by pageSize, e.g. from
     * 0–10 to 10–20.
     */
    private int startNum = 0;
    private int endNum = pageSize;
    /**
     * 1-based running number given to every parsed topic as TM_SNXH; it keeps counting across
     * loads, so numbering continues from one range to the next.
     */
    private int topicIndex = 1;
    /**
     * Count of pages started so far; its string form is each hosted activity's id, and it is
     * compared with topicGroupCount to mark the last page.
     */
    int viewIndex = 0;
    /**
     * True until the first page is added, which is when the favorite buttons get their first state
     * and the timer starts, once.
     */
    boolean isFirstLoad = true;
    /**
     * Shared by the login/paywall prompt, the submit confirmation and the exit confirmation;
     * onPageScrolled checks it so that prompts do not stack.
     */
    RootBaseAlertDialog alertDialog;
    
    private FrameLayout ztzc_shoucang;
    private FrameLayout ztzc_quxiaoshoucang;
    private FrameLayout ztzc_datika;
    private FrameLayout ztzc_jx;
    private FrameLayout ztzc_jiaojuan;
    
    private LinearLayout ztzc_noTopicAlert;
    
    /**
     * Both listeners are the host activity itself, cast in onAttach.
     */
    private CustomListener4Fragment customListener4Fragment;
    private FragmentExitListener fragmentExitListener;
    /**
     * Receivers registered in onActivityCreated and unregistered in onDestroy.
     */
    private ZTZC_JiaojuanBroad ZTZC_JiaojuanBroad;
	private ZTZC_MoveToNext ZTZC_MoveToNext;
	private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;
	
	private ViewPager ztzc_topic_ViewPager;
	
	/**
	 * Taken from the host's timer on the first load; openResultActivity reads the elapsed time
	 * from it and does nothing while it is null.
	 */
	private TimerHelper th;
	SharedPrenfenceUtil sp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement both interfaces; a failed cast is rethrown as
		// ClassCastException, so attachment stops here.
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
		// Inflated without a parent; initUI later finds the controls through the activity, after
		// this view is attached.
		View view = inflater.inflate(R.layout.ztzc_topic, null);
		
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sp=new SharedPrenfenceUtil(getActivity());
		loadDialog = new LoadingDialog(getActivity());
		
		// Hosts one ZTZC_Topic_Details activity per group page; dispatchCreate runs before any
		// startActivity call, and onDestroy pairs it with dispatchDestroy.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		frg = this;
		
		// The three actions submit the exam, move to the next page, and load the next range after
		// a payment.
		IntentFilter inf = new IntentFilter("ztzc_jiaojuan");
		ZTZC_JiaojuanBroad = new ZTZC_JiaojuanBroad();
		getActivity().registerReceiver(ZTZC_JiaojuanBroad, inf);
		
		IntentFilter inf1 = new IntentFilter("ztzc_move_to_next");
		ZTZC_MoveToNext = new ZTZC_MoveToNext();
		getActivity().registerReceiver(ZTZC_MoveToNext, inf1);
		
		IntentFilter inf2 = new IntentFilter("paySuccess2LoadMore");
		paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
		getActivity().registerReceiver(paySuccess2LoadMoreBroadCast, inf2);
		
		initUI();
		// The request only posts its result to mHandler_topic, which runs on this main thread
		// after this method returns, so the adapter and the lists created below exist by the time
		// pages are added.
		getData();
		list = new ArrayList<TopicGroupBean>();
	    viewList = new ArrayList<View>();
	    
	    // The adapter pairs each page view with its group.
	    adapter = new ZTZC_Topic_Adapter(viewList, list);
	 
	    ztzc_topic_ViewPager.setAdapter(adapter);
	    ztzc_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());
	    typeMap = new HashMap<String, Boolean>();
	    // Turns on the host's exit confirmation while the exam is open; it is turned off when
	    // nothing loads, when the exam is submitted, or when the user confirms leaving.
	    fragmentExitListener.setShowDialog(true);
	    
	    ((TextView)getActivity().findViewById(R.id.header_name)).setText(units.getZTDY_MC());
	}
	
	/**
	 * The controls live in the activity's layout, so they are found through getActivity(), and
	 * each button is routed to onClick.
	 */
	private void initUI() {
		ztzc_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.ztzc_topic_ViewPager);
		ztzc_shoucang = (FrameLayout)getActivity().findViewById(R.id.ztzc_shoucang);
		ztzc_shoucang.setOnClickListener(this);
		
		ztzc_quxiaoshoucang = (FrameLayout)getActivity().findViewById(R.id.ztzc_quxiaoshoucang);
		ztzc_quxiaoshoucang.setOnClickListener(this);
		
		ztzc_datika = (FrameLayout)getActivity().findViewById(R.id.ztzc_datika);
		ztzc_datika.setOnClickListener(this);
		
		ztzc_jx = (FrameLayout)getActivity().findViewById(R.id.ztzc_jx);
		ztzc_jx.setOnClickListener(this);
		
		ztzc_jiaojuan = (FrameLayout)getActivity().findViewById(R.id.ztzc_jiaojuan);
		ztzc_jiaojuan.setOnClickListener(this);
		
		ztzc_noTopicAlert = (LinearLayout)getActivity().findViewById(R.id.ztzc_noTopicAlert);
	}
	
	/**
	 * Takes the unit whose topics are loaded; units supplies ZTDY_ID for the requests and the
	 * header title.
	 */
	public ZTZC_Topic(FragmentHelper fh, LNZT_units units) {
		
		this.fh = fh;
		this.units = units;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("######################"+requestCode);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment becomes visible again, it registers itself with the host as the
		// exit listener and turns the exit confirmation back on.
		if(!hidden) {
			fragmentExitListener.setListener(this);
			fragmentExitListener.setShowDialog(true);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Groups behind the pager pages, read by page index for favorite ids, submission and the
	 * answer sheet.
	 */
	List<TopicGroupBean> list;
    List<View> viewList;
    ZTZC_Topic_Adapter adapter;
    /**
     * Records which topic types have already had their first group flagged with a type heading,
     * across all loads.
     */
    Map<String, Boolean> typeMap;
    
    /**
     * Receives load results on the main thread: what 1 carries the parsed types, what 2 marks a
     * failed load.
     */
    Handler mHandler_topic = new Handler()
    {
        public void handleMessage(Message msg) 
        {
        	
	        switch(msg.what)
	        {
	            case 1:
	            	// Each group becomes a hosted ZTZC_Topic_Details activity whose window decor
	            	// view is added as a page; the activity id is viewIndex as a string, so id n
	            	// belongs to the n-th page started.
	            	List<TopicTypeBean> _list = (List<TopicTypeBean>) msg.obj;
	            	for(int i = 0 ;i<_list.size();i++){
	            		for(int y = 0 ; y<_list.get(i).getGroup().size();y++){
	            			Intent intent = new Intent(getActivity(),ZTZC_Topic_Details.class);
	            			intent.putExtra("topic", (Serializable) _list.get(i).getGroup().get(y));
	            			// Only the group started when viewIndex equals topicGroupCount - 1
	            			// shows the submit button; with 25 groups, that is the page started at
	            			// viewIndex 24.
	            			if(viewIndex == topicGroupCount - 1) {
	            				intent.putExtra("showJiaojuan", true);
	            			} else {
	            				intent.putExtra("showJiaojuan", false);
	            			}
		            		
		            		View view = manager.startActivity(viewIndex + "", intent).getDecorView();
		            		adapter.addItem(view,_list.get(i).getGroup().get(y));
		            		
		            		viewIndex += 1;
		            		
		            		// On the first page added, the favorite buttons follow the first group
		            		// of the first type: storTopic_id "-1" shows the collect button, and
		            		// any other id shows the cancel button.
		            		if(isFirstLoad) {
		            			if(_list.get(0).getGroup() != null && _list.get(0).getGroup().size() > 0) {
		            				if(_list.get(0).getGroup().get(0).getSC_ID().equals("-1")) {
		            					ztzc_shoucang.setVisibility(View.VISIBLE);
		            					ztzc_quxiaoshoucang.setVisibility(View.GONE);
		            				} else {
		            					ztzc_shoucang.setVisibility(View.GONE);
		            					ztzc_quxiaoshoucang.setVisibility(View.VISIBLE);
		            				}
		            			}
		            			isFirstLoad = false;
		            			// The host's timer starts with the first page, and its elapsed
		            			// time is later sent to the result screen.
		            			th = customListener4Fragment.startTimer();
		            		}
	            		}
	            	}
	            	
	            	
            		// Once the new pages are added, a pending jump from getGroupIndexByTopicIndex,
            		// which is held in changeIndex, moves the pager and is then cleared back to
            		// -1.
            		adapter.notifyDataSetChanged();
	            	//是否翻页
            		if(changeIndex != -1 ){
            			ztzc_topic_ViewPager.setCurrentItem(changeIndex);
            			changeIndex = -1;
            		}
	                break;
	            case 2:
	            	// The failed range is asked for again on the next load.
	            	endNum = startNum;
	            	// A failure after pages have loaded leaves them in place; only when nothing
	            	// has loaded does the no-topic view replace the pager and the exit prompt get
	            	// turned off.
	            	if(!list.isEmpty()) {
	            		break;
	            	}
	            	ztzc_noTopicAlert.setVisibility(View.VISIBLE);
                    ztzc_topic_ViewPager.setVisibility(View.GONE);
                    fragmentExitListener.setShowDialog(false);
	                break;
	        }
	        
	        // The loading dialog is dismissed after either result.
	        if(loadDialog != null) {
	        	loadDialog.dismiss();
	        }
	        super.handleMessage(msg);
        }
    };
    
    /**
     * Results of favorite, unfavorite and jump requests, delivered on the main thread; codes 99,
     * 98 and 97 only show failure toasts, and 94 starts the load for a jump.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg) 
        {
	        switch(msg.what)
	        {
	          case 1:
	              // Updates the group that was on screen when the request was sent.
	              list.get(msg.arg1).setSC_ID(msg.obj.toString());
	              // The buttons change only if that group is still on screen; otherwise
	              // onPageSelected shows the new id when the user returns to it.
	              if(msg.arg1 == ztzc_topic_ViewPager.getCurrentItem()) {
	                  ztzc_shoucang.setVisibility(View.GONE);
	                  ztzc_quxiaoshoucang.setVisibility(View.VISIBLE);
	              }
	              Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
	              break;
	          case 2:
	              // Sets "-1", the value that onPageSelected reads as not collected, on the page
	              // that is current when the reply arrives.
	              list.get(ztzc_topic_ViewPager.getCurrentItem()).setSC_ID("-1");
	              ztzc_shoucang.setVisibility(View.VISIBLE);
	              ztzc_quxiaoshoucang.setVisibility(View.GONE);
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
	        	  // Sent after getGroupIndexByTopicIndex has moved startNum and endNum to the
	        	  // range that holds the target group.
	        	  getDataFromServer();
	        	  break;
	        }
	    }
    };
    
    
    /**
     * -1 means no jump is pending; any other value is the zero-based page to open once it has
     * loaded.
     */
    int changeIndex = -1;
    
    /**
     * Receives choices from the answer-sheet dialog: what is the page index to open, or -1 with
     * arg1 holding a topic number whose group may not be loaded yet.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg) 
        {

        	// In the -1 case, changeIndex stays -1 until the server's reply replaces it; a direct
        	// page choice moves the pager and clears changeIndex right away.
        	changeIndex = msg.what;
        	datika.dismiss();
        	//指定跳转到某一题目
        	if(msg.what == -1){
        		//根据题目序号去后台查询要去的组序
        		getGroupIndexByTopicIndex(msg.arg1);
        	//选择题目
        	}else{
        		ztzc_topic_ViewPager.setCurrentItem(msg.what);
        		changeIndex = -1;
        	}
        }
    };
    
    
	/**
	 * Updates the favorite buttons for each page, loads the next range near the end of the loaded
	 * groups, and shows login or paywall prompts on a drag that does not move the page.
	 */
	class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener
    {
		
    	/**
    	 * Counts consecutive onPageScrolled calls with a zero pixel offset; any movement resets
    	 * it.
    	 */
    	int zeroCount = 0;
        @Override
        public void onPageSelected(int page)                        //页面选中
		{
        	if(!list.get(page).getSC_ID().equals("-1")){
        		ztzc_shoucang.setVisibility(View.GONE);
                ztzc_quxiaoshoucang.setVisibility(View.VISIBLE);
        	}else{
        		ztzc_shoucang.setVisibility(View.VISIBLE);
             ztzc_quxiaoshoucang.setVisibility(View.GONE);
        	}
        	// Loads more when the selected page is within two of endNum (with endNum 10, at page 8
        	// or 9), as long as the pager has no more children than loaded groups and fewer groups
        	// are loaded than the server reported.
        	if(endNum-page <= 2) {
        		if(ztzc_topic_ViewPager.getChildCount() <= list.size() && list.size() < topicGroupCount) {
    				loadMoreTopic();
    			}
        	}
		}
		
        @Override
        public void onPageScrolled(int page, float arg1, int positionOffsetPixels) //页面滚动时
		{	
        	if(positionOffsetPixels == 0) {
        		zeroCount ++;
        	} else {
        		zeroCount = 0;
        	}
        	
        	// The third zero-offset call in a row triggers a prompt, unless one is already
        	// showing.
        	if(zeroCount > 2) {
        		if(alertDialog != null && alertDialog.isShowing()) {
        			return;
        		}else {
        			// Logged-out users are offered the login screen with request code 100;
        			// logged-in users without LOGIN_AUTH are offered the recharge screen with the
        			// profession saved in preferences; anyone else gets no prompt.
        			if(MyApplication.userInfo == null){//没有登录
        				alertDialog = new RootBaseAlertDialog(getActivity());
        				alertDialog.setdd("友情提示", "您还未登录，登录后继续操作", new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View arg0) {
        						alertDialog.dismiss();
        						Intent intent = new Intent(getActivity(),Login.class);
    							startActivityForResult(intent, 100);
        						
        					}
        				}, new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View arg0) {
        						alertDialog.dismiss();
        					}
        				}, null);
        				alertDialog.showDialog();
        			}else if(GetAuth.authType != GetAuth.Auth.LOGIN_AUTH) {
        				alertDialog = new RootBaseAlertDialog(getActivity());
        				alertDialog.setdd("付费提示", "加入宝典会员，高效复习，无忧通关！", new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View arg0) {
        						alertDialog.dismiss();
        						Intent intent = new Intent();// 创建Intent对象
								intent.putExtra("professionName", sp.getStringValue("profession_name", ""));
								intent.putExtra("professionID", sp.getStringValue("profession_id", ""));
								intent.setClass(getActivity(),Recharge.class);
								startActivity(intent);
        					}
        				}, new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View arg0) {
        						alertDialog.dismiss();
        					}
        				}, "现在加入");
        				alertDialog.showDialog();
        				
        			}
        		}
        	}
        }
        
        @Override
        public void onPageScrollStateChanged(int arg0)              //页面滚动状态改变
		{
        	
		}
    }
    
    
	/**
	 * Starts the first load with the initial range of 0 to pageSize.
	 */
	private void getData() {
		
		if(ApplicationGlobal.isDebug) {
			getDataFromServer();
	    } else {
	        getDataFromServer();
	    }
	}
	
	/**
	 * Posts the current startNum/endNum range, sending empty login and user ids when logged out;
	 * every response replaces topicGroupCount and topicCount.
	 */
	private void getDataFromServer() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("ztdy_id",units.getZTDY_ID()));
        parameters.add(new RequestParameter("login_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getSessionID()));
        parameters.add(new RequestParameter("zy_id", MyApplication.profession_id));
        parameters.add(new RequestParameter("yh_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id()));
        parameters.add(new RequestParameter("start",  startNum  + ""));
        parameters.add(new RequestParameter("end", endNum  + ""));
        
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_overYearTopic, parameters, new RequestResultCallback() {

			@Override
			public void onSuccess(String result) {
				try{
					// Inside this callback, this local list of types hides the field list of
					// groups.
					List<TopicTypeBean> list = new ArrayList<TopicTypeBean>();  
					
					JSONObject obj = new JSONObject(result);
					System.out.println("ZTZC_Topic2"+result);
					System.out.println("ZTZC_Topic3"+obj);

					// Any missing key or wrong type here throws and is reported as a failed load
					// through message 2.
					topicGroupCount = obj.getInt("count");
					topicCount = obj.getInt("topiccount");
					JSONArray typeArray = (JSONArray)obj.get("topiclist");
					for(int i = 0 ;i <typeArray.length();i++){
						JSONObject typeObj = (JSONObject)typeArray.get(i);
						TopicTypeBean type = new TopicTypeBean();
						type.setType(typeObj.getString("topictype"));
						type.setMultiple(typeObj.getBoolean("multiple"));
						
						List<TopicGroupBean> typeGroupList = new ArrayList<TopicGroupBean>();
						JSONArray typeGroupArray = typeObj.getJSONArray("list");
						for(int y = 0;y<typeGroupArray.length();y++){
							JSONObject typeGroupObj = (JSONObject) typeGroupArray.get(y);
							TopicGroupBean group = new TopicGroupBean();
							
							group.setTopicType(type.getType());
							group.setTMZ_ID(typeGroupObj.getString("groupid"));
							group.setGroupMS(typeGroupObj.getString("tmz_ms"));
							// storTopic_id is the group's favorite id, and "-1" is the value the
							// buttons treat as not collected.
							group.setSC_ID(typeGroupObj.getString("storTopic_id"));
							
							List<TopicBean> topicList = new ArrayList<TopicBean>();
							JSONArray topicArray = typeGroupObj.getJSONArray("topics");
							for(int z = 0;z<topicArray.length();z ++){
								JSONObject topicObj = (JSONObject)topicArray.get(z);
								
								TopicBean topic = new TopicBean();
								topic.setTMZ_MS(group.getGroupMS());
								topic.setTM_ID(topicObj.getString("TM_ID"));
								topic.setTMZ_ID(topicObj.getString("TMZ_ID"));
								// Numbers the topics in arrival order; if the first range holds 23
								// topics, the first topic of the next range gets 24.
								topic.setTM_SNXH(topicIndex + "");
								topicIndex += 1;
								topic.setTM_TG(topicObj.getString("TM_TG"));
								topic.setORDER(topicObj.getString("ORDER"));
								topic.setIS_DTP(topicObj.getString("IS_DTP"));
								topic.setTM_JX(topicObj.getString("TM_JX"));
								topic.setTM_ZW(topicObj.getString("TM_ZW"));
								topic.setZJ_ID(topicObj.getString("MENU_ID"));
								topic.setXJ_ID(topicObj.getString("MENU_ID"));
								topic.setTM_RIGHT_XXID(topicObj.getString("TM_RIGHT_XXID"));
								
								List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
								JSONArray optionsArray = topicObj.getJSONArray("optionsList");
								for(int j = 0;j<optionsArray.length();j++){
									JSONObject optionsObj = (JSONObject)optionsArray.get(j);
									OptionsBean o = new OptionsBean();
									o.setXX_ID(optionsObj.getString("ZTXX_ID"));
									o.setTM_ID(optionsObj.getString("ZT_ID"));
									o.setXX_BZ(optionsObj.getString("ZTXX_BZ"));
									o.setXX_NR(optionsObj.getString("ZTXX_NR"));
									o.setIS_TRUE(optionsObj.getString("IS_TRUE"));
									optionsList.add(o);
								}
								topic.setOptionsList(optionsList);	
								topicList.add(topic);
							}
							group.setTopicList(topicList);
							typeGroupList.add(group);
						}
						type.setGroup(typeGroupList);
						list.add(type);
					} 
					
					// Flags the first group of each type not seen before, so each type heading
					// appears once; if a later range starts with a type from an earlier range, its
					// first group gets no heading.
					for(int i = 0; i<list.size();i++){
                		//分组预览
                		if(typeMap.get(list.get(i).getType()) == null){
                			typeMap.put(list.get(i).getType(), false);
                		}
                		for(int y = 0 ; y<list.get(i).getGroup().size();y++){
                			if(y == 0 && !typeMap.get(list.get(i).getType())){
                				list.get(i).getGroup().get(y).setAlert(true);
                				list.get(i).getGroup().get(y).setAlertContent(list.get(i).getType());
                    			typeMap.put(list.get(i).getType(), true);
                			}
                		}
                	}
					// The parsed types go to the main thread, where the pages are built.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list;
					mHandler_topic.sendMessage(msg);
				}catch(Exception e){
					// A parse error before any group is shown hides the pager and shows the
					// no-topic view.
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
		// Runs on the shared thread pool, and the request is also added to BaseRequest's shared
		// list.
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}
	
	/**
	 * Starts the next range at the previous end, so 0–10 becomes 10–20, then loads it.
	 */
	private void loadMoreTopic() {
		startNum = endNum;
		endNum = startNum + pageSize;
		getDataFromServer();
	}
	
	/**
	 * A topic counts as unanswered when getChooseOption is empty; the inner break only ends that
	 * group's scan, and the flag stays false once it is set.
	 */
	private void submitExam() {
		boolean isAllSubmit = true;
		for(int i = 0 ; i < list.size();i++){
            for(int y = 0 ; y < list.get(i).getTopicList().size();y ++){
                if(list.get(i).getTopicList().get(y).getChooseOption().equals("")){
                    isAllSubmit = false;
                    break;
                }
            }
        }
		
		 // The confirmation also appears when not every group has loaded, because unloaded groups
		 // cannot hold answers.
		 if(!isAllSubmit || list.size() != topicGroupCount){
             alertDialog = new RootBaseAlertDialog(getActivity());
             alertDialog.setdd("友情提醒", "您还没有答完所有的题目，是否现在就交卷？", new View.OnClickListener() {
                     @Override
                     public void onClick(View arg0) {
                         alertDialog.dismiss();
                         openResultActivity();
                     }
                 }, 
                     new View.OnClickListener() {
                         @Override
                         public void onClick(View arg0) {
                        	 alertDialog.dismiss();
                         }
                 }, null);
             alertDialog.showDialog();
         }else{
             openResultActivity();
         }
	}
	
	/**
	 * Does nothing until the timer exists, which happens on the first successful load; otherwise
	 * it turns off the exit prompt and passes the loaded groups, the topic count, the unit and the
	 * elapsed time to ZTZC_Topic_ResultContainer.
	 */
	private void openResultActivity() {
		if(th == null) {
			return;
		}
        fragmentExitListener.setShowDialog(false);

        Intent intent = new Intent();
        // The cast holds because onActivityCreated creates list as an ArrayList.
        intent.putExtra("topicList", (ArrayList<TopicGroupBean>)list);
        intent.putExtra("topicCount", topicCount);
        intent.putExtra("ztdy", units);
        intent.putExtra("time",th.getNowTime());
        intent.setClass(getActivity(),ZTZC_Topic_ResultContainer.class);
        getActivity().startActivity(intent);
	}
	
	RootBaseDialog rootBaseDialog;
	/**
	 * Logged-out users get a login prompt instead of a request.
	 */
	private void collectZTZC(String TMZ_ID) {
	    if(MyApplication.userInfo == null){//没有登录
	    	rootBaseDialog = new RootBaseDialog(
	    			"友情提示", "登录后才可以收藏，是否现在登录？", 
	    			new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent(getActivity(),Login.class);
                            startActivityForResult(intent, 100);
                        }
                    }, 
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            rootBaseDialog.dismiss();
                        }
                    });
	        rootBaseDialog.setStyle(0, R.style.customDialog);
	        rootBaseDialog.setCancelable(true);
	        rootBaseDialog.show(getChildFragmentManager(), "upgrade");
	    }else{
	        loadDialog.show();
	        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
	        parameters.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID",TMZ_ID));
	        parameters.add(new RequestParameter("storageOverTopic.YH_ID",MyApplication.userInfo.getYh_id()));
	        parameters.add(new RequestParameter("storageOverTopic.ZY_ID",MyApplication.profession_id));
	        // The page index travels back in arg1 of message 1.
	        final int groupIndex = ztzc_topic_ViewPager.getCurrentItem();
	        AsyncHttpPost post=new AsyncHttpPost(InterfaceUrl.URL_ZTZC_CollectLNZT, parameters,new RequestResultCallback() {
	            @Override
	            public void onSuccess(String result) {
	                try{
	                    if(loadDialog != null) {
                            loadDialog.dismiss();
	                    }
	                    
	                    // A null or empty reply only dismisses the loading dialog, with no message
	                    // and no toast.
	                    if(result != null && !"".equals(result)){
	                        JSONObject obj = new JSONObject(result);
	                        boolean success = obj.getBoolean("success");
	                        // getString runs before the success flag is checked, so a reply
	                        // without storageOverTipicid ends in failure 99 even when success is
	                        // true.
	                        String sc_id = obj.getString("storageOverTipicid");
	                        if(success){
	                            Message msg = new Message();
	                            msg.what = 1;
	                            msg.arg1 = groupIndex;
	                            msg.obj = sc_id;
	                            handler.sendMessage(msg);
	                        }else{
	                            handler.sendEmptyMessage(99);
	                        }
	                    }
	                    
	                }catch (Exception e) {
	                    handler.sendEmptyMessage(99);
	                    e.printStackTrace();
	                }
	            }
	            
	            @Override
	            public void onFail(Exception e) {
	                if(loadDialog != null) {
                        loadDialog.dismiss();
	                }
	                handler.sendEmptyMessage(99);
	                e.printStackTrace();
	            }
	        });
	        DefaultThreadPool.getInstance().execute(post);
	        BaseRequest.getBaseRequests().add(post);
	    }
	}
	
	/**
	 * Removes the favorite by its id; a successful reply sends code 2, and failures send 98.
	 */
	private void unCollectZTZC(String stortopicId) {
	    loadDialog.show();
	    List<RequestParameter> parameters = new ArrayList<RequestParameter>();
	    parameters.add(new RequestParameter("storOverTopic_id",stortopicId));
	    parameters.add(new RequestParameter("yh_id",MyApplication.userInfo.getYh_id()));
	    AsyncHttpPost post=new AsyncHttpPost(InterfaceUrl.URL_ZTZC_unCollectLNZT, parameters,new RequestResultCallback() {
	        @Override
	        public void onSuccess(String result) {
	            try{
	                if(loadDialog != null) {
                        loadDialog.dismiss();
	                }
	                if(result != null && !"".equals(result)){
	                    boolean success = new JSONObject(result).getBoolean("success");
	                    if(success){
	                        handler.sendEmptyMessage(2);
	                    }else{
	                        handler.sendEmptyMessage(98);
	                    }
	                }
	                
	            }catch (Exception e) {
	                handler.sendEmptyMessage(98);
	                e.printStackTrace();
	            }
	        }
	        
	        @Override
	        public void onFail(Exception e) {
	            if(loadDialog != null) {
                    loadDialog.dismiss();
	            }
	            handler.sendEmptyMessage(98);
	            e.printStackTrace();
	        }
	    });
	    DefaultThreadPool.getInstance().execute(post);
	    BaseRequest.getBaseRequests().add(post);
	}
	
	/**
	 * Undoes onActivityCreated: it unregisters the three receivers, stops the host's timer,
	 * destroys the hosted page activities and restores the header title.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(ZTZC_JiaojuanBroad != null) {
			getActivity().unregisterReceiver(ZTZC_JiaojuanBroad);
		}
		if(ZTZC_MoveToNext != null) {
			getActivity().unregisterReceiver(ZTZC_MoveToNext);
		}
		if(paySuccess2LoadMoreBroadCast != null) {
			getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);
		}
		customListener4Fragment.stopTimer();
		if(manager != null) {
			// Tells the manager whether the activity is finishing as it destroys the hosted page
			// activities.
			manager.dispatchDestroy(getActivity().isFinishing());
		}
		((TextView)getActivity().findViewById(R.id.header_name)).setText("真题自测");
		System.out.println("ZTZC_Topic--------->onDestroy");
	}
	
	@Override
	public void onClick(View arg0) {
		
		// Each case acts on the group at the current pager position.
		switch (arg0.getId()) {
			case R.id.ztzc_shoucang: {
				int chooseIndex = ztzc_topic_ViewPager.getCurrentItem();
                String TMZ_ID = list.get(chooseIndex).getTMZ_ID();
                collectZTZC(TMZ_ID);
			}
		    break;
		    
			case R.id.ztzc_quxiaoshoucang: {
				int chooseIndex = ztzc_topic_ViewPager.getCurrentItem();
                String SCID = list.get(chooseIndex).getSC_ID();
                unCollectZTZC(SCID);
			}
			break;
			
			case R.id.ztzc_datika: {
				// The answer-sheet dialog is created once and refilled with the current groups
				// each time it opens; choices come back through mHandler.
				if(datika == null) {
					datika = new ZTZC_Datika(getActivity());
				}
				datika.setdd(list, mHandler, topicCount);
	            datika.showDialog();
			}
			break;
			
			case R.id.ztzc_jx: {
				// The page index as a string is the id the page's activity was started with, so
				// this fetches that ZTZC_Topic_Details to show its analysis.
				ZTZC_Topic_Details detailFrag = (ZTZC_Topic_Details) manager.getActivity(ztzc_topic_ViewPager.getCurrentItem() + "");
				detailFrag.showJX();
			}
			break;
			
			case R.id.ztzc_jiaojuan: {
				submitExam();
			}
			break;
		}
	}
	
	private ZTZC_Datika datika ;
	/**
	 * Asks the server which group holds a topic number, then sets a load range that ends on the
	 * next multiple of pageSize above that group, and keeps the target page in changeIndex.
	 */
	private void getGroupIndexByTopicIndex(int topicIndex){
		//根据题目序号去后台查询要去的组序
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("topicIndex", topicIndex + ""));
		parameters.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		AsyncHttpPost post=new AsyncHttpPost(InterfaceUrl.URL_ZTZC_getGroupIndexBy, parameters,new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try{
					if(loadDialog != null) {
                        loadDialog.dismiss();
					}
					if(result != null && !"".equals(result)){
	        			JSONObject obj = new JSONObject(result);
	        			changeIndex = obj.getInt("groupIndex");
	        			
	        			// With endNum at 10, groupIndex 23 gives startNum 10 and endNum 23 - 3 +
	        			// 10 = 30, and groupIndex 20 gives endNum 30 through the first branch;
	        			// starting at the old end avoids requesting groups that are already
	        			// loaded.
	        			startNum = endNum;
        				if(changeIndex%10 == 0) {
        					endNum = changeIndex + 10;
        				} else {
	        				endNum = changeIndex - (changeIndex%pageSize) + pageSize;
        				}
        			}
        			if(result != null && !"".equals(result)){
        				// groupIndex is treated as 1-based, so 23 becomes page 22; message 94 then
        				// loads the range, and mHandler_topic moves to that page once it is built.
        				changeIndex -= 1;
        				
        				handler.sendEmptyMessage(94);
        			}
        			
				}catch (Exception e) {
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
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}
	
	/**
	 * Submits on the "ztzc_jiaojuan" broadcast, with the same unanswered check as the submit
	 * button.
	 */
	class ZTZC_JiaojuanBroad extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			submitExam();
		}
	}
	
	/**
	 * Moves one page forward; on the last page, ViewPager keeps the current item.
	 */
	class ZTZC_MoveToNext extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			ztzc_topic_ViewPager.setCurrentItem(ztzc_topic_ViewPager.getCurrentItem() + 1);
		}
	}
	
	/**
	 * Loads the next range on the "paySuccess2LoadMore" broadcast.
	 */
	class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			loadMoreTopic();
		}
	}
	
	/**
	 * Of the exit-listener methods, only showDialog has a body in this fragment.
	 */
	@Override
	public void onExitFragment() {
	}

	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {
	}

	@Override
	public void setShowDialog(boolean isShowDialog) {
		
	}

	/**
	 * Asks whether to abandon the exam: confirming turns off the host's prompt before calling
	 * onExitFragment on the host, and cancelling keeps the prompt on.
	 */
	@Override
	public void showDialog() {

		alertDialog = new RootBaseAlertDialog(getActivity());
        alertDialog.setdd("友情提醒", "确定放弃答题？", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	fragmentExitListener.setShowDialog(false);
                	fragmentExitListener.onExitFragment();
                	alertDialog.dismiss();
                }
            }, 
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	fragmentExitListener.setShowDialog(true);
                    	alertDialog.dismiss();
                    }
            }, null);
        alertDialog.showDialog();	
	}
}
