/*
 * Shows the notes of one section (the minutia passed to the constructor) in a ListView and lets a
 * logged-in user follow the section, write a personal summary, or request share permissions.
 * getDataFromServer posts a paged request on DefaultThreadPool, parses the JSON array into
 * FXBJ_Note_Bean objects and hands the page to mHandler, which appends it to list, rebuilds the
 * adapter and, when logged in, calls getScdate. getScdate and parseJson fill scMap and set sc,
 * then send codes 6 or 7 to handler to swap the follow icons. The collect, uncollect and
 * custom-note requests report through the same handler codes. A "paySuccess2LoadMore" broadcast
 * moves the startNum/endNum window forward and fetches the next page.
 */
package com.example.jiangyk.lx.fxbj;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.FXBJ_CustomNote;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.bean.FXBJ_Note_Bean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one section's note list. onAttach requires the host activity to implement both
 * CustomListener4Fragment and FragmentExitListener, and the fragment also acts as a
 * FragmentExitListener whose showDialog asks before leaving.
 */
@SuppressLint("ValidFragment")
public class FXBJ_Note1 extends RootBaseFragment implements View.OnClickListener, FragmentExitListener {
    private ListView fxbj_note_View;
    private FrameLayout fxbj_edit, fxbj_save, fxbj_startlx, fxbj_shoucang, fxbj_quxiaoshoucang;
    private ViewPager fxbj_note_ViewPager;
    private TextView fxbj_footer_txt, fxbj_header_txt, fxbj_xj_bt;
    private ImageView fxbj_sc, fxbj_ed, fxbj_fx, u_sc;
    private TextView fxbj_sc_tex, fxbj_ed_tex;
    private Fragment frg;
    RootBaseAlertDialog alertDialog;
    private CustomListener4Fragment customListener4Fragment;
    /**
     * Created in onActivityCreated; the save click looks up an embedded activity in it by the
     * current page index as a string.
     */
    LocalActivityManager manager = null;// 切换页面的时候用到
    private FragmentExitListener fragmentExitListener;
    private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;
    FXBJ_Note_Adapter adapter;
    FXBJ_Note1_Adapter treeAdapter;
    /**
     * Every page fetched so far, in arrival order; mHandler only appends to it, so loading more
     * never drops earlier notes.
     */
    List<FXBJ_Note_Bean> list = new ArrayList<FXBJ_Note_Bean>();
    List<View> viewList;
    FXBJ_Minutia minutia;
    View footerview, headerview;
    private LoadingDialog loadDialog;
    private boolean isStartFromZJLX = false;
    private boolean isFirstLoad = true;
    /**
     * Receives one parsed page in msg.obj from getDataFromServer; msg.what is not read here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List mylist = (List<FXBJ_Note_Bean>) msg.obj;
            // The footer is overwritten by each non-empty page, so after a second page arrives it
            // shows the first note of that page, not of the first page.
            if (!mylist.isEmpty())
                fxbj_footer_txt.setText("我的小结：" + ((FXBJ_Note_Bean) mylist.get(0)).getCustomNote().getZDYBJ_NR());
            list.addAll(mylist);
            // The adapter is rebuilt rather than notified, and it is given the whole accumulated
            // list, not only the new page.
            treeAdapter = new FXBJ_Note1_Adapter(getActivity(), fh, getFragmentManager(), list);
            fxbj_note_View.setAdapter(treeAdapter);
            // getScdate dereferences userInfo without a check, so the collection state is only
            // requested for a logged-in user.
            if (MyApplication.userInfo != null) {
                getScdate();
            }
            if (loadDialog != null)
                loadDialog.dismiss();
            super.handleMessage(msg);

        }
    };

    /**
     * Paging window sent as "start" and "end": it begins at 0..10, and each loadMoreTopic moves it
     * to 10..20, then 20..30, and so on.
     */
    private int topicCount = 0;
    private int pageSize = 10;
    private int startNum = 0;
    private int endNum = pageSize;
    SharedPrenfenceUtil sp;
    RootBaseDialog rootBaseDialog;
    /**
     * Handles result codes from the network callbacks and from parseJson; each case only changes
     * views or shows a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 2 report collect and un-collect results, and codes 3 and 4 report
            // custom-note saves, with code 5 for a failed add. Codes 6 and 7 set the icon state
            // after the collection list loads.
            // Codes 98 and 99 report failures.
            switch (msg.what) {
                case 1:
                    fxbj_sc_tex.setText("已关注");
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    fxbj_sc_tex.setText("关注");
                    Toast.makeText(getActivity(), "取消关注", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(getActivity(), "新增自定义笔记未成功", Toast.LENGTH_SHORT).show();
                    break;
                // Shows the un-follow icon and hides the follow icon, so the next tap goes to the
                // fxbj_bottom_u_collect branch of onClick and unCollectNote.
                case 6:
                    fxbj_sc.setVisibility(View.GONE);
                    u_sc.setVisibility(View.VISIBLE);
                    fxbj_sc_tex.setText("已关注");
                    break;
                // The reverse of case 6: the follow icon becomes the tappable one again.
                case 7:
                    u_sc.setVisibility(View.GONE);
                    fxbj_sc.setVisibility(View.VISIBLE);
                    fxbj_sc_tex.setText("关注");
                    break;
                case 98:
                    Toast.makeText(getActivity(), "取消未成功", Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    Toast.makeText(getActivity(), "关注未成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * 1 when parseJson found this section in scMap, 0 otherwise; the follow click only sends
     * collectNote while it is 0.
     */
    int sc = 0;
    private FrameLayout fxbj_next;
    private FrameLayout fxbj_last;
    /**
     * Passed unchanged to FXBJ_Note1_Adapter each time mHandler rebuilds it.
     */
    FragmentHelper fh;


