/*
 * Abstract base activity that adds each instance to the ExitUtils activity list in onCreate and
 * removes it in onDestroy, so logout and exit can close every tracked screen together. Subclasses
 * get lazily created progress-dialog and shared-preference helpers, option-menu handling in
 * onMenuItemClick, and footer navigation in switchFooterIcon. A role switch posts a login form
 * with OkHttp. The response is parsed on OkHttp's worker thread and passed, together with the
 * handler field, to NetWorkUtil helpers; the handler then shows the outcome and dismisses the
 * progress dialog.
 */
package com.example.jiangyk.lx.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.example.jiangyk.lx.MainActivity1;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.utils.DeviceUtil;
import com.example.jiangyk.lx.utils.ExitUtils;
import com.example.jiangyk.lx.utils.NetWorkUtil;
import com.example.jiangyk.lx.utils.ProgressDialogUtil;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.example.jiangyk.lx.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @Description: base抽象类
 */
public abstract class RootBaseActivity extends Activity implements MenuItem.OnMenuItemClickListener {

    private String TAG = "RootBaseActivity";
	/**
	 * Menu.FIRST is 1, so these item ids run from 1 to 5, and onMenuItemClick switches on them.
	 */
	private static final int MENU_HOME = Menu.FIRST;
	private static final int MENU_CHANGE_POST = Menu.FIRST+1;
	private static final int MENU_LOGIN_OUT = Menu.FIRST+2;
	private static final int MENU_FEEDBACK = Menu.FIRST+3;
	private static final int MENU_BACK= Menu.FIRST+4;
	private ProgressDialogUtil progressDialog;
	private SharedPrenfenceUtil sharedPrenfenceUtil;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // 加入栈
        ExitUtils.getInstance().addActivity(this);
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This only logs the login state; neither branch redirects or blocks the screen.
        if (MyApplication.isNeedCheckLogin){
            if (MyApplication.userInfo == null){
                Log.i(TAG,"未登录");
            }else{
                Log.i(TAG,"已登录");
            }
        }

	}

	/**
	 * The dialog is built on the first call and reused afterwards, so the handler and
	 * UseManagerIDLogin work on the same dialog.
	 */
	public ProgressDialogUtil getProgressDialog() {
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialogUtil(this);
		}
		return this.progressDialog;
	}
	
	public SharedPrenfenceUtil getSharedPrenfenceUtil() {
		if (this.sharedPrenfenceUtil == null) {
			this.sharedPrenfenceUtil = new SharedPrenfenceUtil(this);
		}
		return this.sharedPrenfenceUtil;
	}

	public void selMenu(String value) {
	}

	// 创建系统菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Returns true for every item, so the click counts as handled. After the switch the activity
	 * finishes itself unless isClose matches its class. For example, logout closes every tracked
	 * activity and then still calls finish here.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_HOME:
			if (intent != null) {
				startActivity(intent);
			}
			break;
		case MENU_CHANGE_POST:
			// 切换角色
			ChangePost();
			break;
		case MENU_FEEDBACK:
			startActivity(intent);
			break;
		case MENU_LOGIN_OUT:
			// 注销
			ExitUtils.getInstance().finishAllActivity();
			getSharedPrenfenceUtil().removeValue("userName");
			getSharedPrenfenceUtil().removeValue("userPassword");
			getSharedPrenfenceUtil().removeValue("latnId");
			getSharedPrenfenceUtil().commit();
			startActivity(intent);
			break;
		case MENU_BACK:
			// The service is checked by its class name string and stopped only when it is reported
			// alive; ExitUtils then ends the app.
			if (DeviceUtil.checkServiceIsAlive(RootBaseActivity.this, "com.ailk.app.fluxTutor.service.DownloadService")) {// 销毁服务
				stopService(intent);
			}
			ExitUtils.getInstance().exit();// 程序全部退出
			break;
		default:
			break;
		}
		if (!isClose()) {
			finish();
		}
		return true;
	}

	// 切换角色
	public void ChangePost() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the ExitUtils list drops finished activities.
		ExitUtils.getInstance().activityList.remove(this);
	}

	/**
	 * 是否关闭同一个activity，在不同菜单中断
	 */
	private boolean isClose() {
		// Matching uses the runtime class name. A subclass whose getClass().getName() equals one
		// of these entries returns true and is not finished by onMenuItemClick.
		String[] noFinishs = { "com.ailk.app.fluxTutor.activity.admin.MainActivity", "com.ailk.app.fluxTutorclient.Search",
				"com.ailk.app.fluxTutorclient.Main_" };
		for (int i = 0; i < noFinishs.length; i++) {
			if (noFinishs[i].equals(getClass().getName())) {
				return true;
			}
		}
		return false;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

		}
	};



    /**
     * Built without a Looper, this handler runs on the thread that created the activity, so
     * results from the OkHttp callbacks can reach views here. For what 17, MainActivity1 is
     * started before finishAllActivity runs, and the new screen's onCreate only runs later; 18
     * shows msg.obj, and 19 shows request_null. Every message ends by dismissing the progress
     * dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    Intent it = new Intent(RootBaseActivity.this, MainActivity1.class);
                    startActivity(it);
                    ToastUtil.showLongToast(getApplicationContext(), "切换角色成功");
                    ExitUtils.getInstance().finishAllActivity();
                    break;
                case 18:
                    ToastUtil.showLongToast(getApplicationContext(), msg.obj.toString());
                    break;
                case 19:
                    ToastUtil.showLongToast(getApplicationContext(), getResources().getString(R.string.request_null));
                    break;
                default:
                    break;
            }
            getProgressDialog().dismiss();
        }
    };

    private void UseManagerIDLogin(String managerId) {
        // The dialog is shown before the call is queued; the handler dismisses it once a result
        // message arrives.
        getProgressDialog().showLoadDataProgress("正在切换角色...");
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("doWhat", "login"));
        parameters.add(new RequestParameter("managerID", managerId));

        // Each RequestParameter becomes one form field in list order: doWhat=login, then
        // managerID.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (RequestParameter temp : parameters) {
            formBodyBuilder.add(temp.getName(), temp.getValue());
        }
        FormBody formBody = formBodyBuilder.build();
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request = new Request.Builder()
                .url("ILogin")
                .post(formBody)
                .build();
        Call call=okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetWorkUtil.sendRequestFail(handler, e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.i("results",response.toString());
                try {
                    // An empty array takes the request-null path. If the first element is not an
                    // object, getJSONObject(0) throws, and the failure path is taken with that
                    // exception's message.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    if (jsonArray.length() > 0) {
                        jsonArray.getJSONObject(0);
                        NetWorkUtil.sendRequestSuccess(handler);
                    } else {
                        NetWorkUtil.sendRequestNull(handler);
                    }
                } catch (JSONException e) {
                    NetWorkUtil.sendRequestFail(handler, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The view tag must be a String or null for the cast to succeed. "shouye" opens MainActivity1
     * and finishes this screen, while "zhuangshi" and "quanzi" only show a toast and return,
     * leaving this screen open.
     */
    public void switchFooterIcon(View view){
        String tag=(String)view.getTag();
        Intent intent=new Intent();
        if ("shouye".equals(tag)){
            intent.setClass(this,MainActivity1.class);

        }else if ("zhuangshi".equals(tag)){
            ToastUtil.showLongToast(getApplicationContext(),"功能开发中...");
            return;
        }else if ("quanzi".equals(tag)){
            ToastUtil.showLongToast(getApplicationContext(),"功能开发中...");
            return;
        }

        startActivity(intent);
        finish();
    }
}
