/*
 * Sends a fuller account record, including e-mail, both password entries and device identifiers,
 * to the same registration endpoint that Register uses. The register button goes through
 * validationRegister to doRegister, which queues an AsyncHttpPost on the shared thread pool. Its
 * callback turns the JSON reply into a Message for mHandler. On failure mHandler toasts the
 * server's text. On success it either closes after a short delay or, when the reply sets
 * giveright, shows the granted days in a dialog first. Both success paths return result code 199
 * with username and password.
 */
package com.example.jiangyk.lx.hyzx;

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
 **************************************************************************************************************** 
 * @file SetAccount.java 
 * @package com.example.jiangyk.lx.hyzx 
 * @description 设置账户信息
 ****************************************************************************************************************
 */
public class SetAccount extends RootBaseFragmentActivity implements View.OnClickListener {
	//实例化上下文对象
	private Context ctx;
	//注册账号
	private EditText register_account;
	//密码
	private EditText register_password;
	//确认密码
	private EditText register_confirmPassword;
	//用户昵称
	private EditText register_username;
	//注册邮箱
	private EditText register_email;
	//注册手机号
	private EditText register_phoneNum;
	//注册按钮
	private Button sysmain_registerBtn;
	/**
	 * Kept in a field so the dialog's own button listener can dismiss it.
	 */
	RootBaseAlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmain_setaccount);
		this.setHeaderName("设置账户信息", this);
		ctx=this;
		initUI();
		getData();
	}
	
	/**
	 * @description
	 * @see 初始化页面框架
	 */
	private void initUI() {
		sysmain_registerBtn=(Button)findViewById(R.id.sysmain_registerBtn);
		sysmain_registerBtn.setOnClickListener(this);
		register_account=(EditText)findViewById(R.id.register_account);
		register_password=(EditText)findViewById(R.id.register_password);
		register_confirmPassword=(EditText)findViewById(R.id.register_confirmPassword);
		register_username=(EditText)findViewById(R.id.register_username);
		register_email=(EditText)findViewById(R.id.register_email);
		register_phoneNum=(EditText)findViewById(R.id.register_phoneNum);
		
	}
	
	/**
	 * @description
	 * @see 注册功能
	 */
	private void doRegister(){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("user.ACCOUNT", register_account.getText().toString()));
		// Each password entry is hashed separately and sent as PASSWORD and PASSWORD2; this method
		// does not compare them.
		params.add(new RequestParameter("user.PASSWORD", MD5.Md5(register_password.getText().toString())));
		params.add(new RequestParameter("user.PASSWORD2", MD5.Md5(register_confirmPassword.getText().toString())));
		params.add(new RequestParameter("user.USERNAME", register_username.getText().toString()));
		params.add(new RequestParameter("user.EMAIL", register_email.getText().toString()));
		params.add(new RequestParameter("user.PHONE_NUM", register_phoneNum.getText().toString()));
		params.add(new RequestParameter("user.ENABLED", "1"));
		params.add(new RequestParameter("user.LOCKED", "1"));
		params.add(new RequestParameter("user.SEX", "1"));
		// Device identifiers come from GetMobileArgs; IMEIMD5 is made by passing the IMEI, read a
		// second time, to getIMEI_MD5.
		params.add(new RequestParameter("user.IMEI",GetMobileArgs.getIMEI(this)));
		params.add(new RequestParameter("user.IMEIMD5",GetMobileArgs.getIMEI_MD5(GetMobileArgs.getIMEI(this))));
		params.add(new RequestParameter("user.MAC",GetMobileArgs.getMac(this)));
		params.add(new RequestParameter("user.IMSI",GetMobileArgs.getIMSI(this)));
		params.add(new RequestParameter("user.OSLX","Android"));
		params.add(new RequestParameter("user.OSBB",GetMobileArgs.getOSVersion()));
		AsyncHttpPost asyncHttpPost  = new AsyncHttpPost(InterfaceUrl.URL_Register, params,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String t) {
						System.out.println("返回"+t);
						if (t!=null) {
							if (!"".equals(t)) {
								try {
									JSONObject obj = new JSONObject(t);
									String message=obj.getString("message");
									boolean b = obj.getBoolean("success");
									if (b) {
										// When success is true, getBoolean("giveright") throws if
										// the key is missing, which lands in the catch and reports
										// a failure. When it is true, the amount goes to case 3,
										// so "7" produces a dialog offering 7 free days.
										if (obj.getBoolean("giveright")) {
											String amount=obj.getString("amount");
											Message m = new Message();
											m.what=3;
											m.obj=amount;
											mHandler.sendMessage(m);	
										}else {
											Message m = new Message();
											m.what=1;
											m.obj=message;
											mHandler.sendMessage(m);
										}
										
									}else {
										Message m = new Message();
										m.what=0;
										m.obj=message;
										mHandler.sendMessage(m);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// obtainMessage attaches a text, so case 0 always has a
									// non-null msg.obj to call toString on.
									mHandler.obtainMessage(0, "注册失败，请稍后重试").sendToTarget();
								}
							}
						}
						
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						mHandler.obtainMessage(0, "注册失败，请稍后重试").sendToTarget();
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
	
	/**
	 * 注册功能请求后的回调处理机制
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Relies on msg.obj being set; every path in this class that sends what 0 attaches
				// a string.
				Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// Waits one second on a separate thread so the long toast is visible before
				// setResult and finish close the activity.
				new Thread(){
					public void run() {
						try {
							sleep(1000);							
							Intent i=new Intent();
							i.putExtra("username",register_account.getText().toString());
							i.putExtra("password",register_password.getText().toString());
							setResult(199,i);
							finish();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
				
				
				break;
			case 3:
				alertDialog = new RootBaseAlertDialog(SetAccount.this);
				// The obj here is the amount string from the reply and is inserted into the
				// message as a number of days.
				alertDialog.setdd("友情提示","恭喜您，您的设备为首次注册，系统赠送您"+msg.obj.toString()+"天的免费使用权限，敬请体验！",
		                   new View.OnClickListener() {		                   
			@Override
		public void onClick(View v) {
			alertDialog.dismiss();
			Intent i=new Intent();
			i.putExtra("username",register_account.getText().toString());
			i.putExtra("password",register_password.getText().toString());
			setResult(199,i);
			finish();
		}
	}, null, null);alertDialog.showDialog();	
				
				break;

			default:
				break;
			}
		};
	};

	private void getData() {
		boolean isDebug = ApplicationGlobal.isDebug;
	}
	
	/**
	 * @description
	 * @see 页面相关点击事件处理
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Ends the activity without calling setResult, so the caller gets Android's default
		// cancelled result.
		case R.id.global_backLinear:
			this.finish();
			break;
		case R.id.sysmain_registerBtn:
			// validationRegister returns true unconditionally, so every click on the button sends
			// a request.
			boolean validation = validationRegister();
			if(validation){
				doRegister();
			}else{
				Toast.makeText(ctx, "请检查您的信息", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * @see 注册功能参数校验
	 */
	private boolean validationRegister() {
		boolean isAbled = true;
		return isAbled;
	}

}
