/*
 * Collects a new account's details from the form, checks them locally and posts them to the
 * registration endpoint on a worker thread. onClick sends the register button through
 * validationRegister to doRegister, and three text links open agreement pages in a web-view
 * dialog. doRegister builds the parameter list, hashes the password with MD5, picks a random
 * avatar number and queues an AsyncHttpPost. Its callback parses the JSON reply and posts a
 * Message to mHandler, so the toast, preference write and success dialog all run on the main
 * thread. On success the activity returns result code 199 with the avatar number, account and
 * password to its caller.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseDialogWebview;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.MD5;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.example.jiangyk.lx.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class Register extends RootBaseFragmentActivity implements View.OnClickListener {
	//实例化上下文对象
	private Context ctx;
	//注册账号
	private EditText register_account;
	//密码
	private EditText register_Password;
	//确认密码
	private EditText register_confirmPassword;
	//用户昵称
	private EditText register_username;
	//注册手机号
	private EditText register_phoneNum;
	//注册按钮
	private Button sysmain_registerBtn;
	
	private TextView yin2;
	private CheckBox yin1;
	private TextView yin3;
	private TextView yin5;
	private TextView yin6;
	
	
	/**
	 * Kept in a field so the success dialog's button listener can dismiss the same instance that
	 * was shown.
	 */
	RootBaseAlertDialog alertDialog;
	RootBaseDialog rootBaseDialog;
	/**
	 * Reused for whichever agreement page is open; each link click replaces it, and its button
	 * listeners dismiss whatever instance the field holds when they are clicked.
	 */
	RootBaseDialogWebview rootBaseDialog1;
	//生成头像
	private String imgdurl="aho";
    private Bitmap bitmap;
    
    String yhimg_url="R.drawable."+imgdurl;
    Boolean ck =false;
	/**
	 * Set in doRegister before the request is queued and read again by mHandler when it builds the
	 * result Intent, so the caller receives the same number that was sent to the server.
	 */
	int yhimg_index;//头像
	SharedPrenfenceUtil sp;
	private String uName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmain_register1);
		this.setHeaderName("注册", this);
		ctx=this;
		
		final Window window = this.getWindow();
		window.getAttributes();
		// ADJUST_RESIZE shrinks the layout while the soft keyboard is open, so the lower fields
		// and the register button can still be reached.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initUI();
		getData();
	}
	
	/**
	 * @description
	 * @see 初始化页面框架
	 */
	private void initUI() {
		register_Password=(EditText)findViewById(R.id.register_Password);
		register_phoneNum=(EditText)findViewById(R.id.register_phoneNum);
		sysmain_registerBtn=(Button)findViewById(R.id.sysmain_registerBtn);
		sysmain_registerBtn.setOnClickListener(this);
		register_username=(EditText)findViewById(R.id.register_username);
		register_account=(EditText)findViewById(R.id.register_account);
		register_confirmPassword=(EditText)findViewById(R.id.register_confirmPassword);
		yin2=(TextView)findViewById(R.id.yin2);
		yin3=(TextView)findViewById(R.id.yin3);
		yin3.setOnClickListener(this);
		yin5=(TextView)findViewById(R.id.yin5);
		yin5.setOnClickListener(this);
		yin6=(TextView)findViewById(R.id.yin6);
		yin6.setOnClickListener(this);
		yin1=(CheckBox)findViewById(R.id.yin1);
		yin1.setOnClickListener(this);
	}
	
	/**
	 * @description
	 * @see 注册功能
	 */
	private void doRegister(){
		// yin1 must be checked before anything else runs; otherwise only a toast naming the
		// agreements is shown and no request is made.
		if (yin1.isChecked()) {

			// Checks run in order (account, password, confirmation), and the first one that fails
			// shows its toast and returns before any parameters are built.
			if (StringUtil.isEmpty(register_account.getText().toString())) {
				Toast.makeText(ctx, "帐号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			else if (StringUtil.isEmpty(register_Password.getText().toString())) {
				Toast.makeText(ctx, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			else if (register_confirmPassword.getText().toString() == null
					|| "".equals(register_confirmPassword.getText().toString())
					|| !register_Password.getText().toString()
					.equals(register_confirmPassword.getText().toString())) {
				Toast.makeText(ctx, "两次密码不同", Toast.LENGTH_SHORT).show();
				return;
			} else {
				
				// A blank nickname falls back to "用户" plus the account, so account "abc" is sent
				// with USERNAME "用户abc".
				if (register_username.getText().toString() == null
						|| "".equals(register_username.getText().toString())) {
					uName = "用户"+ register_account.getText().toString();
					}else {
							uName = register_username.getText().toString();
				}
				// nextInt(5) yields 0 to 4, so the avatar number is 1 to 5; a draw of 2 sends
				// YHIMG "3".
				yhimg_index = new Random().nextInt(5) + 1;
				List<RequestParameter> params = new ArrayList<RequestParameter>();
				params.add(new RequestParameter("user.ACCOUNT", register_account
						.getText().toString()));
				// Only the MD5 hash goes to the server, while the plain text stays in the field
				// and is later put into the result Intent.
				params.add(new RequestParameter("user.PASSWORD", MD5.Md5(register_Password
						.getText().toString())));
				params.add(new RequestParameter("user.USERNAME", uName));
				params.add(new RequestParameter("user.YHIMG", String.valueOf(yhimg_index)));
				// REMARK, ENABLED, LOCKED and SEX are fixed values sent with every registration
				// from this screen.
				params.add(new RequestParameter("user.REMARK", "18"));
				params.add(new RequestParameter("user.PHONE_NUM", register_phoneNum.getText().toString()));
				params.add(new RequestParameter("user.ENABLED", "1"));
				params.add(new RequestParameter("user.LOCKED", "1"));
				params.add(new RequestParameter("user.SEX", "1"));		
				// The callback runs on the pool thread, so it only builds Messages and leaves all
				// UI work to mHandler.
				AsyncHttpPost asyncHttpPost  = new AsyncHttpPost(InterfaceUrl.URL_Register, params,
						new RequestResultCallback() {

							@Override
							public void onSuccess(String t) {
								System.out.println("返回"+t);
								// A null or empty reply posts no message, so the user gets no
								// feedback at all in that case.
								if (t!=null) {
									if (!"".equals(t)) {
										try {
											JSONObject obj = new JSONObject(t);
											// getString and getBoolean throw if "message" or
											// "success" is missing; the catch below then sends
											// what 0.
											String message=obj.getString("message");
											boolean b = obj.getBoolean("success");
											if (b) {
												Message m = new Message();
												m.what=1;
												m.obj=message;
												// The server message is attached to the Message, but
												// case 1 of mHandler does not read it.
												mHandler.sendMessage(m);
											}else {
												Message m = new Message();
												m.what=0;
												m.obj=message;
												mHandler.sendMessage(m);
											}
										} catch (Exception e) {
											e.printStackTrace();
											mHandler.sendEmptyMessage(0);
										}
									}
								}
								
							}

							@Override
							public void onFail(Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(0);
							}
						});
				// Besides running on the shared pool, the request is added to the list returned by
				// BaseRequest.getBaseRequests().
				DefaultThreadPool.getInstance().execute(asyncHttpPost);
				BaseRequest.getBaseRequests().add(asyncHttpPost);
								
			}
		}else {
			Toast.makeText(this, "请阅读并同意《隐私政策》、《示例学堂用户服务协议》、《中国移动认证服务协议》", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 注册功能请求后的回调处理机制
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Case 0 shows a fixed text and ignores msg.obj, so server messages and empty messages
			// look the same to the user.
			switch (msg.what) {
			case 0:
				Toast.makeText(ctx, "请检查您的信息", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Account and phone are saved under exam_account and exam_phone, and commit makes
				// them persist before the dialog is shown.
				sp = new  SharedPrenfenceUtil(getApplicationContext());
				sp.putStringValue("exam_account", register_account.getText().toString());				
				sp.putStringValue("exam_phone", register_phoneNum.getText().toString());
				sp.commit();
				alertDialog = new RootBaseAlertDialog(Register.this);
				alertDialog.setdd("注册成功","欢迎您的加入，点击登录一起愉快学习吧！",
		                   new View.OnClickListener() {		                   
			@Override
		public void onClick(View v) {
			alertDialog.dismiss();
			Intent i=new Intent();
			i.putExtra("yhimg",yhimg_index);
			i.putExtra("account",register_account.getText().toString());
			i.putExtra("password",register_Password.getText().toString());
			// The caller reads the extras yhimg, account and password under result code 199.
			setResult(199,i);
			finish();
		}
	}, null, null);alertDialog.showDialog();				
			break;
			// Same as case 1 except that the account is returned under the key "username" instead
			// of "account".
			case 3:
				sp = new  SharedPrenfenceUtil(getApplicationContext());
				sp.putStringValue("exam_account", register_account.getText().toString());				
				sp.putStringValue("exam_phone", register_phoneNum.getText().toString());
				sp.commit();
				alertDialog = new RootBaseAlertDialog(Register.this);
				alertDialog.setdd("注册成功","欢迎您的加入，点击登录一起愉快学习吧！",
		                   new View.OnClickListener() {		                   
			@Override
		public void onClick(View v) {
			alertDialog.dismiss();
			Intent i=new Intent();
			i.putExtra("yhimg",yhimg_index);
			i.putExtra("username",register_account.getText().toString());
			i.putExtra("password",register_Password.getText().toString());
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
		// Closes without calling setResult, so the caller gets Android's default cancelled result.
		case R.id.global_backLinear:
			this.finish();
			break;
		case R.id.sysmain_registerBtn:
			// validationRegister returns true unconditionally, so the real field checks happen
			// inside doRegister.
			boolean validation = validationRegister();
			if(validation){
				doRegister();
			}else{
				Toast.makeText(ctx, "请检查您的信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.yin3:
			// Each agreement link builds a fresh web-view dialog whose two buttons both just
			// dismiss it; all three share the fragment tag "2".
			rootBaseDialog1 = new RootBaseDialogWebview("示例学堂用户服务协议", "http://www.app.example/yonghuxieyi.html", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rootBaseDialog1.dismiss();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rootBaseDialog1.dismiss();
				}
			});
			rootBaseDialog1.setStyle(0, R.style.customDialog);
			rootBaseDialog1.setCancelable(true);
			rootBaseDialog1.show(getSupportFragmentManager(), "2");
			break;
			case R.id.yin5:
				rootBaseDialog1 = new RootBaseDialogWebview("隐私政策", "http://www.app.example/yingshizhengcheAPP.html", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rootBaseDialog1.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rootBaseDialog1.dismiss();
					}
				});
				rootBaseDialog1.setStyle(0, R.style.customDialog);
				rootBaseDialog1.setCancelable(true);
				rootBaseDialog1.show(getSupportFragmentManager(), "2");
				break;
				case R.id.yin6:
					rootBaseDialog1 = new RootBaseDialogWebview("中国移动认证服务协议", "http://www.app.example/zgydrzxieyi.html", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog1.dismiss();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog1.dismiss();
						}
					});
					rootBaseDialog1.setStyle(0, R.style.customDialog);
					rootBaseDialog1.setCancelable(true);
					rootBaseDialog1.show(getSupportFragmentManager(), "2");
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
