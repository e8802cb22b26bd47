/*
 * Fetches the questions a user answered wrongly and shows them in an expandable list with two
 * fixed top groups, "模拟考试" and "真题自测". getData posts the profession id and user id on a pooled
 * request. On success, parseJson builds the group tree and sends message 1 to mHandler. Any
 * failure is sent as message 99 with an error text, which the handler shows as a short toast.
 * Message 1 attaches the adapter, expands every group and installs a child click listener. A child
 * click opens SCJ_ErrorTopicContainer with the group name, that child's topic groups and a type of
 * "1" or "2" chosen from the group name.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.ErrorTopicGroup;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.SCJ_TopicGroupBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.scj.SCJ_ErrorTopicAdapter;
import com.example.jiangyk.lx.scj.SCJ_ErrorTopicContainer;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QLSCJ_ErrorTopic extends RootBaseFragment {
    private ExpandableListView scj_error_topic_listview;
    /**
     * Rebuilt by every parseJson call. Index 0 always holds the "模拟考试" group and index 1 the
     * "真题自测" group, because parseJson adds them in that order even when they are empty.
     */
    List<ErrorTopicGroup> errorTopicList;
    private SCJ_ErrorTopicAdapter adapter;

    /**
     * Dismissed in the success callback only when it is not null.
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
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied; the framework attaches the returned view.
        View views=inflater.inflate(R.layout.scj_errortopic, null);

        return views;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

         initUI();

        getData();

    }

    private void initUI() {

        // Looks the view up in the activity's hierarchy, so this must run from onActivityCreated,
        // after the fragment's layout is attached.
        scj_error_topic_listview=(ExpandableListView)getActivity().findViewById(R.id.scj_error_topic_listview);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Bound to the looper of the thread that creates the fragment. All list and toast work happens
     * here, whichever thread parseJson or the callbacks run on. Message 1 means the tree is ready
     * and 99 carries an error text.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch(msg.what)
            {
                case 1:

                    // The activity is held weakly so the adapter does not keep a finished activity
                    // reachable.
                    adapter= new SCJ_ErrorTopicAdapter( new WeakReference<>(getActivity()),errorTopicList);
                    scj_error_topic_listview.setAdapter(adapter);
                    // Read before the loop. With a newly set adapter every group is collapsed, so
                    // the item count equals the group count, which is two here, and expanding
                    // inside the loop does not change the bound.
                    int groupCount = scj_error_topic_listview.getCount();
                    for (int i=0; i<groupCount; i++) {

                        // Expanding every group shows all child topic groups at once, without a
                        // tap on the headers.
                        scj_error_topic_listview.expandGroup(i);

                    }
                    //注册监听器
                    scj_error_topic_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            Intent intent=new Intent();
                            intent.setClass(getActivity(), SCJ_ErrorTopicContainer.class);
                            // groupPosition and childPosition are used directly as indexes into
                            // errorTopicList and its children, the same list the adapter was built
                            // from.
                            intent.putExtra("groupName",errorTopicList.get(groupPosition).getGroupName());
                            // Each child is an SCJ_TopicGroupBean built in parseJson. Its inner
                            // list is an ArrayList, so the Serializable cast holds. Marshalling
                            // the intent also needs the TopicGroupBean elements to be
                            // serializable.
                            intent.putExtra("topicList", (Serializable)((SCJ_TopicGroupBean)errorTopicList.get(groupPosition).getTopicGroupList().get(childPosition)).getTopicGroupList());
                            // "1" is sent for the group parseJson filled from response entries of
                            // type "1", and "2" for the other group, mirroring the type values
                            // read from the response.
                            if(errorTopicList.get(groupPosition).getGroupName().equals("模拟考试"))
                            {
                                intent.putExtra("type","1");
                            }
                            else
                            {
                                intent.putExtra("type","2");
                            }
                            startActivity(intent);

                            // Returning false reports the click as not handled by this listener.
                            return false;
                        }
                    });
                    break;
                case 99:
                    // msg.obj can be null when an exception has no message; String.valueOf then
                    // shows the text "null" instead of failing.
                    ToastUtil.showShortToast(getActivity(),String.valueOf(msg.obj));
                    break;
            }

        }};


    /**
     * Builds a four-level tree. Each topiclist entry becomes an SCJ_TopicGroupBean, which holds
     * TopicGroupBeans, which hold TopicBeans with their OptionsBeans. Entries of type "1" and all
     * other entries use different key names but map onto the same beans, and they are collected
     * into two separate lists.
     */
    private void parseJson(String json_str) {
        errorTopicList=new ArrayList<>();
        List<SCJ_TopicGroupBean> simulationErrorTopicGroupList=new ArrayList<>();
        List<SCJ_TopicGroupBean> realErrorTopicGroupList=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(json_str);
            // A missing key raises JSONException, which is handled below. A value of the wrong
            // type makes the cast throw ClassCastException instead, which escapes to the catch in
            // onSuccess.
            JSONArray topicList=(JSONArray) object.get("topiclist");
            for(int i=0;i<topicList.length();i++){
                JSONObject topicGroup=(JSONObject) topicList.get(i);
                // Compared as a string, so only the exact value "1" takes this branch; any other
                // type value is read with the keys of the second branch.
                if(topicGroup.getString("type").equals("1")){
                    SCJ_TopicGroupBean scjGroup=new SCJ_TopicGroupBean();
                    scjGroup.setGroupName(topicGroup.getString("name"));
                    List<TopicGroupBean> topicGroupBeanList=new ArrayList<>();
                    JSONArray sc_grouplist=topicGroup.getJSONArray("grouplist");
                    for(int j=0;j<sc_grouplist.length();j++){
                        JSONObject groupObject=sc_grouplist.getJSONObject(j);
                        TopicGroupBean scjGroupBean=new TopicGroupBean();
                        scjGroupBean.setTMZ_ID(groupObject.getString("tmz_id"));
                        scjGroupBean.setGroupMS(groupObject.getString("timuzuMS"));
                        scjGroupBean.setSC_ID(groupObject.getString("stortopic_id"));

                        scjGroupBean.setTopicType(groupObject.getString("tx_ms"));
                        // Only this branch sets XJ_ID, and only topics read here get IS_DTP, so
                        // beans from the other branch leave both unset.
                        scjGroupBean.setXJ_ID(groupObject.getString("menu_id"));

                        List<TopicBean> topicBeanList=new ArrayList<>();
                        JSONArray topicVOs=groupObject.getJSONArray("topicVOs");

                        for(int k=0;k<topicVOs.length();k++){
                            JSONObject topicObject=topicVOs.getJSONObject(k);
                            TopicBean topicBean=new TopicBean();
                            topicBean.setTM_TG(topicObject.getString("TM_TG"));
                            topicBean.setTM_ID(topicObject.getString("TM_ID"));
                            topicBean.setSC_ID(topicObject.getString("storErrorTopic_id"));
                            topicBean.setIS_DTP(topicObject.getString("IS_DTP"));
                            // Each topic keeps both the stored wrong choice, in chooseOption, and
                            // the correct option id, in TM_RIGHT_XXID.
                            topicBean.setChooseOption(topicObject.getString("TM_ERROR_XXID"));
                            topicBean.setORDER(topicObject.getString("ORDER"));
                            topicBean.setTM_JX(topicObject.getString("TM_JX"));
                            topicBean.setTM_RIGHT_XXID(topicObject.getString("TM_RIGHT_XXID"));
                            topicBean.setTM_SNXH(topicObject.getString("TM_SNXH"));
                            List<OptionsBean> optionsBeanList=new ArrayList<>();
                            JSONArray optionsList=topicObject.getJSONArray("optionsList");

                            for(int m=0;m<optionsList.length();m++)
                            {
                                JSONObject optionsObject=optionsList.getJSONObject(m);
                                OptionsBean optionsBean=new OptionsBean();
                                optionsBean.setTM_ID(optionsObject.getString("TM_ID"));
                                optionsBean.setXX_BZ(optionsObject.getString("XX_BZ"));
                                optionsBean.setXX_ID(optionsObject.getString("XX_ID"));
                                optionsBean.setXX_NR(optionsObject.getString("XX_NR"));
                                optionsBean.setIS_TRUE(optionsObject.getString("IS_TRUE"));
                                optionsBeanList.add(optionsBean);

                            }
                            topicBean.setOptionsList(optionsBeanList);
                            topicBeanList.add(topicBean);
                        }
                        scjGroupBean.setTopicList(topicBeanList);
                        topicGroupBeanList.add(scjGroupBean);
                    }
                    scjGroup.setTopicGroupList(topicGroupBeanList);
                    simulationErrorTopicGroupList.add(scjGroup);

                }else{
                    SCJ_TopicGroupBean scjGroup=new SCJ_TopicGroupBean();
                    scjGroup.setGroupName(topicGroup.getString("name"));
                    List<TopicGroupBean> topicGroupBeanList=new ArrayList<>();
                    JSONArray sc_grouplist=topicGroup.getJSONArray("grouplist");
                    for(int j=0;j<sc_grouplist.length();j++){
                        JSONObject groupObject=sc_grouplist.getJSONObject(j);
                        TopicGroupBean scjGroupBean=new TopicGroupBean();
                        // Same bean fields as above, filled from the key names used by entries
                        // whose type is not "1".
                        scjGroupBean.setTMZ_ID(groupObject.getString("overtopicgroup_id"));
                        scjGroupBean.setGroupMS(groupObject.getString("tmz_ms"));
                        scjGroupBean.setSC_ID(groupObject.getString("id"));
                        scjGroupBean.setTopicType(groupObject.getString("tx_ms"));

                        List<TopicBean> topicBeanList=new ArrayList<>();
                        JSONArray topicVOs=groupObject.getJSONArray("overyearsTopicVOs");

                        for(int k=0;k<topicVOs.length();k++){
                            JSONObject topicObject=topicVOs.getJSONObject(k);
                            TopicBean topicBean=new TopicBean();
                            topicBean.setTM_TG(topicObject.getString("ZT_TG"));
                            topicBean.setTM_ID(topicObject.getString("ZT_ID"));
                            topicBean.setSC_ID(topicObject.getString("storErrorOverTopic_id"));
                            topicBean.setChooseOption(topicObject.getString("ERROR_XXID"));
                            topicBean.setORDER(topicObject.getString("ORDER"));
                            topicBean.setTM_JX(topicObject.getString("ZT_JX"));
                            topicBean.setTM_RIGHT_XXID(topicObject.getString("RIGHT_XXID"));
                            topicBean.setTM_SNXH(topicObject.getString("ZT_SNXH"));
                            List<OptionsBean> optionsBeanList=new ArrayList<>();
                            JSONArray optionsList=topicObject.getJSONArray("overyearsOptions");

                            for(int m=0;m<optionsList.length();m++)
                            {
                                JSONObject optionsObject=optionsList.getJSONObject(m);
                                OptionsBean optionsBean=new OptionsBean();
                                optionsBean.setTM_ID(optionsObject.getString("ZT_ID"));
                                optionsBean.setXX_BZ(optionsObject.getString("ZTXX_BZ"));
                                optionsBean.setXX_ID(optionsObject.getString("ZTXX_ID"));
                                optionsBean.setXX_NR(optionsObject.getString("ZTXX_NR"));
                                optionsBean.setIS_TRUE(optionsObject.getString("IS_TRUE"));
                                optionsBeanList.add(optionsBean);

                            }
                            topicBean.setOptionsList(optionsBeanList);
                            topicBeanList.add(topicBean);
                        }
                        scjGroupBean.setTopicList(topicBeanList);
                        topicGroupBeanList.add(scjGroupBean);
                    }
                    scjGroup.setTopicGroupList(topicGroupBeanList);
                    realErrorTopicGroupList.add(scjGroup);
                }
            }
            // Both top groups are always added, in this order, even when empty; for example, a
            // response with only non-"1" entries gives "模拟考试" zero children.
            ErrorTopicGroup modeTopic=new ErrorTopicGroup();
            modeTopic.setGroupName("模拟考试");
            modeTopic.setTopicGroupList(simulationErrorTopicGroupList);
            errorTopicList.add(modeTopic);
            ErrorTopicGroup realTopic=new ErrorTopicGroup();
            realTopic.setGroupName("真题自测");
            realTopic.setTopicGroupList(realErrorTopicGroupList);
            errorTopicList.add(realTopic);

        } catch (JSONException e) {
            // Returning after sending 99 keeps message 1 from being sent, so the adapter is never
            // built from a partly filled tree.
            Message msg = new Message();
            msg.what = 99;
            msg.obj=e.getMessage();
            mHandler.sendMessage(msg);
            Log.e("SCJ_ErrorTopic",e.getMessage());
            e.printStackTrace();
            return;
        }
        // Sent only after the whole response has been parsed.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    private void  getData(){
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("zy_id",  MyApplication.profession_id));
        parameters.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getErrorTopic,parameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String responseStr) {
                // Writes the raw response to standard output.
                System.out.println("SUCCESSQLSCJ_ERROR_TOPIC"+responseStr);
                if (loadDialog!=null)
                    loadDialog.dismiss();
                try {
                    // A null or empty body skips parsing and sends no message, so the list stays
                    // empty and no toast appears.
                    if(responseStr!=null && !"".equals(responseStr)) {
                        parseJson(responseStr);
                    }
                } catch (Exception e1) {
                    // Catches exceptions parseJson does not handle, such as a ClassCastException
                    // from its casts; toString includes the exception class in the toast text.
                    Message msg = new Message();
                    msg.what = 99;
                    msg.obj=e1.toString();
                    mHandler.sendMessage(msg);
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception exception) {
                // Network failures go to the same toast path as parse errors, through message 99.
                Message msg = new Message();
                msg.what = 99;
                msg.obj=exception.getMessage();
                mHandler.sendMessage(msg);
                // String.valueOf turns a null exception message into text before logging.
                Log.e("SCJ_MyERRORTopic",String.valueOf(exception.getMessage()));


            }
        });
        // Runs the request on the shared pool and also records it in the BaseRequest list kept by
        // the network layer.
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }
}
