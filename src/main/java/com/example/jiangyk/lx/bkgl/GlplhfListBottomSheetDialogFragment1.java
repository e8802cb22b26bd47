/*
 * Shows the replies to one comment in a bottom sheet sized to five sixths of the screen. The
 * comment's fields come in through the argument bundle that newInstance builds and are drawn into
 * a list header. getData fetches the replies with a background POST and passes the parsed rows to
 * mHandler, which installs the adapter. Tapping the input bar or a reply opens an input sheet with
 * this fragment as its target. Its result comes back through onActivityResult, which sends a
 * handler message that raises the shared reply count hfsum and reloads the list.
 */
package com.example.jiangyk.lx.bkgl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
 * Dialog fragment whose collapsed state is its full height, because the peek height and the
 * content height are both five sixths of the display and any drag is snapped back to collapsed.
 */
public class GlplhfListBottomSheetDialogFragment1 extends BottomSheetDialogFragment{
    View hview;
    private TextView mEditText;
    private View mEmotionLayout;
    private Window mWindow;
    private boolean mCreated;

    private ImageView pl_yhimg,pl_star;
    private TextView pl_txt,onehf_txt,pl_starNum,pl_time,plhf_num,pl_yhname;
    private  LinearLayout mEditTextL;
    private TextView headText;
    private boolean isContinue = true;
    private SharedPreferences sp;
    private String pl_id;
    private String pl_nr1;
    private String pl_time1;
    private String pl_star1;
    private String pl_yhname1;
    private String pl_yhimg1;
    private String hf_sum;

    /**
     * hfsum is the reply count shown in headText; it is seeded from the "hf_count" argument and
     * raised by one in handler cases 3, 5 and 6. inx holds the parsed PL_INDEX of the latest reply
     * result.
     */
    private int hfsum,inx;
    MyApplication application;
    private InputMethodManager mInputManager;// 软件盘管理类

    GLPL_TreeViewAdapter gltreeAdapter;
    BKGL_CommenthfAdapter1 glplhfAdapter;
    ListView listView;
    BKGL_Bean bkgl_bean;
    BKGL_Comment comment;
    List<BKGL_CommentHF> plhfList;
    RootBaseDialog rootBaseDialog;
    /**
     * 初始化通过此方法
     * @param item_expand 要显示的数据
     * @return
     */
    public static GlplhfListBottomSheetDialogFragment1 newInstance(BKGL_Comment item_expand) {
        // Copies seven fields of the comment into string arguments; onViewCreated reads them back
        // by the same keys, so a key renamed here must be renamed there too.
        Bundle bundle = new Bundle();
        bundle.putString("pl_id",item_expand.getPL_ID());
        bundle.putString("pl_nr",item_expand.getPL_NR());
        bundle.putString("pl_time",item_expand.getPL_DATE());
        bundle.putString("pl_yhname",item_expand.getYH_NAME());
        bundle.putString("pl_yhimg",item_expand.getYH_IMG());
        bundle.putString("pl_star",item_expand.getSTAR_COUNT());
        bundle.putString("hf_count",item_expand.getHF_COUNT());
        GlplhfListBottomSheetDialogFragment1 fragment = new GlplhfListBottomSheetDialogFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the custom bottom-sheet theme; this must run before the dialog is
        // created for the style to take effect.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomAnim);//弹出动画，这里是从底部弹出
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 解析布局文件
        View view = inflater.inflate(R.layout.dialog_bottomsheet1_hf, container, false);
        // Fixes the root height at five sixths of the display height, multiplying before dividing;
        // for example a 2340 px display gives 2340 * 5 / 6 = 1950 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getScreenHeight(getActivity()) * 5 / 6));
        // 最大高度是屏幕高度的5/6
        return view;
    }

