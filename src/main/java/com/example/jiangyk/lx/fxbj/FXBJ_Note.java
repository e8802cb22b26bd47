/*
 * Shows the review notes of one knowledge point as swipeable pages, where each page is the window
 * of a FXBJ_Note_Details activity run by a LocalActivityManager. getDataFromServer asks the server
 * for the notes between startNum and endNum. It parses the reply and hands the list to mHandler,
 * which starts one hosted activity per note and adds its view and note to the adapter. The window
 * moves forward through loadMoreTopic, which runs when a page near endNum is selected under
 * LOGIN_AUTH or when a paySuccess2LoadMore broadcast arrives. Collect, uncollect and custom-note
 * requests report back to handler by message code, and edit and save go to the hosted activity of
 * the pager's current item.
 */
package com.example.jiangyk.lx.fxbj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 复习笔记
 */
@SuppressLint("ValidFragment")
public class FXBJ_Note extends RootBaseFragment implements OnClickListener, FragmentExitListener {


    /**
     * The current item of this pager is the index that onClick, handler and onPageSelected use to
     * read list.
     */
    private ViewPager fxbj_note_ViewPager;
    /**
     * The pairs shoucang/quxiaoshoucang and edit/save are shown one at a time, and the code always
     * flips both members of a pair together.
     */
    private FrameLayout fxbj_last, fxbj_shoucang, fxbj_quxiaoshoucang, fxbj_edit, fxbj_save, fxbj_startlx, fxbj_next;
    /**
     * Read by pager position, so entry i must be the note shown on page i.
     */
    List<FXBJ_Note_Bean> list;
    List<View> viewList;
    FXBJ_Note_Adapter adapter;
    /**
     * Hosts one FXBJ_Note_Details per page; it is created in onActivityCreated and destroyed in
     * onDestroy.
     */
    LocalActivityManager manager = null;
    /**
     * The knowledge point being read: its XJ_ID selects the notes, its XJ_MC titles the header and
     * its ZJ_ID is passed to collectNote.
     */
    FXBJ_Minutia minutia;
    private LoadingDialog loadDialog;
    /**
     * The host activity, set in onAttach; showDialog reports the user's choice to it.
     */
    private FragmentExitListener fragmentExitListener;
    private Fragment frg;

    private CustomListener4Fragment customListener4Fragment;
    private boolean isStartFromZJLX = false;

    /**
     * Cleared by mHandler once it has handled the first reply.
     */
    private boolean isFirstLoad = true;

