/*
 * Fetches the user's saved DT entries once, when the host activity is created, and lists them by
 * name. getData posts the request, and onSuccess passes the body to parseJson. parseJson fills
 * noteList and sends message 1 to build the list, or message 2 when the array is empty. Message 1
 * also wires item clicks to open KJDT_Container with a chapter built from the tapped entry.
 * Request and JSON failures send message 99, which shows a toast.
 */
package com.example.jiangyk.lx.scj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.bean.KJDT_Bean;
import com.example.jiangyk.lx.kjdt.KJDT_Container;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生收藏的DT列表
 */
public class SCJ_MyDT extends RootBaseFragment{

	private SCJ_MyDTAdapter adapter;
	private LoadingDialog loadDialog;
	/**
	 * Placeholder layout shown in place of the list when there are no entries.
	 */
	private LinearLayout scj_mynote_layout;
	private ListView scj_mynote_listview;

	/**
	 * Built by parseJson and read both by the adapter and, by position, by the click listener.
	 * Both use the same list, so positions line up.
	 */
	List<KJDT_Bean> noteList;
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
		View view = inflater.inflate(R.layout.scj_mydt, null);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		// Fetched only here, so entries saved elsewhere appear only after the fragment's activity
		// is created again.
		getData();
		
	}
	private void initUI() {
		scj_mynote_listview = (ListView) getActivity().findViewById(R.id.scj_mydt_listview);
		scj_mynote_layout = (LinearLayout) getActivity().findViewById(R.id.scj_mydt_layout);
	}


	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Guards against messages that arrive after the fragment is detached, since
			// getActivity() would then be null.
			if (getActivity() == null) return;
			switch (msg.what) {

			case 1:
				adapter = new SCJ_MyDTAdapter(new WeakReference<Context>(getActivity()),
						noteList);
				scj_mynote_listview.setAdapter(adapter);
				scj_mynote_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent=new Intent(getActivity(),KJDT_Container.class);
						// KJDT_Container reads "kjdt_bean" as the chapter (FXBJ_Chapter) whose map is
						// shown; DT_ID is that chapter's id.
						FXBJ_Chapter chapter=new FXBJ_Chapter();
						chapter.setZJ_ID(noteList.get(position).getDT_ID());
						chapter.setZJ_MC(noteList.get(position).getDT_MC());
						chapter.setZJ_MS(noteList.get(position).getDT_MS());
						intent.putExtra("kjdt_bean", chapter);
						getActivity().startActivity(intent);
					}
				});
				break;
			case 2:
				// An empty "dt1" array swaps the list for the placeholder layout. Nothing switches
				// it back within this fragment.
				scj_mynote_layout.setVisibility(View.VISIBLE);
				scj_mynote_listview.setVisibility(View.GONE);
				break;
			case 99:
				ToastUtil.showShortToast(getActivity(), msg.obj.toString());
				break;

			default:
				break;
			}
			
		}
	};
	private void parseJson(String strategyInfo)
	{
		// Replaced on each parse, so the adapter built by message 1 sees only this response's
		// entries.
		noteList =new ArrayList<KJDT_Bean>();
		try {
			JSONObject obj=new JSONObject(strategyInfo);
			JSONArray array=(JSONArray) obj.get("dt1");
			// Zero entries send only message 2, and no adapter is ever set.
			if(array.length()==0){
				Message msg=new Message();
				msg.what=2;
				mHandler.sendMessage(msg);
			}else{

				for(int i=0;i<array.length();i++){
					JSONObject arrayobj=(JSONObject) array.get(i);
					KJDT_Bean bean=new KJDT_Bean();
					// DT_ID, DT_MC and DT_MS are all required. A missing key throws and sends
					// message 99, and message 1 is never sent, so the list stays without an
					// adapter.
					bean.setDT_ID(arrayobj.getString("DT_ID"));
					bean.setDT_MC(arrayobj.getString("DT_MC"));
					bean.setDT_MS(arrayobj.getString("DT_MS"));
					noteList.add(bean);
				}
				Message msg=new Message();
				msg.what=1;
				mHandler.sendMessage(msg);
			}

		} catch (JSONException e) {
			Message msg=new Message();
			msg.what=99;
			msg.obj=e.getMessage();
			mHandler.sendMessage(msg);
			Log.e("SCJ_MyTopic", e.getMessage());
			e.printStackTrace();
		}
	}
	private void getData(){
		List<RequestParameter>params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("zy_id", MyApplication.profession_id));

		AsyncHttpPost http=new AsyncHttpPost(InterfaceUrl.URL_SCJ_getDT1, params, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String response) {
				System.out.println("SUCCESSSCJ_dt"+response);
				// The body goes straight to parseJson, with none of the null or empty checks used
				// in the error-topic fragment.
				parseJson(response);
			}
			
			@Override
			public void onFail(Exception e) {
				Message msg=new Message();
				msg.what=99;
				msg.obj=e.getMessage();
				mHandler.sendMessage(msg);
				Log.e("SCJ_MyTopic", e.getMessage());
			}
		});
		// The request runs on the shared pool and is also added to the BaseRequest list.
		DefaultThreadPool.getInstance().execute(http);
		BaseRequest.getBaseRequests().add(http);
	}

}
