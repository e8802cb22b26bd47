/*
 * Posts collected practice groups (chapter 7110, section 7111) and past-year groups, then opens
 * list "6" (practice, by section) or list "7" (past-year groups). A row opens
 * `SCJ_MyTopicContainer`, whose `ViewPager` holds the groups. Its collect (`scj_shoucang`) and
 * uncollect (`scj_quxiaoshoucang`) buttons change the stub's "storageTopics" or
 * "storageOverTopics" records. The tests check three things: the pager starts on the tapped row's
 * group, it keeps a swiped page, and a collect reply arriving after a swipe marks the group where
 * it was pressed.
 */
package com.example.jiangyk.lx.scj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;

import org.junit.Test;

import stubserver.StubServer;

/** Practice and past-year groups collected in their areas are listed, open in the pager, and uncollect there. */
public class FavouriteTopicsTest extends FavouritesTestBase {

    @Test
    public void collectedGroupsOpenInThePagerAndUncollect() throws Exception {
        String yh = member();
        // Both groups belong to section 7111, so the section list's first row is that section and
        // its pager gets 2 pages.
        for (String g : new String[]{"711101", "711102"}) {
            post(InterfaceUrl.URL_ZJLX_CollectZJLX, "storageTopic.CHAPTER_ID", "7110", "storageTopic.MINUTIA_ID", "7111",
                    "storageTopic.TOPICGROUP_ID", g, "storageTopic.YH_ID", yh, "storageTopic.ZY_ID", "7");
        }
        for (String g : new String[]{"ot711101", "zt71g11"}) {
            post(InterfaceUrl.URL_ZTZC_CollectLNZT, "storageOverTopic.OVERTOPICGROUP_ID", g, "storageOverTopic.YH_ID", yh, "storageOverTopic.ZY_ID", "7");
        }

        SCJ_Container1 practice = open("6");
        ListView sections = practice.findViewById(R.id.scj_mytopic_listview);
        assertTrue(waitUntil(() -> loaded(sections)));
        assertEquals("第一节 资金时间价值的计算及应用", text(sections.getAdapter().getView(0, null, sections), R.id.scj_mystrategy_bt).toString());
        clickRow(sections, 0);
        SCJ_MyTopicContainer groups = next(practice, SCJ_MyTopicContainer.class);
        ViewPager pager = groups.findViewById(R.id.scj_topic_ViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's content lives in a child activity held by the fragment's `manager`
        // under id "0". `shows` walks that window's views for the question text.
        SCJ_TopicDetails details = (SCJ_TopicDetails) groups.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shows(details.manager.getActivity("0").getWindow().getDecorView(), "1. 影响资金时间价值的因素不包括（　　）"));
        groups.findViewById(R.id.scj_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> groups.findViewById(R.id.scj_shoucang).getVisibility() == View.VISIBLE));
        assertEquals(1, StubServer.list("storageTopics").length());
        // Uncollecting on page 0 removed 711101, so the remaining record is the second group.
        assertEquals("711102", StubServer.list("storageTopics").getJSONObject(0).getString("topicgroup_id"));

        SCJ_Container1 pastYear = open("7");
        ListView rows = pastYear.findViewById(R.id.scj_mytopic_listview);
        assertTrue(waitUntil(() -> loaded(rows)));
        // Row 1 maps to page 1, and uncollecting there leaves ot711101. That shows page 1 held
        // zt71g11, the second group posted.
        assertEquals(2, rows.getAdapter().getCount());
        clickRow(rows, 1);
        SCJ_MyTopicContainer paper = next(pastYear, SCJ_MyTopicContainer.class);
        assertEquals(1, ((ViewPager) paper.findViewById(R.id.scj_topic_ViewPager)).getCurrentItem());
        paper.findViewById(R.id.scj_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> StubServer.list("storageOverTopics").length() == 1));
        assertEquals("ot711101", StubServer.list("storageOverTopics").getJSONObject(0).getString("overtopicgroup_id"));
    }

    @Test
    public void thePagerStaysOnTheTappedAndTheSwipedGroup() {
        String yh = member();
        for (int g = 1; g <= 12; g++) {
            // `%02d` gives zt71g01 through zt71g12, twelve rows indexed 0 to 11.
            post(InterfaceUrl.URL_ZTZC_CollectLNZT, "storageOverTopic.OVERTOPICGROUP_ID", String.format("zt71g%02d", g),
                    "storageOverTopic.YH_ID", yh, "storageOverTopic.ZY_ID", "7");
        }
        SCJ_Container1 pastYear = open("7");
        ListView rows = pastYear.findViewById(R.id.scj_mytopic_listview);
        assertTrue(waitUntil(() -> loaded(rows)));
        clickRow(rows, 11);
        // Tapping the last row (11) must open the pager on page 11, not page 0.
        assertEquals(11, ((ViewPager) next(pastYear, SCJ_MyTopicContainer.class).findViewById(R.id.scj_topic_ViewPager)).getCurrentItem());
        clickRow(rows, 0);
        // A second tap on the same list starts a new container, which `next` builds from the
        // newest Intent.
        ViewPager pager = next(pastYear, SCJ_MyTopicContainer.class).findViewById(R.id.scj_topic_ViewPager);
        pager.setCurrentItem(8);
        // After the swipe and a short settle, the pager must still be on page 8 rather than moved
        // back to its starting item.
        settle(100);
        assertEquals(8, pager.getCurrentItem());
    }

    @Test
    public void aCollectAnsweredAfterASwipeMarksTheCollectedGroup() throws Exception {
        String yh = member();
        for (String g : new String[]{"zt71g01", "zt71g02"}) {
            post(InterfaceUrl.URL_ZTZC_CollectLNZT, "storageOverTopic.OVERTOPICGROUP_ID", g, "storageOverTopic.YH_ID", yh, "storageOverTopic.ZY_ID", "7");
        }
        SCJ_Container1 pastYear = open("7");
        ListView rows = pastYear.findViewById(R.id.scj_mytopic_listview);
        assertTrue(waitUntil(() -> loaded(rows)));
        clickRow(rows, 0);
        SCJ_MyTopicContainer paper = next(pastYear, SCJ_MyTopicContainer.class);
        paper.findViewById(R.id.scj_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> paper.findViewById(R.id.scj_shoucang).getVisibility() == View.VISIBLE));
        // Collect is pressed on page 0 (zt71g01), then the pager swipes to page 1 at once, before
        // the reply returns.
        paper.findViewById(R.id.scj_shoucang).performClick();
        ((ViewPager) paper.findViewById(R.id.scj_topic_ViewPager)).setCurrentItem(1);
        // The re-collect is back on the server once two records exist again.
        assertTrue(waitUntil(() -> StubServer.list("storageOverTopics").length() == 2));
        settle(100);
        // Uncollect is pressed on page 1 after the reply has settled.
        paper.findViewById(R.id.scj_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> StubServer.list("storageOverTopics").length() == 1));
        // Only zt71g01 remains, so the late collect reply marked page 0's group, and page 1 still
        // offered uncollect for zt71g02.
        assertEquals("zt71g01", StubServer.list("storageOverTopics").getJSONObject(0).getString("overtopicgroup_id"));
    }
}
