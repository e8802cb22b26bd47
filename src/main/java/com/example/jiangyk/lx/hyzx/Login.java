/*
 * Runs the login screen: it restores saved form settings, then sends either an account/password
 * login or a QQ-based platform login to the server through a thread pool and turns each reply into
 * a message for mHandler. On success the callbacks rebuild the application-wide user record and
 * start two independent follow-up requests whose callbacks fill the shared MyApplication.userAuth
 * member record. mHandler, bound to the main thread, saves the form settings (account login only),
 * returns the avatar to the caller with setResult, broadcasts a login event and closes the screen.
 * Both the login button and the QQ button refuse to proceed until the consent checkbox is ticked.
 */
package com.example.jiangyk.lx.hyzx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseDialogWebview;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.bean.MemberAuthBean;
import com.example.jiangyk.lx.bean.MemberBean;
import com.example.jiangyk.lx.bean.Profession_Bean;
import com.example.jiangyk.lx.bean.UserBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.MD5;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so every clickable view registered in initUI is routed through
 * onClick and told apart by view id.
 */
@SuppressLint("NewApi")
public class Login extends RootBaseFragmentActivity implements
		OnClickListener {
	/**
	 * yin1 is the consent checkbox (layout id lin1); doLogin and the QQ branch of onClick both
	 * stop with a toast while it is unchecked.
	 */
	private CheckBox sysmain_login_rememberPwd, sysmain_login_autologin,yin1;
	private Button sysmain_login_loginBtn;
	private EditText sysmain_login_account, sysmain_login_password;
	/**
	 * yin3, yin5 and yin6 each open an agreement dialog from onClick; yin2 is looked up but gets
	 * no listener.
	 */
	private TextView head_name,sysmain_register,password_back,yin2,yin3,yin5,yin6;
	private ImageView back_img;
	/**
	 * Persistent store for exam_account, exam_password, save_password, auto_login,
	 * is_platform_login and the platform identity keys; writes made through it are followed by
	 * commit.
	 */
	SharedPrenfenceUtil sp;
	RootBaseAlertDialog alertDialog;
	Context ctx;
	private ImageView sysmain_login_qq,sysmain_login_wx,sysmain_login_wb;
	/**
	 * Every branch of mHandler dismisses this when it is non-null.
	 */
	private LoadingDialog dialog;
	/**
	 * Shared by the three agreement buttons; each click replaces it, and the dismiss listeners
	 * read the field when clicked, so they close the dialog created most recently.
	 */
	RootBaseDialogWebview rootBaseDialog1;
	Boolean lck=true;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sysmain_login);
		// ctx and sp must be set before initUI, which reads saved values from sp, and before any
		// mHandler message, which toasts with ctx.
		dialog=new LoadingDialog(this);
		ctx=this;
		sp = new SharedPrenfenceUtil(this);
		initUI();
		getData();
	}

	private void initUI() {
		head_name = (TextView) findViewById(R.id.header_name);
		head_name.setText("登录");
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		sysmain_register=(TextView) findViewById(R.id.sysmain_register);
		password_back=(TextView) findViewById(R.id.password_back);
		sysmain_register.setOnClickListener(this);
		password_back.setOnClickListener(this);
		sysmain_login_account = (EditText) findViewById(R.id.sysmain_login_account);
		// Prefills the form from the last saved values; an absent key yields an empty field.
		sysmain_login_account.setText(sp.getStringValue("exam_account", ""));
		sysmain_login_password = (EditText) findViewById(R.id.sysmain_login_password);
		sysmain_login_password.setText(sp.getStringValue("exam_password", ""));
		sysmain_login_loginBtn = (Button) findViewById(R.id.sysmain_login_loginBtn);
		sysmain_login_loginBtn.setOnClickListener(this);
		sysmain_login_rememberPwd = (CheckBox) findViewById(R.id.sysmain_login_rememberPwd);
		// Flags are stored as "1"/"0" strings; with the default "1", both checkboxes start checked
		// on first launch.
		sysmain_login_rememberPwd.setChecked(sp.getStringValue(
				"save_password", "1").equals("1"));
		sysmain_login_autologin = (CheckBox) findViewById(R.id.sysmain_login_autologin);
		sysmain_login_autologin.setChecked(sp.getStringValue("auto_login",
				"1").equals("1"));
		sysmain_login_qq = (ImageView) findViewById(R.id.sysmain_login_qq);
		sysmain_login_qq.setOnClickListener(this);
		sysmain_login_wx = (ImageView) findViewById(R.id.sysmain_login_wx);
		sysmain_login_wb = (ImageView) findViewById(R.id.sysmain_login_wb);
		yin2=(TextView) findViewById(R.id.lin2);
		yin3=(TextView) findViewById(R.id.lin3);
		yin3.setOnClickListener(this);
		yin5=(TextView) findViewById(R.id.lin5);
		yin5.setOnClickListener(this);
		yin6=(TextView) findViewById(R.id.lin6);
		yin6.setOnClickListener(this);
		yin1=(CheckBox) findViewById(R.id.lin1);
		yin1.setOnClickListener(this);
	}

	private void getData() {
		if (!ApplicationGlobal.isDebug) {
		}
	}

	/**
	 * Always saves the account; saves the password only when "remember" is ticked, otherwise
	 * blanks it and stores "0", so initUI reproduces the same checkbox state next time. Only
	 * mHandler case 1 calls this, so platform logins leave these keys unchanged.
	 */
	private void saveLogin() {
		sp.putStringValue("exam_account", sysmain_login_account.getText()
				.toString());
		if (sysmain_login_rememberPwd.isChecked()) {
			sp.putStringValue("exam_password", sysmain_login_password.getText()
					.toString());
			sp.putStringValue("save_password", "1");
		} else {
			sp.putStringValue("exam_password", "");
			sp.putStringValue("save_password", "0");
		}
		if (sysmain_login_autologin.isChecked()) {
			sp.putStringValue("auto_login", "1");
		} else {
			sp.putStringValue("auto_login", "0");
		}
		// Nothing written above is persisted until this commit.
		sp.commit();
	}

	/**
	 * 验证登录
	 */
	private void doLogin( String username, String password) {
		// Consent is checked before building any request, so no network call happens without it.
		if(!yin1.isChecked()){
			Toast.makeText(Login.this, "请阅读并同意《隐私政策》、《示例应用用户服务协议》、《中国移动认证服务协议》", Toast.LENGTH_SHORT).show();
			return;
		}
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("user.ACCOUNT", username));//登录名
		// The password is sent as its MD5 hash, not as typed.
		params.add(new RequestParameter("user.PASSWORD", MD5.Md5(password)));//密码
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_Login, params,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							// A null or empty reply sends no message to mHandler, so the screen is
							// left as it is.
							if (null != content && !"".equals(content)) {
								JSONObject object = new JSONObject(content);
								System.out.println("user_LIST-------"+content);
								// Read before the success test so both branches can show the
								// server text; a reply without "message" throws and falls to the
								// catch, giving the generic failure toast.
								String message = object.getString("message");
								if (object.getBoolean("success")) {
									// Replaces the global user record with a new object; if any
									// key below is missing, getString throws part-way, the record
									// stays partly filled and the catch sends a failure message.
									MyApplication.userInfo = new UserBean();
									MyApplication.userInfo.setYh_id(object.getString("yh_id"));
									MyApplication.userInfo.setYh_img(object.getString("yh_img"));
									MyApplication.userInfo.setAccount(object.getString("account"));
									MyApplication.userInfo.setEmail(object.getString("jf_num"));
									MyApplication.userInfo.setYh_jf(object.getString("jf_num"));
									MyApplication.userInfo.setPhone_num(object.getString("phone_num"));
									MyApplication.userInfo.setSessionID(object.getString("login_id"));
									MyApplication.userInfo.setUsername(object.getString("username"));
									MyApplication.userInfo.setPlatform(object.getString("platform"));
									// userAuth must exist before the two follow-up requests start,
									// because their callbacks write into it; they run
									// independently of each other and of the handler message
									// below.
									MyApplication.userAuth=new MemberBean();
									MyApplication.userAuth.setYhid(MyApplication.userInfo.getYh_id());
									getMemberAuth(MyApplication.userInfo.getYh_id());
									getJtMemberList(MyApplication.userInfo.getYh_id());
									// "0" marks an account login; doPlatformLogin writes "1" under
									// the same key.
									sp.putStringValue("is_platform_login", "0");
									sp.commit();
									// /记录最后一次登录成功的账户
									Message msg = new Message();
									msg.what = 1;
									msg.obj = message;
									// UI work is posted to mHandler, whose handleMessage runs on
									// the main thread.
									mHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = message;
									mHandler.sendMessage(msg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any parse failure becomes the generic failure text, handled like a
							// rejected login.
							mHandler.obtainMessage(0, "登录失败").sendToTarget();
						}

					}

					@Override
					public void onFail(Exception arg0) {
						arg0.printStackTrace();
						mHandler.obtainMessage(0, "登录失败").sendToTarget();

					}
				});
		// The request runs on the shared pool and is also kept in the BaseRequest list.
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}
	/**
	 * 登录信息
	 */
	public static void upLogin(String yh_id) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("user.YH_ID", yh_id));
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_Login, params,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							if (null != content && !"".equals(content)) {
								JSONObject object = new JSONObject(content);
								System.out.println("user_UPLIST-------"+content);
								String  message = object.getString("message");
								if (object.getBoolean("success")) {
									MyApplication.userInfo.setYh_jf(object.getString("jf_num"));
								} 
							}
							} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Exception arg0) {
						arg0.printStackTrace();

					}
				});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}
	
	/**
	 * 个人 实名认证信息
	 */
	public static void getMemberAuth(String yh_id) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id", yh_id));
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_GetMemberList, params,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							List<MemberAuthBean> member_authList=new ArrayList<MemberAuthBean>();
							MemberAuthBean member_auth;								
								JSONObject result = new JSONObject(content);
								System.out.println("member_LIST-------"+content);
									// The yh_id from this reply overwrites the one the login
									// callback set.
									MyApplication.userAuth.setYhid(result.getString("yh_id"));
									JSONArray authlist = result.getJSONArray("authlist");
									for (int i = 0; i < authlist.length(); i++) {
										JSONObject jsonObject = authlist.getJSONObject(i);
										member_auth=new MemberAuthBean();
										Profession_Bean profession=new Profession_Bean();
										profession.setZY_ID(jsonObject.getString("ZY_ID"));
										profession.setZY_MC(jsonObject.getString("ZY_MC"));
										member_auth.setMemberAuthID(jsonObject.getString("memberAuthID"));
										member_auth.setProfession(profession);
										member_auth.setOpenTime(jsonObject.getString("openTime"));
										member_auth.setOverTime(jsonObject.getString("overTime"));
										member_authList.add(member_auth);
									}
								MyApplication.userAuth.setMemberAuthList(member_authList);	
								// Authorization is recomputed for MyApplication.profession_id only
								// after the new list is stored.
								GetAuth.getAuth(MyApplication.profession_id);
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Exception arg0) {
						arg0.printStackTrace();

					}
				});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}
	/**
	 * 企业 认证信息
	 */
	public static void getJtMemberList(String yh_id) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id", yh_id));
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_GetJtMemberList, params,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							List<KJJT_Bean> jt_authList=new ArrayList<KJJT_Bean>();
							KJJT_Bean jt_auth;
							JSONObject result = new JSONObject(content);
									JSONArray authjtlist = result.getJSONArray("authjtlist");
									System.out.println("KJJT_LIST-------"+content);
									for (int i = 0; i < authjtlist.length(); i++) {
										// A non-object entry throws ClassCastException, which the
										// catch logs.
										JSONObject jsonObject = (JSONObject) authjtlist.get(i);
										jt_auth=new KJJT_Bean();
										jt_auth.setJT_ID(jsonObject.getString("jtID"));
										jt_authList.add(jt_auth);
									}
								MyApplication.userAuth.setJtAuthList(jt_authList);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Exception arg0) {
						arg0.printStackTrace();

					}
				});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}
	/**
	 * 处理登录结果
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog != null)
					dialog.dismiss();
				Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				// Form settings are saved only once the server has accepted the login.
				saveLogin();
				if (dialog != null)
					dialog.dismiss();
				Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// ////发送通知刷新个人信息///////////
				Intent yh_img = new Intent();
				yh_img.putExtra("yh_img", MyApplication.userInfo.getYh_img()); 
				// Result code 21 with the avatar extra lets the calling screen refresh its user
				// display.
				setResult(21, yh_img);
				// ////发送通知刷新////////
				Intent intent = new Intent("loginSuccess");
				sendBroadcast(intent);
				// The broadcast is sent before finish so listeners learn of the login while this
				// screen closes.
				finish();
				break;
			
			// Platform success differs from case 1: no saveLogin, no toast, result code 26 and the
			// "loginSuccess2" broadcast.
			case 6:
				if (dialog != null)
					dialog.dismiss();
				// ////发送通知刷新个人信息///////////
				Intent yh_img3 = new Intent();
				yh_img3.putExtra("yh_img", MyApplication.userInfo.getYh_img()); 
				setResult(26, yh_img3);
				// ////发送通知刷新////////
				Intent intent1 = new Intent("loginSuccess2");
				sendBroadcast(intent1);
				finish();
				break;
			default:
				break;
			}
		};

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sysmain_register:
			Intent r = new Intent(this, Register.class);
			startActivityForResult(r, 20);
			break;
		case R.id.password_back:
			Intent b = new Intent(this, Password_Back.class);
			startActivityForResult(b, 30);
			break;
		case R.id.sysmain_login_loginBtn:
			String account = sysmain_login_account.getText().toString();
			String password = sysmain_login_password.getText().toString();
			// With either field empty, the click does nothing, not even a toast.
			if ((null == account || "".equals(account))
					|| (null == password || "".equals(password)))
			{} else {
				doLogin(account, password);
			}
			break;
		case R.id.sysmain_login_qq:
			// Same consent gate as doLogin, applied before any SDK call.
			if(!yin1.isChecked()){
				Toast.makeText(Login.this, "请阅读并同意《隐私政策》、《示例应用用户服务协议》、《中国移动认证服务协议》", Toast.LENGTH_SHORT).show();
			}else{
			loginQQ();
			}
			break;
		case R.id.back_img:
			finish();
			break;
		case R.id.lin3:
			// The three agreement cases share one pattern: a webview dialog titled with the
			// agreement name, both buttons only dismiss it, and it is shown with tag "2".
			rootBaseDialog1=new RootBaseDialogWebview("示例应用用户服务协议","http://www.app.example/yonghuxieyi.html", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rootBaseDialog1.dismiss();
					
				}
			}, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rootBaseDialog1.dismiss();
				}
			});
			rootBaseDialog1.setStyle(0, R.style.customDialog);
			rootBaseDialog1.setCancelable(true);
			rootBaseDialog1.show(getSupportFragmentManager(), "2");
			break;
		case R.id.lin5:
			rootBaseDialog1=new RootBaseDialogWebview("隐私政策","http://www.app.example/yingshizhengcheAPP.html", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rootBaseDialog1.dismiss();
					
				}
			}, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rootBaseDialog1.dismiss();
				}
			});
			rootBaseDialog1.setStyle(0, R.style.customDialog);
			rootBaseDialog1.setCancelable(true);
			rootBaseDialog1.show(getSupportFragmentManager(), "2");
			break;
		case R.id.lin6:
			rootBaseDialog1=new RootBaseDialogWebview("中国移动认证服务协议","http://www.app.example/zgydrzxieyi.html", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rootBaseDialog1.dismiss();
					
				}
			}, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rootBaseDialog1.dismiss();
				}
			});
			rootBaseDialog1.setStyle(0, R.style.customDialog);
			rootBaseDialog1.setCancelable(true);
			rootBaseDialog1.show(getSupportFragmentManager(), "2");
			break;
		default:
		
		}

	}
	/**
	 * QQ SDK state: mTencent and listener are created in loginQQ; token, expires and openId come
	 * from the login response, avatar and nickName from the user-info response.
	 */
	private Tencent mTencent;
	private String mAppid = "YOUR_QQ_APP_ID";
	private IRequestListener userInfoListener;
	private UserInfo mInfo;
	private IUiListener listener;
	private String loginInfo="";
	private String token;
	private String expires;
	private String openId;
	private String avatar;
	private String nickName;
	 private static final String PACKAGE_QQ = "com.tencent.mobileqq";
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	
	    // Results with these two request codes go to the SDK along with listener, which is how the
	    // listener set up in loginQQ receives its callbacks.
	    if(requestCode==11101 || requestCode==10102){
	        Tencent.onActivityResultData(requestCode,resultCode,data,listener);
	    }
	    // Request 20 (Register) with result 199 and request 30 (Password_Back) with result 198
	    // fill the form with the returned account and password; those results are expected to
	    // carry extras.
	    switch (requestCode) {
		case 20:
			if(resultCode==199){
                String account = data.getExtras().getString("account");
                String password = data.getExtras().getString("password");
                sysmain_login_account.setText(account);
        	    sysmain_login_password.setText(password);
			}
			break;
		case 30:
			if(resultCode==198){
                String account = data.getExtras().getString("account");
                String password = data.getExtras().getString("password");
                sysmain_login_account.setText(account);
        	    sysmain_login_password.setText(password);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Creates the SDK instance for mAppid and, when there is no valid session, starts a login with
	 * scope "all"; when a session is already valid it logs out instead of logging in.
	 */
	private void loginQQ(){
	// Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
	// 其中mAppid是分配给第三方应用的appid，类型为String。
	Tencent.setIsPermissionGranted(true);
	mTencent = Tencent.createInstance(mAppid, this);
	if (!mTencent.isSessionValid())
	{
		listener = new IUiListener() {

		@Override
		public void onComplete(Object response) {
		
			// optString returns an empty string for a missing key rather than throwing.
			JSONObject json = (JSONObject) response;

			token = json.optString("access_token");

			expires = json.optString("expires_in");

			openId = json.optString("openid");
			QQToken qqToken=mTencent.getQQToken();
			// Token and openid are stored on the SDK instance so the following user-info request
			// is made for this user.
			mTencent.setAccessToken(token, expires);  
            mTencent.setOpenId(openId);  
            UserInfo info = new UserInfo(Login.this, qqToken); 
            
            
            info.getUserInfo(new IUiListener() {
				
				@Override
				public void onWarning(int arg0) {
					
				}
				
				@Override
				public void onError(UiError arg0) {
					// A failed user-info request is shown through the generic failure branch of
					// mHandler.
					mHandler.obtainMessage(0, "登录失败").sendToTarget();
				}
				
				@Override
				public void onComplete(Object response) {
					
					JSONObject info = (JSONObject) response;  
		            avatar = info.optString("figureurl_1");
		            nickName = info.optString("nickname");
					// openId becomes both the platform id and the account name in doPlatformLogin.
					doPlatformLogin(openId, nickName, "QQ");
				}
				
				@Override
				public void onCancel() {
				}
			});
		}

		@Override
		public void onError(UiError e) {

		  // Login errors and cancellation are only logged; the user sees no message.
		  System.out.println("登录失败"+e.errorDetail);

		}

		@Override
		public void onCancel() {

		  System.out.println("登录取消");

		}

		@Override
		public void onWarning(int arg0) {

		}

		};
		mTencent.login(this, "all", listener);

		} else {

			mTencent.logout(this);

		}
	}
	/**
	 * Requests the QQ profile with the current token, reads figureurl_qq_1 rather than
	 * figureurl_1, toasts the result and then runs the same platform login as loginQQ.
	 */
	private void getQQInfo(){
        
        QQToken qqToken=mTencent.getQQToken();
        UserInfo info = new UserInfo(this, qqToken);   
        
        
        info.getUserInfo(new IUiListener() {
			
			@Override
			public void onWarning(int arg0) {
				
			}
			
			@Override
			public void onError(UiError arg0) {
				
			}
			
			@Override
			public void onComplete(Object response) {
				JSONObject info = (JSONObject) response;  
	            avatar = info.optString("figureurl_qq_1");
	            nickName = info.optString("nickname");
				Toast.makeText(Login.this, nickName+"111getqqinfo获取用户图像信息成功"+avatar, Toast.LENGTH_SHORT).show();
				doPlatformLogin(openId, nickName, "QQ");
			}
			
			@Override
			public void onCancel() {
			}
		});

	}
	/**
	 * Scans every installed package and returns true if any name equals packgeName; the loop
	 * continues after a match.
	 */
	private boolean hasApp(Context ctt,String packgeName){
		List<PackageInfo> packinfos = ctt.getPackageManager()  
	            .getInstalledPackages(0);  
	    boolean has = false;  
	    for (int i = 0; i < packinfos.size(); i++) {  
	        if (packinfos.get(i).packageName.equals(packgeName))  
	        	has = true;         
	    }  
	    return has;
	}
	
	/**
	 * Registers or logs in a third-party user: the platform id doubles as the account name, and
	 * the remaining fields are fixed values. The reply is handled like doLogin's, but success
	 * posts code 6.
	 */
	private void doPlatformLogin( String platform_id,String username,String platform) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("user.PLATFORM_ID", platform_id));// 第三方登陆唯一标识
		params.add(new RequestParameter("user.USERNAME", username));// 昵称
		params.add(new RequestParameter("user.PLATFORM", platform));// 平台
		params.add(new RequestParameter("user.ACCOUNT", platform_id));// 登陆名
		params.add(new RequestParameter("user.YHIMG", "6"));// 头像
		params.add(new RequestParameter("user.REMARK", "18"));// 年龄
		params.add(new RequestParameter("user.ENABLED", "1"));// 1：启用
		params.add(new RequestParameter("user.LOCKED", "1"));// 0：锁定； 1：会员账号；2管理员账号
		params.add(new RequestParameter("user.SEX", "1"));// 1男 0女
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_PlatFormLogin, params,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							if (null != content && !"".equals(content)) {
								JSONObject object = new JSONObject(content);
								String message = object.getString("message");
								if (object.getBoolean("success")) {
									// Same record fill as doLogin, except phone_num and login_id
									// are not read, so the new UserBean leaves those values unset.
									MyApplication.userInfo = new UserBean();
									MyApplication.userInfo.setYh_id(object.getString("yh_id"));
									MyApplication.userInfo.setYh_img(object.getString("yh_img"));
									MyApplication.userInfo.setAccount(object.getString("account"));
									MyApplication.userInfo.setEmail(object.getString("jf_num"));
									MyApplication.userInfo.setYh_jf(object.getString("jf_num"));
									MyApplication.userInfo.setUsername(object.getString("username"));
									MyApplication.userInfo.setPlatform(object.getString("platform"));
									MyApplication.userAuth=new MemberBean();
									MyApplication.userAuth.setYhid(MyApplication.userInfo.getYh_id());
									getMemberAuth(MyApplication.userInfo.getYh_id());
									getJtMemberList(MyApplication.userInfo.getYh_id());
									// Stores the platform flag and identity so it can be told
									// apart from an account login, all written in one commit.
									sp.putStringValue("is_platform_login", "1");
									sp.putStringValue("platform_id", platform_id);
									sp.putStringValue("is_platform_username", username);
									sp.putStringValue("platform", platform);
									sp.commit();
									// 记录最后一次登录成功的账户
									Message msg = new Message();
									msg.what = 6;
									msg.obj = message;
									mHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = message;
									mHandler.sendMessage(msg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Parse failures show the same generic failure toast as a network
							// failure.
							mHandler.obtainMessage(0, "登录失败").sendToTarget();
						}

					}

					@Override
					public void onFail(Exception arg0) {
						arg0.printStackTrace();
						mHandler.obtainMessage(0, "登录失败").sendToTarget();

					}
				});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}
	
}
