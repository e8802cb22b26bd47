/*
 * Robolectric tests drive the welcome screen, MainActivity1 and two older home activities against
 * the stub server, checking what each tap starts, shows or stores. Helpers seed the chosen
 * profession, build MainActivity1 and wait for its profession list, and press OK in a dialog
 * fragment found by tag. The fan test taps real window coordinates on a fixed phone configuration
 * with native graphics and checks that closed fan buttons are drawn below the page area. Per-test
 * resets come from AppTestBase and logged-in users from TestLogin.
 */
package com.example.jiangyk.lx;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.hyzx.About;
import com.example.jiangyk.lx.hyzx.MemberBD;
import com.example.jiangyk.lx.hyzx.RechargeForjf_Pay;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.kjjt.SysMain;
import com.example.jiangyk.lx.mnks.MNKS_Container;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the main screen's jobs (WelcomeActivity, MainActivity1 and the older homes). */
public class MainScreenTest extends AppTestBase {

    /**
     * Sets both the stored preference and MyApplication's statics, so either source gives the same
     * profession; commit writes synchronously, before the activity is built.
     */
    private static void storeProfession(String id, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("exam_mobile", Context.MODE_PRIVATE).edit()
                .putString("profession_id", id).putString("profession_name", name).commit();
        MyApplication.profession_id = id;
        MyApplication.profession_name = name;
    }

    /**
     * The profession list's adapter can be set only after background work, so this waits for it;
     * if it never comes, waitUntil's false result is ignored and the test goes on.
     */
    private static MainActivity1 main() {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        waitUntil(() -> ((android.widget.ListView) main.findViewById(R.id.sysmain_professionlist)).getAdapter() != null);
        return main;
    }

