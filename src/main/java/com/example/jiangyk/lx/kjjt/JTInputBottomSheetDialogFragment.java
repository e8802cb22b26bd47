/*
 * Shows a bottom-sheet dialog, half the screen tall, where a signed-in user types a comment for
 * the item whose jt_id was passed to newInstance, and posts it to the server. onCreate reads the
 * arguments bundle and onCreateDialog configures the window. onCreateView then inflates the
 * layout, wires the click listener and raises the soft keyboard. A tap on the send view runs
 * submitComment, which either offers the login screen or queues a POST on a thread pool. The
 * POST's success callback sends message 2 to mHandler, which then hides the keyboard, reports the
 * comment to the target fragment, clears the text and pops the back stack.
 */
package com.example.jiangyk.lx.kjjt;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bkgl.EmotiomComplateFragment;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.keyboard.EmotionKeyboard;
import com.example.jiangyk.lx.keyboard.NoHorizontalScrollerViewPager;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JTInputBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private EditText mEditText;
    private ImageView ktext;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private TextView ksend;

    InputMethodManager mInputManager;//软键盘管理类
    EmotionKeyboard mEmotionKeyboard;
    private NoHorizontalScrollerViewPager viewPager;
    LocalActivityManager manager = null;
    FragmentHelper fh;

    List<EmotiomComplateFragment> fragments = new ArrayList<EmotiomComplateFragment>();

    // 参数在 onCreate 中读取，构造时 getArguments() 尚为 null
    Bundle bundle;
    String jt_id;
    int key_int;

    public static final String EXTRA_BKGL_Bean = "BKGL_Bean";
    BKGL_Bean bkgl_bean;
    String bkgl_bean_str;
    private String mDate;
    /**
     * Stores both values in the arguments bundle rather than in fields, so they are kept when the
     * framework recreates the fragment; onCreate reads them back under the keys key_int and jt_id.
     */
    public static JTInputBottomSheetDialogFragment newInstance(String jt_id, int key_int) {
        JTInputBottomSheetDialogFragment fragment = null;
        Bundle bundle = null;

        bundle = new Bundle();
        bundle.putInt("key_int", key_int);
        bundle.putString("jt_id", jt_id);
        fragment = new JTInputBottomSheetDialogFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, jt_id stays null and key_int stays 0.
        bundle = getArguments();
        if (bundle != null) {
            jt_id = bundle.getString("jt_id");
            key_int = bundle.getInt("key_int");
        }
        // DialogFragment applies the style when the dialog is built, so it has to be set here,
        // before onCreateDialog runs; STYLE_NO_FRAME drops the default dialog frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the sheet cancels and closes it.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // STATE_VISIBLE asks for the keyboard once the window gains focus, and ADJUST_NOTHING
        // keeps the window from being resized or panned when the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        window.setWindowAnimations(R.style.DialogBottomAnim);

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_input, container, false);
        // Fixes the root height to half the display height, for example 960 pixels on a display
        // 1920 pixels tall; the width fills the parent.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(this.getActivity()) / 2));
        initView(v);

        return v;
    }

    /**
     * mEditText and mInputManager must be assigned before showSoftInput is called, because its
     * posted runnable uses both.
     */
    protected void initView(View v) {
        viewPager = (NoHorizontalScrollerViewPager) v.findViewById(R.id.kview_pager);
        mEditText = (EditText) v.findViewById(R.id.et);
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        showSoftInput();
        ksend = (TextView) v.findViewById(R.id.ksend);

        ktext.setOnClickListener(handler);
        ksend.setOnClickListener(handler);
        image1.setOnClickListener(handler);
        image2.setOnClickListener(handler);
        image3.setOnClickListener(handler);
        image4.setOnClickListener(handler);
        View kbackview=v.findViewById(R.id.kvfg);
        View ekfg=v.findViewById(R.id.ekfg);
    }

    /**
     * One shared listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener handler = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the ksend id is matched, and it starts submitComment.
            switch (view.getId()) {
                case R.id.ksend:
                    submitComment();
                    break;
            }
        }
    };

    /**
     * Posting defers the showSoftInput call to the field's message queue, so the request comes
     * after the field has taken focus and been laid out.
     */
    private void showSoftInput() {
        /**设置Editeiew获取焦点*/
        mEditText.requestFocus();
        /**这里用post 发送一个runnable,让它执行 会自动弹出输入键盘*/
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }
    /**
     * 是否拦截物理返回键时间 true：拦截物理返回事件 false：不拦截
     *
     * @return
     */
    public boolean isInterceptBackPress() {
        // Returns false while mEmotionKeyboard is null; otherwise the emotion keyboard decides
        // whether the back press is consumed.
        return mEmotionKeyboard != null && mEmotionKeyboard.interceptBackPress();
    }

    //---------------- 以下代码为评论功能代码 ----------------

    RootBaseDialog rootBaseDialog;

    /**
     * 提交评论
     *
     */
    private void submitComment() {
        // A null userInfo means no signed-in user: a two-button dialog either opens Login with
        // request code 100 or just dismisses itself, and nothing is sent.
        if (MyApplication.userInfo == null) {
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以评论，是否现在登录？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rootBaseDialog.dismiss();
                    Intent intent=new Intent(getActivity(),Login.class);
                    startActivityForResult(intent,100);

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getActivity().getSupportFragmentManager(), "upgrade");
            return;
        }
        // Only an exactly empty field is skipped; text made only of spaces is still sent.
        if ("".equals(mEditText.getText().toString())) {
            return;
        }
        // The four form fields are the user id, the jt_id from the arguments, a timestamp from
        // getCurrentDateTime and the comment text.
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("CommentVO2.cm_yhid", MyApplication.userInfo.getYh_id()));
        list.add(new RequestParameter("CommentVO2.jt_id", jt_id));
        list.add(new RequestParameter("CommentVO2.creat_time", getCurrentDateTime()));
        list.add(new RequestParameter("CommentVO2.cm_nr", mEditText.getText().toString()));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_JTComment_Submit, list, new RequestResultCallback() {

            @Override
            public void onSuccess(String t) {
                try {
                    // The response body t is not read; the callback only signals mHandler, which
                    // does the view work instead of touching views from the callback's thread.
                    mHandler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed request is only logged; the dialog stays open and the typed text is
                // kept.
                e.printStackTrace();
            }
        });

        // The request runs on the shared pool and is also recorded in BaseRequest's request list.
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }


    /**
     * 通信2
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that constructs the
            // fragment. A reply that arrives after the fragment is detached finds getActivity()
            // null and is dropped.
            if (getActivity() == null) return;

            // The keyboard is hidden only when some view has focus, because the window token is
            // taken from that view.
            if (msg.what == 2) {//子线程回调
                if (getActivity().getCurrentFocus() != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Toast.makeText(getActivity(), "评论提交成功！", Toast.LENGTH_SHORT).show();
                // sendResult reads the field's text, so it must run before the field is cleared.
                sendResult(Activity.RESULT_OK);
                mEditText.setText("");
                // Pops the top entry of the back stack in the fragment manager that holds this
                // fragment.
                getFragmentManager().popBackStack();
            }
            super.handleMessage(msg);
        }
    };

    private void sendResult(int resultCode) {
        // Without a target fragment set by the caller there is no one to notify, so the result is
        // dropped.
        if (getTargetFragment() == null) {
            return;
        }

        // The intent carries action GLPL, the user name, a fresh timestamp and the comment text,
        // and goes straight to the target's onActivityResult with the caller's request code;
        // userInfo is non-null here because submitComment checked it before sending.
        Intent i = new Intent();
        i.setAction("GLPL");
        i.putExtra("YH_NAME", MyApplication.userInfo.getUsername());// YH_NAME
        i.putExtra("PL_DATE", getCurrentDateTime());// PL_DATE
        i.putExtra("GLPL_NR", mEditText.getText().toString());// GLPL_NR
        getTargetFragment()
                .onActivityResult(getTargetRequestCode(), resultCode, i);
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Height of the default display in pixels.
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * @return String
     * <p/>
     * 获取当前系统日期和时间，并返回格式化后的字符串
     */
    public String getCurrentDateTime() {
        // The pattern gives year, month and day, each followed by its Chinese unit character, then
        // a 24-hour time to the second, in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // The long is boxed and passed to format, which accepts a Number as milliseconds since the
        // epoch.
        long lcc_time = Long.valueOf(System.currentTimeMillis());
        String currentDateTime = sdf.format(lcc_time);
        return currentDateTime;
    }
}
