/*
 * Shows one guide article. onActivityCreated renders the title from the bean it was given and
 * loads the cover with Glide. It then starts background POST requests for the body and for
 * articles of the same type, plus one for the user's collected articles when someone is logged in.
 * The request callbacks do not change views themselves; they store parsed data in fields and post
 * numbered messages to mHandler: 0 and 1 draw the body, 2 fills the related list, 6 and 7 swap the
 * collect icons, and 55, 56 and 99 show toasts. Clicks drive collecting and uncollecting, a local
 * like counter, the comment sheet and sharing a snapshot of the body. Collect state lives in scMap
 * and sc, which getScdate refreshes after every successful collect or uncollect.
 */
package com.example.jiangyk.lx.bkgl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.BKGL_ItemBean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.shareunit.SharePopupWindow;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;
import com.plattysoft.leonids.ParticleSystem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百科攻略Fragment
 */
@SuppressLint("ValidFragment")
public class BKGL_Content_HTML extends RootBaseFragment implements View.OnClickListener {
    private TextView bkgl_content,bkgl_bt,sc_txt;
    private ImageView bkgl_bt_img;
    private LoadingDialog loadDialog;
    private ImageView bkgl_image,bkgl_save,u_save,bkgl_share,bkgl_said,bkgl_star;
    private TextView bkgl_saidnum,bkgl_starnum;
    private ListView bkgl_ordlistview,bkgl_dlListView;
    /**
     * Body HTML from the latest successful getData reply. The callback assigns it before sending
     * message 1, so the handler renders the fresh value.
     */
    private String zw;
    private boolean save=true;
    private SharedPreferences spy;
    RootBaseDialog rootBaseDialog;
    /**
     * Maps a collected article id (STRATEGY_ID) to its collection record id (ID), which the
     * uncollect request needs. parseJson rebuilds it.
     */
    HashMap<String, String> scMap;
    /**
     * Like-button state: 0 before any tap, 1 while shown as liked, 2 after the like is undone.
     * Only the step from 0 to 1 reports to the server.
     */
    private int star=0;
    LocalActivityManager manager = null;
    List<BKGL_Bean> bkgl_ordlist;
    List<BKGL_ItemBean> bkgl_dllist;
    SharedPrenfenceUtil sp;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. The request callbacks post here so that view changes run on that
     * thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Renders the HTML carried in msg.obj and also stores it on the bean as its
                // content. ImageGetter fetches inline images through the file and memory caches,
                // and MyTagHandler handles the custom tags.
                case 0://正文
                    loadDialog.dismiss();
                    bkgl_bean.setGL_NR(msg.obj.toString());
                    bkgl_content.setText(Html.fromHtml(msg.obj.toString(),
                            new ImageGetter(ImageFileCache.getInstance(),
                                    ImageMemoryCache.getInstance(getActivity())),
                            new MyTagHandler(getActivity())));

                    // Without a LinkMovementMethod, links in the rendered HTML would not respond
                    // to taps.
                    bkgl_content.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                // Sent only by getData, after zw has been assigned.
                case 1://正文
                    bkgl_content.setText(Html.fromHtml(zw,
                            new ImageGetter(ImageFileCache.getInstance(),
                                    ImageMemoryCache.getInstance(getActivity())),
                            new MyTagHandler(getActivity())));