    /**
     * The only constructor. minutia must not be null, because initUI, getDataFromServer, onClick
     * and parseJson all read its id or name.
     */
    @SuppressLint("ValidFragment")
    public FXBJ_Note1(FragmentHelper fh, FXBJ_Minutia minutia, boolean isStartFromZJLX) {
        this.fh = fh;
        this.minutia = minutia;
        this.isStartFromZJLX = isStartFromZJLX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host is cast before super.onAttach. Any failed cast is turned into a ClassCastException
     * that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            customListener4Fragment = (CustomListener4Fragment) activity;
            fragmentExitListener = (FragmentExitListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement mbtnListener");
        }
        super.onAttach(activity);
    }

    /**
     * The views are later found through getActivity().findViewById, so this layout must be in the
     * activity's hierarchy by the time onActivityCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fxbj_note_listview, null);
    }

    /**
     * sp, loadDialog and manager are created before initUI and getData, because the click handlers
     * and network callbacks use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sp = new SharedPrenfenceUtil(getActivity());
        loadDialog = new LoadingDialog(getActivity());
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        // 注册支付成功广播
        IntentFilter intentFilter = new IntentFilter("paySuccess2LoadMore");
        paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
        getActivity().registerReceiver(paySuccess2LoadMoreBroadCast, intentFilter);
        initUI();
        getData();
    }

    /**
     * Looks up the bottom bar and list through the activity and wires click listeners for the
     * edit, follow, un-follow and share icons. The header and footer are added here, before
     * mHandler first calls setAdapter, as ListView requires on older platforms.
     */
    private void initUI() {
        fxbj_note_View = (ListView) getActivity().findViewById(R.id.fxbj_dl_ListView);
        fxbj_ed = (ImageView) getActivity().findViewById(R.id.fxbj_bottom_ed);
        fxbj_ed.setOnClickListener(this);
        fxbj_ed_tex = (TextView) getActivity().findViewById(R.id.fxbj_ed_txt);
        fxbj_sc_tex = (TextView) getActivity().findViewById(R.id.fxbj_bottom_collect_txt);
        fxbj_sc = (ImageView) getActivity().findViewById(R.id.fxbj_bottom_collect);
        u_sc = (ImageView) getActivity().findViewById(R.id.fxbj_bottom_u_collect);
        fxbj_sc.setOnClickListener(this);
        u_sc.setOnClickListener(this);
        fxbj_fx = (ImageView) getActivity().findViewById(R.id.fxbj_bottom_share);
        fxbj_fx.setOnClickListener(this);
        footerview = View.inflate(getActivity(), R.layout.fxbj_note_footer, null);
        headerview = View.inflate(getActivity(), R.layout.fxbj_note_header, null);
        fxbj_note_View.addFooterView(footerview);
        fxbj_note_View.addHeaderView(headerview);
        fxbj_footer_txt = (TextView) footerview.findViewById(R.id.fxbj_footer_txt);
        fxbj_header_txt = (TextView) headerview.findViewById(R.id.fxbj_header_txt);
        // The header shows the section name taken from minutia.
        fxbj_header_txt.setText(minutia.getXJ_MC());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Both branches make the same server call.
     */
    private void getData() {
        if (ApplicationGlobal.isDebug) {
            getDataFromServer();
        } else {
            getDataFromServer();
        }
    }

    /**
     * Requests notes startNum..endNum for the current section and profession. When nobody is
     * logged in, login_id and yh_id are sent as empty strings, so the list still loads.
     */
    private void getDataFromServer() {
        List<RequestParameter> params2 = new ArrayList<RequestParameter>();
        params2.add(new RequestParameter("xj_id", minutia.getXJ_ID()));
        params2.add(new RequestParameter("login_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getSessionID()));
        params2.add(new RequestParameter("zy_id", MyApplication.profession_id));
        params2.add(new RequestParameter("start", "" + startNum));
        params2.add(new RequestParameter("end", "" + endNum));
        params2.add(new RequestParameter("yh_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id()));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_NoteList, params2, new RequestResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    List<FXBJ_Note_Bean> list = new ArrayList<FXBJ_Note_Bean>();
                    Log.e("DT_Mynote-----------", data);
                    // The response body is a bare JSON array, so it is wrapped as the value of a
                    // key to read it through JSONObject. For example, [{...}] becomes
                    // {'startNode':[{...}]}, and org.json accepts the single quotes.
                    JSONObject jsonObject = new JSONObject("{'startNode':" + data + "}");
                    JSONArray jsonArray = (JSONArray) jsonObject.get("startNode");
                    // Every element must carry all of these keys. getString or getBoolean throws
                    // on a missing key, the catch below only logs it, and no message is sent, so
                    // that whole page is lost and list is unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = (JSONObject) jsonArray.get(i);
                        FXBJ_Note_Bean fxbj_note_bean = new FXBJ_Note_Bean();
                        fxbj_note_bean.setBJ_ID(jsonObject.getString("bj_id"));
                        fxbj_note_bean.setXJ_ID(jsonObject.getString("menu_id"));
                        fxbj_note_bean.setBJ_BT(jsonObject.getString("bj_bt"));
                        fxbj_note_bean.setBJ_NR(jsonObject.getString("bj_nr"));
                        fxbj_note_bean.setBJ_CREATE_TIME(jsonObject.getString("bj_create_time"));
                        fxbj_note_bean.setBJ_UPDATE_TIME(jsonObject.getString("bj_update_time"));
                        fxbj_note_bean.setCollect(jsonObject.getBoolean("collectflag"));
                        fxbj_note_bean.setSC_ID(jsonObject.getString("storNote_id"));
                        FXBJ_CustomNote customNote = new FXBJ_CustomNote();
                        customNote.setZDYBJ_ID(jsonObject.getString("zdybj_id"));
                        customNote.setZDYBJ_NR(jsonObject.getString("zdybj_nr"));
                        customNote.setBJ_BJRQ(jsonObject.getString("bj_bjrq"));
                        fxbj_note_bean.setCustomNote(customNote);
                        list.add(fxbj_note_bean);
                    }
                    // what is set to 1, but mHandler ignores it and only uses obj.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = list;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
            }
        });
        // The request runs on the shared pool and is also added to BaseRequest's request list.
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Moves the window by one page and fetches it. For example, with pageSize 10 and endNum 10,
     * the request asks for 10..20.
     */
    private void loadMoreTopic() {
        startNum = endNum;
        endNum += pageSize;
        getDataFromServer();
    }

    /**
     * 收藏
     */
    private void collectNote(String dZ, String MENUID, String noteID) {
        List<RequestParameter> params2 = new ArrayList<RequestParameter>();

        params2.add(new RequestParameter("storageNote.MENU_ID", MENUID));
        params2.add(new RequestParameter("storageNote.NOTE_ID", noteID));
        params2.add(new RequestParameter("storageNote.YH_ID", MyApplication.userInfo.getYh_id()));
        params2.add(new RequestParameter("storageNote.ZY_ID", MyApplication.profession_id));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_CollectNote, params2, new RequestResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // An empty or null body sends no message, so the user gets no toast either
                    // way.
                    if (data != null && !"".equals(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean success = jsonObject.getBoolean("success");
                        // storageNoteid is read before success is checked, so a reply without that
                        // key throws, and the catch reports failure code 99 even if the server
                        // marked success.
                        String storNoteID = jsonObject.getString("storageNoteid");

                        if (success) {
                            // The collection list is re-fetched so that scMap holds the new record
                            // id that a later unCollectNote needs, and so that parseJson sends
                            // code 6 to swap the icons.
                            getScdate();
                            Message message1 = new Message();
                            message1.what = 1;
                            message1.obj = storNoteID;
                            handler.sendMessage(message1);
                        } else {
                            handler.sendEmptyMessage(99);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(99);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                // A transport failure is only logged; no toast is shown.
                ex.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Removes the follow record whose id storNoteID was stored in scMap under this section's id.
     * On success, getScdate refreshes scMap and the icons, and code 2 updates the label.
     */
    private void unCollectNote(String storNoteID) {
        List<RequestParameter> params2 = new ArrayList<RequestParameter>();
        params2.add(new RequestParameter("storNote_id", storNoteID));
        params2.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_unCollectNote, params2, new RequestResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (data != null && !"".equals(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            getScdate();
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(98);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(98);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Saves the personal summary. onActivityResult passes the section id as BJ_ID. The returned
     * zdybj_id travels in the code-3 message, but the handler only shows a toast for it.
     */
    private void addCustomNote(String ZDYBJ_NR, String BJ_ID) {
        List<RequestParameter> params2 = new ArrayList<RequestParameter>();
        params2.add(new RequestParameter("noteCustom.bj_id", BJ_ID));
        params2.add(new RequestParameter("noteCustom.yh_id", MyApplication.userInfo.getYh_id()));
        params2.add(new RequestParameter("noteCustom.zdybj_nr", ZDYBJ_NR));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_addCustomNote, params2, new RequestResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The loading dialog is dismissed before parsing, so it closes whatever the
                    // reply holds.
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (data != null && !"".equals(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean success = jsonObject.getBoolean("success");
                        // As in collectNote, a missing zdybj_id throws before success is checked
                        // and ends in code 5.
                        String ZDYBJ_NR_ID = jsonObject.getString("zdybj_id");

                        if (success) {
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = ZDYBJ_NR_ID;
                            handler.sendMessage(msg);
                        } else {
                            // Message 5 shows the "新增自定义笔记未成功" toast.
                            handler.sendEmptyMessage(5);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(5);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                // Unlike the other requests, a transport failure here is reported to the user with
                // code 5.
                handler.sendEmptyMessage(5);
                ex.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Updates an existing summary by its id. A failure uses code 98, the same toast as a failed
     * un-follow.
     */
    private void updateCustomNote(String ZDYBJ_NR, String ZDYBJ_ID) {
        List<RequestParameter> params2 = new ArrayList<RequestParameter>();
        params2.add(new RequestParameter("noteCustom.zdybj_id", ZDYBJ_ID));
        params2.add(new RequestParameter("noteCustom.zdybj_nr", ZDYBJ_NR));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_updateCustomNote, params2, new RequestResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (data != null && !"".equals(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(98);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(98);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Unregisters the receiver added in onActivityCreated, which stops load-more broadcasts once
     * this fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (paySuccess2LoadMoreBroadCast != null) {
            getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);
        }
        System.out.println("onDestroy");
    }

    /**
     * Dispatches taps on the bottom bar by view id.
     */
    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.fxbj_note_last:
                // Paging stops at index 0 here and at list.size() - 1 in the next branch.
                if (fxbj_note_ViewPager.getCurrentItem() == 0) {
                    break;
                }
                fxbj_note_ViewPager.setCurrentItem(fxbj_note_ViewPager.getCurrentItem() - 1);
                break;
            case R.id.fxbj_note_next:
                if (fxbj_note_ViewPager.getCurrentItem() == list.size() - 1) {
                    break;
                }
                fxbj_note_ViewPager.setCurrentItem(fxbj_note_ViewPager.getCurrentItem() + 1);
                break;
            case R.id.fxbj_note_save:
                ((FXBJ_Note_Details) manager.getActivity("" + fxbj_note_ViewPager.getCurrentItem())).save();
                fxbj_edit.setVisibility(View.VISIBLE);
                fxbj_save.setVisibility(View.GONE);
                break;
            case R.id.fxbj_bottom_collect:
                // Without a login, a dialog offers the Login screen with request code 100. The
                // return skips the collect call.
                if (MyApplication.userInfo == null) {
                    rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 100);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                    return;
                } else {
                    // When sc is 1 the section is already followed, so this tap does nothing.
                    if (sc == 0) {
                        collectNote("1", minutia.getXJ_ID(), "1");
                    }
                }
                break;
            case R.id.fxbj_bottom_u_collect:
                // Uses the record id that parseJson stored for this section's id.
                unCollectNote(scMap.get(minutia.getXJ_ID()));
                break;
            case R.id.fxbj_bottom_share:
                // Only asks for the camera and storage permissions.
                checkNeedPermissions();
                Log.e("DT_Mynote-----------", "000");
                break;
            case R.id.fxbj_bottom_ed:
                if (MyApplication.userInfo == null) {
                    rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以编辑自己的笔记，是否现在登录？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 100);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                    return;
                } else {
                    // The target fragment is set with request code 111, so the dialog's result
                    // comes back to onActivityResult here.
                    InputBottomSheetDialogFxbj dialog = InputBottomSheetDialogFxbj.newInstance("1", 787);
                    dialog.setTargetFragment(this, 111);
                    dialog.show(getActivity().getSupportFragmentManager(), "1");
                }
                break;
        }

    }

    /**
     * 请求分享权限
     */
    private void checkNeedPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Each broadcast fetches exactly one more page through loadMoreTopic.
     */
    class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadMoreTopic();
        }
    }

    /**
     * Treats repeated drags that do not move the pager as an attempt to go past the available
     * notes, and answers with a login or membership prompt.
     */
    class NoteViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        int zeroCount = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Counts consecutive scroll callbacks with a zero pixel offset. Any movement resets
            // the count, so the third unmoving callback in a row (count 3) triggers the checks
            // below.
            if (positionOffsetPixels == 0) {
                zeroCount += 1;
            } else {
                zeroCount = 0;
            }
            if (zeroCount > 2) {
                // A prompt already on screen is left alone rather than stacked.
                if (alertDialog != null && alertDialog.isShowing()) {
                    return;
                }
                // 未登录
                if (MyApplication.userInfo == null) {
                    alertDialog = new RootBaseAlertDialog(getActivity());
                    alertDialog.setdd("友情提示", "您还未登录，登录后继续操作", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 100);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }, null);
                    alertDialog.showDialog();
                    return;
                }
                // 未购买
                if (GetAuth.authType != GetAuth.Auth.LOGIN_AUTH) {
                    alertDialog = new RootBaseAlertDialog(getActivity());
                    alertDialog.setdd("付费提示", "加入宝典会员，高效复习，无忧通关！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("professionName", sp.getStringValue("profession_name", ""));
                            intent.putExtra("professionID", sp.getStringValue("profession_id", ""));
                            intent.setClass(getActivity(), Recharge.class);
                            startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }, "现在加入");
                    alertDialog.showDialog();
                    return;
                }

            }
        }

        @Override
        public void onPageSelected(int position) {
            // Syncs the follow label and the two follow frames with the selected note's collect
            // flag.
            if (list.get(position).isCollect()) {
                fxbj_sc_tex.setText("已关注");
                fxbj_shoucang.setVisibility(View.GONE);
                fxbj_quxiaoshoucang.setVisibility(View.VISIBLE);
            } else {
                fxbj_sc_tex.setText("关注");
                fxbj_shoucang.setVisibility(View.VISIBLE);
                fxbj_quxiaoshoucang.setVisibility(View.GONE);
            }
            // 滑到接近结尾，自动加载更多
            if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH && endNum - position <= 2) {
                if (fxbj_note_ViewPager.getChildCount() > list.size()) {
                    return;
                }
                loadMoreTopic();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Maps a section id (MENU_ID) to the id of the user's follow record. A new map is built on
     * each parseJson.
     */
    HashMap<String, String> scMap;

    /**
     * Expects an object whose "note" array holds items with MENU_ID and ID. A repeated MENU_ID
     * keeps the last ID. If the text is not JSON, the previous map stays. If the array is
     * malformed, the new map keeps the entries read before the error.
     */
    private void parseJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            scMap = new HashMap<>();
            JSONArray jsonArray = (JSONArray) jsonObject.get("note");
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                String MENU_ID = item.getString("MENU_ID");
                String ID = item.getString("ID");
                scMap.put(MENU_ID, ID);
            }
        } catch (JSONException e) {
            Log.e("SCJ_MyTopic", e.getMessage());
            e.printStackTrace();
        }
        // Decides sc and the icon state from whether this section was found. Code 6 shows the
        // followed state and code 7 the unfollowed one.
        if (scMap.containsKey(minutia.getXJ_ID())) {
            sc = 1;
            Message message = new Message();
            message.what = 6;
            handler.sendMessage(message);
        } else {
            sc = 0;
            Message message = new Message();
            message.what = 7;
            handler.sendMessage(message);
        }
    }

    /**
     * 获取所有收藏的数据
     */
    private void getScdate() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        params.add(new RequestParameter("zy_id", MyApplication.profession_id));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getNote, params,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String data) {
                        System.out.println("SUCCESSSCJ_NOTE" + data);
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        try {
                            if (data != null && !"".equals(data)) {
                                parseJson(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        // A failure here shows the same toast as a failed follow (code 99), even
                        // when no follow was attempted.
                        Message message = new Message();
                        message.what = 99;
                        message.obj = ex.getMessage();
                        handler.sendMessage(message);
                        Log.e("SCJ_MyTopic", ex.getMessage());
                    }
                });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    @Override
    public void setListener(FragmentExitListener listener) {

    }

    /**
     * Asks whether to abandon. Confirming calls setShowDialog(false) and then onExitFragment on
     * the host; cancelling calls setShowDialog(true) so that the host keeps asking next time.
     */
    @Override
    public void showDialog() {
        alertDialog = new RootBaseAlertDialog(getActivity());
        alertDialog.setdd("友情提醒", "确定放弃答题？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentExitListener.setShowDialog(false);
                fragmentExitListener.onExitFragment();
                alertDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentExitListener.setShowDialog(true);
                alertDialog.dismiss();
            }
        }, null);
        alertDialog.showDialog();
    }

    @Override
    public void onExitFragment() {

    }

    @Override
    public void setShowDialog(boolean b) {

    }

    /**
     * Only RESULT_OK results for request 111 are handled. An intent without the "ZDYBJ" action
     * throws a SecurityException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 111:
                        if (data.getAction().equals("ZDYBJ")) {
                            String ZDYBJ_NR = data.getStringExtra("ZDYBJ_NR");
                            // The footer is updated before the server call, so the new text shows
                            // even if addCustomNote later reports failure.
                            fxbj_footer_txt.setText("我的小结：" + ZDYBJ_NR);
                            addCustomNote(ZDYBJ_NR, minutia.getXJ_ID());
                        } else {
                            throw new SecurityException("====请求码与内容不匹配=======");
                        }
                        break;
                }
                break;
        }
    }
}
