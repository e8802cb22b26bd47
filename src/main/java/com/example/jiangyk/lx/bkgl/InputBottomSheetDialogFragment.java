/*
 * Shows a bottom-sheet dialog for writing and posting a comment, with a text field, a pager of
 * emoji pages that can stand in for the soft keyboard, and a send button. newInstance supplies the
 * post id, which onViewCreated reads. Tapping send hides the keyboard, checks for a logged-in user
 * and non-empty text, then posts the comment on a thread pool. The network callback reports back
 * through mHandler, which on success shows a toast, hands the comment to the target fragment as an
 * Intent and closes the sheet. Two static helpers turn characters outside the Basic Multilingual
 * Plane into [[percent-encoded]] tokens before upload, and turn those tokens back again.
 */
package com.example.jiangyk.lx.bkgl;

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

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.keyboard.EmotionKeyboard;
import com.example.jiangyk.lx.keyboard.EmotionUtils;
import com.example.jiangyk.lx.keyboard.GlobalOnItemClickManagerUtils;
import com.example.jiangyk.lx.keyboard.NoHorizontalScrollerViewPager;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputBottomSheetDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    private EditText mEditText;
    private ImageView ktext,image1,image2,image3,image4;
    private TextView ksend;
    InputMethodManager mInputManager;
    /**
     * Post id read from the "gl_id" argument in onViewCreated; it is sent as comment.ps_id and
     * handed back as GL_ID.
     */
    private String ps_id;
    private String mDate;
    private NoHorizontalScrollerViewPager viewPager;
    //管理activity
    LocalActivityManager manager=null;
    RootBaseDialog rootBaseDialog;
    public static final String EXTRA_BKGL_Bean = "BKGL_Bean";
    BKGL_Bean bkgl_bean;

    String bkgl_bean_str;

    FragmentHelper fh;

    //表情页面
    List<EmotiomComplateFragment> fragments=new ArrayList<>();

    /**
     * Built in initView, so it stays null until the view exists, which isInterceptBackPress checks
     * for.
     */
    EmotionKeyboard mEmotionKeyboard;

    /**
     * Stores the post id under "gl_id" and key_int under "key_int"; ps_id is only filled from
     * these arguments, so create the fragment through this method rather than the bare
     * constructor.
     */
    public static InputBottomSheetDialogFragment newInstance(String gl_id, int key_int){
        Bundle bundle= new Bundle();
        bundle.putInt("key_int", key_int);
        bundle.putString("gl_id", gl_id);
        InputBottomSheetDialogFragment fragment = new InputBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置dialogFragment的style，这个是有固定的格式；
     * 设置背景颜色和弹入弹出效果就是在这里进行设置的
     * 而且一定要在OnCreate方法中进行设置
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = BottomSheetDialogFragment.STYLE_NO_FRAME;
        int theme = R.style.CustomBottomSheetDialogTheme;
        setStyle (style,theme);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping the area outside the sheet cancels and dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);

        // The sheet's height is fixed at two thirds of the screen; integer math multiplies first,
        // so a 1920-pixel screen gives 1920*6 = 11520, then 11520/9 = 1280.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(getActivity()) * 6/9 ));

        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        // ps_id is filled here, after initView has already run inside onCreateView, so nothing in
        // view setup can use it; it is set before any send tap can happen.
        ps_id=bundle.getString("gl_id");
        int num=bundle.getInt("int");
    }

    protected void initView(View parentView) {
        viewPager = (NoHorizontalScrollerViewPager) parentView.findViewById(R.id.kview_pager);
        mEditText=(EditText) parentView.findViewById(R.id.et);

        // mEditText must be assigned before this call, because showSoftInput focuses it and queues
        // the keyboard request on it.
        showSoftInput();

        ksend = (TextView) parentView.findViewById(R.id.ksend);
        // The shared click listener dispatches on view id, and ksend is the only view registered
        // with it.
        ksend.setOnClickListener(handler);

        final View kvfg = parentView.findViewById(R.id.kvfg);
        final View ekfg = parentView.findViewById(R.id.ekfg);

        // 表情面板：经典表情，点中的表情插入输入框；ekfg 切换表情面板与软键盘
        Bundle emotionArgs = new Bundle();
        emotionArgs.putInt("EMOTION_MAP_TYPE", EmotionUtils.EMOTION_CLASSIC_TYPE);
        // A single classic-emoji page, so the pager has one page; the adapter below reads this
        // list by position and size.
        fragments.add(EmotiomComplateFragment.newInstance(EmotiomComplateFragment.class, emotionArgs));
        // The child fragment manager ties the emoji pages to this dialog's lifecycle rather than
        // to the activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Routes taps on emoji in the pages into mEditText.
        GlobalOnItemClickManagerUtils.getInstance(getActivity()).attachToEditText(mEditText);
        // ekfg switches between the emoji pager and the soft keyboard; the builder binds the
        // pager, the text field and that button together.
        mEmotionKeyboard = EmotionKeyboard.with(getActivity()).setEmotionView(viewPager)
                .bindToEditText(mEditText).bindToEmotionButton(ekfg).build();
    }

    //提交评论
    private void submitComment() {
        // With no logged-in user, a confirm dialog offers the login screen with request code 100,
        // and nothing is sent.
        if (MyApplication.userInfo == null) {
            rootBaseDialog = new RootBaseDialog( "友情提示", "登录后才可以评论，是否现在登录？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 100);
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(STYLE_NORMAL,R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getActivity().getSupportFragmentManager(),"upgrade");
        } else {
            // Only the exact empty string is skipped; text made only of spaces is still posted.
            if ("".equals(mEditText.getText().toString())) {
                //未输入内容时不提交
            } else {
                List<RequestParameter> requestParameters = new ArrayList<>();
                requestParameters.add(new RequestParameter("comment.ps_id", ps_id));
                requestParameters.add(new RequestParameter("comment.cm_yhid", MyApplication.userInfo.getYh_id()));
                requestParameters.add(new RequestParameter("comment.cm_username", MyApplication.userInfo.getUsername()));
                requestParameters.add(new RequestParameter("comment.cm_yhimg", MyApplication.userInfo.getYh_img()));
                // The content goes through emojiConvert so characters beyond the BMP travel as
                // [[...]] tokens, while sendResult hands back the raw text.
                requestParameters.add(new RequestParameter("comment.cm_nr", InputBottomSheetDialogFragment.emojiConvert(mEditText.getText().toString())));
                /**创建请求实例**/
                AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_Comment_Submit, requestParameters, new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            System.out.println("交互测试KJGL_inputPL_LIST-------" + result);
                            mHandler.sendEmptyMessage(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        ex.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                });

                // The post runs asynchronously; submitComment returns at once, and nothing here
                // blocks a second tap from sending another request.
                DefaultThreadPool.getInstance().execute(asyncHttpPost);
                BaseRequest.getBaseRequests().add(asyncHttpPost);
            }
        }
    }

    //发送数据回去--本地评论数据
    private void sendResult(int resultCode) {
        // Without a target fragment the method returns before dismiss(), so the sheet stays open
        // after a successful post.
        if (getTargetFragment() == null) {
            return;
        }
        //发送数据回去--本地评论数据
        Intent intent = new Intent();
        intent.setAction("GLPL");
        // These extras read MyApplication.userInfo, which submitComment checked for null before
        // the request was sent.
        intent.putExtra("YH_ID", MyApplication.userInfo.getYh_id());
        intent.putExtra("GL_ID", ps_id);
        intent.putExtra("YH_IMG", MyApplication.userInfo.getYh_img());
        intent.putExtra("YH_NAME", MyApplication.userInfo.getUsername());
        // The timestamp is 14 digits in yyyyMMddHHmmss form, in the device's default time zone.
        intent.putExtra("PL_DATE", getCurrentDateTime());
        intent.putExtra("GLPL_NR", mEditText.getText().toString());
        // Request code 1; the caller passes Activity.RESULT_OK. The text is read before dismiss().
        getTargetFragment().onActivityResult(1, resultCode, intent);
        System.out.println("本地刷新KJGL_inputPL_LIST-------" + mEditText.getText().toString()+ 1);
        dismiss();
    }

    /**
     * Built without a Looper argument, it handles messages on the looper of the thread that
     * created this fragment; what 2 comes from onSuccess and what 3 from onFail.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment is detached; getActivity() is then null and
            // the message is dropped, with no toast and no result.
            if (getActivity() == null) return;
            switch (msg.what){
                case 2:
                    Toast.makeText(getActivity(), "评论提交成功！", Toast.LENGTH_SHORT).show();
                    sendResult(Activity.RESULT_OK);
                    break;
                case 3:
                    Toast.makeText(getActivity(), "评论提交失败，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //获取当前时间
    public String getCurrentDateTime() {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return dateFm.format(date);
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        mInputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // A posted runnable runs only once the view is attached to a window, which the input
        // method needs before it can open the keyboard.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 2);
            }
        });
    }

    View.OnClickListener  handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ksend:
                    // The keyboard closes before the login check, so it is hidden even when the
                    // login prompt appears.
                    mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //隐藏键盘
                    submitComment();
                    break;
            }
        }
    };

    public boolean isInterceptBackPress(){
        // 表情键盘未创建时不拦截返回键
        return mEmotionKeyboard != null && mEmotionKeyboard.interceptBackPress();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Height in pixels of the default display.
        return wm.getDefaultDisplay().getHeight();
    }

    public static String emojiConvert(String str) {
        // The class matches any code point from U+10000 up plus any surrogate char, so each emoji
        // outside the BMP matches once as a whole pair, and a lone surrogate matches on its own.
        Pattern emoji = Pattern.compile("([\\x{10000}-\\x{10ffff}\\ud800-\\udfff])");
        Matcher emojiMatcher = emoji.matcher(str);
        StringBuffer sb = new StringBuffer();
        while(emojiMatcher.find()){
            try {
                // For example "ok😀" becomes "ok[[%F0%9F%98%80]]"; URLEncoder output holds only
                // letters, digits, ".-*_+" and %, never $ or \, so it needs no quoting as a
                // replacement.
                emojiMatcher.appendReplacement(
                        sb, "[["+ URLEncoder.encode(emojiMatcher.group(1),"UTF-8")+"]]");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails this match is not replaced, and the next append or appendTail
                // copies the original character unchanged.
                e.printStackTrace();
            }
        }
        // Copies the text after the last match; with no match the input comes back unchanged.
        emojiMatcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 还原特殊表情
     * @param str 文本
     * @return 还原后的文本
     */
    public static String emojiRecovery(String str){
        String patternString = "\\[\\[(.*?)\\]\\]";       //表情格式为：[[%F0%9F%98%84]] --> patternString = \[\[(.*?)\]\]
        Pattern pattern = Pattern.compile(patternString);
        // The non-greedy group stops at the first "]]", so "[[a]]x[[b]]" yields two tokens rather
        // than one spanning both.
        Matcher matcher = pattern.matcher(str);

        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                matcher.appendReplacement(sb,
                        Matcher.quoteReplacement(java.net.URLDecoder.decode(matcher.group(1), "UTF-8"))
                );
            } catch (UnsupportedEncodingException e) {
                // An encoding failure empties the whole result rather than returning partly
                // restored text.
                return "";
            }
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

}
