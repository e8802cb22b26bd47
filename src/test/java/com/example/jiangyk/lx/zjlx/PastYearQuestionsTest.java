/*
 * Covers the past-year screen reached from the practice screen's 章节真题 button, which puts
 * ZJLX_OverTopic into content_frame and fills its pager with 3 groups from StubServer. Its own
 * collect pair writes to and deletes from storageOverTopics, and its startlx button returns to the
 * practice fragment. The remaining tests cover a click while logged out, leaving before the reply
 * arrives, and a failed load.
 */
package com.example.jiangyk.lx.zjlx;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx._ui.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 章节真题 shows the section's past-year groups with the right option checked; collect/uncollect; back to practice. */
public class PastYearQuestionsTest extends ZjlxTestBase {

    @Test
    public void pastYearGroupsShowAnswersCollectAndGoBack() throws Exception {
        TestLogin.logIn();
        openSection("7111", 10);
        container.findViewById(R.id.zjlx_zhangjiezhenti).performClick();
        FragmentManager fm = container.getSupportFragmentManager();
        // The screen arrives through a fragment transaction, so it is waited for rather than read
        // at once.
        assertTrue(waitUntil(() -> fm.findFragmentById(R.id.content_frame) instanceof ZJLX_OverTopic));
        ZJLX_OverTopic over = (ZJLX_OverTopic) fm.findFragmentById(R.id.content_frame);
        ViewPager overPager = container.findViewById(R.id.zjlx_overtopic_note_ViewPager);
        assertTrue(waitUntil(() -> overPager.getAdapter().getCount() == 3));

        // group 1: D is right, checked and locked
        RadioGroup g = views(over.manager.getActivity("0").getWindow().getDecorView(), RadioGroup.class).get(0);
        RadioButton d = (RadioButton) g.getChildAt(3);
        assertTrue(d.isChecked() && d.getText().toString().startsWith("D. 60.00"));
        // The other options are fixed too: A is neither checked nor enabled.
        assertFalse(((RadioButton) g.getChildAt(0)).isChecked() || g.getChildAt(0).isEnabled());

        container.findViewById(R.id.zjlx_overtopic_note_shoucang).performClick();
        assertTrue(waitUntil(() -> container.findViewById(R.id.zjlx_overtopic_note_quxiaoshoucang).getVisibility() == View.VISIBLE));
        // The stored id is the practice group id 711101 with ot in front.
        assertEquals("ot711101", StubServer.list("storageOverTopics").getJSONObject(0).getString("overtopicgroup_id"));
        container.findViewById(R.id.zjlx_overtopic_note_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> container.findViewById(R.id.zjlx_overtopic_note_shoucang).getVisibility() == View.VISIBLE));
        assertEquals(0, StubServer.list("storageOverTopics").length());

        container.findViewById(R.id.zjlx_overtopic_note_startlx).performClick();
        // Back to practice brings the very fragment held in topic back into content_frame and
        // unhides it, instead of building a new one.
        assertTrue(waitUntil(() -> fm.findFragmentById(R.id.content_frame) == topic && !topic.isHidden()));
    }

    @Test
    public void collectingWithoutALoginSaysSoAndSendsNothing() {
        // There is no TestLogin call here, so the test runs logged out.
        openSection("7111", 10);
        container.findViewById(R.id.zjlx_zhangjiezhenti).performClick();
        assertTrue(waitUntil(() -> container.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ZJLX_OverTopic
                && ((ViewPager) container.findViewById(R.id.zjlx_overtopic_note_ViewPager)).getAdapter().getCount() == 3));
        container.findViewById(R.id.zjlx_overtopic_note_shoucang).performClick();
        // The toast is read straight after the click with no wait, so it must be raised during the
        // click itself.
        assertEquals("登录后才可以收藏", ShadowToast.getTextOfLatestToast());
        // The wait gives a request, had one been sent, time to reach StubServer before the list is
        // checked.
        settle(300);
        assertEquals(0, StubServer.list("storageOverTopics").length());
    }

    @Test
    public void leavingBeforeTheGroupsArriveDoesNotCrash() throws Exception {
        TestLogin.logIn();
        openSection("7111", 10);
        container.findViewById(R.id.zjlx_zhangjiezhenti).performClick();
        FragmentManager fm = container.getSupportFragmentManager();
        fm.executePendingTransactions();                                  // past-year screen created, groups requested
        assertTrue(fm.findFragmentById(R.id.content_frame) instanceof ZJLX_OverTopic);
        fm.popBackStackImmediate();                                       // back before the reply
        settle(500);
        // After the late reply has had time to arrive, the practice fragment must be back in place
        // and shown.
        assertTrue(fm.findFragmentById(R.id.content_frame) == topic && !topic.isHidden());
    }

    @Test
    public void aFailedGroupLoadClosesTheDialogAndSaysSo() throws Exception {
        TestLogin.logIn();
        openSection("7111", 10);
        // The click runs while the server is down, so the group request fails.
        whileServerDown(() -> container.findViewById(R.id.zjlx_zhangjiezhenti).performClick());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // The latest dialog must be the loading dialog shown for the request, and after the
        // failure it must be dismissed rather than left up.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
    }
}
