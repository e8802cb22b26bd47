/*
 * Shows, for one profession, the list returned by URL_ZTZC_overYearList as a fully expanded
 * two-level list. Each LNZT_Bean is a group and its LNZT_units are the children. newInstance
 * stores the profession id under "zyid". onActivityCreated finds the ExpandableListView and calls
 * getDataFromServer, which posts that id, parses the JSON array reply into list, and signals
 * mHandler. mHandler then installs a QLZT_List_ExpandAdapter over list, expands every group and
 * dismisses the loading dialog.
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

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.LNZT_Bean;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.ztzc.ZTZC_Container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QLZT_ListFragment extends RootBaseFragment {
    /**
     * Ignores msg.what, because any message means list has been filled. The handler belongs to the
     * fragment's thread, so the adapter is set there and not on the request thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            ztzc_expand.setAdapter(new QLZT_List_ExpandAdapter(list, getActivity(), getFragmentManager()));
            // Read once right after setAdapter, while every group is still collapsed, so it equals
            // the group count. Expanding groups inside the loop does not change the bound.
            int size = ztzc_expand.getCount();
            for (int i = 0; i < size; i++) {
                ztzc_expand.expandGroup(i);
            }
            // Dismissed only here, after a successful parse.
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            super.handleMessage(msg);
        }

    };
    private ExpandableListView ztzc_expand;
    private LoadingDialog loadDialog;
    private FragmentHelper fh;
    private CustomListener4Fragment customListener4Fragment;
    FragmentManager fm;

    public QLZT_ListFragment() {
    }

    RootBaseDialog rootBaseDialog;

    /**
     * The id has to be passed through the arguments Bundle. onCreateView and getDataFromServer
     * read it back with getArguments(), which is null for a fragment built with the bare
     * constructor.
     */
    public static QLZT_ListFragment newInstance(String zy_id) {
        QLZT_ListFragment qlzt_ListFragment = new QLZT_ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zyid", zy_id);
        qlzt_ListFragment.setArguments(bundle);
        return qlzt_ListFragment;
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
        View view = inflater.inflate(R.layout.ztzc_list, null);
        String zy_id = getArguments().getString("zyid");
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before mHandler runs, since the handler dismisses it when it is non-null.
        loadDialog = new LoadingDialog(getActivity());
        initUI();
        getDataFromServer();
    }

    private void initUI() {
        ztzc_expand = (ExpandableListView) getActivity().findViewById(R.id.ztzc_expand);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests data only when ApplicationGlobal.isDebug is true.
     */
    private void getData() {
        if (ApplicationGlobal.isDebug) {
            getDataFromServer();
        }
    }

    List<LNZT_Bean> list;

    /**
     * Posts zy_id from the arguments to URL_ZTZC_overYearList on DefaultThreadPool and also adds
     * the request to BaseRequest.getBaseRequests().
     */
    private void getDataFromServer() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("zy_id", getArguments().getString("zyid")));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_overYearList, params, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // list is replaced at the start. A reply that fails part way therefore leaves
                    // a partial list, which is never shown because no message is sent.
                    list = new ArrayList<LNZT_Bean>();
                    JSONObject rootJsonObj = null;
                    // The code expects the reply to be a bare JSON array, so it wraps the reply as
                    // the value of startNode in order to read it through a JSONObject; org.json
                    // accepts the single-quoted key. An empty array gives an empty list and still
                    // sends the message.
                    rootJsonObj = new JSONObject("{'startNode':" + result + "}");
                    JSONArray startNode = (JSONArray) rootJsonObj.get("startNode");
                    for (int i = 0; i < startNode.length(); i++) {
                        JSONObject startNodeObj = (JSONObject) startNode.get(i);
                        LNZT_Bean bean = new LNZT_Bean();
                        bean.setLNZT_ID(startNodeObj.getString("LNZT_ID"));
                        bean.setZY_ID(startNodeObj.getString("ZY_ID"));
                        bean.setLNZT_BT(startNodeObj.getString("LNZT_BT"));
                        bean.setLNZT_NF(startNodeObj.getString("LNZT_NF"));

                        List<LNZT_units> units = new ArrayList<>();
                        JSONArray unitsArray = (JSONArray) startNodeObj.get("units");
                        for (int j = 0; j < unitsArray.length(); j++) {
                            JSONObject unitsObj = (JSONObject) unitsArray.get(j);
                            LNZT_units unitsBean = new LNZT_units();
                            unitsBean.setZTDY_ID(unitsObj.getString("ZTDY_ID"));
                            unitsBean.setLNZT_ID(unitsObj.getString("LNZT_ID"));
                            unitsBean.setZTDY_MC(unitsObj.getString("ZTDY_MC"));
                            unitsBean.setORDER(unitsObj.getString("ORDER"));

                            units.add(unitsBean);
                        }
                        bean.setUnits(units);
                        list.add(bean);
                    }
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception error) {
                // A network failure is only printed.
                error.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * Opens ZTZC_Container for the tapped unit, looked up by group and child position in the list
     * passed to the constructor.
     */
    class onChildClickListener implements ExpandableListView.OnChildClickListener {
        private List<LNZT_Bean> list;

        public onChildClickListener(List<LNZT_Bean> list) {
            this.list = list;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent i = new Intent(getActivity(), ZTZC_Container.class);
            // The cast requires LNZT_units to implement Serializable; otherwise it throws
            // ClassCastException.
            i.putExtra("units", (Serializable) list.get(groupPosition).getUnits().get(childPosition));
            getActivity().startActivity(i);
            // Returning false reports that the click was not consumed.
            return false;
        }
    }
}
