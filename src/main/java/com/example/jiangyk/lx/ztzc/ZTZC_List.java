/*
 * Lists past exam papers for the current profession in an expandable list, with each paper a group
 * and its units the children. onActivityCreated makes the loading dialog, finds the list view and
 * calls getData. The request runs on DefaultThreadPool, and its callback parses the JSON into list
 * and posts to mHandler. mHandler binds ZTZC_List_ExpandAdapter, expands every group and dismisses
 * the dialog. Tapping a unit adds a ZTZC_Topic for it over content_frame. The FragmentExitListener
 * methods do nothing here.
 */
package com.example.jiangyk.lx.ztzc;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ZTZC_List extends RootBaseFragment implements FragmentExitListener {
    private CustomListener4Fragment customListener4Fragment;
    List<LNZT_Bean> list;
    private ExpandableListView ztzc_expand;
    @SuppressLint("ValidFragment")
    public ZTZC_List(FragmentHelper fh) {
        this.fh = fh;
    }
    private FragmentHelper fh;
    private LoadingDialog loadDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // The host activity must implement CustomListener4Fragment, or attach fails with
            // ClassCastException.
            customListener4Fragment = (CustomListener4Fragment) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement mbtnListener");
        }
        super.onAttach(activity);
    }

    @Override
    public void setShowDialog(boolean isShowDialog) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.ztzc_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDialog = new LoadingDialog(getActivity());
        initUI();
        getData();
    }

    private void initUI() {
        // Searches the activity's views, which hold this fragment's inflated layout by the time
        // onActivityCreated runs.
        ztzc_expand = (ExpandableListView) getActivity().findViewById(R.id.ztzc_expand);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
        // Data is fetched only when ApplicationGlobal.isDebug is true; otherwise the loading
        // dialog never shows and the list gets no adapter.
        if (ApplicationGlobal.isDebug){
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        // The dialog is dismissed only in mHandler, which also hears of a failure or a parse
        // error.
        loadDialog.show();
        List<RequestParameter> p = new ArrayList<RequestParameter>();
        // The only request parameter is zy_id, the profession id held in MyApplication.
        RequestParameter parameter = new RequestParameter("zy_id", MyApplication.profession_id);
        p.add(parameter);

        AsyncHttpPost requestMap = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_overYearList, p, new RequestResultCallback() {
            @Override
            public void onSuccess(String info) {
                try {
                    // A new list is built for each response, so the adapter gets only this
                    // response's papers.
                    list = new ArrayList<LNZT_Bean>();
                    LNZT_Bean bean;
                    // Wraps the body as the value of key startNode so a top-level JSON array can
                    // be read through JSONObject; a body "[{...}]" becomes
                    // "{'startNode':[{...}]}".
                    String res = "{'startNode':"+info +"}";
                    JSONObject jb = new JSONObject(res);
                    JSONArray jsonArray = (JSONArray) jb.get("startNode");
                    for (int j = 0; j < jsonArray.length() ; j++) {
                        JSONObject j_bean = (JSONObject) jsonArray.get(j);
                        bean = new LNZT_Bean();
                        // getString throws when a key is missing. That stops the parse, and only
                        // the papers read so far are shown.
                        bean.setLNZT_ID(j_bean.getString("LNZT_ID"));
                        bean.setZY_ID(j_bean.getString("ZY_ID"));
                        bean.setLNZT_BT(j_bean.getString("LNZT_BT"));
                        bean.setLNZT_NF(j_bean.getString("LNZT_NF"));
                        //开始提取units信息
                        List<LNZT_units> units = new ArrayList<>();
                        LNZT_units unit ;
                        // Units are kept in response order; ORDER is stored as a string and not
                        // used to sort.
                        JSONArray j_units = (JSONArray) j_bean.get("units");
                        for (int k = 0; k < j_units.length(); k++) {
                            JSONObject j_unit = (JSONObject) j_units.get(k);
                            unit = new LNZT_units();
                            unit.setZTDY_ID(j_unit.getString("ZTDY_ID"));
                            unit.setLNZT_ID(j_unit.getString("LNZT_ID"));
                            unit.setZTDY_MC(j_unit.getString("ZTDY_MC"));
                            unit.setORDER(j_unit.getString("ORDER"));
                            units.add(unit);
                        }
                        // A paper is added only after its units are set, so every bean in list has
                        // a non-null units list for the adapter.
                        bean.setUnits(units);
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
                e.printStackTrace();
                // what 2 goes to mHandler's failure branch.
                mHandler.sendEmptyMessage(2);
            }
        });
        // After being queued, the request is also recorded in BaseRequest's shared list.
        DefaultThreadPool.getInstance().execute(requestMap);
        BaseRequest.getBaseRequests().add(requestMap);
    }

    @Override
    public void onDestroy() {
        // Drops pending messages; a response that arrives later still reaches handleMessage, where
        // the getActivity check stops it once the fragment is detached.
        mHandler.removeCallbacksAndMessages(null);
        if(loadDialog!=null){
            loadDialog.dismiss();
        }
        super.onDestroy();
        System.out.println("ZTZC_List-->onDestroy");
    }

    /**
     * Bound to the thread that creates the fragment. what 1 shows the list; any other what is a
     * failed request.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            if (msg.what != 1) {
                loadDialog.dismiss();
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            ztzc_expand.setAdapter(new ZTZC_List_ExpandAdapter(list,getActivity()));
            // Counted before the loop, while all groups are collapsed, so it equals the number of
            // papers; 3 papers give count 3, and groups 0 to 2 are expanded.
            int count = ztzc_expand.getCount();
            for (int i = 0; i < count; i++) {
                ztzc_expand.expandGroup(i);
            }
            // The listener gets the same list the adapter shows, so group and child positions map
            // to the same beans.
            ztzc_expand.setOnChildClickListener(new onChildClickListener(list));
            if (loadDialog != null){
                loadDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onExitFragment() {
    }


    @Override
    public void setListener(FragmentExitListener listener) {

    }

    @Override
    public void showDialog() {

    }

    class onChildClickListener implements ExpandableListView.OnChildClickListener{
        private List<LNZT_Bean> list;

        public onChildClickListener(List<LNZT_Bean> list) {
            this.list = list;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // add, not replace, keeps this list underneath the topic fragment; returning false
            // leaves the click unconsumed.
            fh.add(R.id.content_frame, new ZTZC_Topic(fh,list.get(groupPosition).getUnits().get(childPosition)),getFragmentManager());
            return false;
        }
    }
}
