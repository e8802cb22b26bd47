/*
 * Shows, in a bottom sheet, one comment and the replies to it. newInstance packs the comment's
 * fields into arguments, and onViewCreated unpacks them into a header row above a ListView.
 * getData then posts a request for the first 30 replies on a thread pool, and the parsed list
 * reaches mHandler as message 1, which builds the list adapter. Tapping the input bar or a reply
 * opens VEPlhfInputBottomSheetDialogFragment1 with this fragment as target. Its result returns
 * through onActivityResult, which posts a message that raises the reply count and fetches the list
 * again. onStart sizes the sheet to 5/6 of the screen height.
 */
package com.example.jiangyk.lx.kjjt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.BKGL_Comment;
import com.example.jiangyk.lx.bean.BKGL_CommentHF;
import com.example.jiangyk.lx.bkgl.GLPL_TreeViewAdapter;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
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

/**
 * 评论回复列表的底部弹出框
 */
public class VEplhfListBottomSheetDialogFragment1 extends BottomSheetDialogFragment {

    /**评论的数据模型*/
    BKGL_Comment comment;
    MyApplication application;
    /**
     * Replaced as a whole on each successful fetch in message 1; the item click listener indexes
     * into whichever list is current.
     */
    List<BKGL_CommentHF> plhfList;//内容数据集
    /**BKGL_Listview适配器*/
    GLPL_TreeViewAdapter gltreeAdapter;
    VEJT_CommenthfAdapter1 glplhfAdapter;
    BKGL_Bean bkgl_bean;
    ListView listView;
    private String pl_id;//评论编号
    private String pl_nr1;//评论内容
    private String pl_time1;//评论时间
    private String pl_yhname1;//评论用户名
    private String pl_yhimg1;//评论用户头像
    private String pl_star1;//评论点赞数
    private String hf_sum;//回复数
    /**
     * Starts from the hf_count argument, with an empty string read as 0, and is pre-incremented by
     * messages 3, 5 and 6 so the header shows the new total.
     */
    private int hfsum;//定义评论回复数int类型变量
    View hview;
    RootBaseDialog rootBaseDialog;

    /**
     * Stays null until the Runnable posted in onStart runs; the drag callback is registered in
     * that same step, so the callback never sees it unset.
     */
    private BottomSheetBehavior<View> mBottomSheetBehavior;//底部栏行为属性
    private LinearLayout mEditTextL;//输入框
    private TextView mEditText;//输入小提示
    private TextView headText;//回复多少条
    private View mEmotionLayout;//表情面板
    private InputMethodManager mInputManager;//键盘的管理类 软键盘
    private TextView pl_txt;//评论文本
    private TextView onehf_txt;//回复的回复文本
    private TextView pl_starNum;//文点赞
    private ImageView pl_star;//点赞图片
    private TextView pl_time;//评论时间
    private TextView plhf_num;//评论回复数
    private TextView pl_yhname;//评论用户名
    private ImageView pl_yhimg;//评论用户头像
    /**
     * Holds the PL_INDEX extra parsed from the last reply result; a value that is not numeric
     * makes Integer.valueOf throw there.
     */
    private int inx;//回复的索引值
    private boolean isContinue = true;
    private SharedPreferences sp;
    private  boolean mCreated;
    private Window mWindow;

