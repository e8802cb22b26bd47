/*
 * Main screen activity: hosts a drawer layout with a left profession picker and a right account
 * panel, a tab layout over a view pager of per-profession fragments, and floating controls for an
 * audio player service. On create it restores the saved profession id, requests the profession
 * list from the server, builds pages for that id, wires its clickable views to one shared click
 * listener and registers receivers for login, auth refresh and player updates. Network callbacks
 * hand their results to mHandler, which binds the profession list and performs logout and the exit
 * prompt on the handler's thread. Login state is mirrored in MyApplication.userInfo and switches
 * the right panel between its logged-in and logged-out layouts, and results from child screens
 * update the same views.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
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
import com.example.jiangyk.lx.base.RootBaseDialogWebview;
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

/**
 * Several view references and the drawer live in static fields, so they point at the latest
 * instance once initUI has run and are read by static helpers such as openRightLayout and upJfui.
 */
public class MainActivity1  extends AppCompatActivity {
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private FragmentHelper fh = new FragmentHelper(this);
    private ViewGroup vg;
    private List<View> mViews = new ArrayList<View>();
    private LoginSuccessBroadCast loginSuccessBroadCast;
    private LoginSuccessBroadCast2 loginSuccessBroadCast2;
    private RefreshAuthBroadCast refreshAuthBroadCast;
    private LoadingDialog loadingDialog;
    public static DrawerLayout drawer;
    private long exitTime = 0;
    private Context context;
    private Intent intentKJ, intentQL, intentMY;
    private LinearLayout left_menu, right_menu;
    private Button fab, fabvip, select_zy;
    private FrameLayout jtfabl;
    public static TextView sysmain_professionName;
    public static TextView child_zy;
    public static TextView group_zy;
    public  static TextView account_jf,account_jf3;
    private TextView header_name,uaccount_login, account_userName, account_userName3, recharge_bdName, recharge_jtName, bd_recharge, jf_recharge, lx_Num, ys_Num, ys_zc;
    private Button day_night, user_update, account_bj, account_tc, account_zx, sysmain_login_logout, account_bj3, account_tc3, account_zx3;
    private ImageView header_name_img, yhimg_icon,yhimg_icon3,uyhimg_icon, jtfabL1, jtfabL2, jtfabL3, jtfab101;
    private ImageButton jtfabm, jtfabr;
    private String professionName = "测试", professionID;
    private LinearLayout sysmain_islogin,sysmain_islogin3, sysmain_unlogin;
    private RechargeAdapter adapter;
    private List<RechargeBean> rechargeList;
    public static final String CTL_ACTION = "NET_CTL_ACTION";
    public final static String MUSIC_CURRENT = "NET_MUSIC_CURRENT";
    public final static String MUSIC_DURATION = "NET_MUSIC_DURATION";
    public final static String MUSIC_PERCENT = "NET_MUSIC_PERCENT";//百分比
    public final static String MUSIC_START = "NET_MUSIC_START";//开始
    public final static String MUSIC_PAUSE = "NET_MUSIC_PAUSE";//暂停
    public final static String UPDATE_ACTION = "NET_UPDATE_ACTION";//更新
    public static final String OPEN_RIGHT = "OPEN_RIGHT";
    private ZPlayerReceiver zplayerReceiver;
    private RoundProgressBar roundProgressBar;
    private SeekBar seekBar;
    private int currentTime;
    private boolean isPause;
    private boolean isPlaying;
    private TextView recharge_professionName;
    private LocalActivityManager manager;
    /**
     * Brightness toggle state: 0 means the next day/night tap dims to 100 of 255, 1 means it
     * restores full brightness.
     */
    private int n = 0;
    private ListView sysmain_professionList;
    private ProfessionAdapter professionAdapter;
    private ListView recharge_listview;
    private TextView sysmain_login_username;
    SharedPrenfenceUtil sp;
    List<Profession_Bean> professionList;
    /**
     * Selected profession id as a string, seeded from preferences with "1" as default; zy_idint is
     * its parsed int, refreshed by loadDate and defloadDate, and the value 1 is treated as no real
     * selection yet.
     */
    private String zy_id = "1";
    private int zy_idint = 1;
    /**
     * wifi is 1 until the profession list has been parsed and bound in mHandler case 1, then 2;
     * click handlers refetch while it is 1 and refuse to reload pages until it is 2. qq is 1 after
     * an account login and 2 after the quick login path, and the profile editor opens only when it
     * is 1.
     */
    private int wifi = 1, qq = 1;
    RootBaseDialog rootBaseDialog;
    RootBaseDialogWebview rootBaseDialogWebview;
    RootBaseAlertDialog alertDialog;
    /**
     * Counts back presses toward exit: 1 means the next press only shows the warning, 2 means the
     * next press sends the task to the back.
     */
    private int onepress = 1;
    /**
     * Messages are queued to the looper of the thread that constructs the activity, so network
     * callbacks post here instead of touching views; case 1 binds the profession list, 11 finishes
     * account deregistration, 99 toasts the message object's text and 12 arms the exit press.
     */
    Handler mHandler=new Handler() {
      @Override
      public void handleMessage(Message msg) {
      switch (msg.what) {
         case 1:
            // A fresh adapter is built on each load, with the highlighted row taken from the saved
            // profession id so the current choice shows as selected.
            professionAdapter=new ProfessionAdapter(professionList,MainActivity1.this);
            professionAdapter.setSelectId(sp.getStringValue("profession_id", "1"));
            sysmain_professionList.setAdapter(professionAdapter);
            sysmain_professionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row records the profession everywhere it is read: both labels,
                // MyApplication, and preferences (committed so the choice survives a restart),
                // then rebuilds the pages through defloadDate.
                professionAdapter.setSelectId(professionList.get(position).getZY_ID());
                group_zy.setText(professionList.get(position).getZY_MC());
                child_zy.setText(professionList.get(position).getZY_MC());
                MyApplication.profession_id = professionList.get(position).getZY_ID();
                MyApplication.profession_name = professionList.get(position).getZY_MC();
                sp.putStringValue("profession_name", professionList.get(position).getZY_MC());
                sp.putStringValue("profession_id", professionList.get(position).getZY_ID());
                sp.commit();
                zy_id = professionList.get(position).getZY_ID();
                drawer.closeDrawer(GravityCompat.START);
                // Because zy_id now holds the picked id, defloadDate substitutes the first list
                // entry only when the picked id is "1".
                defloadDate();
              }
            });
            // Set only here, after parsing succeeded, so a failed or unparsable request leaves
            // wifi at 1 and a later drawer tap retries getProfession.
            wifi=2;//联网状态
            break;
          case 11:
            logout();
            ToastUtil.showShortToast(getApplicationContext(), "您的账号已成功注销，感谢您的体验。");
            break;
          case 99:
            ToastUtil.showShortToast(getApplicationContext(),msg.obj.toString());
            break;
          case 12:
            ToastUtil.showShortToast(getApplicationContext(), "再按一次将退出。");
            // Set through the handler rather than in onBackPressed, so it changes after the
            // message is handled; it stays 2 until the next back press with both drawers closed.
            onepress = 2;
              break;
      }
      }
    };
    /**
     * One listener serves all the views wired in initUI and switches on the view id.
     */
    View.OnClickListener handler = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.ys_Num:
            yszc();
            break;
          case R.id.ys_zc:
            yszc();
            break;
          // Tapping the third player icon reveals the pause/resume and stop buttons, which initUI
          // and the stop case keep hidden.
          case R.id.jtfabl3:
            jtfabm.setVisibility(View.VISIBLE);
            jtfabr.setVisibility(View.VISIBLE);
            break;
          case R.id.jtfabm:
            // isPause is flipped inside pause and resume, so the next tap takes the other branch;
            // the background swap shows which action the button now performs.
            if (!isPause) {
              pause();
              jtfabm.setBackgroundResource(R.drawable.bkgl_shoucang);
            } else {
              resume();
              jtfabm.setBackgroundResource(R.drawable.bkgl_send);
            }
            break;
          case R.id.jtfabr:
            // Stop asks the service to stop and hides every player control; they reappear only
            // when the receiver gets the next MUSIC_CURRENT broadcast.
            stop();
            jtfabm.setVisibility(View.GONE);
            jtfabr.setVisibility(View.GONE);
            jtfabL1.setVisibility(View.GONE);
            jtfabL2.setVisibility(View.GONE);
            jtfabL3.setVisibility(View.GONE);
            break;
          case R.id.jtfab101:
            drawer.openDrawer(GravityCompat.START);
            // The drawer opens right away; the list is fetched only when no earlier load
            // succeeded.
            if (wifi == 1) {
              getProfession();
            }
            break;
          case R.id.lx_Num:
            // Request code 100 is shared by About, MemberBD, the login prompt and the profile
            // editor; onActivityResult tells them apart only by the result code.
            Intent intent = new Intent(MainActivity1.this, About.class);
            startActivityForResult(intent, 100);
            break;
          case R.id.recharge_bdname:
            Intent intent1 = new Intent(MainActivity1.this, MemberBD.class);
            startActivityForResult(intent1, 100);
            break;
          case R.id.recharge_jtname:
            Intent intent2 = new Intent(MainActivity1.this, MemberJT.class);
            startActivity(intent2);
            break;
          case R.id.header_name:
            drawer.closeDrawer(GravityCompat.END);
            break;
          case R.id.header_name_img:
            drawer.closeDrawer(GravityCompat.END);
            break;
          case R.id.select_zy:
            drawer.closeDrawer(GravityCompat.START);
            sysmain_professionName.setText(sp.getStringValue("profession_name", "请选择科目"));
            // Reloading pages needs the parsed profession list, since defloadDate reads its first
            // entry, so it is allowed only once wifi is 2.
            if (wifi == 2) {
              defloadDate();
            } else if (wifi == 1) {
              ToastUtil.showShortToast(getApplicationContext(), "数据未加载，请检查网络");
            }
            break;
          case R.id.sysmain_login_logout:
            openLeftLayout();
            if (wifi == 1) {
              getProfession();
            }
            break;
          case R.id.sysmain_professionname:
            drawer.openDrawer(GravityCompat.START);
            if (wifi == 1) {
              getProfession();
            }//wifi为1时，联网失败
            break;
          case R.id.fab:

            openLeftLayout();
            if (wifi == 1) {
              getProfession();
            }//wifi为1时，联网失败
            break;
          case R.id.child_zy:
            drawer.closeDrawer(GravityCompat.START);
            if (wifi == 2) {
              defloadDate();
            } else if (wifi == 1) {
              ToastUtil.showShortToast(getApplicationContext(), "数据未加载，请检查网络");
            }
            break;
          case R.id.jf_recharge:
            // Without a logged-in user a dialog offers the login screen instead; logged-in users
            // open the points payment screen with request code 101, which onActivityResult answers
            // by refreshing the points label.
            if(MyApplication.userInfo==null){
              System.out.println("木有登录－－－－－－");
              rootBaseDialog = new RootBaseDialog("获取积分", "登录后方可获取积分，是否现在登录？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  rootBaseDialog.dismiss();
                  Intent intent0 = new Intent(MainActivity1.this, Login.class);
                  startActivityForResult(intent0,100);
                }
              }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  rootBaseDialog.dismiss();
                }
              });
              rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
              rootBaseDialog.setCancelable(true);
              rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
            }else {
              Intent intent0 = new Intent(MainActivity1.this, RechargeForjf_Pay.class);
              startActivityForResult(intent0, 101);
            }
            break;
          case R.id.bd_recharge:
            // Same login gate as the points button; logged-in users get the VIP screen with the
            // current profession name and id as extras and request code 106.
            if(MyApplication.userInfo==null){
              System.out.println("木有登录－－－－－－");
              rootBaseDialog = new RootBaseDialog("VIP会员", "登录后方可成为VIP会员，是否现在登录？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  rootBaseDialog.dismiss();
                  Intent intent0 = new Intent(MainActivity1.this, Login.class);
                  startActivityForResult(intent0,100);
                }
              }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  rootBaseDialog.dismiss();
                }
              });
              rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
              rootBaseDialog.setCancelable(true);
              rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
            }else {
              Intent intent0 = new Intent();
              intent0.putExtra("professionName", MyApplication.profession_name);
              intent0.putExtra("professionID", MyApplication.profession_id);
              intent0.setClass(MainActivity1.this, Recharge_JFBD.class);
              startActivityForResult(intent0, 106);
            }
            break;
          case R.id.day_night:
            // Example: the first tap with n at 0 sets 100/255, about 0.39 of full brightness, and
            // sets n to 1; the next tap sets 255/255 and returns n to 0.
            if(n==0){
              setBrightness(100);
              n=1;
            }else if(n==1){
              setBrightness(255);
              n=0;
            }
            break;
          case R.id.account_bj:
            // Profile editing is offered only after a normal login (qq 1); after the quick login
            // path (qq 2) the edit button shows the platform name and these taps do nothing.
            if(qq==1){
              Intent intent0 = new Intent(MainActivity1.this, Update_yhimg_name1.class);
              startActivityForResult(intent0,100);
            }
              break;
          case R.id.user_update:
            if(qq==1){
              Intent intent0 = new Intent(MainActivity1.this, Update_yhimg_name1.class);
              startActivityForResult(intent0,100);
            }
            break;
          case R.id.yhimg_icon:
            if(qq==1){
              Intent intent0 = new Intent(MainActivity1.this, Update_yhimg_name1.class);
              startActivityForResult(intent0,100);
            }
            break;
            case R.id.uaccount_login:
              // Request code 10 is used only here, and onActivityResult maps its result codes 21
              // and 26 to the two login variants.
              Intent intent0 = new Intent(MainActivity1.this, Login.class);
              startActivityForResult(intent0,10);
              break;
           case R.id.account_tc:
            logout();
              break;
          case R.id.fabvip://弹出右菜单
            openRightLayout();
            break;

          case R.id.account_zx:
            System.out.println("注销权限，申请");
            // Deregistration runs only after the user confirms; outYh sends the request and the
            // local logout happens in mHandler case 11 once the server reports success.
            rootBaseDialog = new RootBaseDialog("宝典会员中心", "注销后将失去本账号所有积分及权限，是否确定注销？", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                rootBaseDialog.dismiss();
                outYh();
              }
          }, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                rootBaseDialog.dismiss();
              }
          });
                    rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getSupportFragmentManager(), "1");
              break;
        }
      }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, so the title and fullscreen
        // settings come before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Preferences are opened first because zy_id, the page set and the drawer labels are all
        // read from them.
        this.sp = new SharedPrenfenceUtil(getApplicationContext());
        zy_id = sp.getStringValue("profession_id", "1");
        // The request finishes later; its result is bound in mHandler case 1, which this thread
        // handles only after onCreate returns, so initUI has already found the list view by then.
        getProfession();//获取职业
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // The pager must be looked up before loadDate, which sets its adapter from the stored
        // profession id.
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        loadDate();//fragment加载，viewpager适配

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager makes the tabs follow the pager adapter's pages and titles, so the
        // tabs change whenever loadDate installs a new adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        initUI();
        //登录成功广播接收
        IntentFilter intentFilter = new IntentFilter("loginSuccess");
        loginSuccessBroadCast = new LoginSuccessBroadCast();
        //注册
        ContextCompat.registerReceiver(this, loginSuccessBroadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        //快捷登录成功广播接收
        IntentFilter intentFilter2 = new IntentFilter("loginSuccess2");
        loginSuccessBroadCast2 = new LoginSuccessBroadCast2();
        //注册
        ContextCompat.registerReceiver(this, loginSuccessBroadCast2, intentFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);

        //刷新认证广播接收
        IntentFilter intentFilter3 = new IntentFilter("refresh_auth");
        refreshAuthBroadCast = new RefreshAuthBroadCast();
        //注册
        ContextCompat.registerReceiver(this, refreshAuthBroadCast, intentFilter3, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The player receiver listens for all six player actions, though only the progress,
        // duration and buffer actions change views.
        zplayerReceiver = new ZPlayerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_ACTION);
        filter.addAction(MUSIC_CURRENT);
        filter.addAction(MUSIC_DURATION);
        filter.addAction(MUSIC_PERCENT);
        filter.addAction(MUSIC_START);
        filter.addAction(MUSIC_PAUSE);
        ContextCompat.registerReceiver(this, zplayerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        //检查版本更新
         CheckAppVersion.getAppVersionInfo(this.mHandler);

        MyApplication.isNeedCheckLogin = true;
    }




    public static void upJfui(){
      // Reads points from MyApplication.userInfo into the static label, so it needs a logged-in
      // user and initUI to have run.
      account_jf.setText(MyApplication.userInfo.getYh_jf());
    }
    private void loginSuccess() {
        // Runs when the "loginSuccess" broadcast arrives; it opens the account drawer and switches
        // it to the logged-in layout.
        if (MyApplication.userInfo != null) {
            openRightLayout();
            qq = 1;
            sysmain_unlogin.setVisibility(View.GONE);
            sysmain_islogin.setVisibility(View.VISIBLE);
            // The stored avatar value is an index into YhimgUtils.yhimg_Array1, e.g. "3" selects
            // the fourth drawable; a non-numeric value makes Integer.valueOf throw.
            int yhimg = Integer.valueOf(MyApplication.userInfo.getYh_img());
            account_userName.setText(MyApplication.userInfo.getUsername());
            account_jf.setText(MyApplication.userInfo.getYh_jf());
            account_bj.setText("编辑");
            yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[yhimg]);//头像赋值
        } else {
            System.out.println("用户未注册------------------------------------------------------------------");
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }
  private void loginSuccess2() {
    if (MyApplication.userInfo != null) {
      openRightLayout();
      // Quick-login variant: qq 2 blocks profile editing, the avatar is fixed at index 6 of
      // yhimg_Array1, and the edit button is relabeled with the login platform.
      qq=2;
      sysmain_unlogin.setVisibility(View.GONE);
      sysmain_islogin.setVisibility(View.VISIBLE);
      int yhimg=Integer.valueOf("6");
      account_userName.setText(MyApplication.userInfo.getUsername());
      account_jf.setText(MyApplication.userInfo.getYh_jf());
      account_bj.setText(MyApplication.userInfo.getPlatform());
      yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[yhimg]);//头像赋值
    }
    else {
      System.out.println("用户未注册------------------------------------------------------------------");
    }
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }

  }

    private void getProfession() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The profession list is requested for the single type value shown here; the request runs
        // on the shared thread pool and is also kept in BaseRequest's request list.
        params.add(new RequestParameter("type", "执考"));

        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_getProfession, params, new RequestResultCallback() {

            @Override
            public void onSuccess(String json) {
                Log.e("111","请求职业门类成功"+json);
               try {
                    // A new list replaces the old one before parsing, so a repeat request never
                    // appends duplicates.
                    professionList = new ArrayList<Profession_Bean>();
                    // The response is a bare JSON array, so it is wrapped in an object under
                    // "startNode" to read it with JSONObject, which accepts the single quotes.
                    // Example: a body [{"zy_id":"7",...}] becomes {'startNode':[...]} and yields
                    // one Profession_Bean.
                    JSONObject jsonObject = new JSONObject("{'startNode':" + json + "}");
                    System.out.println("PROFESSION"+jsonObject);
                    JSONArray array = (JSONArray) jsonObject.get("startNode");
                    for (int i = 0; i < array.length(); i++) {
                        // Every field is read with getString, so an entry missing any of these
                        // keys throws and abandons the whole list; no message is sent then.
                        JSONObject job = (JSONObject) array.get(i);//获取数组实体对象
                        Profession_Bean item = new Profession_Bean();
                        item.setZY_ID(job.getString("zy_id"));
                        item.setZY_MC(job.getString("zy_mc"));
                        item.setZY_JC(job.getString("zy_jc"));
                        item.setZY_LX(job.getString("zy_lx"));
                        item.setZY_NF(job.getString("zy_nf"));
                        item.setZY_XF(job.getString("zy_xf"));
                        item.setIS_USE(job.getString("is_use"));
                        professionList.add(item);
                    }
                    // Views are touched only on the handler's thread, hence the message instead of
                    // binding here.
                    mHandler.sendEmptyMessage(1);
                  }catch (Exception e1) {
                    e1.printStackTrace();
                    System.out.println("木有拿到数据");
                  }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }

        });

        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }
    //初始化UI
    private void initUI() {
        // drawer is static, so after this line openRightLayout can be called without an instance.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        left_menu = (LinearLayout) findViewById(R.id.left_menu);
        right_menu = (LinearLayout) findViewById(R.id.right_menu);


        sysmain_professionList = (ListView) findViewById(R.id.sysmain_professionlist);

        fab = (Button) findViewById(R.id.fab);
        fab.setOnClickListener(handler);
        fabvip = (Button) findViewById(R.id.fabvip);
        fabvip.setOnClickListener(handler);

        group_zy = (TextView) findViewById(R.id.group_zy);

        child_zy = (TextView) findViewById(R.id.child_zy);
        select_zy = (Button) findViewById(R.id.select_zy);
        child_zy.setOnClickListener(handler);
        select_zy.setOnClickListener(handler);

        sysmain_professionName = (TextView) findViewById(R.id.sysmain_professionname);
        sysmain_professionName.setOnClickListener(handler);//科目职业弹出key

        // Both labels show the saved profession name but fall back to different texts when none is
        // saved.
        child_zy.setText(sp.getStringValue("profession_name", "护士资格执考"));
        sysmain_professionName.setText(sp.getStringValue("profession_name", "请选择科目"));
        header_name = (TextView) findViewById(R.id.header_name);
        header_name.setOnClickListener(handler);
        header_name_img = (ImageView) findViewById(R.id.header_name_img);
        header_name_img.setOnClickListener(handler);
        day_night = (Button) findViewById(R.id.day_night);
        day_night.setOnClickListener(handler);

        user_update = (Button) findViewById(R.id.user_update);
        user_update.setOnClickListener(handler);

        account_userName = (TextView) findViewById(R.id.account_username);
        account_jf = (TextView) findViewById(R.id.account_jf);
        account_bj = (Button) findViewById(R.id.account_bj);
        account_bj.setOnClickListener(handler);
        account_tc = (Button) findViewById(R.id.account_tc);
        account_zx = (Button) findViewById(R.id.account_zx);
        account_tc.setOnClickListener(handler);
        account_zx.setOnClickListener(handler);

        uaccount_login = (TextView) findViewById(R.id.uaccount_login);
        uaccount_login.setOnClickListener(handler);
        yhimg_icon = (ImageView) findViewById(R.id.yhimg_icon);
        yhimg_icon.setOnClickListener(handler);
        uyhimg_icon = (ImageView) findViewById(R.id.uyhimg_icon);
        sysmain_islogin = (LinearLayout) findViewById(R.id.sysmain_islogin);
        sysmain_unlogin = (LinearLayout) findViewById(R.id.sysmain_unlogin);

        sysmain_login_logout = (Button) findViewById(R.id.sysmain_login_logout);

        recharge_bdName = (TextView) findViewById(R.id.recharge_bdname);
        recharge_bdName.setOnClickListener(handler);
        recharge_jtName = (TextView) findViewById(R.id.recharge_jtname);
        recharge_jtName.setOnClickListener(handler);
        bd_recharge = (TextView) findViewById(R.id.bd_recharge);
        bd_recharge.setOnClickListener(handler);
      jf_recharge = (TextView) findViewById(R.id.jf_recharge);
      jf_recharge.setOnClickListener(handler);
        lx_Num = (TextView) findViewById(R.id.lx_Num);
        ys_Num = (TextView) findViewById(R.id.ys_Num);
        ys_zc = (TextView) findViewById(R.id.ys_zc);
        lx_Num.setOnClickListener(handler);
        ys_Num.setOnClickListener(handler);
        ys_zc.setOnClickListener(handler);
        jtfabl = (FrameLayout) findViewById(R.id.jtfabl);
        jtfabm = (ImageButton) findViewById(R.id.jtfabm);
        jtfabr = (ImageButton) findViewById(R.id.jtfabr);
        jtfabL1 = (ImageView) findViewById(R.id.jtfabl1);
        jtfabL2 = (ImageView) findViewById(R.id.jtfabl2);
        jtfabL3 = (ImageView) findViewById(R.id.jtfabl3);
        seekBar = (SeekBar) findViewById(R.id.jtfab_seekbar);
        // Player controls start hidden; ZPlayerReceiver shows the three icons on the first
        // progress update, and a tap on jtfabL3 reveals the buttons.
        jtfabm.setVisibility(View.GONE);
        jtfabr.setVisibility(View.GONE);
        jtfabL1.setVisibility(View.GONE);
        jtfabL2.setVisibility(View.GONE);
        jtfabL3.setVisibility(View.GONE);
        jtfabL3.setOnClickListener(handler);
        jtfabm.setOnClickListener(handler);
        jtfabr.setOnClickListener(handler);

        //科目职业
      jtfab101 = (ImageView) findViewById(R.id.jtfab101);
      jtfab101.setOnClickListener(handler);
      // zy_idint was set by loadDate just before initUI, so the side profession button shows only
      // when the stored id is still the default "1".
      if(zy_idint==1){
        jtfab101.setVisibility(View.VISIBLE);
      }else {
        jtfab101.setVisibility(View.GONE);
      }


    }
    //向页面传值
    class LoginSuccessBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bridges the "loginSuccess" broadcast to loginSuccess on the receiving activity.
            loginSuccess();
        }
    }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result 3 to request 100 carries the edited name in "new_name", while the avatar index is
    // read again from MyApplication.userInfo.
    if(requestCode==100&&resultCode==3){
      openRightLayout();
      int yhimg = Integer.valueOf(MyApplication.userInfo.getYh_img());
      String yh_name=data.getStringExtra("new_name");
      yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[yhimg]);
      account_userName.setText(yh_name);
    }
    // Account login from uaccount_login; same view changes as loginSuccess, except the avatar
    // index comes from the "yh_img" extra.
    if(requestCode==10&&resultCode==21){
      openRightLayout();
      qq=1;
      sysmain_unlogin.setVisibility(View.GONE);
      sysmain_islogin.setVisibility(View.VISIBLE);
      int professionImg = Integer.valueOf(data.getStringExtra("yh_img"));
      account_userName.setText(MyApplication.userInfo.getUsername());
      account_jf.setText(MyApplication.userInfo.getYh_jf());
      account_bj.setText("编辑");
      yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[professionImg]);
    }
    // Quick login from uaccount_login; mirrors loginSuccess2, with avatar index 6 and the platform
    // on the edit button.
    if(requestCode==10&&resultCode==26){
      openRightLayout();
      qq=2;
      sysmain_unlogin.setVisibility(View.GONE);
      sysmain_islogin.setVisibility(View.VISIBLE);
      int yhimg=Integer.valueOf("6");
      account_userName.setText(MyApplication.userInfo.getUsername());
      account_jf.setText(MyApplication.userInfo.getYh_jf());
      account_bj.setText(MyApplication.userInfo.getPlatform());
      yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[yhimg]);
    }
    // After the points or VIP payment screens return, the label is refreshed from
    // MyApplication.userInfo rather than from the returned extra.
    if(requestCode==101&&resultCode==22){
      openRightLayout();
      String yh_id=data.getStringExtra("yh_jf");
      account_jf.setText(MyApplication.userInfo.getYh_jf());

    }
    if(requestCode==106&&resultCode==26){
      openRightLayout();
      String yh_id=data.getStringExtra("yh_jf");
      account_jf.setText(MyApplication.userInfo.getYh_jf());
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  //第二个Broadcast转第一个广播，用来在此Activity中执行login方法
    class LoginSuccessBroadCast2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bridges the "loginSuccess2" broadcast to loginSuccess2.
            loginSuccess2();
        }
    }


    /**
     * 手动设置屏幕亮度
     *
     * @param brightness 亮度，0-255
     */
    public void setBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // screenBrightness takes 0 to 1, so the 0-255 value is scaled; 255 gives 1.0 and 100 gives
        // about 0.39.
        lp.screenBrightness = brightness / 255.0F;
        getWindow().setAttributes(lp);
    }
    //弹出左菜单
    public void openLeftLayout() {
        // If the right drawer is open it is closed while the left one opens, so only one panel
        // shows.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.openDrawer(GravityCompat.START);
            drawer.closeDrawer(GravityCompat.END);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }
    //弹出右菜单
  public static void openRightLayout() {
    // Mirror of openLeftLayout for the right panel; it is static, so it depends only on the static
    // drawer set in initUI.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.openDrawer(GravityCompat.END);
      drawer.closeDrawer(GravityCompat.START);
    } else {
      drawer.openDrawer(GravityCompat.END);
    }
  }
    private void defloadDate(){
      // Precondition: professionList is loaded and non-empty, since the id-1 branch reads entry 0;
      // click paths reach here only after wifi is 2 or a list row was picked.
      zy_idint= Integer.valueOf(zy_id);
      // Id 1 is the default meaning nothing chosen, so the first profession in the list becomes
      // the stored choice and zy_id is replaced with its id.
      if (zy_idint == 1) {
        MyApplication.profession_id = professionList.get(0).getZY_ID();
        MyApplication.profession_name = professionList.get(0).getZY_MC();
        sp.putStringValue("profession_name", professionList.get(0).getZY_MC());
        sp.putStringValue("profession_id", professionList.get(0).getZY_ID());
        sp.commit();
        zy_id=professionList.get(0).getZY_ID();
      }
    // Permissions for the chosen profession load asynchronously in GetAuth; the side button is
    // hidden because a profession is now chosen.
    GetAuth.getAuth(zy_id);//异步加载职业对应权限
    jtfab101.setVisibility(View.GONE);//侧边按钮隐藏
    sysmain_professionName.setText(sp.getStringValue("profession_name", "护士资格执考"));
      loadDate();
  }

  /*
   * 描述:fragment加载，viewpager适配
   */
  private void loadDate() {
    // Parses the stored id to choose the page set; a non-numeric id makes Integer.valueOf throw.
    zy_idint=Integer.valueOf(zy_id);
    fragmentList.clear();//列表清空
    for (int i = fragmentList.size() - 1; i >= 0; i--) {
      Fragment fragment = fragmentList.get(i);
      fragmentList.remove(fragment);
    }
    // Ids 7, 21 and 8 share one pair of fragment types and 211 gets the GK pair; for any other id
    // the list stays empty and the pager keeps whatever adapter it had, none on first launch.
    // Example: zy_id "21" gives two pages built with "21" as their argument.
    switch (zy_idint) {
      case 7:
      case 21:
      case 8:
        KjFragment kjfragment = KjFragment.newInstance(zy_id);
        QlFragment qlfragment = QlFragment.newInstance(zy_id);
        // A new list is created for each adapter, so an adapter never shares its list with an
        // earlier one.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(kjfragment);
        fragmentList.add(qlfragment);
        MainFragmentAdapter3 mAdapter = new MainFragmentAdapter3(context, getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        break;
      case 211:
        System.out.println("PROFESSION"+"这个是测试gk职业的");
        KjFragmentGK kjfragmentgk = KjFragmentGK.newInstance(zy_id);
        QlFragmentGK qlfragmentgk = QlFragmentGK.newInstance(zy_id);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(kjfragmentgk);
        fragmentList.add(qlfragmentgk);
        ViewPager mViewPager;
        // Looks up the same pager view again into a local variable before installing the GK
        // adapter.
        mViewPager=(ViewPager) findViewById(R.id.view_pager);
        MainFragmentAdapter3 mAdaptergk = new MainFragmentAdapter3(context, getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdaptergk);
        break;
      }

  }


    /**
     * 退出登录
     */
    private void logout() {
        // auto_login is stored as "0" and committed, and the in-memory user and auth are cleared,
        // so the recharge buttons show the login dialog again.
        sp.putStringValue("auto_login", "0");
        sp.commit();
        MyApplication.userInfo = null;
        MyApplication.userAuth = null;
        sysmain_islogin.setVisibility(View.GONE);
        sysmain_unlogin.setVisibility(View.VISIBLE);
        //权限清除，登录状态不为已登录，用户信息置空，恢复user存储备份空
        GetAuth.authType=GetAuth.Auth.NO_LOGIN;
        GetAuth.authMap=null;

    }
    private void outYh() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // With no user in memory an empty id is sent rather than reading through null.
        params.add(new RequestParameter("user.YHID", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id()));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_OutRegister, params,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        System.out.println("返回"+json);
                        // Only a non-empty body is parsed; success true queues message 11, which
                        // logs out and thanks the user, while false or a parse error leaves the
                        // account state untouched.
                        if(json != null && !"".equals(json)){
                            try {
                                JSONObject job = new JSONObject(json);
                                String msg = job.getString("message");
                                boolean thirdParty= job.getBoolean("success");
                                if (thirdParty) {
                                    System.out.println("注销成功。。。"+json);
                                    mHandler.sendEmptyMessage(11);
                                } else {
                                    System.out.println("未取得注销权限，请再次申请"+json);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }

                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

  @Override
  public void onBackPressed() {
    // A press that closes either drawer does only that; with both shut it counts toward exiting.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else if (drawer.isDrawerOpen(GravityCompat.END)) {
      drawer.closeDrawer(GravityCompat.END);
    }else {
      // The first press only queues message 12; the handler shows the warning and sets onepress to
      // 2, so the second press moves the task to the back instead of finishing the activity.
      if (onepress == 1) {
        mHandler.sendEmptyMessage(12);
      } else {
        if (onepress == 2) {
          moveTaskToBack(true);
          // 5秒后恢复为第一次按返回键的状态
          Runnable action = new Runnable() {

            @Override
            public void run() {
              try {
                Thread.sleep(5000);
                onepress = 1;
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          };
          DefaultThreadPool.getInstance().execute(action);
        }
      }
    }
  }

    /**
     * 隐私政策
     */
    public void yszc() {
        // Opens the privacy policy page in a cancelable webview dialog; both buttons only dismiss
        // it.
        rootBaseDialogWebview = new RootBaseDialogWebview("隐私政策", "http://www.privacy-policy.example/yingshizhengcheAPP.html", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootBaseDialogWebview.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootBaseDialogWebview.dismiss();
            }
        });
        rootBaseDialogWebview.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
        rootBaseDialogWebview.setCancelable(true);
        rootBaseDialogWebview.show(getSupportFragmentManager(), "2");
    }
    /**
     * stop, pause and resume each start KjjtService with the same action and a different "MSG"
     * code; pause and resume also flip isPause and isPlaying, which the pause button reads.
     */
    public void stop() {
        Intent intent = new Intent();
        intent.setClass(this, KjjtService.class);
        intent.setAction("NET_MUSIC_SERVICE");
        intent.putExtra("MSG", 25);
        startService(intent);
    }
    public void pause() {
        Intent in = new Intent();
        in.setClass(this, KjjtService.class);
        in.setAction("NET_MUSIC_SERVICE");
        in.putExtra("MSG", 23);
        startService(in);
        isPlaying = false;
        isPause = true;
    }
    private void resume() {
        Intent in = new Intent();
        in.setAction("NET_MUSIC_SERVICE");
        in.setClass(this, KjjtService.class);
        in.putExtra("MSG", 26);
        startService(in);
        isPause = false;
        isPlaying = true;
    }

    public class ZPlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // action comes through the registered filter, so it is one of the six player actions.
            if (action.equals(MUSIC_CURRENT)) {
                // currentTime and max default to -1 when an extra is missing.
                currentTime = intent.getIntExtra("currentTime", -1);
                int max = intent.getIntExtra("duration", -1);
                //更新进度
                seekBar.setProgress(currentTime);
                jtfabL1.setVisibility(View.VISIBLE);
                jtfabL2.setVisibility(View.VISIBLE);
                jtfabL3.setVisibility(View.VISIBLE);

                // Each progress update removes the previous ring and adds a new one sized 50 by 50
                // pixels with 5-pixel margins, rather than updating the old view.
                jtfabl.removeView(roundProgressBar);
                roundProgressBar = new RoundProgressBar(context);
                roundProgressBar.setStyle(0);//STROKE空心圆=0，FILL实心=1
                roundProgressBar.setMax(max);
                roundProgressBar.setRoundWidth(3);
                roundProgressBar.setProgress(currentTime);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(50,50);
                params.setMargins(5,5,5,5);
                jtfabl.addView(roundProgressBar, params);

            } else if (action.equals(MUSIC_DURATION)) {
                int duration = intent.getIntExtra("duration", -1);
                Log.v("dura", duration + "");
                //设置歌曲总时长
                seekBar.setMax(duration);
            } else if (action.equals(MUSIC_PERCENT)) {
                int percent = intent.getIntExtra("percent", -1);
                // The buffered percent is scaled to the bar's max; e.g. max 200000 and percent 30
                // give secondary progress 60000. This relies on MUSIC_DURATION having set the max
                // first.
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
            } else if (action.equals(MUSIC_START)) {
                //开始播放音乐或切换了新的音频
            } else if (action.equals(MUSIC_PAUSE)) {
                //暂停
            }
        }
    }

    //刷新权限广播接收类
    class RefreshAuthBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs the refresh request; it changes no state.
            System.out.println("刷新权限------------------------------------------------------------------");
        }
    }
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
}
