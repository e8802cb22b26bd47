/*
 * Shows the courses for one zy_id in a list. onCreateView reads the id from the arguments that
 * newInstance sets. onActivityCreated finds the list, adds a footer and starts a POST, and the
 * callback parses the JSON rows into KJJT_Bean objects. mHandler then sets a KJJT_ListViewAdapter
 * over that list on message 1, or shows a toast on message 2. A scroll listener pauses Glide image
 * loads while the list moves and resumes them when it stops.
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

public class KJJT_ListFragment extends RootBaseFragment {
	LocalActivityManager manager = null;// 标签管理器
	List<BKGL_Bean> sysmain_bkgl;
	private LinearLayout sysmain_viewpager;
	private List<View> viewList;
	private ViewPager bkgl_list_ViewPager;
	private SysMain_Viewpager viewpager;
	BKGL_Bean bean;
	private LoadingDialog loadDialog;
	private String zy_id;
	private ListView kjjt_listview;
	private List<KJJT_Bean> kjjt_list;
	private KJJT_Bean kjjtbean;
	View headerView;
	private FragmentHelper fh;
	RootBaseAlertDialog alertDialog;
	private List<BKGL_Bean> bkgl_list;

	public KJJT_ListFragment() {

	}

	/**
	 * Stores zyid in the arguments bundle, which onCreateView reads back. A fragment made with the
	 * bare constructor has no arguments, so getArguments() returns null there and the read fails.
	 */
	public static KJJT_ListFragment newInstance(String zyid) {
		KJJT_ListFragment bfragment = new KJJT_ListFragment();
		Bundle args = new Bundle();
		args.putString("zyid", zyid);
		bfragment.setArguments(args);
		return bfragment;

	}

	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * builds the fragment. The adapter and toast are therefore touched on that thread, not on
	 * whatever thread runs the request callback. Message 1 means kjjt_list is ready, and message 2
	 * means the request failed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The response can arrive after the fragment has left its activity. There is then no
			// context to build an adapter or toast with, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				// A new adapter is built over the whole list each time, replacing any earlier one.
				kjjt_listview.setAdapter(new KJJT_ListViewAdapter(getActivity(),
						fh, getFragmentManager(), kjjt_list));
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
		View convertView = inflater.inflate(R.layout.sjjt_list1, null);
		// Read here because onCreateView runs before onActivityCreated, where getData sends zy_id.
		zy_id = getArguments().getString("zyid");

		return convertView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);

		viewList = new ArrayList<View>();
		// initUI must run before getData and the scroll listener, because both the handler's
		// setAdapter and the listener use the list view that initUI looks up.
		initUI();
		getData();

		kjjt_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						Glide.with(getActivity()).resumeRequests();
						break;
					// TOUCH_SCROLL falls through to FLING, so both pause Glide, and only IDLE
					// resumes it. Images are therefore not fetched for rows that only pass by
					// during a scroll.
					case SCROLL_STATE_TOUCH_SCROLL:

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

		// Starts the activity under the given id in the local activity manager and returns its
		// window's decor view. manager must already exist, which it does from onActivityCreated
		// on.
		return manager.startActivity(id, intent).getDecorView();
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		// Searches the activity's view tree. By the time onActivityCreated runs, that tree holds
		// the sjjt_list1 layout inflated in onCreateView.
		kjjt_listview = (ListView) getActivity().findViewById(R.id.sjjt_listview);
		View view = View.inflate(getActivity(), R.layout.global_dtexpand_footer,
				null);
		// The footer is added before mHandler sets the adapter. It is an extra row after the
		// courses and is not an entry of kjjt_list.
		kjjt_listview.addFooterView(view);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData() {

		List<RequestParameter> parameters = new ArrayList<>();
		// Only page 1 with a size of 30 is ever requested here.
		parameters.add(new RequestParameter("page", "1"));
		parameters.add(new RequestParameter("rows", "30"));
		parameters.add(new RequestParameter("zy_id", zy_id));
		AsyncHttpPost asyncLoginHttpPost = new AsyncHttpPost(InterfaceUrl.URL_getJtChapter,
				parameters, new RequestResultCallback() {

			@Override
			public void onSuccess(String responseString) {
				try {
					// A fresh list is made for each response, and the handler reads this field
					// when message 1 arrives.
					kjjt_list = new ArrayList<KJJT_Bean>();
					System.out.println("KJJT_LIST-------" + responseString);
					JSONObject json = new JSONObject(responseString);
					// A missing or non-integer total throws to the outer catch. That catch sends
					// no message, so neither an adapter nor a toast appears.
					json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					for (int i = 0; i < rows.length(); i++) {
						// Each row has its own try, so a row that fails to parse is logged and
						// left out while the other rows still load.
						try {
						JSONObject row = (JSONObject) rows.get(i);

						KJJT_Bean bean = new KJJT_Bean();
						bean.setJT_ID(row.getString("JT_ID"));
						// A non-numeric price or type throws NumberFormatException, caught below,
						// and that row is skipped.
						bean.setPRICE(Integer.valueOf(row.getString("JT_PRICE")));
						bean.setJT_BT(row.getString("JT_KEY"));
						bean.setJT_TYPE(Integer.valueOf(row.getString("JT_TYPE")));
						// JT_DESC must contain "#". The part before it goes to JT_BTMS and the
						// part after to JT_YJMS, so "a#b#c" drops "c". With no "#" this throws,
						// and that row is skipped.
						String[] description = row.getString("JT_DESC").split("#");
						bean.setJT_BTMS(description[0]);
						bean.setJT_YJMS(description[1]);
						bean.setJT_UPDATE_TIME(row.getString("JT_createTime"));
						bean.setJT_READ_COUNT(row.getString("JT_clickCount"));
						bean.setJT_SAID_COUNT(row.getString("JT_reviewCount"));
						bean.setJT_STAR_COUNT(row.getString("JT_starCount"));
						// Every entry here gets the same fixed author text, not a value from the
						// row.
						bean.setJT_AUTHOR("范例学苑");
						// An empty cover leaves JT_BTTP unset, and the adapter then skips the
						// image load. The cover is a file under imgUrl, as in the member list.
						if (!row.getString("JT_COVER").equals("")) {
							bean.setJT_BTTP(ApplicationGlobal.imgUrl + row.getString("JT_COVER"));

						}

						kjjt_list.add(bean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Sent even when every row failed, in which case the adapter gets an empty
					// list.
					mHandler.sendEmptyMessage(1);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception error) {
				error.printStackTrace();
				// The toast for message 2 is the only sign of failure the user sees.
				mHandler.sendEmptyMessage(2);
			}
		});
		// The request runs on the shared thread pool and is also recorded in BaseRequest's list.
		DefaultThreadPool.getInstance().execute(asyncLoginHttpPost);
		BaseRequest.getBaseRequests().add(asyncLoginHttpPost);

	}
}
