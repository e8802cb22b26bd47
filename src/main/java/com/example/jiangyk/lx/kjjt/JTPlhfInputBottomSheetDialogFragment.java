/*
 * Bottom-sheet input for replying to one lecture comment. onCreateView parses the arguments
 * through readArguments, sets the hint and wires the send button to submit. When the user is
 * logged in and the text is not empty, submit posts the request on DefaultThreadPool; the callback
 * posts message 2 to mHandler. The handler then shows a toast, passes resultIntent() to the target
 * fragment and dismisses the sheet. Subclasses override readArguments, submitUrl, replyParameters,
 * logTag, action and resultIntent to change the parsing, the request and the result.
 */
package com.example.jiangyk.lx.kjjt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲堂评论树(NP/OPNH)中回复一条评论：以请求码2、action "PLHF" 返回；
 * 回复回复(JTHfhf)与回复列表里的回复(VEPlhf1)继承它，改写取参数、提交的地址参数与交回的数据
 */
public class JTPlhfInputBottomSheetDialogFragment extends BottomSheetDialogFragment {
    protected EditText mEditText;
    private TextView ksend;
    InputMethodManager mInputManager;
    RootBaseDialog rootBaseDialog;
    protected String pl_id;//评论编号
    protected String hfdx_yhname;//被回复的用户名
    protected String hfdx_nr;//被回复的内容
    protected String hfdx_yhid;//被回复的用户
    /**
     * Sent back as the string extra "PL_INDEX", so the caller knows which list row to update.
     */
    protected int index;//评论在列表中的位置
    /**
     * @param pl "PL_ID&YH_NAME:PL_NR"
     */
    public static JTPlhfInputBottomSheetDialogFragment newInstance(String pl, String yh_id, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("pl", pl);
        bundle.putString("yh_id", yh_id);
        bundle.putInt("index", index);
        JTPlhfInputBottomSheetDialogFragment fragment = new JTPlhfInputBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called here, before onCreateDialog, to affect the dialog that gets
        // created.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The keyboard opens together with the sheet, so the focused field is ready to type in.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); // 显示软键盘
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        // The height is integer arithmetic, multiplied before the divide: a 1920 px screen gives
        // 1920 * 6 / 9 = 1280 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VEInputBottomSheetDialogFragment.getScreenHeight(getActivity()) * 6 / 9));
        // The arguments are parsed before the hint is set, because the hint uses hfdx_yhname.
        readArguments(getArguments());
        mEditText = view.findViewById(R.id.et);
        mEditText.setHint("回复：" + hfdx_yhname);
        mEditText.requestFocus();
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        ksend = view.findViewById(R.id.ksend);
        ksend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before submitting, including when submit only opens the
                // login prompt.
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                submit();
            }
        });
        return view;
    }

    /** 从参数中取出被回复的评论 */
    protected void readArguments(Bundle bundle) {
        String pl = bundle.getString("pl");
        // The ID ends at the first '&' and the name at the first ':', so neither may contain those
        // characters while the content may. For example, "-1&u1:hi" gives ID "-1", name "u1" and
        // content "hi".
        pl_id = pl.substring(0, pl.indexOf("&"));
        hfdx_yhname = pl.substring(pl.indexOf("&") + 1, pl.indexOf(":"));
        hfdx_nr = pl.substring(pl.indexOf(":") + 1);
        hfdx_yhid = bundle.getString("yh_id");
        index = bundle.getInt("index");
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment has left its activity is dropped, because
            // the toast needs the activity as its context.
            if (getActivity() == null) return;
            if (msg.what == 2) {
                Toast.makeText(getActivity(), "回复提交成功！", Toast.LENGTH_SHORT).show();
                sendResult(Activity.RESULT_OK);
            }
            super.handleMessage(msg);
        }
    };

    private void submit() {
        // 未登录时先去登录
        if (MyApplication.userInfo == null) {
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以回复，是否现在登录？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            // The login request code 100 is separate from the reply's own result
                            // code.
                            startActivityForResult(new Intent(getActivity(), Login.class), 100);
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(STYLE_NORMAL, R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getActivity().getSupportFragmentManager(), "upgrade");
        } else if (!"".equals(mEditText.getText().toString())) {
            AsyncHttpPost post = new AsyncHttpPost(submitUrl(), replyParameters(),
                    new RequestResultCallback() {
                        @Override
                        public void onSuccess(String jsonData) {
                            System.out.println(logTag() + jsonData);
                            // The network callback hands off to mHandler, which runs on the looper
                            // the handler was created with.
                            mHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failure only prints the stack trace, so the sheet stays open and
                            // no result is sent.
                            e.printStackTrace();
                        }
                    });
            DefaultThreadPool.getInstance().execute(post);
            BaseRequest.getBaseRequests().add(post);
        }
    }

    // 评论编号为-1的是新评论(NP)，其回复走NPNH；已有评论走OPNH
    protected String submitUrl() {
        return "-1".equals(pl_id) ? InterfaceUrl.URL_JTCommentNPNH_Submit : InterfaceUrl.URL_JTCommentOPNH_Submit;
    }

    protected List<RequestParameter> replyParameters() {
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("CommenthfVO2.PL_ID", pl_id));
        // This needs a logged-in user; submit only builds the parameters inside its logged-in
        // branch.
        list.add(new RequestParameter("CommenthfVO2.YH_ID", MyApplication.userInfo.getYh_id()));
        list.add(new RequestParameter("CommenthfVO2.HFDX_YHID", hfdx_yhid));
        list.add(new RequestParameter("CommenthfVO2.HFDX_NR", hfdx_nr));
        // This timestamp is taken separately from the one in resultIntent, so the two can differ
        // by the time the request takes.
        list.add(new RequestParameter("CommenthfVO2.PLHF_DATE", new VEInputBottomSheetDialogFragment().getCurrentDateTime()));
        list.add(new RequestParameter("CommenthfVO2.PLHF_NR", mEditText.getText().toString()));
        return list;
    }

    protected String logTag() {
        return "KJJT_input_HF-------";
    }

    /** 交回的action，回复内容放在 action + "_NR" 下 */
    protected String action() {
        return "PLHF";
    }

    protected Intent resultIntent() {
        Intent intent = new Intent();
        intent.setAction(action());
        // The key is derived from action(): "PLHF" gives "PLHF_NR", and the HFHF subclass gives
        // "HFHF_NR".
        intent.putExtra(action() + "_NR", mEditText.getText().toString());
        intent.putExtra("YH_NAME", MyApplication.userInfo.getUsername());
        intent.putExtra("PL_DATE", new VEInputBottomSheetDialogFragment().getCurrentDateTime());
        intent.putExtra("PL_INDEX", String.valueOf(index));
        return intent;
    }

    private void sendResult(int resultCode) {
        // Without a target fragment, nothing is delivered and the sheet is not dismissed.
        if (getTargetFragment() == null) {
            return;
        }
        // The result is delivered by calling the target's onActivityResult directly, before the
        // sheet is dismissed.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, resultIntent());
        dismiss();
    }
}
