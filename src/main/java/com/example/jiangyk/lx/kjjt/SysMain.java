/*
 * Main screen activity: builds a full-screen window with a sliding side menu, fills a view pager
 * with posts fetched over HTTP on a thread pool, and toggles between logged-in and logged-out
 * panels. Network callbacks never touch views; they post to mHandler, where message 33 refreshes
 * the pager and 99 shows its string as a toast. Login state changes arrive through a
 * "loginSuccess" broadcast or result code 21 from Login. Favourites and recharge clicks check
 * MyApplication.userInfo and otherwise offer Login with request code 100. The back key must be
 * pressed twice within 2000 ms to exit.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.CheckAppVersion;
import com.example.jiangyk.lx.bean.Profession_Bean;
import com.example.jiangyk.lx.hyzx.HYZX_Container;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.scj.SCJ_Container1;
import com.example.jiangyk.lx.services.DownloadService;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.DeviceUtil;
import com.example.jiangyk.lx.utils.ExitUtils;
import com.example.jiangyk.lx.utils.NetWorkUtil;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.example.jiangyk.lx.utils.ToastUtil;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysMain extends RootBaseFragmentActivity implements OnClickListener {
	/**
	 * Time of the last back press that showed the "press again" toast; onKeyDown compares the
	 * current time against it.
	 */
	private long exitTime = 0;
	SharedPrenfenceUtil sp;
	SlidingMenu menu;// 主页菜单栏

	private LinearLayout sysmain_viewpager;
	private SysMain_Viewpager viewpager;

	private ListView sysmain_professionList;
	private ProfessionAdapter professionAdapter;
	private LinearLayout sysmain_unlogin;
	private RelativeLayout sysmain_islogin;
	private TextView sysmain_disProfessionName, sysmain_professionName,
			sysmain_login_username;
	private Button sysmain_login, sysmain_login_logout;
	private FrameLayout sysmain_scj, sysmain_gwc, sysmain_huiyuan;
	private ImageView sysmain_huiyuan_newmessage;
	private LoadingDialog loadingDialog;
	List<Profession_Bean> professionList;
	private LoginSuccessBroadCast loginSuccessBroadCast;
	private GetMainBKGLBroadCast getMainBKGLBroadCast;
	/**
	 * Null until the first reply, so initUI passes null to the pager; each successful reply
	 * replaces it with a new list, which is filled off the UI thread and then read on the UI
	 * thread through message 33.
	 */
	List<BKGL_Bean> sysmain_bkgl;
	/**
	 * Shared by the network prompt and both login prompts; each prompt overwrites it, and every
	 * button listener dismisses whatever dialog the field holds when clicked.
	 */
	RootBaseDialog rootBaseDialog;
	RootBaseAlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去除标题栏
		// The menu layout is set here, before initUI, because initUI looks up the profession views
		// inside the menu; attaching with SLIDING_CONTENT happens after the content view exists.
		menu = new SlidingMenu(this);
		menu.setMenu(R.layout.sysmain_menu);
		setContentView(R.layout.sysmain);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Stored globally so other code can read the screen metrics without a Context.
		ApplicationGlobal.metrics = dm;
		sp = new SharedPrenfenceUtil(this);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();

		loadingDialog = new LoadingDialog(this);
		// initUI builds viewpager before getGonglue starts the request, so message 33 always finds
		// a pager to refresh.
		initUI();
		getGonglue();
		// Without a network only the settings prompt is shown: the login receiver is not
		// registered, no version check runs and isNeedCheckLogin stays unchanged.
		if (!NetWorkUtil.checkNetWorkReady(this)) {
			rootBaseDialog = new RootBaseDialog("友情提示",
					"检测到您还未打开网络连接，是否打开网络连接设置？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
							// API 11 and above open the general settings screen; older releases
							// open the wireless settings screen.
							if (Build.VERSION.SDK_INT > 10) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_SETTINGS));
							} else {
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
						}
					});

			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
		} else {
			IntentFilter intentFilter = new IntentFilter("loginSuccess");
			loginSuccessBroadCast = new LoginSuccessBroadCast();
			// Registered only in this branch, which is why onDestroy and onKeyDown check the field
			// for null before unregistering.
			registerReceiver(loginSuccessBroadCast, intentFilter);
			IntentFilter intentFilter1 = new IntentFilter("refresh_auth");

			// auto_login defaults to "1" and logout stores "0", so auto-login is attempted only
			// after no logout and only when an account is saved; it then marks
			// MyApplication.isLogining.
			if (sp.getStringValue("auto_login", "1").equals("1")) {
				if (!sp.getStringValue("exam_account", "").equals("")) {
					System.out.println("自动登录");
					MyApplication.isLogining = true;
					if (sp.getStringValue("is_platform_login", "0").equals("0")) {
						sp.getStringValue("exam_account", "");
						sp.getStringValue("exam_password", "");
					}
				}
			}
			// The version check is handed mHandler so its reply is delivered on the UI thread.
			CheckAppVersion.getAppVersionInfo(mHandler);
			MyApplication.isNeedCheckLogin = true;
		}

	}

	private void getGonglue() {
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		// The request carries an empty parameter list.
		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_getMainPostList, params,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String requestResult) {
						// A missing key aborts the whole parse: the partly filled list stays in
						// sysmain_bkgl and is shown through message 33 along with a failure toast.
						try {
							sysmain_bkgl = new ArrayList<BKGL_Bean>();
							JSONObject obj = new JSONObject(requestResult);
							JSONArray array = obj.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								// Each element of "data" becomes one post: PS_ID, PS_BT, PS_ZW,
								// PS_createTime and PS_author map to the GL fields, and the read
								// count is always set to "2".
								JSONObject jsonObject = (JSONObject) array
										.get(i);
								BKGL_Bean post = new BKGL_Bean();
								post.setGL_ID(jsonObject.getString("PS_ID"));
								post.setGL_BT(jsonObject.getString("PS_BT"));
								post.setGL_NR(jsonObject.getString("PS_ZW"));
								post.setGL_UPDATE_TIME(jsonObject
										.getString("PS_createTime"));
								post.setGL_READ_COUNT("2");
								post.setGL_AUTHOR(jsonObject
										.getString("PS_author"));
								// An empty PS_cover leaves the cover unset; otherwise a value such
								// as "a.jpg" is stored as ApplicationGlobal.imgUrl followed by
								// "a.jpg".
								if (!jsonObject.getString("PS_cover").equals(
										"")) {
									post.setGL_cover(ApplicationGlobal.imgUrl
											+ jsonObject.getString("PS_cover"));
								}

								sysmain_bkgl.add(post);
							}
							mHandler.sendEmptyMessage(33);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(33);
							mHandler.obtainMessage(99, "数据加载失败").sendToTarget();
						}
					}

					@Override
					public void onFail(final Exception e) {
						Message message = new Message();
						message.what = 99;
						message.obj = "网络请求失败";
						mHandler.sendMessage(message);
					}
				});
		// The request runs on the shared pool and is also added to the global BaseRequest list.
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

	private void initUI() {
		sysmain_professionList = (ListView) findViewById(R.id.sysmain_professionList);

		// These two views belong to the menu layout, so they are found through menu rather than
		// the activity.
		sysmain_disProfessionName = (TextView) menu
				.findViewById(R.id.sysmain_disProfessionName);// 决定菜单栏上职业名显示
		sysmain_professionName = (TextView) menu
				.findViewById(R.id.sysmain_professionName);
		sysmain_professionName.setOnClickListener(new ActionClickListener());
		// Both labels show the saved profession name, or "请选择职业" when none is stored.
		sysmain_disProfessionName.setText(sp.getStringValue("profession_name",
				"请选择职业"));
		sysmain_professionName.setText(sp.getStringValue("profession_name",
				"请选择职业"));

		sysmain_login = (Button) findViewById(R.id.sysmain_login);
		sysmain_login.setOnClickListener(this);
		sysmain_login_username = (TextView) findViewById(R.id.sysmain_login_username);
		sysmain_islogin = (RelativeLayout) findViewById(R.id.sysmain_islogin);
		sysmain_unlogin = (LinearLayout) findViewById(R.id.sysmain_unlogin);
		sysmain_login_logout = (Button) findViewById(R.id.sysmain_login_logout);
		sysmain_login_logout.setOnClickListener(this);
		sysmain_huiyuan_newmessage = (ImageView) findViewById(R.id.sysmain_huiyuan_newmessage);
		sysmain_scj = (FrameLayout) findViewById(R.id.sysmain_scj);
		sysmain_scj.setOnClickListener(new ActionClickListener());
		sysmain_huiyuan = (FrameLayout) findViewById(R.id.sysmain_huiyuan);
		sysmain_huiyuan.setOnClickListener(new ActionClickListener());
		sysmain_gwc = (FrameLayout) findViewById(R.id.sysmain_gwc);
		sysmain_gwc.setOnClickListener(new ActionClickListener());
		sysmain_viewpager = (LinearLayout) findViewById(R.id.sysmain_viewpager);
		viewpager = new SysMain_Viewpager();

		// The pager gets only a weak reference to the activity, and its view is added to the
		// menu's ignored views so swipes on the pager are not taken as menu drags.
		View viewpager_view = viewpager
				.initialize(new WeakReference<SysMain>(this),sysmain_bkgl);
		sysmain_viewpager.addView(viewpager_view);
		menu.addIgnoredView(viewpager_view);

	}

	@Override
	protected void onResume() {
		super.onResume();

		
	}

	@Override
	public void onDestroy() {
		// The null checks stop a second unregister after the back-key exit already did it;
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		if (loginSuccessBroadCast != null) {
			unregisterReceiver(loginSuccessBroadCast);
			loginSuccessBroadCast = null;
		}
		if (getMainBKGLBroadCast != null) {
			unregisterReceiver(getMainBKGLBroadCast);
			getMainBKGLBroadCast = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only ACTION_DOWN of back counts; for example, presses at t=10000 and t=11500 differ by
		// 1500 ms, which is not over 2000, so the second press exits.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{

				ToastUtil.showShortToast(getApplicationContext(),
						getResources().getString(R.string.again_back));
				exitTime = System.currentTimeMillis();
			} else {
				// Receivers are unregistered here or in onDestroy, and each one only if it is
				// still registered.
				if (loginSuccessBroadCast != null) {
					unregisterReceiver(loginSuccessBroadCast);
					loginSuccessBroadCast = null;
				}
				if (getMainBKGLBroadCast != null) {
					unregisterReceiver(getMainBKGLBroadCast);
					getMainBKGLBroadCast = null;
				}
				// The download service is looked up by name and stopped only when it is running.
				if (DeviceUtil.checkServiceIsAlive(this,
						"com.hitalk.service.DownloadService")) {
					stopService(new Intent(this, DownloadService.class));
				}
				ExitUtils.getInstance().exit();
			}

			// Returning true consumes the back press, so the default handling never finishes the
			// activity.
			return true;
		}
		// Other key events go to the default handling.
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Created during construction on the main thread, so its messages are handled on the main
	 * looper; message 99 needs a non-null obj.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 33:
				// Pushes the current list into the pager, including a partial list left by a
				// failed parse.
				viewpager.invalidate(sysmain_bkgl);
				break;
			case 99:
				ToastUtil.showShortToast(getApplicationContext(),
						msg.obj.toString());
				break;
			default:

				break;
			}
		};
	};

	class ActionClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.sysmain_professionName:// 进入选择职业界面
				menu.showMenu();
				break;
			case R.id.sysmain_scj:

				// Favourites need only a non-null userInfo; the early return skips the recharge
				// launch after the switch.
				if (MyApplication.userInfo == null) {
					rootBaseDialog = new RootBaseDialog("友情提示",
							"专属您的私人收藏夹，在您登录前是无法查看的，是否现在登录？",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();
									Intent intent = new Intent(SysMain.this,
											Login.class);
									startActivityForResult(intent, 100);

								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();
								}
							});

					rootBaseDialog.setCancelable(true);
					rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
					return;
				} else {
					startActivity(new Intent(SysMain.this,
							SCJ_Container1.class));
				}

				break;
			case R.id.sysmain_huiyuan:

				// The new-message marker is hidden before the member centre opens, whatever the
				// login state.
				sysmain_huiyuan_newmessage.setVisibility(View.GONE);
				startActivity(new Intent(SysMain.this, HYZX_Container.class));
				break;
			case R.id.sysmain_gwc:

				// Recharge needs a user whose Yh_id is not empty; a logged-in user breaks out of
				// the switch to reach the launch code below.
				if (MyApplication.userInfo == null
						|| MyApplication.userInfo.getYh_id().equals("")) {
					rootBaseDialog = new RootBaseDialog("友情提示",
							"必须选择职业并且登录后才可以进行充值，是否现在登录？",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();
									Intent intent = new Intent(SysMain.this,
											Login.class);
									startActivityForResult(intent, 100);

								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();
								}
							});

					rootBaseDialog.setCancelable(true);
					rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
				} else {
					break;
				}

				// The login prompt returns here, skipping the Recharge launch at the end of the method.
				return;

			default:
				break;
			}
			// Cases that break rather than return come here, but only the recharge case opens
			// Recharge.
			if (v.getId() == R.id.sysmain_gwc) {
			intent = new Intent();
			intent.setClass(SysMain.this, Recharge.class);
			// The Recharge screen receives MyApplication.profession_name under the key
			// "professionName".
			intent.putExtra("professionName", MyApplication.profession_name);
			SysMain.this.startActivity(intent);
			}

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.sysmain_login_logout:
			logout();
			break;
		case R.id.sysmain_login:
			intent = new Intent(this, Login.class);
			// Request code 100 is passed, but onActivityResult reacts to result code 21 whatever
			// the request code.
			startActivityForResult(intent, 100);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the username panel and hides the login panel only when userInfo is set; the loading
	 * dialog is dismissed either way.
	 */
	private void loginSuccess() {

		if (MyApplication.userInfo != null) {
			sysmain_login_username.setText(MyApplication.userInfo.getUsername());
			sysmain_islogin.setVisibility(View.VISIBLE);
			sysmain_unlogin.setVisibility(View.GONE);
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	/**
	 * Storing "0" for auto_login makes the next onCreate skip auto-login; clearing userInfo makes
	 * the favourites and recharge clicks prompt for login again.
	 */
	private void logout() {
		sp.putStringValue("auto_login", "0");
		sp.commit();
		MyApplication.userInfo = null;
		sysmain_islogin.setVisibility(View.GONE);
		sysmain_unlogin.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 21 is treated as a successful login no matter which request produced it.
		if (resultCode == 21) {
			loginSuccess();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class LoginSuccessBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for each "loginSuccess" broadcast while the receiver is registered, giving the
			// same UI update as a code 21 result.
			loginSuccess();
		}
	}

	class GetMainBKGLBroadCast extends BroadcastReceiver {

		/**
		 * Refreshes the pager with whatever list sysmain_bkgl holds when the broadcast arrives.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("接收广播，更新界面");
			// 更新界面的方法
			viewpager.invalidate(sysmain_bkgl);
		}
	}

}
