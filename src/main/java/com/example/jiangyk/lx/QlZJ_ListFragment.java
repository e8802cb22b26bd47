/*
 * Loads the chapter tree for the current profession from the server and shows it as an expandable
 * list with every group opened. The request runs on a thread pool. Its callback parses the nested
 * JSON into subject, chapter and section beans, stores them in subjectList and signals mHandler.
 * mHandler then builds the adapter on its own thread and dismisses the loading dialog.
 * onActivityCreated finds the list view before starting the request, so the list field is set
 * before any result arrives.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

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

public class QlZJ_ListFragment extends RootBaseFragment implements FragmentExitListener{

	private ExpandableListView fxbj_expand;
	
	private LoadingDialog loadDialog;
	
	QLZJ_SuperTreeViewAdapter superAdapter;
	private FragmentHelper fh;
	private CustomListener4Fragment customListener4Fragment;
	
	/**
	 * Written by the request callback and read by mHandler; stays null until the first successful
	 * parse.
	 */
	List<FXBJ_Subject> subjectList;
	/**
	 * A Handler built without a Looper binds to the thread that constructs the fragment. The
	 * message's what value is not checked, so any message rebuilds the list.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A result that arrives after the fragment is detached is dropped, and the dialog is
			// not dismissed.
			if (getActivity() == null) {
				return;
			}
			// A new adapter is built for each message, so a repeat fetch replaces the list rather
			// than merging into it.
			superAdapter = new QLZJ_SuperTreeViewAdapter(getActivity(), fh, getFragmentManager());
			superAdapter.UpdateTreeNode(subjectList);
			fxbj_expand.setAdapter(superAdapter);

			// Read right after setAdapter, while every group is still collapsed, so the count
			// equals the number of groups; three subjects expand groups 0, 1 and 2.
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
		View view=inflater.inflate(R.layout.fragment_qlzj, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the request, so the handler finds a dialog to dismiss.
		loadDialog = new LoadingDialog(getActivity());
		initUI();
		getDataFromServer();
	}
	
	private void initUI() {
		fxbj_expand = (ExpandableListView) (getActivity().findViewById(R.id.qlzj_list));
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void getData(){
		if(ApplicationGlobal.isDebug){
			getDataFromServer();
		}
	}
	
	private void getDataFromServer() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The profession id comes from the application-wide MyApplication.profession_id, not from
		// fragment arguments.
		RequestParameter param = new RequestParameter("zy_id", MyApplication.profession_id);
		params.add(param);
		AsyncHttpPost subjectPost = new AsyncHttpPost(InterfaceUrl.URL_getTopicChapter, params,
				new RequestResultCallback() {
			@Override
			public void onSuccess(String data) {
				try {
					int SUBJECT_SQE = 0;
					List<FXBJ_Subject> parsedList = new ArrayList<FXBJ_Subject>();
					
					// The response is expected to be a bare JSON array. Wrapping it, so that
					// "[{...}]" becomes {'startNode':[{...}]}, lets it be read as an object field.
					// The org.json parser accepts the single quotes.
					JSONObject jsonObject= new JSONObject("{'startNode':"+data+"}");
					JSONArray startNode = (JSONArray) jsonObject.get("startNode");
					for(;SUBJECT_SQE < startNode.length();SUBJECT_SQE++){
						JSONObject eachSubject = (JSONObject) startNode.get(SUBJECT_SQE);
						FXBJ_Subject EachSubjectBean = new FXBJ_Subject();
						// getString and getJSONArray throw when a key is missing, and the catch
						// below then drops the whole response.
						EachSubjectBean.setKM_ID(eachSubject.getString("menu_Id"));
						EachSubjectBean.setKM_MC(eachSubject.getString("menu_mc"));
						EachSubjectBean.setORDER(eachSubject.getString("order"));
						EachSubjectBean.setIS_KP(eachSubject.getString("is_kp"));
						
						List<FXBJ_Chapter> EachSubjectChapterList = new ArrayList<FXBJ_Chapter>();
						
						JSONArray menuList = eachSubject.getJSONArray("menuList");
						int NumOfChapter = 0;
						for(;NumOfChapter<menuList.length();NumOfChapter++){
							JSONObject EachsubMenuList = (JSONObject)menuList.get(NumOfChapter);
							FXBJ_Chapter EachChapterBean = new FXBJ_Chapter();
							// Every chapter gets the fixed ZJ_ID "1", and the chapter's own
							// menu_Id goes into KM_ID. Each section takes its ZJ_ID from
							// parent_Id.
							EachChapterBean.setZJ_ID("1");
							EachChapterBean.setKM_ID(EachsubMenuList.getString("menu_Id"));
							EachChapterBean.setZJ_MC(EachsubMenuList.getString("menu_mc"));
							EachChapterBean.setZJ_MS(EachsubMenuList.getString("menu_ms"));
							EachChapterBean.setORDER(EachsubMenuList.getString("order"));
							
							List<FXBJ_Minutia> EachChapterMinutiaList = new ArrayList<FXBJ_Minutia>();
							
							JSONArray eachsubMenuMenuList = EachsubMenuList.getJSONArray("menuList");
							int NumOfMinutia = 0;
							for(;NumOfMinutia < eachsubMenuMenuList.length();NumOfMinutia++){
								JSONObject EachsubMenuMenuID = (JSONObject)eachsubMenuMenuList.get(NumOfMinutia);
								FXBJ_Minutia EachMinutiaBean = new FXBJ_Minutia();
								EachMinutiaBean.setXJ_ID(EachsubMenuMenuID.getString("menu_Id"));
								EachMinutiaBean.setZJ_ID(EachsubMenuMenuID.getString("parent_Id"));
								EachMinutiaBean.setXJ_MC(EachsubMenuMenuID.getString("menu_mc"));
								EachMinutiaBean.setXJ_MS(EachsubMenuMenuID.getString("menu_ms"));
								EachMinutiaBean.setORDER(EachsubMenuMenuID.getString("order"));
								EachChapterMinutiaList.add(EachMinutiaBean);
							}
							EachChapterBean.setMinutiaList(EachChapterMinutiaList);
							EachSubjectChapterList.add(EachChapterBean);
						}
						EachSubjectBean.setChapterList(EachSubjectChapterList);
						parsedList.add(EachSubjectBean);
					}
					// Assigned only after the whole tree parses, so a failure partway through
					// leaves the previous list in place.
					subjectList = parsedList;
					mHandler.sendEmptyMessage(1);
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		// The request runs on the shared pool and is also added to BaseRequest's list.
		DefaultThreadPool.getInstance().execute(subjectPost);
		BaseRequest.getBaseRequests().add(subjectPost);
	}

	@Override
	public void onExitFragment() {
		
	}

	@Override
	public void setListener(FragmentExitListener listener) {
		
	}
	
	@Override
	public void setShowDialog(boolean flag) {
		
	}

	@Override
	public void showDialog() {
		
	}	

}
