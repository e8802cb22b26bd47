/*
 * Shows an expandable list of papers fetched from the server for the current profession, with each
 * paper's units as its children. onActivityCreated finds the list view and starts a POST on a
 * thread pool, sending zy_id and nf set to "1". The success callback parses the JSON array into
 * the shared list field and sends message 1 to mHandler. The handler then builds a
 * QLCCMN_List_ExpandAdapter over that list, expands every group and dismisses the loading dialog,
 * so the list must be filled before the message is sent.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.content.Intent;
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
import com.example.jiangyk.lx.bean.LNZT_Bean;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.kqmn.KQMN_Container;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 实力冲刺的界面
 *
 */
public class QLCCMN_ListFragment extends RootBaseFragment implements FragmentExitListener
{

    private FragmentHelper fh;
    private CustomListener4Fragment customListener4Fragment;
    private LoadingDialog loadDialog;
    private ExpandableListView kqcc_expand;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the root layout's own layout parameters are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.kqccmn_list, null);

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The dialog is created before the request starts so that mHandler can dismiss it once the
        // list is shown.
        loadDialog  = new LoadingDialog(getActivity());
        initUI();
        getDataFromServer();
    }

    private void initUI()
    {
        // The view is found through the activity, not the fragment's root view; by
        // onActivityCreated the fragment's view is already part of the activity's hierarchy.
        kqcc_expand = (ExpandableListView) getActivity().findViewById(R.id.kqcc_expand1);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void getData()
    {
        if(ApplicationGlobal.isDebug)
        {
            getDataFromServer();
        }

    }

    /**
     * The network callback writes this field and mHandler reads it; each successful response
     * replaces it with a new list.
     */
    List<LNZT_Bean> list;
    /**
     * 从服务器获取数据
     */
    private void getDataFromServer()
    {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // MyApplication.profession_id picks the profession whose papers the server returns.
        params.add(new RequestParameter("zy_id",MyApplication.profession_id));
        params.add(new RequestParameter("nf","1"));
        AsyncHttpPost p = new AsyncHttpPost(InterfaceUrl.URL_KQCC_getAllExamSprintByZyid,params,new RequestResultCallback()
        {

            @Override
            public void onSuccess(String reSult)
            {
                System.out.println(reSult);

                try
                {
                    list = new ArrayList<LNZT_Bean>();
                    LNZT_Bean bean;
                    LNZT_units units;
                    System.out.println("SUCCESS_KQCC_-----------"+reSult);
                    // The response is a bare JSON array, so it is wrapped as the value of key
                    // startNode to parse it with JSONObject, which accepts the single-quoted key;
                    // for example [{...}] becomes {'startNode':[{...}]}.
                    String jsonResult = "{'startNode':"+reSult+"}";
                    JSONObject jsonObj = new JSONObject(jsonResult);
                    JSONArray jsonArr = (JSONArray) jsonObj.get("startNode");
                    JSONObject jo;

                    // Each array element becomes one LNZT_Bean group, and each element of its
                    // units array becomes one LNZT_units child, in server order. A missing key or
                    // a value of the wrong type throws; the catch below only prints it, and
                    // message 1 is not sent, so no adapter is set.
                    for (int i=0;i<jsonArr.length();i++)
                    {
                        jo = (JSONObject) jsonArr.get(i);
                        bean = new LNZT_Bean();
                        bean.setLNZT_ID(jo.getString("LNZT_ID"));
                        bean.setZY_ID(jo.getString("ZY_ID"));
                        bean.setLNZT_BT(jo.getString("LNZT_BT"));
                        bean.setLNZT_NF(jo.getString("LNZT_NF"));
                        List<LNZT_units> listUnits = new ArrayList<LNZT_units>();
                        JSONArray jArray = (JSONArray) jo.get("units");
                        JSONObject jsonObject;
                        for (int j=0; j<jArray.length();j++)
                        {
                            jsonObject = (JSONObject) jArray.get(j);
                            units = new LNZT_units();
                            units.setZTDY_ID(jsonObject.getString("ZTDY_ID"));
                            units.setLNZT_ID(jsonObject.getString("LNZT_ID"));
                            units.setZTDY_MC(jsonObject.getString("ZTDY_MC"));
                            units.setORDER(jsonObject.getString("ORDER"));
                            listUnits.add(units);
                        }
                        bean.setUnits(listUnits);
                        list.add(bean);
                    }
                    // handleMessage does not check msg.what, so any message rebuilds the adapter
                    // from list.
                    mHandler.sendEmptyMessage(1);

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception exception)
            {
                exception.printStackTrace();
            }
        });

        // The request runs on the shared pool and is also recorded in BaseRequest's request list.
        DefaultThreadPool.getInstance().execute(p);
        BaseRequest. getBaseRequests().add(p);
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment, so the adapter and list view are updated there and not inside the network
     * callback.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The response can arrive after the fragment has left its activity; returning here
            // avoids building the adapter with a null context.
            if (getActivity() == null) {
                return;
            }
            kqcc_expand.setAdapter(new QLCCMN_List_ExpandAdapter(list, getActivity(), getFragmentManager()));
            // Counted before any group is expanded, while only group rows are shown, so it equals
            // the number of groups; with 3 groups, groups 0, 1 and 2 are expanded.
            int groupCount = kqcc_expand.getCount();
            for (int i=0; i<groupCount; i++)
                kqcc_expand.expandGroup(i);
            if (loadDialog != null)
                loadDialog.dismiss();
            super.handleMessage(msg);
        };
    };
    @Override
    public void setListener(FragmentExitListener fListener)
    {

    }
    @Override
    public void onExitFragment()
    {

    }

    //RootBaseFragment methods
    @Override
    public void showDialog() {

    }
    @Override
    public void setShowDialog(boolean isShow) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("ZTZC_List-->onDestroy");
    }



    /**
     * Opens KQMN_Container with the tapped unit passed as the Serializable extra "units". It reads
     * from the list given to its constructor, not from the fragment's field.
     */
    class onChildClickListener implements ExpandableListView.OnChildClickListener
    {

        private List<LNZT_Bean> list;

        public onChildClickListener(List<LNZT_Bean> list)
        {
            this.list = list;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
        {

            Intent intent = new Intent(getActivity(),KQMN_Container.class);
            intent.putExtra("units", (Serializable) list.get(groupPosition).getUnits().get(childPosition));
            getActivity().startActivity(intent);
            // Returning false tells ExpandableListView the click was not consumed.
            return false;
        }
    }
}
