/*
 * Fragment that lists exam sprints as groups, with their units as children. onActivityCreated
 * builds the loading dialog, finds the ExpandableListView and, only when ApplicationGlobal.isDebug
 * is set, sends a request for the current profession on DefaultThreadPool. The callback parses the
 * JSON into list and signals mHandler. On the main thread, the handler sets the adapter, expands
 * the groups and wires child clicks so that each one adds a KQCC_Topic for the chosen unit. The
 * list field is written by the background callback and read by the handler and the click listener.
 */
package com.example.jiangyk.lx.kqcc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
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
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class KQCC_List extends RootBaseFragment implements FragmentExitListener {
    private CustomListener4Fragment customListener4Fragment;
    private FragmentHelper fragmentHelper;
    private ExpandableListView kqcc_expand;
    /**
     * Written by the request callback and read by the handler and by the child-click listener
     * built from it.
     */
    List<LNZT_Bean> list;
    private LoadingDialog loadDialog;

    @SuppressLint("ValidFragment")
    public KQCC_List(FragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(Activity activity) {
        try {
            // The host activity must implement CustomListener4Fragment; otherwise attaching throws
            // ClassCastException.
            customListener4Fragment = (CustomListener4Fragment) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement mbtnListener");
        }
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kqcc_list, null);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message can arrive after the fragment has left its activity; returning early
            // avoids touching views that have gone.
            if (getActivity() == null) {
                return;
            }
            // Only what 1 counts as success; onFail sends 2. A successful parse and a failed parse
            // both send 1.
            if (msg.what != 1) {
                loadDialog.dismiss();
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
             kqcc_expand.setAdapter(new ZTZC_List_ExpandAdapter(list, getActivity()));
             //展开所有group
            int groupCount = kqcc_expand.getCount();
            for (int i=0; i<groupCount; i++) {
                kqcc_expand.expandGroup(i);
            }
            kqcc_expand.setOnChildClickListener(new onChildClickListener(list));
            if(loadDialog!=null){
                loadDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before getData because getDataFromServer and the handler both use loadDialog.
        loadDialog=new LoadingDialog(getActivity());
        initUI();
        getData();
    }
    private void initUI() {
        kqcc_expand=(ExpandableListView)getActivity().findViewById(R.id.kqcc_expand);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private void getData() {
        // The request is sent only when isDebug is true; otherwise list stays null and the loading
        // dialog is never shown.
        if(ApplicationGlobal.isDebug){
            getDataFromServer();
        }
    }
    @Override
    public void setListener(FragmentExitListener fragmentExitListener) {

    }
    private void getDataFromServer() {
        loadDialog.setText("正在加载");
        loadDialog.show();

        List<RequestParameter> requestParameterList = new ArrayList<RequestParameter>();
        // The application's profession id is sent as the "zy_id" parameter.
        requestParameterList.add(new RequestParameter("zy_id",MyApplication.profession_id));
        AsyncHttpPost post = new AsyncHttpPost(
                InterfaceUrl.URL_KQCC_getAllExamSprintByZyid, requestParameterList, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    // The list is replaced before parsing. If parsing fails partway, it holds the
                    // beans read so far, and the handler shows those.
                    list=new ArrayList<>();
                    // The server returns a bare array, so it is wrapped under the key startNode to
                    // parse it as a JSONObject and then read back. For example, [{...}] becomes
                    // {'startNode':[{...}]}.
                    JSONObject jb=new JSONObject("{'startNode':"+result+"}");

                    JSONArray ja=(JSONArray)jb.get("startNode");
                    for(int i=0;i<ja.length();i++){
                        JSONObject jbbb=(JSONObject)ja.get(i);
                        LNZT_Bean bean=new LNZT_Bean();
                        // Every field is read with getString. One missing key stops the parse,
                        // and only the beans read so far are shown.
                        bean.setLNZT_ID(jbbb.getString("LNZT_ID"));
                        bean.setZY_ID(jbbb.getString("ZY_ID"));
                        bean.setLNZT_BT(jbbb.getString("LNZT_BT"));
                        bean.setLNZT_NF(jbbb.getString("LNZT_NF"));
                        //将units 解析出来

                        List<LNZT_units> zl=new ArrayList<>();
                        // The cast fails if "units" is not an array, which ends the parse like a
                        // missing key.
                        JSONArray jass=(JSONArray)jbbb.get("units");
                        for(int j=0;j<jass.length();j++){
                            JSONObject jbb=(JSONObject)jass.get(j);
                            LNZT_units zx=new LNZT_units();
                            zx.setZTDY_ID(jbb.getString("ZTDY_ID"));
                            zx.setLNZT_ID(jbb.getString("LNZT_ID"));
                            zx.setZTDY_MC(jbb.getString("ZTDY_MC"));
                            zx.setORDER(jbb.getString("ORDER"));
                            zl.add(zx);
                        }
                        bean.setUnits(zl);
                        list.add(bean);
                    }
                  mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1);
                }
            }
            @Override
            public void onFail(Exception e) {
                // Failure is logged, and the handler closes the loading dialog.
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
        });
        // The post runs on the shared thread pool and is also recorded in BaseRequest's shared
        // request list.
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }


    @Override
    public void onDestroy() {
        // Removes pending messages so the handler cannot run after destruction, and closes the
        // loading dialog so its window does not outlive the fragment.
        mHandler.removeCallbacksAndMessages(null);
        if(loadDialog!=null){
            loadDialog.dismiss();
        }
        super.onDestroy();
        System.out.println("ZTZC_List-->onDestroy");
    }
    /**
     * Keeps the list reference it was given, so a later reassignment of the fragment's field does
     * not change what it indexes.
     */
    class onChildClickListener implements ExpandableListView.OnChildClickListener {
        private List<LNZT_Bean> list;
        public onChildClickListener(List<LNZT_Bean> list) {
            this.list=list;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Adds a KQCC_Topic for the tapped unit on top of content_frame. Returning false
            // leaves the click unconsumed.
            fragmentHelper.add(R.id.content_frame, new KQCC_Topic(fragmentHelper,list.get(groupPosition).getUnits().get(childPosition)), getFragmentManager());
            return false;
        }
    }




    /**
     * These FragmentExitListener methods are empty, so when this fragment is the container's exit
     * listener, its showDialog request does nothing.
     */
    @Override
    public void onExitFragment() {

    }

    @Override
    public void setShowDialog(boolean isShowDialog) {

    }

    @Override
    public void showDialog() {

    }
}
