/*
 * Shows one chapter's outline as an expanded list and lets a logged-in user collect or uncollect
 * that chapter. When the activity is created, it fills the header from the chapter and requests
 * the outline. If a user is logged in, it also requests that user's collected items. Network
 * replies are parsed from JSON and reported as numbered messages to mHandler. The handler builds
 * the adapter (1), swaps the collect and cancel buttons (2, 3) and shows toasts (56, 57). The sc
 * flag and scMap, both filled from the collected-items reply, decide what the two buttons do.
 */
package com.example.jiangyk.lx.kjdt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.NestedExpandaleListView;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.bean.KJDT_Bean;
import com.example.jiangyk.lx.bean.KJDT_Menu;
import com.example.jiangyk.lx.bean.UserBean;
import com.example.jiangyk.lx.bean.VU_ITEX;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built only through the two-argument constructor, which hands in the FragmentHelper for the
 * adapter and the chapter that every request keys off.
 */
@SuppressLint("ValidFragment")
public class KJDT_Fragment extends RootBaseFragment implements FragmentExitListener {
	// 获取数据
	List<KJDT_Menu> kjdt_Menu_list;

	KJDT_ViewAdapter treeAdapter;
	
	private TextView dtexpand_header_chapter,dtexpand_header_jianjie;

	private NestedExpandaleListView dtv_expand;
	private CustomListener4Fragment customListener4Fragment;
	private LoadingDialog loadDialog;

	private FragmentHelper fragmentHelper;

	private TextView dtv_chapter,dtv_chapter_disc,dtv_footer_chapter,dtv_footer_txt;
	
	View headerview,footerview;
	List<KJDT_Bean> subjectList;

	RootBaseDialog rootBaseDialog;

	private Button dt_sc, u_sc;
	/**
	 * 1 when parseJson found this chapter in the user's collected list, otherwise 0; a collect tap
	 * sends a request only while it is 0.
	 */
	int sc = 0;

	/**
	 * Maps a collected item's DT_ID to its collection record ID; null until the first
	 * collected-items reply is parsed, and rebuilt on each one.
	 */
	HashMap<String, String> scMap;

