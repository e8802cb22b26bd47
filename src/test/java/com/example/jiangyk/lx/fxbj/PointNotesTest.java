/*
 * Tests of a knowledge point's notes page: FXBJ_Container opened on point 7111, whose list shows a
 * header, note rows and a my-summary footer. open() waits until the list's HeaderViewListAdapter
 * wraps a non-null adapter, the sign that the first page of ten notes has arrived. Further pages
 * come from paySuccess2LoadMore broadcasts. Following the point and saving a summary are checked
 * on screen, in the stub server's noteStorage and noteCustoms records, and again on a fresh open.
 */
package com.example.jiangyk.lx.fxbj;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A knowledge point's notes (FXBJ_Container → FXBJ_Note1), follow, my summary. */
public class PointNotesTest extends NotesTestBase {

    /** FXBJ_Container on the 12-note point 7111, once its first page is there. */
    public static FXBJ_Container open() {
        FXBJ_Minutia m = new FXBJ_Minutia();
        m.setXJ_ID("7111");
        m.setZJ_ID("7110");
        m.setXJ_MC("第一节 资金时间价值的计算及应用");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FXBJ_Container.class).putExtra("minutia", m);
        FXBJ_Container c = Robolectric.buildActivity(FXBJ_Container.class, i).setup().get();
        // With header and footer views the ListView wraps its adapter in HeaderViewListAdapter,
        // and the wrapped adapter stays null until the notes arrive.
        ListView list = c.findViewById(R.id.fxbj_dl_ListView);
        assertTrue(waitUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null));
        return c;
    }

    String footer(FXBJ_Container c) {
        // The footer reads 我的小结： followed by the saved summary, which is empty when none is saved.
        return ((TextView) c.findViewById(R.id.fxbj_footer_txt)).getText().toString();
    }

    @Test
    public void showsTheFirstPageOfThePointsNotes() {
        FXBJ_Container c = open();
        ListView list = c.findViewById(R.id.fxbj_dl_ListView);
        assertEquals("核心笔记", text(c.getWindow().getDecorView(), R.id.header_name));
        // Only the wrapped adapter is counted, so the header and footer rows are left out.
        assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());  // 12 notes, page 0-10
        // Laid out so rows become children: child 0 is the header, child 1 the first note, child 2
        // the second.
        layout(list, 6000);
        assertEquals("第一节 资金时间价值的计算及应用", text(list.getChildAt(0), R.id.fxbj_header_txt));
        assertEquals("资金时间价值的概念", text(list.getChildAt(1), R.id.fxbj_item_bt));
        assertTrue(text(list.getChildAt(2), R.id.fxbj_item_nr).startsWith("主要有：资金使用时间"));
        assertEquals("我的小结：", footer(c));
    }

    @Test
    public void theNextPageIsAddedAfterTheFirst() {
        TestLogin.logIn();
        // Logged in with membership before opening, so the broadcasts below load further pages.
        TestLogin.grantMembership("7");
        FXBJ_Container c = open();
        ListView list = c.findViewById(R.id.fxbj_dl_ListView);
        c.sendBroadcast(new Intent("paySuccess2LoadMore"));              // notes 10-20: the last 2 of 12
        assertTrue(waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 12));
        c.sendBroadcast(new Intent("paySuccess2LoadMore"));              // notes 20-30: none left
        settle(300);
        // Still 12 after the settle, so the empty last page neither appended nor duplicated rows.
        assertEquals(12, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void followNeedsLoginAndIsKeptByTheServer() throws Exception {
        FXBJ_Container c = open();
        // Logged out, the tap shows the upgrade dialog in the page's child fragment manager and
        // stores nothing.
        c.findViewById(R.id.fxbj_bottom_collect).performClick();
        FXBJ_Note1 page = (FXBJ_Note1) c.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("登录后才可以收藏，是否现在登录？", text(dialog(page.getChildFragmentManager(), "upgrade"), R.id.dialog_content));
        assertEquals(0, StubServer.list("noteStorage").length());

        TestLogin.logIn();
        // The page is reopened after login so the new container starts with the logged-in state.
        c = open();
        TextView label = c.findViewById(R.id.fxbj_bottom_collect_txt);
        View u = c.findViewById(R.id.fxbj_bottom_u_collect);
        c.findViewById(R.id.fxbj_bottom_collect).performClick();
        // The follow reply swaps the bottom bar to the followed view and its label.
        assertTrue(waitUntil(() -> u.getVisibility() == View.VISIBLE));
        assertEquals("已关注", label.getText().toString());
        JSONArray st = StubServer.list("noteStorage");
        assertEquals(1, st.length());
        // The stored record names the point through MENU_ID.
        assertEquals("7111", st.getJSONObject(0).getString("MENU_ID"));

        FXBJ_Container again = open();                                   // the state comes back on the next visit
        View u2 = again.findViewById(R.id.fxbj_bottom_u_collect);
        assertTrue(waitUntil(() -> u2.getVisibility() == View.VISIBLE));
        // Tapping the followed view unfollows: the bar swaps back and the stored record is
        // removed.
        u2.performClick();
        View f2 = again.findViewById(R.id.fxbj_bottom_collect);
        assertTrue(waitUntil(() -> f2.getVisibility() == View.VISIBLE && u2.getVisibility() == View.GONE));
        assertEquals("关注", ((TextView) again.findViewById(R.id.fxbj_bottom_collect_txt)).getText().toString());
        assertEquals(0, StubServer.list("noteStorage").length());
    }

    @Test
    public void mySummaryIsSavedAndShownOnTheNextVisit() throws Exception {
        TestLogin.logIn();
        FXBJ_Container c = open();
        c.findViewById(R.id.fxbj_bottom_ed).performClick();
        // The summary input is a bottom sheet tagged "1", polled until it is attached.
        waitUntil(() -> c.getSupportFragmentManager().findFragmentByTag("1") instanceof InputBottomSheetDialogFxbj);
        View sheet = ((InputBottomSheetDialogFxbj) c.getSupportFragmentManager().findFragmentByTag("1")).getView();
        ((EditText) sheet.findViewById(R.id.et)).setText("复利公式要记牢");
        sheet.findViewById(R.id.ksend).performClick();
        // The footer changes at once on send, before the server write that is polled below.
        assertEquals("我的小结：复利公式要记牢", footer(c));
        assertTrue(waitUntil(() -> StubServer.list("noteCustoms").length() == 1));
        assertEquals("7111", StubServer.list("noteCustoms").getJSONObject(0).getString("bj_id"));

        // A fresh open reads the saved summary back into the footer.
        assertEquals("我的小结：复利公式要记牢", footer(open()));
    }
}
