/*
 * Tests the mind-map chapter list for profession "7" and a single mind map opened in
 * KJDT_Container. The list() helper hosts the list fragment, waits for its adapter and lays it
 * out, so rows can be read with getChildAt. The first chapter opens for free. A later chapter goes
 * through a dialog to Login, then to Recharge_JFBD, and opens only after a membership. open()
 * builds the container for chapter "7110", whose outline is checked. Collecting asks for a login
 * first; once logged in, collect and uncollect swap two buttons and add or remove the server's
 * dtStorage record, and a fresh visit shows the collected state.
 */
package com.example.jiangyk.lx.kjdt;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.example.jiangyk.lx.KJDT_ListFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.fxbj.NotesTestBase;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mind-map list (KjFragment page 2) and its gate, a mind map's outline, collect / uncollect. */
public class MindMapTest extends NotesTestBase {

    /**
     * Set by list() so tests can read started activities from the host.
     */
    FragmentActivity a;

    /**
     * getChildAt only returns rows that have been laid out, so the list is laid out after its
     * adapter arrives.
     */
    ExpandableListView list() {
        a = host(KJDT_ListFragment.newInstance("7"));
        ExpandableListView list = a.findViewById(R.id.kjdt_list);
        assertTrue(waitUntil(() -> list.getExpandableListAdapter() != null));
        layout(list, 3000);
        return list;
    }

    @Test
    public void listShowsChaptersAndTheFirstOpensFree() {
        ExpandableListView list = list();
        // Child 0 is the group header; child 1 is the first chapter's row.
        assertEquals("建设工程经济", text(list.getChildAt(0), R.id.expand_level2_txt));
        View first = list.getChildAt(1);
        assertEquals("第一章 工程经济", text(first, R.id.dtlistexpand_level1_mc));
        assertEquals("主要知识点:第一节 资金时间价值的计算及应用、第二节 技术方案经济效果评价、第三节 技术方案不确定性分析等。",
                text(first, R.id.dtlistexpand_level1_txt));
        // Only the first group starts expanded.
        assertTrue(list.isGroupExpanded(0) && !list.isGroupExpanded(1));
        first.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(KJDT_Container.class.getName(), started.getComponent().getClassName());
        // The started container gets the chapter as the serializable kjdt_bean extra.
        assertEquals("7110", ((FXBJ_Chapter) started.getSerializableExtra("kjdt_bean")).getZJ_ID());
    }

    @Test
    public void laterChaptersNeedLoginThenMembership() {
        ExpandableListView list = list();
        // A locked chapter uses the _mc1 title view and shows the txtt view.
        View second = list.getChildAt(2);
        assertEquals("第二章 工程财务", text(second, R.id.dtlistexpand_level1_mc1));
        assertEquals(View.VISIBLE, second.findViewById(R.id.dtlistexpand_level1_txtt).getVisibility());
        second.performClick();
        // The dialog tagged "1" leads to Login while logged out, and to Recharge_JFBD once logged
        // in.
        ok(dialog(a.getSupportFragmentManager(), "1"));
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestLogin.logIn();
        second.performClick();
        ok(dialog(a.getSupportFragmentManager(), "1"));
        assertEquals(Recharge_JFBD.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With a membership for "7" the click opens the chapter directly, with no dialog.
        TestLogin.grantMembership("7");
        second.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(KJDT_Container.class.getName(), open.getComponent().getClassName());
        assertEquals("7120", ((FXBJ_Chapter) open.getSerializableExtra("kjdt_bean")).getZJ_ID());
    }

    /**
     * Builds the container for a chapter bean with id "7110", the same chapter the list opens
     * first.
     */
    static KJDT_Container open() {
        FXBJ_Chapter ch = new FXBJ_Chapter();
        ch.setZJ_ID("7110");
        ch.setZJ_MC("第一章 工程经济");
        ch.setZJ_MS("主要知识点:、第一节 资金时间价值的计算及应用等。");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), KJDT_Container.class).putExtra("kjdt_bean", ch);
        return Robolectric.buildActivity(KJDT_Container.class, i).setup().get();
    }

    @Test
    public void mindMapShowsItsOutline() {
        KJDT_Container c = open();
        View root = c.getWindow().getDecorView();
        assertEquals("导图悦读", text(root, R.id.header_name));
        assertEquals("第一章 工程经济", text(root, R.id.dtexpand_header_chapter_v));
        ExpandableListView outline = c.findViewById(R.id.kjdt_list);
        assertTrue(waitUntil(() -> outline.getExpandableListAdapter() != null));
        // The outline has three groups, and group 2 is expanded when it loads.
        assertEquals(3, outline.getExpandableListAdapter().getGroupCount());
        assertTrue(outline.isGroupExpanded(2));
        layout(outline, 6000);
        // The first row is a section heading with its summary, and the next row is that section's
        // first item.
        assertEquals("第一节 资金时间价值的计算及应用", text(outline.getChildAt(0), R.id.dtexpand_level1_chapter_v));
        assertTrue(text(outline.getChildAt(0), R.id.dtexpand_level1_jianjie_v).startsWith("知识点: 资金时间价值的概念 影响资金时间价值的因素"));
        assertEquals("资金时间价值的概念", text(outline.getChildAt(1), R.id.dtexpand_level2_txt));
    }

    @Test
    public void collectNeedsLoginAndIsKeptByTheServer() throws Exception {
        KJDT_Container c = open();
        // Logged out, the collect button adds a dialog tagged "upgrade" in KJDT_Fragment's child
        // fragment manager.
        c.findViewById(R.id.dt_sc).performClick();
        KJDT_Fragment f = (KJDT_Fragment) c.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("登录后才可以收藏，是否现在登录？", text(dialog(f.getChildFragmentManager(), "upgrade"), R.id.dialog_content));

        TestLogin.logIn();
        // Opened again after logIn, so the new screen reads the logged-in user.
        c = open();
        View sc = c.findViewById(R.id.dt_sc), usc = c.findViewById(R.id.dt_u_sc);
        sc.performClick();
        // Collecting hides dt_sc and shows dt_u_sc once the server answers, and stores a dtStorage
        // record for "7110".
        assertTrue(waitUntil(() -> usc.getVisibility() == View.VISIBLE && sc.getVisibility() == View.GONE));
        assertEquals("7110", StubServer.list("dtStorage").getJSONObject(0).getString("DT_ID"));

        KJDT_Container again = open();                                  // collected state shown on the next visit
        View sc2 = again.findViewById(R.id.dt_sc), usc2 = again.findViewById(R.id.dt_u_sc);
        // A new visit starts from the server's record, so dt_u_sc shows without any click.
        assertTrue(waitUntil(() -> usc2.getVisibility() == View.VISIBLE));
        usc2.performClick();
        assertTrue(waitUntil(() -> sc2.getVisibility() == View.VISIBLE && usc2.getVisibility() == View.GONE));
        // Uncollecting swaps the buttons back and removes the only dtStorage record.
        assertEquals(0, StubServer.list("dtStorage").length());
    }
}