    /**
     * Dialog fragments are committed asynchronously, so the fragment is awaited by tag before OK
     * is pressed; if it never appears, getDialog is called on null and the test fails with a
     * NullPointerException.
     */
    private static void clickDialogOk(FragmentActivity a, String tag) {
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        d.getDialog().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void agreementLinksOpenAndDeclineShowsThemAgainNextTime() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // All three agreement links open a dialog under tag "2"; each is dismissed and the looper
        // settled so that the next lookup does not find the previous one.
        for (int link : new int[]{R.id.welcome_isf2, R.id.welcome_isf3, R.id.welcome_isf5}) {
            welcome.findViewById(link).performClick();
            waitUntil(() -> welcome.getSupportFragmentManager().findFragmentByTag("2") != null);
            DialogFragment page = (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("2");
            assertNotNull(page.getDialog().findViewById(R.id.about_webview_description));
            page.dismiss();
            settle(50);
        }
        // left without choosing: the next launch asks again
        assertEquals(View.VISIBLE, Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.welcome_isf).getVisibility());
        // Declining finishes the welcome screen without storing acceptance, which the fresh
        // instance below confirms.
        welcome.findViewById(R.id.welcome_isf7).performClick();
        assertTrue(welcome.isFinishing());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.welcome_isf).getVisibility());
    }

    @Test
    public void laterRunShowsLoadingThenMain() {
        // A stored first-use flag marks a later run, so the loading view replaces the agreement
        // and the main screen is started without any tap.
        RuntimeEnvironment.getApplication().getSharedPreferences("exam_mobile", Context.MODE_PRIVATE).edit()
                .putString("exam_isfirst_use", "1").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_isfa).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_isf).getVisibility());
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local, so a one-element array captures the started intent
        // when it appears.
        assertTrue(waitUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null));
        assertEquals(MainActivity1.class.getName(), next[0].getComponent().getClassName());
    }

    /** Real taps at each fan button's on-screen centre (a phone-sized screen); the closed fan leaves the page clear; 考试 opens the mock exam. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fanButtonsSwitchInnerPages() throws Exception {
        storeProfession("7", "一级建造师");
        MainActivity1 main = main();
        ViewPager kj = main.findViewById(R.id.view_pagerkj);
        ViewPager ql = main.findViewById(R.id.view_pagerql);
        // The kj pager has five pages and the ql pager six; the fan arrays below list their
        // buttons in the order of the pages they select.
        assertEquals(5, kj.getAdapter().getCount());
        assertEquals(6, ql.getAdapter().getCount());
        // Lets layout and start-up animations finish before the first screenshot and taps.
        settle(1000);
        StartTest.shot(main, "fan-kj");
        // fabkj4 selects page 0, fabkj1 page 1, and so on through this order.
        int[] kjFan = {R.id.fabkj4, R.id.fabkj1, R.id.fabkj2, R.id.fabkj3, R.id.fabkj5};
        for (int i = 0; i < kjFan.length; i++) {
            // The fan closes after every pick, so from the second pick on the toggle fabkj8 opens
            // it first; afterwards the toggle shows the picked button's text.
            if (i > 0) tap(main, R.id.fabkj8);
            tap(main, kjFan[i]);
            assertEquals(i, kj.getCurrentItem());
            assertEquals(((TextView) main.findViewById(kjFan[i])).getText(), ((TextView) main.findViewById(R.id.fabkj8)).getText());
            assertClosed(kj, kjFan);
        }
        // The tab layout's first child is its strip of tab views, and child 1 of that strip is the
        // second tab, which switches to the ql fan.
        tap(main, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1));
        StartTest.shot(main, "fan-ql");
        int[] qlFan = {R.id.fabql3, R.id.fabql2, R.id.fabql1, R.id.fabql4, R.id.fabql5, R.id.fabql6, R.id.fabql7};
        // Only the first six ql buttons select pages; fabql7 is checked separately because it
        // starts an activity.
        for (int i = 0; i < 6; i++) {
            if (i > 0) tap(main, R.id.fabql8);
            tap(main, qlFan[i]);
            assertEquals(i, ql.getCurrentItem());
            assertEquals(((TextView) main.findViewById(qlFan[i])).getText(), ((TextView) main.findViewById(R.id.fabql8)).getText());
            assertClosed(ql, qlFan);
        }
        tap(main, R.id.fabql8);
        tap(main, R.id.fabql2);
        // Moving the pager directly while the toggle already shows fabql2's label checks that
        // picking fabql2 again still returns to page 1.
        ql.setCurrentItem(4);   // swiped away, then 章节 again
        tap(main, R.id.fabql8);
        tap(main, R.id.fabql2);
        assertEquals(1, ql.getCurrentItem());
        tap(main, R.id.fabql8);
        // fabql7 starts MNKS_Container instead of switching pages, and the fan must still close.
        tap(main, R.id.fabql7);
        Intent exam = shadowOf(main).getNextStartedActivity();
        assertEquals(MNKS_Container.class.getName(), exam.getComponent().getClassName());
        assertClosed(ql, qlFan);
        // Builds the exam container from the captured intent and waits for its paper list, which
        // the stub server's data fills with two entries.
        MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class, exam).setup().get();
        assertTrue(waitUntil(() -> c.findViewById(R.id.mnks_juanList) != null
                && ((ListView) c.findViewById(R.id.mnks_juanList)).getAdapter() != null));
        assertEquals(2, ((ListView) c.findViewById(R.id.mnks_juanList)).getAdapter().getCount());
    }

    private static void tap(MainActivity1 main, int id) {
        tap(main, main.findViewById(id));
    }

    /** A finger down and up at the view's centre as drawn, dispatched to the window; then the fan's animations run. */
    private static void tap(MainActivity1 main, View v) {
        // Window coordinates are used because the events go to the decor view, whose coordinates
        // are relative to the window.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Both events share down time t, and the up comes 50 ms later, well short of a long press.
        long t = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A full second lets the fan's open or close animation end before the next position is
        // read.
        settle(1000);
    }

    /** Every closed fan button is drawn below the tab's bottom edge, off the list. */
    private static void assertClosed(View page, int[] fan) {
        // p is the pager's parent and b each fan button. A button counts as closed when its top is
        // at or below the parent's bottom edge: a parent at y 300 with height 1200 needs y of at
        // least 1500.
        int[] p = new int[2], b = new int[2];
        ((View) page.getParent()).getLocationInWindow(p);
        for (int id : fan) {
            page.getRootView().findViewById(id).getLocationInWindow(b);
            assertTrue(b[1] >= p[1] + ((View) page.getParent()).getHeight());
        }
    }

    @Test
    public void accountPanelShowsLoginAndLogsOut() {
        MainActivity1 main = main();
        // logIn only sets app state, so the loginSuccess broadcast, limited to this package, is
        // sent to make the open screen show the logged-in panel.
        TestLogin.logIn();
        main.sendBroadcast(new Intent("loginSuccess").setPackage(main.getPackageName()));
        assertTrue(waitUntil(() -> main.findViewById(R.id.sysmain_islogin).getVisibility() == View.VISIBLE));
        assertEquals(MyApplication.userInfo.getUsername(), ((TextView) main.findViewById(R.id.account_username)).getText().toString());

        main.findViewById(R.id.lx_Num).performClick();
        assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.recharge_bdname).performClick();
        assertEquals(MemberBD.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.day_night).performClick();
        // The day/night toggle sets the window brightness to 100 of 255, compared within 0.01.
        assertEquals(100 / 255f, main.getWindow().getAttributes().screenBrightness, 0.01);

        // Logging out clears userInfo at once and switches back to the logged-out panel, with no
        // waiting needed.
        main.findViewById(R.id.account_tc).performClick();
        assertNull(MyApplication.userInfo);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sysmain_unlogin).getVisibility());
    }

    @Test
    public void cancelAccountRemovesTheUserAfterConfirming() {
        MainActivity1 main = main();
        String yhId = TestLogin.logIn().getYh_id();
        main.findViewById(R.id.account_zx).performClick();
        // After confirming, the local user is cleared asynchronously, so the test waits for that
        // before checking that the server record is gone.
        clickDialogOk(main, "1");
        assertTrue(waitUntil(() -> MyApplication.userInfo == null));
        assertNull(StubServer.find("users", "yh_id", yhId));
    }

    @Test
    public void aShownConfirmationSurvivesTurningTheScreen() {
        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class).setup();
        TestLogin.logIn();
        controller.get().findViewById(R.id.account_zx).performClick();
        settle(50);
        controller.recreate();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("1"));
    }

    @Test
    public void buyingAsksToLogInFirstThenStaysUnpaid() {
        storeProfession("7", "一级建造师");
        MainActivity1 main = main();
        // Without a login, the points button shows the "upgrade" dialog, whose OK starts the Login
        // activity, named here by string.
        main.findViewById(R.id.jf_recharge).performClick();
        clickDialogOk(main, "upgrade");
        assertEquals("com.example.jiangyk.lx.hyzx.Login", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestLogin.logIn();
        main.findViewById(R.id.bd_recharge).performClick();
        // Logged in, the VIP button passes the stored profession ID "7" to Recharge_JFBD.
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(Recharge_JFBD.class.getName(), vip.getComponent().getClassName());
        assertEquals("7", vip.getStringExtra("professionID"));
        main.findViewById(R.id.jf_recharge).performClick();
        Intent points = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeForjf_Pay.class.getName(), points.getComponent().getClassName());

        RechargeForjf_Pay pay = Robolectric.buildActivity(RechargeForjf_Pay.class, points).setup().get();
        GridView packages = pay.findViewById(R.id.recharge_gridview);
        assertTrue(waitUntil(() -> packages.getAdapter() != null && packages.getAdapter().getCount() > 0));
        // Paying must create exactly one order; after a further 1.5 s, neither the server record
        // nor the local user may show any points.
        pay.findViewById(R.id.recharge_pay_payBtn).performClick();
        assertTrue(waitUntil(() -> StubServer.list("orders").length() == 1));
        settle(1500);
        assertEquals("0", StubServer.find("users", "yh_id", MyApplication.userInfo.getYh_id()).optString("jf_num"));
        assertEquals("0", MyApplication.userInfo.getYh_jf());
    }

    @Test
    public void floatingPlayerAppearsAndCommandsTheService() {
        MainActivity1 main = main();
        Application app = RuntimeEnvironment.getApplication();
        // A first progress broadcast of 3000 ms out of 60000 ms makes the player's jtfabl3 button
        // appear.
        main.sendBroadcast(new Intent("NET_MUSIC_CURRENT").setPackage(main.getPackageName())
                .putExtra("currentTime", 3000).putExtra("duration", 60000));
        assertTrue(waitUntil(() -> main.findViewById(R.id.jtfabl3).getVisibility() == View.VISIBLE));
        ViewGroup ring = main.findViewById(R.id.jtfabl);
        int views = ring.getChildCount();
        main.sendBroadcast(new Intent("NET_MUSIC_CURRENT").setPackage(main.getPackageName())
                .putExtra("currentTime", 4000).putExtra("duration", 60000));
        settle(100);
        assertEquals(views, ring.getChildCount());                        // the next tick replaces the ring
        // Opening the player shows jtfabm. Pressing it twice starts the service with MSG 23 and
        // then 26, and jtfabr sends 25 and hides jtfabm again.
        main.findViewById(R.id.jtfabl3).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.jtfabm).getVisibility());
        main.findViewById(R.id.jtfabm).performClick();
        assertEquals(23, shadowOf(app).getNextStartedService().getIntExtra("MSG", 0));
        main.findViewById(R.id.jtfabm).performClick();
        assertEquals(26, shadowOf(app).getNextStartedService().getIntExtra("MSG", 0));
        main.findViewById(R.id.jtfabr).performClick();
        assertEquals(25, shadowOf(app).getNextStartedService().getIntExtra("MSG", 0));
        assertEquals(View.GONE, main.findViewById(R.id.jtfabm).getVisibility());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity1 main = main();
        // The first back press only shows the exit toast.
        main.onBackPressed();
        settle(50);
        assertEquals("再按一次将退出。", ShadowToast.getTextOfLatestToast());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();                                             // closes the left menu only
        assertTrue(!shadowOf(main).isTaskMovedToBack());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The second back press with the drawer closed moves the task to the back.
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void olderHomesStart() {
        SysMain sysMain = Robolectric.buildActivity(SysMain.class).setup().get();
        sysMain.findViewById(R.id.sysmain_professionName);
        assertNotNull(sysMain.findViewById(R.id.sysmain_viewpager));
        sysMain.findViewById(R.id.sysmain_huiyuan).performClick();        // the member centre, and no recharge over it
        assertEquals(com.example.jiangyk.lx.hyzx.HYZX_Container.class.getName(), shadowOf(sysMain).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(sysMain).getNextStartedActivity());
        TestLogin.logIn();
        sysMain.findViewById(R.id.sysmain_gwc).performClick();            // logged in: recharge
        assertEquals(com.example.jiangyk.lx.hyzx.Recharge.class.getName(), shadowOf(sysMain).getNextStartedActivity().getComponent().getClassName());
        // MainActivity3 is only checked to build and inflate its pager.
        MainActivity3 main3 = Robolectric.buildActivity(MainActivity3.class).setup().get();
        assertNotNull(main3.findViewById(R.id.view_pager));
    }
}
