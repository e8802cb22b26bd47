/*
 * Shows one saved strategy's title and body as HTML and lets the user add it to or remove it from
 * their saved list. The BKGL_Bean passed under the intent extra "strategy" drives the screen. Its
 * SC_ID decides which of the two buttons is visible: "-1" shows the save button, any other value
 * shows the remove button. A click starts a background POST on the shared thread pool. The
 * callback parses the JSON reply and posts a message code to mHandler, which updates SC_ID, swaps
 * the buttons and shows a toast on the main thread. SC_ID is the state the whole screen shares:
 * saving stores the id the server returns, and removing sends that id and resets it to "-1".
 */
package com.example.jiangyk.lx.scj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏->攻略详情
 */
public class SCJ_MyStrategyDetails extends RootBaseFragmentActivity implements
        View.OnClickListener {

    private TextView scj_strategy_nr;
    private TextView bkgl_bt;
    /**
     * This frame and scj_quxiaoshoucang are alternatives, and exactly one of them is visible at a
     * time. initUI picks one from SC_ID, and mHandler swaps them after each successful request.
     */
    private FrameLayout scj_shoucang;
    private FrameLayout scj_quxiaoshoucang;
    private LoadingDialog loadDialog;

    /**
     * Read by initUI and doUnCollect and rewritten by mHandler, so its SC_ID tracks the saved
     * state for as long as this screen is open.
     */
    private BKGL_Bean bkgl_bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scj_mystrategy_details);
        setHeaderName("我的攻略", this);
        Bundle bundle = getIntent().getExtras();
        // initUI dereferences bkgl_bean straight away, so the launching intent must carry a
        // BKGL_Bean under "strategy".
        bkgl_bean = (BKGL_Bean) bundle.get("strategy");
        // Created before any click can happen, because doCollect and doUnCollect show it and both
        // of their callbacks dismiss it.
        loadDialog = new LoadingDialog(this);// 加载
        initUI();
        getData();
    }

    // 初始化界面
    private void initUI() {
        bkgl_bt = (TextView) findViewById(R.id.bkgl_bt);

        // Html.fromHtml resolves <img> sources through ImageGetter, which is backed by the file
        // and memory image caches. MyTagHandler is given the tags that Html does not handle
        // itself.
        bkgl_bt.setText(Html.fromHtml(
                bkgl_bean.getGL_BT(),
                new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache
                        .getInstance(this)), new MyTagHandler(this)));
        bkgl_bt.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件

        scj_strategy_nr = (TextView) findViewById(R.id.scj_strategy_nr);

        scj_strategy_nr.setText(Html.fromHtml(
                bkgl_bean.getGL_NR(),
                new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache
                        .getInstance(this)), new MyTagHandler(this)));
        scj_strategy_nr.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件

        scj_shoucang = (FrameLayout) findViewById(R.id.scj_shoucang);
        scj_shoucang.setOnClickListener(this);

        scj_quxiaoshoucang = (FrameLayout) findViewById(R.id.scj_quxiaoshoucang);
        scj_quxiaoshoucang.setOnClickListener(this);
        // "-1" means not saved. equals is called on SC_ID, so the bean must carry a non-null
        // SC_ID.
        if (bkgl_bean.getSC_ID().equals("-1")) {
            scj_shoucang.setVisibility(View.VISIBLE);
            scj_quxiaoshoucang.setVisibility(View.GONE);
        } else {
            scj_shoucang.setVisibility(View.GONE);
            scj_quxiaoshoucang.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The request callbacks run on pool threads, so they only post codes here, and every view
     * change happens on the main thread. Code 55 carries the new saved-entry id in obj, code 56
     * carries nothing, and code 99 means failure.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 55: // 添加收藏
                    // String concatenation turns obj back into the id string, and doUnCollect
                    // later sends that string as storageStrategy.ID.
                    bkgl_bean.setSC_ID(msg.obj + "");
                    Toast.makeText(SCJ_MyStrategyDetails.this, "收藏成功",
                            Toast.LENGTH_SHORT).show();
                    scj_shoucang.setVisibility(View.GONE);
                    scj_quxiaoshoucang.setVisibility(View.VISIBLE);
                    break;
                case 56: // 取消收藏
                    bkgl_bean.setSC_ID("-1");
                    Toast.makeText(SCJ_MyStrategyDetails.this, "取消收藏成功",
                            Toast.LENGTH_SHORT).show();
                    scj_shoucang.setVisibility(View.VISIBLE);
                    scj_quxiaoshoucang.setVisibility(View.GONE);
                    break;
                case 99:// 操作失败
                    Toast.makeText(SCJ_MyStrategyDetails.this, "操作失败",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 收藏攻略
     */
    private void doCollect() {
        // Shown before the request is queued. Every callback path dismisses it, except an
        // exception thrown before the dismiss call.
        this.loadDialog.setText("处理中");
        this.loadDialog.show();
        // 调用收藏方法
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        // Three parameters are sent: the strategy id from the bean, the logged-in user's id, and
        // the current profession id from MyApplication.
        parameters.add(new RequestParameter("storageStrategy.STRATEGY_ID",
                this.bkgl_bean.getGL_ID()));
        parameters.add(new RequestParameter("storageStrategy.YH_ID",
                MyApplication.userInfo.getYh_id()));
        parameters.add(new RequestParameter("storageStrategy.ZY_ID",
                MyApplication.profession_id));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_Collect, parameters,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The dialog is dismissed first, so it closes whichever branch
                            // follows, including a parse failure.
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            // A null or empty reply posts no message, so the dialog closes with no
                            // toast and the buttons stay as they were.
                            if (response != null && !"".equals(response)) {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean success = jsonObject
                                        .getBoolean("success");
                                // getString throws when the key is missing, and this happens
                                // before success is checked. For example, {"success":false} with
                                // no "storageStrategyid" throws here, and the catch posts 99. That
                                // is the same result as the else branch.
                                String collectionId = jsonObject
                                        .getString("storageStrategyid");// 返回的收藏id
                                if (success) {
                                    Message msg = new Message();
                                    msg.what = 55;
                                    // The returned id travels to the main thread in msg.obj and
                                    // becomes the bean's new SC_ID in case 55.
                                    msg.obj = collectionId;
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(99);
                                }
                            }
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(99);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        // Failure closes the dialog and posts 99, so a toast appears and the
                        // view keeps its current state.
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        mHandler.sendEmptyMessage(99);
                        error.printStackTrace();
                    }
                });
        // The request runs on the shared pool and is also recorded in BaseRequest's shared list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    // 取消收藏
    private void doUnCollect() {
        this.loadDialog.setText("处理中");
        this.loadDialog.show();
        // 调用取消收藏方法
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        // Sends the stored saved-entry id. The remove button is only visible when SC_ID is not
        // "-1", so a real id is normally sent.
        parameters.add(new RequestParameter("storageStrategy.ID",
                this.bkgl_bean.getSC_ID()));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_UnCollect, parameters,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            if (response != null && !"".equals(response)) {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only the success flag is read here, because removal returns no
                                // id and case 56 resets SC_ID to "-1".
                                boolean success = jsonObject
                                        .getBoolean("success");
                                if (success) {
                                    Message msg = new Message();
                                    msg.what = 56;
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(99);
                                }
                            }
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(99);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        mHandler.sendEmptyMessage(99);
                        error.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }


    @Override
    public void onClick(View view) {

        // The header back area finishes the activity, and the two frames start the matching
        // request. Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.global_backLinear:
                this.finish();
                break;
            case R.id.scj_shoucang: // 收藏
                doCollect();
                break;
            case R.id.scj_quxiaoshoucang: // 取消收藏
                doUnCollect();
                break;

        }
    }
}
