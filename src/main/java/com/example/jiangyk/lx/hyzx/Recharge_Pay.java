/*
 * Runs a paid membership purchase in three steps linked by mHandler message codes. The pay button
 * calls getOrder, which posts an order built from the RechargeBean in the Intent. On reply it
 * stores the returned num and callbackUrl in that bean and sends 338 with callbackOrderStr. Case
 * 338 runs PayTask.payV2 on a new thread and posts its result map back as SDK_PAY_FLAG. A 9000
 * status calls paySuccess with the stored order number; the server check then sends 4 (toast and
 * finish) or 5 (toast only). getOrder must fill orderNum before the payment result arrives.
 */
package com.example.jiangyk.lx.hyzx;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.RechargeBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员套餐支付（支付宝）：下单 -> 支付宝 -> 服务器验证订单
 */
public class Recharge_Pay extends RechargeFragmentActivity implements View.OnClickListener {

	/**
	 * Must differ from the other codes handled by mHandler (4, 5 and 338), or a payment result
	 * would be dispatched to the wrong case.
	 */
	private static final int SDK_PAY_FLAG = 8;
	private RechargeBean rechargeBean;
	private TextView recharge_pay_subject, recharge_pay_body, recharge_pay_price, recharge_pay_account;
	private Button recharge_pay_payBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_pay);
		setHeaderName("支付中心", this);
		// The bean must be supplied in the Intent, because initUI dereferences it at once.
		rechargeBean = (RechargeBean) getIntent().getSerializableExtra("rechargeBean");
		initUI();
	}

	private void initUI() {
		recharge_pay_subject = (TextView) findViewById(R.id.recharge_pay_subject);
		recharge_pay_subject.setText(rechargeBean.getSubject());
		recharge_pay_body = (TextView) findViewById(R.id.recharge_pay_body);
		recharge_pay_body.setText(rechargeBean.getBody());
		recharge_pay_price = (TextView) findViewById(R.id.recharge_pay_price);
		recharge_pay_price.setText(rechargeBean.getPrice());
		recharge_pay_account = (TextView) findViewById(R.id.recharge_pay_account);
		// Without a logged-in user the account label stays empty; the pay button checks login
		// again at click time.
		if (MyApplication.userInfo != null)
			recharge_pay_account.setText(MyApplication.userInfo.getAccount());
		recharge_pay_payBtn = (Button) findViewById(R.id.recharge_pay_payBtn);
		recharge_pay_payBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_pay_payBtn:
			if (MyApplication.userInfo == null) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				getOrder();
			}
			break;
		case R.id.global_backLinear:
			finish();
			break;
		}
	}

	/**
	 * 获得订单号
	 */
	private void getOrder() {
		// SSSS pads milliseconds to four digits, so 7 ms becomes 0007 and the whole stamp is 18
		// digits long.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSSS").format(new Date());
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("order.yh_id", MyApplication.userInfo.getYh_id()));
		// order.count takes getGiveIntegral and order.amount takes getPrice from the same bean
		// that is displayed.
		params.add(new RequestParameter("order.count", rechargeBean.getGiveIntegral()));
		params.add(new RequestParameter("order.amount", rechargeBean.getPrice()));
		params.add(new RequestParameter("order.zy_id", rechargeBean.getProfessionID()));
		params.add(new RequestParameter("order.month", rechargeBean.getMonthCount()));
		// The client number is the time stamp followed by yh_id. The server's returned num, stored
		// below, is the one later sent for verification.
		params.add(new RequestParameter("order.num", time + MyApplication.userInfo.getYh_id()));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_Pay_getOrder, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The bean is shared with paySuccess through case SDK_PAY_FLAG, which reads
					// this number back with getOrderNum.
					rechargeBean.setOrderNum(jsonObject.getString("num"));
					rechargeBean.setNotifyUrl(jsonObject.getString("callbackUrl"));
					Message msg = new Message();
					msg.what = 338;
					// The server-built order string goes to payV2 unchanged.
					msg.obj = jsonObject.getString("callbackOrderStr");
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// If the reply cannot be parsed, 338 is never sent and payment never starts.
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception ex) {
				ex.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}

	/**
	 * 支付宝返回成功后，由服务器验证订单并开通会员
	 */
	private void paySuccess(String num) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("num", num));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_PayForUploadServiceCheck, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getBoolean("success")) {
						// The cached balance is updated before message 4, so later readers of
						// userInfo see jf_num.
						MyApplication.userInfo.setYh_jf(jsonObject.getString("jf_num"));
						Login.getMemberAuth(MyApplication.userInfo.getYh_id());
						mHandler.sendEmptyMessage(4);
					} else {
						mHandler.sendEmptyMessage(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception ex) {
				ex.printStackTrace();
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
			case SDK_PAY_FLAG:
				// msg.obj is the Map posted with SDK_PAY_FLAG; a null map still builds a
				// PayResult, with a null status.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// resultStatus 为9000才代表支付成功，之后还要服务器验证
				if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
					// orderNum was stored by the getOrder callback before 338 started the payment.
					paySuccess(rechargeBean.getOrderNum());
				} else {
					Toast.makeText(Recharge_Pay.this, "支付未成功，请再次操作验证", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(Recharge_Pay.this, "支付成功，已开通" + rechargeBean.getSubject(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 5:
				// Case 5 leaves the screen open, so the user can press pay again.
				Toast.makeText(Recharge_Pay.this, "支付已提交,正在向服务器请求验证", Toast.LENGTH_SHORT).show();
				break;
			case 338:// 支付宝支付（必须异步调用）
				final String orderInfo = (String) msg.obj;
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, String> result = new PayTask(Recharge_Pay.this).payV2(orderInfo, true);
						Message m = new Message();
						m.what = SDK_PAY_FLAG;
						m.obj = result;
						// Posting to mHandler moves the payment result back to the main thread
						// before any views are touched.
						mHandler.sendMessage(m);
					}
				}).start();
				break;
			}
		}
	};
}
