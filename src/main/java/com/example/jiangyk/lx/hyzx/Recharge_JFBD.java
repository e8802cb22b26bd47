/*
 * Opens or renews a membership for one profession using the getYh_jf balance. onCreate reads
 * professionName and professionID from the Intent and requests the package list. Its callback
 * fills list and sends 1; that handler case binds the rows and an item listener that asks for
 * confirmation before calling bindProfession. bindProfession posts the purchase. Success updates
 * the cached balance and sends 2, which returns result code 26 with yh_jf, broadcasts
 * PAY_SUCCESS_TO_LOAD_MORE and finishes. A refusal sends 3, which only shows the server message.
 */
package com.example.jiangyk.lx.hyzx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.String4Broad;
import com.example.jiangyk.lx.bean.RechargeBean;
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
 * 积分开通/续费职业会员：套餐列表，选中后用积分开通，返回 26 + yh_jf
 */
public class Recharge_JFBD extends RechargeFragmentActivity implements View.OnClickListener {
	private ListView recharge_listview;
	private TextView recharge_professionName, recharge_jf;
	private String professionName, professionID;
	private List<RechargeBean> list;
	/**
	 * Kept as a field so the button listeners created inside onItemClick can dismiss the same
	 * dialog instance.
	 */
	RootBaseDialog rootBaseDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_jfbd);
		setHeaderName("会员中心", this);
		professionName = getIntent().getStringExtra("professionName");
		professionID = getIntent().getStringExtra("professionID");
		recharge_listview = (ListView) findViewById(R.id.recharge_listview);
		recharge_professionName = (TextView) findViewById(R.id.recharge_professionName);
		recharge_professionName.setText(professionName);
		recharge_jf = (TextView) findViewById(R.id.recharge_jf);
		// MyApplication.userInfo is dereferenced without a check, so a logged-in user is a
		// precondition for opening this screen.
		recharge_jf.setText(MyApplication.userInfo.getYh_jf());
		getData();
	}

	private void getData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("zy_id", professionID));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_GetRechargeJFBDList, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					// list is replaced on each reply. It is read later by handler case 1 and by
					// item clicks, which index into it by position.
					list = new ArrayList<RechargeBean>();
					JSONArray jsonArray = new JSONObject(result).getJSONArray("rechargeJFBDList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						RechargeBean bean = new RechargeBean();
						bean.setRechargeListID(object.getString("rechargeListID"));
						// The profession id comes from the launching Intent, not from the reply.
						bean.setProfessionID(professionID);
						bean.setMonthCount(object.getString("monthCount"));
						bean.setPrice(object.getString("integral"));// 所需积分
						list.add(bean);
					}
					// Sent only after the whole array has parsed; a parse error skips it, leaving
					// the list view without an adapter.
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}

	/**
	 * 用积分开通
	 */
	private void bindProfession(RechargeBean bean) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The purchase names the user, the profession and the chosen package id from the clicked
		// bean.
		params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("zy_id", professionID));
		params.add(new RequestParameter("rechargeListID", bean.getRechargeListID()));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_PayForBDService, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					Message msg = new Message();
					// The server message is read before checking success, so both outcomes can
					// show it. A missing "message" key throws, and then no message is sent at all.
					msg.obj = object.getString("message");
					if (object.getBoolean("success")) {
						// The cached balance is replaced with jf_num before the handler runs, so
						// case 2 puts the new value into the result Intent.
						MyApplication.userInfo.setYh_jf(object.getString("jf_num"));
						Login.getMemberAuth(MyApplication.userInfo.getYh_id());
						msg.what = 2;
					} else {
						msg.what = 3;
					}
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception e) {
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
			switch (msg.what) {
			case 1:
				// Rows are rebuilt from list in the same order, so a clicked position indexes the
				// matching RechargeBean.
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (int i = 0; i < list.size(); i++) {
					Map<String, String> row = new HashMap<String, String>();
					// 最后一项为永久会员
					row.put("name", i == list.size() - 1 ? "永久会员" : list.get(i).getMonthCount() + "个月会员");
					row.put("price", list.get(i).getPrice() + "积分");
					data.add(row);
				}
				recharge_listview.setAdapter(new SimpleAdapter(Recharge_JFBD.this, data, android.R.layout.simple_list_item_2,
						new String[] { "name", "price" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				recharge_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						// position is final so both the dialog text and the confirm listener use
						// the bean that was clicked.
						rootBaseDialog = new RootBaseDialog("会员中心", "使用" + list.get(position).getPrice() + "积分开通《" + professionName + "》会员？", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								rootBaseDialog.dismiss();
								// The dialog is dismissed before the request starts; the purchase
								// result arrives later as message 2 or 3.
								bindProfession(list.get(position));
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								rootBaseDialog.dismiss();
							}
						});
						rootBaseDialog.setStyle(0, R.style.customDialog);
						rootBaseDialog.setCancelable(true);
						// The dialog is cancellable, so back or an outside tap closes it without
						// buying.
						rootBaseDialog.show(getSupportFragmentManager(), "1");
					}
				});
				break;
			case 2:
				Toast.makeText(Recharge_JFBD.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Carries the updated balance back to the caller, which receives result code 26.
				intent.putExtra("yh_jf", MyApplication.userInfo.getYh_jf());
				setResult(26, intent);
				// Lets any registered receiver reload after the purchase before this screen
				// closes.
				sendBroadcast(new Intent(String4Broad.PAY_SUCCESS_TO_LOAD_MORE));
				finish();
				break;
			case 3:
				Toast.makeText(Recharge_JFBD.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Back finishes without a result, so the caller sees no result code 26.
		if (v.getId() == R.id.global_backLinear) {
			finish();
		}
	}
}