	@SuppressLint("ValidFragment")
	public KJDT_Fragment(FragmentHelper fragmentHelper, FXBJ_Chapter chapter) {
		this.fragmentHelper = fragmentHelper;
		this.chapter = chapter;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kjdt_example, null);
		return view;
	}

	/**
	 * initUI has to run before the requests, because their replies end in mHandler, which uses the
	 * list and buttons that initUI looks up. Views are found through the activity, so the
	 * fragment's layout must already be attached.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		initUI();
		getDataFromServer();
		if (MyApplication.userInfo != null) {
			getScdate();
		}
	}

	private void initUI() {

		dtv_expand = (NestedExpandaleListView) this.getActivity().findViewById(R.id.kjdt_list);

		LinearLayout dtexpand_header_v=(LinearLayout) this.getActivity().findViewById(R.id.global_dtexpand_header_v);
		
		dtexpand_header_chapter=(TextView) dtexpand_header_v.findViewById(R.id.dtexpand_header_chapter_v);
		dtexpand_header_chapter.setText(chapter.getZJ_MC());
		dtexpand_header_jianjie=(TextView) dtexpand_header_v.findViewById(R.id.dtexpand_header_jianjie_v);
		dtexpand_header_jianjie.setText(chapter.getZJ_MS());
		
		dt_sc = (Button) this.getActivity().findViewById(R.id.dt_sc);
		u_sc = (Button) this.getActivity().findViewById(R.id.dt_u_sc);

		// Both buttons share one listener that switches on view id.
		dt_sc.setOnClickListener(handler);
		u_sc.setOnClickListener(handler);
	}
	
	public void onResume() {
		super.onResume();
	}

	/**
	 * 网络解析查询是否收藏map
	 */
	private void parseJson(String strResult) {
		// Example: {"dt1":[{"DT_ID":"12","ID":"7"}]} with chapter ZJ_ID "12" gives scMap {12=7},
		// sc = 1 and message 2, which hides the collect button and shows cancel. If the reply
		// itself is not valid JSON, scMap keeps its previous value for the lookup below.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			scMap = new HashMap<String, String>();
			JSONArray array = (JSONArray) jsonObject.get("dt1");
			for (int i = 0; i < array.length(); i++) {
				JSONObject js = (JSONObject) array.get(i);
				String dtid = js.getString("DT_ID"); // 导图id
				String id = js.getString("ID");
				scMap.put(dtid, id);
			}
		} catch (JSONException e) {
			Log.e("SCJ_MyTopic", e.getMessage());
			e.printStackTrace();
		}
		// Button visibility is changed through mHandler rather than directly here.
		if (scMap.containsKey(chapter.getZJ_ID())) {
			sc = 1;
			mHandler.sendEmptyMessage(2);
		} else {
			sc = 0;
			mHandler.sendEmptyMessage(3);
		}

	}

	/**
	 * 查询导图是否收藏
	 */
	private void getScdate() {
		List<RequestParameter> data = new ArrayList<RequestParameter>();
		// Needs MyApplication.userInfo to be non-null. It is called on open (when logged in) and after
		// a collect or cancel succeeds.
		data.add(new RequestParameter("yh_id", MyApplication.userInfo
				.getYh_id()));
		data.add(new RequestParameter("zy_id", MyApplication.profession_id));

		// A null or empty reply is ignored and leaves sc and the buttons as they were.
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getDT, data,new RequestResultCallback() {
			@Override
			public void onSuccess(String result) { // 成功
				System.out.println("SUCCESSSCJ_DT"+result);
				if (result != null && !"".equals(result)) {
					try {
						parseJson(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFail(Exception ex) {
				Log.e("SCJ_MyTopic", ex.getMessage());
			}
		});
		
		 // The request runs on the shared pool and is also added to BaseRequest's request list.
		 DefaultThreadPool.getInstance().execute(request);
		 BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * 执行收藏
	 * 
	 * @param dt_id
	 *            导图id
	 */
	private void collectDT(String type, String dt_id, String ztt) {
		// Sends the chapter id with the user and profession ids. A reply with success true reloads
		// the collected list through getScdate, which flips the buttons, then shows a toast
		// through message 56. A false reply or a parse error changes nothing.
		List<RequestParameter> data = new ArrayList<RequestParameter>();
		data.add(new RequestParameter("storageDT.DT_ID", dt_id));
		// Needs a logged-in user; the click handler checks MyApplication.userInfo before calling.
		data.add(new RequestParameter("storageDT.YH_ID", MyApplication.userInfo
				.getYh_id()));
		data.add(new RequestParameter("storageDT.ZY_ID",
				MyApplication.profession_id));

		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_CollectDT, data,new RequestResultCallback() {
			@Override
			public void onSuccess(String result) { // 成功
				JSONObject jb;
				try {
					if (result != null && !"".equals(result)) {
						jb = new JSONObject(result);
						boolean b = jb.getBoolean("success");
						if (b) {
							getScdate();
							mHandler.sendEmptyMessage(56);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(Exception ex) {
				ex.printStackTrace();
			}
		});
		
		 DefaultThreadPool.getInstance().execute(request);
		 BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * 取消收藏
	 * 
	 * @param s_id
	 *            收藏id(取消用)
	 */
	private void unCollectDT(String s_id) {
		// s_id is the collection record ID taken from scMap, not the chapter id. On success true
		// it reloads the collected list and shows a toast through message 57; on false it shows a
		// toast directly from the callback.
		List<RequestParameter> data = new ArrayList<RequestParameter>();
		data.add(new RequestParameter("stordt_id", s_id));
		data.add(new RequestParameter("yh_id", MyApplication.userInfo
				.getYh_id()));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_unCollectDT, data,new RequestResultCallback() {
			@Override
			public void onSuccess(String result) { // 成功
				JSONObject jb;
				try {
					if (result != null && !"".equals(result)) {
						jb = new JSONObject(result);
						boolean b = jb.getBoolean("success");
						if (b) {
							getScdate();
							mHandler.sendEmptyMessage(57);
						} else {
							Toast.makeText(getActivity(), "取消", Toast.LENGTH_SHORT).show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(Exception ex) {
				ex.printStackTrace();
			}
		});
		
	     DefaultThreadPool.getInstance().execute(request);
	     BaseRequest.getBaseRequests().add(request);
	}

	View.OnClickListener handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dt_sc: // 收藏按钮
				//判断用户是否登录
				if(MyApplication.userInfo==null){
					rootBaseDialog=new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							rootBaseDialog.dismiss();
							Intent intent = new Intent(getActivity(), Login.class);
							startActivityForResult(intent, 100);
							
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							rootBaseDialog.dismiss();
							
						}
					});
					rootBaseDialog.setCancelable(true);
					rootBaseDialog.show(getChildFragmentManager(), "upgrade");
					break;
				}
				
				// sc stays 0 until parseJson has seen this chapter in the collected list.
				if (sc == 0) {
					collectDT("1", chapter.getZJ_ID(), "1");
				}
				break;
			case R.id.dt_u_sc: // 取消收藏按钮
				// Looks up the record ID that parseJson stored for this chapter, which the cancel
				// request needs.
				String scd = scMap.get(chapter.getZJ_ID());
				unCollectDT(scd);
				break;
			
			}
		}
	};

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates the
	 * fragment, so the UI work below runs there. Messages: 1 builds the outline list, 2 and 3 show
	 * cancel or collect, 56 and 57 show toasts.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				treeAdapter = new KJDT_ViewAdapter(getActivity(),fragmentHelper,getFragmentManager());
				

				treeAdapter.UpdateTreeNode(kjdt_Menu_list); // 展开之前，必须先填装数据
				dtv_expand.setAdapter(treeAdapter);
				
				// Counted before any group is expanded, so each row is a group and every group
				// gets expanded.
				int groupCount = dtv_expand.getCount();  
				for (int i = 0; i < groupCount; i++) {  
					dtv_expand.expandGroup(i);  
				}  
				
				UserBean user = MyApplication.userInfo;
				break;
			case 2:
				dt_sc.setVisibility(View.GONE);
				u_sc.setVisibility(View.VISIBLE);
				break;
			case 3:
				u_sc.setVisibility(View.GONE);
				dt_sc.setVisibility(View.VISIBLE);
				break;

			case 56:
				Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
				break;
			case 57:
				Toast.makeText(getActivity(), "取消关注", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};


	private void getData() {
		if (ApplicationGlobal.isDebug) {
			getDataFromServer();
		}

	}

	/**
	 * Set only by the constructor; read by initUI and by every request.
	 */
	FXBJ_Chapter chapter;

	private void getDataFromServer() {
		List<RequestParameter> data = new ArrayList<RequestParameter>();
		data.add(new RequestParameter("menu_id", chapter.getZJ_ID()));

		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_getNoteDt, data,new RequestResultCallback() {
			@Override
			public void onSuccess(String result) { // 成功
				try {
					// The list is replaced before parsing; a failure partway leaves it partial,
					// and message 1 is never sent.
					kjdt_Menu_list = new ArrayList<KJDT_Menu>();

					System.out.println("KJdt_LIST-------" + result);

					// The reply is a bare JSON array, so it is wrapped as an object field to parse
					// it; org.json accepts the single-quoted key.
					String json = "{'rows':" + result + "}";

					JSONObject jo = new JSONObject(json);
					JSONArray ar = jo.getJSONArray("rows");

					for (int i = 0; i < ar.length(); i++) {
						JSONObject temp = (JSONObject) ar.get(i);
						KJDT_Menu m = new KJDT_Menu();
						m.setDT_ID(temp.getString("menu_Id"));
						m.setXJ_BT(temp.getString("menu_mc"));

						// Example:
						// [{"menu_Id":"5","menu_mc":"T","menus":[{"bj_bt":"A"},{"bj_bt":"B"}]}]
						// gives one KJDT_Menu titled T with children 5&0 and 5&1, titled A and B,
						// and the description 知识点: A B。
						String tt = ":";
						List<VU_ITEX> vulist = new ArrayList<VU_ITEX>();
						JSONArray ar1 = temp.getJSONArray("menus");
						for (int j = 0; j < ar1.length(); j++) {
							VU_ITEX vm = new VU_ITEX();
							JSONObject json1 = (JSONObject) ar1.get(j);
							// Child ids join the parent menu_Id and the child's index, so the
							// children of one menu get distinct ids.
							vm.setVKM_ID(temp.getString("menu_Id") + "&" + j
									+ "");
							vm.setVKM_MC(json1.getString("bj_bt"));

							tt = tt + " " + json1.getString("bj_bt");
							vulist.add(vm);
						}

						String dectStr = "知识点" + tt + "。";
						m.setXJ_DESC(dectStr);
						m.setITEXList(vulist);

						kjdt_Menu_list.add(m);
					}
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(Exception ex) {
				ex.printStackTrace();
			}
		});
		
	     DefaultThreadPool.getInstance().execute(request);
	     BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * The FragmentExitListener callbacks do nothing here; what Back does is decided by
	 * KJDT_Container's own pop.
	 */
	@Override
	public void setShowDialog(boolean isShowDialog) {
		
	}

	@Override
	public void setListener(FragmentExitListener listener) {
		
	}

	@Override
	public void showDialog() {
		
	}

	@Override
	public void onExitFragment() {
		
	}
}
