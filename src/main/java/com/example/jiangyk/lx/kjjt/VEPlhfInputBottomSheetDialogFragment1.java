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
 * 讲堂评论的回复输入框：提交回复后以请求码33、action "PLHF" 把回复交给回复列表
 */
public class VEPlhfInputBottomSheetDialogFragment1 extends BottomSheetDialogFragment {
    private EditText mEditText;
    private TextView ksend;
    InputMethodManager mInputManager;
    RootBaseDialog rootBaseDialog;
    private String pl_id;//评论编号
    private String hfdx_yhname;//被回复的用户名

    // 创建带参数的实例
    public static VEPlhfInputBottomSheetDialogFragment1 newInstance(String pl_id, String hfdx_yhname, int num) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_int", num);
        bundle.putString("pl_id", pl_id);
        bundle.putString("hfdx_yhname", hfdx_yhname);
        VEPlhfInputBottomSheetDialogFragment1 fragment = new VEPlhfInputBottomSheetDialogFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); // 显示软键盘
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VEInputBottomSheetDialogFragment.getScreenHeight(getActivity()) * 6 / 9));
        Bundle bundle = getArguments();
        pl_id = bundle.getString("pl_id");
        hfdx_yhname = bundle.getString("hfdx_yhname");
        mEditText = view.findViewById(R.id.et);
        mEditText.setHint("回复：" + hfdx_yhname);
        mEditText.requestFocus();
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        ksend = view.findViewById(R.id.ksend);
        ksend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                submitJTHF();
            }
        });
        return view;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                Toast.makeText(getActivity(), "回复提交成功！", Toast.LENGTH_SHORT).show();
                sendResult(Activity.RESULT_OK);
            }
            super.handleMessage(msg);
        }
    };

    private void submitJTHF() {
        // 未登录时先去登录
        if (MyApplication.userInfo == null) {
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以回复，是否现在登录？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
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
            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("commenthf.cm_id", pl_id));
            parameterList.add(new RequestParameter("commenthf.hf_yhid", MyApplication.userInfo.getYh_id()));
            parameterList.add(new RequestParameter("commenthf.hf_yhname", MyApplication.userInfo.getUsername()));
            parameterList.add(new RequestParameter("commenthf.hf_yhimg", MyApplication.userInfo.getYh_img()));
            parameterList.add(new RequestParameter("commenthf.hfdx_yhname", hfdx_yhname));
            parameterList.add(new RequestParameter("commenthf.hf_nr", VEInputBottomSheetDialogFragment.emojiConvert(mEditText.getText().toString())));
            AsyncHttpPost httpPost = new AsyncHttpPost(InterfaceUrl.URL_Commenthf_Submit_jt, parameterList,
                    new RequestResultCallback() {
                        @Override
                        public void onSuccess(String jsonData) {
                            System.out.println("KJJT_inputPLHF-------" + jsonData);
                            mHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onFail(Exception e) {
                            e.printStackTrace();
                        }
                    });
            // 提交线程池
            DefaultThreadPool.getInstance().execute(httpPost);
            // 添加到请求列表
            BaseRequest.getBaseRequests().add(httpPost);
        }
    }

    private void sendResult(int resultCode) {
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("PLHF");
        intent.putExtra("PLHF_NR", mEditText.getText().toString());
        intent.putExtra("YH_ID", MyApplication.userInfo.getYh_id());
        intent.putExtra("YH_IMG", MyApplication.userInfo.getYh_img());
        intent.putExtra("YH_NAME", MyApplication.userInfo.getUsername());
        intent.putExtra("PL_DATE", new VEInputBottomSheetDialogFragment().getCurrentDateTime());
        intent.putExtra("PL_INDEX", "0");
        intent.putExtra("HFDX_YHNAME", hfdx_yhname);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
        dismiss();
    }
}
