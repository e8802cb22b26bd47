/*
 * Fetches the exam-paper list for the current profession and shows it in a ListView.
 * onActivityCreated builds the loading dialog, looks up the list view and then submits the request
 * to DefaultThreadPool. The success callback parses the JSON array into MNKS_JuanBean objects and
 * hands them to mHandler as a what=1 message. The handler then builds the adapter and installs a
 * row click listener. That listener reads the static GetAuth.authType: three states show a
 * RootBaseDialog leading to Login or Recharge_JFBD, and the authorized state starts MNKS_NewExam
 * with the tapped paper.
 */
package com.example.jiangyk.lx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.mnks.MNKS_NewExam;
import com.example.jiangyk.lx.mnks.bean.MNKS_JuanBean;
import com.example.jiangyk.lx.mnks.juanList.MNKS_JuanListAdapter;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class QLMNKS_ExamDes extends RootBaseFragment implements OnClickListener {

	private MNKS_JuanListAdapter adapter;// 试卷列表适配器
	/**
	 * Built in onActivityCreated and dismissed by the handler once the adapter is set.
	 */
	private LoadingDialog loadDialog;
	private ListView mnks_juanList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the layout
		// root.
		return inflater.inflate(R.layout.mnks_exam_des, null);
	}
	

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		// initUI runs before getData so mnks_juanList is assigned before any list message can
		// reach the handler.
		initUI();
		getData();
	}
	

	private void initUI() {
		// The view is found through the activity rather than the fragment's own view; by
		// onActivityCreated the fragment view is already in the activity hierarchy.
		mnks_juanList = (ListView) getActivity().findViewById(R.id.mnks_juanList);
	}

	/**
	 * 获取服务端试卷列表数据
	 */
	private void getData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// The only parameter is menu_id, taken from the shared MyApplication.profession_id.
		RequestParameter parameter = new RequestParameter("menu_id", MyApplication.profession_id);
		parameters.add(parameter);
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_getJuanList, parameters,
						new RequestResultCallback() {

							@Override
							public void onSuccess(String result) {
								try {
									List<MNKS_JuanBean> list = new ArrayList<MNKS_JuanBean>();
									// The response must be a top-level JSON array. Otherwise, or
									// if a listed key is missing, a JSONException is caught below,
									// no message is sent and the list stays unset.
									JSONArray jsonArray =  new JSONArray(result);
									
									System.out.println("SUCCESS_MNKS_TOPIC" + result);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										MNKS_JuanBean bean = new MNKS_JuanBean();
										bean.setJuanID(jsonObject.getString("juanID"));
										bean.setMenuID(jsonObject.getString("MENU_ID"));
										// The displayed name joins MENU_MC and juanName with no
										// separator, e.g. "Math" and "Paper 1" give "MathPaper 1".
										bean.setJuanName(jsonObject.getString("MENU_MC") + jsonObject.getString("juanName"));
										list.add(bean);
									}
									// The parsed list is passed to mHandler so the ListView is
									// touched only on the handler's thread.
									Message msg = new Message();
									msg.what = 1;
									msg.obj = list;
									mHandler.sendMessage(msg);

								} catch (Exception e) {
									e.printStackTrace();

								}
							}

							@Override
							public void onFail(Exception ex) {
								ex.printStackTrace();
							}
						});

		// The request goes to the shared pool and is also recorded in the list returned by
		// BaseRequest.getBaseRequests.
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);

	}

	/**
	 * Built with the no-argument constructor, so messages are delivered on the Looper of the
	 * thread that constructs this fragment; only what == 1 is handled.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				final List<MNKS_JuanBean> juanList = (List<MNKS_JuanBean>) msg.obj;
				// Each list message replaces any earlier adapter and click listener; the adapter
				// gets the activity only through a WeakReference.
				adapter = new MNKS_JuanListAdapter(juanList, new WeakReference<>(getActivity()));
				mnks_juanList.setAdapter(adapter);
				mnks_juanList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	                    // If authType matches none of the four states, the tap does nothing. In
	                    // the three dialog branches the confirm button navigates and the second
	                    // button only dismisses.
	                    if(GetAuth.authType== GetAuth.Auth.NO_LOGIN){
	                        rootBaseDialog = new RootBaseDialog("宝典会员中心", "登录后方可智能组卷模考，是否现在登录？",  
	                                new View.OnClickListener() {

	                                    @Override
	                                    public void onClick(View v) {
	                                        rootBaseDialog.dismiss();
	                                        Intent intent=new Intent(getActivity(), Login.class);  

	                                        getActivity().startActivity(intent);
	                                    }
	                                }, new View.OnClickListener() {

	                                    @Override
	                                    public void onClick(View v) {
	                                        rootBaseDialog.dismiss();

	                                    }
	                                });
	                                
	                                rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
	                                rootBaseDialog.setCancelable(true);
	                                // Shown with the activity's support FragmentManager under tag
	                                // "1", as in the other branches; the buttons read the
	                                // rootBaseDialog field at click time.
	                                rootBaseDialog.show(getActivity().getSupportFragmentManager(),"1");
	                    }else if(GetAuth.authType ==  GetAuth.Auth.LOGIN_NO_AUTH){
	                        rootBaseDialog = new RootBaseDialog("宝典会员中心", "加入宝典会员方可智能组卷，是否现在加入？",  
	                                new View.OnClickListener() {

	                                    @Override
	                                    public void onClick(View v) {
	                                        rootBaseDialog.dismiss();
	                                        Intent intent=new Intent();  
	                                        intent.putExtra("professionName", MyApplication.profession_name);
	                                        intent.putExtra("professionID", MyApplication.profession_id);    
	                                        intent.setClass(getActivity(), Recharge_JFBD.class);  

	                                        getActivity().startActivity(intent);
	                                    }
	                                }, new View.OnClickListener() {

	                                    @Override
	                                    public void onClick(View v) {
	                                        rootBaseDialog.dismiss();

	                                    }
	                                });
	                                
	                                rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
	                                rootBaseDialog.setCancelable(true);
	                                rootBaseDialog.show(getActivity().getSupportFragmentManager(),"1");
	                    }else if(GetAuth.authType ==  GetAuth.Auth.LOGIN_OVER_AUTH){
	                        rootBaseDialog = new RootBaseDialog("宝典会员中心", "会员权限已逾期，是否现在续费？",  
	                                new View.OnClickListener() {

	                                    @Override
	                                    public void onClick(View v) {
	                                        rootBaseDialog.dismiss();
	                                        Intent intent=new Intent();  
	                                        intent.putExtra("professionName", MyApplication.profession_name);
	                                        intent.putExtra("professionID", MyApplication.profession_id);    
	                                        intent.setClass(getActivity(), Recharge_JFBD.class);  

	                                        getActivity().startActivity(intent);
	                                    }
	                                }, new View.OnClickListener() {

	                                    @Override
	                                    public void onClick(View v) {
	                                        rootBaseDialog.dismiss();

	                                    }
	                                });
	                                
	                                rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
	                                rootBaseDialog.setCancelable(true);
	                                rootBaseDialog.show(getActivity().getSupportFragmentManager(),"1");
	                    }else if(GetAuth.authType ==  GetAuth.Auth.LOGIN_AUTH){
	                    	Intent intent = new Intent();
							intent.setClass(getActivity(), MNKS_NewExam.class);
							// arg2, the tapped row position, indexes juanList directly, and the
							// chosen bean is sent under the "juan" key.
							intent.putExtra("juan", (Serializable) juanList.get(arg2));
							getActivity().startActivity(intent);
	                    }
					}
				});

				if (loadDialog != null) {
					loadDialog.dismiss();
				}
			}
		}
	};
	/**
	 * Shared by all three dialog branches; each new dialog overwrites the previous reference.
	 */
	RootBaseDialog rootBaseDialog;

	@Override
	public void onClick(View v) {
	}



}