    /**
     * Inputs arrive as constructor arguments rather than a Bundle; the ValidFragment suppression
     * silences lint's check against that.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ValidFragment")
    public FXBJ_Note(FragmentHelper fh, FXBJ_Minutia m, boolean isStartFromZJLX) {
        this.fh = fh;
        this.minutia = m;
        this.isStartFromZJLX = isStartFromZJLX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host activity must implement both CustomListener4Fragment and FragmentExitListener; a
     * failed cast is rethrown as ClassCastException, so attaching to any other activity fails at
     * once.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so layout params from a container are not applied; initUI later
        // finds the views through the activity.
        View v = inflater.inflate(R.layout.fxbj_note, null);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // sp supplies profession_name and profession_id to the membership prompt in
        // onPageScrolled.
        sp = new SharedPrenfenceUtil(getActivity());
        loadDialog = new LoadingDialog(getActivity());
        // Single mode keeps only one hosted activity resumed; dispatchCreate must run before
        // mHandler calls manager.startActivity.
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        // Registered as RECEIVER_NOT_EXPORTED, so only broadcasts from within the app reach it;
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("paySuccess2LoadMore");
        paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
        ContextCompat.registerReceiver(getActivity(), paySuccess2LoadMoreBroadCast, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // initUI must come first, because mHandler and the click and page callbacks use the views
        // it finds.
        initUI();
        // The reply reaches mHandler as a message, and mHandler uses list and adapter, so those
        // two, created just below, must exist before that message is handled.
        getData();
        list = new ArrayList<FXBJ_Note_Bean>();
        viewList = new ArrayList<View>();
        adapter = new FXBJ_Note_Adapter(viewList, list);
        fxbj_note_ViewPager.setAdapter(adapter);
        fxbj_note_ViewPager.setOnPageChangeListener(new NoteViewPagerChangeListener());

        ((TextView) getActivity().findViewById(R.id.header_name)).setText(minutia.getXJ_MC());
    }

    /**
     * Finds each control through the activity and routes every click to this fragment's onClick.
     */
    private void initUI() {
        fxbj_note_ViewPager = (ViewPager) getActivity().findViewById(R.id.fxbj_note_ViewPager);

        fxbj_last = (FrameLayout) getActivity().findViewById(R.id.fxbj_note_last);
        fxbj_last.setOnClickListener(this);
        fxbj_shoucang = (FrameLayout) getActivity().findViewById(R.id.fxbj_note_shoucang);
        fxbj_shoucang.setOnClickListener(this);
        fxbj_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.fxbj_note_quxiaoshoucang);
        fxbj_quxiaoshoucang.setOnClickListener(this);
        fxbj_edit = (FrameLayout) getActivity().findViewById(R.id.fxbj_note_edit);
        fxbj_edit.setOnClickListener(this);
        fxbj_save = (FrameLayout) getActivity().findViewById(R.id.fxbj_note_save);
        fxbj_save.setOnClickListener(this);
        fxbj_startlx = (FrameLayout) getActivity().findViewById(R.id.fxbj_note_startlx);
        fxbj_startlx.setOnClickListener(this);
        fxbj_next = (FrameLayout) getActivity().findViewById(R.id.fxbj_note_next);
        fxbj_next.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();


    }


    SharedPrenfenceUtil sp;

    /**
     * Both branches call getDataFromServer, so the first load is the same whatever isDebug holds.
     */
    private void getData() {
        if (ApplicationGlobal.isDebug) {
            getDataFromServer();
        } else {
            getDataFromServer();
        }

    }

    private void getDataFromServer() {
        List<RequestParameter> parList = new ArrayList<RequestParameter>();
        parList.add(new RequestParameter("xj_id", minutia.getXJ_ID()));//知识点id
        // login_id and yh_id are sent as empty strings when no user is logged in.
        parList.add(new RequestParameter("login_id", (MyApplication.userInfo == null ? "" : MyApplication.userInfo.getSessionID())));
        parList.add(new RequestParameter("zy_id", (MyApplication.profession_id)));//专业id
        // start and end are the current window, for example 0 and 10 on the first call and 10 and
        // 20 after one loadMoreTopic.
        parList.add(new RequestParameter("start", startNum + ""));//起始题目
        parList.add(new RequestParameter("end", endNum + ""));//结束题目
        parList.add(new RequestParameter("yh_id", (MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id())));//用户id

        AsyncHttpPost get = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_NoteList, parList, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<FXBJ_Note_Bean> l = new ArrayList<FXBJ_Note_Bean>();
                    Log.e("DT_Mynote-----------", result);
                    // The reply is wrapped as the value of key startNode so that a top-level JSON
                    // array can be read through JSONObject; org.json accepts the single quotes.
                    JSONObject job = new JSONObject("{'startNode':" + result + "}");
                    JSONArray jsonArray = (JSONArray) job.get("startNode");
                    // Each key is read with getString or getBoolean, which throw on a missing key,
                    // so one bad item sends the whole batch to the catch, and then no message is
                    // sent.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        FXBJ_Note_Bean b = new FXBJ_Note_Bean();
                        b.setBJ_ID(obj.getString("bj_id"));
                        b.setXJ_ID(obj.getString("menu_id"));
                        b.setBJ_BT(obj.getString("bj_bt"));
                        b.setBJ_NR(obj.getString("bj_nr"));
                        b.setBJ_CREATE_TIME(obj.getString("bj_create_time"));
                        b.setBJ_UPDATE_TIME(obj.getString("bj_update_time"));
                        b.setCollect(obj.getBoolean("collectflag"));
                        b.setSC_ID(obj.getString("storNote_id"));
                        // Each note also carries its user's custom note, built from fields of the
                        // same JSON object.
                        FXBJ_CustomNote c = new FXBJ_CustomNote();
                        c.setZDYBJ_ID(obj.getString("zdybj_id"));
                        c.setZDYBJ_NR(obj.getString("zdybj_nr"));
                        c.setBJ_BJRQ(obj.getString("bj_bjrq"));
                        b.setCustomNote(c);
                        l.add(b);
                    }
                    // mHandler does not look at what and treats every message as a list of notes.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = l;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
                // Rewinds the window so that the next loadMoreTopic asks for the failed range
                // again: after a failed 10–20 request, endNum becomes 10 and loadMoreTopic again
                // sends start 10, end 20.
                endNum = startNum;
            }
        });
        DefaultThreadPool.getInstance().execute(get);
        BaseRequest.getBaseRequests().add(get);
    }


    /**
     * Receives a note list from getDataFromServer and turns each note into a page; the local
     * variable list shadows the field of the same name.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            List<FXBJ_Note_Bean> list = null;
            list = (List<FXBJ_Note_Bean>) msg.obj;
            // Only the first batch sets the collect buttons, from note 0, because ViewPager does
            // not call onPageSelected for the page it starts on.
            if (isFirstLoad && list != null && list.size() > 0) {
                if (list.get(0).isCollect()) {
                    fxbj_shoucang.setVisibility(View.GONE);
                    fxbj_quxiaoshoucang.setVisibility(View.VISIBLE);
                } else {
                    fxbj_shoucang.setVisibility(View.VISIBLE);
                    fxbj_quxiaoshoucang.setVisibility(View.GONE);
                }
            }
            // Each note gets its own hosted activity, which receives the note as a Serializable
            // extra under the key note.
            for (int i = 0; i < list.size(); i++) {
                Intent intent = new Intent(getActivity(), FXBJ_Note_Details.class);
                intent.putExtra("note", (Serializable) list.get(i));
                // The local activity id is the pager position the note is added at. onClick
                // finds the activity for edit and save by the pager's current item, so ids must
                // keep matching positions, also when two pages were requested at once.
                View view = manager.startActivity("" + adapter.getCount(), intent).getDecorView();
                adapter.addItem(view, list.get(i));
            }
            // A single notifyDataSetChanged after the whole batch lets the pager pick up all the
            // new pages at once.
            adapter.notifyDataSetChanged();
            if (isFirstLoad)
                isFirstLoad = false;
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            super.handleMessage(msg);
        }

        ;
    };

    private int topicCount = 0;
    /**
     * The width of each requested range.
     */
    private int pageSize = 10;

    /**
     * The window sent as start and end; because endNum starts at pageSize, the first request
     * covers 0 to 10.
     */
    private int startNum = 0;
    private int endNum = pageSize;

    /**
     * Slides the window forward from the last end, so 10–20 becomes 20–30, and then requests it.
     */
    private void loadMoreTopic() {
        startNum = endNum;
        endNum = startNum + pageSize;
        getDataFromServer();
    }

    /**
     * Each broadcast moves the window one page forward.
     */
    class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadMoreTopic();
        }

    }

    /**
     * 收藏笔记
     */
    private void collectNote(String ZJ_ID, String MENU_ID, String NOTE_ID) {
        // With no logged-in user, this offers the login screen with request code 100 and sends
        // nothing.
        if (MyApplication.userInfo == null) {
            //跳转到登录界面
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？",
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 100);
                        }
                    }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getChildFragmentManager(), "upgrade");
            return;
        }
        // As called from onClick, MENU_ID is the note's XJ_ID and NOTE_ID is its BJ_ID.
        List<RequestParameter> parList = new ArrayList<RequestParameter>();
        parList.add(new RequestParameter("storageNote.MENU_ID", MENU_ID));
        parList.add(new RequestParameter("storageNote.NOTE_ID", NOTE_ID));
        parList.add(new RequestParameter("storageNote.YH_ID", MyApplication.userInfo.getYh_id()));
        parList.add(new RequestParameter("storageNote.ZY_ID", MyApplication.profession_id));

        AsyncHttpPost get = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_CollectNote, parList, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // An empty reply ends here with no message, so no toast is shown.
                    if (result == null || "".equals(result))
                        return;
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    // storageNoteid is read before success is checked, so a reply without it
                    // throws and also ends as message 99.
                    String storageNoteid = json.getString("storageNoteid");
                    if (success) {
                        Message msg = new Message();
                        msg.what = 1;
                        // Handler case 1 stores this id as the note's SC_ID, and unCollectNote
                        // sends that value.
                        msg.obj = storageNoteid;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(99);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception error) {
                // A network failure is only printed; no toast appears and the buttons stay as they
                // were.
                error.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(get);
        BaseRequest.getBaseRequests().add(get);
    }

    /**
     * 弹出框
     */
    RootBaseDialog rootBaseDialog;

    /**
     * 取消收藏
     */
    private void unCollectNote(String STORNOTE_ID) {
        // Precondition: MyApplication.userInfo is non-null, because it is read here without a
        // check. The loading dialog shown here is dismissed in onSuccess or onFail.
        loadDialog.show();
        List<RequestParameter> parList = new ArrayList<RequestParameter>();
        // STORNOTE_ID is the note's SC_ID, which is filled from the list reply or by a successful
        // collect.
        parList.add(new RequestParameter("storNote_id", STORNOTE_ID));
        parList.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        AsyncHttpPost get = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_unCollectNote, parList, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (result == null || "".equals(result))
                        return;
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    // Success maps to message 2, and any other reply or an exception maps to 98.
                    if (success) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(98);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(98);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                handler.sendEmptyMessage(98);
            }
        });
        DefaultThreadPool.getInstance().execute(get);
        BaseRequest.getBaseRequests().add(get);
    }

    /**
     * 新增自定义笔记
     */
    private void addCustomNote(String BJ_NR, String BJ_ID) {
        // Precondition: a logged-in user, because the user id is read without a check.
        List<RequestParameter> parList = new ArrayList<RequestParameter>();
        parList.add(new RequestParameter("noteCustom.bj_id", BJ_ID));
        parList.add(new RequestParameter("noteCustom.yh_id", MyApplication.userInfo.getYh_id()));
        parList.add(new RequestParameter("noteCustom.zdybj_nr", BJ_NR));

        AsyncHttpPost get = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_addCustomNote, parList, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (result == null || "".equals(result))
                        return;
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    // zdybj_id is read before success is checked, so a reply lacking it goes to
                    // the catch and to message 98.
                    String storageNoteid = json.getString("zdybj_id");
                    if (success) {
                        Message msg = new Message();
                        msg.what = 3;
                        // Handler case 3 stores this id on the custom note of the note on the
                        // current page.
                        msg.obj = storageNoteid;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(98);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(98);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception error) {
                // A network failure is only printed, and no message reaches handler.
                error.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(get);
        BaseRequest.getBaseRequests().add(get);
    }

    /**
     * 更新自定义笔记
     */
    private void updateCustomNote(String BJ_NR, String ZDYBJ_ID) {
        // Sends only the custom note id and the new text; success gives message 4, and a failure
        // reply or exception gives 98.
        List<RequestParameter> parList = new ArrayList<RequestParameter>();
        parList.add(new RequestParameter("noteCustom.zdybj_id", ZDYBJ_ID));
        parList.add(new RequestParameter("noteCustom.zdybj_nr", BJ_NR));

        AsyncHttpPost get = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_updateCustomNote, parList, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (result == null || "".equals(result))
                        return;
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(98);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(98);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(get);
        BaseRequest.getBaseRequests().add(get);
    }

    /**
     * Message codes: 1 means collect done with the new SC_ID in obj, 2 uncollect done, 3 custom
     * note added with its id in obj, 4 custom note updated, 99 collect failed and 98 every other
     * failure. Other codes are ignored. Cases 1 to 3 change the note at the pager's current item.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //收藏成功
                case 1:
                    list.get(fxbj_note_ViewPager.getCurrentItem()).setCollect(true);
                    list.get(fxbj_note_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
                    fxbj_shoucang.setVisibility(View.GONE);
                    fxbj_quxiaoshoucang.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                //取消收藏成功
                case 2:
                    list.get(fxbj_note_ViewPager.getCurrentItem()).setCollect(false);
                    fxbj_shoucang.setVisibility(View.VISIBLE);
                    fxbj_quxiaoshoucang.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                //自定义笔记成功
                case 3:
                    list.get(fxbj_note_ViewPager.getCurrentItem()).getCustomNote().setZDYBJ_ID(msg.obj.toString());
                    Toast.makeText(getActivity(), "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
                    break;
                //更新自定义笔记成功
                case 4:
                    Toast.makeText(getActivity(), "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
                    break;
                //失败
                case 99:
                    Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 98:
                    Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    /**
     * 笔记切换监听
     */
    class NoteViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 连续多次停在边界时提示登录或开通会员
            if (positionOffsetPixels == 0) {
                // Each callback with no pixel offset adds to the count, and any offset resets it,
                // so three zero-offset callbacks in a row trip the prompt below.
                continueScrollZeroCount++;
            } else {
                continueScrollZeroCount = 0;
            }

            // A count above 2 means the third zero-offset callback in a row; a dialog that is
            // already showing stops a second one from opening.
            if (continueScrollZeroCount > 2 && (alertDialog == null || !alertDialog.isShowing())) {

                // A user who is not logged in is offered login with request code 100, a logged-in
                // user without LOGIN_AUTH gets the membership offer, and a user with LOGIN_AUTH
                // sees nothing.
                if (MyApplication.userInfo == null) {
                    alertDialog = new RootBaseAlertDialog(getActivity());
                    alertDialog.setdd("友情提示", "您还未登录，登录后继续操作",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), Login.class);
                                    startActivityForResult(intent, 100);
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            }, null);

                    alertDialog.showDialog();
                } else if (GetAuth.authType != GetAuth.Auth.LOGIN_AUTH) {
                    alertDialog = new RootBaseAlertDialog(getActivity());
                    alertDialog.setdd("付费提示", "加入宝典会员，高效复习，无忧通关！",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Intent intent = new Intent();
                                    // Both extras come from sp and are empty strings when unset.
                                    intent.putExtra("professionName", sp.getStringValue("profession_name", ""));
                                    intent.putExtra("professionID", sp.getStringValue("profession_id", ""));
                                    intent.setClass(getActivity(), Recharge.class);
                                    startActivity(intent);
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            }, "现在加入");
                    alertDialog.showDialog();
                }

            }

        }

        /**
         * The count is not reset when a dialog opens, so after dismissal the next zero-offset
         * callback can open the prompt again.
         */
        int continueScrollZeroCount = 0;

        @Override
        public void onPageSelected(int position) {
            if (list.get(position).isCollect()) {
                fxbj_shoucang.setVisibility(View.GONE);
                fxbj_quxiaoshoucang.setVisibility(View.VISIBLE);
            } else {
                fxbj_shoucang.setVisibility(View.VISIBLE);
                fxbj_quxiaoshoucang.setVisibility(View.GONE);
            }
            // Only LOGIN_AUTH users page automatically: with endNum 10, selecting page 7 (10 − 7 =
            // 3) loads nothing, while page 8 (10 − 8 = 2) loads 10–20, and after that page 18 is
            // the next trigger. Apart from here, loadMoreTopic is called only from the broadcast
            // receiver.
            if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
                if (endNum - position > 2) {

                } else {
                    if (fxbj_note_ViewPager.getChildCount() <= list.size()) {
                        loadMoreTopic();
                    }

                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup order: unregister the receiver, destroy the hosted activities, then set the
        // header title replaced in onActivityCreated back to the list title.
        super.onDestroy();
        if (paySuccess2LoadMoreBroadCast != null) {
            getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);
        }
        if (manager != null) {
            // Passes a finishing destroy on to every hosted note activity.
            manager.dispatchDestroy(true);
        }

        ((TextView) getActivity().findViewById(R.id.header_name)).setText("复习笔记");
        System.out.println("onDestroy");
    }

    private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fxbj_note_last:
                // Stops at the first page.
                if (fxbj_note_ViewPager.getCurrentItem() == 0) return;
                fxbj_note_ViewPager.setCurrentItem(fxbj_note_ViewPager.getCurrentItem() - 1);
                break;
            case R.id.fxbj_note_shoucang:
                // Collect targets the note on the current page, and minutia's ZJ_ID is passed
                // along as well.
                int position = fxbj_note_ViewPager.getCurrentItem();
                collectNote(minutia.getZJ_ID(), list.get(position).getXJ_ID(), list.get(position).getBJ_ID());
                break;
            case R.id.fxbj_note_quxiaoshoucang:
                position = fxbj_note_ViewPager.getCurrentItem();
                // Uncollect sends the SC_ID stored on the current note.
                unCollectNote(list.get(position).getSC_ID());
                break;
            case R.id.fxbj_note_edit:
                // Editing needs a logged-in user; without one, the login offer uses request code
                // 100 and nothing is edited.
                if (MyApplication.userInfo == null) {
                    //跳转到登录界面
                    rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以编辑自己的笔记，是否现在登录？",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), Login.class);
                                    startActivityForResult(intent, 100);
                                }
                            }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                    return;
                }
                ((FXBJ_Note_Details) manager.getActivity("" + fxbj_note_ViewPager.getCurrentItem())).edit();
                // After edit() on the current page's activity, the pair shows save until save is
                // tapped.
                fxbj_edit.setVisibility(View.GONE);
                fxbj_save.setVisibility(View.VISIBLE);
                break;
            case R.id.fxbj_note_save:
                ((FXBJ_Note_Details) manager.getActivity("" + fxbj_note_ViewPager.getCurrentItem())).save();

                // After save(), the pair shows edit again.
                fxbj_edit.setVisibility(View.VISIBLE);
                fxbj_save.setVisibility(View.GONE);
                break;
            case R.id.fxbj_note_next:
                // Stops at the last loaded note, not at endNum; later notes appear only once a
                // load adds their pages.
                if (fxbj_note_ViewPager.getCurrentItem() == list.size() - 1) return;
                fxbj_note_ViewPager.setCurrentItem(fxbj_note_ViewPager.getCurrentItem() + 1);
                break;

            default:
                break;
        }
    }

    /**
     * Shared by the scroll prompts and showDialog; onPageScrolled checks it so that dialogs do not
     * stack.
     */
    RootBaseAlertDialog alertDialog;

    /**
     * These three listener methods are left empty because this fragment only passes exit choices
     * on to the host activity's listener in showDialog.
     */
    @Override
    public void setShowDialog(boolean showDialog) {

    }

    @Override
    public void setListener(FragmentExitListener fragmentExitListener) {

    }

    @Override
    public void onExitFragment() {

    }

    /**
     * Asks the user to confirm leaving: confirm calls the host's setShowDialog(false) and then
     * onExitFragment, and cancel calls setShowDialog(true). Both choices close the dialog.
     */
    @Override
    public void showDialog() {
        alertDialog = new RootBaseAlertDialog(getActivity());
        alertDialog.setdd("友情提醒", "确定放弃答题？", new OnClickListener() {

            @Override
            public void onClick(View v) {
                fragmentExitListener.setShowDialog(false);
                fragmentExitListener.onExitFragment();
                alertDialog.dismiss();

            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                fragmentExitListener.setShowDialog(true);
                alertDialog.dismiss();
            }
        }, null);
        alertDialog.showDialog();
    }

    FragmentHelper fh;
}
