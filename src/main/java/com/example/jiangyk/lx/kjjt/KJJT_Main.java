/*
 * Plays one audio strategy item as a full-screen page. It fetches the chapter list for the JT_ID
 * passed in the intent, then drives KjjtService through intents and follows it through broadcasts.
 * getAuData parses the server reply and posts message 1 to mHandler. handleMessage then takes the
 * first chapter's audio and subtitle into kjjt_bean, parses the subtitles into srt_maps and fills
 * the ViewPager. PlayerReceiver moves the SeekBar, subtitle line and page as the service reports
 * the current time, while the buttons send play, pause, resume and seek commands. currentTime is
 * shared by the SeekBar listener and the receiver.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.RequestQueue;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.KJJT_AudioMenu;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.bean.KJJT_SRTBean;
import com.example.jiangyk.lx.bean.KJJT_Viewpager;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.services.KjjtService;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class KJJT_Main extends RootBaseFragmentActivity implements Handler.Callback {

    /**
     * Broadcast action names. The filter in onCreate registers all of them except CTL_ACTION, and
     * PlayerReceiver branches on them by exact string match.
     */
    public static final String WebSocket_ACTION = "WebSocket_ACTION";
    public static final String UPDATE_ACTION = "NET_UPDATE_ACTION";
    public static final String CTL_ACTION = "NET_CTL_ACTION";
    public static final String MUSIC_CURRENT = "NET_MUSIC_CURRENT";
    public static final String MUSIC_DURATION = "NET_MUSIC_DURATION";
    public static final String MUSIC_PERCENT = "NET_MUSIC_PERCENT";
    public static final String MUSIC_START = "NET_MUSIC_START";
    public static final String MUSIC_PAUSE = "NET_MUSIC_PAUSE";
    private Button playBtn;
    private Button playBtnbf;
    private Button playBtnzt;
    private Button playBtndz;
    private Button playBtnpl;
    private Button playBtnsc;
    private Button playBtngd;
    private Button playBtnfx;
    private Button playBtntx;
    private Button playBtntxplus;
    private Button playBtnback;
    private Button playBtnselectbf;
    /**
     * Playback position in the same unit as the SeekBar maximum set from MUSIC_DURATION. It is
     * written both by the SeekBar listener and by MUSIC_CURRENT broadcasts, and it is sent to the
     * service as the seek target.
     */
    private int currentTime;
    private TextView currentProgress;
    private TextView finalProgress;
    private boolean isPlaying;
    private boolean isPause;
    private ViewPager mViewPager;
    private SeekBar seekBar;
    private TextView singerTextView;
    private TextView nameTextView;
    private TextView menuName;
    private RecyclerView mrecycler;
    private TextView audioName;
    private TextView audioImg;
    private TextView audioDic;
    private TextView audioPrice;
    private TextView audioChapterName;
    private TextView audioBuy;
    private List<KJJT_AudioMenu> kjjt_audioMenu_list;
    private KJJT_AudioMenu kjjt_audioMenu;
    KJJT_Bean kjjt_bean;
    KJJT_SRTBean srt;
    List<KJJT_Viewpager> views;
    /**
     * Subtitle entries keyed by their order in the file, starting at 0. It stays null until
     * handleMessage has loaded the first chapter, and PlayerReceiver relies on that.
     */
    TreeMap<Integer, KJJT_SRTBean> srt_maps;
    RootBaseAlertDialog alertDialog;
    private RequestQueue mQueue;
    private String jtid;
    private int jttype;
    private Boolean flag;
    private LinearLayout left_menu;
    private LinearLayout right_menu;
    private DrawerLayout drawer;
    private PlayerReceiver playerReceiver;
    private RelativeLayout mBackground;
    /**
     * Sent to the service as the "position" extra with play and seek. Because it is static, every
     * instance of this screen shares it.
     */
    private static int mCurrentPosition = -1;
    private static final int UPDATE_PROGRESS = 0;
    /**
     * viewPagerIndex is the loop counter of the page search in PlayerReceiver. lastPageIndex
     * remembers the page last selected there, so setCurrentItem is called only when the page
     * actually changes.
     */
    private int viewPagerIndex = 0;
    private int lastPageIndex = 0;
    Context context;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.kjjt_viewpager);
        // The launching intent must carry a serialized KJJT_Bean under "kjjt_bean", because the
        // next line dereferences it straight away.
        kjjt_bean = (KJJT_Bean) getIntent().getSerializableExtra("kjjt_bean");
        jtid = kjjt_bean.getJT_ID();
        jttype = kjjt_bean.getJT_TYPE();
        // The receiver is registered here and unregistered in onDestroy, so broadcasts reach this
        // screen only while it exists.
        playerReceiver = new PlayerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_ACTION);
        filter.addAction(MUSIC_CURRENT);
        filter.addAction(MUSIC_DURATION);
        filter.addAction(MUSIC_PERCENT);
        filter.addAction(MUSIC_START);
        filter.addAction(MUSIC_PAUSE);
        filter.addAction(MUSIC_PAUSE);
        filter.addAction(WebSocket_ACTION);
        registerReceiver(playerReceiver, filter);
        // The result comes back through mHandler, and its message can only run after onCreate
        // returns. By then initUI has found mViewPager, which handleMessage uses.
        getAuData();
        initUI();
    }

    /**
     * Looks up the views and wires them. Every clickable control shares the handler listener,
     * which branches on view id. The drawer's views are looked up inside right_menu.
     */
    private void initUI() {
        drawer = findViewById(R.id.drawer_layout_jt);
        right_menu = findViewById(R.id.kjjt_right_pager);
        playBtnselectbf = right_menu.findViewById(R.id.select_bofang);
        mrecycler = right_menu.findViewById(R.id.audio_chapter);
        audioName = right_menu.findViewById(R.id.audio_name);
        audioImg = right_menu.findViewById(R.id.audio_author_img);
        audioDic = right_menu.findViewById(R.id.audio_describe);
        audioPrice = right_menu.findViewById(R.id.audio_price);
        audioChapterName = right_menu.findViewById(R.id.audio_chapter_name);
        playBtnback = findViewById(R.id.fab_back);
        menuName = findViewById(R.id.audio_menuName);
        audioBuy = findViewById(R.id.audio_buy);
        audioBuy.setOnClickListener(handler);
        mViewPager = findViewById(R.id.jtview_viewpager);
        playBtnbf = (Button) findViewById(R.id.jtfab_play);
        playBtnbf.setOnClickListener(handler);
        //暂停
        playBtnzt = (Button) findViewById(R.id.jt_fab_zt);
        playBtnzt.setOnClickListener(handler);
        //右拉菜单播放按钮
        playBtnselectbf.setOnClickListener(handler);
        //点赞
        playBtndz = (Button) findViewById(R.id.jt_fab_dz);
        playBtndz.setOnClickListener(handler);
        //评论
        playBtnpl = (Button) findViewById(R.id.jt_fab_pl);
        playBtnpl.setOnClickListener(handler);
        //收藏
        playBtnsc = (Button) findViewById(R.id.jt_fab_sc);
        //更多
        playBtngd = (Button) findViewById(R.id.jt_fab_gd);
        //分享
        playBtnfx = (Button) findViewById(R.id.jt_fab_share);
        //头像
        playBtntx = (Button) findViewById(R.id.jt_author_img);
        playBtntxplus = (Button) findViewById(R.id.jt_author_img_plus);
        playBtnsc.setOnClickListener(handler);
        playBtnfx.setOnClickListener(handler);
        playBtngd.setOnClickListener(handler);
        playBtntx.setOnClickListener(handler);
        playBtntxplus.setOnClickListener(handler);
        //页面返回
        playBtnback.setOnClickListener(handler);
        //seekbar
        seekBar = (SeekBar) findViewById(R.id.jt_seekBar);
        nameTextView = (TextView) findViewById(R.id.jt_subtitle);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Tracks every change, whether from the user or from MUSIC_CURRENT broadcasts, so
                // that onStopTrackingTouch sends the position the drag ended on.
                currentTime = progress;
                if (fromUser) {
                    seekBar.setProgress(currentTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, asks the service to seek by sending MSG 27 with the current audio
                // url, the position and the dragged progress. For example, dragging to 30000 on a
                // 60000 maximum sends progress 30000.
                Intent intent = new Intent();
                intent.setClass(KJJT_Main.this, KjjtService.class);
                intent.setAction("NET_MUSIC_SERVICE");
                intent.putExtra("url", kjjt_bean.getJT_YY());
                intent.putExtra("MSG", 27);
                intent.putExtra("position", mCurrentPosition);
                intent.putExtra("progress", currentTime);
                KJJT_Main.this.startService(intent);
            }
        });


    }

    /**
     * Posts jt_id to URL_getJTAU through DefaultThreadPool and keeps the request in BaseRequest's
     * list. The reply is parsed into kjjt_audioMenu_list, with one KJJT_AudioMenu per
     * strategyInfos entry.
     */
    private void getAuData() {
        final List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("jt_id", jtid));
        final AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_getJTAU, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    // A fresh list is created per reply, so a later reply replaces the chapters
                    // rather than adding to them.
                    kjjt_audioMenu_list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("strategyInfos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = (JSONObject) jsonArray.get(i);
                        KJJT_AudioMenu audioMenu = new KJJT_AudioMenu();
                        audioMenu.setJT_ID(json.getString("JT_ID"));
                        audioMenu.setAU_NUM(json.getString("JTVE_NUM"));
                        audioMenu.setAU_ID(json.getString("JTVE_ID"));
                        audioMenu.setAU_NAME(json.getString("JTVE_NAME"));
                        audioMenu.setJT_YY(json.getString("JTVE_BT"));
                        audioMenu.setJT_SRT(json.getString("JTVE_TEX"));
                        // A non-empty JT_vedioUrl is stored with ApplicationGlobal.imgUrl in front
                        // of it. An empty one leaves IS_KP unset.
                        if (!json.getString("JT_vedioUrl").equals(""))
                            audioMenu.setIS_KP(ApplicationGlobal.imgUrl + json.getString("JT_vedioUrl"));
                        List<KJJT_Viewpager> vpList = new ArrayList<>();
                        // Each "&"-separated piece of JTVE_TEX becomes one page, numbered from 1,
                        // with the piece as its id, update time and URL. For example, "a&b" gives
                        // page 1 with URL a and page 2 with URL b.
                        String[] cont = json.getString("JTVE_TEX").split("&");
                        for (int j = 0; j < cont.length; j++) {
                            KJJT_Viewpager kjjt_viewpager = new KJJT_Viewpager();
                            kjjt_viewpager.setJTVP_ID(String.valueOf(j + 1));
                            kjjt_viewpager.setAU_ID(cont[j]);
                            kjjt_viewpager.setJTVP_BEGINTIME(1);
                            kjjt_viewpager.setJTVP_ENDTIME(1);
                            kjjt_viewpager.setJTVP_UPDATETIME(cont[j]);
                            kjjt_viewpager.setJTVP_URL(cont[j]);
                            vpList.add(kjjt_viewpager);
                        }
                        audioMenu.setJtviewList(vpList);
                        kjjt_audioMenu_list.add(audioMenu);
                    }
                    // Message 1 triggers the first-chapter setup in handleMessage. If any field is
                    // missing, getString throws and the catch below logs it. In that case no
                    // message is sent and the list stays partly filled.
                    mHandler.sendEmptyMessage(1);
                    mHandler.sendEmptyMessageDelayed(2, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Starts playback with MSG 21, using the audio url and name in kjjt_bean, then swaps the play
     * button for the pause button. kjjt_bean's JT_YY holds the first chapter's audio once
     * handleMessage has run.
     */
    private void play() {
        Intent intent = new Intent();
        intent.setAction("NET_MUSIC_SERVICE");
        intent.setClass(this, KjjtService.class);
        intent.putExtra("url", kjjt_bean.getJT_YY());
        intent.putExtra("name", kjjt_bean.getJT_BT());
        intent.putExtra("position", mCurrentPosition);
        intent.putExtra("MSG", 21);
        KJJT_Main.this.startService(intent);
        isPlaying = true;
        isPause = false;
        playBtnbf.setVisibility(View.GONE);
        playBtnzt.setVisibility(View.VISIBLE);
    }

    /**
     * One listener for every button, chosen by view id. Both play buttons call play, the
     * right-menu one after closing the drawer. Back, like, collect and share call pause. More and
     * the two avatar buttons open the right drawer. Comment opens the bottom sheet and calls
     * resume, and buy does nothing.
     */
    View.OnClickListener handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.jtfab_play:
                    play();
                    break;
                case R.id.jt_fab_zt:
                    pause();
                    break;
                case R.id.fab_back:
                    pause();
                    break;
                case R.id.select_bofang:
                    drawer.closeDrawer(Gravity.RIGHT);
                    play();
                    break;
                case R.id.jt_fab_dz:
                    pause();
                    break;
                case R.id.jt_fab_pl:
                    ListBottomSheetDialogFragment listSheet = new ListBottomSheetDialogFragment();
                    // The sheet reads kjjt_bean from this field, so the field is set before show.
                    listSheet.kjjt_bean = kjjt_bean;
                    listSheet.show(getSupportFragmentManager(), "dialog");
                    resume();
                    break;
                case R.id.jt_fab_sc:
                    pause();
                    break;
                case R.id.jt_fab_gd:
                    drawer.openDrawer(Gravity.RIGHT);
                    break;
                case R.id.jt_fab_share:
                    pause();
                    break;
                case R.id.jt_author_img:
                    drawer.openDrawer(Gravity.RIGHT);
                    break;
                case R.id.jt_author_img_plus:
                    drawer.openDrawer(Gravity.RIGHT);
                    break;
                case R.id.audio_buy:
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playerReceiver);
    }

    /**
     * Sends MSG 23 without a url, clears isPlaying and sets isPause, then shows the play button in
     * place of the pause button, the reverse of play.
     */
    public void pause() {
        Intent intent = new Intent();
        intent.setClass(KJJT_Main.this, KjjtService.class);
        intent.setAction("NET_MUSIC_SERVICE");
        intent.putExtra("MSG", 23);
        KJJT_Main.this.startService(intent);
        isPlaying = false;
        isPause = true;
        playBtnzt.setVisibility(View.GONE);
        playBtnbf.setVisibility(View.VISIBLE);
    }

    /**
     * Sends MSG 26 and sets the flags as play does, but leaves the play and pause buttons as they
     * are.
     */
    private void resume() {
        Intent intent = new Intent();
        intent.setAction("NET_MUSIC_SERVICE");
        intent.setClass(this, KjjtService.class);
        intent.putExtra("MSG", 26);
        this.startService(intent);
        isPause = false;
        isPlaying = true;
    }

    /**
     * Runs on the main looper. It returns true so that every message counts as handled, including
     * codes with no case of their own.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 章节加载完成：第一章的音频、字幕和图片页
                // An empty strategyInfos array leaves srt_maps null, so PlayerReceiver keeps
                // skipping the subtitle and page updates.
                if (kjjt_audioMenu_list.isEmpty()) break;
                // Copying the first chapter into kjjt_bean is what makes play and the seek bar use
                // its audio url.
                kjjt_bean.setJT_YY(kjjt_audioMenu_list.get(0).getJT_YY());
                kjjt_bean.setJT_SRT(kjjt_audioMenu_list.get(0).getJT_SRT());
                views = kjjt_audioMenu_list.get(0).getJtviewList();
                // srt_maps is assigned only here, after the empty check. So whenever it is
                // non-null, the list has a first chapter for PlayerReceiver's page loop.
                srt_maps = parseSrt(kjjt_bean.getJT_SRT());
                mViewPager.setAdapter(new JtvpAdapter(KJJT_Main.this, kjjt_audioMenu_list.get(0).getJtviewList()));
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Opens srtPath as a local file in SRT form and returns entries keyed 0, 1, 2 and so on in
     * file order; a missing file gives an empty map. Non-empty lines are joined with "@", and each
     * blank line closes a block. Part 0 of a block is the counter, part 1 the time line, and the
     * rest the text.
     */
    private TreeMap<Integer, KJJT_SRTBean> parseSrt(String srtPath) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(srtPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return new TreeMap<>();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
        String str = null;
        TreeMap<Integer, KJJT_SRTBean> srts = new TreeMap<>();
        int index = 0;
        StringBuffer buffer = new StringBuffer();
        try {
            while ((str = reader.readLine()) != null) {
                if (!str.equals("")) {
                    buffer.append(str);
                    buffer.append("@");
                } else {
                    String[] content = buffer.toString().split("@");
                    // Blocks with fewer than three lines carry no text and are dropped. A block is
                    // only stored when a blank line follows it.
                    if (content.length < 3) {
                        buffer.delete(0, buffer.length());
                    } else {
                        srt = new KJJT_SRTBean();
                        // Times use the fixed layout HH:MM:SS,mmm --> HH:MM:SS,mmm, so the end
                        // time starts at offset 17. For example, "00:01:02,500 --> 00:01:05,000"
                        // gives begin (0+60+2)*1000+500 = 62500 ms and end 65000 ms. A shorter
                        // line throws and stops the whole parse.
                        String timeLine = content[1];
                        // 解析时间轴
                        int beginTimeHour = Integer.parseInt(timeLine.substring(0, 2)) * 3600;
                        int beginTimeMinute = Integer.parseInt(timeLine.substring(3, 5)) * 60;
                        int beginTimeSecond = Integer.parseInt(timeLine.substring(6, 8));
                        int beginTimeMillisecond = Integer.parseInt(timeLine.substring(9, 12));
                        int beginTime = (beginTimeHour + beginTimeMinute + beginTimeSecond) * 1000
                                + beginTimeMillisecond;
                        int endTimeHour = Integer.parseInt(timeLine.substring(17, 19)) * 3600;
                        int endTimeMinute = Integer.parseInt(timeLine.substring(20, 22)) * 60;
                        int endTimeSecond = Integer.parseInt(timeLine.substring(23, 25));
                        int endTimeMillisecond = Integer.parseInt(timeLine.substring(26, 29));
                        int endTime = (endTimeHour + endTimeMinute + endTimeSecond) * 1000
                                + endTimeMillisecond;
                        // 解析字幕信息
                        String srtBody = "";
                        for (int i = 2; i < content.length; i++) {
                            srtBody += content[i] + "\n";
                        }
                        // Drops the newline added after the last text line.
                        srtBody = srtBody.substring(0, srtBody.length() - 1);
                        srt.setBeginTime(beginTime);
                        srt.setEndTime(endTime);
                        srt.setSrtBody(new String(srtBody.getBytes(), "UTF-8"));
                        srts.put(index, srt);
                        index++;
                        buffer.delete(0, buffer.length());
                    }
                }
            }
        } catch (Exception e) {
            // Any error ends the reading, but the entries stored so far are still returned.
            e.printStackTrace();
        }
        return srts;
    }

    /**
     * Receives the actions registered in onCreate on the main thread and updates the views
     * directly. As an inner class, it reaches the activity's fields.
     */
    public class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MUSIC_CURRENT)) {
                // Falls back to -1 when the extra is absent.
                currentTime = intent.getIntExtra("currentTime", -1);
                seekBar.setProgress(currentTime);
                // Until the first chapter is loaded there are no subtitles or pages to follow.
                if (srt_maps == null) return;
                // Shows the first entry, in key order, whose interval (begin, end] contains the
                // time. For example, at 63000 ms the 62500–65000 entry is shown. If no entry
                // matches, the previous text stays on screen.
                Iterator<Integer> iterator = srt_maps.keySet().iterator();
                while (iterator.hasNext()) {
                    KJJT_SRTBean srt = srt_maps.get(iterator.next());
                    if (currentTime > srt.getBeginTime() && currentTime <= srt.getEndTime()) {
                        Spanned text = Html.fromHtml(srt.getSrtBody());
                        nameTextView.setText(text);
                        break;
                    }
                }
                // Checks every page of the first chapter for one whose (begin, end] contains the
                // time. lastPageIndex keeps setCurrentItem from firing again for a page that is
                // already selected.
                for (viewPagerIndex = 0; viewPagerIndex < kjjt_audioMenu_list.get(0).getJtviewList().size(); viewPagerIndex++) {
                    if (currentTime > kjjt_audioMenu_list.get(0).getJtviewList().get(viewPagerIndex).getJTVP_BEGINTIME() && currentTime <= kjjt_audioMenu_list.get(0).getJtviewList().get(viewPagerIndex).getJTVP_ENDTIME()) {
                        if (lastPageIndex != viewPagerIndex) {
                            mViewPager.setCurrentItem(viewPagerIndex);
                            lastPageIndex = viewPagerIndex;
                        }
                    }
                }
            } else if (action.equals(MUSIC_DURATION)) {
                int duration = intent.getIntExtra("duration", -1);
                Log.v("dura", duration + "");
                // Sets the SeekBar range, so MUSIC_CURRENT times and the seek progress share this
                // unit.
                seekBar.setMax(duration);
            } else if (action.equals(MUSIC_PERCENT)) {
                int percent = intent.getIntExtra("percent", -1);
                // Shows the buffered share as secondary progress. For example, a maximum of 200000
                // at 40 percent gives 80000.
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
            } else if (action.equals(MUSIC_START)) {

            } else if (action.equals(MUSIC_PAUSE)) {

            } else if (action.equals(WebSocket_ACTION)) {
                String message = intent.getStringExtra("msg");
                // Each message creates a new dialog and replaces the field. Confirming it
                // dismisses the dialog and finishes this screen.
                alertDialog = new RootBaseAlertDialog(KJJT_Main.this);
                alertDialog.setdd("提示", "xxx回复了你的评论" + message + "xxxx", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                }, null, null);
                alertDialog.showDialog();

            }
        }
    }
}
