/*
 * Membership recharge screen listing the plans for one profession, whose name and id come from the
 * starting intent. getData posts app_id "1" on the thread pool; the callback parses "rechargeList"
 * into RechargeBean objects, building each bean's display subject and body from the profession
 * name, and sends the list to mHandler as what 1, or what 2 on any failure. On the UI thread the
 * handler binds the list to a RechargeAdapter, resizes the ListView to fit every row, and opens
 * Recharge_Pay with the tapped bean.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.RechargeBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值中心
 *
 */
public class Recharge extends RechargeFragmentActivity implements View.OnClickListener{
	private List<RechargeBean> rechargeList;
	private ListView recharge_listview;
	private RechargeAdapter adapter;
	private LoadingDialog loadDialog;
	private TextView recharge_professionName;
	/**
	 * Both come from the intent extras in onCreate. professionName is shown in the header text and
	 * built into each plan's subject and body.
	 */
	private String professionName,professionID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		setHeaderName("会员中心", this);
		
		Intent intent = getIntent();
		// Extras are read before initUI because initUI puts professionName on screen.
		professionName = intent.getStringExtra("professionName");
		professionID = intent.getStringExtra("professionID");
		initUI();
		// Runs after initUI so recharge_listview is found before the handler can use it.
		getData();
	}
	private void initUI() {
		recharge_listview = (ListView)findViewById(R.id.recharge_listview);
		recharge_professionName = (TextView)findViewById(R.id.recharge_professionName);
		recharge_professionName.setText(professionName);
	}
	
	private void getData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("app_id", String.valueOf(1)));
		AsyncHttpPost post =  new AsyncHttpPost(InterfaceUrl.URL_GetRechargepayList, parameters, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					List<RechargeBean> list = new ArrayList<RechargeBean>();
					// The JSONObject variable is reused: it first holds the whole reply, then each
					// array element in turn.
					JSONObject jsonobject = new JSONObject(result);
					String resultString = result;
					System.out.println("member_pay_LIST-------"+resultString);
					// A reply without a "rechargeList" array throws here and is reported as what
					// 2.
					JSONArray jsonArray = jsonobject.getJSONArray("rechargeList");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonobject = jsonArray.getJSONObject(i);
						RechargeBean bean = new RechargeBean();
						bean.setRechargeListID(jsonobject.getString("rechargeListID"));
						bean.setProfessionID(jsonobject.getString("professionID"));
						bean.setMonthCount(jsonobject.getString("monthCount"));//月数
						bean.setPrice(jsonobject.getString("price"));		//价格
						bean.setGiveIntegral(jsonobject.getString("giveIntegral"));		//送的积分数
						// Example: professionName "Nurse" and monthCount "3" give the subject
						// "Nurse（3个月）". With giveIntegral "50" the body becomes "充值职业：《Nurse》
						// 3个月，赠送50积分".
						String subject = professionName + "（"+jsonobject.getString("monthCount")+"个月）";
						bean.setSubject(subject);
				        String body = "充值职业：《"+professionName+"》 "+jsonobject.getString("monthCount")+"个月，赠送"+jsonobject.getString("giveIntegral")+"积分";
				        bean.setBody(body);
				        
						list.add(bean);
					}
					// The whole parsed list travels in msg.obj. An empty array still counts as
					// success and gives an empty list.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Any missing key in any item drops the whole list, not just that item.
					mHandler.sendEmptyMessage(2);
				}
			}
			
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(2);
			}
		});
		DefaultThreadPool.getInstance().execute(post); 
		BaseRequest.getBaseRequests().add(post);
		
	}
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// what 2 closes the loading dialog if one is set, shows a toast and stops, leaving the
			// list view unchanged.
			if (msg.what == 2) {
				if (loadDialog!=null) {
					loadDialog.dismiss();
				}
				Toast.makeText(Recharge.this, "获取充值列表失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Every other code is taken as a successful result, so msg.obj must be the parsed
			// list.
			final List<RechargeBean> list = (List<RechargeBean>)msg.obj;
			
			adapter = new RechargeAdapter(list,new WeakReference<Context>(Recharge.this));
			recharge_listview.setAdapter(adapter);
			// Must come after setAdapter because the method reads the list's height through
			// listView.getAdapter().
			setListViewHeightBasedOnChildren(recharge_listview);
			recharge_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(Recharge.this, Recharge_Pay.class);
					// The bean is passed as a Serializable extra; the cast throws
					// ClassCastException unless RechargeBean implements Serializable.
					intent.putExtra("rechargeBean", (Serializable)list.get(position));
					startActivity(intent);
				}
			});
			if (loadDialog!=null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.global_backLinear:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	public void setListViewHeightBasedOnChildren(ListView listView) 
	{  
		// 获取ListView对应的Adapter  
		ListAdapter listAdapter = listView.getAdapter();   
		// Without an adapter there are no rows to measure, so the height is left as it is.
		if (listAdapter == null) {  
			return;  
		}  
		int totalHeight = 0;   
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) 
		{ 	// listAdapter.getCount()返回数据项的数目  
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) measures each row with no width or height limit. Example: three rows
			// measuring 120 px each give a total of 360 px.
			listItem.measure(0, 0);	
			// 计算子项View 的宽高
			totalHeight +=  listItem.getMeasuredHeight();	
			// 统计所有子项的总高度 
			if (i == 0) {
				int listHeight = listItem.getMeasuredHeight();
			}
		} 
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		// The cast assumes the parent layout supplies margin-capable LayoutParams, or it throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params; 
		// setMargins takes pixels, so the margin is 10 px on every side whatever the screen
		// density.
		mlp.setMargins(10, 10, 10, 10);
		// params.height最后得到整个ListView完整显示需要的高度  
		listView.setLayoutParams(params);
	}
}
