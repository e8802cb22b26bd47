/*
 * Lists the courses tied to the current user. getData posts the user's yh_id from
 * MyApplication.userInfo, and the callback turns each entry of the response's course array into a
 * KJJT_Bean. As in the chapter list, mHandler then sets a KJJT_MemberListViewAdapter on message 1
 * or shows a toast on message 2. A scroll listener pauses Glide loads while the list moves.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.kjjt.SysMain_Viewpager;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KJJT_MemberListFragment extends RootBaseFragment {
	LocalActivityManager manager = null;// 标签管理器
	List<BKGL_Bean> sysmain_bkgl;
	private LinearLayout sysmain_viewpager;
	private List<View> viewList;
	private ViewPager bkgl_list_ViewPager;
	private SysMain_Viewpager viewpager;
	BKGL_Bean bean;
	private LoadingDialog loadDialog;
	private String yh_id;
	private TextView member_integral, memberjtAuth_noAuth;
	private ListView kjjt_listview;
	private List<KJJT_Bean> kjjt_list;
	private KJJT_Bean kjjtbean;
	View headerView;
	private FragmentHelper fh;
	RootBaseAlertDialog alertDialog;
	private List<BKGL_Bean> bkgl_list;

	public KJJT_MemberListFragment() {

	}

	/**
	 * Takes no arguments, because the request reads everything it needs from MyApplication at load
	 * time.
	 */
	public static KJJT_MemberListFragment newInstance() {
		KJJT_MemberListFragment bfragment = new KJJT_MemberListFragment();

		return bfragment;

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. Message 1 means kjjt_list
	 * holds the parsed rows, and message 2 means the request failed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Drops the result if the fragment was detached before the response arrived, since
			// there is then no activity to build the adapter or toast with.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				kjjt_listview.setAdapter(new KJJT_MemberListViewAdapter(
						getActivity(), fh, getFragmentManager(), kjjt_list));
			} else if (msg.what == 2) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is returned unattached. The fragment manager places it in the container before
		// onActivityCreated, where initUI finds its children through the activity.
		View convertView = inflater.inflate(R.layout.bkgl_list1, null);

		return convertView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);

		viewList = new ArrayList<View>();
		// initUI must come before getData, because the handler and the scroll listener below both
		// use kjjt_listview.
		initUI();
		getData();

		kjjt_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					Glide.with(getActivity()).resumeRequests();
					break;
				case SCROLL_STATE_TOUCH_SCROLL:

				// TOUCH_SCROLL falls through to this case, so touch scrolling and flinging both
				// pause Glide, and only IDLE resumes it.
				case SCROLL_STATE_FLING:
					Glide.with(getActivity()).pauseRequests();
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private View getView(String id, Intent intent) {

		// Needs manager, which exists only after onActivityCreated has created it.
		return manager.startActivity(id, intent).getDecorView();
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		// These lookups search the activity's whole view tree, so if another view there shares one
		// of these ids, the first match found is used.
		member_integral = (TextView) getActivity().findViewById(
				R.id.member_integral1);
		memberjtAuth_noAuth = (TextView) getActivity().findViewById(
				R.id.memberjtAuth_noAuth);
		kjjt_listview = (ListView) getActivity().findViewById(
				R.id.memberjtAuth_listview);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData() {

		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// userInfo must be set before this runs. A null userInfo throws NullPointerException here,
		// inside onActivityCreated, before any request starts.
		parameters.add(new RequestParameter("yh_id", MyApplication.userInfo
				.getYh_id()));
		AsyncHttpPost asyncLoginHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_GetJtMemberList, parameters, new RequestResultCallback() {

					@Override
					public void onSuccess(String responseString) {
						try {
							// A fresh list is made per response, and the handler reads it when
							// message 1 arrives.
							kjjt_list = new ArrayList<KJJT_Bean>();
							// This endpoint returns the object Login also reads, the courses under
							// "authjtlist". Any other shape throws, and no adapter is set.
							JSONArray rows = new JSONObject(responseString).getJSONArray("authjtlist");
							System.out.println("KJJT_LIST-------"
									+ responseString);
							for (int i = 0; i < rows.length(); i++) {
								try {
								JSONObject row = (JSONObject) rows.get(i);

								KJJT_Bean bean = new KJJT_Bean();
								bean.setJT_ID(row.getString("JT_ID"));
								bean.setZY_ID(row.getString("ZY_ID"));
								bean.setPRICE(Integer.valueOf(row.getString("JT_PRICE")));
								bean.setJT_TYPE(Integer.valueOf(row.getString("JT_TYPE")));
								// Unlike the chapter list, JT_DESC is copied whole into the title,
								// summary and author, with no split on "#".
								bean.setJT_BT(row.getString("JT_DESC"));
								bean.setJT_BTMS(row.getString("JT_DESC"));
								// The update time comes from PS_createTime and SC_ID from
								// storStrategyId, fields the chapter list does not read.
								bean.setJT_UPDATE_TIME(row.getString("PS_createTime"));
								bean.setJT_READ_COUNT(row.getString("JT_clickCount"));
								bean.setJT_AUTHOR(row.getString("JT_DESC"));
								bean.setSC_ID(row.getString("storStrategyId"));
								// getString throws if JT_COVER is missing, and the per-row catch
								// then drops the row.
								if (!row.getString("JT_COVER").equals("")) {
									bean.setJT_BTTP(ApplicationGlobal.imgUrl
											+ row.getString("JT_COVER"));
								}

								// Only rows whose fields all parsed reach this add. Any exception
								// above jumps to the catch, where the row is logged and dropped.
								kjjt_list.add(bean);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Sent even if every row failed, giving an adapter with no items. A
							// failure before the loop sends nothing at all.
							mHandler.sendEmptyMessage(1);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						error.printStackTrace();
						// The toast for message 2 is the only failure signal the user sees.
						mHandler.sendEmptyMessage(2);
					}
				});
		// Runs on the shared pool and is recorded in BaseRequest's list, the same as the chapter
		// request.
		DefaultThreadPool.getInstance().execute(asyncLoginHttpPost);
		BaseRequest.getBaseRequests().add(asyncLoginHttpPost);

	}
}
