/*
 * Shows the signed-in user's saved strategy articles as a tappable list. It shows a loading
 * dialog, posts the user and profession ids to the strategy endpoint, and parses the reply's
 * "strategy" array into BKGL_Bean objects in bkglList. Parsing only sends what-codes to mHandler,
 * which changes the views. Code 1 binds SCJ_MyStrategyAdapter and opens BKGL_Container on tap,
 * code 2 shows the empty layout in place of the list, and code 99 toasts an error. initUI must run
 * before getData, since the handler uses the view fields it sets.
 */
package com.example.jiangyk.lx.scj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bkgl.BKGL_Container;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 个人中心-经典攻略
 */
public class SCJ_MyStrategy extends RootBaseFragment{
    private SCJ_MyStrategyAdapter adapter ;
    private ListView scj_mystrategy_listview ;
    private LinearLayout scj_mystrategy_layout ;
    /**
     * Replaced by a fresh list on each parse. The adapter and the click listener read this same
     * field, so row i on screen is index i here.
     */
    private List<BKGL_Bean> bkglList ;
    private LoadingDialog loadDialog ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view to its
        // container.
        View vi = inflater.inflate(R.layout.scj_mystrategy, null);
        return vi;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found before the request starts, because a reply goes straight to the handler,
        // which uses them.
        initUI();
        getData();
    }

    private void initUI() {
        // Looked up through the activity, which works once the fragment's view is in the
        // activity's hierarchy, as it is by onActivityCreated.
        scj_mystrategy_listview = (ListView) getActivity().findViewById(R.id.scj_mystrategy_listview);
        scj_mystrategy_layout = (LinearLayout) getActivity().findViewById(R.id.scj_mystrategy_layout);
    }

    private void parseJson(String json){

        bkglList = new ArrayList<BKGL_Bean>();

        try {
            JSONObject jsonob = new JSONObject(json);
            // A missing "strategy" key throws JSONException, caught below. A non-array value
            // throws ClassCastException, which goes to the catch in onSuccess.
            JSONArray array = (JSONArray)jsonob.get("strategy");
            // Unlike the other branches, an empty array does not stop here: code 2 is sent, the
            // loop runs zero times, and code 1 follows. The empty layout then shows and an empty
            // adapter is also set on the hidden list.
            if(array.length()==0){
                Message msg = new Message() ;
                msg.what = 2 ;
                mHandler.sendMessage(msg);
            }
            for (int i=0; i<array.length(); i++){

                JSONObject obj = (JSONObject) array.get(i) ;
                BKGL_Bean bean = new BKGL_Bean() ;
                // Every field is kept as text, so no number parsing can fail here. A missing key
                // in any element throws JSONException and drops every row read so far.
                bean.setGL_BT(obj.getString("PS_bt"));
                bean.setGL_ID(obj.getString("STRATEGY_ID"));
                bean.setGL_NR(obj.getString("PS_zw"));
                bean.setGL_READ_COUNT(obj.getString("PS_clickCount"));
                bean.setGL_SAID_COUNT(obj.getString("PS_reviewCount"));
                bean.setGL_STAR_COUNT(obj.getString("PS_starCount"));
                bean.setSC_ID(obj.getString("ID"));
                bean.setZY_ID(obj.getString("ZY_ID"));
                bkglList.add(bean) ;

            }
        } catch (JSONException e) {

            Message msg = new Message() ;
            msg.what = 99 ;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
            Log.e("SCJ_MyTopic", e.getMessage());

            e.printStackTrace();
            // Returning here keeps code 1 from following the code 99 error report.
            return;
        }

        // Reached only when the whole array parsed, so the handler never binds a partial list.
        Message msg = new Message() ;
        msg.what = 1 ;
        mHandler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * constructs the fragment; all view changes happen here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are ignored, since
            // every case below needs getActivity().
            if (getActivity() == null) return;
            switch (msg.what){
                case 1:
                    adapter = new SCJ_MyStrategyAdapter(new WeakReference<Context>(getActivity()), bkglList);
                    scj_mystrategy_listview.setAdapter(adapter);
                    scj_mystrategy_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(getActivity(), BKGL_Container.class) ;
                            // The cast selects the Serializable overload of putExtra. The tapped
                            // position indexes the same list the adapter shows, so that row's bean
                            // is sent under the key bkgl_bean.
                            intent.putExtra("bkgl_bean", (Serializable) bkglList.get(i));
                            startActivity(intent);
                        }
                    });
                    break ;
                case 2:
                    scj_mystrategy_layout.setVisibility(View.VISIBLE);
                    scj_mystrategy_listview.setVisibility(View.GONE);
                    break ;
                case 99:
                    ToastUtil.showShortToast(getActivity(),msg.obj.toString());
                    break ;
            }
        }
    };

    private void getData() {

        // The dialog is dismissed in onSuccess and onFail; in onSuccess that happens before parsing,
        // whatever the body holds.
        loadDialog = new LoadingDialog(getActivity(),"加载攻略中...");
        // The dialog is shown before the request is queued, so it is on screen for the whole wait.
        loadDialog.show() ;

        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        // Both ids come from static application state; userInfo must already be set, because it is
        // dereferenced here.
        paramList.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        paramList.add(new RequestParameter("zy_id", MyApplication.profession_id));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getStrategy1, paramList,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String arg0) {

                        System.out.println("SUCCESSSCJ_GL" + arg0) ;
                        if(loadDialog != null) { loadDialog.dismiss();}
                        try {
                            // A null or empty body is skipped after the dismiss above, so the
                            // dialog closes but the list stays empty and no toast appears.
                            if (arg0 != null && !"".equals(arg0)) {
                                parseJson(arg0);
                            }
                        } catch (Exception e) {
                            // Exceptions that parseJson does not catch itself, such as a
                            // ClassCastException, are only printed; no message reaches the
                            // handler.
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFail(Exception e) {
                        if(loadDialog != null) { loadDialog.dismiss();}
                        Message msg = new Message() ;
                        msg.what = 99 ;
                        msg.obj = e.getMessage() ;
                        mHandler.sendMessage(msg);
                        Log.e("SCJ_MyTopic", e.getMessage());
                    }
                });
        // Runs the request on the shared thread pool and records it in BaseRequest's shared list.
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }
}
