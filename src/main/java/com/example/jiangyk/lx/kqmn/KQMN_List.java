/*
 * Lists the mock-exam papers for the current profession in an expandable list and opens a
 * KQMN_Topic for the unit the user taps. Once the activity is created it builds the loading dialog
 * and finds the list view. Only when ApplicationGlobal.isDebug is set does it post a request with
 * zy_id on the shared thread pool. The callback parses the reply into LNZT_Bean papers with their
 * LNZT_units and hands a message code to mHandler: code 1 fills and expands the list, and any
 * other code shows a failure toast. The FragmentExitListener methods do nothing here.
 */
package com.example.jiangyk.lx.kqmn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.LNZT_Bean;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.ztzc.ZTZC_List_ExpandAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class KQMN_List extends RootBaseFragment implements FragmentExitListener{
	private FragmentHelper fh;
	private ExpandableListView kqcc_expand;
	List<LNZT_Bean> list;
	private LoadingDialog loadDialog;
	private CustomListener4Fragment customListener4Fragment;
	@SuppressLint("ValidFragment")
	public KQMN_List(FragmentHelper ctf) {
		this.fh=ctf;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		try{
			// The host activity must implement CustomListener4Fragment, or attaching throws a
			// ClassCastException.
			customListener4Fragment=(CustomListener4Fragment) activity;
		}catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kqcc_list, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog=new LoadingDialog(getActivity());
		initUI();
		getData();
	}
	
	private void initUI() {
		// The list is looked up in the activity's view tree, so this runs from onActivityCreated,
		// after the fragment's view is in place.
		kqcc_expand=(ExpandableListView) getActivity().findViewById(R.id.kqcc_expand);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData() {
		if(ApplicationGlobal.isDebug){
			getDataFromServer();
		}
	}
	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> requestParms = new ArrayList<RequestParameter>();
		// zy_id, taken from MyApplication.profession_id, is the only request parameter.
		requestParms.add(new RequestParameter("zy_id",MyApplication.profession_id));
		AsyncHttpPost hp = new AsyncHttpPost(InterfaceUrl.URL_KQCC_getAllExamSprintByZyid,requestParms, new RequestResultCallback() {
			@Override
			public void onSuccess(String t) {
				System.out.println(t);
				try {
					list= new ArrayList<LNZT_Bean>();
					// Example: a reply [{...},{...}] becomes {'startNode':[{...},{...}]}, and
					// org.json accepts the single-quoted key.
					t = "{'startNode':"+t+"}";//用根节点包装返回的JSON数组
					org.json.JSONObject jsonObject=new org.json.JSONObject(t);//转化为JSONObject对象
					JSONArray json=(JSONArray) jsonObject.get("startNode");//取到JSONArray
					// Each paper needs LNZT_ID, ZY_ID, LNZT_BT, LNZT_NF and a units array. A
					// missing key throws and is caught below, and only the papers read so far are
					// shown.
					for (int i = 0; i < json.length(); i++) {
						org.json.JSONObject jObject=(org.json.JSONObject) json.get(i);
						LNZT_Bean znzcBean=new LNZT_Bean();
						znzcBean.setLNZT_ID(jObject.getString("LNZT_ID"));;
						znzcBean.setZY_ID(jObject.getString("ZY_ID"));
						znzcBean.setLNZT_BT(jObject.getString("LNZT_BT"));
						znzcBean.setLNZT_NF(jObject.getString("LNZT_NF"));
						List<LNZT_units> list1=new ArrayList<>();
						JSONArray ja=(JSONArray) jObject.get("units");//取到JSONArray
						for (int j = 0; j < ja.length(); j++) {
							org.json.JSONObject jb=(org.json.JSONObject) ja.get(j);
							LNZT_units zztzcc=new LNZT_units();
							zztzcc.setZTDY_ID(jb.getString("ZTDY_ID"));
							zztzcc.setLNZT_ID(jb.getString("LNZT_ID"));
							zztzcc.setZTDY_MC(jb.getString("ZTDY_MC"));
							zztzcc.setORDER(jb.getString("ORDER"));
							list1.add(zztzcc);
						}
						znzcBean.setUnits(list1);
						list.add(znzcBean);//将JSON中的所有的数据封装到List
					}
					mHandler.sendEmptyMessage(1);
				} catch (Exception EXE) {
					EXE.printStackTrace();
					mHandler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				// Only a failed request reaches code 2 and the failure toast; a parse error above
				// still sends 1.
				mHandler.sendEmptyMessage(2);
			}
		});
		// The request runs on a pool thread and is also recorded in BaseRequest's shared list.
		DefaultThreadPool.getInstance().execute(hp);
		BaseRequest.getBaseRequests().add(hp);
	}
	
	
	/**
	 * The Handler is created at field initialisation, so it handles messages on the looper of the
	 * thread that built the fragment. The getActivity() check drops replies that arrive after the
	 * fragment is detached.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}
			// Any message other than 1 is a failed request.
			if (msg.what != 1) {
				loadDialog.dismiss();
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			kqcc_expand.setAdapter(new ZTZC_List_ExpandAdapter(list, getActivity()));
			/* 初始化 就展开 */
			int groupCount = kqcc_expand.getCount();
	        // Every index below getCount() is expanded, so the units show without extra taps.
	        for (int i = 0; i < groupCount; i++)
	        {
	            kqcc_expand.expandGroup(i);
	        }
	        /*设置item点击的监听器*/
	        kqcc_expand.setOnChildClickListener(new onChildClickListener(list));
	        if(loadDialog!=null){
	        	loadDialog.dismiss();
	        }
			super.handleMessage(msg);
		}
	};
	@Override
	public void onDestroy() {
		// Pending messages are cleared first so that a late reply cannot touch this fragment's
		// views after it is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		if(loadDialog!=null){
			loadDialog.dismiss();
		}
		super.onDestroy();
		System.out.println("ZTZC_List-->onDestroy");
	}

	class onChildClickListener implements OnChildClickListener{
		private List<LNZT_Bean> list;
		public onChildClickListener(List<LNZT_Bean> list) {
			this.list = list;
		}
		@Override
		public boolean onChildClick(ExpandableListView parent, View view,
				int groupPosition, int childPosition, long id) {
			// add rather than replace leaves this list in the container beneath the new
			// KQMN_Topic. The tapped unit is looked up by its group and child position.
			fh.add(R.id.content_frame, new KQMN_Topic(fh, list.get(groupPosition).getUnits().get(childPosition)), getFragmentManager());
			return false;
		}
	}
	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {
		
	}
	@Override
	public void showDialog() {
		
	}
	@Override
	public void setShowDialog(boolean isShowDialog) {
		
	}
	@Override
	public void onExitFragment() {}
}
