/*
 * Shows one subject's chapters for a second request as an expandable list, with a footer and the
 * first group open. After the activity is created, initUI finds the list and adds the footer, then
 * getDataFromServer posts the request on the shared pool. The success callback turns the JSON into
 * subjects, chapters and minutiae, and builds each chapter's description from its minutiae titles.
 * mHandler then installs a KJDT_ListViewAdapter1 on the handler's thread, and a failed request
 * only shows a toast.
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
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KJDT_ListFragment extends RootBaseFragment implements
		FragmentExitListener {

	private ExpandableListView kjdt_expand;

	KJDT_ListViewAdapter1 treeAdapter;
	private String zy_id;
	/**
	 * Only footerview is assigned, in initUI.
	 */
	View headerview,footerview;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 2) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// The list is handed over in the constructor; a new adapter replaces the old one on
			// every message 1.
			treeAdapter = new KJDT_ListViewAdapter1(getActivity(),fh,getFragmentManager(),subjectList);
			kjdt_expand.setAdapter(treeAdapter);
			// Only the first group is opened when the data arrives; the others stay closed.
			kjdt_expand.expandGroup(0);
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	};

	private LoadingDialog loadDialog;
	private FragmentHelper fh;
	private CustomListener4Fragment customListener4Fragment;

	public static KJDT_ListFragment newInstance(String zy_id) {
		KJDT_ListFragment fragment = new KJDT_ListFragment();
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
		View fragmentView = inflater.inflate(R.layout.fragment_kjdt, null);
		// The id comes from the "zyid" argument that newInstance sets.
		zy_id = getArguments().getString("zyid");
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must come before the request, so the list and its footer exist when mHandler sets
		// the adapter.
		initUI();
		getDataFromServer();
	}

	private void initUI() {
		/**
		 * 初始化控件
		 */
		kjdt_expand = (ExpandableListView) getActivity().findViewById(
				R.id.kjdt_list);
		footerview = View.inflate(getActivity(), R.layout.global_dtexpand_footer, null);
		// The footer is added before any adapter is set, since older Android versions refuse to
		// add a footer after setAdapter.
		kjdt_expand.addFooterView(footerview);
	}

	@Override
	public void setListener(FragmentExitListener listener) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	List<FXBJ_Subject> subjectList;

	/**
	 * 获取数据
	 */
	private void getData() {
		if (ApplicationGlobal.isDebug) {
			getDataFromServer();
		}
	}

	/**
	 * 获取数据
	 */
	private void getDataFromServer() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("zy_id", zy_id));
		AsyncHttpPost getOrderPost = new AsyncHttpPost(
				InterfaceUrl.URL_getDtChapter, params,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							Log.e("DT_My-----------dt", result);
							subjectList = new ArrayList<FXBJ_Subject>();
							// Wraps the bare JSON array under the key startNode so it can be read
							// through a JSONObject.
							result = "{'startNode':" + result + "}";
							JSONObject jsonobj = new JSONObject(result);
							JSONArray table = (JSONArray) jsonobj
									.get("startNode");
							for (int i = 0; i < table.length(); i++) {
								JSONObject sub = (JSONObject) table.get(i);
								FXBJ_Subject fxbj_subject = new FXBJ_Subject();
								fxbj_subject.setKM_ID(sub.getString("menu_Id"));
								fxbj_subject.setKM_MC(sub
										.getString("menu_mc"));
								
								List<FXBJ_Chapter> cptlList = new ArrayList<FXBJ_Chapter>();
								JSONArray cptlarr = sub
										.getJSONArray("menuList");
								for (int j = 0; j < cptlarr.length(); j++) {
									JSONObject cptl = (JSONObject) cptlarr
											.get(j);
									FXBJ_Chapter fxbj_chapter = new FXBJ_Chapter();
									// Unlike the KJBJ parse, the chapter's menu_Id goes into ZJ_ID
									// here, and KM_ID is always the literal "1".
									fxbj_chapter.setKM_ID("1");
									fxbj_chapter.setZJ_ID(cptl.getString("menu_Id"));
									fxbj_chapter.setZJ_MC(cptl.getString("menu_mc"));
									List<FXBJ_Minutia> ktList = new ArrayList<FXBJ_Minutia>();
									JSONArray ktarr = cptl
											.getJSONArray("menuList");
									// The titles are appended after ":" separated by "、". For
									// minutiae A and B, ZJ_MS becomes "主要知识点:A、B等。"; with none,
									// it becomes "主要知识点:".
									String content = ":";
									// Minutiae keep only their id, parent id and title; the loop
									// also collects each title into the chapter's description.
									for (int k = 0; k < ktarr.length(); k++) {
										JSONObject kt = (JSONObject) ktarr
												.get(k);
										FXBJ_Minutia fxbj_minutia = new FXBJ_Minutia();
										fxbj_minutia.setXJ_ID(kt
												.getString("menu_Id"));
										fxbj_minutia.setZJ_ID(kt
												.getString("parent_Id"));
										fxbj_minutia.setXJ_MC(kt
												.getString("menu_mc"));
										ktList.add(fxbj_minutia);
										// The separator is added only before the second and later
										// titles, so no leading "、" appears after the ":".
										content = content + (k > 0 ? "、" : "") + kt.getString("menu_mc");
									}
									fxbj_chapter.setMinutiaList(ktList);
									fxbj_chapter.setZJ_MS("主要知识点" + content + (ktarr.length() > 0 ? "等。" : ""));
									cptlList.add(fxbj_chapter);
								}
								fxbj_subject.setChapterList(cptlList);
								subjectList.add(fxbj_subject);
							}
							mHandler.sendEmptyMessage(1);

						} catch (Exception e) {
							// A missing key or a wrong type throws; the trace is printed and no
							// message is sent, so the list is not rebuilt.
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
