/*
 * Runs a course page that first plays a default video in a VideoView, then switches to an audio
 * mode where a MediaPlayer plays a chapter's audio while a ViewPager shows slides timed to the
 * audio position. On open it reads the course from the Intent, binds views, starts the video and
 * requests the chapter list. Network replies arrive in AsyncHttpPost callbacks and post message
 * codes to two handlers. mHandler, which is this activity's Handler.Callback, runs video progress,
 * control hiding, list building and collection state. vHandler runs the audio progress loop, slide
 * building and chapter switching. Players, mode flags and chapter data are static so the static
 * methods upVedioUrl and upVedioUrl1 can use them, and because statics outlive one instance, the
 * back and destroy paths reset isVideoMode.
 */
package com.example.jiangyk.lx.kjjt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.AudioController;
import com.example.jiangyk.lx._ui.FullVedioView;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.NestedExpandaleListView;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.bean.KJJT_VedioMenu;
import com.example.jiangyk.lx.bean.VU_IMG;
import com.example.jiangyk.lx.bean.VU_ITEX;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFJT;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.shareunit.SharePopupWindow;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.plattysoft.leonids.ParticleSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for video errors, checkbox toggles, mHandler messages and seek
 * bar drags, so each callback below must first work out which control or message it got.
 */
public class KJJT_Vedio extends AppCompatActivity
		implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener,
		CompoundButton.OnCheckedChangeListener,
		Handler.Callback,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Static handle to the running instance, used as the context for the like animation and the
	 * share popup; each new instance overwrites it in onCreate.
	 */
	public static KJJT_Vedio mActivity;
	public static int pageIndex;	//选中的章节

	/**
	 * Chapter strip adapter, created when mHandler handles GETDATAOK.
	 */
	public static Vedio_RecylerViewAdapter adapter;

	private NestedExpandaleListView kjjt_content;

	private FrameLayout video_container;    //视频的容器
	/**
	 * Static so the static chapter-switching code can stop and hide it; it is the visible player
	 * while isVideoMode is 1.
	 */
	public static FullVedioView mFullVideoView;
	/**
	 * Slide pager shown in audio mode; vHandler message 66 rebuilds its pages and the audio
	 * progress loop turns them.
	 */
	public static ViewPager mFullVideoView1;
	public static FragmentManager fm;
	/**
	 * Audio player for the current chapter; upVedioUrl1 creates a new one for each chapter, and
	 * the release paths set it back to null.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * One slide fragment per imgList entry, rebuilt on each chapter switch.
	 */
	public static List<Fragment> fragmentList = new ArrayList<>();

	private TextView curent_position;
	private TextView duration;
	private static CheckBox pause_play;
	private static CheckBox full_screen_controller;
	private LinearLayout bottom_controller;
	private SeekBar bright_display;
	private SeekBar audio_display;
	private SeekBar progress_ctroller;
	private TextView vedio_title;
	private TextView vedio_author;
	private TextView vedio_price;
	private TextView vedio_buy;
	private TextView vedio_disc;
	private TextView vedio_mark;
	private TextView vedio_img;
	private ImageView vedio_content;
	private ImageView vedio_dz;
	private ImageView vedio_fx;
	private ImageView vedio_sc;
	private ImageView vedio_qxsc;
	private TextView dtexpand_header_chapter;
	private TextView dtexpand_header_jianjie;
	private LinearLayout vedio_lay;
	private LinearLayout vedio_scoll;
	private LinearLayout vedio_ed;
	private TextView vedio_jfimg;
	private TextView sc_txt;
	private TextView vedio_co_txt;
	public static RecyclerView vedio_chapter;
	public static TextView vedio_plnum;
	private TextView vedio_dznum;
	private KJJT_VedioMenu kjjt_vedioMenu;
	RootBaseDialog rootBaseDialog;
	private LoadingDialog loadDialog;
	private CompleteReceiver completeReceiver;

	/**
	 * Source of the default video started by upVedio; the share action also parses it, and its
	 * scheme decides whether a download is queued.
	 */
	private static String video_url = "android.resource://com.example.jiangyk.lx/2131623940";   //初始化播放地址
	/**
	 * Chapters parsed by getVuData; the index passed to upVedioUrl and upVedioUrl1 is a position
	 * in this list.
	 */
	public static List<KJJT_VedioMenu> kjjt_vedioMenu_list;
	/**
	 * Slides for the current audio chapter, each an image URL with a start time in whole seconds.
	 */
	public static List<VU_IMG> imgList;
	/**
	 * Image URL list separated by '*', fetched by upVedioUrl and consumed by upVedioUrl1.
	 */
	public static String vu;
	/**
	 * Audio source chosen in upVedioUrl1; if the type code matches none of its three branches, the
	 * previous chapter's value is kept.
	 */
	private static String audeo_url;
	public static String jt_id;
	/**
	 * Course record from the launch Intent extra "kjjt_bean"; nearly every action on the page
	 * reads its fields.
	 */
	public static KJJT_Bean kjjt_bean;

	/**
	 * Maps each collected course's JT_ID to its collection record ID, which unCollectJT needs.
	 */
	HashMap<String,String> scMap;
	private DownloadManager downloadManager;

	/**
	 * mHandler codes: GETDATAOK builds the chapter strip, GETDTDATAOK the expandable list, SCOK
	 * and USCOK set the collect buttons; UPAUDATE_PROGRESS is the vHandler audio tick.
	 */
	public static final int GETDATAOK = 0x05;
	public static final int GETDTDATAOK = 0x06;
	public static final int SCOK = 0x07;//初始化收藏状态为true
	public static final int USCOK = 0x08;//初始化收藏状态为false
	public static final int UPAUDATE_PROGRESS = 0x09;

	/**
	 * ID returned by DownloadManager.enqueue for the last share download, used by CompleteReceiver
	 * to remove it.
	 */
	private long reference;

	public static int d = 0;
	/**
	 * The mode flags are static ints with 1 meaning on, so they keep their values across instances
	 * of this activity in the same process.
	 */
	private static int isFullScreen = 0;     //是否全屏
	/**
	 * 1 while the active player runs; the pause/play toggle flips on this value, not on the
	 * checkbox state.
	 */
	private static int isPlaying = 1;
	/**
	 * 1 means VideoView mode and 0 means audio with slides; upVedioUrl1 sets 0, and the back and
	 * destroy paths restore 1.
	 */
	private static int isVideoMode = 1;      //判断是否播放图文视频
	/**
	 * Chapter index stored by upVedioUrl's reply and read when vHandler handles 666.
	 */
	private static int videoIndex = 0;     //记录视频索引
	/**
	 * Millisecond offset passed to seekTo on each new audio player; this file only reads it.
	 */
	public static int process=0;        //记录进度
	/**
	 * Container height saved just before going full screen so each exit path can restore it.
	 */
	private int mHeigh;      //全屏高度
	/**
	 * Built on the thread that constructs the activity; its messages are delivered to
	 * handleMessage below.
	 */
	private Handler mHandler = new Handler(this);

	/**
	 * More mHandler codes for the video progress loop and control hiding; 56 and 57 (collect and
	 * uncollect confirmed) are used as bare numbers.
	 */
	public static final int UPDATE_PROGRESS = 0x01;      //更新viedo播放进度
	public static final int PAUSE_AUTO_DISAPPEAR = 0x02; //自动隐藏pause按钮
	public static final int BRIGHTNESS_DISPLAY_DISAPPEAR = 0x03; //自动隐藏亮度显示
	/**
	 * Point of the last ACTION_DOWN or ACTION_UP; onTouchEvent measures move offsets from it.
	 */
	private float laxt_x;
	private float laxt_y;
	/**
	 * Set only in onConfigurationChanged; swipe gestures work only while it is true.
	 */
	private boolean isLandscape;
	private long last_time = 0;
	private boolean save = true;
	/**
	 * Like-button state, 0 until the first like in this instance.
	 */
	private int star = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
		setContentView(R.layout.kjjt_vedio);
		// The Intent must carry this extra, since the next line reads the course ID from it.
		kjjt_bean = (KJJT_Bean) getIntent().getSerializableExtra("kjjt_bean");
		jt_id = kjjt_bean.getJT_ID();
		mActivity = this;
		// Starts the access check for this course; initView and the buy button read
		// GetAuth.jtauthType.
		GetAuth.getJtAuth(jt_id);

		// Views must be bound before upVedio touches mFullVideoView and pause_play; getVuData only
		// queues a request whose reply comes later.
		initView();
		getVuData();
		upVedio();
		//设置状态栏透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// vHandler is assigned last, so it exists only once onCreate has run; upVedioUrl, the
		// audio controls and the back path all post to it.
		vHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case UPAUDATE_PROGRESS:
						// Audio tick: shows total and current time as mm:ss (754000 ms gives
						// 12:34), moves the seek bar and re-posts itself every second.
						int totalDuration = mediaPlayer.getDuration();
						progress_ctroller.setMax(totalDuration);
						CharSequence time = DateFormat.format("mm:ss",totalDuration);
						//					设置时长
						duration.setText(time);
						//					当前时间
						int currentDuration = mediaPlayer.getCurrentPosition();
						//						设置当前时长
						CharSequence current = DateFormat.format("mm:ss",currentDuration);
						curent_position.setText(current);
						// 进度控制器
						progress_ctroller.setProgress(currentDuration);

						vHandler.sendEmptyMessageDelayed(UPAUDATE_PROGRESS,1000);

						// Turns the pager to the slide whose window holds the current second,
						// where page i covers [time i, time i+1); with times 0, 30, 75 and a
						// position of 42000 ms, second 42 selects page 1.
						for(imageIndex=0;imageIndex<imgList.size()-1;imageIndex++){
							int currentDuration1 = currentDuration / 1000;
							if(currentDuration1>=Integer.parseInt(imgList.get(imageIndex).getVKM_TIME())&&currentDuration1<Integer.parseInt(imgList.get(imageIndex+1).getVKM_TIME())){
								mFullVideoView1.setCurrentItem(imageIndex);
							}
						}
						break;

					// 66 is posted 600 ms after audio starts; it builds one JTVP_Fragment per
					// slide URL, shows page 0 and starts the one-second audio loop. The local
					// adapter here is separate from the static chapter adapter.
					case 66:
						mFullVideoView1.removeAllViews();
						if (fragmentList != null) {
							fragmentList.clear();
						}
						fragmentList = new ArrayList<>();
						for (int i = 0; i < imgList.size(); i++) {

							fragmentList.add(JTVP_Fragment.newInstance(imgList.get(i).getVKM_URL()));
						}
						KjjtvpFragmentAdapter adapter = new KjjtvpFragmentAdapter(KJJT_Vedio.this,KJJT_Vedio.this.getSupportFragmentManager(),fragmentList);
						mFullVideoView1.setAdapter(adapter);
						mFullVideoView1.setCurrentItem(0);

						vHandler.sendEmptyMessageDelayed(UPAUDATE_PROGRESS,1000);
						break;
					// 666 is posted by upVedioUrl's reply once vu and videoIndex are set.
					case 666:
						upVedioUrl1(videoIndex);
						break;
				}

			}
		};
	}

	private static CheckBox screen_back;

	public SeekBar getBright_display() {
		return bright_display;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		pause_play.setChecked(true);
	}

	/**
	 * Starts the default video with its progress loop, first tick after one second. When the video
	 * ends, chapter 0 is requested, which moves the page into audio mode; by then getVuData must
	 * have filled kjjt_vedioMenu_list.
	 */
	public void upVedio() {
		mFullVideoView.setVideoPath(video_url);
		mFullVideoView.setVideoURI(Uri.parse(video_url));
		mFullVideoView.start();//播放
		mFullVideoView.setOnErrorListener(this);
		mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
		pause_play.setBackgroundResource(R.drawable.ic_execute_);
		isPlaying = 1;
		//播放完成
		mFullVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//设置视频播放完成监听事件
			@Override
			public void onCompletion(MediaPlayer mp) {
				mFullVideoView.stopPlayback();//视频停止播放
				isPlaying = 0;//将视频是否播放状态设置为false
				mHandler.removeMessages(UPDATE_PROGRESS);//Handler立即删除队列里面的UPDATE_PROGRESS消息
				upVedioUrl(0);
			}
		});
	}

	/**
	 * Loads chapter i in audio mode. On the first switch from video mode it stops and hides the
	 * VideoView and shows the pager; on later calls it stops and releases the previous
	 * MediaPlayer. Both kjjt_vedioMenu_list and vu must already be set.
	 */
	public static void upVedioUrl1(int i) {
		if (imgList != null) {
			imgList.clear();
		}
		if (isVideoMode == 1) {
			mFullVideoView.stopPlayback();
			mFullVideoView.setVisibility(View.GONE);
			isPlaying = 0;
			mFullVideoView1.setVisibility(View.VISIBLE);
			isVideoMode = 0;
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.stop();   //停止音频的播放
				mediaPlayer.release();    //释放资源
				mediaPlayer = null;
			}
		}
		imgList=new ArrayList<>();
		// JT_VIDEO is split on ';': field 0 is the audio name or URL, field 1 a type code, and
		// each later field the start second of one slide.
		String s=kjjt_vedioMenu_list.get(i).getJT_VIDEO();
		String ss[]=s.split(";");
		String splitVideo[]=vu.split("\\*");
		// Slide j-2 takes image j-2 from vu: JT_VIDEO "a;T;0;30;75" with vu "u1*u2*u3" gives u1 at
		// 0 s, u2 at 30 s, u3 at 75 s. vu needs at least as many entries as there are time fields.
		for(int j=2;j<ss.length;j++){
			VU_IMG vu_img=new VU_IMG();
			vu_img.setVKM_URL(splitVideo[j-2]);
			vu_img.setVKM_TIME(ss[j]);
			imgList.add(vu_img);
		}
		// The type field is parsed as a decimal integer and compared with hex constants, so its
		// text must be the decimal form of one of them. The first two branches build an .m4a URL
		// from a server base and field 0; the third takes field 0 as the full URL.
		int urlType = Integer.parseInt(ss[1]);
		if (urlType == 0x39) {
			audeo_url = ApplicationGlobal.imgServletUrl + "img/" + ss[0] + ".m4a";
		} else if (urlType == 0x42) {
			audeo_url = ApplicationGlobal.imgUrl + "img/" + ss[0] + ".m4a";
		} else if (urlType == 0x58) {
			audeo_url = ss[0];
		}
		// prepareAsync returns at once; the prepared listener below starts playback and schedules
		// slide building.
		mediaPlayer = new MediaPlayer();//创建播放音频的MediaPlayer对象
		try {
			mediaPlayer.setDataSource(audeo_url);//设置要播放的音频的url
			mediaPlayer.prepareAsync();//MediaPlayer进入prepared状态
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.seekTo(process);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			/**
			 * MediaPlayer准备完毕时执行此方法：
			 * 播放音频，准备图片页面并设置按钮为播放状态
			 * @param mp
			 */
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.start();
				vHandler.sendEmptyMessageDelayed(66,600);
				pause_play.setBackgroundResource(R.drawable.ic_execute_);
				isPlaying = 1;
			}
		});
	}

	/**
	 * Shows the course's stored comment count plus one ("12" becomes 13); it is computed from
	 * kjjt_bean each time, not from the text already shown.
	 */
	public static void upPlnum(){
		vedio_plnum.setText(String.valueOf(Integer.valueOf(kjjt_bean.getJT_SAID_COUNT())+1));
	}

	/**
	 * Requests the first page of up to 48 chapters of this course.
	 */
	private void getVuData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", "1"));
		params.add(new RequestParameter("rows", "48"));
		params.add(new RequestParameter("jt_id", jt_id));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_getJTVE, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					// Each row becomes a KJJT_VedioMenu holding its chapter fields plus the course
					// name and price taken from kjjt_bean.
					kjjt_vedioMenu_list = new ArrayList<>();
					System.out.println("KJjt-ve_LIST-------" + result);
					JSONObject object = new JSONObject(result);
					// The value is not kept, but a reply without a numeric "total" throws here,
					// and the whole list is skipped.
					object.getInt("total");
					JSONArray rows = object.getJSONArray("rows");

					for (int i = 0; i < rows.length(); i++) {
						JSONObject vu = (JSONObject) rows.get(i);
						KJJT_VedioMenu kjjt_vedioMenu2 = new KJJT_VedioMenu();
						kjjt_vedioMenu2.setJT_ID(vu.getString("JT_ID"));
						kjjt_vedioMenu2.setJT_NAME(kjjt_bean.getJT_BT());
						kjjt_vedioMenu2.setJT_PRICE(String.valueOf(kjjt_bean.getPRICE()));
						kjjt_vedioMenu2.setVU_NUM(vu.getString("JTVE_NUM"));
						kjjt_vedioMenu2.setVU_ID(vu.getString("JTVE_ID"));
						kjjt_vedioMenu2.setVU_NAME(vu.getString("JTVE_NAME"));
						kjjt_vedioMenu2.setVU_BT(vu.getString("JTVE_NUM"));
						kjjt_vedioMenu2.setVU_TEX(vu.getString("JTVE_TEX"));
						kjjt_vedioMenu2.setJT_VIDEO(vu.getString("JT_vedioUrl"));

						List<VU_ITEX> list = new ArrayList<>();
						String s = vu.getString("JTVE_TEX");
						// JTVE_TEX is split on '&' into items numbered from 1, so "A&B&C" gives
						// ids 1, 2, 3; the share action uses chapter 0's first id as a file name.
						String ss[] = s.split("&");
						for (int j = 0; j < ss.length; j++) {
							VU_ITEX vu_itex = new VU_ITEX();
							vu_itex.setVKM_ID(String.valueOf(j + 1));
							vu_itex.setVKM_MC(ss[j]);
							list.add(vu_itex);
						}
						kjjt_vedioMenu2.setITEXList(list);
						kjjt_vedioMenu_list.add(kjjt_vedioMenu2);
					}

					// The chapter strip is built first; the expandable list and collection check
					// follow 200 ms later on the same handler.
					mHandler.sendEmptyMessage(GETDATAOK);
					mHandler.sendEmptyMessageDelayed(GETDTDATAOK, 200);
				} catch (Exception e) {
					e.printStackTrace();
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



	/**
	 * First step of switching to chapter i: fetches that chapter's image list into vu, stores i in
	 * videoIndex and posts 666, whose handling calls upVedioUrl1(i). i must be a valid index into
	 * kjjt_vedioMenu_list.
	 */
	public static void upVedioUrl(int i){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("vu_id", kjjt_vedioMenu_list.get(i).getVU_ID()));
		AsyncHttpPost asyncHttpPost=new AsyncHttpPost(InterfaceUrl.URL_getJTVEBT,params,new RequestResultCallback(){
			@Override
			public void onSuccess(String result) {
				try {
					System.out.println("KJjt-ve_bt_text_LIST-------" + result);
					JSONObject object = new JSONObject(result);
					vu=object.getString("jtve_bt");
					videoIndex=i;
					vHandler.sendEmptyMessageDelayed(666,100);
				}catch(Exception e) {
					e.printStackTrace();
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


	@SuppressLint("WrongViewCast")
	private void initView() {
		LinearLayout dtexpand_header =
				findViewById(R.id.global_dtexpand_header_v);

		dtexpand_header_chapter = dtexpand_header.findViewById(R.id.dtexpand_header_chapter_v);
		dtexpand_header_chapter.setText(kjjt_bean.getJT_BT());

		dtexpand_header_jianjie =
				dtexpand_header.findViewById(R.id.dtexpand_header_jianjie_v);
		dtexpand_header_jianjie.setText(kjjt_bean.getJT_BTMS());


		vedio_lay=findViewById(R.id.vedio_lay);
		vedio_scoll=findViewById(R.id.vedio_scroll);
		vedio_ed=findViewById(R.id.vedio_ed);

		kjjt_content=findViewById(R.id.kjjt_content);
		vedio_chapter=findViewById(R.id.vedio_chapter);
		vedio_content=findViewById(R.id.vedio_content);

		vedio_plnum=findViewById(R.id.vedio_contentNum);
		vedio_plnum.setText(kjjt_bean.getJT_SAID_COUNT());
		vedio_dz=findViewById(R.id.vedio_ding);
		vedio_dznum=findViewById(R.id.vedio_dingNum);
		vedio_dznum.setText(kjjt_bean.getJT_STAR_COUNT());
		vedio_fx=findViewById(R.id.vedio_share);
		vedio_sc=findViewById(R.id.vedio_collect);
		vedio_qxsc=findViewById(R.id.vedio_u_collect);

		vedio_dz.setOnClickListener(handler);
		vedio_content.setOnClickListener(handler);
		vedio_sc.setOnClickListener(handler);
		vedio_qxsc.setOnClickListener(handler);

		vedio_title=findViewById(R.id.vedio_title);
		vedio_author=findViewById(R.id.vedio_author);
		vedio_price=findViewById(R.id.vedio_price);
		vedio_price.setText(String.valueOf(kjjt_bean.getPRICE()));
		vedio_buy=findViewById(R.id.vedio_buy);
		// Users who already have access see "VIP", and the vedio_lay block is hidden.
		if(GetAuth.jtauthType==GetAuth.JtAuth.LOGIN_AUTH){
			vedio_buy.setText("VIP");
			vedio_lay.setVisibility(View.GONE);
		}
		vedio_mark = findViewById(R.id.vedio_mark);
		vedio_img=findViewById(R.id.vedio_author_img);
		sc_txt=findViewById(R.id.vedio_collect_txt);
		vedio_co_txt=findViewById(R.id.vedio_co_txt);

		vedio_disc=findViewById(R.id.vedio_describe);
		vedio_disc.setText("考点提炼精准押题！本章讲述："+kjjt_bean.getJT_BTMS()+"。一次购买，持续更新，永久免费。");
		vedio_mark.setText(kjjt_bean.getJT_YJMS());
		vedio_jfimg=findViewById(R.id.jf_img);

		vedio_buy.setOnClickListener(handler);
		bright_display = findViewById(R.id.brightness_display);
		audio_display = findViewById(R.id.audio_display);
		mFullVideoView = findViewById(R.id.paly_video);
		mFullVideoView1 = findViewById(R.id.jtview_viewpager1);

		curent_position = findViewById(R.id.current_position);
		duration = findViewById(R.id.duration);
		pause_play = findViewById(R.id.pause_play);
		pause_play.setOnCheckedChangeListener(this);

		full_screen_controller = findViewById(R.id.full_screen_controller);

		full_screen_controller.setOnCheckedChangeListener(this);

		screen_back = findViewById(R.id.vedio_screen_back);

		screen_back.setOnCheckedChangeListener(this);

		progress_ctroller = findViewById(R.id.progress_controller);
		progress_ctroller.setOnSeekBarChangeListener(this);
		bottom_controller = findViewById(R.id.bottom_controller);

		video_container = findViewById(R.id.video_container);

		// A tap on this overlay brings the playback controls back.
		vedio_co_txt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//在屏幕上点击了
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					//点击弹出暂停按钮
					pause_play.setVisibility(View.VISIBLE);
					screen_back.setVisibility(View.VISIBLE);
					bottom_controller.setVisibility(View.VISIBLE);
					//启动一个mHandler事件5秒后隐藏暂停按钮
					mHandler.sendEmptyMessageDelayed(PAUSE_AUTO_DISAPPEAR, 5000);
				}
				return false;//返回false，事件继续传递
			}
		});


		// Hides the controls five seconds after the page opens.
		mHandler.sendEmptyMessageDelayed(PAUSE_AUTO_DISAPPEAR, 5000);

	}

	private static Handler vHandler;

	/**
	 * Asks for camera and storage access when any of the three is missing; requestPermissions
	 * returns at once, so the share code that follows runs before the user answers.
	 */
	private void checkNeedPermissions() {

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		}
	}

	//解析json
	private void parseJson(String data){
		// Reads the user's collected courses from "jt1" into scMap, then posts SCOK or USCOK after
		// 100 ms so the collect buttons show whether this course is among them.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(data);
			scMap=new HashMap<>();
			JSONArray	jsonObjects2 = (JSONArray) jsonObject.get("jt1");
			for(int i=0;i<jsonObjects2.length();i++){
				JSONObject jt= (JSONObject) jsonObjects2.get(i);
				String jt_id1=jt.getString("JT_ID");
				String ID=jt.getString("ID");
				scMap.put(jt_id1,ID);
			}
		} catch (JSONException e) {
			Log.e("SCJ_MyTopic", e.getMessage());
			e.printStackTrace();
		}
		if(scMap.containsKey(jt_id)){
			isCollected=1;
			mHandler.sendEmptyMessageDelayed(SCOK,100);
		}else{
			isCollected=0;
			mHandler.sendEmptyMessageDelayed(USCOK,100);
		}
	}

	/**
	 * Fetches the user's collection list for the current profession; it reads
	 * MyApplication.userInfo, so a user must be logged in.
	 */
	private void getScdate() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("zy_id", MyApplication.profession_id));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getJT, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				System.out.println("SUCCESSSCJ_JT"+result);
				try {
					if (result != null && !"".equals(result)) {//请求到了网络数据
						parseJson(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception e) {
				Log.e("SCJ_MyTopic", e.getMessage());
			}
		});

		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}



	/**
	 * Adds this course to the user's collection. On success it reloads the list, which rebuilds
	 * scMap so uncollecting can find the new record ID, and posts 56 to swap the buttons and
	 * confirm.
	 */
	private void collectJT(String type, String id, String num){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("storageJT.JT_ID",id));
		params.add(new RequestParameter("storageJT.YH_ID",MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("storageJT.ZY_ID",MyApplication.profession_id));

		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_CollectJT, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					if (result != null && !"".equals(result)) {
						JSONObject object = new JSONObject(result);
						boolean success=object.getBoolean("success");
						if(success){
							getScdate();//收藏成功，数据库发生改变，再次请求数据
							mHandler.sendEmptyMessageDelayed(56, 10);
						}else{
							Toast.makeText(KJJT_Vedio.this,"收藏失败",Toast.LENGTH_SHORT).show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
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

	/**
	 * Removes the collection record with the given ID; on success it reloads the list and posts 57
	 * to swap the buttons back.
	 */
	private void unCollectJT(String id){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("storjt_id",id));
		params.add(new RequestParameter("yh_id",MyApplication.userInfo.getYh_id()));

		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_unCollectJT, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					if (result != null && !"".equals(result)) {
						JSONObject object = new JSONObject(result);
						boolean success=object.getBoolean("success");
						if(success){
							getScdate();//取消收藏成功，数据库发生改变，再次请求数据
							mHandler.sendEmptyMessageDelayed(57, 10);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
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



	/**
	 * imageIndex is the loop variable of the slide-matching loop in vHandler.
	 */
	int imageIndex = 0;
	int imageCount = 0;



	/**
	 * Shared click listener for the buy, like, comment, share, collect and uncollect views, chosen
	 * by view ID.
	 */
	View.OnClickListener handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Acts on GetAuth.jtauthType: with access it starts chapter 0 in audio mode;
				// logged in without access it offers the recharge screen with course ID, name and
				// price, then closes this page; logged out it offers the login screen, then closes
				// this page.
				case R.id.vedio_buy://购买
					if (GetAuth.jtauthType==GetAuth.JtAuth.LOGIN_AUTH) {//有权限
						upVedioUrl(0);//第一章开始播放
						vedio_buy.setText("VIP");
					}else if(GetAuth.jtauthType==GetAuth.JtAuth.LOGIN_NO_AUTH){//未购买，但已登录
						rootBaseDialog = new RootBaseDialog("课程VIP中心", "加入名师讲堂，高效学习，无忧通关，是否现在加入？", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								rootBaseDialog.dismiss();
								Intent intent=new Intent();
								intent.putExtra("jtID",jt_id);
								intent.putExtra("jtName",kjjt_bean.getJT_BT());
								intent.putExtra("jtPrice",String.valueOf(kjjt_bean.getPRICE()));
								intent.setClass(KJJT_Vedio.this, Recharge_JFJT.class);
								startActivity(intent);
								finish();
							}
						},new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								rootBaseDialog.dismiss();
							}
						});
						rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
						rootBaseDialog.setCancelable(true);
						rootBaseDialog.show(getSupportFragmentManager(), "1");

					}else if(GetAuth.jtauthType==GetAuth.JtAuth.NO_LOGIN){
						rootBaseDialog = new RootBaseDialog("课程VIP中心", "登录后方可加入名师讲堂，是否现在登录？", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								rootBaseDialog.dismiss();
								Intent intent=new Intent(KJJT_Vedio.this, Login.class);
								startActivity(intent);
								finish();
							}
						},new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								rootBaseDialog.dismiss();
							}
						});
						rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
						rootBaseDialog.setCancelable(true);
						rootBaseDialog.show(getSupportFragmentManager(), "1");
					}
					break;
				case R.id.vedio_ding:
					// A like is sent with submitJTSTAR, the shown count becomes the stored count
					// plus one, and a particle burst plays from the like icon.
					if(star==0){
						vedio_dz.setBackgroundResource(R.drawable.ic_dianzan);
						vedio_dznum.setText(String.valueOf(Integer.valueOf(kjjt_bean.getJT_STAR_COUNT())+1));
						star=1;
						submitJTSTAR();

						new ParticleSystem(mActivity, 1000, R.drawable.star, 3000)
								.setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
								.setRotationSpeed(60)
								.setAcceleration(0.000f, 90)
								.oneShot(vedio_dz, 200);
					}
					if(star==1){
						vedio_dz.setBackgroundResource(R.drawable.ic_dianzan_h);
						star=2;
					}
					if(star==2){
						vedio_dz.setBackgroundResource(R.drawable.ic_dianzan);
						vedio_dznum.setText(String.valueOf(Integer.valueOf(kjjt_bean.getJT_STAR_COUNT())+1));
						star=1;

						new ParticleSystem(mActivity, 1000, R.drawable.star, 3000)
								.setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
								.setRotationSpeed(60)
								.setAcceleration(0.000f, 90)
								.oneShot(vedio_dz, 200);
					}
					break;
				case R.id.vedio_content:    //评论
					// Opens the comment sheet with this course's ID and stored comment count.
					VEplListBottomSheetDialogFragment1.newInstance(kjjt_bean.getJT_ID(),kjjt_bean.getJT_SAID_COUNT()).show(getSupportFragmentManager(), "1");
					break;
				case R.id.vedio_share: //分享
					checkNeedPermissions();
					Uri vedio_uri = Uri.parse(video_url);
					// The file name is chapter 0's first item ID plus ".mp4", so "1.mp4" given
					// getVuData's numbering; the chapter list must already be loaded.
					String fileName=kjjt_vedioMenu_list.get(0).getITEXList().get(0).getVKM_ID()+".mp4";
					// The download manager takes only web addresses, not the built-in video.
					if (vedio_uri.getScheme().startsWith("http")) {
						vedio_download(vedio_uri, fileName);
					}
					String shareVUImg=Environment.getExternalStorageDirectory()+fileName;
					System.out.println("SUCCESSSCJ_JTfx"+shareVUImg);
					SharePopupWindow sharePopupWindow = new SharePopupWindow(mActivity,shareVUImg, true);
					sharePopupWindow.showAtLocation(video_container, Gravity.BOTTOM, 0, 0);
					break;
				case R.id.vedio_collect://收藏
					// Without a logged-in user a login dialog is shown, and Login is started for a
					// result with request code 100.
					if(MyApplication.userInfo==null){
						System.out.println("木有注册用户数据－－－－－－");
						rootBaseDialog=new RootBaseDialog("会员中心","登录后可以收藏，是否现在登录？",new View.OnClickListener(){
							@Override
							public void onClick(View view) {
								rootBaseDialog.dismiss();
								Intent it=new Intent(KJJT_Vedio.this,Login.class);
								startActivityForResult(it,100);
							}
						},new View.OnClickListener(){
							@Override
							public void onClick(View view) {
								rootBaseDialog.dismiss();
							}

						});
						rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
						rootBaseDialog.setCancelable(true);
						rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
						break;
					}else{
						// A collect request is sent only when parseJson found the course not yet
						// collected.
						if(isCollected==0){//未收藏
							collectJT("1",jt_id,"1");
						}
					}
					break;
				case R.id.vedio_u_collect:
					// The record ID comes from scMap, filled by an earlier getScdate reply for
					// this user.
					unCollectJT(scMap.get(jt_id));//取消收藏
					break;
				default:
					break;
			}
		}

	};


	int isCollected=0;


	/**
	 * Sends one like for this course; the reply is only logged, so the shown count is never
	 * corrected from the server.
	 */
	private void submitJTSTAR(){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("postid",kjjt_bean.getJT_ID()));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_JT_Star, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {

					System.out.println("====================JTDIANZANHHHHHHHHHH"+result);
				} catch (Exception e) {
					e.printStackTrace();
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
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setMessage("无法播放");
		builder.setTitle("问题");
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return true;// 返回true表示错误已处理
	}

	//监听多个控件多个时间可以这样
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// pause_play ignores isChecked and flips on isPlaying. In video mode it pauses or resumes
		// the VideoView and its progress loop. In audio mode it does the same for the MediaPlayer
		// and the vHandler loop, and on resume sets a completion listener that pauses at the end
		// and stops the loop.
		switch (buttonView.getId()) {
			case R.id.pause_play://播放暂停
				if(isVideoMode==1) {
					if (isPlaying == 0) {
						mFullVideoView.start();//视频继续播放
						mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);//将handler中的UPDATE_PROGRESS消息设置为延迟1秒执行
						pause_play.setBackgroundResource(R.drawable.ic_execute_);
						isPlaying = 1;
					} else {
						mFullVideoView.pause();//视频暂停
						pause_play.setBackgroundResource(R.drawable.ic_bofang_3);
						mHandler.removeMessages(UPDATE_PROGRESS);//Handler立即删除队列里面的UPDATE_PROGRESS消息
						isPlaying = 0;
					}
				}else{
					if (isPlaying == 0) {
						mediaPlayer.start();
						vHandler.sendEmptyMessageDelayed(UPAUDATE_PROGRESS, 1000);
						pause_play.setBackgroundResource(R.drawable.ic_execute_);
						isPlaying = 1;
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mediaPlayer.pause();
								pause_play.setBackgroundResource(R.drawable.ic_bofang_3);
								vHandler.removeMessages(UPAUDATE_PROGRESS);
								isPlaying = 0;
							}
						});
					} else {
						mediaPlayer.pause();
						pause_play.setBackgroundResource(R.drawable.ic_bofang_3);
						vHandler.removeMessages(UPAUDATE_PROGRESS);
						isPlaying = 0;
					}
				}
				break;
			case R.id.full_screen_controller: //全屏
				// Entering full screen forces landscape, hides the text areas, saves the container
				// height and sets width and height to -1 (MATCH_PARENT). Leaving restores that
				// height and clears FLAG_FULLSCREEN then sets it again, so the status bar is
				// hidden in both states.
				if (isFullScreen == 0) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);//横屏播放视频
					vedio_scoll.setVisibility(View.GONE);
					vedio_ed.setVisibility(View.GONE);

					mHeigh = video_container.getHeight();  //获得高度
					ViewGroup.LayoutParams pa = video_container.getLayoutParams();
					pa.height = -1;
					pa.width = -1;
					video_container.setLayoutParams(pa);

					full_screen_controller.setBackgroundResource(R.drawable.ic_banping);
					isFullScreen = 1;
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					vedio_scoll.setVisibility(View.VISIBLE);
					vedio_ed.setVisibility(View.VISIBLE);

					ViewGroup.LayoutParams pa = video_container.getLayoutParams();
					pa.height = mHeigh;
					video_container.setLayoutParams(pa);

					full_screen_controller.setBackgroundResource(R.drawable.ic_quanping);
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
					isFullScreen = 0;
				}
				break;
			// Leaves full screen if it is on; otherwise acts like the back key.
			case R.id.vedio_screen_back: //返回按钮
				if (isFullScreen == 1) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					vedio_scoll.setVisibility(View.VISIBLE);
					vedio_ed.setVisibility(View.VISIBLE);

					ViewGroup.LayoutParams pa = video_container.getLayoutParams();
					pa.height = mHeigh;
					video_container.setLayoutParams(pa);

					full_screen_controller.setBackgroundResource(R.drawable.ic_quanping);
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
					isFullScreen = 0;
				} else {
					onBackPressed();//按返回按钮
				}
		}
	}

	/**
	 * 支持Handler回调消息处理事件的接口
	 * @param msg
	 * @return
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case UPDATE_PROGRESS:  //更新viedo播放进度
				// Video tick: after the first one-second delay it re-posts itself every six
				// seconds, so the time label and seek bar move in 6 s steps.
				int totalDuration = mFullVideoView.getDuration();//获取视屏总时长
				progress_ctroller.setMax(totalDuration);
				CharSequence time = DateFormat.format("mm:ss",totalDuration);
				//					设置时长
				duration.setText(time);
				//					当前时间
				int currentDuration = mFullVideoView.getCurrentPosition();
				//						设置当前时长
				CharSequence current = DateFormat.format("mm:ss",currentDuration);
				curent_position.setText(current);
				// 进度控制器
				progress_ctroller.setProgress(currentDuration);
				//6秒后再次更新进度
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 6000);
				break;
			case PAUSE_AUTO_DISAPPEAR:     //自动隐藏暂停按钮
				bottom_controller.setVisibility(View.GONE);
				pause_play.setVisibility(View.GONE);
				screen_back.setVisibility(View.GONE);
				break;
			case BRIGHTNESS_DISPLAY_DISAPPEAR:  //手势亮度显示窗口隐藏
				bright_display.setVisibility(View.GONE);
				break;
			case GETDATAOK:
				// Horizontal chapter strip; the adapter is given the FragmentManager.
				adapter = new Vedio_RecylerViewAdapter(this, kjjt_vedioMenu_list,getSupportFragmentManager());
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
				linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
				vedio_chapter.setLayoutManager(linearLayoutManager);
				vedio_chapter.setAdapter(adapter);
				break;
			case GETDTDATAOK:
				// Expands every group so all chapter items show, then checks collection state when
				// a user is logged in.
				KJJT_DT_ViewAdapter dtAdapter = new KJJT_DT_ViewAdapter(this, kjjt_vedioMenu_list);
				dtAdapter.UpdateTreeNode(kjjt_vedioMenu_list);
				kjjt_content.setAdapter(dtAdapter);
				for (int i = 0, n = kjjt_content.getCount(); i < n; i++) {
					kjjt_content.expandGroup(i);
				}
				if(MyApplication.userInfo!=null){
					getScdate();
				}
				break;
			case SCOK:
				vedio_sc.setVisibility(View.GONE);
				vedio_qxsc.setVisibility(View.VISIBLE);
				break;
			case USCOK:
				vedio_qxsc.setVisibility(View.GONE);
				vedio_sc.setVisibility(View.VISIBLE);
				break;
			// 56 and 57 follow a successful collect or uncollect reply.
			case 56:
				vedio_sc.setVisibility(View.GONE);
				vedio_qxsc.setVisibility(View.VISIBLE);
				Toast.makeText(this,"关注成功",Toast.LENGTH_SHORT).show();
				break;
			case 57:
				vedio_qxsc.setVisibility(View.GONE);
				vedio_sc.setVisibility(View.VISIBLE);
				Toast.makeText(this,"取消关注",Toast.LENGTH_SHORT).show();
				break;
		}
		return true;//表示消息已处理完
	}

	/*主动设置进度条值来播放对应进度的视频*/
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek; the progress loops call setProgress with fromUser false, so their
		// updates never cause a seek. In audio mode an extra tick is posted so the labels catch
		// up.
		if (fromUser) {
			if(isVideoMode==1) {
				mFullVideoView.seekTo(progress);
			}else{
				mediaPlayer.seekTo(progress);
				vHandler.sendEmptyMessageDelayed(UPAUDATE_PROGRESS,1000);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Tracks orientation for the swipe gestures; this callback runs only for configuration
		// changes the activity handles itself.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				//当前为竖屏
				isLandscape = false;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				//当前为横屏
				isLandscape = true;
				break;
			default:
				break;
		}
		super.onConfigurationChanged(newConfig);
	}


	/*返回键：全屏时先退出全屏，否则停止播放并关闭页面*/
	@Override
	public void onBackPressed() {
		Log.e("flag", "onBackPressed: +aaaaaaaaaaaaaaaaaaaaaaaaaa");
		// In audio mode, leaving also stops the audio loop, releases a playing MediaPlayer and
		// sets the static isVideoMode back to 1, so the next instance starts in video mode.
		if (isFullScreen == 1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			vedio_scoll.setVisibility(View.VISIBLE);
			vedio_ed.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams pa = video_container.getLayoutParams();
			pa.height = mHeigh;
			video_container.setLayoutParams(pa);

			full_screen_controller.setBackgroundResource(R.drawable.ic_quanping);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
			isFullScreen = 0;
		} else if(isVideoMode==1){
			mHandler.removeMessages(UPDATE_PROGRESS);
			super.onBackPressed();
		}else{
			vHandler.removeMessages(UPAUDATE_PROGRESS);
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();   //停止音频的播放
				mediaPlayer.release();    //释放资源
				mediaPlayer = null;
			}
			mFullVideoView1.setVisibility(View.GONE);
			mFullVideoView1.setVisibility(View.GONE);
			mFullVideoView.setVisibility(View.VISIBLE);
			isVideoMode=1;
			super.onBackPressed();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//设置手势点击快进快退
		//当前为横屏
		if (isLandscape) {
			// In landscape a mostly horizontal move of over 10 px seeks the video, and a mostly
			// vertical one changes the volume through AudioController: moving down lowers it and
			// moving up raises it, the same on either half of the screen.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					laxt_x = event.getX();
					laxt_y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:    //屏幕的滑动事件
					//移动过程中
					float x = event.getX();
					float y = event.getY();
					if (Math.abs(x - laxt_x) > Math.abs(y - laxt_y)) {
						if (Math.abs(x - laxt_x) > 10f) { //移动偏移在10以内不做处理
							//判断是快进还是快退
							int width = getResources().getDisplayMetrics().widthPixels;
							if (x - laxt_x > 10f) {
								//快进
								forwa(x - laxt_x, width);
							} else if (x - laxt_x < -10f) {
								backward(x - laxt_x, width);
							}
						}
					} else {
						//调节音量
						if (Math.abs(y - laxt_y) > 10f) {
							int heigh = getResources().getDisplayMetrics().heightPixels;
							//判断是在左侧还是右侧
							if (x < getResources().getDisplayMetrics().widthPixels / 2) {
								//说明在左侧
								if (y - laxt_y > 10f) {
									AudioController.turnDown(this, y - laxt_y, heigh);
								} else if (y - laxt_y < -10f) {
									AudioController.turnup(this, y - laxt_y, heigh);
								}
							} else {
								//说明在右侧
								if (y - laxt_y > 10f){
									AudioController.turnDown(this, y - laxt_y, heigh);

								}else if (y - laxt_y < -10f){
									AudioController.turnup(this, y - laxt_y, heigh);
								}
							}

						}

					}

					break;
				case MotionEvent.ACTION_UP:
					laxt_x = event.getX();
					laxt_y = event.getY();
					// Hides the brightness bar one second after the finger lifts.
					mHandler.sendEmptyMessageDelayed(BRIGHTNESS_DISPLAY_DISAPPEAR, 1000);
					break;
			}
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Seeks back by the same share of the duration as the drag is of the screen width, not below
	 * 0: a -192 px drag on a 1920 px screen over a 600000 ms video moves back 60000 ms.
	 */
	private void backward(float distance,int width) {
		//快退
		int totalDuration = mFullVideoView.getDuration();
		int currentPosition = mFullVideoView.getCurrentPosition();
		float add = (distance/width)*totalDuration;
		int max = (int) Math.max(0,currentPosition + add);
		mFullVideoView.seekTo(max);
		progress_ctroller.setProgress(max);


		CharSequence current = DateFormat.format("mm:ss",max);
		curent_position.setText(current);
	}
	/**
	 * Forward counterpart of backward, capped at the total duration: 192 px of 1920 on a 600000 ms
	 * video moves ahead 60000 ms.
	 */
	private void forwa(float distance,int width) {
		int totalDuration = mFullVideoView.getDuration();
		int currentPosition = mFullVideoView.getCurrentPosition();
		float add = (distance/width)*totalDuration;
		int min = (int) Math.min(totalDuration, currentPosition + add);
		mFullVideoView.seekTo(min);
		progress_ctroller.setProgress(min);
		CharSequence current = DateFormat.format("mm:ss",min);
		curent_position.setText(current);
	}

	/**
	 * Queues a download of url to fileName in public external storage through the system
	 * DownloadManager and keeps the returned ID in reference.
	 */
	protected void vedio_download(Uri url, String fileName) {
		downloadManager = (DownloadManager) getBaseContext().getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request=new DownloadManager.Request(url);
		//设置标题
		request.setTitle("视频下载");
		//设置描述
		request.setDescription( "测试的广告");
		request.setShowRunningNotification(false);
		request.setVisibleInDownloadsUi(true);
		//设置下载的路径
		request.setDestinationInExternalPublicDir(Environment.getExternalStorageDirectory().getPath(), fileName);
		reference = downloadManager.enqueue(request);
	}

	/**
	 * Removes the queued share download when its notification is clicked.
	 */
	class CompleteReceiver extends BroadcastReceiver  {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
				downloadManager.remove(reference);
			}
		}

	}



	@Override
	protected void onDestroy() {
		// In audio mode both progress loops are cancelled, a playing MediaPlayer is released and
		// the static mode flags are reset before the activity goes away, because those statics
		// outlive it.
		if (isVideoMode==1) {
			super.onDestroy();
		}else{
			mHandler.removeMessages(UPDATE_PROGRESS);
			vHandler.removeMessages(UPAUDATE_PROGRESS);
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();   //停止音频的播放
				mediaPlayer.release();    //释放资源
				mediaPlayer = null;
			}
			mFullVideoView1.setVisibility(View.GONE);
			mFullVideoView.setVisibility(View.VISIBLE);
			isVideoMode=1;
			super.onDestroy();
		}
	}
}
