/*
 * Shows a bottom-sheet dialog that lists the comments for one item, identified by the jt_id
 * argument, and lets a logged-in user open a sheet to add a comment. newInstance stores the id and
 * a count string in the arguments. onViewCreated reads them, puts the count in the header and
 * calls getData, which runs a POST request on a thread pool and passes the parsed list to mHandler
 * to bind the ListView. onStart attaches a BottomSheetBehavior callback that turns every drag back
 * into the collapsed state. Results from the input and reply screens arrive in onActivityResult,
 * which either reloads the list or inserts replies into plList and refreshes the adapter through
 * handler messages 2 to 4.
 */
package com.example.jiangyk.lx.kjjt;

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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.BKGL_Comment;
import com.example.jiangyk.lx.bean.BKGL_CommentHF;
import com.example.jiangyk.lx.bkgl.GLPL_TreeViewAdapter;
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

public class VEplListBottomSheetDialogFragment1 extends BottomSheetDialogFragment {
    RootBaseDialog rootBaseDialog;
    ListView listView;
    private int mPeekHeight;
    private View mEmotionLayout;
    private int mMaxHeight;
    private TextView mEditText;
    private LinearLayout mEditTextL;
    /**
     * Input manager to control the soft keyboard.
     */
    private InputMethodManager mInputManager;
    private String ps_id;
    /**
     * Comment count shown in the header. It is parsed from the said_count argument and goes up by
     * one for each message 2; the server's total is never written to it.
     */
    private int plsum;
    private String pl_sum;
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private TextView headText;
    /**
     * Set true when the view is created and false in onStop and onDestroyView.
     */
    private boolean isContinue = true;
    /**
     * Replaced as a whole by each message 1. onActivityResult inserts replies into entries of this
     * list by index, so a list must already be loaded before a reply result arrives.
     */
    List<BKGL_Comment> plList;
    VEJT_CommentAdapter1 glplAdapter;
    GLPL_TreeViewAdapter gltreeAdapter;
    private boolean mCreated;
    private Window mWindow;
    BKGL_Bean bkgl_bean;
    MyApplication application;
    private SharedPreferences sp;

    /**
     * Both values travel as strings in the arguments bundle, which Android keeps across fragment
     * recreation. said_count may be null or empty, and onViewCreated treats either as zero.
     */
    public static VEplListBottomSheetDialogFragment1 newInstance(String ID, String said_count) {
        Bundle args = new Bundle();
        args.putString("jt_id", ID);
        args.putString("said_count", said_count);
        VEplListBottomSheetDialogFragment1 fragment = new VEplListBottomSheetDialogFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the dialog, or the custom theme
        // does not apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the sheet dismisses it, and the window uses the DialogBottomAnim
        // animation.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;

    }

