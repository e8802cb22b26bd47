/*
 * Tests the course list in MemberJT, the screen a row click starts, and the floating player on
 * MainActivity1. The first two tests log in and grant courses through TestLogin before building
 * the activity, then wait for the list adapter because the rows are filled after setup. The last
 * test goes through the real login screen instead. It also builds KjjtService by hand, so each
 * player command reaches the service only when the test delivers it.
 */
package com.example.jiangyk.lx.kjjt;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.KJJT_MemberListFragment;
import com.example.jiangyk.lx.MainActivity1;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.MemberJT;
import com.example.jiangyk.lx.services.KjjtService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MemberJT hosts KJJT_MemberListFragment, which asks member_getMemberauthjtListByYhid for the user's courses;
 *  an audio course (JT_TYPE 2) opens KJJT_Main, whose playback the main screen's floating player follows. */
public class MyCoursesTest extends LectureTestBase {

    @Test
    public void myCoursesScreenListsNothingForAUserWithoutCourses() {
        TestLogin.logIn();
        MemberJT a = Robolectric.buildActivity(MemberJT.class).setup().get();
        assertEquals("我的讲堂", ((TextView) a.findViewById(R.id.header_name)).getText().toString());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof KJJT_MemberListFragment);
        ListView list = a.findViewById(R.id.memberjtAuth_listview);
        // The wait ends once an adapter exists; with no granted courses its count must be zero.
        assertTrue(waitUntil(() -> list.getAdapter() != null));
        assertEquals(0, list.getAdapter().getCount());
        // Tapping the header's back area finishes the screen.
        a.findViewById(R.id.global_backLinear).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aReusedRowOpensTheCourseItNowShows() {
        TestLogin.logIn();
        TestLogin.grantCourse("1");
        TestLogin.grantCourse("2");
        MemberJT a = Robolectric.buildActivity(MemberJT.class).setup().get();
        ListView list = a.findViewById(R.id.memberjtAuth_listview);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        View reused = list.getAdapter().getView(0, null, list);               // as the list recycles a row scrolled away
        // Passing row 0's view as the convertView for position 1 checks that the click follows the
        // row's new position, not the course it was first built for.
        list.getAdapter().getView(1, reused, list).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        // The started intent carries the course as the serializable extra kjjt_bean, and its JT_ID
        // must be that of item 1.
        assertEquals(((KJJT_Bean) list.getAdapter().getItem(1)).getJT_ID(), ((KJJT_Bean) opened.getSerializableExtra("kjjt_bean")).getJT_ID());
    }

    @Test
    public void audioCourseOpensKjjtMainWhosePlaybackTheMainScreensFloatingPlayerFollows() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.findViewById(R.id.uaccount_login).performClick();
        // The login screen is built from the intent MainActivity1 started.
        Login login = Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.sysmain_login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.sysmain_login_password)).setText(TestLogin.PASSWORD);
        login.findViewById(R.id.lin1).performClick();
        login.findViewById(R.id.sysmain_login_loginBtn).performClick();
        // Courses are granted only after this wait, once userAuth and its course list are both
        // set.
        assertTrue(waitUntil(() -> MyApplication.userAuth != null && MyApplication.userAuth.getJtAuthList() != null));
        TestLogin.grantCourse("3");   // the audio lecture (JT_TYPE 2)
        TestLogin.grantCourse("1");   // a video/slides lecture (JT_TYPE 1)

        main.findViewById(R.id.fabvip).performClick();            // 我的
        main.findViewById(R.id.recharge_jtname).performClick();   // 我的课程
        MemberJT courses = Robolectric.buildActivity(MemberJT.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = courses.findViewById(R.id.memberjtAuth_listview);
        // Row 0 is the audio course 3 and row 1 is course 1; the two clicks below rely on this
        // order.
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        row(list, 1).performClick();
        assertEquals(KJJT_Vedio.class.getName(), shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
        row(list, 0).performClick();
        Intent audio = shadowOf(courses).getNextStartedActivity();
        assertEquals(KJJT_Main.class.getName(), audio.getComponent().getClassName());

        // KJJT_Main is built from the same intent the row click started.
        ActivityController<KJJT_Main> c = Robolectric.buildActivity(KJJT_Main.class, audio).setup();
        assertTrue(waitTimed(() -> ((ViewPager) c.get().findViewById(R.id.jtview_viewpager)).getAdapter() != null));
        c.get().findViewById(R.id.jtfab_play).performClick();
        // Robolectric only records a started service, so KjjtService is built from that recorded
        // intent and given the command by hand, with flags 0 and start id 1.
        ServiceController<KjjtService> s = Robolectric.buildService(KjjtService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // A progress of at least 500 shows that playback has moved.
        assertTrue(waitTimed(() -> ((SeekBar) c.get().findViewById(R.id.jt_seekBar)).getProgress() >= 500));
        c.get().onBackPressed();
        // KJJT_Main is torn down, but the service keeps running, so the main screen's bar can keep
        // following it.
        c.pause().stop().destroy();

        SeekBar follows = main.findViewById(R.id.jtfab_seekbar);   // back on the main screen
        int at = follows.getProgress();
        // The floating bar must move at least 500 past its value on return, and jtfabl3 must be
        // visible.
        assertTrue(waitTimed(() -> follows.getProgress() >= at + 500 && main.findViewById(R.id.jtfabl3).getVisibility() == View.VISIBLE));
        assertEquals(3000, follows.getMax());
        main.findViewById(R.id.jtfabl3).performClick();
        main.findViewById(R.id.jtfabm).performClick();
        // Each player button records a new service intent; it is delivered to the same service
        // instance with the next start id, 2 for pause and 3 for stop.
        s.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);   // pause
        int paused = follows.getProgress();
        // While paused, letting 1000 pass must leave the progress unchanged.
        advance(1000);
        assertEquals(paused, follows.getProgress());
        main.findViewById(R.id.jtfabr).performClick();
        s.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);   // stop
        // Stopping makes the service stop itself.
        assertTrue(shadowOf(s.get()).isStoppedBySelf());
    }
}
