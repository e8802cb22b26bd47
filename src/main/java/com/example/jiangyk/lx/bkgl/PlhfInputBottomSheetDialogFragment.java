/*
 * A bottom-sheet input for replying to a comment. Its arguments give the comment ID and the name
 * being replied to, and the send button posts the reply on the shared thread pool. The outcome
 * comes back through a Handler: on success, the target fragment gets the Intent from resultIntent
 * through onActivityResult and the sheet closes; on failure the sheet stays open. Subclasses
 * override replyParameters and resultIntent to add request fields and reshape the result.
 */
package com.example.jiangyk.lx.bkgl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 回复评论的输入框：提交回复后把本地回复数据交回目标Fragment（action "PLHF"）
 */
public class PlhfInputBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Protected so subclasses can read the typed text when they build their result.
     */
    protected EditText mEditText;
    private TextView ksend;
    /**
     * Kept in a field so its own button listeners can dismiss it.
     */
    RootBaseDialog rootBaseDialog;
    /** 被回复的评论ID */
    protected String pl_id;
    /** 回复对象昵称 */
    protected String hfdx_yhname;

    /**
     * The values travel in the arguments, so they survive the fragment being recreated.
     */
    public static PlhfInputBottomSheetDialogFragment newInstance(String pl_id, String yhName, int key_int) {
        PlhfInputBottomSheetDialogFragment fragment = new PlhfInputBottomSheetDialogFragment();
        fragment.setArguments(args(pl_id, yhName, key_int));
        return fragment;
    }

    /**
     * Static and package-visible, so the subclasses' factories build the same base Bundle and then
     * add their own keys.
     */
    static Bundle args(String pl_id, String yhName, int key_int) {
        Bundle bundle = new Bundle();
        bundle.putString("pl_id", pl_id);
        bundle.putString("hfdx_yhname", yhName);
        bundle.putInt("key_int", key_int);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        mEditText = (EditText) view.findViewById(R.id.et);
        ksend = (TextView) view.findViewById(R.id.ksend);
        // This assumes the fragment came from a factory; a fragment built with the plain
        // constructor has null arguments and fails here.
        Bundle bundle = getArguments();
        pl_id = bundle.getString("pl_id");
        hfdx_yhname = bundle.getString("hfdx_yhname");
        mEditText.setHint("回复：" + hfdx_yhname);
        // Focus is placed in the input as the sheet opens.
        mEditText.requestFocus();
        ksend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply();
            }
        });
        return view;
    }

    /** 回复的提交参数：回复人、内容、被回复的评论及回复对象 */
    protected List<RequestParameter> replyParameters() {
        // Reads userInfo directly, so callers must have passed the login check in submitReply
        // first.
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("commenthf.pl_id", pl_id));
        requestParameters.add(new RequestParameter("commenthf.hf_yhid", MyApplication.userInfo.getYh_id()));
        requestParameters.add(new RequestParameter("commenthf.hf_yhname", MyApplication.userInfo.getUsername()));
        requestParameters.add(new RequestParameter("commenthf.hf_yhimg", MyApplication.userInfo.getYh_img()));
        // Only the request text goes through emojiConvert; resultIntent hands back the raw typed
        // text.
        requestParameters.add(new RequestParameter("commenthf.hf_nr", InputBottomSheetDialogFragment.emojiConvert(mEditText.getText().toString())));
        requestParameters.add(new RequestParameter("commenthf.hfdx_yhname", hfdx_yhname));
        return requestParameters;
    }

    //提交回复
    private void submitReply() {
        // With no logged-in user, a confirm dialog is shown instead: the first listener opens
        // Login with request code 100, and the second only closes the dialog.
        if (MyApplication.userInfo == null) {
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以回复，是否现在登录？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            // Started from this fragment, so the result returns to this fragment's
                            // own onActivityResult.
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
            return;
        }
        //未输入内容时不提交
        if ("".equals(mEditText.getText().toString())) {
            // Only the exact empty string stops the submit; spaces pass.
            return;
        }
        // replyParameters is called now, at tap time, so overrides read the fields and text as
        // they are at that moment.
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_Commenthf_Submit, replyParameters(), new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The callback only posts a message, so the toast, the result delivery and the
                // dismiss all run on the Handler's thread.
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
                // A failure reaches the user as message 3, which leaves the sheet open.
                mHandler.sendEmptyMessage(3);
            }
        });
        // The request is queued on the shared pool and also recorded in BaseRequest's list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /** 交回目标Fragment的本地回复数据 */
    protected Intent resultIntent() {
        Intent intent = new Intent();
        intent.setAction("PLHF");
        // The raw typed text, before emojiConvert.
        intent.putExtra("PLHF_NR", mEditText.getText().toString());
        intent.putExtra("YH_ID", MyApplication.userInfo.getYh_id());
        intent.putExtra("YH_IMG", MyApplication.userInfo.getYh_img());
        intent.putExtra("YH_NAME", MyApplication.userInfo.getUsername());
        // Fourteen digits, from the year down to the second, with no separators.
        intent.putExtra("PL_DATE", getCurrentDateTime());
        // Always "0" here; the HFHF subclass replaces it with the stored group index.
        intent.putExtra("PL_INDEX", "0");
        intent.putExtra("HFDX_YHNAME", hfdx_yhname);
        return intent;
    }

    /**
     * Created with the fragment, so the no-argument constructor binds the Handler to that thread's
     * Looper, which must exist.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the fragment is detached before the post finishes, the message is dropped and
            // nothing is shown.
            if (getActivity() == null) return;
            if (msg.what == 2) {
                Toast.makeText(getActivity(), "回复提交成功！", Toast.LENGTH_SHORT).show();
                // Without a target fragment, the toast still shows and the sheet still closes, but
                // no result is delivered.
                if (getTargetFragment() != null) {
                    // Calls the target's onActivityResult directly, with RESULT_OK and the request
                    // code given through setTargetFragment.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent());
                }
                // Dismiss comes after resultIntent has read mEditText, because the result needs
                // the typed text.
                dismiss();
            } else if (msg.what == 3) {
                Toast.makeText(getActivity(), "回复提交失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //获取当前时间
    public String getCurrentDateTime() {
        // A new SimpleDateFormat on each call avoids sharing the class, which is not thread-safe;
        // it uses the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }
}
