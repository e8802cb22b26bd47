/*
 * Shows the list of mock exam papers for the current profession and opens an exam when one is
 * tapped. onActivityCreated finds the list view and calls getData, which posts a request on a
 * shared thread pool. The request's callback parses the reply and passes the result to mHandler,
 * which fills the list and dismisses the loading dialog. Messages use what 1 for a parsed list in
 * obj and what 2 for any failure.
 */
package com.example.jiangyk.lx.mnks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.mnks.bean.MNKS_JuanBean;
import com.example.jiangyk.lx.mnks.juanList.MNKS_JuanListAdapter;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MNKS_ExamDes extends RootBaseFragment implements View.OnClickListener {

    /*-------------------- 成员变量声明 --------------------*/
    private ListView mnks_juanList;
    private MNKS_JuanListAdapter adapter;
    private LoadingDialog loadDialog;


    /*-------------------- 构造方法 --------------------*/
    public MNKS_ExamDes() {
    }

    /*-------------------- 子类继承方法 --------------------*/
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
        return inflater.inflate(R.layout.mnks_exam_des, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before getData, which shows it at once; only mHandler dismisses it.
        loadDialog = new LoadingDialog(getActivity());

        initUI();

        getData();
    }

    @Override
    public void onClick(View v) {

    }
    /*-------------------- 内部方法 --------------------*/


    private void initUI() {
        // Looked up through the activity, which finds it because the fragment's view is already
        // attached when onActivityCreated runs.
        mnks_juanList = (ListView) getActivity().findViewById(R.id.mnks_juanList);

    }

    /**
     * Posts zy_id and expects a JSON array of objects that each have juanID and juanName. If
     * parsing or the request fails, mHandler receives what == 2 and only dismisses the loading
     * dialog.
     */
    private void getData() {
        loadDialog.setText("正在加载");
        loadDialog.show();

        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("zy_id", MyApplication.profession_id));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_getJuanList, params, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<MNKS_JuanBean> juanList = new ArrayList<MNKS_JuanBean>();
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MNKS_JuanBean juanBean = new MNKS_JuanBean();
                        juanBean.setJuanID(jsonObject.getString("juanID"));
                        juanBean.setJuanName(jsonObject.getString("juanName"));
                        juanList.add(juanBean);
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = juanList;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
        });
        // Runs the request off the calling thread; the same request object is also added to
        // BaseRequest's shared list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; MNKS_Container builds it on the UI thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Results that arrive after the fragment has left its activity are dropped, and the
            // loading dialog is not touched.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 1) {
                final List<MNKS_JuanBean> juanList = (List<MNKS_JuanBean>) msg.obj;
                // A new adapter is installed on each successful load. The click listener captures
                // this load's list, so positions match the rows shown.
                adapter = new MNKS_JuanListAdapter(juanList, new WeakReference<Context>(getActivity()));
                mnks_juanList.setAdapter(adapter);
                mnks_juanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),MNKS_NewExam.class);
                        // Passes the chosen paper bean to MNKS_NewExam through the putExtra
                        // overload for Serializable or Parcelable.
                        intent.putExtra("juan",juanList.get(position));
                        getActivity().startActivity(intent) ;
                    }
                });

                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            } else if (msg.what == 2) {
                // Failure only closes the loading dialog and tells the user nothing.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }


        }
    };


}
