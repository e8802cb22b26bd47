/*
 * Shows the signed-in user's saved analysis notes as a tappable list. Once the activity is
 * created, it looks up the list and empty-state views, posts the user and profession ids to the
 * notes endpoint, and parses the reply's "note" array into FXBJ_Minutia objects in noteList.
 * Parsing only sends a what-code to mHandler, which changes the views. Code 1 binds
 * SCJ_MyNoteAdapter and opens FXBJ_Container on tap, code 2 shows the empty layout in place of the
 * list, and code 99 toasts an error text. initUI must run before any message arrives, since the
 * handler uses its fields.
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
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.fxbj.FXBJ_Container;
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
 * @description: 个人中心-分析笔记
 */
public class SCJ_MyNote extends RootBaseFragment{
    private SCJ_MyNoteAdapter adapter ;
    private ListView scj_mynote_listview ;
    private LinearLayout scj_mynote_layout ;
    private LoadingDialog loadDialog ;
    /**
     * Replaced by a fresh list on each parse. The adapter and the click listener read this same
     * field, so position i on screen is index i here.
     */
    List<FXBJ_Minutia> noteList;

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
        View vi = inflater.inflate(R.layout.scj_mynote, null);
        return vi;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found before the request starts, because the handler writes to these fields as
        // soon as a reply arrives.
        initUI();
        getData();
    }

    private void initUI() {
        // Looked up through the activity, which works because the fragment's view is in the
        // activity's hierarchy by onActivityCreated.
        scj_mynote_listview = (ListView) getActivity().findViewById(R.id.scj_mynote_listview);
        scj_mynote_layout = (LinearLayout) getActivity().findViewById(R.id.scj_mynote_layout);
    }

    private void parseJson(String json){

        noteList = new ArrayList<FXBJ_Minutia>();

        try {
            JSONObject jsonob = new JSONObject(json);
            // A missing "note" key throws JSONException, caught below. A non-array value throws
            // ClassCastException, which leaves this method for the catch in onSuccess.
            JSONArray array = (JSONArray)jsonob.get("note");
            // An empty array sends only code 2, so no adapter is set and the empty layout replaces
            // the list.
            if(array.length()==0){
                Message msg = new Message() ;
                msg.what = 2 ;
                mHandler.sendMessage(msg);
            }else {
                for (int i=0; i<array.length(); i++){

                    JSONObject obj = (JSONObject) array.get(i) ;
                    FXBJ_Minutia minutia = new FXBJ_Minutia() ;
                    // Only the menu id and name are read from each element. A missing key in any
                    // element throws JSONException and drops every row parsed so far.
                    minutia.setXJ_ID(obj.getString("MENU_ID"));
                    minutia.setXJ_MC(obj.getString("MENU_MC"));
                    noteList.add(minutia) ;

                }
                // Code 1 follows the finished loop, so the handler sees the complete list.
                Message msg = new Message() ;
                msg.what = 1 ;
                mHandler.sendMessage(msg);
            }
        } catch (JSONException e) {

            // JSON errors are reported to the handler with code 99, carrying the exception
            // message.
            Message msg = new Message() ;
            msg.what = 99 ;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
            Log.e("SCJ_MyTopic", e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * constructs the fragment; every view change is made here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment has left its activity are ignored, since
            // everything below needs getActivity().
            if (getActivity() == null) return;
            switch (msg.what){
                case 1:
                    adapter = new SCJ_MyNoteAdapter(new WeakReference<Context>(getActivity()), noteList);
                    scj_mynote_listview.setAdapter(adapter);
                    scj_mynote_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(getActivity(), FXBJ_Container.class) ;
                            // The tapped position indexes the list the adapter shows, so that
                            // row's FXBJ_Minutia goes to FXBJ_Container under the key minutia.
                            intent.putExtra("minutia", noteList.get(i));
                            getActivity().startActivity(intent);
                        }
                    });
                    break ;
                case 2:
                    scj_mynote_layout.setVisibility(View.VISIBLE);
                    scj_mynote_listview.setVisibility(View.GONE);
                    break ;
                case 99:
                    // String.valueOf shows a null error text as the word null rather than failing.
                    ToastUtil.showShortToast(getActivity(),String.valueOf(msg.obj));
                    break ;
            }
        }
    };

    private void getData() {

        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        // Both ids are read from static application state; userInfo must be set before this
        // fragment loads.
        paramList.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        paramList.add(new RequestParameter("zy_id", MyApplication.profession_id));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getNote1, paramList,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String arg0) {

                        System.out.println("SUCCESSSCJ_NOTE" + arg0) ;
                        if(loadDialog!=null){loadDialog.dismiss();}
                        try {
                            // A null or empty body is skipped, so nothing changes on screen and no
                            // toast appears.
                            if (arg0 != null && !"".equals(arg0)) {
                                parseJson(arg0);
                            }
                        } catch (Exception e) {
                            // Exceptions that parseJson does not catch itself, such as a
                            // ClassCastException, are only printed here; no message reaches the
                            // handler, so the screen does not change.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {

                        Message msg = new Message() ;
                        msg.what = 99 ;
                        msg.obj = e.getMessage() ;
                        mHandler.sendMessage(msg);
                        // String.valueOf guards the log call against an exception with no message.
                        Log.e("SCJ_MyTopic", String.valueOf(e.getMessage()));

                    }
                });
        // Runs the request on the shared thread pool and records it in BaseRequest's shared list.
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }
}
