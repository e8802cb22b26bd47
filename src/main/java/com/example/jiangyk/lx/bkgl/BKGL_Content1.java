/*
 * Shows one item described by the BKGL_Bean passed to the constructor, with its paragraph list, a
 * list of related items of the same type, comment, collect, like and share controls.
 * onActivityCreated builds the helpers, binds the views in initUI and then starts getData and
 * getTypeData, which run on DefaultThreadPool. Their callbacks parse the JSON replies into the
 * shared list fields and post message codes to mHandler, which builds the list adapters.
 * Collecting and uncollecting follow the same path: the reply becomes message 55, 56 or 99, and
 * the handler then updates the bean's SC_ID, the save flag and the icon. Likes change only local
 * state apart from one request, and sharing saves a screenshot of the paragraph list and passes
 * its file URI to a popup.
 */
package com.example.jiangyk.lx.bkgl;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.KeyboardHeightProvider;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.BKGL_ItemBean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.shareunit.SharePopupWindow;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;
import com.plattysoft.leonids.ParticleSystem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BKGL_Content1 extends RootBaseFragment implements View.OnClickListener {

    /**
     * Created in onActivityCreated before any request is made. getData, doCollect (logged-in path)
     * and doUnCollect show it, and their callbacks dismiss it on success and on failure.
     */
    private LoadingDialog loadDialog;

    private TextView bkgl_bt;
    private TextView bkgl_content;
    private ImageView bkgl_image;
    private ListView bkgl_dlListView;
    private ListView bkgl_ordlistview;
    private ImageView bkgl_save;
    private ImageView bkgl_star;
    private TextView bkgl_starnum;
    private TextView bkgl_saidnum;
    private ImageView bkgl_share;
    private ImageView bkgl_said;
    /**
     * Replaced with a new list by getData's success callback and read by message 1 when the
     * adapter is built, so it must be filled before that message is sent.
     */
    List<BKGL_ItemBean> bkgl_dllist;
    /**
     * Filled by getTypeData's success callback and read by message 2 in the same way.
     */
    List<BKGL_Bean> bkgl_ordlist;
    /**
     * Collect flag read by onClick to choose between collecting and uncollecting, and by message
     * 99 to choose the icon to restore; only messages 55 and 56 change it.
     */
    private boolean save = true;
    /**
     * Like state: 0 before the first tap, then it alternates between 1 and 2 on later taps;
     * onClick holds the transitions.
     */
    private int star = 0;
    SharedPrenfenceUtil sp;
    RootBaseDialog rootBaseDialog;
    LocalActivityManager manager = null;
    BKGL_Bean bkgl_bean;
    /**
     * The "soft_input" preferences file, which holds the keyboard height measured on the first
     * comment tap.
     */
    private SharedPreferences spy;

    FragmentHelper fh;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. Network callbacks
     * send codes here so that adapters, toasts and icons are changed from that thread: 1 and 2
     * come from the list loads, 55, 56 and 99 from collect and uncollect.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the fragment is detached there is no Context for adapters or toasts, so late
            // replies are dropped here.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    loadDialog.dismiss();
                    bkgl_bean.setGL_NR(msg.obj.toString());
                    bkgl_content.setText(Html.fromHtml(msg.obj.toString(),
                            new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity())),
                            new MyTagHandler(getActivity())));
                    bkgl_content.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                case 1:
                    bkgl_dlListView.setAdapter(new BKGL_ListViewAdapter1(getActivity(), fh, getFragmentManager(), bkgl_dllist));
                    break;
                case 2:
                    // Message 2 from getTypeData; each adapter receives fh and the fragment
                    // manager along with its list.
                    bkgl_ordlistview.setAdapter(new BKGL_ordListViewAdapter(getActivity(), fh, getFragmentManager(), bkgl_ordlist));
                    break;
                case 99:
                    Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                    // The icon is chosen from save, which a failed reply leaves unchanged: true
                    // gives the not-collected icon and false gives the collected one, undoing the
                    // swap made at click time.
                    bkgl_save.setBackgroundResource(save ? R.drawable.ic_shoucang_h2 : R.drawable.ic_wuxing);
                    break;
                case 55:
                    // The server's storageStrategyid becomes SC_ID, which doUnCollect later sends
                    // as storageStrategy.ID.
                    bkgl_bean.setSC_ID("" + msg.obj);
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    save = false;
                    break;
                case 56:
                    // After a successful uncollect, SC_ID holds "-1" until the next successful
                    // collect replaces it.
                    bkgl_bean.setSC_ID("-1");
                    Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    save = true;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressLint("ValidFragment")
    public BKGL_Content1(FragmentHelper fh, BKGL_Bean bkgl_bean) {
        this.fh = fh;
        this.bkgl_bean = bkgl_bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root the inflated view is not attached here, and the root's XML layout
        // params are not resolved against container.
        return inflater.inflate(R.layout.bkgl_content, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: loadDialog must exist before getData shows it, and spy must exist before
        // onClick reads the keyboard height.
        sp = new SharedPrenfenceUtil(getActivity());
        loadDialog = new LoadingDialog(getActivity());
        spy = getActivity().getSharedPreferences("soft_input", Context.MODE_PRIVATE);
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        // initUI must run before the requests, because the handler uses the list views it binds.
        initUI();
        // Both loads start one after the other without waiting for each other; only getData shows
        // the loading dialog.
        getData();
        getTypeData();

    }
    private void initUI() {
        // Views are looked up through the activity rather than getView(), so this works only once
        // the fragment view is attached to the activity's hierarchy.
        bkgl_dlListView = (ListView) getActivity().findViewById(R.id.bkgl_dlListView);
        bkgl_ordlistview = (ListView) getActivity().findViewById(R.id.bkgl_ordListView);
        // The comment button uses the id bkgl_content, and onClick's first case matches that id.
        bkgl_said = (ImageView) getActivity().findViewById(R.id.bkgl_content);
        bkgl_saidnum = (TextView) getActivity().findViewById(R.id.bkgl_contentNum);
        bkgl_said.setOnClickListener(this);
        bkgl_save = (ImageView) getActivity().findViewById(R.id.bkgl_collect);
        bkgl_save.setOnClickListener(this);
        bkgl_star = (ImageView) getActivity().findViewById(R.id.bkgl_ding);
        bkgl_starnum = (TextView) getActivity().findViewById(R.id.bkgl_dingNum);
        bkgl_star.setOnClickListener(this);
        bkgl_share = (ImageView) getActivity().findViewById(R.id.bkgl_share);
        bkgl_share.setOnClickListener(this);
        // The reply and like counts come from the bean given to the constructor, not from a server
        // reply.
        bkgl_saidnum.setText(String.valueOf(bkgl_bean.getGL_SAID_COUNT()));
        bkgl_starnum.setText(String.valueOf(bkgl_bean.getGL_STAR_COUNT()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //获取攻略段落数据
    private void getData() {
        //Loading...
        loadDialog.show();
        // Posts gl_id; the reply is expected to hold a "gldls" array whose entries become
        // BKGL_ItemBean paragraphs.
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("gl_id", bkgl_bean.getGL_ID()));
        AsyncHttpPost asyncHttpPost_zxnews = new AsyncHttpPost(InterfaceUrl.URL_BKGL_ZWDL, parameters,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            // Each success replaces the list rather than appending, so a repeated
                            // call does not duplicate paragraphs.
                            bkgl_dllist = new ArrayList<>();
                            JSONObject jsObjects = new JSONObject(result);
                            JSONArray jsArrays = jsObjects
                                    .getJSONArray("gldls");
                            for (int i = 0; i < jsArrays.length(); i++) {
                                JSONObject jsObject = (JSONObject) jsArrays
                                        .get(i);
                                BKGL_ItemBean mapBean = new BKGL_ItemBean();
                                mapBean.setGLDL_ID(jsObject.getString("DL_ID"));
                                mapBean.setGL_ID(jsObject.getString("PS_ID"));
                                mapBean.setGLDL_BT(jsObject.getString("DL_BT"));
                                mapBean.setGLDL_NR(jsObject.getString("DL_NR"));
                                // Integer.valueOf throws NumberFormatException when DL_TYPE is not
                                // numeric; the catch below then skips message 1, so the list is
                                // not shown.
                                mapBean.setGLDL_TYPE(Integer.valueOf(jsObject.getString("DL_TYPE")));
                                bkgl_dllist.add(mapBean);
                            }
                            // Sent only after the whole array has been parsed, so the adapter
                            // never sees a half-built list.
                            mHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        ex.printStackTrace();
                    }
                });
        // The request runs on the shared pool and is also recorded in BaseRequest's shared list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost_zxnews);
        BaseRequest.getBaseRequests().add(asyncHttpPost_zxnews);
    }
    /**
     * 获取大策略列表中数据
     */
    private void getTypeData() {
        List<RequestParameter> parameters = new ArrayList<>();
        // zy_id comes from the application-wide profession id, and ps_type from the shown item's
        // type, so the related list holds items of the same type.
        parameters.add(new RequestParameter("zy_id", MyApplication.profession_id));
        parameters.add(new RequestParameter("app_id", "20"));
        parameters.add(new RequestParameter("ps_type", String.valueOf(bkgl_bean.getGL_TYPE())));
        AsyncHttpPost asyncHttpPost_zxnews = new AsyncHttpPost(InterfaceUrl.URL_BKGL_TYPE_List, parameters,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            bkgl_ordlist = new ArrayList<>();
                            JSONObject jsObjects = new JSONObject(result);
                            JSONArray jsArrays = jsObjects.getJSONArray("strategyTypes");
                            for (int i = 0; i < jsArrays.length(); i++) {
                                JSONObject jsObject = (JSONObject) jsArrays.get(i);
                                BKGL_Bean mapBean = new BKGL_Bean();
                                mapBean.setGL_ID(jsObject.getString("PS_id"));
                                mapBean.setGL_BT(jsObject.getString("PS_bt"));
                                mapBean.setGL_NR(jsObject.getString("PS_disc"));
                                mapBean.setGL_UPDATE_TIME(jsObject.getString("PS_createTime"));
                                // As with DL_TYPE, a non-numeric PS_type throws and stops parsing
                                // before message 2 is sent.
                                mapBean.setGL_TYPE(Integer.valueOf(jsObject.getString("PS_type")));
                                mapBean.setGL_READ_COUNT(jsObject.getString("PS_clickCount"));
                                mapBean.setGL_SAID_COUNT(jsObject.getString("PS_revertCount"));
                                mapBean.setGL_STAR_COUNT(jsObject.getString("PS_starCount"));
                                mapBean.setGL_AUTHOR(jsObject.getString("PS_author"));
                                // A cover path is prefixed only when it is non-empty; for example
                                // "a.jpg" becomes ApplicationGlobal.imgUrl + "a.jpg", while ""
                                // leaves the bean's cover unset.
                                if (!jsObject.getString("PS_cover").equals("")) {
                                    mapBean.setGL_cover(ApplicationGlobal.imgUrl + jsObject.getString("PS_cover"));
                                }

                                bkgl_ordlist.add(mapBean);
                            }
                            mHandler.sendEmptyMessage(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        // On failure the related list stays unset and no adapter is built.
                        ex.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost_zxnews);
        BaseRequest.getBaseRequests().add(asyncHttpPost_zxnews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("BKGL_Details-->onDestroy");
    }


    //获取键盘高度
    public int getSpKeyBoardHeight() {
        // Returns 0 when no height has been stored yet, and onClick treats 0 as not yet measured.
        return spy.getInt("soft_input_height", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bkgl_content:
                // The first comment tap measures the keyboard, stores the height in spy and
                // MyApplication, and then opens the sheet; later taps reuse the stored positive
                // height; the last branch runs only when the stored value is negative.
                if (getSpKeyBoardHeight() == 0) {
                    KeyboardHeightProvider keyboardHeightProvider = new KeyboardHeightProvider(getActivity());
                    keyboardHeightProvider.start();
                    int kbHeight = keyboardHeightProvider.getKeyboardHeight();
                    spy.edit().putInt("soft_input_height", kbHeight).apply();
                    ((MyApplication) getActivity().getApplication()).setSoftInputHeight(kbHeight);
                    keyboardHeightProvider.close();
                    GlplListBottomSheetDialogFragment fullscreenFragment = GlplListBottomSheetDialogFragment.newInstance(bkgl_bean.getGL_ID(), kbHeight);
                    // Request code 1 ties the bottom sheet to this fragment as its target, so it
                    // can pass results back here.
                    fullscreenFragment.setTargetFragment(this, 1);
                    fullscreenFragment.show(getActivity().getSupportFragmentManager(), "1");
                } else if (getSpKeyBoardHeight() > 0) {
                    GlplListBottomSheetDialogFragment fullscreenFragment = GlplListBottomSheetDialogFragment.newInstance(bkgl_bean.getGL_ID(), getSpKeyBoardHeight());
                    fullscreenFragment.setTargetFragment(this, 1);
                    fullscreenFragment.show(getActivity().getSupportFragmentManager(), "1");
                } else {
                    GlplListBottomSheetDialogFragment fullscreenFragment = GlplListBottomSheetDialogFragment.newInstance(bkgl_bean.getGL_ID(), 787);
                    fullscreenFragment.setTargetFragment(this, 1);
                    fullscreenFragment.show(getActivity().getSupportFragmentManager(), "1");
                }
                break;
            case R.id.bkgl_collect:
                // save is true while the item is not collected. The icon switches as soon as the
                // click is handled (collecting needs a logged-in user), but save flips only when
                // message 55 or 56 arrives; a 99 reply shows a toast, restores the icon and leaves
                // save and SC_ID as they were.
                if (save) {
                    // The icon swap is shown before the reply arrives; messages 55 and 99 later
                    // confirm or revert it.
                    doCollect();
                    if (MyApplication.userInfo != null) {
                        bkgl_save.setBackgroundResource(R.drawable.ic_wuxing);
                    }
                } else {
                    // Sends the SC_ID currently held by the bean, which message 55 set from the
                    // collect reply.
                    doUnCollect();
                    bkgl_save.setBackgroundResource(R.drawable.ic_shoucang_h2);
                }
                break;
            case R.id.bkgl_ding:
                // Example with a stored count of "5": the first tap shows 6, sends the like
                // request and plays the animation; the next tap shows 5 again (state 2); the next
                // shows 6 (state 1) with no new request. Integer.valueOf throws if the stored
                // count is not numeric.
                if (star == 0) {
                    bkgl_star.setBackgroundResource(R.drawable.ic_dianzan);
                    bkgl_starnum.setText(String.valueOf(Integer.valueOf(bkgl_bean.getGL_STAR_COUNT()) + 1));
                    star = 1;
                    // submitGLSTAR is reached only from state 0, so at most one like request is
                    // sent per fragment instance.
                    submitGLSTAR();
                    //设置点赞动画
                    ParticleSystem particleSystem = new ParticleSystem(getActivity(), 1000, R.drawable.star, 3000);
                    particleSystem
                            .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                            .setRotationSpeed(60)
                            .setAcceleration(0.00000f, 90)
                            .oneShot(bkgl_star, 200);
                }
                else if (star == 1) {
                    bkgl_star.setBackgroundResource(R.drawable.ic_dianzan_h);
                    bkgl_starnum.setText(String.valueOf(bkgl_bean.getGL_STAR_COUNT()));
                    star = 2;
                }
                else if (star == 2) {
                    bkgl_star.setBackgroundResource(R.drawable.ic_dianzan);
                    bkgl_starnum.setText(String.valueOf(Integer.valueOf(bkgl_bean.getGL_STAR_COUNT()) + 1));
                    star = 1;
                    //设置点赞动画
                    ParticleSystem particleSystem = new ParticleSystem(getActivity(), 1000, R.drawable.star, 3000);
                    particleSystem
                            .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                            .setRotationSpeed(60)
                            .setAcceleration(0.00000f, 90)
                            .oneShot(bkgl_star, 200);
                }
                break;
            case R.id.bkgl_share:
                //截图
                Bitmap bitmap = SharePopupWindow.shotListView(bkgl_dlListView);
                //截图后压缩
                Bitmap bit = SharePopupWindow.compressImage(bitmap);
                //提供uri
                File file = SharePopupWindow.bitMap2File(bit);
                // The popup opens only when a regular file was written; otherwise the tap does
                // nothing.
                if (file != null && file.exists() && file.isFile()) {
                    Uri imageUri = Uri.fromFile(file);
                    // 显示窗口
                    SharePopupWindow menuWindow = new SharePopupWindow(getActivity(), imageUri);
                    // Anchored at the bottom of this fragment's root view with no offset.
                    menuWindow.showAtLocation(getView(),
                            Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
                break;
        }
    }

    /**
     * Posts the item id to the like endpoint. The reply is only logged, and the UI has already
     * changed, so a failure leaves the shown count as it is.
     */
    private void submitGLSTAR() {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ps_id", bkgl_bean.getGL_ID()));
        AsyncHttpPost asyncHttpPost_XXRead = new AsyncHttpPost(InterfaceUrl.URL_BKGL_Star, parameters,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            System.out.println("====================JTDIANZANHHHHHHHHHH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        ex.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost_XXRead);
        BaseRequest.getBaseRequests().add(asyncHttpPost_XXRead);
    }

    private void doCollect() {
        // Without a logged-in user, a confirm dialog is shown instead and the method returns
        // before the loading dialog or any request.
        if (MyApplication.userInfo == null) {
            rootBaseDialog = new RootBaseDialog("收藏", "登录后可以收藏，是否现在登录？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                    Intent intent = new Intent(getActivity(), Login.class);
                    // Login starts with request code 100 from this fragment.
                    startActivityForResult(intent, 100);
                }

            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(0,
                    R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getActivity().getSupportFragmentManager(),
                    "upgrade");
            return;
        }
        loadDialog.show();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("storageStrategy.STRATEGY_ID", bkgl_bean.getGL_ID()));
        parameters.add(new RequestParameter("storageStrategy.YH_ID", MyApplication.userInfo.getYh_id()));
        parameters.add(new RequestParameter("storageStrategy.ZY_ID", MyApplication.profession_id));
        AsyncHttpPost asyncHttpPost_FootCollect = new AsyncHttpPost(InterfaceUrl.URL_Collect, parameters,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            // An empty body ends the callback after the dialog is dismissed; no
                            // handler message is sent.
                            if (result == null || "".equals(result)) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            boolean flag = jsonObject.getBoolean("success");
                            // getString throws when storageStrategyid is missing, even on a failed
                            // reply, and the catch then sends 99 just as the false branch would.
                            String storageid = jsonObject.getString("storageStrategyid");
                            if (flag) {
                                Message message = new Message();
                                message.what = 55;
                                // The id travels as msg.obj so the handler can store it in the
                                // bean on its own thread.
                                message.obj = storageid;
                                mHandler.sendMessage(message);
                            } else {
                                mHandler.sendEmptyMessage(99);
                            }
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(99);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        // A transport failure shows the failure toast; no change to save or
                        // SC_ID.
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        mHandler.sendEmptyMessage(99);
                        ex.printStackTrace();
                    }
                });

        DefaultThreadPool.getInstance().execute(asyncHttpPost_FootCollect);
        BaseRequest.getBaseRequests().add(asyncHttpPost_FootCollect);
    }

    /**
     * 取消收藏
     */
    private void doUnCollect() {
        loadDialog.show();
        List<RequestParameter> parameters = new ArrayList<>();
        // The only parameter is the stored SC_ID; the server reply decides between 56 and 99.
        parameters.add(new RequestParameter("storageStrategy.ID", bkgl_bean.getSC_ID()));
        AsyncHttpPost asyncHttpPost_FootCollect = new AsyncHttpPost(InterfaceUrl.URL_UnCollect,
                parameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (result == null || "".equals(result)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        Message message = new Message();
                        message.what = 56;
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks "success", ends here and reverts the
                    // icon through message 99.
                    mHandler.sendEmptyMessage(99);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                mHandler.sendEmptyMessage(99);
                ex.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(asyncHttpPost_FootCollect);
        BaseRequest.getBaseRequests().add(asyncHttpPost_FootCollect);
    }

    /**
     * 获取当前日期
     */
    public String getCurrentDateTime() {

        // The pattern gives a four-digit year, two-digit month, day, 24-hour hour, minutes and
        // seconds, with Chinese unit characters after the date parts, in the default locale and
        // time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String date = sDateFormat.format(System.currentTimeMillis());
        return date;
    }

    /**
     * 启用严苛模式
     */
    public static void struct() {
        // The thread policy applies only to the calling thread and logs disk reads, disk writes
        // and network access made on it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        // The VM policy is process-wide: a leaked SQLite object is logged and then ends the
        // process because of penaltyDeath.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }
}