                    bkgl_content.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                case 2://推荐列表
                    // Sent once getTypeData has finished building bkgl_ordlist. Each time, a new
                    // adapter replaces any previous one.
                    bkgl_ordlistview.setAdapter(new BKGL_ordListViewAdapter(getActivity(),fh,getFragmentManager(),bkgl_ordlist));
                    break;
                // The article is in the user's collections, so the uncollect icon replaces the
                // collect icon.
                case 6:
                    bkgl_save.setVisibility(View.GONE);
                    u_save.setVisibility(View.VISIBLE);
                    break;
                // The article is not collected, so the plain collect icon is shown.
                case 7:
                    u_save.setVisibility(View.GONE);
                    bkgl_save.setVisibility(View.VISIBLE);
                    break;
                // Sent after a successful collect. getScdate has already been started by then to
                // refresh scMap and the icons.
                case 55:
                    Toast.makeText(getActivity(), "关注成功",
                            Toast.LENGTH_SHORT).show();
                    save=false;
                    break;
                case 56:
                    Toast.makeText(getActivity(), "取消关注",
                            Toast.LENGTH_SHORT).show();
                    save=true;
                    break;
                // Shared failure message for collect and uncollect: a false success flag, an
                // unparsable reply or a transport error.
                case 99:
                    Toast.makeText(getActivity(), "操作失败",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    BKGL_Bean bkgl_bean;
    FragmentHelper fh;
    /**
     * fh is passed to the related-list adapter, and bkgl_bean identifies the article. bkgl_bean
     * must be non-null, because onActivityCreated reads it straight away.
     */
    public BKGL_Content_HTML(FragmentHelper fh, BKGL_Bean bkgl_bean) {
        super();
        this.fh=fh;
        this.bkgl_bean = bkgl_bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout params are not resolved against
        // a container.
        return inflater.inflate(R.layout.bkgl_content_html, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sp = new SharedPrenfenceUtil(getActivity());
        loadDialog=new LoadingDialog(getActivity());
        manager=new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        // initUI must run first, because the title, body and button fields used below are bound
        // there.
        initUI();
        bkgl_bt.setText(Html.fromHtml(bkgl_bean.getGL_BT(),
                new ImageGetter(ImageFileCache.getInstance(),
                        ImageMemoryCache.getInstance(getActivity())),
                new MyTagHandler(getActivity())));
        bkgl_bt.setMovementMethod(LinkMovementMethod.getInstance());

        // When the cover cannot be loaded, Glide shows sysmain_bg in its place.
        Glide.with(getActivity()).load(bkgl_bean.getGL_cover()).error(R.drawable.sysmain_bg).into(bkgl_bt_img);

        // The requests run independently and can finish in any order. Each result reaches the
        // views only through its own handler message.
        getData();//获取正文内容
        getTypeData();//获取同类攻略列表
        // Collected state is fetched only for a logged-in user, since getScdate sends that user's
        // id. Otherwise sc stays 0 and scMap stays unset.
        if (MyApplication.userInfo!=null){
            getScdate();
        }

    }

    /**
     * Binds views and attaches click listeners. Each id is looked up through the activity rather
     * than through getView(), which works because onActivityCreated runs after this fragment's
     * view is in the activity's hierarchy. The search covers the whole activity window.
     */
    private void initUI() {
        //正文
        bkgl_content=(TextView)this.getActivity().findViewById(R.id.bkgl_content_html);
        bkgl_bt=(TextView)this.getActivity().findViewById(R.id.bkgl_bt_html);
        sc_txt=(TextView)this.getActivity().findViewById(R.id.bkgl_collect_txt);
        bkgl_bt_img=(ImageView)this.getActivity().findViewById(R.id.bkgl_bt_img);
        bkgl_said=(ImageView)this.getActivity().findViewById(R.id.bkgl_content);
        bkgl_saidnum=(TextView)this.getActivity().findViewById(R.id.bkgl_contentNum);
        bkgl_save=(ImageView)this.getActivity().findViewById(R.id.bkgl_collect);
        u_save=(ImageView)this.getActivity().findViewById(R.id.bkgl_u_collect);
        bkgl_save.setOnClickListener(this);
        u_save.setOnClickListener(this);
        bkgl_star=(ImageView)this.getActivity().findViewById(R.id.bkgl_ding);
        bkgl_starnum=(TextView)this.getActivity().findViewById(R.id.bkgl_dingNum);
        bkgl_share=(ImageView)this.getActivity().findViewById(R.id.bkgl_share);
        bkgl_ordlistview=(ListView)this.getActivity().findViewById(R.id.bkgl_ordListView);
        bkgl_said.setOnClickListener(this);
        bkgl_star.setOnClickListener(this);
        bkgl_share.setOnClickListener(this);
        // A comment count of "0" shows an empty label instead of a zero.
        bkgl_saidnum.setText("0".equals(bkgl_bean.getGL_SAID_COUNT())?"":bkgl_bean.getGL_SAID_COUNT());
        bkgl_starnum.setText("0".equals(bkgl_bean.getGL_STAR_COUNT())?"1":bkgl_bean.getGL_STAR_COUNT());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //获取百科攻略正文
    private void getData() {

        // Asks for the body by gl_id, and on success ps_zw goes into zw. Bad JSON, a missing field
        // or a transport failure is only printed, and the body then stays empty.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("gl_id", bkgl_bean
                .getGL_ID()));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_BKGL_ZW,
                params, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    System.out.println("kjgl_text_zw-------" + result);
                    JSONObject json = new JSONObject(result);
                    zw = json.getString("ps_zw");
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();

            }
        });

        // Runs the request on the shared pool and records it in BaseRequest's shared list, as
        // every request in this class does.
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    //获取同类攻略列表
    private void getTypeData() {

        // Related articles are selected by profession id, a fixed app_id and this article's type.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("zy_id", MyApplication.profession_id));
        params.add(new RequestParameter("app_id","20"));
        params.add(new RequestParameter("ps_type",String.valueOf(bkgl_bean.getGL_TYPE())));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_BKGL_TYPE_List,
                params, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // This local bean shadows the field, so parsing never changes the article on
                    // display.
                    BKGL_Bean bkgl_bean;
                    // A new list is built for each reply. If any entry fails, for example a
                    // missing key or a non-numeric PS_type, the exception ends the loop before
                    // message 2 is sent, so the adapter is never given a partial list.
                    bkgl_ordlist=new ArrayList<BKGL_Bean>();
                    JSONObject json = new JSONObject(result);
                    JSONArray ps = json.getJSONArray("strategyTypes");
                    for(int i=0;i<ps.length();i++) {
                        JSONObject newjson = (JSONObject) ps.get(i);
                        bkgl_bean = new BKGL_Bean();
                        bkgl_bean.setGL_ID(newjson.getString("PS_id"));
                        bkgl_bean.setGL_BT(newjson.getString("PS_bt"));
                        bkgl_bean.setGL_NR(newjson.getString("PS_disc"));
                        bkgl_bean.setGL_UPDATE_TIME(newjson.getString("PS_createTime"));
                        bkgl_bean.setGL_TYPE(Integer.valueOf(newjson.getString("PS_type")));
                        bkgl_bean.setGL_READ_COUNT(newjson.getString("PS_clickCount"));
                        bkgl_bean.setGL_SAID_COUNT(newjson.getString("PS_revertCount"));
                        bkgl_bean.setGL_STAR_COUNT(newjson.getString("PS_starCount"));
                        bkgl_bean.setGL_AUTHOR(newjson.getString("PS_author"));
                        // A non-empty cover path is prefixed with ApplicationGlobal.imgUrl, so
                        // "a.jpg" becomes imgUrl followed by a.jpg. An empty path leaves the
                        // bean's cover unset.
                        if (!newjson.getString("PS_cover").equals("")){
                            bkgl_bean
                                    .setGL_cover(ApplicationGlobal.imgUrl+newjson.getString("PS_cover"));
                        }
                        bkgl_ordlist.add(bkgl_bean);
                    }
                    mHandler.sendEmptyMessage(2);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("BKGL_Details-->onDestroy");
    }
    public int getSpKeyBoardHeight() {
        // Returns 0 when no height is stored under soft_input_height.
        return spy.getInt("soft_input_height", 0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A logged-out user gets a login prompt. Accepting starts Login with request code 100,
            // and declining only closes the dialog.
            case R.id.bkgl_collect://收藏
                if (MyApplication.userInfo==null) {
                    System.out.println("木有注册用户数据－－－－－－");
                    rootBaseDialog=new RootBaseDialog("会员中心","登录后可以收藏，是否现在登录？",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent newintent=new Intent(getActivity(), Login.class);
                            startActivityForResult(newintent, 100);
                        }
                    },new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setStyle(0, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getActivity().getSupportFragmentManager(),"upgrade");
                    return;
                }
                // sc is 1 once parseJson has found this article among the collections, so no
                // collect request is sent for an article that is already collected.
                if (sc==0){
                    doCollect();
                }
                break;
            case R.id.bkgl_content://评论界面
                // The comment sheet gets the article id and its current comment count.
                // setTargetFragment with request code 1 links the sheet back to this fragment.
                GlplListBottomSheetDialogFragment1 listbodialog=GlplListBottomSheetDialogFragment1.newInstance(bkgl_bean.getGL_ID(),bkgl_bean.getGL_SAID_COUNT());
                listbodialog.setTargetFragment(BKGL_Content_HTML.this,1);
                listbodialog.show(getActivity().getSupportFragmentManager(),"1");
                break;
            case R.id.bkgl_ding://顶
                // Example with a stored count of "5": the first tap shows 6 and reports the like,
                // the second shows 5, and the third shows 6 again without another request.
                // Integer.valueOf throws NumberFormatException if the count is not numeric.
                if(star==0) {
                    bkgl_star.setBackgroundResource(R.drawable.ic_dianzan);
                    bkgl_starnum.setText(String.valueOf(Integer.valueOf(bkgl_bean.getGL_STAR_COUNT()) + 1));
                    star = 1;
                    //提交后台
                    submitGLSTAR();
                    // Up to 1000 star particles, each living 3000 ms, with a one-shot burst of 20
                    // from the like button.
                    new ParticleSystem(getActivity(), 1000, R.drawable.star, 3000)
                            //随机速度，速度分量（0.05至0.2之间），角度(0到360度)
                            .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                            //旋转速度每秒360度
                            .setRotationSpeed(360)
                            .setAcceleration(0f, 90)
                            .oneShot(bkgl_star, 20);

                }
                else if(star==1){
                    // Undoing the like changes only the icon and the label; nothing is sent to the
                    // server.
                    bkgl_star.setBackgroundResource(R.drawable.ic_dianzan_h);
                    bkgl_starnum.setText(bkgl_bean.getGL_STAR_COUNT());
                    star=2;
                }
                else if(star==2){
                    // Re-liking restores the +1 label and fires a larger 200-particle burst, but
                    // sends nothing, because submitGLSTAR runs only from state 0.
                    bkgl_star.setBackgroundResource(R.drawable.ic_dianzan);
                    bkgl_starnum.setText(String.valueOf(Integer.valueOf(bkgl_bean.getGL_STAR_COUNT()) + 1));
                    star=1;
                    //粒子系统
                    new ParticleSystem(getActivity(), 1000, R.drawable.star, 3000)
                            //随机速度，速度分量（0.05至0.2之间），角度(0到360度)
                            .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                            //旋转速度每秒60度
                            .setRotationSpeed(60)
                            .setAcceleration(0f, 90)
                            .oneShot(bkgl_star, 200);
                }
                break;
            case R.id.bkgl_share://分享
                // The permission request is asynchronous, so the snapshot below is written at
                // once, before the user answers.
                checkNeedPermissions();
                // The body TextView is drawn into a bitmap, compressed and saved to a file. The
                // share popup opens only if that file exists and is a regular file.
                File imgFile=SharePopupWindow.bitMap2File(SharePopupWindow.compressImage(SharePopupWindow.getShareBitmapByView(bkgl_content)));
                if(imgFile!=null&&imgFile.exists()&&imgFile.isFile()){
                    Uri imgUri=Uri.fromFile(imgFile);
                    SharePopupWindow share=new SharePopupWindow(getActivity(),imgUri);
                    share.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.bkgl_u_collect:
                // Uncollect runs without a login check. It relies on the record id that parseJson
                // stored in scMap for this article.
                doUnCollect();
                break;
            default:
                break;

        }

    }
    //百科攻略点赞
    private void submitGLSTAR() {
       // Sends the article id as post.ps_id. The reply is only printed, so a like the server
       // rejects still shows as liked.
       List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("post.ps_id", bkgl_bean
                .getGL_ID()));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_BKGL_Star,
                params, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    System.out.println(result+"====================JTDIANZANHHHHHHHHHH");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    /**
     * 解析收藏攻略列表的json数据
     *
     */
    int sc=0;
    /**
     * Builds scMap from the "strategy" array, then sets sc and sends the icon message according to
     * whether this article is listed. scMap is replaced only after the reply has parsed as JSON.
     * If an entry fails further on, the entries read so far are kept, and the check below still
     * runs.
     */
    private void parseJson(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            scMap=new HashMap<String, String>();
            JSONArray tp = (JSONArray)jb.get("strategy");
            for(int i=0;i<tp.length();i++){
                JSONObject newjson = (JSONObject)tp.get(i);
                String sc_id = newjson.getString("STRATEGY_ID");
                String id = newjson.getString("ID");
                scMap.put(sc_id, id);
            }
        } catch (JSONException e) {
            Log.e("SCJ_MyTopic", e.getMessage());
            e.printStackTrace();
        }
        // Example: with the entry STRATEGY_ID "12", ID "88" and this article's id "12", sc becomes
        // 1, message 6 shows the uncollect icon, and doUnCollect later sends 88.
        if (scMap.containsKey(bkgl_bean.getGL_ID())){
            sc=1;
            mHandler.sendEmptyMessage(6);
        }else{
            sc=0;
            mHandler.sendEmptyMessage(7);
        }
    }

    private void getScdate() {

        // Fetches the logged-in user's collected articles for the current profession, so
        // MyApplication.userInfo must be non-null here. A null or empty reply is ignored, which
        // leaves sc and the icons as they were.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("yh_id",MyApplication.userInfo.getYh_id()));
        params.add(new RequestParameter("zy_id", MyApplication.profession_id));
        AsyncHttpPost request = new AsyncHttpPost(
                InterfaceUrl.URL_SCJ_getStrategy, params,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        System.out.println("SUCCESSSCJ_DT"+result);
                        if (result == null || "".equals(result)){
                            return;
                        }else{
                            try {
                                //加載數據
                                parseJson(result);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.e("SCJ_MyTopic", e.getMessage());
                    }
                });

        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    /**
     * Repeats the login check, because it is a separate entry point. The request names the
     * article, the user and the profession.
     */
    private void doCollect() {
        if(MyApplication.userInfo==null){
            rootBaseDialog=new RootBaseDialog("会员中心","登录后可以收藏，是否现在登录？",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                    Intent newintent=new Intent(getActivity(), Login.class);
                    startActivityForResult(newintent, 100);
                }
            },new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(0, R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getActivity().getSupportFragmentManager(), "upgrade");
            return;
        }
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("storageStrategy.STRATEGY_ID",  bkgl_bean.getGL_ID()));
        params.add(new RequestParameter("storageStrategy.YH_ID",  MyApplication.userInfo.getYh_id()));
        params.add(new RequestParameter("storageStrategy.ZY_ID",  MyApplication.profession_id));
        AsyncHttpPost request = new AsyncHttpPost(
                InterfaceUrl.URL_SCJ_CollectStrategy, params,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (result != null && !"".equals(result)){
                                JSONObject jb = new JSONObject(result);
                                boolean isSuccess = jb.getBoolean("success");
                                // getString throws when storageStrategyid is absent, so such a
                                // reply ends in message 99 even when success is true.
                                String sc_id = jb.getString("storageStrategyid");
                                if (isSuccess) {
                                    // Reloading from the server puts the new record id into scMap
                                    // for a later uncollect, and switches the icons through
                                    // message 6.
                                    getScdate();//重新加載收藏紀錄
                                    Message msg = new Message();
                                    msg.what = 55;
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(99);
                                }
                            }
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(99);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        mHandler.sendEmptyMessage(99);
                        e.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    private void doUnCollect() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The collection record id for this article, not the article id itself, identifies the
        // entry to remove.
        params.add(new RequestParameter("storageStrategy.ID",  scMap.get(bkgl_bean.getGL_ID())));
        AsyncHttpPost request = new AsyncHttpPost(
                InterfaceUrl.URL_SCJ_unCollectStrategy, params,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (result != null && !"".equals(result)){
                                JSONObject jb = new JSONObject(result);
                                boolean isSuccess = jb.getBoolean("success");
                                if (isSuccess) {
                                    // The refresh drops the entry from scMap. Message 7 then shows
                                    // the collect icon again, and sc returns to 0.
                                    getScdate();//重新加載收藏紀錄
                                    Message msg = new Message();
                                    msg.what = 56;
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(99);
                                }
                            }
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(99);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        mHandler.sendEmptyMessage(99);
                        e.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }
    /**
     * Requests the camera permission and both storage permissions together, with request code 1,
     * whenever any one of them is missing. The answer is delivered to the activity, not returned
     * here.
     */
    private void checkNeedPermissions() {
        // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }
    /**
     * Creates a new formatter on each call. The pattern gives year, month and day with Chinese
     * markers, followed by 24-hour time, in the device's default time zone.
     */
    public String getCurrentDateTime() {
        SimpleDateFormat mInputDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return mInputDateFormat.format(System.currentTimeMillis());
    }

    //严苛模式StrictMode是用来检测A：线程problems与 B：VM problems的工具
    public static void struct() {
        // The thread policy applies only to the calling thread and logs disk reads, disk writes
        // and network access.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()//读取磁盘
                .detectDiskWrites()//写入磁盘
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()//将获取的数据输出进日志（自定义）
                .build());
        // The VM policy is process-wide: a leaked SQLite object is logged, and then penaltyDeath
        // kills the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()//peanlt惩罚    当监测到超出的事件就调用System.exit()劝退你的App
                .build());
    }
}
