/*
 * Collects account, password, confirmation, nickname, email and phone number and submits them with
 * device identifiers to the same register URL. doRegister posts the form on DefaultThreadPool. The
 * callback turns the JSON reply into code 0, 1 or 3 for mHandler on the UI thread. On success the
 * activity ends with result code 199 carrying the typed account and password. Code 1 does this
 * after a one-second delay on a background thread; code 3 does it once the gift dialog is
 * confirmed. No field is checked before sending.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.GetMobileArgs;
import com.example.jiangyk.lx.utils.MD5;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：账户信息 激活设置（首次注册）
 * 
 */
public class SetAccount extends RootBaseFragmentActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate and used for the handler's toasts.
	 */
	private Context ctx;

	private Button sysmain_registerBtn;
	/**
	 * All six fields are bound in initUI and must be bound before doRegister or the handler reads
	 * them.
	 */
	private EditText register_account, register_password, register_confirmPassword, register_username, register_email,
			register_phoneNum;


	RootBaseAlertDialog alertDialog;

	/**
	 * 网络回调 Handler
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 0 means error text, 1 means the server's success message, and 3 means the
			// gifted day count. Other codes are dropped.
			switch (msg.what) {
			default:
				break;
			case 0:
				Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// The sleep is kept off the UI thread so the long toast stays up about a second
				// before finish.
				new Thread() {
					public void run() {
						try {
							Thread.sleep(1000);
							Intent data2 = new Intent();
							data2.putExtra("username", register_account.getText().toString());
							// The first password field is returned as typed. The confirmation
							// field is only sent, never returned.
							data2.putExtra("password", register_password.getText().toString());
							// Result code 199 with account and password extras is what the
							// launching screen gets back.
							setResult(199, data2);
							finish();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
				break;
			case 3:
				alertDialog = new RootBaseAlertDialog(SetAccount.this);
				// The amount from the reply is put into the text, so "7" gives a seven-day notice.
				// The screen closes only when the dialog's confirm listener fires.
				alertDialog.setdd("友情提示", "恭喜您，您的设备为首次注册，系统赠送您" + msg.obj.toString() + "天的免费使用权限，敬请体验！", new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						Intent data2 = new Intent();
						data2.putExtra("username", register_account.getText().toString());
						data2.putExtra("password", register_password.getText().toString());
						setResult(199, data2);
						finish();
					}
				}, null, null);
				alertDialog.showDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmain_setaccount);
		setHeaderName("设置账户信息", this);
		this.ctx = SetAccount.this;
		initUI();
		getData();
	}

	/**
	 * initUI : 初始化
	 * 
	 * void
	 */
	private void initUI() {
		sysmain_registerBtn = (Button) findViewById(R.id.sysmain_registerBtn);
		sysmain_registerBtn.setOnClickListener(this);
		register_account = (EditText) findViewById(R.id.register_account);
		register_password = (EditText) findViewById(R.id.register_password);
		register_confirmPassword = (EditText) findViewById(R.id.register_confirmPassword);
		register_username = (EditText) findViewById(R.id.register_username);
		register_email = (EditText) findViewById(R.id.register_email);
		register_phoneNum = (EditText) findViewById(R.id.register_phoneNum);
	}

	/**
	 * doRegister : 注册
	 * 
	 * void
	 */
	private void doRegister() {
		// Unlike the plain registration screen, every field is sent as-is, empty ones included.
		// Any check is left to the server.
		List<RequestParameter> postList = new ArrayList<RequestParameter>();
		postList.add(new RequestParameter("user.ACCOUNT", register_account.getText().toString()));// 帐号
		// Both password and confirmation are MD5-hashed, so the server can only compare digests.
		postList.add(new RequestParameter("user.PASSWORD", MD5.Md5(register_password.getText().toString())));// 密码
		postList.add(new RequestParameter("user.PASSWORD2", MD5.Md5(register_confirmPassword.getText().toString())));// 确认密码
		postList.add(new RequestParameter("user.USERNAME", register_username.getText().toString()));// 昵称
		postList.add(new RequestParameter("user.EMAIL", register_email.getText().toString()));// 邮箱
		postList.add(new RequestParameter("user.PHONE_NUM", register_phoneNum.getText().toString()));// 手机号
		// ENABLED, LOCKED and SEX are fixed at "1".
		postList.add(new RequestParameter("user.ENABLED", "1"));
		postList.add(new RequestParameter("user.LOCKED","1"));
		postList.add(new RequestParameter("user.SEX","1"));
		// IMEI is fetched again to derive IMEIMD5. MAC, IMSI and OS version complete the device
		// fields.
		postList.add(new RequestParameter("user.IMEI", GetMobileArgs.getIMEI(this)));
		postList.add(new RequestParameter("user.IMEIMD5",GetMobileArgs.getIMEI_MD5(GetMobileArgs.getIMEI(this))));
		postList.add(new RequestParameter("user.MAC", GetMobileArgs.getMac(this)));
		postList.add(new RequestParameter("user.IMSI",GetMobileArgs.getIMSI(this)));
		postList.add(new RequestParameter("user.OSLX","Android"));
		postList.add(new RequestParameter("user.OSBB",GetMobileArgs.getOSVersion()));

		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_Register, postList, new RequestResultCallback() {

			@Override
			public void onSuccess(String result) {
				System.out.println("返回" + result);
				// A null or empty reply posts nothing, so the user gets no feedback.
				if (result == null || "".equals(result)) {
					return;
				} else {
					try {
						JSONObject json = new JSONObject(result);
						// A missing "message" key, or a missing "giveright" key when success is
						// true, throws JSONException. The catch below then shows the generic
						// failure toast.
						String message = json.getString("message");
						if (json.getBoolean("success")) {
							if(json.getBoolean("giveright")){//首次注册，赠送应用权限
								String amount=json.getString("amount");
								Message msg = new Message();
								msg.what = 3;
								msg.obj = amount;
								mHandler.sendMessage(msg);
							} else{//已经注册过，则提示成功
								Message msg = new Message();
								msg.what = 1;
								msg.obj = message;
								mHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = message;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// obtainMessage(0, text).sendToTarget() posts the same code-0 toast as the
						// hand-built messages.
						mHandler.obtainMessage(0, "注册失败，请稍后重试").sendToTarget();
					}
				}
			}

			@Override
			public void onFail(Exception ex) {
				ex.printStackTrace();
				// This failure text differs from the parse-failure text, so a maintainer can tell
				// a network error from a bad reply.
				mHandler.obtainMessage(0, "网络异常，注册失败").sendToTarget();
			}
		});
		// Runs on the shared pool and is also added to BaseRequest's shared list.
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	/**
	 * getData : 初始化数据
	 * 
	 * void
	 */
	private void getData() {
		if (ApplicationGlobal.isDebug) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The global_backLinear click finishes the screen with no result.
		case R.id.global_backLinear:
			finish();
			break;
		case R.id.sysmain_registerBtn:
			// validationRegister as written passes, so every click sends a request.
			if (validationRegister()) {
				doRegister();
			} else {
				Toast.makeText(this, "请检查您的信息", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * validationRegister : 注册信息校验，当前始终通过
	 * 
	 * @return boolean
	 */
	private boolean validationRegister() {
		boolean bool = true;

		return bool;
	}
}
