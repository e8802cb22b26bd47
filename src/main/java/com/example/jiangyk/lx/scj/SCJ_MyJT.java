/*
 * Shows the signed-in user's saved micro-lecture items as a tappable list. Once the activity is
 * created, it looks up the list and empty-state views, posts the user and profession ids to a
 * server endpoint, and parses the reply's "jt1" array into KJJT_Bean objects in noteList. Parsing
 * never touches views; it sends a what-code to mHandler, which does every view change. Code 1
 * binds SCJ_MyJTAdapter over noteList and opens KJJT_Vedio on tap, code 2 swaps the list for the
 * empty layout, and code 99 toasts an error text. initUI has to run before any message arrives,
 * because the handler writes through the view fields it sets.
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
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.kjjt.KJJT_Vedio;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 个人中心-微课堂
 */
public class SCJ_MyJT extends RootBaseFragment{
    private SCJ_MyJTAdapter adapter ;
    private ListView scj_mynote_listview ;
    private LinearLayout scj_mynote_layout ;
    private LoadingDialog loadDialog ;
    /**
     * Replaced by a fresh list on each parse. The adapter and the click listener both read this
     * same field, so list position i is always row i on screen.
     */
    List<KJJT_Bean> noteList;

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
        // Inflated with no parent, so nothing is attached here; the fragment framework adds the
        // returned view to its container.
        View vi = inflater.inflate(R.layout.scj_mynote, null);
        return vi;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up before the request starts, because a fast reply reaches
        // mHandler, which uses these fields.
        initUI();
        getData();
    }

    private void initUI() {
        // Found through the activity rather than the returned view, which works because by
        // onActivityCreated the fragment's view is already in the activity's hierarchy.
        scj_mynote_listview = (ListView) getActivity().findViewById(R.id.scj_mynote_listview);
        scj_mynote_layout = (LinearLayout) getActivity().findViewById(R.id.scj_mynote_layout);
    }

    private void parseJson(String json){

        // A new list on each call, so a repeated load never appends to the old rows.
        noteList = new ArrayList<KJJT_Bean>();

        try {
            JSONObject jsonob = new JSONObject(json);
            // A missing "jt1" key throws JSONException, caught below. A value that is not an array
            // throws ClassCastException instead, which leaves this method and reaches the catch in
            // onSuccess.
            JSONArray array = (JSONArray)jsonob.get("jt1");
            // An empty array sends only code 2, so no adapter is attached and the empty layout
            // replaces the list.
            if(array.length()==0){
                Message msg = new Message() ;
                msg.what = 2 ;
                mHandler.sendMessage(msg);
            }else {
                for (int i=0; i<array.length(); i++){

                    JSONObject obj = (JSONObject) array.get(i) ;
                    KJJT_Bean bean = new KJJT_Bean() ;
                    bean.setJT_ID(obj.getString("JT_ID"));
                    // getString returns a JSON number as text and Integer.valueOf parses it: "30"
                    // gives 30, while "30.5" or "" throws NumberFormatException. That exception
                    // escapes this method, and onSuccess turns it into a code 99 toast built from
                    // e.toString().
                    bean.setPRICE(Integer.valueOf(obj.getString("JT_PRICE")));
                    bean.setJT_BT(obj.getString("JT_KEY"));
                    bean.setJT_TYPE(Integer.valueOf(obj.getString("JT_TYPE")));
                    bean.setJT_BTMS(obj.getString("JT_DESC"));
                    bean.setJT_UPDATE_TIME(obj.getString("JT_createTime"));
                    bean.setJT_READ_COUNT(obj.getString("JT_clickCount"));
                    bean.setJT_SAID_COUNT(obj.getString("JT_reviewCount"));
                    bean.setJT_STAR_COUNT(obj.getString("JT_starCount"));
                    // Every row gets this same fixed author text; the reply is not read for it.
                    bean.setJT_AUTHOR("营造学社");
                    noteList.add(bean) ;

                }
                // Code 1 is sent only after the whole array has been read, so the handler is never
                // told about a half-filled list.
                Message msg = new Message() ;
                msg.what = 1 ;
                mHandler.sendMessage(msg);
            }
        } catch (JSONException e) {

            // Any JSON error, such as one element lacking a key, drops the rows parsed so far and
            // reports the exception message with code 99.
            Message msg = new Message() ;
            msg.what = 99 ;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
            Log.e("SCJ_MyTopic", e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that constructs the fragment. All list, visibility and toast changes happen here rather than
     * in the network callback.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped, since the
            // adapter, toast and intent below all need getActivity().
            if (getActivity() == null) return;
            switch (msg.what){
                case 1:
                    // Each code 1 builds a new adapter and listener over whatever noteList holds
                    // at that moment.
                    adapter = new SCJ_MyJTAdapter(new WeakReference<Context>(getActivity()), noteList);
                    scj_mynote_listview.setAdapter(adapter);
                    scj_mynote_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(getActivity(), KJJT_Vedio.class) ;
                            // Position i indexes the same list the adapter shows, so the tapped
                            // row's bean goes to KJJT_Vedio under the key kjjt_bean.
                            intent.putExtra("kjjt_bean", noteList.get(i));
                            getActivity().startActivity(intent);
                        }
                    });
                    break ;
                case 2:
                    scj_mynote_layout.setVisibility(View.VISIBLE);
                    scj_mynote_listview.setVisibility(View.GONE);
                    break ;
                case 99:
                    ToastUtil.showShortToast(getActivity(),msg.obj.toString());
                    break ;
            }
        }
    };

    private void getData() {

        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        // Both ids come from static application state and are sent as POST parameters. userInfo
        // must already be set, because it is dereferenced here.
        paramList.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        paramList.add(new RequestParameter("zy_id", MyApplication.profession_id));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getJT1, paramList,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String arg0) {

                        System.out.println("SUCCESSSCJ_NOTE" + arg0) ;
                        if(loadDialog!=null){loadDialog.dismiss();}
                        try {
                            // A null or empty body is skipped: no message is sent, so the views
                            // stay as laid out and no toast appears.
                            if (arg0 != null && !"".equals(arg0)) {
                                parseJson(arg0);
                            }
                        } catch (Exception e) {
                            // Catches what parseJson lets through besides JSONException, such as
                            // NumberFormatException. e.toString() puts the exception class name
                            // before its message in the toast.
                            Message msg = new Message() ;
                            msg.what = 99 ;
                            msg.obj = e.toString() ;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {

                        Message msg = new Message() ;
                        msg.what = 99 ;
                        msg.obj = e.getMessage() ;
                        mHandler.sendMessage(msg);
                        Log.e("SCJ_MyTopic", e.getMessage());

                    }
                });
        // The request runs on the shared thread pool and is also recorded in BaseRequest's shared
        // request list.
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }
}
