/*
 * Shows a bottom-sheet dialog for writing a comment on the item whose id arrives as the "jt_id"
 * argument. onCreateView inflates the input layout at two thirds of the screen height, and
 * initView focuses the text field and raises the soft keyboard. onViewCreated then copies the id
 * into ps_id. Tapping send hides the keyboard and either asks a signed-out user to log in or posts
 * the text, with characters above U+FFFF encoded by emojiConvert, on a shared thread pool. The
 * network success callback posts message 2 to mHandler, which shows a toast, passes the new
 * comment to the target fragment through onActivityResult and dismisses the sheet.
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
import android.view.Display;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VEInputBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public static final String EXTRA_BKGL_Bean = "BKGL_Bean";
    BKGL_Bean bkgl_bean;
    String bkgl_bean_str;
    FragmentHelper fragmentHelper;
    LocalActivityManager manager = null;
    private NoHorizontalScrollerViewPager viewPager;
    List<EmotiomComplateFragment> fragments = new ArrayList<EmotiomComplateFragment>();
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private EditText mEditText;
    EmotionKeyboard mEmotionKeyboard;
    InputMethodManager mInputManager;
    private ImageView ktext;
    private TextView ksend;

    RootBaseDialog rootBaseDialog;
    private String mDate;
    private String ps_id;
    // 创建带参数的实例
    public static VEInputBottomSheetDialogFragment newInstance(String jt_id, int num ) {
        // Stores num under "key_int" and jt_id under "jt_id". onViewCreated reads the id from
        // these arguments, so the fragment must be built here and not with the bare constructor,
        // or getArguments returns null.
        Bundle bundle = new Bundle();
        bundle.putInt("key_int",num);
        bundle.putString("jt_id", jt_id);
        VEInputBottomSheetDialogFragment fragment = new VEInputBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the frameless style and custom theme are in place before
        // onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getAttributes();
        // setSoftInputMode replaces the whole soft-input mode, so the UNSPECIFIED call below is
        // the one left in effect. The keyboard is raised by showSoftInput instead.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); // 显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        // The height is computed in integer math with the multiplication done first. For example,
        // a 1920 px screen gives 1920*6 = 11520, and 11520/9 = 1280 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getScreenHeight(getActivity())*6/9));
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // ps_id is set only here, after the view exists. Both submitJTComment and sendResult send
        // this value.
        ps_id = bundle.getString("jt_id");
        bundle.getInt("int");
    }

    /**
     * mEditText must be found before showSoftInput runs, because that method focuses it and sets
     * mInputManager. The send listener later uses mInputManager to hide the keyboard.
     */
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.kview_pager);
        mEditText = view.findViewById(R.id.et);
        showSoftInput();
        ksend = view.findViewById(R.id.ksend);
        ksend.setOnClickListener(handler);
        view.findViewById(R.id.kvfg);
        view.findViewById(R.id.ekfg);
    }

    View.OnClickListener handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ksend){
                // Hides the keyboard before submitting, so it also closes when the text is empty
                // and nothing is sent.
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                submitJTComment();
            }
        }
    };

    /**
     * Built with no Looper argument, so it handles messages on the thread that creates the
     * fragment. This lets the network callback, which runs on a pool thread, hand the UI work back
     * to that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment has detached is dropped, because the toast
            // and the result both need the activity.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 2:
                        Toast.makeText(getActivity(), "评论提交成功！", Toast.LENGTH_SHORT).show();
                        // sendResult dismisses the sheet, and upPlnum runs after it.
                        sendResult(Activity.RESULT_OK);
                    KJJT_Vedio.upPlnum();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * If no user is signed in, this shows a confirm dialog. Its first button starts Login with
     * request code 100, and its second button only closes the dialog. Signed-in users with
     * non-empty text get a five-field post. Empty text sends nothing.
     */
    private void submitJTComment() {
        if(MyApplication.userInfo ==null){
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以评论，是否现在登录？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            // 去登录
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 100);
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
        } else {
            if(!"".equals(mEditText.getText().toString())) {
                List<RequestParameter> parameterList = new ArrayList<>();
                parameterList.add(new RequestParameter("comment.ps_id", ps_id));
                parameterList.add(new RequestParameter("comment.cm_yhid", MyApplication.userInfo.getYh_id()));
                parameterList.add(new RequestParameter("comment.cm_username", MyApplication.userInfo.getUsername()));
                parameterList.add(new RequestParameter("comment.cm_yhimg", MyApplication.userInfo.getYh_img()));
                // Only the posted content is encoded; sendResult passes the raw text. For example,
                // "hi😀" is sent as "hi[[%F0%9F%98%80]]".
                parameterList.add(new RequestParameter("comment.cm_nr", emojiConvert(mEditText.getText().toString()) ));

                AsyncHttpPost httpPost = new AsyncHttpPost(
                        InterfaceUrl.URL_Comment_Submit_jt, parameterList,
                        new RequestResultCallback() {

                            @Override
                            public void onSuccess(String jsonData) {
                                try {
                                    System.out.println("交互测试KJJT_inputPL_LIST-------" + jsonData);

                                    // Posts message 2 for any successful response, whatever its
                                    // content. A failure is only printed, and the sheet stays
                                    // open.
                                    mHandler.sendEmptyMessage(2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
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
    }


    /**
     * Without a target fragment this returns before dismiss, so the sheet stays open. Otherwise it
     * calls the target's onActivityResult directly with request code 1 and an Intent holding the
     * user fields, ps_id, a timestamp and the unencoded text. MyApplication.userInfo must still be
     * non-null here.
     */
    private void sendResult(int resultCode) {
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("GLPL");
        intent.putExtra("YH_ID",MyApplication.userInfo.getYh_id());
        intent.putExtra("GL_ID",ps_id);
        intent.putExtra("YH_IMG",MyApplication.userInfo.getYh_img());
        intent.putExtra("YH_NAME",MyApplication.userInfo.getUsername());
        intent.putExtra("PL_DATE",getCurrentDateTime());
        intent.putExtra("GLPL_NR", mEditText.getText().toString() );
        getTargetFragment().onActivityResult(1, resultCode, intent);
        System.out.println("本地刷新KJJT_inputPL_LIST-------" + mEditText.getText().toString() + 1);
        dismiss();
    }

    /**
     * Returns the default display height in pixels. The context must be non-null, so onCreateView
     * needs an attached activity.
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int height = display.getHeight();
        return height;
    }
    public String getCurrentDateTime(){
        // The pattern gives a 14-digit local timestamp, so a time of 14:05:09 produces a string
        // ending in "140509".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String da = sdf.format(System.currentTimeMillis());
        return da;
    }

    /**
     * Requests focus first. The showSoftInput call is then posted to the field's message queue, so
     * it runs after the current pass, once the view has been attached.
     */
    private void showSoftInput(){
        mEditText.requestFocus();
        mInputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditText.post(new Runnable(){
            @Override
            public void run(){
                mInputManager.showSoftInput(mEditText, 0x0002);
            }
        });
    }
    public boolean isInterceptBackPress() {
        return mEmotionKeyboard.interceptBackPress();
    }


    /**
     * Matches each code point from U+10000 to U+10FFFF, or a lone surrogate. Each match is
     * replaced by "[[" plus its URL-encoded UTF-8 bytes plus "]]", and all other characters pass
     * through unchanged. The encoded text holds only letters, digits and "%", so appendReplacement
     * needs no quoting here.
     */
    public static String emojiConvert(String str) {
        Pattern pattern = Pattern.compile("([\\x{10000}-\\x{10ffff}\\ud800-\\udfff])");
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                matcher.appendReplacement(sb, "[[" + URLEncoder.encode(matcher.group(1), "UTF-8") + "]]");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this branch is not expected to run. If it
                // did, the skipped match would be copied unchanged by the next append.
                e.printStackTrace();
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    /**
     * Reverses emojiConvert. Each "[[...]]" span is URL-decoded back to its characters. The
     * reluctant ".*?" keeps two adjacent spans separate instead of matching from the first "[[" to
     * the last "]]". A span that does not decode is kept as it is.
     */
    public static String emojiRecovery(String str) {
        Pattern pattern = Pattern.compile("\\[\\[(.*?)\\]\\]");
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                // quoteReplacement is needed because decoded text can contain "$" or "\", which
                // appendReplacement would otherwise read as group references.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(URLDecoder.decode(matcher.group(1), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // An encoding failure discards the whole input, not just the one span.
                return "";
            } catch (IllegalArgumentException e) {
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group()));
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

}
