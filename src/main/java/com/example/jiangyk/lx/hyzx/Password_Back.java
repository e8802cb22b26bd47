/*
 * Password recovery screen that works in two steps: first it asks the server to send a
 * verification code, then it submits a new password together with that code. Each step checks the
 * form, builds an AsyncHttpPost, runs it on DefaultThreadPool and registers it with BaseRequest.
 * The network callbacks never touch views. They turn the server reply into a message code (0 or 1
 * for the code request, 3 or 5 for the update) and send it to mHandler, which shows the toast or
 * dialog. After a successful update the dialog returns the account and new plain password to the
 * calling activity with result code 198 and closes this screen.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.MD5;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.example.jiangyk.lx.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 密码找回
 *
 */
public class Password_Back extends RootBaseFragmentActivity implements
		View.OnClickListener {
	
	private WebView about_webview;

	/**
	 * back_phoneNum is the field for the verification code, as the empty-field toast in
	 * updatepassword shows, while back_reg_phoneNum holds the phone number.
	 */
	private EditText back_reg_account,back_reg_phoneNum,back_Password,back_confirmPassword,back_phoneNum;
	/**
	 * A TextView used as the "get code" button; onClick sends its id to back_sumYzm.
	 */
	private TextView back_phoneNum_butt;

	private Button back_sumBtn;
	
	private Context ctx;
	/**
	 * Holds the locally saved account and phone that back_sumYzm compares against the input before
	 * any request is made.
	 */
	SharedPrenfenceUtil sp;
	/**
	 * Kept as a field so the dialog's own click listener can dismiss it.
	 */
	RootBaseAlertDialog alertDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler's toasts use ctx, so it must be set before any request can finish.
		ctx = this;
		sp = new SharedPrenfenceUtil(this);
		setContentView(R.layout.password_back);
		
		// The activity is passed as the listener here, and onClick finishes the screen for
		// R.id.global_backLinear.
		setHeaderName("帮助中心", this);
		
		initUI();
		
	}

	private void initUI() {

		back_reg_phoneNum = (EditText)findViewById(R.id.back_reg_phoneNum);
		back_phoneNum = (EditText)findViewById(R.id.back_phoneNum);
		back_reg_account = (EditText)findViewById(R.id.back_reg_account);
		
		back_Password = (EditText)findViewById(R.id.back_Password);
		back_confirmPassword = (EditText)findViewById(R.id.back_confirmPassword);
		back_phoneNum_butt=(TextView)findViewById(R.id.back_phoneNum_butt);
		
		
		back_sumBtn = (Button)findViewById(R.id.back_sumBtn);
		back_sumBtn.setOnClickListener(this);
		back_phoneNum_butt.setOnClickListener(this);
	}
	//定义handler
		Handler mHandler =  new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Message codes: 0 and 1 are code-request failure and success, 3 and 5 are
					// password-update success and failure. Any other code is ignored.
					switch (msg.what) 
					{	
					case 0:
						// msg.obj is the server's message, or "" after a parse or network failure,
						// in which case only the fixed text is shown.
						Toast.makeText(ctx, msg.obj.toString()+"验证码获取失败，请重新输入！", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(ctx, msg.obj.toString()+"验证码马上发送到您的手机，请查收！", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						// The dialog is built anew for each success, and only its confirm action
						// is given a listener.
						alertDialog = new RootBaseAlertDialog(Password_Back.this);
						alertDialog.setdd("更新成功", "点击后重新登录！", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								Intent intent=new Intent();
								// Reads the form at click time, so the values are whatever the
								// fields hold when the user taps.
								intent.putExtra("account", back_reg_account.getText().toString());
								// The confirm field equals back_Password here because
								// updatepassword refused to send when they differed. This is the
								// plain text, not the hashed value that was sent.
								intent.putExtra("password", back_confirmPassword.getText().toString());
								// The caller has to check for result code 198 to pick up the
								// account and password extras.
								setResult(198,intent);
								finish();
							}
						},null,null);
						alertDialog.showDialog();
						
						break;
					case 5:
						// Unlike case 0, the server message in msg.obj is not shown.
						Toast.makeText(Password_Back.this, "密码更新失败，请重新输入！", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			};
		//密码找回验证码
		public void back_sumYzm(){
			// The checks run in order and stop at the first failure: empty account, empty phone,
			// account not saved locally, then phone not saved locally.
			if(StringUtil.isEmpty(back_reg_account.getText().toString())){
				Toast.makeText(Password_Back.this, "帐号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(StringUtil.isEmpty(back_reg_phoneNum.getText().toString())){
				Toast.makeText(Password_Back.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The saved value defaults to "0", so when nothing is stored under exam_account, only
			// an input of exactly "0" gets past this check.
			if(!sp.getStringValue("exam_account", "0").equals(back_reg_account.getText().toString())){
				Toast.makeText(Password_Back.this, "账号未注册，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!sp.getStringValue("exam_phone", "0").equals(back_reg_phoneNum.getText().toString())){
				Toast.makeText(Password_Back.this, "手机号未注册，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			}
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			// Only the account and phone are sent. The server is expected to reply with a JSON
			// object holding "success" and "message".
			parameters.add(new RequestParameter("user.ACCOUNT", back_reg_account.getText().toString()));
			parameters.add(new RequestParameter("user.PHONE_NUM",back_reg_phoneNum.getText().toString()));
			AsyncHttpPost post =  new AsyncHttpPost(InterfaceUrl.URL_BackYzm,parameters, new RequestResultCallback() {
						@Override
						public void onSuccess(String result) {
							System.out.println("返回"+result);
							// A null or empty reply sends no message at all, so the user sees no
							// toast.
							if (null != result && !"".equals(result)) {
								try {
									JSONObject jsonobject = new JSONObject(result);
									String message = jsonobject.getString("message");
									// Example: {"success":true,"message":"OK"} sends what 1 with
									// obj "OK", which shows "OK验证码马上发送到您的手机，请查收！".
									if (jsonobject.getBoolean("success")) {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = message;
										mHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = 0;
										msg.obj = message;
										mHandler.sendMessage(msg);
									}

								} catch (Exception e2) {
									e2.printStackTrace();
									// A missing "message" or "success" key, or a reply that isn't
									// JSON, ends here and is reported as failure code 0.
									mHandler.sendMessage(mHandler.obtainMessage(0, ""));
								}
							}

						}

						@Override
						public void onFail(Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(0, ""));
						}
					});
			// The request runs on the shared pool and is also added to the list returned by
			// BaseRequest.getBaseRequests().
			DefaultThreadPool.getInstance().execute(post);
			BaseRequest.getBaseRequests().add(post);
		
		}
		
		//密码修改
		public void updatepassword(){
			// Checks in order: account, phone, code, confirm password, then that both passwords
			// match. A blank first password still fails at the match step, since an empty value
			// can't equal a non-empty confirm.
			if(StringUtil.isEmpty(back_reg_account.getText().toString())){
				Toast.makeText(Password_Back.this, "帐号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(StringUtil.isEmpty(back_reg_phoneNum.getText().toString())){
				Toast.makeText(Password_Back.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(StringUtil.isEmpty(back_phoneNum.getText().toString())){
				Toast.makeText(Password_Back.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(StringUtil.isEmpty(back_confirmPassword.getText().toString())){
				Toast.makeText(Password_Back.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!back_Password.getText().toString().equals(back_confirmPassword.getText().toString())){
				Toast.makeText(Password_Back.this, "两次密码不同", Toast.LENGTH_SHORT).show();
				return;
			}
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			parameters.add(new RequestParameter("user.ACCOUNT", back_reg_account.getText().toString()));
			// The password is sent only as its MD5.Md5 digest of the confirm field.
			parameters.add(new RequestParameter("user.PASSWORD",MD5.Md5(back_confirmPassword.getText().toString())));
			parameters.add(new RequestParameter("user.PHONE_NUM",back_reg_phoneNum.getText().toString()));
			// The verification code typed in back_phoneNum is sent under the key "user.EMAIL".
			parameters.add(new RequestParameter("user.EMAIL", back_phoneNum.getText().toString()));
			AsyncHttpPost post =  new AsyncHttpPost(InterfaceUrl.URL_BackPassword,parameters, new RequestResultCallback() {
						@Override
						public void onSuccess(String result) {

							System.out.println("返回"+result);
							if (null != result && !"".equals(result)) {
								try {
									JSONObject jsonobject = new JSONObject(result);
									String message = jsonobject.getString("message");
									// Success shows the re-login dialog (code 3). Failure becomes
									// code 5, which ignores the server message.
									if (jsonobject.getBoolean("success")) {
										Message msg = new Message();
										msg.what = 3;
										msg.obj = message;
										mHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = 5;
										msg.obj = message;
										mHandler.sendMessage(msg);
									}

								} catch (Exception e2) {
									e2.printStackTrace();
									// Parse errors and network failures share failure code 5 with
									// a server-reported failure.
									mHandler.sendMessage(mHandler.obtainMessage(5, ""));
								}
							}

						
						}

						@Override
						public void onFail(Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(5, ""));
						}
					});
			DefaultThreadPool.getInstance().execute(post);
			BaseRequest.getBaseRequests().add(post);
		
		}

	@Override
	public void onClick(View v) {
		// Dispatches the header back view, the code button and the submit button. Other ids do
		// nothing.
		switch (v.getId()) {
		case R.id.global_backLinear:
			finish();
			break;
		case R.id.back_phoneNum_butt:
			back_sumYzm();
			break;
		case R.id.back_sumBtn:
			updatepassword();
			break;
		default:
			break;
		}
	}

}
