/*
 * Checks the app-version lookup and a thread-pooled form POST against the local StubServer, each
 * test waiting for a result that arrives asynchronously. A main-looper Handler copies every
 * message it receives into a shared list, and the version tests read the first message's what and
 * obj once waitUntil sees that list grow. The server-down test stops StubServer and restarts it in
 * finally, so the server is back for whatever runs next. The parameter test skips the Handler and
 * captures the response body through a RequestResultCallback.
 */
package com.example.jiangyk.lx.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.bean.AppVersionBean;
import com.example.jiangyk.lx.bean.CheckAppVersion;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CheckAppVersionTest extends AppTestBase {

    /**
     * JUnit builds a new test object for each test method, so every test starts with this list
     * empty.
     */
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) takes a copy because the looper recycles the original after
            // handleMessage returns, which would clear what and obj before the asserts read them.
            got.add(Message.obtain(msg));
        }
    };

    /** The stand-in answers the latest Android version; CheckAppVersion hands it over as message 88. */
    @Test
    public void latestVersionArrivesAsMessage88() {
        CheckAppVersion.getAppVersionInfo(handler);

        // assertTrue fails the test if waitUntil gives up before the handler has received
        // anything.
        assertTrue(waitUntil(() -> !got.isEmpty()));
        assertEquals(88, got.get(0).what);
        AppVersionBean v = (AppVersionBean) got.get(0).obj;
        assertEquals("1.2.0", v.getApp_version());
        // The expected URL is built from ApplicationGlobal.ServletUrl plus a relative path, so the
        // check holds for whatever base address the build uses.
        assertEquals(ApplicationGlobal.ServletUrl + "files/lx-1.2.0.apk", v.getApp_url());
        assertEquals("0", v.getIsforce());
    }

    /** With the server down the request fails: message 99 carries the error text. */
    @Test
    public void serverDownEndsInMessage99WithTheError() throws Exception {
        StubServer.stop();
        try {
            CheckAppVersion.getAppVersionInfo(handler);

            assertTrue(waitUntil(() -> !got.isEmpty()));
            assertEquals(99, got.get(0).what);
            assertNotNull(got.get(0).obj);
            assertTrue(got.get(0).obj.toString(), got.get(0).obj.toString().contains("127.0.0.1"));
        } finally {
            // The restart uses the port from the system property stub.port, or DEFAULT_PORT when
            // that is unset, and runs even when an assertion above has failed.
            StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
        }
    }

    /** AsyncHttpPost sends the form as UTF-8: the Chinese profession type reaches the server and selects its list. */
    @Test
    public void chineseParameterReachesTheServer() throws Exception {
        // A one-element array lets the anonymous callback, running on a pool thread, hand its
        // result back to the test despite the effectively-final rule.
        final String[] body = new String[1];
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("type", "执考"));
        DefaultThreadPool.getInstance().execute(new AsyncHttpPost(InterfaceUrl.URL_getProfession, params, new RequestResultCallback() {
            @Override
            public void onSuccess(String msg) {
                body[0] = msg;
            }

            @Override
            public void onFail(Exception e) {
                // A failure is stored as well, as "fail " plus the exception, so the wait ends and
                // the JSON parse below fails with the error text instead of timing out.
                body[0] = "fail " + e;
            }
        }));

        assertTrue(waitUntil(() -> body[0] != null));
        JSONArray list = new JSONArray(body[0]);
        // Four professions are expected for this type, and the first one's zy_mc must come back as
        // proper Chinese text.
        assertEquals(4, list.length());
        assertEquals("一级建造师", list.getJSONObject(0).getString("zy_mc"));
    }
}