    /**
     * Copies each field of the comment into the arguments Bundle as a string; onViewCreated reads
     * them back under these same keys, so renaming a key here means renaming it there too.
     */
    public static VEplhfListBottomSheetDialogFragment1 newInstance(BKGL_Comment comment){

        Bundle bundle = new Bundle();
        bundle.putString("pl_id",comment.getPL_ID());//评论编号
        bundle.putString("pl_nr",comment.getPL_NR());//评论内容
        bundle.putString("pl_time",comment.getPL_DATE());//评论时间
        bundle.putString("pl_yhname",comment.getYH_NAME());//评论用户名
        bundle.putString("pl_yhimg",comment.getYH_IMG());//评论用户头像
        bundle.putString("pl_star",comment.getSTAR_COUNT());//评论点赞数
        bundle.putString("hf_count",comment.getHF_COUNT());//评论回复数
        VEplhfListBottomSheetDialogFragment1 fragment = new VEplhfListBottomSheetDialogFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the style and theme are already set when onCreateDialog asks the
        // superclass to build the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    /**
     * 重写Dialog的实现方法
     * @param savedInstanceState
     * @return
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);//对话框范围外的触摸事件都直接消失
        // The window exists once super.onCreateDialog returns, so the enter and exit animation can
        // be attached before the dialog is shown.
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomAnim);//设置窗口进入和退出的动画

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载弹出布局
        View view = inflater.inflate(R.layout.dialog_bottomsheet1_hf,container,false);
        // Fixes the inflated layout at 5/6 of the display height; for a 1920 px screen, 1920*5/6 =
        // 1600 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getScreenHeight(getActivity())*5/6));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //创建评论回复列表的头部——评论
        hview = LayoutInflater.from(getActivity()).inflate(R.layout.plitem_expand_level1,null);
        pl_txt = hview.findViewById(R.id.pl_txt);//评论内容
        onehf_txt = hview.findViewById(R.id.one_hf_txt);//回复的回复内容
        onehf_txt.setVisibility(View.GONE);//隐藏回复的内容TextView
        pl_starNum = hview.findViewById(R.id.pl_starNum);//点赞数
        pl_time = hview.findViewById(R.id.pl_time);//评论时间
        plhf_num = hview.findViewById(R.id.plhf_num);//回复数
        pl_yhname = hview.findViewById(R.id.pl_yhname);//评论用户名
        pl_yhimg = hview.findViewById(R.id.pl_yhimg);//评论用户头像
        pl_star = hview.findViewById(R.id.pl_star);//点赞图标

        listView = view.findViewById(R.id.rv1_hf);//listview
        // Passing false makes the header not selectable. It still takes list position 0, which is
        // why the item click handler subtracts getHeaderViewsCount.
        listView.addHeaderView(hview,null,false);//为listview添加头部的评论

        mEditText = view.findViewById(R.id.bkgl_lv_commentEdit_hf);//评论输入框
        headText = view.findViewById(R.id.head_lv_tv_hf);//回复数TextView

        mEditTextL = view.findViewById(R.id.edtv1_hf);

        //获取参数值
        Bundle args = getArguments();
        pl_id = args.getString("pl_id");//评论id
        hf_sum = args.getString("hf_count");//回复数
        // Only an empty string maps to 0. Otherwise Integer.valueOf parses the text, and a null or
        // non-numeric value throws NumberFormatException here.
        if("".equals(hf_sum)){
            hfsum = 0;
        }else{
            hfsum = Integer.valueOf(hf_sum);//回复数Int
        }

        pl_nr1 = args.getString("pl_nr");//评论内容
        pl_time1 = args.getString("pl_time");//评论时间
        //评论用户名
        pl_yhname1 = args.getString("pl_yhname");
        mEditText.setHint("回复："+pl_yhname1);//输入框显示提示文字'回复：评论用户名'
        pl_yhimg1 = args.getString("pl_yhimg");//用户头像
        pl_star1 = args.getString("pl_star");//评论点赞数

        // The header reads, for example, "5条回复" when hfsum is 5.
        headText.setText(String.valueOf(hfsum)+"条回复");//回复数显示是字符型
        pl_txt.setText(pl_nr1);//评论内容
        pl_starNum.setText(pl_star1);//文字点赞
        pl_time.setText(pl_time1);//评论时间显示
        plhf_num.setText(hf_sum);//评论回复数
        pl_yhname.setText(pl_yhname1);//评论用户名
        //评论用户头像
        Uri uri = Uri.parse(ApplicationGlobal.imgUrl+"yhimg"+pl_yhname1+"_0.img");
        Glide.with(getActivity()).asBitmap().load(uri).placeholder(R.drawable.ic_gufeng_guzhuang_tangseng).error(R.drawable.ic_gufeng_guzhuang_tangseng).diskCacheStrategy(DiskCacheStrategy.ALL).into(pl_yhimg);

        // Reset on every view creation; onStop and onDestroyView clear it.
        isContinue = true;
        //获取评论回复数据
        getData();

        //没有回复时直接弹出回复输入框
        if("".equals(hf_sum)){
            VEPlhfInputBottomSheetDialogFragment1 commentInputSheetFragment = VEPlhfInputBottomSheetDialogFragment1.newInstance(pl_id,pl_yhname1,787);
            commentInputSheetFragment.setTargetFragment(this,33);
            commentInputSheetFragment.show(getFragmentManager(),"1");
        }

        // Every tap builds a new input sheet for the same comment and author and uses request code
        // 33, like the automatic case above.
        mEditTextL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VEPlhfInputBottomSheetDialogFragment1 commentInputSheetFragment = VEPlhfInputBottomSheetDialogFragment1.newInstance(pl_id,pl_yhname1,787);
                commentInputSheetFragment.setTargetFragment(VEplhfListBottomSheetDialogFragment1.this,33);
                commentInputSheetFragment.show(getFragmentManager(),"1");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the material library's sheet container inside the dialog; its
            // height is forced to fill the window.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        final View view = getView();
        // Posted so the code runs after the view is attached. By then its parent is the sheet
        // container, whose CoordinatorLayout params carry the BottomSheetBehavior cast below.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                // The peek height equals the layout height set in onCreateView, so the collapsed
                // sheet shows the whole content.
                mBottomSheetBehavior.setPeekHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight()*5/6);//设置弹窗高度为屏幕高度的5/6
                parent.setBackgroundColor(Color.TRANSPARENT);//设置背景透明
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
     * As soon as a drag starts, the sheet is forced back to COLLAPSED at its 5/6 peek height, so
     * the user cannot drag it to another height.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {

        }
    };

    /**
     * This Handler is bound to the thread that creates the fragment, normally the main thread, so
     * list and text updates from the network callback happen there. Messages 3, 5 and 6 raise the
     * count and call getData, whose reply comes back as message 1 with a fresh adapter.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://网络请求成功——获取评论回复数据成功
                    plhfList = (List<BKGL_CommentHF>) msg.obj;
                    glplhfAdapter = new VEJT_CommenthfAdapter1(plhfList,getActivity(),getFragmentManager());
                    listView.setAdapter(glplhfAdapter);//设置评论回复数据的listview
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            //回复评论的回复
                            VEPlhfInputBottomSheetDialogFragment1 commentInputSheetFragment1 = VEPlhfInputBottomSheetDialogFragment1.newInstance(pl_id,plhfList.get(i - listView.getHeaderViewsCount()).getYH_NAME(),787);
                            commentInputSheetFragment1.setTargetFragment(VEplhfListBottomSheetDialogFragment1.this,33);
                            commentInputSheetFragment1.show(getFragmentManager(),"1");
                        }
                    });
                    break;
                case 2://网络成功——添加评论成功
                    gltreeAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // The pre-increment shows the new total; with hfsum at 5 the header becomes
                    // "6条回复".
                    headText.setText( String.valueOf(++hfsum)+"条回复");//头部显示回复数加一
                    getData();
                    break;
                case 4:
                    gltreeAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    headText.setText( String.valueOf(++hfsum)+"条回复");//头部显示回复数加一
                    getData();
                    break;
                case 6:
                    headText.setText( String.valueOf(++hfsum)+"条回复");//头部显示回复数加一
                    // Redraws the current adapter before getData replaces it through message 1.
                    glplhfAdapter.notifyDataSetChanged();
                    getData();
                    break;
            }
            super.handleMessage(msg);

        }
    };

    /**获取评论回复数据**/
    private void getData(){
        //评论回复列表集合
        List<RequestParameter> parameters = new ArrayList<>();
        // Always asks for page 1 with 30 rows, so each refresh loads at most the first 30 replies.
        parameters.add(new RequestParameter("page", "1"));
        parameters.add(new RequestParameter("rows","30"));
        parameters.add(new RequestParameter("pl_id",pl_id));

        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_Commenthf_List_jt, parameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {

                try {

                    //解析json数据结果集中的内容
                    List<BKGL_CommentHF> newList  = new ArrayList<>();//评论回复列表的集合
                    JSONObject obj = new JSONObject(result);
                    // The value is discarded, but getInt throws if "total" is missing or not
                    // numeric, and the catch below then drops the whole response.
                    obj.getInt("total");
                    JSONArray jsonArray = obj.getJSONArray("rows");

                    //emoji表情解码过程
                    System.out.println("KJGL_PLHF_LIST-------"+result+"-----emoji------"+emojiRecovery(result));
                    for (int j=0;j<jsonArray.length();j++){
                        JSONObject jsonObj = (JSONObject) jsonArray.get(j);
                        //解析数据
                        BKGL_CommentHF plhfComment = new BKGL_CommentHF();
                        // Any missing key makes getString throw, which ends the loop and discards
                        // every reply parsed so far.
                        plhfComment.setPL_ID(String.valueOf(jsonObj.getString("CM_ID")));
                        plhfComment.setYH_ID(String.valueOf(jsonObj.getString("HF_YHID")));
                        plhfComment.setYH_NAME(jsonObj.getString("HF_YHNAME"));
                        plhfComment.setYH_IMG(jsonObj.getString("HF_YHIMG"));
                        plhfComment.setPLHF_ID(jsonObj.getString("HF_ID"));//回复的回复编号
                        // Reply text goes through emojiRecovery so that [[...]] spans are
                        // URL-decoded before display.
                        plhfComment.setPLHF_NR(emojiRecovery(jsonObj.getString("HF_NR")));
                        plhfComment.setPLHF_DATE(jsonObj.getString("HF_createTime"));
                        // A star count of "0" is stored as "1"; any other value is kept as sent.
                        plhfComment.setSTAR_COUNT("0".equals(jsonObj.getString("HF_starCount"))?"1":jsonObj.getString("HF_starCount"));
                        newList.add(plhfComment);

                    }
                    // The list goes to mHandler so the adapter is built on the handler's thread,
                    // not on the thread that runs this callback.
                    mHandler.obtainMessage(1, newList).sendToTarget();
                } catch (Exception e) {
                    // On a parse failure no message is sent, so the list already on screen stays
                    // unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
            }
        });
        // The request runs on the shared thread pool and is also added to BaseRequest's shared
        // list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);

    }

    //emoji表情解码
    public static String emojiRecovery(String str){
        // The reluctant group makes each [[...]] span match on its own, and group 1 is the text
        // between the brackets; "a[[%41]]b" becomes "aAb".
        String patternString="\\[\\[(.*?)\\]\\]";

        Pattern pattern =Pattern.compile(patternString);
        Matcher matcher =pattern.matcher(str);
        StringBuffer sb =new StringBuffer();
        while(matcher.find()){
            try {
                // A bad escape such as "%zz" makes URLDecoder throw IllegalArgumentException; the
                // span is then kept as it is.
                matcher.appendReplacement(sb,Matcher.quoteReplacement(URLDecoder.decode(matcher.group(1),"UTF-8")));
            }

            catch(UnsupportedEncodingException e){
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run; if it did, the whole result would be an empty string.
                return "";
            }
            catch(IllegalArgumentException e){
                // Copies the whole matched span, brackets included, so text that cannot be decoded
                // stays as the server sent it.
                matcher.appendReplacement(sb,Matcher.quoteReplacement(matcher.group()));
            }

        }
        // Appends the text after the last match; when nothing matched, the result is the input
        // unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's height in pixels; onCreateView uses it for the 5/6 layout
        // height.
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 弹出软键盘，并获取焦点
     */
    private void showSoftInput() {
        mEditText.requestFocus();
        // Posted so the keyboard request runs after the focus change above has taken effect.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    /**软键盘对应的数据,添加回复的回复*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Any other result code, for example when the input sheet is cancelled, leaves the list
        // and the count untouched.
        if(resultCode != Activity.RESULT_OK) {
            return ;
        }

        // Each request code expects one action string, and any other action throws
        // SecurityException. getAction is called on data directly, so the result must carry an
        // Intent.
        if(requestCode == 1){//请求码——评论
            if(data.getAction().equals("GLPL")) {
                 String glplNr = data.getStringExtra("GLPL_NR");//评论内容
                 String glId = data.getStringExtra("GL_ID");//关联信息id
                 String yhId = data.getStringExtra("YH_ID");//用户id
                 String yhImg = data.getStringExtra("YH_IMG");//用户头像
                 String yhName = data.getStringExtra("YH_NAME");//用户名
                 String plDate = data.getStringExtra("PL_DATE");//评论日期

                //实例化comment对象
                BKGL_Comment list = new BKGL_Comment();
                list.setPL_NR(glplNr);//评论内容
                list.setGL_ID(glId);//关联信息id
                list.setYH_ID(yhId);//用户id
                list.setYH_IMG(yhImg);//用户头像
                list.setYH_NAME(yhName);//用户名
                list.setPL_DATE(plDate);//评论日期
                mHandler.sendEmptyMessage(2);
            }else{
                throw new SecurityException("====请求码与内容不匹配=======");
            }
        }

        // Code 33 is the request code set on every input sheet opened from this fragment. Message
        // 3 raises the header count and fetches the list again, so the rows shown come from the
        // server.
        if(requestCode == 33) {
            if(data.getAction().equals("PLHF")) {

                String plhfNr = data.getStringExtra("PLHF_NR");//回复的内容
                String yhId = data.getStringExtra("YH_ID");//用户id
                String yhImg = data.getStringExtra("YH_IMG");//用户头像
                String yhName = data.getStringExtra("YH_NAME");//用户名
                String plDate = data.getStringExtra("PL_DATE");//日期
                String plIndex = data.getStringExtra("PL_INDEX");//索引
                String hfdxYhname = data.getStringExtra("HFDX_YHNAME");//被回复的用户名
                // PL_INDEX must be numeric; Integer.valueOf throws on null or other text.
                inx =  Integer.valueOf(plIndex);
                //实例化回复的对象
                BKGL_CommentHF commentHF = new BKGL_CommentHF();
                commentHF.setPLHF_NR(plhfNr);
                commentHF.setYH_NAME(yhName);
                commentHF.setYH_ID(yhId);
                commentHF.setYH_IMG(yhImg);
                commentHF.setHFDX_YHNAME(hfdxYhname);//被回复的用户名
                commentHF.setPLHF_DATE(plDate);
                commentHF.setSTAR_COUNT("1");
                mHandler.sendEmptyMessage(3);
            }else{
                throw new SecurityException("====请求码与内容不匹配=======");
            }


        }
        // A "HFHF" result under code 36 posts message 6, which raises the count, redraws the
        // current adapter and then fetches the list again.
        if(requestCode == 36) {
            if(data.getAction().equals("HFHF")) {

                String hfhfNr = data.getStringExtra("HFHF_NR");//回复的回复内容
                String yhId = data.getStringExtra("YH_ID");//用户id
                String yhImg = data.getStringExtra("YH_IMG");//用户头像
                String yhName = data.getStringExtra("YH_NAME");//用户名
                String plhfDate = data.getStringExtra("PLHF_DATE");//回复时间
                String plIndex = data.getStringExtra("PL_INDEX");//索引
                String hfdxYhname = data.getStringExtra("HFDX_YHNAME");//被回复的用户名
                inx =  Integer.valueOf(plIndex);
                //实例化回复的对象
                BKGL_CommentHF commentHF = new BKGL_CommentHF();
                commentHF.setPLHF_NR(hfhfNr);//回复的回复内容
                commentHF.setYH_NAME(yhName);//用户用户名
                commentHF.setYH_ID(yhId);//用户id
                commentHF.setYH_IMG(yhImg);
                commentHF.setHFDX_YHNAME(hfdxYhname);//被回复的用户名,也是以前用户名
                commentHF.setPLHF_DATE(plhfDate);//回复时间
                commentHF.setSTAR_COUNT("1");
                mHandler.sendEmptyMessage(6);//在回复中显示
            }else{
                throw new SecurityException("====请求码与内容不匹配=======");
            }


        }
        // Unlike code 36, this branch also reads HFDX_NR, the text being replied to, and posts
        // message 4.
        if(requestCode == 3) {//评论回复的回复

            if(data.getAction().equals("HFHF")) {

                String hfhfNr = data.getStringExtra("HFHF_NR");//回复的回复内容
                String yhName = data.getStringExtra("YH_NAME");//用户名
                String yhId = data.getStringExtra("YH_ID");//用户id
                String yhImg = data.getStringExtra("YH_IMG");//用户头像
                String hfdxYhname = data.getStringExtra("HFDX_YHNAME");//被回复的用户名
                String hfdxNr = data.getStringExtra("HFDX_NR");//被回复的内容
                String plhfDate = data.getStringExtra("PLHF_DATE");//回复时间
                String plIndex = data.getStringExtra("PL_INDEX");//索引
                // Parsed the same way as in the branches above, with the same need for a numeric
                // PL_INDEX.
                inx =  Integer.valueOf(plIndex);
                //实例化回复的对象
                BKGL_CommentHF commentHF = new BKGL_CommentHF();
                commentHF.setHFDX_YHNAME(hfdxYhname);//设置被回复的用户名
                commentHF.setHFDX_NR(hfdxNr);//设置被回复的内容
                commentHF.setPLHF_NR(hfhfNr);
                commentHF.setYH_NAME(yhName);
                commentHF.setYH_IMG(yhImg);
                commentHF.setYH_ID(yhId);
                commentHF.setSTAR_COUNT("1");
                commentHF.setPLHF_DATE(plhfDate);
                mHandler.sendEmptyMessage(4);
            }else{
                throw new SecurityException("====请求码与内容不匹配=======");
            }


        }

    }
}
