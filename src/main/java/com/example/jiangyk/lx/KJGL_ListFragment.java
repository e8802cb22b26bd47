/*
 * A fragment that loads the first page of up to 30 posts for the id passed to newInstance and
 * shows them in a ListView through KJGL_ListViewAdapter1. newInstance stores the id as an
 * argument. onCreateView reads it. onActivityCreated then looks up the views, starts the request,
 * and pauses Glide while the list scrolls. The network callback parses the JSON rows into
 * BKGL_Bean objects and posts message 1 or 2 to mHandler. The handler binds the adapter or shows a
 * toast on the thread that created the fragment.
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
import com.example.jiangyk.lx.kjjt.SysMain_Viewpager;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KJGL_ListFragment extends RootBaseFragment {

    LocalActivityManager manager = null;
    private ListView bkgl_listview;
    private List<BKGL_Bean> bkgl_list;
    View headerView;
    BKGL_Bean bean;
    private FragmentHelper fh;
    private ViewPager bkgl_list_ViewPager;
    private List<View> viewList;
    private LinearLayout sysmain_viewpager;
    private SysMain_Viewpager viewpager;
    RootBaseAlertDialog alertDialog;
    private LoadingDialog loadDialog;
    private String zy_id;
    List<BKGL_Bean> sysmain_bkgl;
    private LinearLayout isfb, isf6b;
    private TextView isf1b;

    /**
     * The id is stored under "zyid", which is the key onCreateView reads back. A fragment built
     * without this factory has no arguments bundle, so that lookup in onCreateView would throw.
     */
    public static KJGL_ListFragment newInstance(String name){
        KJGL_ListFragment fragment=new KJGL_ListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("zyid" , name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 将一个Activity转为一个View
     * @param Id
     * Activity的id
	 */
    private View getView(String Id, Intent intent) {
        // manager starts as null and must be assigned before this is called. The returned view is
        // the decor view of the activity started under the given id.
        return manager.startActivity(Id, intent).getDecorView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bkgl_list1, null);
        // The id is read here so that it is already set when onActivityCreated calls getData,
        // which sends it as the zy_id parameter.
        zy_id = getArguments().getString("zyid");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 加载layout里面的控件
        initUI();

        // initUI runs first because the handler's message 1 uses bkgl_listview and isfb. Those
        // fields must be assigned before any response can arrive.
        getData();

        // Glide image loads are paused while the user drags or flings the list and resumed once
        // scrolling stops. Rows passed over quickly therefore do not each start a download.
        bkgl_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        Glide.with(getActivity()).pauseRequests();
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        Glide.with(getActivity()).pauseRequests();
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(getActivity()).resumeRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    private void initUI() {
        // These views are found through the activity, not this fragment's inflated view, so their
        // ids must exist in the activity's view tree once this fragment's view is attached.
        isfb = (LinearLayout) getActivity().findViewById(R.id.welcome_isfb);
        isf6b = (LinearLayout) getActivity().findViewById(R.id.welcome_isf6b);
        isf1b = (TextView) getActivity().findViewById(R.id.welcome_isf1b);
        bkgl_listview = (ListView) getActivity().findViewById(R.id.bkgl_listview);
        View view = View.inflate(getActivity(), R.layout.global_dtexpand_footer, null);
        // The footer is added before any adapter is set and stays below the rows once message 1
        // binds the adapter.
        bkgl_listview.addFooterView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The Handler is built without an explicit Looper, so it runs messages on the thread that
     * constructs the fragment. Message 1 means the list was parsed, message 2 means the request
     * failed, and message 33 refreshes viewpager with sysmain_bkgl.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A response can arrive after the fragment has left its activity. In that case the
            // message is dropped rather than touching views or a null context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A new adapter is built on every successful load, wrapping the bkgl_list that
                    // onSuccess just replaced. Once the rows are shown, the isfb layout is hidden.
                    bkgl_listview.setAdapter(new KJGL_ListViewAdapter1(getActivity(), fh,getFragmentManager(),
                            bkgl_list));
                    isfb.setVisibility(View.GONE);

                    break;
                case 2:
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 33:
                    viewpager.invalidate(sysmain_bkgl);
                    break;

            }

        };
    };

    private void getData(){

        // The request always asks for page 1 with 30 rows, so at most the first 30 posts for zy_id
        // are shown.
        List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
        paramsList.add(new RequestParameter("page", "1"));
        paramsList.add(new RequestParameter("rows", "30"));
        paramsList.add(new RequestParameter("zy_id", zy_id));

        AsyncHttpPost postrequest = new AsyncHttpPost(InterfaceUrl.URL_BKGL_MENU_List,paramsList,new RequestResultCallback() {

            @Override
            public void onSuccess(String response) {

                try {
                    // A fresh list is created per response, so an adapter bound to an earlier list
                    // is not changed while this one is being filled.
                    bkgl_list=new ArrayList<BKGL_Bean>();
                    JSONObject json =new JSONObject(response);
                    // The value is discarded, but getInt throws if "total" is missing or not a
                    // number. Such a response goes to the catch block and no list is shown.
                    json.getInt("total");
                    System.out.println("KJGL_LIST-------"+response);
                    JSONArray array=json.getJSONArray("rows");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobject =(JSONObject)array.get(i);
                        BKGL_Bean bean=new BKGL_Bean();
                        bean.setGL_ID(jsonobject.getString("PS_id"));
                        bean.setGL_BT(jsonobject.getString("PS_bt"));
                        bean.setGL_UPDATE_TIME(jsonobject.getString("PS_createTime"));
                        bean.setGL_READ_COUNT(jsonobject.getString("PS_clickCount"));
                        bean.setGL_AUTHOR(jsonobject.getString("PS_author"));
                        bean.setGL_SAID_COUNT(jsonobject.getString("PS_revertCount"));
                        bean.setGL_STAR_COUNT(jsonobject.getString("PS_starCount"));
                        bean.setGL_TYPE(jsonobject.getInt("PS_type"));
                        // The cover is set only when non-empty. An empty "PS_cover" leaves the
                        // bean's cover unset, and the adapter then loads no image for that row.
                        if(!jsonobject.getString("PS_cover").equals("")){

                            bean.setGL_cover(jsonobject.getString("PS_cover"));
                        }
                        bkgl_list.add(bean);
                    }
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // A parse failure only prints the stack trace. No message is sent, so isfb
                    // stays visible and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                // Message 2 makes the handler show a short "request failed" toast. The list and
                // isfb are left as they were.
                mHandler.sendEmptyMessage(2);
            }
        });

        // The request runs on the shared pool and is also recorded in BaseRequest's request list.
        DefaultThreadPool.getInstance().execute(postrequest);
        BaseRequest.getBaseRequests().add(postrequest);
    }

}
