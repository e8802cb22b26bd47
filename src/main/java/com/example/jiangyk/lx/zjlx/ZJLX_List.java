/*
 * Fragment that fetches the subject, chapter and section tree for the current profession and shows
 * it in an expandable list. onActivityCreated creates the loading dialog, finds the list view and
 * posts a request on the shared thread pool, but only when ApplicationGlobal.isDebug is true. The
 * success callback parses the JSON array into nested FXBJ_Subject, FXBJ_Chapter and FXBJ_Minutia
 * lists held in subjectList, then signals mHandler. mHandler logs the tree, binds a
 * ZJLX_SuperTreeViewAdapter, expands every group and closes the dialog. The host activity must
 * implement CustomListener4Fragment.
 */
package com.example.jiangyk.lx.zjlx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.example.jiangyk.lx.R;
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

/**
 * @category 章节练习列表
 */
@SuppressLint("ValidFragment")
public class ZJLX_List extends RootBaseFragment implements FragmentExitListener {
	private FragmentHelper fh;
	List<FXBJ_Subject> subjectList;
	ZJLX_SuperTreeViewAdapter superAdapter;
	private ExpandableListView zjlx_expand;

	// 弹出框工具类
	private LoadingDialog loadDialog;

	/**
	 * Keeps the FragmentHelper so the adapter and the child-click listener can open topic
	 * fragments with it; the non-default constructor is why the lint check is suppressed.
	 */
	@SuppressLint("ValidFragment")
	public ZJLX_List(FragmentHelper fh) {
		this.fh = fh;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private CustomListener4Fragment customListener4Fragment;

	@Override
	public void onAttach(Activity activity) {
		try {
			// Attaching to an activity that does not implement CustomListener4Fragment fails here
			// with a ClassCastException.
			customListener4Fragment = (CustomListener4Fragment) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载章节列表布局
		return inflater.inflate(R.layout.zjlx_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 弹出框对象初始化
		loadDialog = new LoadingDialog(getActivity());
		// The list view must be looked up before the request is sent, because mHandler later sets
		// the adapter on zjlx_expand.
		initUI();
		getData();
	}

	private void initUI() {
		// Searches the activity's view tree, so the layout inflated in onCreateView must already
		// be attached to it by this point.
		zjlx_expand = (ExpandableListView) getActivity().findViewById(
				R.id.zjlx_expand);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * When isDebug is false, nothing is requested, the loading dialog is never shown and the list
	 * stays empty.
	 */
	private void getData() {
		// 调试版本时从服务器请求章节数据
		if (ApplicationGlobal.isDebug) {
			getDataFromServer();
		}
	}

	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		// 生成URL请求参数列表
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The request carries a single parameter, zy_id, taken from MyApplication.profession_id.
		params.add(new RequestParameter("zy_id", MyApplication.profession_id));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_getChapter, params,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String string) {
						try {
							JSONObject jo = null;
							JSONArray ja = null;
							JSONObject temp = null;
							// Each successful response builds a fresh list instead of appending to
							// an earlier one.
							subjectList = new ArrayList<FXBJ_Subject>();
							// 获取的是个数组，为方便解析，我在这里在加个对象
							String json = "{'startNode':" + string + "}";
							// The response is a bare array, so it is wrapped as the value of
							// startNode to parse it as an object. For example, [{"KM_ID":"1",...}]
							// becomes {'startNode':[{"KM_ID":"1",...}]}, and org.json accepts the
							// single-quoted key.
							jo = new JSONObject(json);
							ja = (JSONArray) jo.get("startNode");
							// Each subject needs KM_ID, KM_MC, ORDER, IS_KP and a ZJ array. Each
							// chapter needs a minutia array, and each section needs its six string
							// keys. A missing key or wrong type throws, and the exception is
							// caught below.
							for (int i = 0; i < ja.length(); i++) {
								temp = (JSONObject) ja.get(i);
								FXBJ_Subject subject = new FXBJ_Subject();
								subject.setKM_ID(temp.getString("KM_ID"));
								subject.setKM_MC(temp.getString("KM_MC"));
								subject.setORDER(temp.getString("ORDER"));
								subject.setIS_KP(temp.getString("IS_KP"));
								// 以下是科目的具体内容章节
								List<FXBJ_Chapter> chapterList = new ArrayList<FXBJ_Chapter>();
								// 这里的是科目下面的章节数组
								JSONArray chapterArray = (JSONArray) temp
										.get("ZJ");
								for (int j = 0; j < chapterArray.length(); j++) {
									// 取出当前的章节对象
									JSONObject chapterObject = (JSONObject) chapterArray
											.get(j);
									FXBJ_Chapter chapter = new FXBJ_Chapter();
									// 下面是章节的属性
									// 主键ID
									chapter.setZJ_ID("1");
									// 科目的ID
									chapter.setKM_ID(chapterObject
											.getString("KM_ID"));
									// 章节名称
									chapter.setZJ_MC(chapterObject
											.getString("ZJ_MC"));
									// 章节描述
									chapter.setZJ_MS(chapterObject
											.getString("ZJ_MS"));
									// 排列顺序号
									chapter.setORDER(chapterObject
											.getString("ORDER"));
									// 是否是考点，0代表不是，1代表是
									chapter.setIS_KP(chapterObject
											.getString("IS_KP"));
									// 章节的详细内容
									List<FXBJ_Minutia> minutiaList = new ArrayList<FXBJ_Minutia>();
									// 这里的是章节下面的小节数组
									JSONArray minutiaArray = (JSONArray) chapterObject
											.get("minutia");
									// 下面是章节的小节
									for (int k = 0; k < minutiaArray.length(); k++) {
										JSONObject minutiaObject = (JSONObject) minutiaArray
												.get(k);
										FXBJ_Minutia minutia = new FXBJ_Minutia();
										// 小节id
										minutia.setXJ_ID(minutiaObject
												.getString("XJ_ID"));
										// 章节的id
										minutia.setZJ_ID(minutiaObject
												.getString("ZJ_ID"));
										// 小节名字
										minutia.setXJ_MC(minutiaObject
												.getString("XJ_MC"));
										// 小节描述
										minutia.setXJ_MS(minutiaObject
												.getString("XJ_MS"));
										// 排列顺序号
										minutia.setORDER(minutiaObject
												.getString("ORDER"));
										// 是否是考点
										minutia.setIS_KP(minutiaObject
												.getString("IS_KP"));
										// 有了小节类后，就放到数组了
										minutiaList.add(minutia);
									}
									// 将小节数组加到章节中
									chapter.setMinutiaList(minutiaList);
									// 将章节加到数组中
									chapterList.add(chapter);
								}
								// 在循环结束后，将当前获取的数据都封装到科目类中
								subject.setChapterList(chapterList);
								// 最后就将这个科目的数组加到全局的科目数组中
								subjectList.add(subject);
							}
							// Sent only when the whole tree parsed; handleMessage does not check
							// the message code.
							mHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception ex) {
						// A failed request is only printed; the loading dialog stays open and the
						// list is not bound.
						ex.printStackTrace();
					}
				});
		// The POST runs on a pool thread, which is why the callback hands its result to mHandler
		// instead of touching views.
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	// 更新ui
	Handler mHandler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that constructs the
		// fragment, so this UI work runs there rather than on the pool thread.
		@Override
		public void handleMessage(Message msg) {
			// Prints subjects, chapters and sections to stdout, indented zero, two and four spaces
			// by level.
			for (int i = 0; i < subjectList.size(); i++) {
				System.out.println(subjectList.get(i).getKM_MC());
				for (int j = 0; j < subjectList.get(i).getChapterList().size(); j++) {
					System.out.println("  "
							+ subjectList.get(i).getChapterList().get(j)
									.getZJ_MC());
					for (int k = 0; k < subjectList.get(i).getChapterList()
							.get(j).getMinutiaList().size(); k++) {
						System.out.println("    "
								+ subjectList.get(i).getChapterList().get(j)
										.getMinutiaList().get(k).getXJ_MC());
					}
				}
			}
			// 设置适配器
			superAdapter = new ZJLX_SuperTreeViewAdapter(getActivity(), fh,getFragmentManager());
			superAdapter.UpdateTreeNode(subjectList);
			zjlx_expand.setAdapter(superAdapter);
			// 设置一级列表全部展开
			int groupCount = zjlx_expand.getCount();
			for (int i = 0; i < groupCount; i++) {
				zjlx_expand.expandGroup(i);
			}
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	};

	class onChildClickListener implements OnChildClickListener {
		private List<FXBJ_Chapter> list;

		public onChildClickListener(List<FXBJ_Chapter> chapters) {
			list = chapters;
		}

		@Override
		public boolean onChildClick(ExpandableListView arg0, View v,
				int groupPosition, int childPosition, long id) {
			// groupPosition selects the chapter in list and childPosition the section inside its
			// minutiaList. The section's ZJLX_Topic is added on top of content_frame, and
			// returning false leaves the click unconsumed.
			fh.add(R.id.content_frame,
					new ZJLX_Topic(fh, list.get(groupPosition).getMinutiaList()
							.get(childPosition), false), getFragmentManager());
			return false;

		}
	}

	/**
	 * All four FragmentExitListener methods here have empty bodies, so calls made through this
	 * interface have no effect on this fragment.
	 */
	@Override
	public void onExitFragment() {

	}

	@Override
	public void setListener(FragmentExitListener listener) {
		
	}

	@Override
	public void setShowDialog(boolean isShowDialog) {
		
	}

	@Override
	public void showDialog() {
		
	}
}
