/*
 * Application subclass whose onCreate copies the debug flag and server addresses from string
 * resources into ApplicationGlobal and restores the chosen profession from preferences, ahead of
 * any activity's onCreate. Process-wide state lives in public static fields that screens read and
 * write directly. getGonglue posts the profession id, parses the returned posts into sysmain_bkgl
 * and broadcasts "main_bkgl". onLowMemory and onTerminate shut down the shared thread pool and
 * cancel registered requests.
 */
package com.example.jiangyk.lx.base;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.AppVersionBean;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.MemberBean;
import com.example.jiangyk.lx.bean.UserBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.GetMobileArgs;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyApplication extends Application {
    public static String jtvp_menu = "";
    /**
     * The "2" default is overwritten in onCreate by the stored value, or by "" when none is
     * stored.
     */
    public static String profession_id = "2";
    public static String profession_name = "";
    /**
     * Static and not restored in onCreate, so it stays null until other code assigns it.
     */
    public static UserBean userInfo;
    SharedPrenfenceUtil sp;
    public static AppVersionBean appVersion;
    public static List<BKGL_Bean> sysmain_bkgl;
    public static MemberBean userAuth;

    //是否登录中
    public static boolean isLogining = false;
    //是否需要登录 如在查看题目时但没有登录
    public static boolean isNeedCheckLogin = false;


    @Override
    public void onCreate() {
        super.onCreate();

        //初始化正式还是自测
        if (getString(R.string.isDebug).equals("0")){
            // A resource value of "0" turns debug on; any other value, e.g. "1", turns it off.
            ApplicationGlobal.isDebug = true;
        }else {
            ApplicationGlobal.isDebug = false;
        }
        //服务器地址 (res/values/server.xml)
        ApplicationGlobal.QServletUrl = getString(R.string.QServletUrl);
        // These globals must be set before InterfaceUrl is first loaded, because its URL fields
        // copy ApplicationGlobal.QServletUrl once, at class initialization.
        ApplicationGlobal.ServletUrl = getString(R.string.ServletUrl);
        ApplicationGlobal.imgUrl = getString(R.string.imgUrl);
        ApplicationGlobal.imgServletUrl = getString(R.string.imgServletUrl);


        sp = new SharedPrenfenceUtil(getApplicationContext());

        profession_id = sp.getStringValue("profession_id","");
        profession_name = sp.getStringValue("profession_name","");

        OS_Version = GetMobileArgs.getOSVersion();
    }

    /**
     * 获取备考攻略帖子
     */
    private void getGonglue(){
        List<RequestParameter> list = new ArrayList<>();
        // Sends "1" when no profession is stored (profession_id is "" after a fresh onCreate);
        // otherwise it sends the stored id.
        list.add(new RequestParameter("zy_id",profession_id.equals("") ? "1" : profession_id));

        AsyncHttpPost asyncHttpRequest = new AsyncHttpPost(InterfaceUrl.URL_getMainPostList, list,new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The list is replaced before parsing, so a JSON error part-way through leaves
                    // sysmain_bkgl holding only the posts parsed so far and skips the broadcast.
                    sysmain_bkgl = new ArrayList<>();
                    JSONObject resultObj = new JSONObject(result);
                    JSONArray dataArray = resultObj.getJSONArray("data");
                    for (int i=0;i<dataArray.length();i++){
                        JSONObject obj = (JSONObject)dataArray.get(i);
                        BKGL_Bean bkgl = new BKGL_Bean();
                        bkgl.setGL_ID(obj.getString("PS_ID"));
                        bkgl.setGL_BT(obj.getString("PS_BT"));
                        bkgl.setGL_NR(obj.getString("PS_ZW"));
                        bkgl.setGL_UPDATE_TIME(obj.getString("PS_createTime"));
                        bkgl.setGL_AUTHOR(obj.getString("PS_author"));
                        // Only non-empty covers get the imgUrl prefix; for an empty cover the
                        // bean's cover is left unset.
                        if (!obj.getString("PS_cover").equals("")){
                            bkgl.setGL_cover(ApplicationGlobal.imgUrl+obj.getString("PS_cover"));
                        }
                        sysmain_bkgl.add(bkgl);
                    }

                    // Sent only after the whole array has parsed, telling listeners that
                    // sysmain_bkgl is complete.
                    sendBroadcast(new Intent("main_bkgl"));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFail(Exception error) {
                Message msg = new Message();
            }

        });
        DefaultThreadPool.getInstance().execute(asyncHttpRequest);
        // Registering the request lets BaseRequest.cancelAllRequest in onLowMemory and onTerminate
        // cancel it.
        BaseRequest.getBaseRequests().add(asyncHttpRequest);

    }



    private boolean save = true;
    public static String OS_Version = "";

    @Override
    public void onLowMemory() {
        DefaultThreadPool.shutdown();

        BaseRequest.cancelAllRequest();
        Log.i(
                MyApplication.class.getName(),
                "MyApplication  "
                        + "onError "
                        + " " + "onLowMemory");

        super.onLowMemory();
    }
    @Override
    public void onTerminate() {
        DefaultThreadPool.shutdown();

        BaseRequest.cancelAllRequest();
        Log.i(
                MyApplication.class.getName(),
                "MyApplication  "
                        + "onError "
                        + " " + "onTerminate");

        super.onTerminate();
    }
    /**
     * An instance field, not a static one, so callers reach it through the Application object; it
     * stays 0 until setSoftInputHeight is called.
     */
    public int softInputHeight=0;
    public int getSoftInputHeight() {
        return softInputHeight;
    }
    public void setSoftInputHeight(int softInputHeights) {
        this.softInputHeight = softInputHeights;
    }
}
