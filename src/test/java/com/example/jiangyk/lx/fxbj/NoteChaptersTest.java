/*
 * Tests of KJBJ_ListFragment, hosted in a bare activity, whose nested lists run subject, then
 * chapter, then knowledge point, expanding as the user taps. firstChapter opens the first
 * subject's first chapter and keeps the host in field a, which the tests use to read started
 * activities. The first point opens FXBJ_Container directly. The second point first shows a dialog
 * whose OK sends a logged-out user to Login and a user without membership to Recharge_JFBD, and it
 * opens its notes only once membership for profession 7 is granted.
 */
package com.example.jiangyk.lx.fxbj;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.example.jiangyk.lx.KJBJ_ListFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Note chapters (KjFragment page 1): subject → chapter → knowledge point, and the gate. */
public class NoteChaptersTest extends NotesTestBase {

    /**
     * The host activity, set by firstChapter or by the test itself and read through shadowOf(a)
     * for started activities.
     */
    FragmentActivity a;

    /** The first chapter ("第一章 工程经济") opened as a user taps it; its rows are the knowledge points. */
    ExpandableListView firstChapter() {
        a = host(KJBJ_ListFragment.newInstance("7"));
        ExpandableListView list = a.findViewById(R.id.kjbj_list);
        // The adapter is set only once the chapter data arrives, so the group count is read after
        // this wait.
        waitUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // The list has children only after a measure and layout, and a height of 4000 leaves room
        // for every row.
        layout(list, 4000);
        assertEquals("建设工程经济", text(list.getChildAt(0), R.id.expand_level1_txt));
        // Child 1 of the outer list is itself an ExpandableListView holding the chapters, so its
        // rows are read as its children.
        ExpandableListView chapter = (ExpandableListView) list.getChildAt(1);
        assertEquals("第一章 工程经济", text(chapter.getChildAt(0), R.id.expand_level2_txt));
        // Clicking the chapter's header row expands it; the outer list is laid out again so the
        // new point rows become children.
        chapter.performItemClick(chapter.getChildAt(0), 0, 0);
        layout(list, 4000);
        return chapter;
    }

    @Test
    public void leavingBeforeTheChaptersArriveDoesNotCrash() {
        KJBJ_ListFragment page = KJBJ_ListFragment.newInstance("7");
        a = host(page);
        // commitNow removes the page right away, before the chapter reply has been handled.
        a.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        settle(2000);                                                         // the reply comes after the page has gone
        // A null activity shows the fragment was already detached when the reply was handled.
        assertNull(page.getActivity());
    }

    @Test
    public void firstPointOfAChapterOpensItsNotes() {
        ExpandableListView chapter = firstChapter();
        assertEquals("第一节 资金时间价值的计算及应用", text(chapter.getChildAt(1), R.id.expand_level3_txt));
        // The first point uses expand_level3_txt; the second uses expand_level3_txt1 with
        // expand_level3_txtt shown, and it is gated.
        chapter.getChildAt(1).findViewById(R.id.expand_level3_txt).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(FXBJ_Container.class.getName(), started.getComponent().getClassName());
        // The intent carries the point's minutia, whose id is 7111 for the first point.
        assertEquals("7111", ((FXBJ_Minutia) started.getSerializableExtra("minutia")).getXJ_ID());
    }

    @Test
    public void laterPointsNeedLoginThenMembership() {
        ExpandableListView chapter = firstChapter();
        View second = chapter.getChildAt(2);
        assertEquals("第二节 技术方案经济效果评价", text(second, R.id.expand_level3_txt1));
        assertEquals(View.VISIBLE, second.findViewById(R.id.expand_level3_txtt).getVisibility());

        second.findViewById(R.id.expand_level3_txt1).performClick();          // logged out
        // The gate dialog is the fragment tagged "1", read once its view exists.
        View d = dialog(a.getSupportFragmentManager(), "1");
        assertEquals("登录后方可成为VIP会员，是否现在登录？", text(d, R.id.dialog_content));
        // OK while logged out starts Login.
        ok(d);
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestLogin.logIn();                                                    // no membership
        second.findViewById(R.id.expand_level3_txt1).performClick();
        ok(dialog(a.getSupportFragmentManager(), "1"));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(Recharge_JFBD.class.getName(), pay.getComponent().getClassName());
        // The payment screen is told which profession the membership is for.
        assertEquals("7", pay.getStringExtra("professionID"));

        TestLogin.grantMembership("7");
        second.findViewById(R.id.expand_level3_txt1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FXBJ_Container.class.getName(), open.getComponent().getClassName());
        assertEquals("7112", ((FXBJ_Minutia) open.getSerializableExtra("minutia")).getXJ_ID());
        // The member's tap started only FXBJ_Container, with no dialog or payment screen in
        // between.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
