/*
 * Seeds wrong answers through the paper-practice endpoint (with `nf` "2", "9" and "6") and through
 * the mock-exam endpoint. It then opens the error lists by `scj_id`: "9", "10" and "11" for the
 * paper kinds, and "8" for mock exams. Each list's group label, child count and child labels are
 * checked. Clicking a child starts `SCJ_ErrorTopicContainer`, and its uncollect button must remove
 * that child's entries from the stub and finish the activity. `list` waits until the
 * asynchronously loaded adapter is set.
 */
package com.example.jiangyk.lx.scj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;

import org.junit.Test;

import stubserver.StubServer;

/** Wrong answers saved by the paper and mock-exam results are listed per paper unit / section and removed. */
public class ErrorBookTest extends FavouritesTestBase {

    @Test
    public void savedWrongAnswersAreListedOpenAndRemoved() throws Exception {
        String yh = member();
        // The content holds three entries separated by '@', each with three comma-separated
        // fields. Two entries start with zt71 and one with zt72, so the list shows two children.
        post(InterfaceUrl.URL_ZTZC_collectErrorTopic, "yh_id", yh, "zy_id", "7", "nf", "2",
                "content", "zt71,zt71g11t1,zt71g11t1a@zt71,zt71g11t2,zt71g11t2c@zt72,zt72g01t1,zt72g01t1b");
        post(InterfaceUrl.URL_ZTZC_collectErrorTopic, "yh_id", yh, "zy_id", "7", "nf", "9", "content", "cc71,cc71g01t1,cc71g01t1b");
        post(InterfaceUrl.URL_ZTZC_collectErrorTopic, "yh_id", yh, "zy_id", "7", "nf", "6", "content", "mn71,mn71g01t1,mn71g01t1b");
        post(InterfaceUrl.URL_MNKS_collectErrorTopic, "yh_id", yh, "zy_id", "7", "content", "7111,7901011,79010112");

        ExpandableListView papers = list(open("9"));
        ExpandableListAdapter a = papers.getExpandableListAdapter();
        assertEquals(1, a.getGroupCount());
        assertEquals("真题自测错题", text(a.getGroupView(0, true, null, papers), R.id.scj_errorTopic_group_label).toString());
        assertEquals(2, a.getChildrenCount(0));
        // The first child shows a topic count of "1" even though two zt71 entries were posted for
        // it.
        assertEquals("2024年一级建造师考试真题 建设工程经济", text(a.getChildView(0, 0, false, null, papers), R.id.scj_errorTopic_child_label).toString());
        assertEquals("1", text(a.getChildView(0, 0, false, null, papers), R.id.scj_errorTopic_child_topicCount).toString());
        // Flat position 1 is group 0's first child only while group 0 is expanded; the click
        // relies on that layout.
        papers.performItemClick(a.getChildView(0, 0, false, null, papers), 1, 0);
        // `list` returns only the view, so the started activity is looked up from the list's
        // context.
        SCJ_ErrorTopicContainer paper = next((android.app.Activity) papers.getContext(), SCJ_ErrorTopicContainer.class);
        paper.findViewById(R.id.scj_quxiaoshoucang).performClick();
        assertTrue(waitUntil(paper::isFinishing));
        // Five records were posted across the three paper kinds. Removing the first paper deletes
        // both zt71 entries, leaving 3, and the earliest left is the zt72 topic.
        assertEquals(3, StubServer.list("paperErrorTopics").length());
        assertEquals("zt72g01t1", StubServer.list("paperErrorTopics").getJSONObject(0).getString("tm_id"));

        // The `nf` "9" entry appears under `scj_id` "10" with one child, and the `nf` "6" entry
        // under "11".
        ExpandableListView sprint = list(open("10"));
        assertEquals("押题模拟错题", text(sprint.getExpandableListAdapter().getGroupView(0, true, null, sprint), R.id.scj_errorTopic_group_label).toString());
        assertEquals(1, sprint.getExpandableListAdapter().getChildrenCount(0));
        ExpandableListView simulated = list(open("11"));
        assertEquals("模拟考试错题", text(simulated.getExpandableListAdapter().getGroupView(0, true, null, simulated), R.id.scj_errorTopic_group_label).toString());

        ExpandableListView mock = list(open("8"));
        assertEquals("第一节 资金时间价值的计算及应用", text(mock.getExpandableListAdapter().getChildView(0, 0, false, null, mock), R.id.scj_errorTopic_child_label).toString());
        mock.performItemClick(mock.getExpandableListAdapter().getChildView(0, 0, false, null, mock), 1, 0);
        SCJ_ErrorTopicContainer exam = next((android.app.Activity) mock.getContext(), SCJ_ErrorTopicContainer.class);
        exam.findViewById(R.id.scj_quxiaoshoucang).performClick();
        assertTrue(waitUntil(exam::isFinishing));
        // The mock list's only entry was removed, so the mock store is empty.
        assertEquals(0, StubServer.list("mnksErrorTopics").length());
    }

    static ExpandableListView list(SCJ_Container1 c) {
        ExpandableListView elv = c.findViewById(R.id.scj_error_topic_listview);
        // The adapter is set only after the list request answers, so a null adapter means "not
        // loaded yet".
        assertTrue(waitUntil(() -> elv.getExpandableListAdapter() != null));
        return elv;
    }
}
