/*
 * Base activity for the app's fragment screens. onCreate registers each instance with ExitUtils
 * and hides the window title, and onDestroy removes it again, so ExitUtils can finish every open
 * screen at once. Subclasses also get a lazily created progress dialog and preferences helper, a
 * header setter, option-menu handling and footer navigation. Menu actions end in ExitUtils calls
 * or activity switches. The result of a form POST comes back on the main thread through a Handler,
 * which shows a toast and then dismisses the shared progress dialog.
 */
package com.example.jiangyk.lx.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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

public abstract class RootBaseFragmentActivity extends FragmentActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Menu ids are consecutive offsets from Menu.FIRST, so each value is distinct; onMenuItemClick
     * matches item ids against them.
     */
    private static final int MENU_HOME = Menu.FIRST;
    private static final int MENU_CHANGE_POST = Menu.FIRST + 1;
    private static final int MENU_LOGIN_OUT = Menu.FIRST + 2;
    private static final int MENU_FEEDBACK = Menu.FIRST + 3;
    private static final int MENU_BACK = Menu.FIRST + 4;

    private ProgressDialogUtil progressDialog;
    private SharedPrenfenceUtil sharedPrenfenceUtil;
    /**
     * Target of the home and logout menu actions; only the home case checks it for null before
     * starting it.
     */
    private Intent intent;

    private SharedPreferences sf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the removal in onDestroy; without it, finishAllActivity and
        // exit would not reach this screen.
        ExitUtils.getInstance().addActivity(this);
        // Window features must be requested before content is set, so subclasses should call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only logs whether MyApplication holds user info; nothing else here depends on this
        // check.
        if (MyApplication.isNeedCheckLogin) {
            if (MyApplication.userInfo == null) {
                System.out.println("未登录");
            } else {
                System.out.println("已登录");
            }
        }

        sf = getSharedPreferences("exam_mobile", Context.MODE_PRIVATE);
        sf.getString("night_mode", "1");
    }

    /**
     * Created once per activity and then reused, so the dialog shown by showLoadDataProgress is
     * the same one the handler later dismisses.
     */
    public ProgressDialogUtil getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialogUtil(this);
        }
        return progressDialog;
    }

    public SharedPrenfenceUtil getSharedPrenfenceUtil() {
        if (sharedPrenfenceUtil == null) {
            sharedPrenfenceUtil = new SharedPrenfenceUtil(RootBaseFragmentActivity.this);
        }
        return sharedPrenfenceUtil;
    }

    /**
     * Looks the header views up in the current content view, so it must run after setContentView;
     * a layout without either view is skipped without error.
     */
    protected void setHeaderName(String headerName, View.OnClickListener backListenner) {
        TextView tv_header_name = (TextView) findViewById(R.id.header_name);
        LinearLayout llyt_back = (LinearLayout) findViewById(R.id.global_backLinear);
        if (tv_header_name != null) {
            tv_header_name.setText(headerName);
        }
        if (llyt_back != null) {
            llyt_back.setOnClickListener(backListenner);
        }
    }

    /**
     * Resolves the string resource and delegates, so both overloads behave the same.
     */
    protected void setHeaderName(int headerId, View.OnClickListener backListenner) {
        setHeaderName(getResources().getString(headerId), backListenner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
		return  result;
	}


    //进行菜单功能标识
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Example: an item with id Menu.FIRST + 3 (MENU_FEEDBACK) matches no case and goes
        // straight to the close check below.
        switch (item.getItemId()) {
            case MENU_HOME: // 主页
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case MENU_BACK: // 退出
                if (DeviceUtil.checkServiceIsAlive(RootBaseFragmentActivity.this, "com.ailk.app.fluxTutor.service.DownloadService")) {
                    stopService(intent);
                }
                ExitUtils.getInstance().exit();
                break;
            case MENU_CHANGE_POST: // 切换角色
                ChangePost();
                break;
            // Finishes the tracked activities first, then clears the three saved login keys and
            // commits them before starting intent.
            case MENU_LOGIN_OUT: // 退出登录
                ExitUtils.getInstance().finishAllActivity();
                getSharedPrenfenceUtil().removeValue("userName");
                getSharedPrenfenceUtil().removeValue("userPassword");
                getSharedPrenfenceUtil().removeValue("latnId");
                getSharedPrenfenceUtil().commit();
                startActivity(intent);
                break;
        }
        // After any menu action the activity closes itself, unless its class is one of the names
        // listed in isClose.
        if (!isClose()) {
            finish();
        }
        return true;
    }

    /**
     * 处理切换管理员按钮事件
     */
    public void ChangePost() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors addActivity in onCreate, so the ExitUtils list does not keep holding destroyed
        // activities.
        ExitUtils.getInstance().activityList.remove(RootBaseFragmentActivity.this); //从list中移除
    }

    /**
     * Compares the runtime class name of the subclass, not this base class, against three fixed
     * names. A subclass named com.ailk.app.fluxTutorclient.Search returns true; any other class
     * returns false.
     */
    private boolean isClose() {
        boolean isClose = false;
        String[] clazzs = new String[]{"com.ailk.app.fluxTutor.activity.admin.MainActivity",
                "com.ailk.app.fluxTutorclient.Search", "com.ailk.app.fluxTutorclient.Main_"};
        for (int i = 0; i < clazzs.length; i++) {
            if (clazzs[i].equals(this.getClass().getName())) {
                isClose = true;
                break;
            }
        }
        return isClose;
    }

    /**
     * Runs on the thread that created the activity. Codes 17, 18 and 19 choose the toast; every
     * code, including unknown ones, still dismisses the progress dialog at the end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    Intent intent = new Intent(RootBaseFragmentActivity.this, System.class);
                    RootBaseFragmentActivity.this.startActivity(intent);
                    ToastUtil.showLongToast(getApplicationContext(), "切换角色成功");
                    // Finishes every tracked activity after showing the success toast.
                    ExitUtils.getInstance().finishAllActivity();
                    break;
                case 18:
                    // Expects msg.obj to carry the error text; a null obj would throw when
                    // toString is called.
                    ToastUtil.showLongToast(getApplicationContext(), msg.obj.toString());
                    break;
                case 19:
                    ToastUtil.showLongToast(getApplicationContext(), getResources().getString(R.string.request_null));
                    break;
            }
            getProgressDialog().dismiss();
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };


    /**
     * Shows the progress dialog, then posts doWhat=login and managerID as form fields. OkHttp
     * callbacks run off the main thread, so they only pass the outcome to handler through
     * NetWorkUtil and never touch views.
     */
    private void UseManagerIDLogin(String managerID) {
        getProgressDialog().showLoadDataProgress("正在切换角色...");
        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        paramList.add(new RequestParameter("doWhat", "login"));
        paramList.add(new RequestParameter("managerID", managerID));
        FormBody.Builder builder = new FormBody.Builder();
        for (RequestParameter parameter : paramList) {
            builder.add(parameter.getName(), parameter.getValue());
        }
        FormBody body = builder.build();
        new OkHttpClient().newCall(new Request.Builder().url("ILogin").post(body).build())
                .enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetWorkUtil.sendRequestFail(handler, e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("results", result);
                try {
                    JSONArray array = new JSONArray(result);
                    // A non-empty JSON array counts as success and an empty array reports a null
                    // result. Text that is not a JSON array is reported as a failure carrying the
                    // parse message.
                    if (array.length() > 0) {
                        array.getJSONObject(0);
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
     * 点击底部图片跳转的代码
     *
     * @param view
     */
    public void switchFooterIcon(View view) {
        // The cast assumes the view tag is a String; a tag of any other type throws
        // ClassCastException.
        String tag = (String) view.getTag();
        Intent intent = new Intent();
        if ("shouye".equals(tag)) {
            intent.setClass(this, MainActivity1.class);
        } else if ("zhuangshi".equals(tag)) {
            // These two tags only show a toast and return before any navigation, so the current
            // screen stays open.
            ToastUtil.showLongToast(getApplicationContext(), "功能开发中...");
            return;
        } else if ("quanzi".equals(tag)) {
            ToastUtil.showLongToast(getApplicationContext(), "功能开发中...");
            return;
        }
        // The current screen finishes after starting the new one, so pressing back does not return
        // to it.
        startActivity(intent);
        finish();
    }
}
