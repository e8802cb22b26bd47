/*
 * Gives tests a logged-in user without the login screen. logIn appends a user record to the stub
 * server's "users" list, copies it into MyApplication, rebuilds the membership lists from the
 * server's "memberauths" and "memberauthjts" records and runs GetAuth. grantMembership and
 * grantCourse append one record each and rebuild the lists the same way, so they need logIn first.
 * Every access to StubServer's lists holds the StubServer class lock, and checked exceptions
 * surface as IllegalStateException.
 */
package com.example.jiangyk.lx;

import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.bean.MemberAuthBean;
import com.example.jiangyk.lx.bean.MemberBean;
import com.example.jiangyk.lx.bean.Profession_Bean;
import com.example.jiangyk.lx.bean.UserBean;
import com.example.jiangyk.lx.utils.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/**
 * Test-only log-in for every area's tests: a user registered in the stand-in's state (key "users", as
 * user_addUser.action stores it) and the app's state set as hyzx.Login sets it after a successful log-in
 * (userInfo, userAuth, both membership lists, GetAuth). Nobody has a membership; grantMembership /
 * grantCourse give one, and test code is the only place that may.
 */
public final class TestLogin {

    /**
     * Plain password of every test user; the stored record holds MD5.Md5 of it.
     */
    public static final String PASSWORD = "123456";

    private TestLogin() {
    }

    /** Registers a new user in the stand-in and logs it in (no membership, 0 points). */
    public static UserBean logIn() {
        try {
            return logInUser();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static UserBean logInUser() throws Exception {
        JSONObject u;
        // nextId and the append share one lock, so no other holder of the lock can add a user in
        // between.
        synchronized (StubServer.class) {
            String yhId = String.valueOf(StubServer.nextId("users", "yh_id"));
            // Fields derive from the ID: ID 7 gives account tester7, phone 13900000007 and session
            // test7. A non-numeric yh_id makes parseInt throw.
            u = new JSONObject().put("yh_id", yhId).put("account", "tester" + yhId).put("password", MD5.Md5(PASSWORD))
                    .put("username", "用户tester" + yhId).put("yh_img", "1").put("phone_num", "1390000" + String.format("%04d", Integer.parseInt(yhId)))
                    .put("email", "").put("jf_num", "0").put("platform", "").put("platform_id", "").put("login_id", "test" + yhId);
            StubServer.list("users").put(u);
        }
        MyApplication.userInfo = new UserBean();
        MyApplication.userInfo.setYh_id(u.getString("yh_id"));
        MyApplication.userInfo.setYh_img(u.getString("yh_img"));
        MyApplication.userInfo.setAccount(u.getString("account"));
        MyApplication.userInfo.setEmail(u.getString("jf_num"));
        MyApplication.userInfo.setYh_jf(u.getString("jf_num"));
        MyApplication.userInfo.setPhone_num(u.getString("phone_num"));
        MyApplication.userInfo.setSessionID(u.getString("login_id"));
        MyApplication.userInfo.setUsername(u.getString("username"));
        MyApplication.userInfo.setPlatform(u.getString("platform"));
        // userAuth starts with only the user ID, refreshAuth fills it, and GetAuth then runs for
        // the profession currently in MyApplication.
        MyApplication.userAuth = new MemberBean();
        MyApplication.userAuth.setYhid(MyApplication.userInfo.getYh_id());
        refreshAuth();
        GetAuth.getAuth(MyApplication.profession_id);
        return MyApplication.userInfo;
    }

    /** Test code only: an unexpired membership (one year) of profession zyId for the logged-in user. */
    public static void grantMembership(String zyId) {
        try {
            grant(zyId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void grant(String zyId) throws Exception {
        // The opening date is today and the expiry one year later, both as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        synchronized (StubServer.class) {
            // An unknown profession still gets a record, with an empty name.
            JSONObject z = StubServer.find("professions", "zy_id", zyId);
            StubServer.list("memberauths").put(new JSONObject()
                    .put("memberAuthID", String.valueOf(StubServer.nextId("memberauths", "memberAuthID")))
                    .put("yh_id", MyApplication.userInfo.getYh_id()).put("ZY_ID", zyId)
                    .put("ZY_MC", z == null ? "" : z.optString("zy_mc")).put("openTime", today)
                    .put("overTime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
        }
        refreshAuth();
        // GetAuth runs for the granted profession, not for the one stored in MyApplication.
        GetAuth.getAuth(zyId);
    }

    /** Test code only: a bought course jtId for the logged-in user. */
    public static void grantCourse(String jtId) {
        try {
            grantJt(jtId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void grantJt(String jtId) throws Exception {
        synchronized (StubServer.class) {
            // userInfo must already be set by logIn, since its yh_id is read here.
            StubServer.list("memberauthjts").put(new JSONObject().put("yh_id", MyApplication.userInfo.getYh_id()).put("jtID", jtId));
        }
        refreshAuth();
        GetAuth.getJtAuth(jtId);
    }

    /** The membership lists as Login.getMemberAuth / getJtMemberList read them from the stand-in. */
    private static void refreshAuth() throws Exception {
        // Both lists are rebuilt from every record and nothing is removed, so earlier grants for
        // the same user stay.
        String yh = MyApplication.userInfo.getYh_id();
        List<MemberAuthBean> auths = new ArrayList<MemberAuthBean>();
        List<KJJT_Bean> jts = new ArrayList<KJJT_Bean>();
        synchronized (StubServer.class) {
            JSONArray a = StubServer.list("memberauths");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                // optString returns "" for a record without yh_id, so such records never match and
                // are skipped.
                if (!o.optString("yh_id").equals(yh)) continue;
                MemberAuthBean m = new MemberAuthBean();
                Profession_Bean p = new Profession_Bean();
                p.setZY_ID(o.getString("ZY_ID"));
                p.setZY_MC(o.getString("ZY_MC"));
                m.setMemberAuthID(o.getString("memberAuthID"));
                m.setProfession(p);
                m.setOpenTime(o.getString("openTime"));
                m.setOverTime(o.getString("overTime"));
                auths.add(m);
            }
            JSONArray j = StubServer.list("memberauthjts");
            for (int i = 0; i < j.length(); i++) {
                JSONObject o = j.getJSONObject(i);
                if (!o.optString("yh_id").equals(yh)) continue;
                KJJT_Bean b = new KJJT_Bean();
                b.setJT_ID(o.getString("jtID"));
                jts.add(b);
            }
        }
        // The lists replace the previous ones on userAuth after the lock is released.
        MyApplication.userAuth.setMemberAuthList(auths);
        MyApplication.userAuth.setJtAuthList(jts);
    }
}
