/*
 * Shows a bottom sheet that lists comments and their replies for one item whose ID arrives in the
 * fragment arguments, and opens a separate input sheet for writing a new comment. getData posts
 * the comment list to a background pool, parses the JSON reply, and hands the finished list to
 * mHandler, which rebuilds or refreshes the ExpandableListView on the handler's thread. A polling
 * thread started in onViewCreated repeats that request every ten seconds while isContinue is true;
 * onStart and onStop toggle the flag, and onDestroyView clears it and interrupts the thread.
 * Results from the input sheets come back through onActivityResult, which inserts the new item at
 * the head of plList or a reply list and sends a message that re-expands the affected groups.
 */
package com.example.jiangyk.lx.kjjt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.KJJT_Comment;
import com.example.jiangyk.lx.bean.KJJT_CommentHF;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.keyboard.LogUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 观点 - 评论界面
 */
public class VEplListBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**-----------------------------------------------设置评论-----------------------------------------------------*/
    ExpandableListView expandableListView;  //评论列表
    /**
     * Looked up in onViewCreated, but only used as the focus target when showSoftInput raises the
     * keyboard for measuring.
     */
    private TextView mEditText; //评论
    /**
     * Tapping this row, not the text view, is what opens the login prompt or the input sheet.
     */
    private LinearLayout mEditTextL;
    private View mEmotionLayout;
    /**
     * Filled in lazily by showSoftInput, so it stays null until the keyboard height has been
     * measured once.
     */
    private InputMethodManager mInputManager;
    /**-----------------------------------------------设置评论-----------------------------------------------------*/


    /*---------------------------------------评论数据处理------------------------------------------*/
    private String jt_id; // 视频传过来的 观点ID
    private SharedPreferences sp;
    /**
     * Replaced wholesale by every poll result in handler case 1; onActivityResult then inserts
     * into whichever list is current, so a later poll discards local inserts unless the server
     * returns them.
     */
    private List<KJJT_Comment> plList;    //评论集合
    VedioPL_TreeViewAdapter gltreeAdapter;  //评论适配器
    BKGL_Bean bkgl_bean;
    /**-----------------------------------------------设置软键盘高度-----------------------------------------------------*/
    private boolean isContinue = true;
    private Thread pollThread;
    /**
     * Group index of the comment that just got a reply; onActivityResult sets it before sending
     * message 3 or 4, and those handler cases read it to re-expand that group.
     */
    private int inx;
    RootBaseDialog rootBaseDialog;
    MyApplication application;
    /**-----------------------------------------------设置软键盘高度-----------------------------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The custom theme has to be set here, before onCreateDialog builds the dialog, for it to
        // take effect.
        super.onCreate(savedInstanceState);
        // 修改自定义的theme
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // bottomsheetDialog点外部的时候直接销毁
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps cancel the sheet, which runs onStop and onDestroyView and so stops the
        // polling thread.
        dialog.setCanceledOnTouchOutside(true);
        // 在此处设置自定义的动画
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bottomsheet, container, false);
        // The sheet is pinned to two thirds of the display height, e.g. a 1920 px display gives a
        // 1280 px tall view.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getScreenHeight(getActivity()) * 2 / 3));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.rv);
        mEditText = (TextView) view.findViewById(R.id.bkgl_commentEdit);
        mEditTextL = (LinearLayout) view.findViewById(R.id.edtv);
        Bundle bundle = getArguments();
        // Kept in a field because every poll request and every new input sheet reuse it as the
        // item ID.
        jt_id = bundle.getString("jt_id");   // 观点的ID
        bundle.getInt("key_int");    // 视频的位置
        // Reset here because a view recreated after onDestroyView would otherwise start with the
        // flag left false.
        isContinue = true;
        // First load runs at once; the poll loop below sleeps before each later request.
        getData();
        // 每10秒刷新一次评论列表，isContinue 为 false 时暂停
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // An interrupt that lands during sleep ends the thread through the catch; one that
                // lands between sleeps is seen by this check.
                while (!Thread.currentThread().isInterrupted()) {
                    // When the flag is false the loop keeps checking without sleeping or fetching,
                    // until onStart sets it again or the thread is interrupted.
                    if (isContinue) {
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // Runs on the polling thread; only the request is queued here, and the UI
                        // change happens later through mHandler.
                        getData();
                    }
                }
            }
        });
        pollThread.start();

        mEditTextL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**-----------------------------------------------设置软键盘高度-----------------------------------------------------*/
                if (MyApplication.userInfo==null){
                    rootBaseDialog=new RootBaseDialog("参与讨论", "登录后可以参与讨论，是否现在登录？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent=new Intent(getActivity(), Login.class);
                            // Launched from this fragment, so the result returns to this
                            // fragment's onActivityResult with request code 100.
                            startActivityForResult(intent,100);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setStyle(STYLE_NORMAL, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    // Shown on the activity's manager, not the child manager, so the prompt sits
                    // above this sheet as its own dialog.
                    rootBaseDialog.show(getActivity().getSupportFragmentManager(), "upgrade");
                    return;
                }
                application = (MyApplication) getActivity().getApplication();
                // Zero means the keyboard height has not yet been measured and cached in the
                // application object.
                int sot_src_height = application.getSoftInputHeight();
                if (sot_src_height == 0) {
                    VEplListBottomSheetDialogFragment.this.getSupportSoftInputHeight();
                    // The measurement raises the keyboard and reads the visible frame straight
                    // away, so the height passed here can still be zero or negative if the
                    // keyboard has not finished appearing.
                    JTInputBottomSheetDialogFragment JTInputBottomSheetDialogFragment = com.example.jiangyk.lx.kjjt.JTInputBottomSheetDialogFragment.newInstance(jt_id, VEplListBottomSheetDialogFragment.this.getSupportSoftInputHeight());
                    // Request code 1 is what onActivityResult expects together with the action
                    // "GLPL" for a new top-level comment.
                    JTInputBottomSheetDialogFragment.setTargetFragment(VEplListBottomSheetDialogFragment.this, 1);
                    JTInputBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "1");
                }else {
                    // Later taps reuse the cached height, so the keyboard is measured only until a
                    // positive value has been stored.
                    JTInputBottomSheetDialogFragment JTInputBottomSheetDialogFragment = com.example.jiangyk.lx.kjjt.JTInputBottomSheetDialogFragment.newInstance(jt_id, sot_src_height);
                    JTInputBottomSheetDialogFragment.setTargetFragment(VEplListBottomSheetDialogFragment.this, 1);
                    JTInputBottomSheetDialogFragment.show(getFragmentManager(), "1");
                }
                /**-----------------------------------------------设置软键盘高度-----------------------------------------------------*/

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes polling when the sheet becomes visible again; the thread itself is not restarted
        // here.
        isContinue = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only pauses fetching; the thread stays alive until onDestroyView interrupts it.
        isContinue = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isContinue = false;
        // Ends the polling loop; a request already handed to the pool can still finish and post to
        // mHandler afterwards.
        pollThread.interrupt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 创建实例，传入观点ID和位置
     */
    public static VEplListBottomSheetDialogFragment newInstance(String data, int pos) {
        // onViewCreated reads both keys back, so the names here must match the ones used there.
        Bundle args = new Bundle();
        args.putString("jt_id", data);
        args.putInt("key_int", pos);
        VEplListBottomSheetDialogFragment fragment = new VEplListBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**-----------------------------------------------设置获取评论数据-----------------------------------------------------*/
    Handler mHandler = new Handler() {
        // Runs on the looper of the thread that built the fragment; the counter i starts at 0 for
        // each message because only one case runs.
        public void handleMessage(Message msg) {
            int i = 0;
            switch (msg.what) {
                case 1:   //加载评论列表
                    // Every successful poll builds a new adapter around the fresh list, so the
                    // list's scroll and expand state is rebuilt each time.
                    plList = (List<KJJT_Comment>) msg.obj;
                    gltreeAdapter = new VedioPL_TreeViewAdapter(getActivity(), plList, getFragmentManager());
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setAdapter(gltreeAdapter);
                    // Groups are expanded one by one so all replies show at once; e.g. three
                    // comments expand groups 0, 1 and 2.
                    for (int n = gltreeAdapter.getGroupCount(); i < n; i++) {
                        expandableListView.expandGroup(i);
                    }
                    break;
                case 2:  // 添加评论后的刷新
                    // Uses the adapter from the last case 1, so a new comment can only be shown
                    // after the first list has loaded.
                    gltreeAdapter.notifyDataSetChanged();
                    for (int n = gltreeAdapter.getGroupCount(); i < n; i++) {
                        // Collapsing and then expanding each group makes the list redraw its
                        // children after the head insert.
                        expandableListView.collapseGroup(i);
                        expandableListView.expandGroup(i);
                    }
                    break;
                case 3:
                    // Only the group that got the reply is redrawn; inx was set in
                    // onActivityResult before this message was sent.
                    expandableListView.collapseGroup(inx);
                    expandableListView.expandGroup(inx);
                    gltreeAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    // Same refresh as case 3 for a reply to a reply; with no break it falls into
                    // default, which only breaks.
                    expandableListView.collapseGroup(inx);
                    expandableListView.expandGroup(inx);
                    gltreeAdapter.notifyDataSetChanged();
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 评论列表请求
     */
    private void getData() {
        List<RequestParameter> parms = new ArrayList<>();
        // The server picks comments by this parameter name, so the key must stay exactly as
        // written.
        parms.add(new RequestParameter("CommentVO2.jt_id", jt_id));  // 评论的 观点id
        AsyncHttpPost client = new AsyncHttpPost(InterfaceUrl.URL_JTComment_List, parms, new RequestResultCallback() {
            @Override
            public void onSuccess(String info) {
                try {
                    // The list is built locally and handed to the main thread when parsing ends.
                    // If a field is missing, the catch below drops it, no message is sent, and the
                    // adapter keeps its previous list.
                    List<KJJT_Comment> list = new ArrayList<>();
                    // The reply is expected to be a bare JSON array; wrapping it as the value of
                    // startNode lets JSONObject parse it, e.g. [{...}] becomes
                    // {'startNode':[{...}]}.
                    JSONObject jsb = new JSONObject("{'startNode':" + info + "}");
                    JSONArray jsb2 = (JSONArray) jsb.get("startNode");
                    for (int i = 0; i < jsb2.length(); i++) {
                        JSONObject obj = (JSONObject) jsb2.get(i);
                        KJJT_Comment plBean = new KJJT_Comment();
                        // getInt and getString throw on a missing key, so one incomplete comment
                        // aborts the whole parse.
                        int CM_ID = obj.getInt("cm_id");   //评论ID
                        int JT_ID = obj.getInt("jt_id");   //评论观点ID
                        int CM_YHID = obj.getInt("cm_yhid");   //评论用户ID
                        String CM_NR = obj.getString("cm_nr");  // 评论内容
                        String CM_CREATETIME = obj.getString("cm_createTime");  // 评论时间
                        String CM_USERNAME = obj.getString("cm_username");   // 用户名
                        String CM_YHIMG = obj.getString("cm_yhimg");   //用户头像
                        int STAR_COUNT = obj.getInt("STAR_COUNT");    //赞
                        // A zero ID is stored as "-1" and any other ID as its decimal text, e.g.
                        // 57 becomes "57".
                        plBean.setPL_ID(String.valueOf(((CM_ID != 0) && (
                                String.valueOf(CM_ID) != null)) ? CM_ID : -1));
                        plBean.setJT_ID(String.valueOf(JT_ID));
                        plBean.setYH_ID(String.valueOf(CM_YHID));
                        plBean.setYH_NAME(CM_USERNAME);
                        plBean.setPL_NR(CM_NR);
                        plBean.setPL_DATE(CM_CREATETIME);
                        plBean.setSTAR_COUNT(STAR_COUNT);

                        List<KJJT_CommentHF> cmhfList = new ArrayList<KJJT_CommentHF>();
                        // Each comment must carry an hflist array, even an empty one, or the parse
                        // fails.
                        JSONArray hfListA = (JSONArray) obj.get("hflist");
                        for (int ii = 0; ii < hfListA.length(); ii++) {
                            JSONObject hfObj = (JSONObject) hfListA.get(ii);
                            KJJT_CommentHF commentHF = new KJJT_CommentHF();

                            int PLHF_ID = hfObj.getInt("PLHF_ID");  //评论回复ID
                            int PL_ID = hfObj.getInt("PL_ID");   //评论id
                            String YH_ID = String.valueOf(hfObj.getInt("YH_ID")); // 回复用户ID
                            String PLHF_NR = hfObj.getString("PLHF_NR"); //评论回复内容
                            String PLHF_DATE = hfObj.getString("PLHF_DATE"); // 回复时间
                            String YH_NAME = hfObj.getString("YH_NAME"); //回复用户名
                            String HFDX_YHNAME = hfObj.getString("HFDX_YHNAME"); //回复对象用户名
                            String HFDX_NR = hfObj.getString("HFDX_NR"); //回复对象内容
                            String YH_IMG = hfObj.getString("YH_IMG"); //用户头像
                            int STAR_COUNT2 = hfObj.getInt("STAR_COUNT"); //回复赞

                            // Same zero-to-minus-one rule as the comment ID: PLHF_ID 0 becomes
                            // "-1", 12 becomes "12".
                            commentHF.setPLHF_ID(String.valueOf(((PLHF_ID != 0) && (
                                    String.valueOf(PLHF_ID) != null)) ? PLHF_ID : -1));
                            commentHF.setPLHF_NR(PLHF_NR);
                            commentHF.setPL_ID(String.valueOf(((PL_ID != 0) && (
                                    String.valueOf(PL_ID) != null)) ? PL_ID : -1));
                            commentHF.setYH_ID(YH_ID);
                            commentHF.setYH_NAME(YH_NAME);
                            commentHF.setHFDX_YHNAME(HFDX_YHNAME);
                            commentHF.setHFDX_NR(HFDX_NR);
                            commentHF.setPLHF_DATE(PLHF_DATE);
                            commentHF.setSTAR_COUNT(STAR_COUNT2);
                            cmhfList.add(commentHF);
                        }
                        //评论回复
                        plBean.setCmhfList(cmhfList);
                        list.add(plBean);
                    }
                    // Handing over the whole list in one message means the UI only ever sees a
                    // fully parsed result.
                    mHandler.obtainMessage(1, list).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Exception error) {
                // Failures are only logged; the list keeps what it last showed and the next poll
                // tries again.
                error.printStackTrace();
            }
        });
        // Runs the request off the calling thread, which is why onSuccess can parse here without
        // blocking the UI.
        DefaultThreadPool.getInstance().execute(client);
        // Also recorded in the shared request list kept by BaseRequest.
        BaseRequest.getBaseRequests().add(client);
    }

    public static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        // Returns the raw display height in pixels; onCreateView uses it to size the sheet.
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 显示键盘
     */
    private void showSoftInput() {
        mEditText.requestFocus();
        // Stores the manager in the field so the posted runnable below can reach it.
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posted so the request runs after the focus change above has been processed.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String GLPL_NR, GLHF_NR, GLHF_NRPL, YH_NAME, PL_DATE, PL_INDEX;


        // Any result other than RESULT_OK, such as a cancelled input sheet, leaves the list
        // untouched.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        if (requestCode == 1) {

            // Each request code must come with its matching action, or the branch throws instead
            // of updating the list.
            if (data.getAction().equals("GLPL")) {
                GLPL_NR = data.getStringExtra("GLPL_NR");
                YH_NAME = data.getStringExtra("YH_NAME");
                PL_DATE = data.getStringExtra("PL_DATE");

                KJJT_Comment bkglCommentBean = new KJJT_Comment();
                bkglCommentBean.setPL_NR(GLPL_NR);
                bkglCommentBean.setYH_NAME(YH_NAME);
                bkglCommentBean.setPL_DATE(PL_DATE);
                // The new comment goes to the top to match the head insert the adapter shows; it
                // lives only in memory until the next poll replaces plList.
                plList.add(0, bkglCommentBean);
                mHandler.sendEmptyMessage(2);  // 刷新列表

            } else {
                throw new SecurityException("====请求码与内容不匹配=======");
            }

        }

        if (requestCode == 2) {
            if (data.getAction().equals("PLHF")) {
                GLHF_NRPL = data.getStringExtra("PLHF_NR");
                YH_NAME = data.getStringExtra("YH_NAME");
                PL_DATE = data.getStringExtra("PL_DATE");
                PL_INDEX = data.getStringExtra("PL_INDEX");

                // PL_INDEX is sent as text and gives the group position; a value outside plList
                // makes get throw.
                inx = Integer.valueOf(PL_INDEX);
                KJJT_CommentHF bkglCommentHFBean = new KJJT_CommentHF();
                bkglCommentHFBean.setPLHF_NR(GLHF_NRPL);
                bkglCommentHFBean.setYH_NAME(YH_NAME);
                bkglCommentHFBean.setPLHF_DATE(PL_DATE);


                // The reply goes to the head of that comment's reply list, and message 3 then
                // redraws only that group.
                plList.get(inx).getCmhfList().add(0, bkglCommentHFBean);
                mHandler.sendEmptyMessage(3);

            } else {
                throw new SecurityException("====请求码与内容不匹配=======");
            }

        }
        if (requestCode == 3) {
            if (data.getAction().equals("HFHF")) {
                GLHF_NR = data.getStringExtra("HFHF_NR");
                YH_NAME = data.getStringExtra("YH_NAME");
                PL_DATE = data.getStringExtra("PL_DATE");
                PL_INDEX = data.getStringExtra("PL_INDEX");


                inx = Integer.valueOf(PL_INDEX);
                KJJT_CommentHF bkglCommentHFBean = new KJJT_CommentHF();
                bkglCommentHFBean.setPLHF_NR(GLHF_NR);
                bkglCommentHFBean.setYH_NAME(YH_NAME);
                bkglCommentHFBean.setPLHF_DATE(PL_DATE);

                // A reply to a reply is stored in the same flat reply list of the parent comment
                // as a direct reply would be.
                plList.get(inx).getCmhfList().add(0, bkglCommentHFBean);
                mHandler.sendEmptyMessage(4);

            } else {
                throw new SecurityException("====请求码与内容不匹配=======");
            }
        }
    }

    private int getSupportSoftInputHeight() {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Resize mode shrinks the window's visible frame when the keyboard opens, which the
        // subtraction below relies on.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showSoftInput();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘的高度
        int softInputHeight = screenHeight - r.bottom;

        // A negative value is only logged; it is still returned to the caller.
        if (softInputHeight < 0) {
            LogUtils.w("EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        // Only a positive height is cached, so a zero read while the keyboard is still opening
        // leaves the next tap to measure again.
        if (softInputHeight > 0) {
            application = (MyApplication) getActivity().getApplication();
            application.setSoftInputHeight(softInputHeight);
        }
        return softInputHeight;
    }

}
