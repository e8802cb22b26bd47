/*
 * Lists the user's member entries. onCreate shows the getYh_jf value and posts yh_id to
 * URL_GetMemberList on the shared thread pool. The success callback parses the authlist array into
 * name/time rows stored in the data field, then sends message 1. mHandler, created on the main
 * thread, reads data to toggle the empty label and bind a two-line SimpleAdapter. data is written
 * by the callback and read by the handler, so the message is sent only after data has been
 * assigned.
 */
package com.example.jiangyk.lx.hyzx;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的职业会员
 */
public class MemberBD extends RootBaseFragmentActivity implements View.OnClickListener {
	private ListView memberbd_listview;
	private TextView memberbd_noAuth, memberbd_integral;
	private List<Map<String, String>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberbd);
		setHeaderName("我的会员", this);
		memberbd_listview = (ListView) findViewById(R.id.memberbd_listview);
		memberbd_noAuth = (TextView) findViewById(R.id.memberbd_noAuth);
		memberbd_integral = (TextView) findViewById(R.id.memberbd_integral);
		// Without a logged-in user no request is made, and the list and empty label keep their
		// layout state.
		if (MyApplication.userInfo != null) {
			memberbd_integral.setText(MyApplication.userInfo.getYh_jf());
			getData(MyApplication.userInfo.getYh_id());
		}
	}

	private void getData(String yh_id) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id", yh_id));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_GetMemberList, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					data = new ArrayList<Map<String, String>>();
					// The reply must be an object with an authlist array; anything else throws and
					// goes to the catch below.
					JSONArray authlist = new JSONObject(result).getJSONArray("authlist");
					for (int i = 0; i < authlist.length(); i++) {
						JSONObject object = authlist.getJSONObject(i);
						Map<String, String> row = new HashMap<String, String>();
						row.put("name", object.getString("ZY_MC"));
						// Each row's second line joins the two fields, so openTime A and overTime
						// B display as "A 至 B".
						row.put("time", object.getString("openTime") + " 至 " + object.getString("overTime"));
						data.add(row);
					}
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					// On any parse error, data is reset to an empty list so the handler shows the
					// empty label instead of partial rows or a null list.
					data = new ArrayList<Map<String, String>>();
					mHandler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFail(Exception e) {
				// A network failure sends no message, so the screen shows neither rows nor the
				// empty label.
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An empty list shows memberbd_noAuth; otherwise it is hidden and the rows take its
			// place.
			memberbd_noAuth.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
			// Keys "name" and "time" map to text1 and text2 of the platform two-line row layout.
			memberbd_listview.setAdapter(new SimpleAdapter(MemberBD.this, data, android.R.layout.simple_list_item_2,
					new String[] { "name", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.global_backLinear) {
			finish();
		}
	}
}