    /**
     * Whenever a drag starts, the state is forced back to collapsed, so the user cannot pull the
     * sheet down; since collapsed already shows the whole sheet, nothing is lost.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // 禁止拖拽
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
            };
    private BottomSheetBehavior<View> mBottomSheetBehavior;

    /**
     * Handler bound to the Looper of the thread that creates the fragment; the network callback
     * posts here so that all ListView and TextView changes happen on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Case 1 carries the freshly parsed reply list from getData; a new adapter is
                    // built on every reload, so the list always mirrors the latest server
                    // response.
                    plhfList = (List<BKGL_CommentHF>) msg.obj;
                    glplhfAdapter = new BKGL_CommenthfAdapter1(plhfList, getActivity(),getFragmentManager());
                    listView.setAdapter(glplhfAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The header sits at position 0 and was added as not selectable, so i
                            // is at least 1 here and i - 1 is the reply's index in plhfList.
                            HfhfInputBottomSheetDialogFragment1 bottomSheetFragment = HfhfInputBottomSheetDialogFragment1.
                                    newInstance(plhfList.get(i - 1).getPL_ID(),plhfList.get(i - 1).getYH_NAME(),787);
                            // Request code 36 routes the input sheet's result to the HFHF branch
                            // of onActivityResult, which ends by sending message 6.
                            bottomSheetFragment.setTargetFragment(GlplhfListBottomSheetDialogFragment1.this,
                                    36);
                            // 最好用这个方法显示
                            bottomSheetFragment.show(getFragmentManager(), "1");
                        }
                    });
                    break;
                case 2://留言完成后，修改列表中数据
                    gltreeAdapter.notifyDataSetChanged();
                    break;
                case 3://回复完成后，修改列表中数据
                    // Counts the reply just posted.
                    // getData then reloads the list from the server.
                    headText.setText(String.valueOf(++hfsum)+"条回复");
                    if (glplhfAdapter != null) glplhfAdapter.notifyDataSetChanged();
                    getData();
                    break;
                case 4:
                    gltreeAdapter.notifyDataSetChanged();

                    break;
                case 5:
                    headText.setText(String.valueOf(++hfsum)+"条回复");
                    getData();
                    break;
                case 6:
                    headText.setText(String.valueOf(++hfsum)+"条回复");
                    if (glplhfAdapter != null) glplhfAdapter.notifyDataSetChanged();
                    getData();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The header is inflated without a parent so it can be handed to the ListView below; its
        // views are looked up from hview, not from the fragment's root.
        hview = LayoutInflater.from(getActivity()).inflate(R.layout.plitem_expand_level1, null);

        pl_txt = (TextView) hview.findViewById(R.id.pl_txt);
        onehf_txt = (TextView) hview.findViewById(R.id.one_hf_txt);
        // The single-reply preview line of the shared item layout is hidden, because the full
        // reply list appears right below.
        onehf_txt.setVisibility(View.GONE);
        pl_starNum = (TextView) hview.findViewById(R.id.pl_starNum);
        pl_time = (TextView) hview.findViewById(R.id.pl_time);
        plhf_num = (TextView) hview.findViewById(R.id.plhf_num);
        pl_yhname = (TextView) hview.findViewById(R.id.pl_yhname);
        pl_yhimg = (ImageView) hview.findViewById(R.id.pl_yhimg);
        pl_star = (ImageView) hview.findViewById(R.id.pl_star);

        listView = (ListView) view.findViewById(R.id.rv1_hf);
        // Passing false for isSelectable keeps the header out of item clicks, which the i - 1
        // index in the click listener relies on.
        listView.addHeaderView(hview, null, false);

        mEditText = (TextView) view.findViewById(R.id.bkgl_lv_commentEdit_hf);
        headText = (TextView) view.findViewById(R.id.head_lv_tv_hf);
        mEditTextL = (LinearLayout) view.findViewById(R.id.edtv1_hf);

        //读取传入的评论信息
        Bundle bundle = getArguments();
        pl_id = bundle.getString("pl_id");
        hf_sum = bundle.getString("hf_count");
        // An empty count is taken as zero replies; any other value must be a decimal integer,
        // because Integer.valueOf throws NumberFormatException otherwise, including for a missing
        // key.
        if("".equals(hf_sum)){
            hfsum = 0;
        }else{
            hfsum = Integer.valueOf(hf_sum);
        }

        pl_nr1 = bundle.getString("pl_nr");
        pl_time1 = bundle.getString("pl_time");
        pl_yhname1 = bundle.getString("pl_yhname");
        mEditText.setHint("回复："+pl_yhname1);
        pl_yhimg1 = bundle.getString("pl_yhimg");
        pl_star1 = bundle.getString("pl_star");
        headText.setText(String.valueOf(hfsum) + "条回复");

        pl_txt.setText(pl_nr1);
        pl_starNum.setText(pl_star1);
        pl_time.setText(pl_time1);
        // The raw string is shown here, so an empty count leaves this field blank while headText
        // reads "0条回复".
        plhf_num.setText(hf_sum);
        pl_yhname.setText(pl_yhname1);
        // The avatar URL is built from the user name; for a name "abc" it is imgUrl +
        // "yhimgabc_0.img". The same drawable serves as placeholder and error image.
        Uri uri = Uri.parse(ApplicationGlobal.imgUrl + "yhimg" + pl_yhname1 + "_0.img");
        Glide.with(getActivity()).asBitmap().load(uri).placeholder(R.drawable.ic_gufeng_guzhuang_tangseng).
                error(R.drawable.ic_gufeng_guzhuang_tangseng)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(pl_yhimg);//加载用户头像
        isContinue = true;
        // The first load starts here, after pl_id has been read from the arguments, because
        // getData sends pl_id as a request parameter.
        getData();
        // An empty count means the comment has no replies yet, so the reply input sheet opens at
        // once with request code 33 instead of waiting for a tap.
        if("".equals(hf_sum)) {
            PlhfInputBottomSheetDialogFragment bottomSheetFragment = PlhfInputBottomSheetDialogFragment.
                    newInstance(pl_id, pl_yhname1,787);
            bottomSheetFragment.setTargetFragment(GlplhfListBottomSheetDialogFragment1.this,
                    33);
            // 最好用这个方法显示
            bottomSheetFragment.show(getFragmentManager(), "1");
        }
        // The input bar itself opens the reply sheet; its result returns under request code 33 and
        // is handled by the PLHF branch.
        mEditTextL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlhfInputBottomSheetDialogFragment bottomSheetFragment =
                        PlhfInputBottomSheetDialogFragment.
                        newInstance(pl_id, pl_yhname1,787);
                bottomSheetFragment.setTargetFragment(GlplhfListBottomSheetDialogFragment1.this,
                        33);
                bottomSheetFragment.show(getFragmentManager(), "1");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the Material container that wraps the content; stretching it
            // to MATCH_PARENT lets the 5/6-height content sit in it without clipping.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            // 底部面板高度撑满父布局
            bottomSheet.getLayoutParams().height =ViewGroup.LayoutParams.MATCH_PARENT;
        }

        final View view = getView();
        // Deferred with post so the view is attached by then; its parent is the bottom sheet
        // container, whose CoordinatorLayout params carry the BottomSheetBehavior cast below.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior<View>) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int screenheight = display.getHeight();
                // A peek height equal to the content height set in onCreateView makes the
                // collapsed state show the whole sheet, so the drag callback can keep it collapsed
                // without hiding anything.
                mBottomSheetBehavior.setPeekHeight((screenheight * 5/6));
                // Clearing the container's background leaves only the inflated layout's own
                // background visible.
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
     * Only page 1 with rows 30 is requested for this pl_id; each call replaces the whole list
     * through message 1 rather than appending.
     */
    private void getData() {
        List<RequestParameter> param = new ArrayList<RequestParameter>();
        param.add(new RequestParameter("page", "1"));
        param.add(new RequestParameter("rows", "30"));
        param.add(new RequestParameter("pl_id", pl_id));

        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_Commenthf_List, param, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {

                    List<BKGL_CommentHF> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getInt("total");
                    JSONArray personArray = jsonObject.getJSONArray("rows");
                    // Logs both the raw response and its emoji-restored form for comparison.
                    System.out.println("KJGL_PLHF_LIST-------" + result+"-----emoji------"+emojiRecovery(result));
                    for (int i = 0; i < personArray.length(); i++) {
                        JSONObject personObject = (JSONObject) personArray.get(i);
                        BKGL_CommentHF commentHF = new BKGL_CommentHF();

                        commentHF.setPL_ID(String.valueOf(personObject.getString("CM_ID")));
                        commentHF.setYH_ID(String.valueOf(personObject.getString("HF_YHID")));
                        commentHF.setYH_NAME(personObject.getString("HF_YHNAME"));
                        commentHF.setYH_IMG(personObject.getString("HF_YHIMG"));
                        commentHF.setPLHF_ID(personObject.getString("HF_ID"));
                        // Reply text is passed through emojiRecovery so that [[...]] segments are
                        // shown decoded.
                        commentHF.setPLHF_NR(emojiRecovery(personObject.getString("HF_NR")));
                        commentHF.setPLHF_DATE(personObject.getString("HF_createTime"));
                        // A star count of "0" is shown as "1"; for example "0" becomes "1" while
                        // "5" stays "5".
                        commentHF.setSTAR_COUNT("0".equals(personObject.getString("HF_starCount")) ? "1" : personObject.getString("HF_starCount"));
                        list.add(commentHF);
                    }

                    // The message is sent only after every row parsed; a missing key in any row
                    // throws, skips this send, and the list keeps its previous adapter.
                    mHandler.obtainMessage(1, list).sendToTarget();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });

