/*
 * Dialog fragment that fetches a user's notes for one section and lists them under a summary line.
 * onCreateView builds the views before starting the request, so the widgets exist by the time
 * results arrive. The request runs on DefaultThreadPool. Its success callback parses the JSON into
 * FXBJ_Note_Bean objects in noteList and posts message 1 to mHandler, which fills in the summary
 * text and sets the list adapter. Failures and parse errors are only printed, and nothing is
 * shown.
 */
package com.example.jiangyk.lx.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.bean.FXBJ_CustomNote;
import com.example.jiangyk.lx.bean.FXBJ_Note_Bean;
import com.example.jiangyk.lx.fxbj.FXBJ_Note1_Adapter;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RootBaseDialogdt extends DialogFragment implements View.OnClickListener,
		FragmentExitListener {

	private TextView dialog_cancel, dialog_ok;
	private TextView dialog_title;
	private TextView dialog_content;
	private View dialog_fenge;
	private String title, content;
	private View.OnClickListener okListener, cancelListener;
	private ListView dialog_nr;
	private String content1;
	private String bjnr;
	private String content2;

	/**
	 * content must have the form "id&start", for example "12&3"; getDataFromServer splits it into
	 * its request parameters.
	 */
	@SuppressLint("ValidFragment")
	public RootBaseDialogdt(String title, String content,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		this.title = title;
		this.content = content;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.root_dialog_dt, container, false);
		initUI(view);
		getDataFromServer();
		return view;
	}

	private void initUI(View view) {
		dialog_content = (TextView) view.findViewById(R.id.dialog_content_dt);

		dialog_cancel = (TextView) view.findViewById(R.id.dialog_qx);
		if (cancelListener == null) {
			dialog_cancel.setVisibility(View.GONE);
		} else {
			dialog_cancel.setOnClickListener(cancelListener);
		}
		dialog_nr = (ListView) view.findViewById(R.id.dialog_dt_ListView);

		dialog_ok = (TextView) view.findViewById(R.id.dialog_qd);
		dialog_ok.setOnClickListener(okListener);
	}

	FXBJ_Note1_Adapter treeAdapter;
	/**
	 * Created without a Looper, this handler runs on the thread that created the fragment, so its
	 * view updates stay off the request thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, and it is sent only after noteList has been fully built, so
			// noteList is never null here.
			if (msg.what == 1) {
				// The summary text is taken from the first note's custom note, when there is one.
				if (!noteList.isEmpty()) dialog_content.setText("我的小结："
						+ noteList.get(0).getCustomNote().getZDYBJ_NR());
				 treeAdapter = new FXBJ_Note1_Adapter(
						getActivity(), fh, getFragmentManager(), noteList);
				dialog_nr.setAdapter(treeAdapter);
			}
		}
	};

	/**
	 * Null until the first successful response, then replaced with a new list on each success.
	 */
	List<FXBJ_Note_Bean> noteList;

	FragmentHelper fh;

	private void getDataFromServer() {
		final List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// For content "12&3", str is ["12", "3"], start is 3 and end is 4, so xj_id=12, start=3
		// and end=4 are sent. A non-numeric second part throws NumberFormatException, and content
		// without "&" fails on str[1]; both happen before any request is made.
		String str[] = content.split("&");
		int start = Integer.parseInt(str[1]);
		int end = start + 1;
		parameters.add(new RequestParameter("xj_id", str[0]));
		// When no user is logged in, login_id and yh_id are sent as empty strings rather than left
		// out.
		parameters.add(new RequestParameter("login_id", MyApplication.userInfo == null ?
				"" : MyApplication.userInfo.getSessionID()));
		parameters.add(new RequestParameter("zy_id", MyApplication.profession_id));

		parameters.add(new RequestParameter("start", str[1]));
		parameters.add(new RequestParameter("end",String.valueOf(end)));

		parameters.add(new RequestParameter("yh_id", MyApplication.userInfo == null ?
				"" : MyApplication.userInfo.getYh_id()));
		AsyncHttpPost mNoll = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_NoteList,
				parameters, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {

						try {
							System.out.println("KJdt_LIST-------" + result);

							noteList = new ArrayList<FXBJ_Note_Bean>();

							Log.e("DT_Mynote-----------", result);

							// The raw response is wrapped as the value of a startNode key so it
							// can be read back as a JSONArray through JSONObject; the cast expects
							// the response to be a top-level array.
							JSONObject fxbj1 = new JSONObject("{'startNode':"
									+ result + "}");

							JSONArray fxbj = (JSONArray) fxbj1.get("startNode");

							// A missing key throws and jumps to the catch block, so no message is
							// sent and the items parsed so far are never shown.
							for (int i = 0; i < fxbj.length(); i++) {
								JSONObject mnxxwcl = (JSONObject) fxbj.get(i);

								FXBJ_Note_Bean item = new FXBJ_Note_Bean();
								item.setBJ_ID(mnxxwcl.getString("bj_id"));// 笔记ID
								item.setXJ_ID(mnxxwcl.getString("menu_id"));
								item.setBJ_BT(mnxxwcl.getString("bj_bt"));// 笔记标题
								item.setBJ_NR(mnxxwcl.getString("bj_nr"));
								item.setBJ_CREATE_TIME(mnxxwcl
										.getString("bj_create_time"));// 创建时间
								item.setBJ_UPDATE_TIME(mnxxwcl
										.getString("bj_update_time"));

								item.setCollect(mnxxwcl.getBoolean("collectflag"));// 笔记收藏
								item.setSC_ID(mnxxwcl.getString("storNote_id"));
								FXBJ_CustomNote zdybj = new FXBJ_CustomNote();
								zdybj.setZDYBJ_ID(mnxxwcl.getString("zdybj_id"));
								zdybj.setZDYBJ_NR(mnxxwcl.getString("zdybj_nr"));
								zdybj.setBJ_BJRQ(mnxxwcl.getString("bj_bjrq"));
								item.setCustomNote(zdybj);
								noteList.add(item);

							}

							mHandler.sendEmptyMessage(1);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Exception e) {

						e.printStackTrace();
					}
				});
		// The request is both run on the shared pool and recorded in the list returned by
		// BaseRequest.getBaseRequests().
		DefaultThreadPool.getInstance().execute(mNoll);
		BaseRequest.getBaseRequests().add(mNoll);
	}

	public void onClick(View v) {

	}

	public void setListener(FragmentExitListener listener) {

	}

	public void onExitFragment() {

	}

	public void setShowDialog(boolean showDialog) {

	}

	public void showDialog() {

	}

}
