/*
 * Tests KJJT_Vedio's chapter strip against the course purchase gate. Chapter 0 plays without
 * login. A logged-out tap on a locked chapter leads to Login, while a logged-in tap offers
 * Recharge_JFJT with the lecture's id, name and price. Once the course is bought, the chapters
 * show as unlocked. The chapter helper waits for the strip's adapter and lays the strip out so
 * that row views exist before the tests read them.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.hyzx.MemberJT;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFJT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chapter 0 is free; the others follow the course gate (GetAuth.getJtAuth). */
public class ChapterGateTest extends LectureTestBase {

    static View chapter(KJJT_Vedio a, int i) {
        RecyclerView strip = a.findViewById(R.id.vedio_chapter);
        assertTrue(waitTimed(() -> strip.getAdapter() != null));
        return row(strip, i);
    }

    /**
     * Covers two stages: the locked chapter offers the purchase, and then the purchase itself runs
     * against the stub server, after which the chapter reopens unlocked.
     */
    @Test
    public void lockedChapterOffersThePurchaseToALoggedInUser() throws Exception {
        TestLogin.logIn();
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        View row1 = chapter(a, 1);
        assertEquals(View.VISIBLE, row1.findViewById(R.id.vedio_menu_lock).getVisibility());
        row1.findViewById(R.id.kjjt_vedio_menuName1).performClick();
        // The result of this wait is not asserted; confirm below looks the dialog up under the
        // same tag and clicks its OK button.
        waitTimed(() -> a.getSupportFragmentManager().findFragmentByTag("1") != null);
        confirm(a, "1");
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(Recharge_JFJT.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra("jtID"));
        assertEquals("建设工程经济：资金时间价值", buy.getStringExtra("jtName"));
        assertEquals("30", buy.getStringExtra("jtPrice"));
        // The player closes itself once it has sent the user off to buy.
        assertTrue(a.isFinishing());
        c.destroy();

        // points the user bought earlier (test code only): the course is bought, listed and its chapters unlock
        StubServer.find("users", "yh_id", MyApplication.userInfo.getYh_id()).put("jf_num", "100");
        Recharge_JFJT r = Robolectric.buildActivity(Recharge_JFJT.class, buy).setup().get();
        r.findViewById(R.id.recharge_jtBtn).performClick();
        // Waits until the recharge screen has closed and the user's course authorisations hold
        // exactly one entry.
        assertTrue(waitTimed(() -> r.isFinishing() && MyApplication.userAuth.getJtAuthList().size() == 1));
        assertEquals("70", MyApplication.userInfo.getYh_jf());
        // MemberJT lists the bought course as its single row.
        ListView mine = Robolectric.buildActivity(MemberJT.class).setup().get().findViewById(R.id.memberjtAuth_listview);
        assertTrue(waitTimed(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1));
        // A fresh player reads the new authorisation, so chapter 1's lock is hidden.
        c = open(KJJT_Vedio.class, "1");
        assertEquals(View.GONE, chapter(c.get(), 1).findViewById(R.id.vedio_menu_lock).getVisibility());
        c.destroy();
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        // Chapter 2 is gated as well; with no login, the same tag "1" dialog leads to Login
        // instead of the purchase.
        chapter(a, 2).findViewById(R.id.kjjt_vedio_menuName1).performClick();
        waitTimed(() -> a.getSupportFragmentManager().findFragmentByTag("1") != null);
        confirm(a, "1");
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        c.destroy();
    }

    /**
     * grantCourse authorises the course directly. The buy label then reads VIP, and tapping
     * chapter 1 loads its two slides and sets KJJT_Vedio.pageIndex to 1.
     */
    @Test
    public void boughtCourseUnlocksAndPlaysTheChapter() {
        TestLogin.logIn();
        TestLogin.grantCourse("1");
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        View row1 = chapter(a, 1);
        assertEquals(View.GONE, row1.findViewById(R.id.vedio_menu_lock).getVisibility());
        assertEquals("VIP", ((android.widget.TextView) a.findViewById(R.id.vedio_buy)).getText().toString());
        row1.findViewById(R.id.kjjt_vedio_menuName1).performClick();
        ViewPager slides = a.findViewById(R.id.jtview_viewpager1);
        assertTrue(waitTimed(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2));   // chapter 2 has 2 slides
        assertEquals(1, KJJT_Vedio.pageIndex);
        c.pause().stop().destroy();
    }

    @Test
    public void chapterZeroIsFreeWithoutLogin() {
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        // Row 0 is tapped on kjjt_vedio_menuName, whereas the gated rows are tapped on
        // kjjt_vedio_menuName1.
        chapter(a, 0).findViewById(R.id.kjjt_vedio_menuName).performClick();
        ViewPager slides = a.findViewById(R.id.jtview_viewpager1);
        // Chapter 0 has three slides, and no login happened in this test.
        assertTrue(waitTimed(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 3));
        c.pause().stop().destroy();
    }
}
