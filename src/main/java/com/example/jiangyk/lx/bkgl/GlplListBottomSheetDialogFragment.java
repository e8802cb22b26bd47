/*
 * Shows a bottom sheet listing the comments and reply threads for the id passed to newInstance,
 * and adds new entries to that list locally. onViewCreated reads the id and starts getData.
 * getData runs an HTTP request through the thread pool and parses the JSON into plList. It then
 * sends message 1 to mHandler, which builds the GLPL_TreeViewAdapter and expands every group.
 * Tapping the input row opens InputBottomSheetDialogFragment with this fragment as its target. Its
 * results arrive in onActivityResult, which prepends a comment or reply to plList and sends
 * message 2, 3 or 4 to refresh. plList, commentIndex and gltreeAdapter are the state these paths
 * share.
 */
package com.example.jiangyk.lx.bkgl;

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
import com.example.jiangyk.lx.bean.BKGL_Comment;
import com.example.jiangyk.lx.bean.BKGL_CommentHF;
import com.example.jiangyk.lx.keyboard.LogUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表底部弹窗
 */
public class GlplListBottomSheetDialogFragment extends BottomSheetDialogFragment {

    ExpandableListView expandableListView;
    /**
     * Top-level comments in display order, each owning its reply list; null until a fetch succeeds
     * or a comment is added locally.
     */
    List<BKGL_Comment> plList;
    private LinearLayout mEditTextL;
    private View mEmotionLayout;// 表情布局
    private InputMethodManager mInputManager;// 软键盘管理类
    MyApplication application;
    BKGL_Bean bkgl_bean;
    private SharedPreferences sp;
    private String ps_id;
    /**
     * Group position of the comment that last received a reply; onActivityResult sets it before
     * sending message 3 or 4, which read it.
     */
    private int commentIndex;
    private boolean isContinue = true;
    RootBaseDialog rootBaseDialog;
    private  TextView mEditText;
    GLPL_TreeViewAdapter gltreeAdapter;
    /**
     * Stores the id under "gl_id", which onViewCreated reads, and the int under "key_int".
     */
    public static GlplListBottomSheetDialogFragment newInstance(String psId,int ite) {

        Bundle args = new Bundle();
        args.putString("gl_id",psId);
        args.putInt("key_int", ite);
        GlplListBottomSheetDialogFragment fragment = new GlplListBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the look comes from
        // CustomBottomSheetDialogTheme.
        int style = STYLE_NO_FRAME, theme = R.style.CustomBottomSheetDialogTheme;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_bottomsheet,container,false);
        // Fixes the sheet at five sixths of the display height, e.g. 1920 px becomes 1920 * 5 / 6
        // = 1600 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(getActivity()) * 5 / 6);
        contentView.setLayoutParams(params);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        expandableListView= (ExpandableListView) view.findViewById(R.id.rv);

        mEditText= (TextView) view.findViewById(R.id.bkgl_commentEdit);

        mEditTextL= (LinearLayout) view.findViewById(R.id.edtv);


