/*
 * Hosts `QlFragment` for profession "7", switches its pager to the chapter page and walks a nested
 * list. The outer `ExpandableListView`'s row 0 is the subject label, and row 1 is itself an
 * `ExpandableListView` for the chapter. Expanding the chapter shows its section rows. With no
 * login, clicking a locked section adds a dialog under tag "1" in the fragment's child fragment
 * manager and starts nothing. Clicking the free section starts `ZJLX_Container` with that
 * section's minutia.
 */
package com.example.jiangyk.lx.zjlx;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.QlFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 巧练 tab's 章节 page lists subject, chapter and sections; the free section opens practice, a locked one asks first. */
public class ChapterTreeTest extends ZjlxTestBase {

    @Test
    public void chapterTreeOpensTheFreeSectionAndGatesTheRest() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        QlFragment ql = QlFragment.newInstance("7");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ql).commitNow();
        host.findViewById(R.id.fabql2).performClick();   // 章节
        // The 章节 button switches the pager to page 1.
        assertEquals(1, ((ViewPager) host.findViewById(R.id.view_pagerql)).getCurrentItem());
        // More than one child means the chapter row under the subject label has been laid out.
        assertTrue(waitUntil(() -> host.findViewById(R.id.qlzj_list) != null
                && ((ExpandableListView) host.findViewById(R.id.qlzj_list)).getChildCount() > 1));
        ExpandableListView list = host.findViewById(R.id.qlzj_list);
        // The outer adapter reports three groups; only its first two child views are used below.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("建设工程经济", ((TextView) list.getChildAt(0).findViewById(R.id.expand_level1_txt)).getText().toString());

        // 第一章: tap its heading to open its sections
        ExpandableListView chapter = (ExpandableListView) list.getChildAt(1);
        assertEquals("第一章 工程经济", ((TextView) chapter.getChildAt(0).findViewById(R.id.expand_level2_txt)).getText().toString());
        // Clicking the heading at position 0 expands the chapter to four children: the heading
        // plus three section rows.
        chapter.performItemClick(chapter.getChildAt(0), 0, 0);
        assertTrue(waitUntil(() -> chapter.getChildCount() == 4));

        // a locked section, logged out: a dialog, no practice
        TextView locked = chapter.getChildAt(2).findViewById(R.id.expand_level3_txt1);
        // A locked row shows its title in `expand_level3_txt1`, while the free row below uses
        // `expand_level3_txt`.
        assertEquals("第二节 技术方案经济效果评价", locked.getText().toString());
        locked.performClick();
        assertTrue(waitUntil(() -> ql.getChildFragmentManager().findFragmentByTag("1") != null));
        // The dialog appears instead of practice, so no activity was started.
        assertNull(shadowOf(host).getNextStartedActivity());

        // the free section opens chapter practice with its minutia
        TextView free = chapter.getChildAt(1).findViewById(R.id.expand_level3_txt);
        free.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ZJLX_Container.class.getName(), started.getComponent().getClassName());
        // The minutia carries `XJ_ID` "7111", the section id the other tests use for this section.
        assertEquals("7111", ((FXBJ_Minutia) started.getSerializableExtra("minutia")).getXJ_ID());
    }
}
