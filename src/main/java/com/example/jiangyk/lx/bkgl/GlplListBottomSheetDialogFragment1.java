/*
 * Shows the comment list for one item, whose id and comment count arrive through the fragment
 * arguments, in a bottom sheet about five sixths of the screen tall. getData posts a paged request
 * on a shared thread pool, and its success callback parses the JSON rows into plList, expanding
 * [[...]] segments with emojiRecovery. It then sends message 1 to mHandler, which builds the
 * adapter and binds it to the ListView. Tapping the input bar either asks a signed-out user to log
 * in or opens an input sheet that targets this fragment, and onActivityResult turns each returned
 * result into a handler message that reloads the list or refreshes the adapter.
 */
package com.example.jiangyk.lx.bkgl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.BKGL_Comment;
import com.example.jiangyk.lx.bean.BKGL_CommentHF;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.keyboard.LogUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlplListBottomSheetDialogFragment1 extends BottomSheetDialogFragment {

    /**
     * Rebuilt from scratch on every successful getData; onActivityResult indexes into it by
     * PL_INDEX, so a list position must still match the row the reply came from.
     */
    List<BKGL_Comment> plList;
    ListView listView;
    BKGL_CommentAdapter1 glplAdapter;
    GLPL_TreeViewAdapter gltreeAdapter;
    BKGL_Bean bkgl_bean;
    private SharedPreferences sp;
    /**
     * Count shown in the header, seeded from the said_count argument and incremented locally on
     * each new top-level comment rather than re-read from the server.
     */
    private int plsum;
    private String pl_sum, ps_id;
    private boolean isContinue = true;

    private TextView mEditText;
    private TextView headText;
    private View mEmotionLayout;
    private InputMethodManager mInputManager;

    RootBaseDialog rootBaseDialog;

    private int mMaxHeight;
    private int mPeekHeight;

    private BottomSheetBehavior<View> mBottomSheetBehavior;

    /**
     * Any attempt to drag the sheet is answered by forcing it back to collapsed, so it stays at
     * the peek height set in onStart instead of following the finger or being dragged closed.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, @BottomSheetBehavior.State int newState) {

            if (newState == BottomSheetBehavior.STATE_DRAGGING)
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    MyApplication application;
    /**
     * Arguments are the only way gl_id and said_count reach onViewCreated, so the fragment must be
     * created here rather than with the bare constructor.
     */
    public static GlplListBottomSheetDialogFragment1 newInstance(String gl_id,
                                                                 String count) {
        Bundle args = new Bundle();
        args.putString("gl_id", gl_id);
        args.putString("said_count", count);
        GlplListBottomSheetDialogFragment1 fragment = new GlplListBottomSheetDialogFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructed the fragment; network callbacks reach the views only through these message
     * codes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://绑定数据适配器。
                    glplAdapter = new BKGL_CommentAdapter1(plList,
                            getActivity(), getFragmentManager());
                    listView.setAdapter(glplAdapter);
                    break;
                case 2://一级评论刷新页面
                    //刷新listView
                    headText.setText(String.valueOf(++plsum) + "条评论");
                    getData();
                    break;
                case 3://评论回复之后刷新页面
                    // This refreshes the adapter bound to listView in case 1.
                    glplAdapter.notifyDataSetChanged();
                    break;
                case 4://回复回复之后刷新页面
                    glplAdapter.notifyDataSetChanged();
                    break;
                // Codes 5 and 6 only reload the whole list, like the tail of case 2 but without
                // touching the header count.
                case 5:
                    getData();
                    break;
                case 6:
                    getData();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments of this type only apply a custom style from onCreate, before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get layout with bottom sheet view
        final View view = inflater.inflate(R.layout.dialog_bottomsheet1, container, false);
        // Height is five sixths of the display height, for example 1920 pixels gives 1600, and
        // matches the peek height set in onStart.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(getActivity()) * 5 / 6);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.rv1);
        mEditText = (TextView) view.findViewById(R.id.bkgl_lv_commentEdit);
        headText = (TextView) view.findViewById(R.id.head_lv_tv);
        mEditTextL = (LinearLayout) view.findViewById(R.id.edtv1);
        Bundle args = getArguments();
        ps_id = args.getString("gl_id");
        pl_sum = args.getString("said_count");
        // An empty count becomes 0; any other non-numeric text makes Integer.valueOf throw and
        // aborts view setup.
        if ("".equals(pl_sum))
            plsum = 0;
        else
            plsum = Integer.valueOf(pl_sum);
        headText.setText(String.valueOf(plsum) + "条评论");
        isContinue = true;
        getData();
        mEditTextL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null userInfo means no one is signed in, so a confirm dialog is shown instead
                // of the input sheet.
                if (MyApplication.userInfo == null) {
                    System.out.println("木有注册用户数据－－－－－－");
                    rootBaseDialog = new RootBaseDialog("参与讨论", "登录后可以参与讨论，是否现在登录？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent i = new Intent(getActivity(), Login.class);
                                    // Request code 100 matches none of the branches in
                                    // onActivityResult, so returning from Login changes nothing in
                                    // this sheet.
                                    startActivityForResult(i, 100);

                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getActivity().getSupportFragmentManager(), "upgrade");
                } else {
                    System.out.println("已有注册用户数据并实现了转发－－－－－－");
                    InputBottomSheetDialogFragment inputFragment = InputBottomSheetDialogFragment.newInstance(ps_id, 787);
                    // Request code 1 routes the input sheet's result to the requestCode 1 branch
                    // of onActivityResult, which expects the action GLPL.
                    inputFragment.setTargetFragment(GlplListBottomSheetDialogFragment1.this, 1);
                    inputFragment.show(getActivity().getSupportFragmentManager(), "1");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the container the Material bottom sheet dialog wraps the
            // content in; stretching it to MATCH_PARENT lets the peek height rather than the
            // container limit how tall the sheet can get.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        final View view = getView();
        // Posted so it runs after layout, when the content view has been attached to the bottom
        // sheet container whose CoordinatorLayout params carry the BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

                WindowManager windowManager = getActivity().getWindowManager();
                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                // Same five-sixths ratio as onCreateView, so the collapsed state shows the whole
                // content view.
                int peekHeight = screenHeight * 5 / 6;
                mBottomSheetBehavior.setPeekHeight(peekHeight);

                // Clears the container's own background so only the inflated layout's background
                // is visible behind the sheet.
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        isContinue = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isContinue = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Always asks for page 1 with 30 rows for the current ps_id, so after a reload only the first
     * 30 comments are listed.
     */
    private void getData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("page", "1"));
        params.add(new RequestParameter("rows", "30"));
        params.add(new RequestParameter("gl_id", ps_id));
        AsyncHttpPost asyncPost = new AsyncHttpPost(InterfaceUrl.URL_Comment_List, params,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String resultStr) {
                        try {
                            // A fresh list is created before parsing, so a failed parse leaves
                            // plList holding only the rows read before the error, and message 1 is
                            // not sent.
                            plList = new ArrayList<BKGL_Comment>();
                            JSONObject jsonObject = new JSONObject(resultStr);

                            // The value is discarded, but getInt still throws when total is
                            // missing or not a number, which abandons the whole response.
                            jsonObject.getInt("total");
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            System.out.println("KJGL_PL_LIST-------" + resultStr + "-----emoji------" + emojiRecovery(resultStr));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                BKGL_Comment bkglComment1 = new BKGL_Comment();
                                bkglComment1.setPL_ID(String.valueOf(jsonObject1.getString("CM_ID")));
                                bkglComment1.setYH_ID(String.valueOf(jsonObject1.getString("CM_YHID")));
                                bkglComment1.setYH_NAME(jsonObject1.getString("CM_YHNAME"));
                                bkglComment1.setYH_IMG(jsonObject1.getString("CM_YHIMG"));
                                bkglComment1.setGL_ID(jsonObject1.getString("PS_ID"));
                                bkglComment1.setPL_NR(emojiRecovery(jsonObject1.getString("CM_NR")));
                                bkglComment1.setPL_DATE(jsonObject1.getString("CM_createTime"));
                                // A star count of "0" is shown as "1"; any other value, such as
                                // "7", is kept as it is.
                                bkglComment1.setSTAR_COUNT("0".equals(jsonObject1.getString("CM_starCount")) ? "1" : jsonObject1.getString("CM_starCount"));
                                // A reply count of 0 becomes an empty string so nothing is shown;
                                // non-numeric text throws and, through the catch below, drops the
                                // entire list.
                                bkglComment1.setHF_COUNT(Integer.valueOf(jsonObject1.getString("CM_allHFCount")) == 0 ? "" : jsonObject1.getString("CM_allHFCount"));
                                bkglComment1.setHF_LAST(emojiRecovery(jsonObject1.getString("CM_lastHfnr")));
                                plList.add(bkglComment1);
                            }
                            // The adapter is created on the handler's thread rather than in this
                            // callback.
                            mHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncPost);
        // Registers the request in the shared list kept by BaseRequest in addition to running it.
        BaseRequest.getBaseRequests().add(asyncPost);
    }
    /**
     * Replaces each [[...]] segment with its URL-decoded content, matched lazily so "[[a]]x[[b]]"
     * yields two separate segments; for example "x[[a%20b]]y" becomes "xa by".
     */
    public static String emojiRecovery(String str) {
        Matcher matcher = Pattern.compile("\\[\\[(.*?)\\]\\]").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                // quoteReplacement is needed because decoded text may contain $ or backslash,
                // which appendReplacement would otherwise treat as group references or escapes.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(URLDecoder.decode(matcher.group(1), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // Reached only if the platform lacks UTF-8, and then the whole result is an empty
                // string.
                return "";
            } catch (IllegalArgumentException e) {
                // A malformed escape such as "[[%zz]]" makes decode throw, and the segment is
                // copied back unchanged, brackets included.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group()));
            }
        }
        // Appends the text after the last match; with no match the input is returned as is.
        matcher.appendTail(sb);
        return sb.toString();
    }
    /**
     * Returns the raw display height in pixels, the base for both sheet height calculations.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        return display.getHeight();
    }

    private LinearLayout mEditTextL;

    private void showSoftInput() {
        // Focus is requested first and the keyboard shown in a post, so the view is focused and
        // laid out before the input method is asked to show.
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private int inx;

    private boolean mCreated;
    private Window mWindow;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled or other results leave the list untouched.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1) {
                    // Each request code expects one action string, GLPL for 1, PLHF for 2 and HFHF
                    // for 3; a mismatch throws SecurityException instead of being ignored.
                    if (data.getAction().equals("GLPL")) {//是评论就刷新对应目录
                        String gl_nr = data.getStringExtra("GLPL_NR");
                        String gl_id = data.getStringExtra("GL_ID");
                        String yh_id = data.getStringExtra("YH_ID");
                        String yh_img = data.getStringExtra("YH_IMG");
                        String yh_name = data.getStringExtra("YH_NAME");
                        String pl_date = data.getStringExtra("PL_DATE");
                        BKGL_Comment aBean = new BKGL_Comment();
                        aBean.setPL_NR(gl_nr);
                        aBean.setGL_ID(gl_id);
                        aBean.setYH_ID(yh_id);
                        aBean.setYH_IMG(yh_img);
                        aBean.setYH_NAME(yh_name);
                        aBean.setPL_DATE(pl_date);
                        // The new comment is not inserted locally; the header count is bumped and
                        // the list is fetched again through message 2.
                        mHandler.sendEmptyMessage(2);
                    } else {
                        throw new SecurityException("====请求码与内容不匹配=======");
                    }
                }
                if (requestCode == 2) {
                    if (data.getAction().equals("PLHF")) {
                        String plhf_nr = data.getStringExtra("PLHF_NR");
                        String yh_id = data.getStringExtra("YH_ID");
                        String yh_img = data.getStringExtra("YH_IMG");
                        String yh_name = data.getStringExtra("YH_NAME");
                        String pl_date = data.getStringExtra("PL_DATE");
                        String pl_idx = data.getStringExtra("PL_INDEX");
                        String hfdx_yhname = data.getStringExtra("HFDX_YHNAME");
                        // PL_INDEX is the list position of the comment being replied to; text that
                        // is not a number makes Integer.valueOf throw.
                        inx = Integer.valueOf(pl_idx);
                        //封装6个参数为一个回复实体类
                        BKGL_CommentHF plhfBean = new BKGL_CommentHF();
                        plhfBean.setPLHF_NR(plhf_nr);
                        plhfBean.setYH_NAME(yh_name);
                        plhfBean.setYH_ID(yh_id);
                        plhfBean.setYH_IMG(yh_img);
                        plhfBean.setHFDX_YHNAME(hfdx_yhname);
                        plhfBean.setPLHF_DATE(pl_date);
                        //将回复实体类传入回复list中
                        plList.get(inx).getCmhfList().add(0, plhfBean);
                        mHandler.sendEmptyMessage(3);
                    } else {
                        throw new SecurityException("====请求码与内容不匹配=======");
                    }
                }
                //回复回复
                if (requestCode == 3) {
                    if (data.getAction().equals("HFHF")) {
                        String hfhf_nr = data.getStringExtra("HFHF_NR");
                        String yh_name = data.getStringExtra("YH_NAME");
                        String yh_id = data.getStringExtra("YH_ID");
                        String yh_img = data.getStringExtra("YH_IMG");
                        String hfdx_yhname = data.getStringExtra("HFDX_YHNAME");
                        String hfdx_nr = data.getStringExtra("HFDX_NR");
                        String pl_date = data.getStringExtra("PLHF_DATE");
                        String pl_idx = data.getStringExtra("PL_INDEX");

                        // Same index rule as request code 2; here the reply also records the text
                        // it answers via HFDX_NR.
                        inx = Integer.valueOf(pl_idx);
                        BKGL_CommentHF plhfBean = new BKGL_CommentHF();
                        plhfBean.setPLHF_NR(hfhf_nr);
                        plhfBean.setHFDX_YHNAME(hfdx_yhname);
                        plhfBean.setHFDX_NR(hfdx_nr);
                        plhfBean.setPLHF_NR(hfhf_nr);
                        plhfBean.setYH_NAME(yh_name);
                        plhfBean.setYH_IMG(yh_img);
                        plhfBean.setYH_ID(yh_id);
                        plhfBean.setPLHF_DATE(pl_date);
                        //将回复实体类传入回复list中
                        plList.get(inx).getCmhfList().add(0, plhfBean);
                        mHandler.sendEmptyMessage(4);
                        // Leaves the switch once the reply to a reply has been added.
                        break;
                    } else {
                        throw new SecurityException("====请求码与内容不匹配=======");
                    }
                }
        }
    }

    /**
     * Switches the window to resize for the keyboard, asks for the keyboard, and reads the
     * keyboard height as the root view height minus the bottom of the visible frame, for example
     * 1920 minus 1100 gives 820.
     */
    private int getSupportSoftInputHeight() {
        Window window = getActivity().getWindow();
        window.getAttributes();
        // With ADJUST_RESIZE the visible display frame shrinks while the keyboard is up, which is
        // what makes the subtraction below measure it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showSoftInput();
        Rect r = new Rect();

        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        //计算最终键盘高度
        int softInputHeight = screenHeight - r.bottom;


        // A negative height is only logged and still returned to the caller.
        if (softInputHeight < 0) {
            LogUtils.w("EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }

        // Only a positive height is stored on MyApplication, so a zero or negative reading never
        // overwrites a value saved earlier.
        if (softInputHeight > 0) {
            application = (MyApplication) getActivity().getApplication();
            application.setSoftInputHeight(softInputHeight);
        }
        return softInputHeight;
    }


}
