/*
 * Shows a user's exam history in an expandable list split into unfinished and finished exams. Once
 * the activity is created, the fragment finds the list view and shows a loading dialog. It then
 * posts the profession id and user id on a pooled background request. The success callback turns
 * the response's "0" array into unfinished beans and its "1" array into finished beans, adding a
 * readable duration to each finished one, then sends message 1 to mHandler. The handler builds the
 * adapter from both lists and attaches it, but only while the fragment still has an activity.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.mnks.MNKS_ExamHistroyListAdapter;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamHistoryFinishedBean;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamHistoryUnFinishBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QLMNKS_ExamHistory extends RootBaseFragment {
    /**
     * Filled from the response's "0" array, replaced by a new list on every successful load, and
     * handed to the adapter together with examfinishedList.
     */
    private List<MNKS_ExamHistoryUnFinishBean> examUnFinishList;
    private List<MNKS_ExamHistoryFinishedBean> examfinishedList;
    private MNKS_ExamHistroyListAdapter adapter;
    private ExpandableListView mnks_examhistroy_expand;

    /**
     * Created in onActivityCreated before getData runs, because getData shows it straight away.
     */
    private LoadingDialog loadDialog;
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
        // Inflated without a parent, so layout parameters declared on the layout's root element
        // are not applied; the framework attaches the returned view.
        View views=inflater.inflate(R.layout.mnks_examhistory, null);

        return views;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDialog = new LoadingDialog(getActivity());
        initUI();
        getData();
    }

    private void initUI() {
        // Searches the activity's view hierarchy rather than the fragment's own view, so it relies
        // on running from onActivityCreated, after the layout from onCreateView has been attached.
        mnks_examhistroy_expand = (ExpandableListView) getActivity().findViewById(R.id.mnks_examhistroy_expand);

    }

    private void getData() {
        // Both timestamps of a finished exam must match this pattern; a string that does not parse
        // throws inside the loop below and ends the whole load in the catch.
        final SimpleDateFormat sdfShow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        loadDialog.setText("正在加载");
        loadDialog.show();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("zy_id",  MyApplication.profession_id));
        parameters.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_MNKS_HistoryList, parameters,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String responseStr) {
                        if (loadDialog != null)
                            loadDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(responseStr);
                            examUnFinishList = new ArrayList<>();
                            // get throws if the key is absent and the cast throws if the value is
                            // not an array; either way the catch runs and no message is sent, so
                            // nothing is shown.
                            JSONArray unfinished = (JSONArray) object.get("0");
                            for (int i = 0; i < unfinished.length(); i++) {
                                JSONObject temp = (JSONObject) unfinished.get(i);
                                MNKS_ExamHistoryUnFinishBean item = new MNKS_ExamHistoryUnFinishBean();
                                item.setYh_id(temp.getString("yh_id"));
                                item.setT_errorcount(temp.getString("t_errorcount"));
                                item.setLastupdatetime(temp.getString("lastupdatetime"));
                                item.setUndo_count(temp.getString("undo_count"));
                                item.setExamTimeMinute(temp.getString("examTimeMinute"));
                                item.setTempExamID(temp.getString("tempExamID"));
                                item.setBegin_date(temp.getString("begin_date"));
                                item.setF_count(temp.getString("f_count"));
                                item.setSubmit_date(temp.getString("submit_date"));
                                item.setFinished(temp.getString("finished"));
                                item.setT_count(temp.getString("t_count"));
                                examUnFinishList.add(item);
                            }
                            examfinishedList = new ArrayList<>();
                            JSONArray finished = (JSONArray) object.get("1");
                            for (int i = 0; i < finished.length(); i++) {
                                JSONObject temp = (JSONObject) finished.get(i);
                                MNKS_ExamHistoryFinishedBean item = new MNKS_ExamHistoryFinishedBean();
                                item.setYh_id(temp.getString("yh_id"));
                                item.setT_errorcount(temp.getString("t_errorcount"));
                                item.setLastupdatetime(temp.getString("lastupdatetime"));
                                item.setUndo_count(temp.getString("undo_count"));
                                item.setExamTimeMinute(temp.getString("examTimeMinute"));
                                item.setTempExamID(temp.getString("tempExamID"));
                                item.setBegin_date(temp.getString("begin_date"));
                                item.setF_count(temp.getString("f_count"));
                                item.setSubmit_date(temp.getString("submit_date"));
                                item.setFinished(temp.getString("finished"));
                                item.setT_count(temp.getString("t_count"));
                                // Milliseconds between begin and submit; for example a gap of
                                // 3725000 ms becomes 3725 seconds, which convertTime formats as
                                // "1小时2分5秒".
                                long l = sdfShow.parse(item.getSubmit_date()).getTime()-sdfShow.parse(item.getBegin_date()).getTime();
                                String timeStr = convertTime(l/1000);
                                item.setUseTime(timeStr);
                                examfinishedList.add(item);
                            }
                            // Reached only when both arrays parsed completely; after any exception
                            // the dialog is already dismissed and the list view keeps whatever
                            // adapter it had.
                            mHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (loadDialog != null)
                            loadDialog.dismiss();
                        e.printStackTrace();
                    }
                });

        // Runs the request on the shared pool and also records it in the BaseRequest list kept by
        // the network layer.
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Formats a count of seconds in three ranges. Up to 60 gives seconds only, so 60 stays "60秒".
     * Up to 3600 gives minutes and seconds: 125 gives "2分5秒" and 3600 gives "60分0秒". Above 3600 it
     * adds hours. Zero and negative values fall into the first branch.
     */
    private String convertTime(long timeStr) {
        if (timeStr <= 60)
            return timeStr + "秒";
        else if (timeStr > 60 && timeStr <= 3600)
            return timeStr / 60 + "分" + timeStr % 60 + "秒";
        else if (timeStr > 3600)
            return timeStr / 3600 + "小时" + timeStr % 3600 / 60 + "分" + timeStr % 60 + "秒";
        return null;
    }

    /**
     * The no-argument constructor binds it to the looper of the thread that creates the fragment,
     * so the adapter is built there and not on whatever thread delivers the network callback.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The fragment may have been detached while the request ran; without an activity there
            // is no context for the adapter, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The activity is passed through a WeakReference so the adapter does not keep
                    // a finished activity reachable.
                    adapter = new MNKS_ExamHistroyListAdapter(examUnFinishList, examfinishedList, new WeakReference<>(getActivity()));
                    mnks_examhistroy_expand.setAdapter(adapter);
                    break;
            }
        }
    };
}
