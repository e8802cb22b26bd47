/*
 * Plugs the past-year paper page into the checks inherited from PaperJobsTest: the overrides hand
 * that base class the list fragment, the id of its expandable list, a paper title, a first unit as
 * an id and a name, an error value, and a way to reach the opened ZTZC_Topic's group list and
 * activity manager. The two tests here press the collect and uncollect buttons of the shown group.
 * They check both which button is visible and the rows the stub server keeps under
 * storageOverTopics.
 */
package com.example.jiangyk.lx.ztzc;

import android.app.LocalActivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.jiangyk.lx.QLZT_ListFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The jobs of the past-year papers (page 真题 → ZTZC_Container); only these pages offer collecting a group. */
public class ZtzcPaperTest extends PaperJobsTest {

    @Override
    protected Fragment listFragment() {
        return QLZT_ListFragment.newInstance("7");
    }

    @Override
    protected int listId() {
        return R.id.ztzc_expand;
    }

    @Override
    protected String paperTitle() {
        return "2024年一级建造师考试真题";
    }

    @Override
    protected String[] firstUnit() {
        return new String[] {"zt71", "建设工程经济"};
    }

    @Override
    protected String errorNf() {
        return "2";
    }

    @Override
    protected List<TopicGroupBean> groups(Fragment topic) {
        // The cast throws ClassCastException if the opened topic is not a ZTZC_Topic; the list is
        // read directly, so the tests see the same group objects the page marks.
        return ((ZTZC_Topic) topic).list;
    }

    @Override
    protected LocalActivityManager manager(Fragment topic) {
        return ((ZTZC_Topic) topic).manager;
    }

    /** Collect the shown group, the state follows the page and the next visit; uncollect clears it. */
    @Test
    public void collectAndUncollectAGroup() throws Exception {
        openUnit();
        container.findViewById(R.id.ztzc_shoucang).performClick();
        assertTrue(waitUntil(() -> container.findViewById(R.id.ztzc_quxiaoshoucang).getVisibility() == View.VISIBLE));
        // Reading row 0 assumes the server held no collected group before this click; the final
        // length check of 0 relies on the same empty start.
        assertEquals("zt71g01", StubServer.list("storageOverTopics").getJSONObject(0).getString("overtopicgroup_id"));
        // The second group shows the collect button again, so the collected state belongs to each
        // group, not to the page.
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, container.findViewById(R.id.ztzc_shoucang).getVisibility());

        // Opening the unit again must bring back group 0's collected state, so the uncollect
        // button is visible before any click.
        openUnit();
        assertEquals(View.VISIBLE, container.findViewById(R.id.ztzc_quxiaoshoucang).getVisibility());
        container.findViewById(R.id.ztzc_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> container.findViewById(R.id.ztzc_shoucang).getVisibility() == View.VISIBLE));
        assertEquals(0, StubServer.list("storageOverTopics").length());
    }

    /** Moving on while a collect is answered: the group it was asked for is marked, the shown one is not. */
    @Test
    public void collectMarksItsOwnGroupAfterMovingOn() throws Exception {
        openUnit();
        container.findViewById(R.id.ztzc_shoucang).performClick();
        // The page moves on before the reply arrives; waiting for the success toast below makes
        // sure the answer has been handled before the checks.
        pager.setCurrentItem(1);
        assertTrue(waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The id the server gave the new row must land on group 0, the one that was clicked, while
        // group 1, now shown, keeps "-1" and its collect button.
        assertEquals(StubServer.list("storageOverTopics").getJSONObject(0).getString("id"), ((ZTZC_Topic) topic).list.get(0).getSC_ID());
        assertEquals("-1", ((ZTZC_Topic) topic).list.get(1).getSC_ID());
        assertEquals(View.VISIBLE, container.findViewById(R.id.ztzc_shoucang).getVisibility());
    }
}
