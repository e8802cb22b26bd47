/*
 * Logs a user in through the Tencent SDK and then fetches their profile, reporting each stage to
 * the caller's Handler with codes from PlatformConstants. login() either opens the SDK login
 * screen or skips it while the stored session is valid, and both paths end in updateUserInfo().
 * The openid, nickname, avatar URL and the tag QQ are appended to loginInfo, which becomes the obj
 * of the final QQ_LOGIN_SUCCESS_FOR_LOGIN_YWBD message.
 */
package com.example.jiangyk.lx.platformlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做登录请求，获取用户信息
 */
@SuppressWarnings("all")
public class QQ {
    public  Tencent mTencent;
    private  String mAppid;
    /**
     * Result text; it starts empty and is only appended to, so a second login on the same instance
     * adds onto the earlier value.
     */
    private  String loginInfo;
    private  Handler mHandler;
    private WeakReference<Context> ctx;

    private  UserInfo mInfo;
    /**
     * Creates the SDK instance immediately, so the Context must still be reachable when this
     * constructor runs.
     */
    public QQ(WeakReference<Context> ctx,Handler handler){
        mAppid="YOUR_QQ_APP_ID";
        loginInfo="";
        mHandler = handler;
        this.ctx=ctx;
        //第一个参数为申请的appid,第二个参数为上下文
        mTencent = Tencent.createInstance(mAppid, ctx.get());
    }

    /**
     * QQ登录逻辑
     */
    public void login(){
        /**通过这句代码，SDK实现了QQ的登录，这个方法有三个参数，第一个参数是Activity，第二个参数SCOPE 是一个String类型的字符串，表示一些权限，所有权限用“all”
         第三个参数，是一个事件监听器，IUiListener接口的实例，这里用的是该接口的实现类 */
        // QQ_LOGIN_ING is posted before any listener result arrives.
        mHandler.sendEmptyMessage(PlatformConstants.QQ_LOGIN_ING);
        //检查该token是否仍在有效期内,true: 没有失效,false: 失效
        if (!mTencent.isSessionValid()) {
            // Overrides the empty doComplete hook so the profile request starts only after
            // onComplete has recorded the openid.
            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    updateUserInfo();
                }
            };
            // The cast throws ClassCastException if the Context is not an Activity; the outcome
            // arrives later on the listener.
            mTencent.login((Activity) ctx.get(), "all", listener);
        } else {
            // When the session is still valid, the openid is taken from the session before the user-info request.
            loginInfo=loginInfo+mTencent.getOpenId();
            updateUserInfo();
        }
    }

    /**登录逻辑*/
    private class BaseUiListener implements IUiListener {
        /**
         * Posts QQ_LOGIN_SUCCESS before parsing, so the handler sees success even if the openid
         * lookup then fails; a JSONException is only printed, and doComplete still runs.
         */
        @Override
        public void onComplete(Object response) {
            System.out.println("返回结果："+response);
            mHandler.sendEmptyMessage(PlatformConstants.QQ_LOGIN_SUCCESS);
            try{
                JSONObject obj = new JSONObject(response.toString());
                String openid = obj.getString("openid");
                loginInfo=loginInfo+openid;
                System.out.println("openid"+openid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            doComplete((JSONObject)response);
        }
        protected void doComplete(JSONObject values) {
        }

        /**
         * Error and cancel both post QQ_LOGIN_FAULT, so the handler cannot tell them apart.
         */
        @Override
        public void onError(UiError e) {
            System.out.println("登录出错");
            mHandler.sendEmptyMessage(PlatformConstants.QQ_LOGIN_FAULT);
        }

        @Override
        public void onCancel() {
            System.out.println("登录取消");
            mHandler.sendEmptyMessage(PlatformConstants.QQ_LOGIN_FAULT);
        }

        @Override
        public void onWarning(int i) {

        }
    }
    /** 获取QQ用户信息逻辑*/
    private void updateUserInfo() {
        // Profile callbacks: an error posts QQ_LOGIN_FAULT, cancel and warning post nothing, and
        // completion posts the final result.
        IUiListener listener = new IUiListener() {

            @Override
            public void onError(UiError e) {
                mHandler.sendEmptyMessage(PlatformConstants.QQ_LOGIN_FAULT);
            }

            @Override
            public void onComplete(final Object response) {
                System.out.println("用户信息："+response);
                JSONObject json = (JSONObject)response;
                if(json.has("nickname")){
                    try {
                        // Both keys are read here before the append, so a reply with nickname but
                        // no figureurl_2 throws and leaves loginInfo as just the openid.
                        System.out.println("昵称--》"+json.getString("figureurl_2")+json.getString("nickname"));
                        // Example: openid "A1", nickname "Tom", figureurl_2 "u" gives loginInfo
                        // "A1,Tom,u,QQ".
                        loginInfo=loginInfo+","+json.getString("nickname")+","+json.getString("figureurl_2")+",QQ";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = new Message();
                msg.what = PlatformConstants.QQ_LOGIN_SUCCESS_FOR_LOGIN_YWBD;
                msg.obj=loginInfo;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        };
        // Builds the request from the SDK's current token; QQ_GET_USERINFO below is posted once
        // the request has been started, not after its reply.
        mInfo = new UserInfo(ctx.get(), mTencent.getQQToken());
        mInfo.getUserInfo(listener);
        mHandler.sendEmptyMessage(PlatformConstants.QQ_GET_USERINFO);
    }

    /**
     * 验证第三方用户信息
     * @param verification
     */
    private void validationServiceInfo(String verification){
        mHandler.sendEmptyMessage(PlatformConstants.VALIDATIONSERVICE);
        mHandler.sendEmptyMessage(PlatformConstants.VALIDATIONSERVICE_SUCCESS);
    }
}
