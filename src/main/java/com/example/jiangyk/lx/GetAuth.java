/*
 * Works out whether the logged-in user may access a given ZY_ID or JT_ID and publishes the answer
 * in static fields that callers read right after calling a check. getAuth maps each ZY_ID in
 * MyApplication.userAuth's member list to its expiry date and compares that date with today at
 * midnight. getJtAuth checks only whether the JT_ID is in the user's jt list. getAuthList fetches
 * jt ids on a thread pool and adds them to jtauthMap later, so its results can land before or
 * after a getJtAuth call, which replaces that map.
 */
package com.example.jiangyk.lx;

import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.bean.MemberAuthBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAuth {

    /**
     * Result of the latest getAuth call; stays NO_LOGIN until a check runs.
     */
    public static Auth authType = Auth.NO_LOGIN;
    public static JtAuth jtauthType = JtAuth.NO_LOGIN;
    public static HashMap authMap;
    public static HashMap jtauthMap;
    /**
     * Unlike authMap, this set is never cleared, so ids from every earlier getAuth call stay in
     * it.
     */
    public static HashSet authSet = new HashSet();

    public static void getAuth(String zyId) {

        if (MyApplication.userAuth != null) {
            //已登录
            authMap = new HashMap();
            // A duplicate ZY_ID keeps the overTime of its last entry in the list.
            for (int i = 0; i < MyApplication.userAuth.getMemberAuthList().size(); i++) {//设置权限Map
                String zy_ID = ((MemberAuthBean) MyApplication.userAuth.getMemberAuthList().get(i)).getProfession().getZY_ID();
                String overTime = ((MemberAuthBean) MyApplication.userAuth.getMemberAuthList().get(i)).getOverTime();
                authSet.add(zy_ID);
                authMap.put(zy_ID, overTime);
            }
            if (authMap.containsKey(zyId)) {//有权限
                //判断时间...
                SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
                String timeTo = authMap.get(zyId).toString();
                ParsePosition pos = new ParsePosition(0);
                Date strtodate = myFmt2.parse(timeTo, pos);
                // Both dates are midnight values, so an expiry equal to today gives false here and
                // yields LOGIN_OVER_AUTH; only a later date counts as valid.
                if (strtodate.after(getNowDate())) {
                    authType = Auth.LOGIN_AUTH;//过期时间： 大于当前时间
                } else {
                    authType = Auth.LOGIN_OVER_AUTH;//过期时间： 小于当前时间
                }
            } else {
                authType = Auth.LOGIN_NO_AUTH;//无权限
            }

        } else {
            authType = Auth.NO_LOGIN;//未登录
        }
    }
    //当前日期（不含时分秒）
    public static Date getNowDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(0);
        Date currentTime_2 = formatter.parse(dateString, pos);
        return currentTime_2;
    }

    /**
     * Unlike getNowDate, this returns text with a time of day, for example "yyyy-MM-dd HH:mm:ss"
     * filled in to the second.
     */
    public static String getStringToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static void getAuthList(String yh_Id) {
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("yh_id", yh_Id));
        // The callback runs after the request finishes, not before this method returns.
        AsyncHttpPost getPlType = new AsyncHttpPost(InterfaceUrl.URL_GetAuthList, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String json) {
                try {

                    if (json != null && !"".equals(json)) {
                        // 返回的是数组，包一层对象后再取出
                        JSONObject jsonObject = new JSONObject("{'startNode':" + json + "}");
                        JSONArray jsonArray = (JSONArray) jsonObject.get("startNode");

                        // The map is created only if missing, so ids add to whatever is already
                        // there.
                        if (jtauthMap == null) {
                            jtauthMap = new HashMap();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            // Stores Integer 1, while getJtAuth stores the String "1"; only the
                            // keys are ever checked.
                            jtauthMap.put(object.getString("jt_id").toString(), 1);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(getPlType);
        // Besides running the request, it is added to the BaseRequest list.
        BaseRequest.getBaseRequests().add(getPlType);
    }

    public static void getJtAuth(String jtId){
        if (MyApplication.userAuth != null) {
            //已登录
            if(MyApplication.userAuth.getJtAuthList()!=null) {//有经筒权限列表
                // A fresh map here discards any ids that getAuthList added earlier.
                jtauthMap = new HashMap();
                for (int i = 0; i < MyApplication.userAuth.getJtAuthList().size(); i++) {//设置权限Map
                    String jt_ID = ((KJJT_Bean) MyApplication.userAuth.getJtAuthList().get(i)).getJT_ID();
                    jtauthMap.put(jt_ID,"1");
                }
                if (jtauthMap.containsKey(jtId)) {//有权限
                    jtauthType = JtAuth.LOGIN_AUTH;
                } else {
                    jtauthType = JtAuth.LOGIN_NO_AUTH;//无权限
                }
            }else{
                jtauthType = JtAuth.LOGIN_NO_AUTH;//无权限
            }

        } else {
            jtauthType = JtAuth.NO_LOGIN;//未登录
        }
    }

    public enum Auth {
        NO_LOGIN,//未登录
        LOGIN_NO_AUTH,//无权限
        LOGIN_OVER_AUTH,//权限已过期
        LOGIN_AUTH,//有权限
    }
    /**
     * Has no expired state, because jt entries carry no expiry date.
     */
    public enum JtAuth {
        NO_LOGIN,//未登录
        LOGIN_NO_AUTH,//无权限
        LOGIN_AUTH,//有权限
    }
}
