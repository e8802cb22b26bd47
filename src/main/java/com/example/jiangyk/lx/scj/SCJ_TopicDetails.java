/*
 * Shows a user's collected topics one per page in a ViewPager, where each page is the window decor
 * view of an SCJ_Topic_Details_Item activity started through a LocalActivityManager. Pages are
 * built in batches of pageSize from the list handed to the constructor. Selecting a page near the
 * end of the loaded range triggers loadMoreTopic, which moves the window forward and calls getData
 * again. The collect and uncollect buttons switch according to whether the current topic's SC_ID
 * is non-empty. Tapping one posts an HTTP request on DefaultThreadPool whose callback reports back
 * through handler, which updates SC_ID in the shared list and the buttons.
 */
package com.example.jiangyk.lx.scj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SCJ_TopicDetails extends RootBaseFragment implements View.OnClickListener{
	private ViewPager scj_topic_ViewPager;
	private FrameLayout scj_lastTopic;
	private FrameLayout scj_nextTopic;

	/**
	 * Hosts the embedded item activities whose windows become pages; it is created in
	 * onActivityCreated and destroyed with the view.
	 */
	LocalActivityManager manager = null;
	/**
	 * list is the caller's list, held by reference, so SC_ID changes made here are visible to the
	 * caller; displayList is the adapter's topic list, filled in step with its views.
	 */
	private List<TopicGroupBean> list,displayList;
	/**
	 * Page to show on entry; getData reapplies it after each batch until the pager has reached it.
	 */
	private int selectedIndex;
	private int topicCount = 0;
	private String type;
	/**
	 * Batch window: [startNum, endNum) is the next range getData loads, and changeCount is the end
	 * of the loaded range that onPageSelected compares against. Field initialisers run in order,
	 * so endNum and changeCount both start at 10.
	 */
	private int pageSize = 10;
	private int startNum = 0;
	private int endNum = pageSize;
	private int changeCount = endNum;

	/**
	 * True until the first getData finishes; only that call sets the buttons from topic 0.
	 */
	private boolean isFirstLoad = true;

	private FrameLayout scj_shoucang;
	private FrameLayout scj_quxiaoshoucang;
	private FrameLayout scj_jx;
	private LoadingDialog loadDialog;
	
	SCJ_Topic_Adapter adapter;
	List<View> viewList;
	/**
	 * Type "2" routes collect and uncollect to the LNZT endpoints, and any other value to the ZJLX
	 * ones.
	 */
	@SuppressLint("ValidFragment")
	public SCJ_TopicDetails(List<TopicGroupBean> list,int selectedIndex,String type) {
		this.list = list;
		this.selectedIndex = selectedIndex;
		this.type = type;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	/**
	 * Destroys the embedded activities, passing true so they are finished, before the fragment's
	 * view goes.
	 */
	@Override
	public void onDestroyView() {
		if(manager != null){
			manager.dispatchDestroy(true);
		}
		super.onDestroyView();
	}
	/**
	 * Inflates without a parent; initUI finds the views through the activity, so this layout must
	 * already be attached when it runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.scj_topic_details, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With singleMode true the manager keeps only one embedded activity in the started state.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		
		loadDialog = new LoadingDialog(getActivity());
		
		// initUI and the adapter must exist before getData, which sets button visibility and calls
		// adapter.addItem.
		initUI();
		
		displayList = new ArrayList<TopicGroupBean>();
		viewList = new ArrayList<View>();
		adapter = new SCJ_Topic_Adapter(viewList, displayList);
		scj_topic_ViewPager.setAdapter(adapter);
		// The adapter is still empty here, so the pager cannot reach selectedIndex yet; getData
		// retries after adding pages.
		scj_topic_ViewPager.setCurrentItem(selectedIndex);
		scj_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());
		// Loads the first batch, pages 0 to 9, or fewer if the list is shorter.
		getData();
	}
	
	private void initUI() {
		scj_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.scj_topic_ViewPager);
		scj_lastTopic = (FrameLayout) getActivity().findViewById(R.id.scj_lastTopic);
		scj_lastTopic.setOnClickListener(this);
		scj_shoucang = (FrameLayout) getActivity().findViewById(R.id.scj_shoucang);
		scj_shoucang.setOnClickListener(this);
		scj_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.scj_quxiaoshoucang);
		scj_quxiaoshoucang.setOnClickListener(this);
		scj_jx = (FrameLayout) getActivity().findViewById(R.id.scj_jx);
		scj_jx.setOnClickListener(this);
		scj_nextTopic = (FrameLayout) getActivity().findViewById(R.id.scj_nextTopic);
		scj_nextTopic.setOnClickListener(this);
	}
	
	/**
	 * 分次数初始化试题
	 */
	private void getData() {
		// On the first call only, the buttons follow topic 0: a non-empty SC_ID means it is
		// collected, so the uncollect button shows.
		if(isFirstLoad){
			if(list != null && list.size() > 0){
				if(!list.get(0).getSC_ID().equals("")){
					scj_shoucang.setVisibility(View.GONE);
					scj_quxiaoshoucang.setVisibility(View.VISIBLE);
				}else{
					scj_shoucang.setVisibility(View.VISIBLE);
					scj_quxiaoshoucang.setVisibility(View.GONE);
				}
			}
		}
		// Clamps the end to the list size. With 25 topics the batches are [0,10), [10,20) and
		// [20,25); a further call gives startNum 25 and endNum 25, so the loop adds nothing.
		if(endNum > list.size()-1){
			endNum = list.size();
		}
		for (int i = startNum; i < endNum; i++) {
			Intent intent = new Intent(getActivity(), SCJ_Topic_Details_Item.class);
			intent.putExtra("topic", list.get(i));
			// Each page's activity id is startNum+i, so the first batch uses "0" to "9" and the
			// second "20" to "29", and the ids stay distinct across batches. The started window's
			// decor view becomes the page.
			Window w = manager.startActivity(""+(startNum+i), intent);
			View wd = w.getDecorView();
			adapter.addItem(wd, list.get(i));
		}
		// The adapter's count comes from its view list, so the pager only sees the new pages after
		// this notify.
		adapter.notifyDataSetChanged();
		// When selectedIndex lies beyond the loaded pages, ViewPager stops at the last page it
		// has; each later batch moves it on once the page exists.
		if(scj_topic_ViewPager.getCurrentItem() < selectedIndex){
			scj_topic_ViewPager.setCurrentItem(selectedIndex);
		}
		isFirstLoad = false;
	}

	/**
	 * Moves the window forward one batch: from [0,10) with changeCount 10 it becomes [10,20) with
	 * changeCount 20, then getData loads those pages.
	 */
	private void loadMoreTopic(){
		startNum = endNum;
		endNum += pageSize;
		changeCount += pageSize;
		getData();
	}

	class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Pages are added in list order from 0, so the position indexes the full list
			// directly.
			if(!list.get(position).getSC_ID().equals("")){
				scj_shoucang.setVisibility(View.GONE);
				scj_quxiaoshoucang.setVisibility(View.VISIBLE);
			}else{
				scj_shoucang.setVisibility(View.VISIBLE);
				scj_quxiaoshoucang.setVisibility(View.GONE);
			}
			if(isFirstLoad){
				isFirstLoad = false;
			}
			// Loads the next batch when the selected page is within two of changeCount: with
			// changeCount 10, selecting page 8 or 9 calls loadMoreTopic.
			if(changeCount - position <= 2 && scj_topic_ViewPager.getChildCount() <= list.size()){
				loadMoreTopic();
			}
		}
	}

	/**
	 * Receives results from the request callbacks, so list and button updates run on the handler's
	 * looper. Message 1 means collected, 2 uncollected, 99 collect failed and 98 uncollect failed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Drops results that arrive after the fragment has left its activity, since the toasts
			// and views need it.
			if (getActivity() == null) return;
			switch (msg.what) {
			case 1:
				// Updates the page that was current when collect was tapped.
				list.get(msg.arg1).setSC_ID(msg.obj.toString());
				if(scj_topic_ViewPager.getCurrentItem() == msg.arg1){
					scj_shoucang.setVisibility(View.GONE);
					scj_quxiaoshoucang.setVisibility(View.VISIBLE);
				}
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Unlike case 1, this clears the topic on the page that is current when the reply
				// arrives, because the uncollect calls pass no position.
				list.get(scj_topic_ViewPager.getCurrentItem()).setSC_ID("");
				scj_shoucang.setVisibility(View.VISIBLE);
				scj_quxiaoshoucang.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(getActivity(), "收藏", Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(getActivity(), "取消", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		// Previous does nothing on page 0, and next does nothing on the list's last index.
		switch (v.getId()) {
		case R.id.scj_lastTopic://上一题
			if(scj_topic_ViewPager.getCurrentItem() == 0){
				break;
			}
			scj_topic_ViewPager.setCurrentItem(scj_topic_ViewPager.getCurrentItem() - 1);
			break;

		case R.id.scj_nextTopic://下一题
			if(scj_topic_ViewPager.getCurrentItem() == list.size()-1){
				break;
			}
			scj_topic_ViewPager.setCurrentItem(scj_topic_ViewPager.getCurrentItem() + 1);
			break;
		case R.id.scj_quxiaoshoucang:
			int quxiaoscpos = scj_topic_ViewPager.getCurrentItem();
			// Uncollect sends the current topic's SC_ID, the id that the collect reply stored.
			if(type.equals("2")){
				unCollectLNZTTopic(list.get(quxiaoscpos).getSC_ID());
			}else{
				unCollectTopic(list.get(quxiaoscpos).getSC_ID());
			}
			
			break;
		case R.id.scj_shoucang:
			int scpos = scj_topic_ViewPager.getCurrentItem();
			// Collect sends TMZ_ID; the non-LNZT endpoint also sends ZJ_ID and XJ_ID as CHAPTER_ID
			// and MINUTIA_ID.
			if(type.equals("2")){
				collectLNZTTopic(list.get(scpos).getTMZ_ID());
			}else{
				collectTopic(list.get(scpos).getZJ_ID(),list.get(scpos).getXJ_ID(),list.get(scpos).getTMZ_ID());
			}
			break;
		}
	}
	
	private void collectTopic(String ZJ_ID,String XJ_ID,String TMZ_ID){
		// The page is captured now, so the reply marks the topic that was tapped even if the user
		// has since swiped.
		final int pos = scj_topic_ViewPager.getCurrentItem();
		List<RequestParameter> reqParam = new ArrayList<RequestParameter>();
		reqParam.add(new RequestParameter("storageTopic.CHAPTER_ID",ZJ_ID));
		reqParam.add(new RequestParameter("storageTopic.MINUTIA_ID",XJ_ID));
		reqParam.add(new RequestParameter("storageTopic.TOPICGROUP_ID",TMZ_ID));
		// MyApplication.userInfo must be non-null here.
		reqParam.add(new RequestParameter("storageTopic.YH_ID",MyApplication.userInfo.getYh_id()));
		reqParam.add(new RequestParameter("storageTopic.ZY_ID",MyApplication.profession_id));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_CollectZJLX,reqParam,new RequestResultCallback() {
			@Override
			public void onSuccess(String responseText) {
				try{
					// A null or empty reply sends no message, so no toast appears.
					if(responseText != null && !"".equals(responseText)){
						JSONObject obj = new JSONObject(responseText);
						boolean success = (boolean)obj.getBoolean("success");
						// getString runs before success is checked, so a reply without
						// storagetopicid throws and ends in the 99 toast even when success is
						// true.
						String storageTopicId = obj.getString("storagetopicid");
						if(success){
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = pos;
							msg.obj = storageTopicId; 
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
			// A network failure is only logged, and no message reaches handler.
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		// Runs the request on the shared pool and records it in BaseRequest's list.
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	
	/**
	 * Same flow as collectTopic, but against the LNZT endpoint: it sends only the group id and
	 * reads the new id from storageOverTipicid.
	 */
	private void collectLNZTTopic(String TMZ_ID){
		final int pos = scj_topic_ViewPager.getCurrentItem();
		List<RequestParameter> reqParam = new ArrayList<RequestParameter>();
		reqParam.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID",TMZ_ID));
		reqParam.add(new RequestParameter("storageOverTopic.YH_ID",MyApplication.userInfo.getYh_id()));
		reqParam.add(new RequestParameter("storageOverTopic.ZY_ID",MyApplication.profession_id));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_CollectLNZT,reqParam,new RequestResultCallback() {
			@Override
			public void onSuccess(String responseText) {
				try{
					if(responseText != null && !"".equals(responseText)){
						JSONObject obj = new JSONObject(responseText);
						boolean success = (boolean)obj.getBoolean("success");
						String storageTopicId = obj.getString("storageOverTipicid");
						if(success){
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = pos;
							msg.obj = storageTopicId; 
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
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	
	/**
	 * Removes a collected topic by its storage id. Success sends 2, while a false flag or bad JSON
	 * sends 98; an empty reply sends nothing, and a failed request is only logged.
	 */
	private void unCollectTopic(String storTopic_id){
		List<RequestParameter> reqParam = new ArrayList<RequestParameter>();
		reqParam.add(new RequestParameter("storTopic_id",storTopic_id));
		reqParam.add(new RequestParameter("yh_id",MyApplication.userInfo.getYh_id()));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_unCollectZJLX,reqParam,new RequestResultCallback() {
			@Override
			public void onSuccess(String responseText) {
				try{
					if(responseText != null && !"".equals(responseText)){
						JSONObject obj = new JSONObject(responseText);
						boolean success = (boolean)obj.getBoolean("success");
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
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	/**
	 * Same as unCollectTopic, but for the LNZT endpoint with its storOverTopic_id parameter.
	 */
	private void unCollectLNZTTopic(String ZJLXoverTopic_id){
		List<RequestParameter> reqParam = new ArrayList<RequestParameter>();
		reqParam.add(new RequestParameter("storOverTopic_id",ZJLXoverTopic_id));
		reqParam.add(new RequestParameter("yh_id",MyApplication.userInfo.getYh_id()));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_unCollectLNZT,reqParam,new RequestResultCallback() {
			@Override
			public void onSuccess(String responseText) {
				try{
					if(responseText != null && !"".equals(responseText)){
						JSONObject obj = new JSONObject(responseText);
						boolean success = (boolean)obj.getBoolean("success");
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
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

}
