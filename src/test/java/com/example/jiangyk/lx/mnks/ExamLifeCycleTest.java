/*
 * Follows one exam of paper 7002 through its whole stored life, checking the screens and the
 * record StubServer keeps under mnksExams. The stages depend on each other in order. The record
 * MNKS_NewExam writes is what MNKS_Container's history lists. MNKS_UnFinish resumes that record,
 * and MNKS_Finished shows it once it is submitted.
 */
package com.example.jiangyk.lx.mnks;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.mnks.finished.MNKS_Finished;
import com.example.jiangyk.lx.mnks.unfinish.MNKS_UnFinish;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/** An exam started, half answered, left, resumed from the history, submitted and reviewed. */
public class ExamLifeCycleTest extends MnksTestBase {

    @Test
    public void startLeaveResumeSubmitReview() throws Exception {
        // A login is needed, since the history tab shows guests a login offer instead of a list.
        TestLogin.logIn();
        // 新考试：第1、2题答对，第3题答错，然后离开
        ActivityController<MNKS_NewExam> nc = newExamController("7002", 3);
        MNKS_NewExam ne = nc.get();
        ViewPager p = pager(ne, R.id.mnks_newexam_topic_ViewPager);
        options(page(p, 0), 0).get(0).performClick();
        options(page(p, 1), 0).get(0).performClick();
        options(page(p, 2), 0).get(1).performClick();
        // All three choices must be on the server before the screen is destroyed, so the history
        // can see them.
        assertTrue(waitUntil(() -> exam(0).optJSONObject("choices").length() == 3));
        nc.pause().stop().destroy();

        // 历史：未完成一场，继续考试
        MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class).setup().get();
        ExpandableListView list = history(c);
        // History group 0 holds unfinished exams and group 1 finished ones: one and none here.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
        // Child rows are built straight from the adapter, without a convertView.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("3", ((TextView) row.findViewById(R.id.mnks_expand_unfinish_f_count)).getText().toString());
        row.findViewById(R.id.mnks_expand_unfinish_layout).performClick();
        Intent resume = next(c);
        assertEquals(MNKS_UnFinish.class.getName(), resume.getComponent().getClassName());

        // 继续：先前的选择已选中；改答第3题，交卷
        MNKS_UnFinish u = Robolectric.buildActivity(MNKS_UnFinish.class, resume).setup().get();
        ViewPager up = pager(u, R.id.mnks_unfinish_topic_ViewPager);
        assertTrue(waitUntil(() -> up.getAdapter().getCount() == 3));
        // The answers given before leaving come back checked.
        assertTrue(options(page(up, 0), 0).get(0).isChecked());
        assertTrue(options(page(up, 2), 0).get(1).isChecked());
        options(page(up, 2), 0).get(0).performClick();
        // The stored choice of question 7902031 becomes 79020311, the first radio, replacing the
        // earlier second one.
        assertTrue(waitUntil(() -> exam(0).optJSONObject("choices").optString("7902031").equals("79020311")));
        u.findViewById(R.id.mnks_unfinish_jiaojuan).performClick();
        Intent result = next(u);
        MNKS_ResultContainer r = Robolectric.buildActivity(MNKS_ResultContainer.class, result).setup().get();
        // With the third answer changed, all three are right: 3 of 3.
        assertEquals("3", ((TextView) r.findViewById(R.id.mnks_topic_result_rightNum)).getText().toString());
        assertEquals("3", ((TextView) r.findViewById(R.id.mnks_topic_result_allNum)).getText().toString());
        // The server marks the exam finished with "1" once it is submitted.
        assertTrue(waitUntil(() -> "1".equals(exam(0).optString("finished"))));

        // 已完成：只读查看
        MNKS_Container c2 = Robolectric.buildActivity(MNKS_Container.class).setup().get();
        ExpandableListView list2 = history(c2);
        // The exam has moved from the unfinished group to the finished one.
        assertEquals(0, list2.getExpandableListAdapter().getChildrenCount(0));
        View done = list2.getExpandableListAdapter().getChildView(1, 0, true, null, list2);
        // An error count of "0" matches the all-right result.
        assertEquals("0", ((TextView) done.findViewById(R.id.mnks_expand_finished_error_count)).getText().toString());
        done.findViewById(R.id.mnks_expand_finished_layout).performClick();
        MNKS_Finished f = Robolectric.buildActivity(MNKS_Finished.class, next(c2)).setup().get();
        ViewPager fp = pager(f, R.id.mnks_finished_topic_ViewPager);
        assertTrue(waitUntil(() -> fp.getAdapter().getCount() == 3));
        RadioButton chosen = options(page(fp, 2), 0).get(0);
        assertTrue(chosen.isChecked());
        // The review is read-only: the chosen radio stays checked but is disabled.
        assertFalse(chosen.isEnabled());
        // views searches the whole page, so any TextView showing the answer line passes.
        assertTrue(views(page(fp, 2), TextView.class).stream().anyMatch(t -> t.getText().toString().equals("答案：A")));
    }
}
