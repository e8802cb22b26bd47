/*
 * Main screen activity: it hosts a tabbed ViewPager of fragments, a left navigation drawer with
 * account, recharge and settings entries, and a floating audio-player control. onCreate reads the
 * saved profession id, starts the profession request, builds the pager and binds the drawer views,
 * then registers receivers for login success, auth refresh and playback progress. One click
 * listener dispatches the drawer and player buttons by view id and launches other screens with
 * request codes. onActivityResult matches those codes against specific result codes to refresh the
 * account panel. Playback commands reach KjjtService as startService intents carrying an integer
 * MSG code, and progress broadcasts drive a seek bar and a round progress ring.
 */
package com.example.jiangyk.lx;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.RoundProgressBar;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.CheckAppVersion;
import com.example.jiangyk.lx.bean.Profession_Bean;
import com.example.jiangyk.lx.bean.RechargeBean;
import com.example.jiangyk.lx.hyzx.About;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.MemberBD;
import com.example.jiangyk.lx.hyzx.MemberJT;
import com.example.jiangyk.lx.hyzx.RechargeAdapter;
import com.example.jiangyk.lx.hyzx.RechargeForjf_Pay;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.hyzx.Update_yhimg_name1;
import com.example.jiangyk.lx.hyzx.YhimgUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.services.KjjtService;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.example.jiangyk.lx.utils.ToastUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity3 extends AppCompatActivity {
    /**
     * ZPlayerReceiver is registered in onCreate for UPDATE_ACTION and the five MUSIC_ actions by
     * these exact strings, so a sender must use the same values; CTL_ACTION and OPEN_RIGHT are not
     * in that filter.
     */
    public static final String CTL_ACTION = "NET_CTL_ACTION";

    public static final  String MUSIC_CURRENT = "NET_MUSIC_CURRENT";
    private ZPlayerReceiver zplayerReceiver;// 控制音频

    public static final String MUSIC_DURATION = "NET_MUSIC_DURATION";

    public static final String MUSIC_PERCENT = "NET_MUSIC_PERCENT";

    public static final String MUSIC_START = "NET_MUSIC_START";

    public static final String MUSIC_PAUSE = "NET_MUSIC_PAUSE";

    public static final String OPEN_RIGHT = "OPEN_RIGHT";

    public static final String UPDATE_ACTION = "NET_UPDATE_ACTION";

    /**
     * Last playback position taken from a MUSIC_CURRENT broadcast; it becomes -1 when the intent
     * carries no currentTime extra.
     */
    private int currentTime;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;



    private LinearLayout left_menu;
    private LinearLayout right_menu;
    private Button fab,fabvip;
    private  Button select_zy;
    private TextView uaccount_login;
    private Button day_night;
    private TextView bd_recharge,jf_recharge;
    private Button user_update;
    private TextView lx_Num;

    /**
     * Static so the static upJfui can reach the points label; it holds the view bound by the most
     * recent initUI call and is null before any instance has run initUI.
     */
    public static TextView account_jf;
    private Button account_bj,account_tc;
    SharedPrenfenceUtil sp;

    private ImageButton jtfabr;
    private ImageButton jtfabm;
    private ImageView jtfabL1, jtfabL2,jtfabL3;

    /**
     * Frame that hosts the round progress ring; ZPlayerReceiver swaps a new ring into it on every
     * MUSIC_CURRENT broadcast.
     */
    private FrameLayout jtfabl;//主界面悬浮按钮进度布局
    private SeekBar seekBar;

    private RoundProgressBar roundProgressBar;
    private ViewGroup vg;

    private TextView header_name;
    private ImageView header_name_img;
    private LinearLayout sysmain_islogin;
    private LinearLayout sysmain_unlogin;
    private TextView account_userName;
    private Button sysmain_login_logout;
    private ImageView yhimg_icon,uyhimg_icon;

    /**
     * Both flags start false and only pause and resume change them; the jtfabm click reads isPause
     * to choose between the two, so the first tap always pauses.
     */
    private boolean isPlaying;
    private boolean isPause;

    private LocalActivityManager manager;
    /**
     * Static so openRightLayout, which is static, can close the drawer without an activity
     * instance.
     */
    public static DrawerLayout drawer;

    private List<RechargeBean> rechargeList;
    private RechargeAdapter adapter;
    private ListView recharge_listview;
    private TextView recharge_bdName,recharge_jtName, recharge_professionName;

    List<Profession_Bean> professionList;
    private ListView sysmain_professionList;
    private ProfessionAdapter professionAdapter;
    public static TextView sysmain_professionName,group_zy,child_zy;

    private Intent intentMY, intentKJ, intentQL;//各模块

    /**
     * Toggled by the day_night button: 0 pairs with full window brightness 255, 1 with the dimmed
     * value 100.
     */
    private int brightnessMode = 0;//0白天 1夜晚

    /**
     * Default profession id, overwritten in onCreate by the stored profession_id preference before
     * any fragment is created.
     */
    private String zy_id="1";

    //用于fragment的显示和隐藏管理
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentHelper fragmentHelper = new FragmentHelper(MainActivity3.this);
    private List<View> mViews = new ArrayList<>();
    private long exitTime = 0;

    private LoadingDialog loadingDialog;
    private Context context;
    private String professionName = "测试";//专业名称，默认为测试
    private String professionID;//首页专业ID

    private RefreshAuthBroadCast refreshAuthBroadCast;
    private  LoginSuccessBroadCast loginSuccessBroadCast;

    /**
     * Shared by the bd_recharge and jf_recharge branches; the dialog's own button listeners read
     * this field to dismiss it, so it must be assigned before show is called.
     */
    RootBaseDialog rootBaseDialog;

    RootBaseAlertDialog alertDialog;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView installs the layout, so these
        // two calls must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main3);

        sp = new SharedPrenfenceUtil(getApplicationContext());
        // Read before the fragments are built because each newInstance call receives this id; with
        // nothing stored the value is "1".
        zy_id = sp.getStringValue("profession_id","1");


//实例化ViewPager
        getProfession();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        XzlFragment xzlfragment = XzlFragment.newInstance(zy_id);
        KjFragment kjfragment = KjFragment.newInstance(zy_id);
        QlFragment qlfragment = QlFragment.newInstance(zy_id);
        // The pager shows fragments in the order they are added to fragmentList, so XzlFragment is
        // the first tab and QlFragment the second.
        fragmentList.add(xzlfragment);
        fragmentList.add(qlfragment);


        MainFragmentAdapter3 mainFragmentAdapter = new MainFragmentAdapter3(context,getSupportFragmentManager(),fragmentList);
        mViewPager.setAdapter(mainFragmentAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter must be set
        // on the pager first.
        mTabLayout.setupWithViewPager(mViewPager);


        // Views are bound here before any receiver is registered, because loginSuccess and
        // ZPlayerReceiver write to these views as soon as a broadcast arrives.
        initUI();

        //注册广播
        IntentFilter intentFilter2 = new IntentFilter("loginSuccess");
        loginSuccessBroadCast = new LoginSuccessBroadCast();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, loginSuccessBroadCast, intentFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter intentFilter = new IntentFilter("refresh_auth");
        refreshAuthBroadCast = new RefreshAuthBroadCast();
        ContextCompat.registerReceiver(this, refreshAuthBroadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // A single receiver covers all six player actions and branches on the action string inside
        // onReceive.
        zplayerReceiver = new ZPlayerReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(UPDATE_ACTION);
        intentFilter1.addAction(MUSIC_CURRENT);
        intentFilter1.addAction(MUSIC_DURATION);
        intentFilter1.addAction(MUSIC_PERCENT);
        intentFilter1.addAction(MUSIC_START);
        intentFilter1.addAction(MUSIC_PAUSE);
        ContextCompat.registerReceiver(this, zplayerReceiver, intentFilter1, ContextCompat.RECEIVER_NOT_EXPORTED);


        // mHandler is handed to the version check; handleMessage reacts only to what 99 by showing
        // msg.obj as a toast.
        CheckAppVersion.getAppVersionInfo(mHandler);
        MyApplication.isNeedCheckLogin=true;
    }


    /**
     * Posts a type parameter to URL_getProfession and, on success, parses the response into
     * Profession_Bean objects in professionList.
     */
    private void getProfession() {//获取专业信息
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        RequestParameter requestParameter = new RequestParameter("type", "注册建造师");//注册建造师：区分其他专业
        requestParameters.add(requestParameter);
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_getProfession, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "请求职业门类成功" + result);
                try {
                    professionList = new ArrayList<Profession_Bean>();
                    // The response body is a top-level JSON array, so it is wrapped in an object
                    // under the key startNode before being parsed; org.json accepts the
                    // single-quoted key.
                    JSONObject jsonObjects = new JSONObject("{'startNode':" + result + "}");
                    System.out.println("PROFESSION" + jsonObjects);
                    JSONArray jsonArray = (JSONArray) jsonObjects.get("startNode");
                    // Every element must carry all seven keys, because getString throws on a
                    // missing key; for example, if the second element lacks is_use, the catch
                    // below leaves professionList with only the first bean.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonOBject = (JSONObject) jsonArray.get(i);
                        Profession_Bean profession_bean = new Profession_Bean();
                        profession_bean.setZY_ID(jsonOBject.getString("zy_id"));
                        profession_bean.setZY_MC(jsonOBject.getString("zy_mc"));
                        profession_bean.setZY_JC(jsonOBject.getString("zy_jc"));
                        profession_bean.setZY_LX(jsonOBject.getString("zy_lx"));
                        profession_bean.setZY_NF(jsonOBject.getString("zy_nf"));
                        profession_bean.setZY_XF(jsonOBject.getString("zy_xf"));
                        profession_bean.setIS_USE(jsonOBject.getString("is_use"));
                        professionList.add(profession_bean);//用于展示列表
                    }
                    // Reached only when every element has parsed; on any exception no message is
                    // sent.
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("木有拿到数据");
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
            }
        });

        // The request is both run on the shared DefaultThreadPool and recorded in BaseRequest's
        // static list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }


    /**
     * Binds the drawer, account, recharge and player views and attaches the shared click listener
     * to most of them.
     */
    private void initUI() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        left_menu = (LinearLayout) findViewById(R.id.left_menu);
        right_menu = (LinearLayout) findViewById(R.id.right_menu);
        sysmain_professionList = (ListView) findViewById(R.id.sysmain_professionlist);

        fab = (Button)findViewById(R.id.fab);
        fab.setOnClickListener(handler);
        fabvip= (Button)findViewById(R.id.fabvip);
        fabvip.setOnClickListener(handler);

        header_name=(TextView) findViewById(R.id.header_name);
        header_name.setOnClickListener(handler);
        header_name_img=(ImageView)findViewById(R.id.header_name_img);
        header_name_img.setOnClickListener(handler);

        day_night=(Button) findViewById(R.id.day_night);
        day_night.setOnClickListener(handler);
        user_update=(Button)findViewById(R.id.user_update);
        user_update.setOnClickListener(handler);

        account_userName=(TextView)findViewById(R.id.account_username);
        account_jf=(TextView)findViewById(R.id.account_jf);
        account_bj=(Button)findViewById(R.id.account_bj);
        account_bj.setOnClickListener(handler);
        account_tc=(Button)findViewById(R.id.account_tc);
        account_tc.setOnClickListener(handler);
        uaccount_login=(TextView)findViewById(R.id.uaccount_login);
        uaccount_login.setOnClickListener(handler);
        yhimg_icon=(ImageView)findViewById(R.id.yhimg_icon);
        yhimg_icon.setOnClickListener(handler);
        uyhimg_icon=(ImageView)findViewById(R.id.uyhimg_icon);
        sysmain_islogin=(LinearLayout)findViewById(R.id.sysmain_islogin);
        sysmain_unlogin=(LinearLayout)findViewById(R.id.sysmain_unlogin);
        sysmain_login_logout=(Button)findViewById(R.id.sysmain_login_logout);

        recharge_bdName = (TextView)findViewById(R.id.recharge_bdname);
        recharge_bdName.setOnClickListener(handler);
        recharge_jtName = (TextView)findViewById(R.id.recharge_jtname);
        recharge_jtName.setOnClickListener(handler);
        bd_recharge=(TextView)findViewById(R.id.bd_recharge);
        bd_recharge.setOnClickListener(handler);
        jf_recharge=(TextView)findViewById(R.id.jf_recharge);
        jf_recharge.setOnClickListener(handler);
        lx_Num = (TextView)findViewById(R.id.lx_Num);
        lx_Num.setOnClickListener(handler);

        jtfabl = (FrameLayout) findViewById(R.id.jtfabl);
        jtfabm = (ImageButton) findViewById(R.id.jtfabm);
        jtfabr = (ImageButton) findViewById(R.id.jtfabr);
        jtfabL1 = (ImageView) findViewById(R.id.jtfabl1);
        jtfabL2 = (ImageView) findViewById(R.id.jtfabl2);
        jtfabL3 = (ImageView) findViewById(R.id.jtfabl3);
        seekBar = (SeekBar) findViewById(R.id.jtfab_seekbar);

        // The player controls start hidden; the first MUSIC_CURRENT broadcast shows jtfabL1 to
        // jtfabL3, and jtfabm and jtfabr appear only after jtfabL3 is tapped.
        jtfabm.setVisibility(View.GONE);
        jtfabr.setVisibility(View.GONE);
        jtfabL1.setVisibility(View.GONE);
        jtfabL2.setVisibility(View.GONE);
        jtfabL3.setVisibility(View.GONE);

        jtfabL3.setOnClickListener(handler);
        jtfabm.setOnClickListener(handler);
        jtfabr.setOnClickListener(handler);
    }
    /**
     * Routes clicks by view id; each screen launched for a result uses a request code that
     * onActivityResult pairs with one result code.
     */
    View.OnClickListener handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.fab://侧滑
                    openLeftLayout();
                    break;
                case R.id.header_name:
                    break;
                case R.id.header_name_img:
                    break;
                case R.id.account_bj:
                    Intent intent2 = new Intent(MainActivity3.this, Update_yhimg_name1.class);
                    startActivityForResult(intent2, 100);
                    break;
                case R.id.account_tc:
                    logout();
                    break;
                case R.id.sysmain_login_logout:
                    openLeftLayout();
                    break;
                case R.id.uaccount_login:
                    Intent intent = new Intent(MainActivity3.this, Login.class);
                    startActivityForResult(intent, 10);
                    break;
                case R.id.day_night:
                    // Example: the first tap sets 100, which is about 0.39 of full brightness, and
                    // switches to mode 1; the next tap sets 255, which is 1.0, and switches back
                    // to 0.
                    if (brightnessMode == 0) {
                        setBrightness(100);
                        brightnessMode = 1;
                    } else if (brightnessMode == 1) {
                        setBrightness(255);
                        brightnessMode = 0;
                    }
                    break;
                case R.id.yhimg_icon:
                    // Ignored while no user is signed in, because MyApplication.userInfo is null
                    // then.
                    if (MyApplication.userInfo!=null) {
                        Intent intent3 = new Intent(MainActivity3.this, Update_yhimg_name1.class);
                        startActivityForResult(intent3, 100);
                    }
                    break;
                case R.id.user_update:
                    if (MyApplication.userInfo!=null) {
                        Intent intent4 = new Intent(MainActivity3.this, Update_yhimg_name1.class);
                        startActivityForResult(intent4, 100);
                    }
                    break;
                case R.id.recharge_bdname:
                    // The drawer is closed before the new screen opens, so it is already shut when
                    // the user comes back.
                    drawer.closeDrawer(Gravity.START);
                    Intent intent10 = new Intent(MainActivity3.this, MemberBD.class);
                    startActivityForResult(intent10,100);
                    break;
                case R.id.recharge_jtname:
                    drawer.closeDrawer(Gravity.START);
                    Intent intent3 = new Intent(MainActivity3.this, MemberJT.class);
                    startActivity(intent3);
                    break;
                case R.id.sysmain_professionName: //专业名称
                    drawer.openDrawer(Gravity.START);
                    break;
                case R.id.bd_recharge:

                    // Not signed in: shows a confirm dialog whose positive button opens Login with
                    // request code 100, so only the 100 with result 3 branch of onActivityResult
                    // can react to that login.
                    if (MyApplication.userInfo==null){
                        System.out.println("木有登录－－－－－－");
                        rootBaseDialog = new RootBaseDialog("VIP会员", "登录后方可成为VIP会员，是否现在登录？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rootBaseDialog.dismiss();
                                Intent intent = new Intent(MainActivity3.this, Login.class);
                                startActivityForResult(intent, 100);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rootBaseDialog.dismiss();
                            }
                        });
                        rootBaseDialog.setStyle(RootBaseDialog.STYLE_NORMAL, R.style.customDialog);
                        rootBaseDialog.setCancelable(true);
                        rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
                        // return and break have the same effect here, since nothing follows the
                        // switch.
                        return;
                    }else{
                        Intent intent11 = new Intent();
                        // The profession name and id come from MyApplication, not from this
                        // activity's professionName or professionID fields.
                        intent11.putExtra("professionName", MyApplication.profession_name);
                        intent11.putExtra("professionID", MyApplication.profession_id);
                        intent11.setClass(MainActivity3.this, Recharge_JFBD.class);
                        // onActivityResult refreshes the points label for request 106 only when
                        // the result code is 26.
                        startActivityForResult(intent11, 106);
                    }
                    break;
                case R.id.jf_recharge://跳转至积分充值界面
                    if (MyApplication.userInfo==null){
                        System.out.println("木有登录－－－－－－");
                        rootBaseDialog = new RootBaseDialog("获取积分", "登录后方可获取积分，是否现在登录？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rootBaseDialog.dismiss();
                                Intent intent = new Intent(MainActivity3.this, Login.class);
                                startActivityForResult(intent, 100);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rootBaseDialog.dismiss();
                            }
                        });
                        rootBaseDialog.setStyle(RootBaseDialog.STYLE_NORMAL, R.style.customDialog);
                        rootBaseDialog.setCancelable(true);
                        rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
                        return;
                    }else{
                        Intent intent5=new Intent(MainActivity3.this, RechargeForjf_Pay.class);
                        // onActivityResult refreshes the points label for request 101 only when
                        // the result code is 22.
                        startActivityForResult(intent5,101);
                    }
                    break;
                case R.id.lx_Num:
                    drawer.closeDrawer(Gravity.START);
                    Intent intent6=new Intent(MainActivity3.this, About.class);
                    startActivityForResult(intent6,100);
                    break;
                case R.id.jtfabm:// 播放   暂停
                    // With isPause false the tap pauses and shows bkgl_shoucang; once paused, the
                    // next tap resumes and shows bkgl_send.
                    if (!isPause) {
                        pause();
                        jtfabm.setBackgroundResource(R.drawable.bkgl_shoucang);
                    } else {
                        resume();
                        jtfabm.setBackgroundResource(R.drawable.bkgl_send);
                    }
                    break;
                case R.id.jtfabl3://显示播放控制按钮
                    jtfabm.setVisibility(View.VISIBLE);
                    jtfabr.setVisibility(View.VISIBLE);
                    break;
                case R.id.jtfabr://停止播放
                    // stop leaves isPause and isPlaying untouched, so after pause then stop, the
                    // next tap on jtfabm calls resume.
                    stop();
                    jtfabm.setVisibility(View.GONE);
                    jtfabr.setVisibility(View.GONE);
                    jtfabL1.setVisibility(View.GONE);
                    jtfabL2.setVisibility(View.GONE);
                    jtfabL3.setVisibility(View.GONE);

                    break;
                case R.id.jtfabl:
                    break;


            }
        }
    };


    /**
     * Updates the player UI from the broadcasts registered in onCreate; it runs on the main thread
     * and touches views directly.
     */
    public class ZPlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // getAction is not null here because only intents that match the registered action
            // filter are delivered.
            if (action.equals(MUSIC_CURRENT)) {
                currentTime = intent.getIntExtra("currentTime", -1);
                int duration = intent.getIntExtra("duration", -1);
                seekBar.setProgress(currentTime);

                jtfabL1.setVisibility(View.VISIBLE);
                jtfabL2.setVisibility(View.VISIBLE);
                jtfabL3.setVisibility(View.VISIBLE);
                // The previous ring is removed before a new one is added, so jtfabl holds one ring
                // at a time and it shows the latest currentTime out of duration.
                jtfabl.removeView(roundProgressBar);
                roundProgressBar = new RoundProgressBar(context);
                roundProgressBar.setStyle(0);
                roundProgressBar.setMax(duration);
                roundProgressBar.setRoundWidth(3.0f);
                roundProgressBar.setProgress(currentTime);
                // FrameLayout.LayoutParams takes pixels, so the ring is 50 by 50 px with 5 px
                // margins on every side, whatever the screen density.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(50, 50);
                lp.setMargins(5, 5, 5, 5);
                jtfabl.addView(roundProgressBar, lp);
            } else if (action.equals(MUSIC_DURATION)) {
                int duration = intent.getIntExtra("duration", -1);
                Log.v("dura", duration + "");
                // This max sets the scale for both the setProgress in the MUSIC_CURRENT branch and
                // the buffer level in the MUSIC_PERCENT branch.
                seekBar.setMax(duration);
            } else if (action.equals(MUSIC_PERCENT)) {
                int percent = intent.getIntExtra("percent", -1);
                // Multiplying before dividing keeps integer precision; for example, max 180000 and
                // percent 40 give 180000 * 40 / 100 = 72000.
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
            } else if (action.equals(MUSIC_START)) {
            } else if (action.equals(MUSIC_PAUSE)) {
            }
        }
    }

    /**
     * Needs a signed-in user and an activity that has already run initUI; otherwise userInfo or
     * account_jf is null and this throws.
     */
    public static  void  upJfui(){
        account_jf.setText(MyApplication.userInfo.getYh_jf());
    }
    /**
     * Receives the refresh_auth broadcast and only logs that it arrived.
     */
    class RefreshAuthBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("刷新权限------------------------------------------------------------------");
        }
    }

    /**
     * Receives the loginSuccess broadcast and hands it straight to loginSuccess on the main
     * thread.
     */
    class LoginSuccessBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loginSuccess();
        }
    }

    /**
     * Switches the drawer to the signed-in panel and opens it; the loading dialog is dismissed
     * whether or not a user is present.
     */
    private void loginSuccess() {
        if(MyApplication.userInfo!=null) {
            GetAuth.authType= GetAuth.Auth.LOGIN_NO_AUTH;

            sysmain_unlogin.setVisibility(View.GONE);
            sysmain_islogin.setVisibility(View.VISIBLE);
            account_userName.setText(MyApplication.userInfo.getUsername());
            account_jf.setText(MyApplication.userInfo.getYh_jf());
            String yhimg = MyApplication.userInfo.getYh_img();
            // yh_img must be a numeric string indexing YhimgUtils.yhimg_Array1; for example, "2"
            // picks the third drawable, and a non-numeric value throws NumberFormatException.
            yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[Integer.valueOf(yhimg)]);
            drawer.openDrawer(Gravity.START);
        }else{
            System.out.println("用户未注册------------------------------------------------------------------");
        }
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }

    /**
     * 屏幕亮度控制
     * @param brightness 0-255
     */
    public void setBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dividing by 255.0F gives float division, so 100 maps to about 0.392 rather than
        // truncating to 0.
        lp.screenBrightness = brightness / 255.0F;
        getWindow().setAttributes(lp);
    }

    public void openLeftLayout() {
        drawer.openDrawer(Gravity.START);
    }
    /**
     * Closes the START drawer; it is static so it can be called through the static drawer field
     * without an instance.
     */
    public static void openRightLayout() {
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main Looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    break;

                case 99:
                    // msg.obj must be non-null, since toString is called on it directly.
                    ToastUtil.showShortToast(getApplicationContext(), msg.obj.toString());
                    break;
            }
        }
    };




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 3 for request 100: the avatar comes from MyApplication.userInfo and the name from
        // the new_name extra, so data and userInfo must both be non-null.
        if (requestCode == 100 && resultCode == 3){
            openRightLayout();
            String yhimg = MyApplication.userInfo.getYh_img();
            String  new_name = data.getStringExtra("new_name");
            yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[Integer.valueOf(yhimg)]);
            account_userName.setText(new_name);
        }
        // Result 21 for request 10: the avatar index comes from the yh_img extra, while the name
        // and points come from MyApplication.userInfo.
        if (requestCode == 10 && resultCode == 21){
            openRightLayout();
            sysmain_unlogin.setVisibility(View.GONE);
            sysmain_islogin.setVisibility(View.VISIBLE);
            int yh_img = Integer.valueOf(data.getStringExtra("yh_img"));
            String yh_jf = data.getStringExtra("yh_jf");
            String new_name=data.getStringExtra("new_name");
            account_userName.setText(MyApplication.userInfo.getUsername());
            account_jf.setText(MyApplication.userInfo.getYh_jf());
            yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[yh_img]);
        }

        // For requests 101 and 106 the label is refreshed from MyApplication.userInfo, so the new
        // points must already be stored there.
        if (requestCode == 101 && resultCode == 22){
            openRightLayout();
            String yh_jf = data.getStringExtra("yh_jf");
            account_jf.setText(MyApplication.userInfo.getYh_jf());
        }
        if (requestCode == 106 && resultCode == 26){
            openRightLayout();
            String yh_jf = data.getStringExtra("yh_jf");
            account_jf.setText(MyApplication.userInfo.getYh_jf());
        }
        // super still receives every result after these branches, whether or not one of them
        // matched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns off auto login in preferences, clears the static user and auth state, and swaps the
     * drawer to the signed-out panel; the drawer stays open.
     */
    private void logout() {
        sp.putStringValue("auto_login", "0");
        sp.commit();
        MyApplication.userInfo = null;
        MyApplication.userAuth = null;
        sysmain_islogin.setVisibility(View.GONE);
        sysmain_unlogin.setVisibility(View.VISIBLE);
        GetAuth.authType = GetAuth.Auth.NO_LOGIN;
        GetAuth.authMap = null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the open drawer first; only when it is closed does the activity handle back
        // as usual.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }         //监听返回键

    /**
     * Each player command is an explicit startService intent to KjjtService with action
     * NET_MUSIC_SERVICE and an integer MSG extra; stop sends 25.
     */
    public void stop() {
        Intent intent = new Intent();
        intent.setClass(this, KjjtService.class);
        intent.setAction("NET_MUSIC_SERVICE");
        intent.putExtra("MSG", 25);
        startService(intent);

    }

    /**
     * Sends MSG 23 and marks the player paused, which makes the next jtfabm tap call resume.
     */
    public void pause() {
        Intent intent = new Intent();
        intent.setClass(this, KjjtService.class);
        intent.setAction("NET_MUSIC_SERVICE");
        intent.putExtra("MSG", 23);
        startService(intent);
        isPlaying = false;
        isPause = true;

    }

    /**
     * Sends MSG 26 and clears isPause, so the next jtfabm tap pauses again.
     */
    private void resume() {
        Intent intent = new Intent();
        intent.setAction("NET_MUSIC_SERVICE");
        intent.setClass(this, KjjtService.class);
        intent.putExtra("MSG", 26);
        startService(intent);
        isPause = false;
        isPlaying = true;
    }

}
