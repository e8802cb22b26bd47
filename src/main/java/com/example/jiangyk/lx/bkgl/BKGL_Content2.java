/*
 * Shows one exam-preparation guide: it loads the guide's knowledge-point list and a list of guides
 * for the user's profession, and handles the like, collect, comment and share buttons. Each server
 * call is an AsyncHttpPost run on DefaultThreadPool. Its callback parses JSON on that worker
 * thread, stores the result in a field and posts a message code to mHandler, which touches the
 * views. The bean passed to the constructor supplies the guide id and counts for every request,
 * and collect and uncollect update its SC_ID. The save and star fields hold the button states
 * between clicks.
 */
package com.example.jiangyk.lx.bkgl;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.KeyboardHeightProvider;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes its data through a constructor instead of arguments, so the ValidFragment lint check is
 * suppressed here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class BKGL_Content2 extends RootBaseFragment implements View.OnClickListener {

	private TextView bkgl_bt;
	private TextView bkgl_content;
	private ImageView bkgl_image;
	private ListView bkgl_dlListView;
	private ListView bkgl_ordlistview;
	private LoadingDialog loadDialog;

	/**
	 * Filled by the getData callback off the main thread and read only when message 1 builds the
	 * adapter.
	 */
	List<BKGL_ItemBean> bkgl_dllist;// 知识点点列表
	/**
	 * Filled by the getTypeData callback and read only when message 2 builds the adapter.
	 */
	List<BKGL_Bean> bkgl_ordlist;// 所有攻略列表

	private ImageView bkgl_star; // 点赞
	private ImageView bkgl_save; // 收藏
	private ImageView bkgl_said;// 发表评论
	private ImageView bkgl_share;//分享

	private TextView bkgl_starnum;
	private TextView bkgl_saidnum;
	/**
	 * True while the guide is not collected, so the next collect click calls doCollect; set to
	 * false by message 55 and back to true by message 56.
	 */
	private boolean save = true;
	/**
	 * Like-button state: 0 means never liked in this view, 1 means liked, and 2 means un-liked
	 * after a like.
	 */
	private int star = 0;

	/**
	 * Preferences file "soft_input", holding the measured keyboard height under
	 * "soft_input_height".
	 */
	private SharedPreferences spy;

	SharedPrenfenceUtil sp;

	LocalActivityManager manager = null;

	/**
	 * Built with the default constructor, so it runs on the thread that creates the fragment; the
	 * network callbacks post here so that view updates leave the worker threads.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops the message if the fragment is already detached, since every case needs the
			// activity for toasts or adapters.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// obj is the storageStrategyid from the collect response; keeping it in SC_ID lets
			// doUnCollect send it later.
			case 55://收藏成功
				bkgl_bean.setSC_ID(msg.obj + "");
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				save = false;
				break;
			case 56://取消收藏成功
				bkgl_bean.setSC_ID("-1");
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				save = true;
				break;
			case 99:
				Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
				// Restores the icon for the unchanged save state. For example, if a collect fails,
				// save is still true and the icon goes back from ic_wuxing to ic_shoucang_h2.
				bkgl_save.setBackgroundResource(save ? R.drawable.ic_shoucang_h2 : R.drawable.ic_wuxing);
				break;
			case 0:
				loadDialog.dismiss();

				// Stores the HTML body in the bean, then renders it with ImageGetter for inline
				// images and MyTagHandler for extra tags; the movement method makes its links
				// clickable.
				bkgl_bean.setGL_NR(msg.obj.toString());
				bkgl_content.setText(Html.fromHtml(msg.obj.toString(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity())));
				bkgl_content.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			case 1: // 知识点列表加载完毕
				loadDialog.dismiss();
				// The adapter gets the FragmentHelper and fragment manager so that list items can
				// open other screens.
				BKGL_ListViewAdapter1 dladapter = new BKGL_ListViewAdapter1(getActivity(), fh, getFragmentManager(), bkgl_dllist);
				bkgl_dlListView.setAdapter(dladapter);
				break;
			case 2: // 同职位攻略列表加载完毕
				BKGL_ordListViewAdapter2 ordadapter = new BKGL_ordListViewAdapter2(getActivity(), fh, getFragmentManager(), bkgl_ordlist);
				bkgl_ordlistview.setAdapter(ordadapter);
				break;
			}
			super.handleMessage(msg);
		}
	};
	FragmentHelper fh;
	BKGL_Bean bkgl_bean;
	RootBaseDialog rootBaseDialog;

	// 当传递数据时，需要带参数传入
	@SuppressLint("ValidFragment")
	public BKGL_Content2(FragmentHelper fh, BKGL_Bean bkgl_bean) {
		this.fh = fh;
		this.bkgl_bean = bkgl_bean;
	}

	// 必须写，在此方法中做一些初始化操作
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 必须写，在此方法中给当前Fragment绑定布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with no parent, so the root view is attached later by the fragment manager.
		return inflater.inflate(R.layout.bkgl_content, null);
	}

	/**
	 * 在此方法中做一些数据的初始化
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Order matters here: the loading dialog must exist before getData shows it, and initUI
		// must find the list views before the handler sets their adapters.
		sp = new SharedPrenfenceUtil(getActivity());

		loadDialog = new LoadingDialog(getActivity());
		spy = getActivity().getSharedPreferences("soft_input", Context.MODE_PRIVATE);
		// The LocalActivityManager runs in single-activity mode and is given the saved state
		// through dispatchCreate.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);

		initUI();
		getData();
		getTypeData();
	}

	/**
	 * Looks the views up through the activity rather than the fragment's root view, so these ids
	 * must be unique in the activity's hierarchy.
	 */
	private void initUI() {
		// 初始化界面组件
		bkgl_dlListView = (ListView) getActivity().findViewById(R.id.bkgl_dlListView);

		bkgl_ordlistview = (ListView) getActivity().findViewById(R.id.bkgl_ordListView);
		// 底部功能性按钮的初始化
		// 可发表评论
		bkgl_said = (ImageView) getActivity().findViewById(R.id.bkgl_content);
		bkgl_saidnum = (TextView) getActivity().findViewById(R.id.bkgl_contentNum);
		bkgl_said.setOnClickListener(this);

		bkgl_save = (ImageView) getActivity().findViewById(R.id.bkgl_collect);
		bkgl_save.setOnClickListener(this);

		bkgl_star = (ImageView) getActivity().findViewById(R.id.bkgl_ding);
		bkgl_starnum = (TextView) getActivity().findViewById(R.id.bkgl_dingNum);
		bkgl_star.setOnClickListener(this);

		bkgl_share = (ImageView) getActivity().findViewById(R.id.bkgl_share);
		bkgl_share.setOnClickListener(this);

		// Counts come from the bean passed in, not from the server, so they show at once before
		// any request returns.
		bkgl_saidnum.setText(String.valueOf(bkgl_bean.getGL_SAID_COUNT()));
		bkgl_starnum.setText(String.valueOf(bkgl_bean.getGL_STAR_COUNT()));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 获取知识点列表信息
	private void getData() {
		// The dialog is dismissed by message 1 or by onFail; if parsing throws, the exception is
		// only printed and no message is sent.
		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("gl_id", bkgl_bean.getGL_ID()));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_BKGL_ZWDL, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String str) {
				try {
					// A new list is built on each call and the field is assigned before parsing,
					// so the handler always sees the list from the latest response.
					bkgl_dllist = new ArrayList<BKGL_ItemBean>();

					JSONObject jo = new JSONObject(str);
					JSONArray mjsonarray = jo.getJSONArray("gldls");
					for (int i = 0; i < mjsonarray.length(); i++) {
						JSONObject temp = (JSONObject) mjsonarray.get(i);

						BKGL_ItemBean itembeantemp = new BKGL_ItemBean();

						itembeantemp.setGLDL_ID(temp.getString("DL_ID"));
						itembeantemp.setGL_ID(temp.getString("PS_ID"));
						itembeantemp.setGLDL_BT(temp.getString("DL_BT"));
						itembeantemp.setGLDL_NR(temp.getString("DL_NR"));
						// DL_TYPE arrives as a string and is parsed to an int; a non-numeric value
						// throws and ends the loop through the catch below.
						itembeantemp.setGLDL_TYPE(Integer.valueOf(temp.getString("DL_TYPE")));

						bkgl_dllist.add(itembeantemp);
					}
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(Exception e) {
				loadDialog.dismiss();
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		// Each request is also registered in the shared list from BaseRequest.getBaseRequests().
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	// 获取同职位攻略列表
	private void getTypeData() {
		List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
		requestParams.add(new RequestParameter("zy_id", MyApplication.profession_id));
		// The profession id comes from MyApplication, and app_id is always sent as "20".
		requestParams.add(new RequestParameter("app_id", "20"));
		AsyncHttpPost httpRequsetPost = new AsyncHttpPost(InterfaceUrl.URL_BKGL_TYPE_List, requestParams, new RequestResultCallback() {
			@Override
			public void onSuccess(String str) {
				try {
					bkgl_ordlist = new ArrayList<BKGL_Bean>();

					JSONObject wholeJSONObject = new JSONObject(str);
					JSONArray tjarray = wholeJSONObject.getJSONArray("strategyInfos");

					for (int i = 0; i < tjarray.length(); i++) {
						JSONObject temp = (JSONObject) tjarray.get(i);

						BKGL_Bean bkgl_Bean = new BKGL_Bean();

						bkgl_Bean.setGL_ID(temp.getString("PS_ID"));
						bkgl_Bean.setGL_BT(temp.getString("PS_BT"));
						bkgl_Bean.setGL_NR(temp.getString("PS_ZW"));
						bkgl_Bean.setGL_UPDATE_TIME(temp.getString("PS_createTime"));
						bkgl_Bean.setGL_TYPE(Integer.valueOf(temp.getString("PS_type")));
						bkgl_Bean.setGL_SAID_COUNT(temp.getString("PS_revertCount"));
						bkgl_Bean.setGL_STAR_COUNT(temp.getString("PS_starCount"));
						bkgl_Bean.setGL_AUTHOR(temp.getString("PS_author"));
						bkgl_Bean.setSC_ID(temp.getString("storStrategyId"));

						// An empty PS_cover leaves the cover unset; otherwise the relative path is
						// prefixed, so "a.jpg" becomes ApplicationGlobal.imgUrl + "a.jpg".
						if (!temp.getString("PS_cover").equals("")) {
							bkgl_Bean.setGL_cover(ApplicationGlobal.imgUrl + temp.getString("PS_cover"));
						}

						bkgl_ordlist.add(bkgl_Bean);
					}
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
		DefaultThreadPool.getInstance().execute(httpRequsetPost);
		BaseRequest.getBaseRequests().add(httpRequsetPost);
	}

	// 在此方法中做相应的销毁操作
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("BKGL_Details-->" + "onDestroy");
	}

	/**
	 * Returns 0 when no height has been stored yet, and onClick reads that as a cue to measure the
	 * keyboard.
	 */
	public int getSpKeyBoardHeight() {
		return spy.getInt("soft_input_height", 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bkgl_collect:// 收藏
			// Collecting needs a login: when signed in, the icon changes to ic_wuxing at once,
			// before the server replies, and message 99 undoes it on failure. When not signed in,
			// doCollect only shows the login prompt and the icon stays.
			if (save) {
				doCollect();
				if (MyApplication.userInfo != null) {
					bkgl_save.setBackgroundResource(R.drawable.ic_wuxing);
				}
			} else {
				doUnCollect();
				// Uncollect changes the icon at once as well, with message 99 putting it back if
				// the request fails.
				bkgl_save.setBackgroundResource(R.drawable.ic_shoucang_h2);
			}
			break;
		case R.id.bkgl_ding:
			// 点赞按钮
			if (star == 0) {
				bkgl_star.setBackgroundResource(R.drawable.ic_dianzan);
				bkgl_starnum.setText(String.valueOf(Integer.valueOf(bkgl_bean.getGL_STAR_COUNT()) + 1));
				star = 1;
				submitGLSTAR();
				// Plays a burst of star particles from the like button each time it turns on.
				ParticleSystem ps = new ParticleSystem(getActivity(), 1000, R.drawable.star, 3000);
				ps.setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360).setRotationSpeed(60).setAcceleration(0.0f, 90).oneShot(bkgl_star, 200);
			} else if (star == 1) {
				bkgl_star.setBackgroundResource(R.drawable.ic_dianzan_h);
				bkgl_starnum.setText(String.valueOf(bkgl_bean.getGL_STAR_COUNT()));
				star = 2;
			} else if (star == 2) {
				bkgl_star.setBackgroundResource(R.drawable.ic_dianzan);
				bkgl_starnum.setText(String.valueOf(Integer.valueOf(bkgl_bean.getGL_STAR_COUNT()) + 1));
				star = 1;
				ParticleSystem ps = new ParticleSystem(getActivity(), 1000, R.drawable.star, 3000);
				ps.setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360).setRotationSpeed(60).setAcceleration(0.0f, 90).oneShot(bkgl_star, 200);

			}

			break;
		case R.id.bkgl_content: // 发表评论
			
			
			// The measured height is saved both to preferences and to the application, so later
			// clicks take the branch for a stored positive height and skip measuring.
			if (getSpKeyBoardHeight() == 0) {
				KeyboardHeightProvider keyboard = new KeyboardHeightProvider(getActivity());// 获取键盘高度
				keyboard.start();
				int height = keyboard.getKeyboardHeight();
				spy.edit().putInt("soft_input_height", height).apply();
				((MyApplication) getActivity().getApplication()).setSoftInputHeight(height);
				keyboard.close();
				// The comment sheet gets the guide id and the keyboard height; this fragment is
				// set as its target with request code 1.
				GlplListBottomSheetDialogFragment dialog = GlplListBottomSheetDialogFragment.newInstance(bkgl_bean.getGL_ID(), height);
				dialog.setTargetFragment(BKGL_Content2.this, 1);
				dialog.show(getActivity().getSupportFragmentManager(), "1");
			} else if (getSpKeyBoardHeight() > 0) {
				GlplListBottomSheetDialogFragment dialog = GlplListBottomSheetDialogFragment.newInstance(bkgl_bean.getGL_ID(), getSpKeyBoardHeight());
				dialog.setTargetFragment(BKGL_Content2.this, 1);
				dialog.show(getActivity().getSupportFragmentManager(), "1");

			} else {
				// A fixed height of 787 is used when the stored value is negative.
				GlplListBottomSheetDialogFragment dialog = GlplListBottomSheetDialogFragment.newInstance(bkgl_bean.getGL_ID(), 787);
				dialog.setTargetFragment(BKGL_Content2.this, 1);
				dialog.show(getActivity().getSupportFragmentManager(), "1");

			}
			break;
		case R.id.bkgl_share: //分享
			// The share image is a capture of the knowledge-point list, compressed and written to
			// a file.
			ListView listView = bkgl_dlListView;
			Bitmap listViewBitmap = SharePopupWindow.shotListView(listView);
			//将长图压缩
			listViewBitmap = SharePopupWindow.compressImage(listViewBitmap);
			//将长图存储到一个文件中并返回文件的存储位置
			File file = SharePopupWindow.bitMap2File(listViewBitmap);
			// The popup is shown only when a real file was written, and it gets a file Uri for the
			// image.
			if(file!=null&&file.exists()&&file.isFile()){
			    Uri imageUri = Uri.fromFile(file);
				SharePopupWindow   popupWindow = new SharePopupWindow(getActivity(),imageUri);
		        //设置layout在PopupWindow中显示的位置
		        popupWindow.showAtLocation(this.getView(), Gravity.BOTTOM,0, 0);
			}
			break;
		}

	}

	/**
	 * Sends the guide id as ps_id; the response is only printed, and the shown count does not
	 * depend on it.
	 */
	private void submitGLSTAR() {
		List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
		requestParams.add(new RequestParameter("ps_id", bkgl_bean.getGL_ID()));

		AsyncHttpPost httpRequsetPost = new AsyncHttpPost(InterfaceUrl.URL_BKGL_Star, requestParams, new RequestResultCallback() {
			@Override
			public void onSuccess(String str) {
				try {
					System.out.println("====================" + "JTDIANZANHHHHHHHHHH");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(httpRequsetPost);
		BaseRequest.getBaseRequests().add(httpRequsetPost);
	}

	/**
	 * When no user is signed in, this shows a login prompt whose confirm button starts Login with
	 * request code 100. Otherwise it posts the guide, user and profession ids and reports the
	 * result through message 55 or 99.
	 */
	private void doCollect() {
		if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("收藏", "登录后可以收藏，是否现在登录？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					Intent detail = new Intent(getActivity(), Login.class);
					startActivityForResult(detail, 100);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
				}
			});
			rootBaseDialog.setStyle(0, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getActivity().getSupportFragmentManager(), "upgrade");
		} else {
			loadDialog.show();
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("storageStrategy.STRATEGY_ID", bkgl_bean.getGL_ID()));
			params.add(new RequestParameter("storageStrategy.YH_ID", MyApplication.userInfo.getYh_id()));
			params.add(new RequestParameter("storageStrategy.ZY_ID", MyApplication.profession_id));

			AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_Collect, params, new RequestResultCallback() {
				@Override
				public void onSuccess(String str) {
					try {
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
						// An empty response sends no message, so the optimistic icon from onClick
						// stays and save is not changed.
						if (str == null || "".equals(str))
							return;

						JSONObject jo = new JSONObject(str);
						boolean success = jo.getBoolean("success");
						// Read before success is checked, so a response without storageStrategyid
						// throws and ends in message 99 even if success is true.
						String storageStrategyId = jo.getString("storageStrategyid");
						if (success) {
							Message m = new Message();
							m.what = 55;
							m.obj = storageStrategyId;
							mHandler.sendMessage(m);
						} else {
							mHandler.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						mHandler.sendEmptyMessage(99);
						e.printStackTrace();
					}
				}
				@Override
				public void onFail(Exception e) {
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					mHandler.sendEmptyMessage(99);
					e.printStackTrace();
				}
			});
			DefaultThreadPool.getInstance().execute(asyncHttpPost);
			BaseRequest.getBaseRequests().add(asyncHttpPost);
		}
	}

	/**
	 * Uses the SC_ID stored by message 55 or from the bean, and reports through message 56 or 99.
	 */
	private void doUnCollect() {

		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("storageStrategy.ID", bkgl_bean.getSC_ID()));

		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_UnCollect, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String str) {
				try {
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					// As in doCollect, an empty response sends no message and leaves the state as
					// it is.
					if (str == null || "".equals(str))
						return;

					JSONObject jo = new JSONObject(str);
					boolean success = jo.getBoolean("success");

					if (success) {
						Message m = new Message();
						m.what = 56;
						mHandler.sendMessage(m);
					} else {
						mHandler.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(99);
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(Exception e) {
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				mHandler.sendEmptyMessage(99);
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	/**
	 * Formats the current time with a year-month-day pattern using Chinese unit characters,
	 * followed by 24-hour hours, minutes and seconds.
	 */
	public String getCurrentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		String currentDateandTime = sdf.format(System.currentTimeMillis());
		return currentDateandTime;
	}

	/**
	 * Turns on StrictMode for the calling thread, logging disk reads, disk writes and network use.
	 * The VM policy logs leaked SQLite objects and then ends the process because of penaltyDeath.
	 */
	public static void struct() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
	}
}
