/*
 * Buys one 讲堂 with the getYh_jf balance. onCreate shows jtName, jtPrice and the balance from the
 * Intent and userInfo, and the buy button calls buyJt. buyJt posts yh_id, jt_id and jtPrice as
 * integral. Its callback stores the new jf_num, calls Login.getJtMemberList and sends what 1 on
 * success or 0 on refusal, carrying the server message. mHandler shows that message and, only for
 * 1, broadcasts PAY_SUCCESS_TO_LOAD_MORE and finishes.
 */
package com.example.jiangyk.lx.hyzx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.String4Broad;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分购买课程（讲堂）
 */
public class Recharge_JFJT extends RechargeFragmentActivity implements View.OnClickListener {
	private TextView recharge_jtName, recharge_jtPrice, recharge_jf;
	private Button recharge_jtBtn;
	private String jtID, jtName, jtPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_jfjt);
		setHeaderName("课程VIP中心", this);
		jtID = getIntent().getStringExtra("jtID");
		jtName = getIntent().getStringExtra("jtName");
		// The price string from the Intent is both displayed and sent unchanged as the integral
		// parameter.
		jtPrice = getIntent().getStringExtra("jtPrice");
		recharge_jtName = (TextView) findViewById(R.id.recharge_jtName);
		recharge_jtName.setText(jtName);
		recharge_jtPrice = (TextView) findViewById(R.id.recharge_jtPrice);
		recharge_jtPrice.setText(jtPrice + "积分");
		recharge_jf = (TextView) findViewById(R.id.recharge_jf);
		// userInfo is dereferenced without a check here and in buyJt, so the user must be logged
		// in before this screen opens.
		recharge_jf.setText(MyApplication.userInfo.getYh_jf());
		recharge_jtBtn = (Button) findViewById(R.id.recharge_jtBtn);
		recharge_jtBtn.setOnClickListener(this);
	}

	private void buyJt() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("jt_id", jtID));
		// The integral sent is the same jtPrice string the screen displays.
		params.add(new RequestParameter("integral", jtPrice));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_PayForJTService, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					Message msg = new Message();
					// A reply without "message" or "success" throws, and then no toast appears.
					msg.obj = object.getString("message");
					if (object.getBoolean("success")) {
						// The cached balance is updated before the message, so screens opened
						// afterwards read the new value from userInfo.
						MyApplication.userInfo.setYh_jf(object.getString("jf_num"));
						Login.getJtMemberList(MyApplication.userInfo.getYh_id());
						msg.what = 1;
					} else {
						msg.what = 0;
					}
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception e) {
				// A network failure shows nothing and leaves the screen open.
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
			// The server message is shown for both what values; only 1 also closes the screen.
			Toast.makeText(Recharge_JFJT.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			if (msg.what == 1) {
				sendBroadcast(new Intent(String4Broad.PAY_SUCCESS_TO_LOAD_MORE));
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The buy button and the header back area share this listener and are told apart by view
		// id.
		switch (v.getId()) {
		case R.id.recharge_jtBtn:
			buyJt();
			break;
		case R.id.global_backLinear:
			finish();
			break;
		}
	}
}