        // The request runs on the shared thread pool and is also recorded in the BaseRequest list.
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }
    // 将[[...]]中URL编码的内容还原
    public static String emojiRecovery(String str) {
        // The reluctant group matches each [[...]] pair separately, so "[[a]]x[[b]]" gives two
        // matches rather than one spanning both.
        Pattern pattern = Pattern.compile("\\[\\[(.*?)\\]\\]");
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        try {
            while (matcher.find()) {
                String decoded;
                try {
                    // URL-decodes the inner text; for example "x[[a%20b]]y" becomes "xa by", and a
                    // "+" inside the brackets also becomes a space.
                    decoded = URLDecoder.decode(matcher.group(1), "UTF-8");
                } catch (IllegalArgumentException e) {
                    // A malformed percent sequence makes the decoder throw, and then the whole
                    // match, brackets included, is kept unchanged.
                    decoded = matcher.group(0);
                }
                // quoteReplacement stops any "$" or "\" in the decoded text from being read as a
                // group reference by appendReplacement.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(decoded));
            }
            matcher.appendTail(sb);
        } catch (UnsupportedEncodingException e) {

            // UTF-8 is a charset every Java platform must support, so this return only runs if
            // that encoding lookup fails.
            return "";
        }
        return sb.toString();
    }
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's height in pixels; onCreateView uses it for the 5/6 sizing.
        return windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 显示软件盘
     */
    private void showSoftInput() {
        // Focus is requested first, and the show call is posted so that it runs after the focus
        // change has been applied to the view.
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
        // Cancelled or failed results are ignored; only RESULT_OK goes on to the request-code
        // checks.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Each request code expects one matching intent action, and a mismatch throws
            // SecurityException. The mapping is 1 to GLPL, 33 to PLHF, and 36 and 3 to HFHF.
            if (data.getAction().equals("GLPL")) {
                // 处理剩余数据
                String glpl_nr = data.getStringExtra("GLPL_NR");
                String gl_id = data.getStringExtra("GL_ID");
                String yh_id = data.getStringExtra("YH_ID");
                String yh_img = data.getStringExtra("YH_IMG");
                String yh_name = data.getStringExtra("YH_NAME");
                String pl_date = data.getStringExtra("PL_DATE");

                BKGL_Comment comment = new BKGL_Comment();
                comment.setPL_NR(glpl_nr);
                comment.setGL_ID(gl_id);
                comment.setYH_ID(yh_id);
                comment.setYH_IMG(yh_img);
                comment.setYH_NAME(yh_name);
                comment.setPL_DATE(pl_date);

                // The comment branch ends in message 2, which only refreshes gltreeAdapter.
                mHandler.sendEmptyMessage(2);

            } else {
                throw new SecurityException("====请求码与内容不匹配=======");
            }
        }
        if(requestCode == 33){
            if (data.getAction().equals("PLHF")) {
                // 处理剩余数据
                String glplhf_nr = data.getStringExtra("PLHF_NR");
                String glplhf_YhId = data.getStringExtra("YH_ID");
                String glplhf_YhImg = data.getStringExtra("YH_IMG");
                String yh_name = data.getStringExtra("YH_NAME");
                String plhf_date = data.getStringExtra("PL_DATE");

                String pl_index = data.getStringExtra("PL_INDEX");
                String hfdx_yhname = data.getStringExtra("HFDX_YHNAME");// 回复对象昵称
                // PL_INDEX must be a decimal integer string or Integer.valueOf throws
                // NumberFormatException.
                inx = Integer.valueOf(pl_index);
                BKGL_CommentHF hfClass = new BKGL_CommentHF();
                hfClass.setPLHF_NR(glplhf_nr); // 内容
                hfClass.setYH_NAME(yh_name); // 留言用户昵称
                hfClass.setYH_ID(glplhf_YhId);
                hfClass.setYH_IMG(glplhf_YhImg);
                hfClass.setHFDX_YHNAME(hfdx_yhname);
                hfClass.setPLHF_DATE(plhf_date);
                hfClass.setSTAR_COUNT("1");
                // Message 3 adds one to hfsum, refreshes the adapter if one exists, and reloads
                // the list from the server.
                mHandler.sendEmptyMessage(3);
            } else {
                throw new SecurityException("====请求码与内容不匹配=======");
            }
        }

        if(requestCode ==36){
            if (data.getAction().equals("HFHF")) {
                // 处理剩余数据
                String glplhf_nr = data.getStringExtra("HFHF_NR");
                String glplhf_YhId = data.getStringExtra("YH_ID");
                String glplhf_YhImg = data.getStringExtra("YH_IMG");
                String yh_name = data.getStringExtra("YH_NAME");
                String plhf_date = data.getStringExtra("PLHF_DATE");

                String pl_index = data.getStringExtra("PL_INDEX");
                String hfdx_yhname = data.getStringExtra("HFDX_YHNAME");// 回复对象昵称
                inx = Integer.valueOf(pl_index);
                BKGL_CommentHF hfClass = new BKGL_CommentHF();
                hfClass.setPLHF_NR(glplhf_nr); // 内容
                hfClass.setYH_NAME(yh_name); // 留言用户昵称
                hfClass.setYH_ID(glplhf_YhId);
                hfClass.setYH_IMG(glplhf_YhImg);
                hfClass.setHFDX_YHNAME(hfdx_yhname);
                hfClass.setPLHF_DATE(plhf_date);
                hfClass.setSTAR_COUNT("1");
                // Reply-to-reply results from request code 36 go through message 6, which does the
                // same as message 3: add one to hfsum and reload.
                mHandler.sendEmptyMessage(6);
            } else {
                throw new SecurityException("====请求码与内容不匹配=======");
            }
        }

        if(requestCode ==3){
            if (data.getAction().equals("HFHF")) {
                // 处理剩余数据
                String glplhf_nr = data.getStringExtra("HFHF_NR");
                String yh_name = data.getStringExtra("YH_NAME");
                String glplhf_YhId = data.getStringExtra("YH_ID");
                String glplhf_YhImg = data.getStringExtra("YH_IMG");

                String hfdx_yhname = data.getStringExtra("HFDX_YHNAME");// 回复对象昵称

                String hfdx_nr = data.getStringExtra("HFDX_NR");// 回复对象内容

               String plhf_date = data.getStringExtra("PLHF_DATE");

                String pl_index = data.getStringExtra("PL_INDEX");

               // As in the other branches, a non-numeric PL_INDEX throws before any message is
               // sent.
               inx = Integer.valueOf(pl_index);
                BKGL_CommentHF hfClass = new BKGL_CommentHF();
                hfClass.setPLHF_NR(glplhf_nr); // 内容
                hfClass.setHFDX_YHNAME(hfdx_yhname);
                hfClass.setHFDX_NR(hfdx_nr); // 内容
                hfClass.setPLHF_NR(glplhf_nr); // 内容
                hfClass.setYH_NAME(yh_name); // 留言用户昵称
                hfClass.setYH_IMG(glplhf_YhImg);
                hfClass.setYH_ID(glplhf_YhId);
                hfClass.setSTAR_COUNT("1");
                hfClass.setPLHF_DATE(plhf_date);
                // Request code 3 ends in message 4, which refreshes gltreeAdapter and leaves hfsum
                // unchanged.
                mHandler.sendEmptyMessage(4);
            } else {
                throw new SecurityException("====请求码与内容不匹配=======");

            }
        }

    }

    /**
     * 获取软件盘的高度
     *
     */
    private int getSupportSoftInputHeight() {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Adjust-resize is set before measuring so that the visible frame shrinks when the
        // keyboard appears, which the subtraction below relies on.
        window.setSoftInputMode(attributes.SOFT_INPUT_ADJUST_RESIZE);
        showSoftInput();
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，通过它获取可见区域的矩形r
         */
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 获取屏幕的高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        // 计算软件盘的高度
        int softInputHeight = screenHeight - r.bottom;
        // A negative value is logged but still returned to the caller.
        if (softInputHeight < 0) {
            LogUtils.w("EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        // Only a positive height is stored in MyApplication, so a zero or negative measurement
        // leaves any earlier stored value in place.
        if (softInputHeight > 0) {
            application = ((MyApplication) getActivity().getApplication());
            application.setSoftInputHeight(softInputHeight);
        }
        return softInputHeight;
    }
}
