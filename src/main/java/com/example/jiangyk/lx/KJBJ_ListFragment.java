/*
 * Shows one subject's chapters and knowledge points as an expandable tree fetched from the server
 * for the id passed to newInstance. After the activity is created, initUI finds the list, then
 * getDataFromServer posts a request on the shared thread pool. The success callback parses the
 * JSON into subjects, chapters and minutiae in subjectList, and mHandler then builds a
 * KJBJ_SuperTreeViewAdapter on the handler's thread and opens the groups. A failed request only
 * shows a toast.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.bean.FXBJ_Subject;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KJBJ_ListFragment extends RootBaseFragment implements
		FragmentExitListener {

	private ExpandableListView fxbj_expand;

	KJBJ_SuperTreeViewAdapter superAdapter;
	private String zy_id;

	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that builds the
	 * fragment; the pool thread's callbacks post message 1 or 2 here, so the toast and the adapter
	 * work happen on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A new adapter is built for every message 1, so a repeated response replaces the whole
			// tree rather than merging into it.
			if (getActivity() == null) {
				// A response that arrives after the fragment has left its activity is dropped,
				// because both the toast and the adapter need getActivity().
				return;
			}
			if (msg.what == 2) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				return;
			}
			superAdapter = new KJBJ_SuperTreeViewAdapter(getActivity(), fh,
					getFragmentManager());
			superAdapter.UpdateTreeNode(subjectList);
			fxbj_expand.setAdapter(superAdapter);
			// The count is read once before the loop, and groups from 0 up to it are expanded so
			// chapters show without a tap.
			int count = fxbj_expand.getCount();
			for (int i = 0; i < count; i++) {
				fxbj_expand.expandGroup(i);
			}
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	};

	private LoadingDialog loadDialog;
	private FragmentHelper fh;
	private CustomListener4Fragment customListener4Fragment;

	/**
	 * The id is stored under the key "zyid", which onCreateView reads back; a fragment built
	 * without these arguments would get null from getArguments() there.
	 */
	public static KJBJ_ListFragment newInstance(String zy_id) {
		KJBJ_ListFragment fragment = new KJBJ_ListFragment();
		Bundle b = new Bundle();
		b.putString("zyid", zy_id);
		fragment.setArguments(b);
		return fragment;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.fragment_kjbj, null);
		zy_id = getArguments().getString("zyid");
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run first: it looks the list up in the activity's views, which exist only
		// once the activity is created, and mHandler later sets the adapter on that list.
		initUI();
		getDataFromServer();
	}

	private void initUI() {
		/**
		 * 初始化控件
		 */
		fxbj_expand = (ExpandableListView) getActivity().findViewById(
				R.id.kjbj_list);
	}

	@Override
	public void setListener(FragmentExitListener listener) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Replaced on the pool thread by each successful response and read by mHandler when message 1
	 * arrives.
	 */
	List<FXBJ_Subject> subjectList;

	/**
	 * 获取数据
	 */
	private void getDataFromServer() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The value sent as zy_id is the id this page was created with.
		params.add(new RequestParameter("zy_id", zy_id));
		AsyncHttpPost getOrderPost = new AsyncHttpPost(
				InterfaceUrl.URL_getChapter, params,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							Log.e("BJ_My-----------", result);
							subjectList = new ArrayList<FXBJ_Subject>();
							// The response body is a bare JSON array, so it is wrapped under the
							// key startNode to be read through a JSONObject; org.json accepts the
							// single-quoted key.
							result = "{'startNode':" + result + "}";
							JSONObject jsonobj = new JSONObject(result);
							JSONArray table = (JSONArray) jsonobj
									.get("startNode");
							// Builds three levels: each subject takes its chapters from its own
							// menuList, and each chapter takes its minutiae from the chapter's
							// menuList.
							for (int i = 0; i < table.length(); i++) {
								JSONObject sub = (JSONObject) table.get(i);
								FXBJ_Subject fxbj_subject = new FXBJ_Subject();
								fxbj_subject.setKM_ID(sub.getString("menu_Id"));
								fxbj_subject.setKM_MC(sub
										.getString("menu_mc"));
								fxbj_subject.setORDER(sub.getString("order"));
								fxbj_subject.setIS_KP(sub.getString("is_kp"));
								List<FXBJ_Chapter> cptlList = new ArrayList<FXBJ_Chapter>();
								JSONArray cptlarr = sub.getJSONArray("menuList");
								for (int j = 0; j < cptlarr.length(); j++) {
									JSONObject cptl = (JSONObject) cptlarr
											.get(j);
									FXBJ_Chapter fxbj_chapter = new FXBJ_Chapter();
									// The chapter's menu_Id goes into KM_ID, while ZJ_ID is always
									// the literal "1".
									fxbj_chapter.setZJ_ID("1");
									fxbj_chapter.setKM_ID(cptl
											.getString("menu_Id"));
									fxbj_chapter.setZJ_MC(cptl
											.getString("menu_mc"));
									fxbj_chapter.setZJ_MS(cptl
											.getString("menu_ms"));
									fxbj_chapter.setORDER(cptl
											.getString("order"));
									List<FXBJ_Minutia> ktList = new ArrayList<FXBJ_Minutia>();
									JSONArray ktarr = cptl.getJSONArray("menuList");
									for (int k = 0; k < ktarr.length(); k++) {
										JSONObject kt = (JSONObject) ktarr.get(k);
										FXBJ_Minutia fxbj_minutia = new FXBJ_Minutia();
										fxbj_minutia.setXJ_ID(kt.getString("menu_Id"));
										fxbj_minutia.setZJ_ID(kt.getString("parent_Id"));
										fxbj_minutia.setXJ_MC(kt.getString("menu_mc"));
										fxbj_minutia.setXJ_MS(kt.getString("menu_ms"));
										fxbj_minutia.setORDER(kt.getString("order"));
										ktList.add(fxbj_minutia);
									}
									fxbj_chapter.setMinutiaList(ktList);
									cptlList.add(fxbj_chapter);
								}
								fxbj_subject.setChapterList(cptlList);
								subjectList.add(fxbj_subject);
							}
							// Message 1 rebuilds the list from subjectList; message 2 reports a
							// failed request.
							mHandler.sendEmptyMessage(1);

						} catch (Exception e) {
							// A missing key or a wrong type throws inside the parse. The trace is
							// printed and no message is sent, so the list keeps whatever adapter
							// it had before.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(2);
					}
				});
		// The request runs on the shared pool and is also recorded in the list returned by
		// BaseRequest.getBaseRequests().
		DefaultThreadPool.getInstance().execute(getOrderPost);
		BaseRequest.getBaseRequests().add(getOrderPost);
	}

	@Override
	public void onExitFragment() {

	}

	@Override
	public void setShowDialog(boolean isShow) {
	}

	@Override
	public void showDialog() {
	}


}
