/*
 * Fetches app version data from the server and reports it to a caller's Handler. getAppVersionInfo
 * builds one form parameter and wraps it in an AsyncHttpPost, which runs on DefaultThreadPool and
 * is registered in BaseRequest's list. On success the JSON reply becomes an AppVersionBean sent as
 * message 88. A failed request is sent as message 99 carrying the exception text.
 */
package com.example.jiangyk.lx.bean;

import android.os.Handler;
import android.os.Message;

import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckAppVersion {

    /**
     * 获取APP版本信息的方法
     */
    public static void getAppVersionInfo(final Handler mHandler) {
        // App_os=Android is the only request parameter.
        List<RequestParameter> requestParamsList = new ArrayList<RequestParameter>();
        requestParamsList.add(new RequestParameter("App_os", "Android"));

        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_GetAppVersion, requestParamsList, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    System.out.println(result);
                    // A null or empty body returns silently, so the handler receives neither 88
                    // nor 99 for it.
                    if (result == null || "".equals(result)) {
                        return;
                    }
                    // getString throws if any of the five keys is missing. The catch below then
                    // prints the error and sends it to the handler as 99.
                    JSONObject jsonObj = new JSONObject(result);
                    AppVersionBean appVersionBean = new AppVersionBean();
                    appVersionBean.setApp_version(jsonObj.getString("app_version"));
                    // The app_url value is appended to ApplicationGlobal.ServletUrl, so it has to
                    // be a path relative to that base.
                    appVersionBean.setApp_url(ApplicationGlobal.ServletUrl + jsonObj.getString("app_url"));
                    appVersionBean.setApp_des(jsonObj.getString("app_des"));
                    appVersionBean.setIsforce(jsonObj.getString("isforce"));
                    appVersionBean.setApp_date(jsonObj.getString("app_date"));

                    Message msg = new Message();
                    msg.what = 88;
                    msg.obj = appVersionBean;
                    // sendMessage queues the message on the handler's own looper, so the caller
                    // can update views in handleMessage.
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(e);
                }
            }

            @Override
            public void onFail(Exception ex) {
                Message msg = new Message();
                msg.what = 99;
                msg.obj = ex.getMessage();
                mHandler.sendMessage(msg);
            }
        });
        // The request is submitted to the pool first and then recorded in
        // BaseRequest.getBaseRequests(), where it stays reachable after this method returns.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

}
