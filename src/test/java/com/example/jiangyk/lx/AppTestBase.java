package com.example.jiangyk.lx;

import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.example.jiangyk.lx.base.MyApplication;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for each test class, puts its state back before each test, and waits for requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
    }

    /** Each Robolectric sandbox has its own copy of the server's classes: free the port for the next one. */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void resetState() throws Exception {
        StubServer.reset();
        MyApplication.userInfo = null;
        MyApplication.userAuth = null;
        GetAuth.authType = GetAuth.Auth.NO_LOGIN;
        // Robolectric's SDK 35 asks the (absent) system context whether a LocalActivityManager page is an
        // SDK-sandbox activity; that check is behind this flag
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (background requests answer meanwhile); false after 10 s. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lets background work run for the given time, running the main looper and its clock meanwhile. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the step with the stand-in server down, so that the app's requests fail, then brings the server back as it was. */
    public static void whileServerDown(Runnable step) throws Exception {
        JSONObject state = StubServer.state;
        StubServer.stop();
        try {
            step.run();
            settle(500);
        } finally {
            StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
            StubServer.state = state;
        }
    }
}