        Bundle bundle = getArguments();
        // The id is needed both for the fetch below and for the input sheet opened from the click
        // listener.
        ps_id = bundle.getString("gl_id");
        bundle.getInt("int");
        getData();
            mEditTextL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Target request code 1 matches the onActivityResult case that inserts a new
                    // top-level comment.
                    InputBottomSheetDialogFragment inputBottomSheetDialogFragment = InputBottomSheetDialogFragment.newInstance(ps_id,787);
                    inputBottomSheetDialogFragment.setTargetFragment(GlplListBottomSheetDialogFragment.this,1);
                    inputBottomSheetDialogFragment.show(getFragmentManager(),"1");
                }
            });
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the adapter and
     * list view are touched only there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // 更新listView
                    gltreeAdapter=new GLPL_TreeViewAdapter(getActivity(),plList,getFragmentManager());
                    // A null indicator hides the default expand arrow, since every group is kept
                    // expanded anyway.
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setAdapter(gltreeAdapter);
                    //设置默认展开二级列表
                    int groupCount = gltreeAdapter.getGroupCount();
                    for (int i=0; i<groupCount; i++) {
                        //expandGroup(i)是展开指定的二级树
                        expandableListView.expandGroup(i);
                    }
                    break;
                case 2:
                    // A comment can be posted before the fetch has built the adapter; in that case
                    // the full build of message 1 runs instead.
                    if (gltreeAdapter == null) {
                        sendEmptyMessage(1);
                        break;
                    }
                    // 更新listView
                    gltreeAdapter.notifyDataSetChanged();
                    int groupCount2 = gltreeAdapter.getGroupCount();
                    for (int i=0; i<groupCount2; i++) {
                        //收起后重新展开指定的二级树
                        expandableListView.collapseGroup(i);
                        expandableListView.expandGroup(i);
                    }
                    break;
                case 3:

                    // Only the group at commentIndex changed, so only that group is toggled to
                    // show the reply just inserted at its head.
                    expandableListView.collapseGroup(commentIndex);
                    expandableListView.expandGroup(commentIndex);
                    gltreeAdapter.notifyDataSetChanged();
                    break;
                case 4:

                    expandableListView.collapseGroup(commentIndex);
                    expandableListView.expandGroup(commentIndex);
                    gltreeAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 请求评论列表
     *
     */
    private void getData() {

        List<RequestParameter> params = new ArrayList<>();
        // Requests page 1 with 6 rows, so at most six top-level comments are loaded and nothing
        // else pages further.
        params.add(new RequestParameter("page", "1"));
        params.add(new RequestParameter("rows", "6"));
        params.add(new RequestParameter("gl_id", ps_id));
        AsyncHttpPost login = new AsyncHttpPost(InterfaceUrl.URL_Comment_List, params,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject1;
                            JSONArray jsonArray;
                            List<BKGL_CommentHF> cmList;

                            // emojiRecovery is applied here only to the logged copy; the parsed
                            // fields below decode their own text with URLDecoder.
                            System.out.println(result+"-------KJGL_PL_LIST-------"+emojiRecovery(result));
                            // A fresh list replaces any earlier one, so a reply added locally
                            // before this response would be dropped when message 1 rebuilds the
                            // adapter.
                            plList=new ArrayList<>();

                            jsonObject1 = new JSONObject(result);
                            // A missing or non-integer "total" throws, which skips the rest of the
                            // parse and sends no message.
                            jsonObject1.getInt("total");

                            jsonArray = (JSONArray) jsonObject1.getJSONArray("rows");

                            JSONObject tmp;
                            BKGL_Comment kjgl_pl;
                            System.out.println("KJGL_PL_LIST-------"+result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                tmp = (JSONObject) jsonArray.get(i);

                                kjgl_pl = new BKGL_Comment();
                                // Numeric ids are turned into strings because the bean stores
                                // every field as a String.
                                kjgl_pl.setPL_ID(String.valueOf(tmp.getInt("cm_id")));
                                kjgl_pl.setYH_ID(String.valueOf(tmp.getInt("cm_yhid")));
                                kjgl_pl.setYH_NAME(tmp.getString("cm_username"));
                                kjgl_pl.setYH_IMG(tmp.getString("cm_yhimg"));
                                kjgl_pl.setGL_ID(String.valueOf(tmp.getInt("ps_id")));
                                // Comment text arrives URL-encoded and is decoded as UTF-8; a
                                // malformed escape throws and abandons the whole list.
                                kjgl_pl.setPL_NR(URLDecoder.decode(tmp.getString("cm_nr"), "UTF-8"));
                                kjgl_pl.setPL_DATE(tmp.getString("cm_createTime"));
                                kjgl_pl.setSTAR_COUNT(tmp.getString("STAR_COUNT"));

                                cmList = new ArrayList<>();
                                // Every row must carry an "hflist" array; the cast fails on any
                                // other type and ends the parse.
                                JSONArray cmhfArr = (JSONArray) tmp.get("hflist");
                                for (int j = 0; j < cmhfArr.length(); j++) {
                                    JSONObject cmhfTmp = (JSONObject) cmhfArr.get(j);
                                    BKGL_CommentHF cmhf = new BKGL_CommentHF();
                                    cmhf.setPLHF_ID(String.valueOf(cmhfTmp.getInt("PLHF_ID")));
                                    cmhf.setPLHF_NR(URLDecoder.decode(cmhfTmp.getString("PLHF_NR"), "UTF-8"));
                                    cmhf.setPL_ID(cmhfTmp.getString("PL_ID"));
                                    cmhf.setYH_ID(String.valueOf(cmhfTmp.getInt("YH_ID")));
                                    cmhf.setYH_NAME(cmhfTmp.getString("YH_NAME"));
                                    cmhf.setYH_IMG(cmhfTmp.getString("YH_IMG"));
                                    cmhf.setHFDX_ID(String.valueOf(cmhfTmp.getInt("HFDX_YHID")));
                                    cmhf.setHFDX_YHNAME(cmhfTmp.getString("HFDX_YHNAME"));
                                    cmhf.setHFDX_NR(URLDecoder.decode(cmhfTmp.getString("HFDX_NR"), "UTF-8"));
                                    cmhf.setPLHF_DATE(cmhfTmp.getString("PLHF_DATE"));
                                    // Fetched replies are always marked 0 here.
                                    cmhf.setIS_ELITE(0);
                                    cmList.add(cmhf);
                                }
                                kjgl_pl.setCmhfList(cmList);

                                plList.add(kjgl_pl);
                            }
                            // Sent only after every row parsed, so the handler never sees a
                            // half-built list.
                            mHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception arg) {
                        arg.printStackTrace();
                    }
                });

        // The request runs on the pool's thread; the callback above hands its results to mHandler
        // rather than touching views.
        DefaultThreadPool.getInstance().execute(login);
        // The request is also recorded in the shared list returned by
        // BaseRequest.getBaseRequests().
        BaseRequest.getBaseRequests().add(login);

    }
    public static int getScreenHeight(Context mContext){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Returns the full display height in pixels, not the height of this fragment's window.
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }
    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput() {
        // Focus is taken first, and the keyboard request is posted so it runs after the view has
        // handled that focus change.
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
        String reportCode = "GLPL";

        // Request codes pick the kind of insert: 1 is a new comment, 2 a reply to a comment, and 3
        // a reply to a reply.
        switch (requestCode) {


            case 1:
                // 结果不是RESULT_OK时直接返回
                if (resultCode != -1) {
                    return;
                }

                // The intent action must match the request code ("GLPL" here), otherwise a
                // SecurityException is thrown instead of inserting mismatched data.
                if (!data.getAction().equals(reportCode)) {

                    throw new SecurityException("====请求码与内容不匹配=======");
                }

                String text5 = data.getStringExtra("GLPL_NR");
                String glid = data.getStringExtra("GL_ID");
                String yhidci = data.getStringExtra("YH_ID");
                String img = data.getStringExtra("YH_IMG");
                String yhname = data.getStringExtra("YH_NAME");
                String date = data.getStringExtra("PL_DATE");
                BKGL_Comment kjgl_pl = new BKGL_Comment();
                kjgl_pl.setPL_NR(text5);
                kjgl_pl.setGL_ID(glid);
                kjgl_pl.setYH_ID(yhidci);
                kjgl_pl.setYH_IMG(img);
                kjgl_pl.setYH_NAME(yhname);
                kjgl_pl.setPL_DATE(date);
                // 本地新增的评论还没有ID（-1），点赞时按发布人和时间找到
                kjgl_pl.setPL_ID("-1");
                kjgl_pl.setSTAR_COUNT("0");
                kjgl_pl.setCmhfList(new ArrayList<BKGL_CommentHF>());
                if (plList == null) {
                    plList = new ArrayList<>();
                }
                // Inserted at index 0 so the newest comment is the first group; message 2 falls
                // back to a full build if no adapter exists yet.
                plList.add(0, kjgl_pl);
                mHandler.sendEmptyMessage(2);
                break;

            case 2:
                // 结果不是RESULT_OK时直接返回
                if (resultCode != -1) {
                    return;
                }
                if (!data.getAction().equals("PLHF")) {

                    throw new SecurityException("====请求码与内容不匹配=======");
                }
                String text = data.getStringExtra("PLHF_NR");
                String yhidc = data.getStringExtra("YH_ID");
                String yh_img = data.getStringExtra("YH_IMG");
                String yh_name = data.getStringExtra("YH_NAME");

                String date2 = data.getStringExtra("PL_DATE");
                String plhf_index = data.getStringExtra("PL_INDEX");

                String hfdx_name = data.getStringExtra("HFDX_YHNAME");
                // PL_INDEX is the group position as a string; a null or non-numeric value throws
                // NumberFormatException before anything is inserted.
                commentIndex=Integer.valueOf(plhf_index);
                BKGL_CommentHF cmhf = new BKGL_CommentHF();
                cmhf.setPLHF_NR(text);
                cmhf.setYH_NAME(yh_name);
                cmhf.setYH_ID(yhidc);
                cmhf.setYH_IMG(yh_img);
                cmhf.setHFDX_YHNAME(hfdx_name);
                cmhf.setPLHF_DATE(date2);
                // The new reply goes to the head of that comment's reply list, matching the
                // newest-first order of top-level comments.
                plList.get(commentIndex).getCmhfList().add(0,cmhf);
                mHandler.sendEmptyMessage(3);
                break;
            case 3:
                // 结果不是RESULT_OK时直接返回
                if (resultCode != -1) {
                    return;
                }
                if (!data.getAction().equals("HFHF")) {

                    throw new SecurityException("====请求码与内容不匹配=======");
                }

                String hfhf_nr = data.getStringExtra("HFHF_NR");
                String yh_name2 = data.getStringExtra("YH_NAME");
                String yhid2 = data.getStringExtra("YH_ID");
                String yh_img2 = data.getStringExtra("YH_IMG");
                String hfdx_name2 = data.getStringExtra("HFDX_YHNAME");
                // A reply to a reply also carries the quoted text of the reply it answers
                // (HFDX_NR), which a plain comment reply leaves unset.
                String hfdx_nr2 = data.getStringExtra("HFDX_NR");
                String hf_date2 = data.getStringExtra("PLHF_DATE");
                String plhf_index2 = data.getStringExtra("PL_INDEX");
                commentIndex=Integer.valueOf(plhf_index2);


                BKGL_CommentHF cmhf2 = new BKGL_CommentHF();
                cmhf2.setPLHF_NR(hfhf_nr);
                cmhf2.setHFDX_YHNAME(hfdx_name2);
                cmhf2.setHFDX_NR(hfdx_nr2);
                cmhf2.setPLHF_NR(hfhf_nr);
                //以下为评论回复
                cmhf2.setYH_NAME(yh_name2);
                cmhf2.setYH_IMG(yh_img2);
                cmhf2.setYH_ID(yhid2);
                cmhf2.setPLHF_DATE(hf_date2);

                plList.get(commentIndex).getCmhfList().add(0,cmhf2);

                mHandler.sendEmptyMessage(4);

                break;

        }
    }
    /**
     * Replaces each [[...]] segment with its URL-decoded inner text and leaves the rest as is,
     * e.g. "x[[a%20b]]y" becomes "xa by".
     */
    public static String emojiRecovery(String str) {
        // The lazy group (.*?) stops at the first closing ]], so two markers on one line are
        // decoded separately.
        String patternString = "\\[\\[(.*?)\\]\\]";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                // quoteReplacement keeps any $ or \ in the decoded text from being read as group
                // references.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(
                        java.net.URLDecoder.decode(matcher.group(1), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported in Java, so this branch does not run in practice.
                return "";
            } catch (IllegalArgumentException e) {
                // An invalid % escape leaves the whole match, brackets included, in the output
                // unchanged.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group()));
            }
        }
        // Copies the text after the last match; with no matches the input comes back unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }
    /**
     * 获取软件盘的高度
     */
    private int getSupportSoftInputHeight() {
        Window window = getActivity().getWindow();
        Rect r = new Rect();


        window.getAttributes();
        // Adjust-resize shrinks the visible frame when the keyboard shows, which the measurement
        // below relies on.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showSoftInput();
        //获取当前界面可视部分
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘高度
        int softInputHeight = screenHeight -  r.bottom;

        if (softInputHeight < 0) {
            LogUtils.w("EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }

        // Only a positive height is stored in MyApplication; zero means no keyboard was measured
        // and leaves the stored value unchanged.
        if (softInputHeight > 0) {
            application = (MyApplication) getActivity().getApplication();
            application.setSoftInputHeight(softInputHeight);
        }
        return softInputHeight;
    }

}