    // Dragging is not allowed: the sheet snaps back to its collapsed state
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Any drag is turned straight back into STATE_COLLAPSED. Because onStart sets the peek
            // height to five sixths of the screen, the collapsed state is the sheet's full shown
            // height.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View v = inflater.inflate(R.layout.dialog_bottomsheet1, container, false);
        // The height is fixed at five sixths of the screen. On a 1920-pixel display that is 1920 *
        // 5 / 6 = 1600 pixels, and integer division drops any remainder.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(getActivity()) * 5 / 6);
        v.setLayoutParams(params);
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.rv1);
        mEditText = (TextView) view.findViewById(R.id.bkgl_lv_commentEdit);
        headText = (TextView) view.findViewById(R.id.head_lv_tv);
        mEditTextL = (LinearLayout) view.findViewById(R.id.edtv1);
        Bundle bundle = this.getArguments();
        // The fragment must be made through newInstance. Without arguments, bundle is null and
        // this line throws.
        ps_id = bundle.getString("jt_id");
        pl_sum = bundle.getString("said_count");
        if (pl_sum == null || pl_sum.isEmpty()) {
            plsum = 0;
        } else {
            // A count that is not a number, such as "12a", makes Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            plsum = Integer.valueOf(pl_sum);
        }
        // The header shows the count followed by a fixed suffix, for example 3 followed by the
        // suffix.
        headText.setText(String.valueOf(plsum) + "\u6761\u8bc4\u8bba");

        isContinue = true;

        // Starts loading the first page as soon as the views are bound. The ListView stays empty
        // until message 1 arrives.
        getData();
        // Guests are asked to log in; logged-in users get the comment input sheet
        mEditTextL.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A null userInfo means no user is logged in, so a confirm dialog is shown instead
                // of the input sheet.
                if (MyApplication.userInfo == null) {
                    System.out.println("\u6728\u6709\u6ce8\u518c\u7528\u6237\u6570\u636e\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d");

                    rootBaseDialog = new RootBaseDialog("\u53c2\u4e0e\u8ba8\u8bba", "\u767b\u5f55\u540e\u53ef\u4ee5\u53c2\u4e0e\u8ba8\u8bba\uff0c\u662f\u5426\u73b0\u5728\u767b\u5f55\uff1f",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), Login.class);
                                    // Request code 100 matches none of the branches in
                                    // onActivityResult, so a login result makes no change in this
                                    // fragment.
                                    startActivityForResult(intent, 100);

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
                    System.out.println("\u5df2\u6709\u6ce8\u518c\u7528\u6237\u6570\u636e\u5e76\u5b9e\u73b0\u4e86\u8f6c\u53d1\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d");
                    VEInputBottomSheetDialogFragment bottomSheetDialog = VEInputBottomSheetDialogFragment.newInstance(ps_id, 787);
                    // Setting this fragment as the target with request code 1 sends the input
                    // sheet's result to the GLPL branch of onActivityResult.
                    bottomSheetDialog.setTargetFragment(VEplListBottomSheetDialogFragment1.this, 1);
                    bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "1");
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the Material library's sheet container. Setting its height to
            // MATCH_PARENT lets it take the full dialog height instead of wrapping its content.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The parent and its behavior are only available once the view is attached
        final View view = getView();
        // The parent and its CoordinatorLayout params exist only after the view is attached.
        // Posting the work defers it until then, so the getParent and getBehavior calls see real
        // objects.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                // The cast assumes the parent's behavior is a BottomSheetBehavior. Any other
                // behavior would throw ClassCastException.
                mBottomSheetBehavior = (BottomSheetBehavior) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                int sysHeight = 5 * screenHeight / 6;
                // The peek height matches the five-sixths height set in onCreateView. With the
                // callback above, the sheet always rests fully open at that size.
                mBottomSheetBehavior.setPeekHeight(sysHeight);
                // transparent background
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

    private void getData() {

        List<RequestParameter> listp = new ArrayList<RequestParameter>();
        // Only the first page of 30 rows is requested. Comments past the thirtieth are not fetched
        // by this fragment.
        listp.add(new RequestParameter("page", "1"));
        listp.add(new RequestParameter("rows", "30"));
        listp.add(new RequestParameter("jt_id", ps_id));
        // The parsed list is not bound here. It is sent to mHandler, which attaches the adapter on
        // the thread that owns mHandler.
        AsyncHttpPost gexPLTask = new AsyncHttpPost(InterfaceUrl.URL_Comment_List_jt, listp, new RequestResultCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    List<BKGL_Comment> newList = new ArrayList<BKGL_Comment>();
                    JSONObject jsonObject = new JSONObject(s);
                    // The total is read and discarded. If it is missing, getInt throws
                    // JSONException, and the whole parse falls into the catch below.
                    jsonObject.getInt("total");
                    JSONArray array = jsonObject.getJSONArray("rows");

                    System.out.println("KJJT_PL_LIST-------" + s + "-----emoji------" + emojiRecovery(s));

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        BKGL_Comment bkgl_comment = new BKGL_Comment();

                        // Each field is read with getString. One missing key in any row aborts the
                        // whole list, not just that row.
                        bkgl_comment.setPL_ID(String.valueOf(object.getString("CM_ID")));
                        bkgl_comment.setYH_ID(String.valueOf(object.getString("CM_YHID")));
                        bkgl_comment.setYH_NAME(object.getString("CM_YHNAME"));
                        bkgl_comment.setYH_IMG(object.getString("CM_YHIMG"));
                        bkgl_comment.setGL_ID(object.getString("JT_ID"));
                        // The content and the last reply text go through emojiRecovery so their
                        // [[...]] blocks are URL-decoded.
                        bkgl_comment.setPL_NR(emojiRecovery(object.getString("CM_NR")));
                        bkgl_comment.setPL_DATE(object.getString("CM_createTime"));
                        // A star count of "0" is stored as "1"; any other value is kept as sent.
                        bkgl_comment.setSTAR_COUNT("0".equals(object.getString("CM_starCount")) ? "1" : object.getString("CM_starCount"));
                        // A reply count of zero becomes an empty string: "0" gives "" and "5"
                        // stays "5". A non-numeric value throws and ends the parse through the
                        // catch.
                        bkgl_comment.setHF_COUNT(Integer.valueOf(object.getString("CM_allHFCount")) == 0 ? "" : object.getString("CM_allHFCount"));
                        bkgl_comment.setHF_LAST(emojiRecovery(object.getString("CM_lastHfnr")));

                        newList.add(bkgl_comment);
                    }
                    // Message what 1 carries the complete new list as obj.
                    mHandler.obtainMessage(1, newList).sendToTarget();
                } catch(Exception e){
                // A parse failure is only printed, and the list on screen stays as it was.
                e.printStackTrace();
            }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });

        // The task runs on DefaultThreadPool and is also added to BaseRequest's shared request
        // list.
        com.example.jiangyk.lx.network.DefaultThreadPool.getInstance().execute(gexPLTask);
        BaseRequest.getBaseRequests().add(gexPLTask);
    }

    // Replaces each [[...]] block with its URL-decoded content
    public static String emojiRecovery(String str) {
        // The lazy (.*?) makes "[[a]][[b]]" yield two matches, "a" and "b", instead of one match
        // spanning both.
        String patternString = "\\[\\[(.*?)\\]\\]";

        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                // quoteReplacement keeps any $ or \ in the decoded text literal. For example,
                // "[[a%20b]]x" becomes "a bx".
                matcher.appendReplacement(sb,
                        Matcher.quoteReplacement(URLDecoder.decode(matcher.group(1), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a required charset on Java platforms, so this branch returns an empty
                // string only if that guarantee fails.
                return "";
            } catch (IllegalArgumentException e) {
                // A malformed escape such as "[[100%]]" makes decode throw
                // IllegalArgumentException. In that case the whole match, brackets included, is
                // kept unchanged.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group()));
            }
        }
        // Copies the text after the last match. With no matches, the input comes back unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static int getScreenHeight(Context mContext) {
        // Returns the default display height in pixels; onCreateView scales its result to size the
        // sheet.
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        return manager.getDefaultDisplay().getHeight();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * messages from the network callback are handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:  // comment list loaded
                    plList = (List<BKGL_Comment>) msg.obj;
                    // A new adapter is built on every load, replacing any earlier one along with
                    // its data.
                    glplAdapter = new VEJT_CommentAdapter1(plList, getActivity(), getFragmentManager());
                    listView.setAdapter(glplAdapter);
                    break;
                case 2: // new comment posted, reload the list
                    // The pre-increment updates the header at once. getData then fetches the list
                    // again so the new comment appears from the server.
                    headText.setText(String.valueOf(++plsum) + "\u6761\u8bc4\u8bba");
                    getData();

                    break;
                case 3: // reply added
                    // The reply is already in plList from onActivityResult, so only a redraw is
                    // needed.
                    glplAdapter.notifyDataSetChanged();
                    break;
                case 4: // reply to a reply added
                    glplAdapter.notifyDataSetChanged();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    private void showSoftInput() {
        // Focus is requested first, and the keyboard call is posted so it runs after the focus
        // change takes effect.
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored before data is touched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // The intent action must match the request code: GLPL for 1, PLHF for 2, HFHF for 3. A
            // mismatch throws SecurityException.
            if (!data.getAction().equals("GLPL")) {
                throw new SecurityException("====\u8bf7\u6c42\u7801\u4e0e\u5185\u5bb9\u4e0d\u5339\u914d=======");
            } else {
                String PL_NR, GL_ID, YH_ID, YH_IMG, YH_NAME, PL_DATE;
                PL_NR = data.getStringExtra("GLPL_NR");
                GL_ID = data.getStringExtra("GL_ID");
                YH_ID = data.getStringExtra("YH_ID");
                YH_IMG = data.getStringExtra("YH_IMG");
                YH_NAME = data.getStringExtra("YH_NAME");
                PL_DATE = data.getStringExtra("PL_DATE");


                BKGL_Comment item = new BKGL_Comment();
                item.setPL_NR(PL_NR);
                item.setGL_ID(GL_ID);
                item.setYH_ID(YH_ID);
                item.setYH_IMG(YH_IMG);
                item.setYH_NAME(YH_NAME);
                item.setPL_DATE(PL_DATE);

                // Message 2 raises the header count and reloads the list from the server.
                mHandler.sendEmptyMessage(2);

            }
        }

        if (requestCode == 2) {
            if (!data.getAction().equals("PLHF")) {
                throw new SecurityException("====\u8bf7\u6c42\u7801\u4e0e\u5185\u5bb9\u4e0d\u5339\u914d=======");
            } else {
                String PLHF_NR, YH_NAME, YH_ID, YH_IMG, PLHF_DATE, INDEX, HFDX_YHNAME;
                PLHF_NR = data.getStringExtra("PLHF_NR");
                YH_ID = data.getStringExtra("YH_ID");
                YH_IMG = data.getStringExtra("YH_IMG");
                YH_NAME = data.getStringExtra("YH_NAME");
                PLHF_DATE = data.getStringExtra("PL_DATE");
                INDEX = data.getStringExtra("PL_INDEX");
                HFDX_YHNAME = data.getStringExtra("HFDX_YHNAME");
                // PL_INDEX picks which loaded comment gets the reply. A null or non-numeric value
                // makes Integer.valueOf throw.
                inx = Integer.valueOf(INDEX);

                BKGL_CommentHF commentHF = new BKGL_CommentHF();
                commentHF.setPLHF_NR(PLHF_NR);
                commentHF.setYH_NAME(YH_NAME);
                commentHF.setYH_ID(YH_ID);
                commentHF.setYH_IMG(YH_IMG);
                commentHF.setHFDX_YHNAME(HFDX_YHNAME);
                commentHF.setPLHF_DATE(PLHF_DATE);

                // Inserting at position 0 shows the newest reply first. An index outside plList
                // throws IndexOutOfBoundsException.
                plList.get(inx).getCmhfList().add(0, commentHF);
                mHandler.sendEmptyMessage(3);

            }
        }
        if (requestCode == 3) {
            if (!data.getAction().equals("HFHF")) {
                throw new SecurityException("====\u8bf7\u6c42\u7801\u4e0e\u5185\u5bb9\u4e0d\u5339\u914d=======");
            } else {
                String HFDX_YHNAME, HFDX_NR, PLHF_NR, PLHF_DATE, HFHF_YHNAME, HFHFY_ID, HFHF_YHIMG, PL_INDEX;
                HFHF_YHNAME = data.getStringExtra("YH_NAME");
                HFDX_YHNAME = data.getStringExtra("HFDX_YHNAME");
                HFDX_NR = data.getStringExtra("HFDX_NR");
                PLHF_NR = data.getStringExtra("HFHF_NR");
                PLHF_DATE = data.getStringExtra("PLHF_DATE");
                PL_INDEX = data.getStringExtra("PL_INDEX");
                HFHF_YHIMG = data.getStringExtra("YH_IMG");
                HFHFY_ID = data.getStringExtra("YH_ID");
                // Unlike the reply branch, this one also stores the text being replied to in
                // HFDX_NR.
                inx = Integer.valueOf(PL_INDEX);
                BKGL_CommentHF commentHF = new BKGL_CommentHF();
                commentHF.setPLHF_NR(PLHF_NR);
                commentHF.setHFDX_YHNAME(HFDX_YHNAME);
                commentHF.setHFDX_NR(HFDX_NR);
                commentHF.setPLHF_NR(PLHF_NR);
                commentHF.setYH_NAME(HFHF_YHNAME);
                commentHF.setYH_IMG(HFHF_YHIMG);
                commentHF.setYH_ID(HFHFY_ID);
                commentHF.setPLHF_DATE(PLHF_DATE);

                plList.get(inx).getCmhfList().add(0, commentHF);
                mHandler.sendEmptyMessage(4);
            }

        }
    }

    /**
     * The keyboard height is the root view height minus the bottom of the visible frame. For
     * example, 1920 - 1100 gives 820. Zero means no keyboard is showing.
     */
    private int getSupportSoftInputHeight() {
        Window window = getActivity().getWindow();
        window.getAttributes();
        // ADJUST_RESIZE makes the visible frame shrink when the keyboard opens, which the
        // subtraction below depends on.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showSoftInput();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int softInputHeight = getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (softInputHeight < 0) {
            LogUtils.w("EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        // Only a positive height is saved in the application object. Zero and negative results are
        // returned but not stored.
        if (softInputHeight > 0) {
            application = (MyApplication) getActivity().getApplication();
            application.setSoftInputHeight(softInputHeight);
        }
        return softInputHeight;
    }

    /**
     * Index into plList of the comment that the latest reply result belongs to. It is shared by
     * the reply branch and the reply-to-reply branch of onActivityResult.
     */
    private int inx;
}
