/*
 * Checks MNKS_ResultContainer after an MNKS_NewExam is submitted: the right and total counts, the
 * review opened from the answer grid, saving wrong answers, and multiple-choice scoring. Each test
 * answers on the pager's pages, submits and confirms the dialog. It then builds the result screen
 * from the intent that the submit started.
 */
package com.example.jiangyk.lx.mnks;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;

public class ResultTest extends MnksTestBase {

    /** Submit with one right, one wrong, one unanswered: score, review of the wrong one, save it as wrong. */
    @Test
    public void submitReviewAndSaveWrongAnswers() {
        TestLogin.logIn();
        MNKS_NewExam a = newExam("7002", 3);
        ViewPager p = pager(a, R.id.mnks_newexam_topic_ViewPager);
        // Question 0 gets option A, which is right, and question 1 gets option B, which is wrong;
        // question 2 stays unanswered.
        options(page(p, 0), 0).get(0).performClick();
        options(page(p, 1), 0).get(1).performClick();
        a.findViewById(R.id.mnks_newexam_jiaojuan).performClick();
        confirm();
        MNKS_ResultContainer r = Robolectric.buildActivity(MNKS_ResultContainer.class, next(a)).setup().get();
        // One right out of three: the unanswered question counts in the total but not as right.
        assertEquals("1", ((TextView) r.findViewById(R.id.mnks_topic_result_rightNum)).getText().toString());
        assertEquals("3", ((TextView) r.findViewById(R.id.mnks_topic_result_allNum)).getText().toString());
        assertTrue(waitUntil(() -> "1".equals(exam(0).optString("finished"))));

        GridView grid = r.findViewById(R.id.ztzc_datika_gridview);
        // Cell 1 is the wrong question, so its review shows B chosen against the right answer A.
        grid.performItemClick(null, 1, 1);
        assertTrue(waitUntil(() -> r.findViewById(R.id.mnks_result_details_yourchoose_txt) != null));
        assertEquals("B", ((TextView) r.findViewById(R.id.mnks_result_details_yourchoose_txt)).getText().toString());
        assertEquals("A", ((TextView) r.findViewById(R.id.mnks_result_details_rightchoose_txt)).getText().toString());
        assertTrue(r.findViewById(R.id.mnks_result_details_jx_linear).isShown());
        // Back leaves the review for the summary, where the save-wrong-answers button is.
        r.findViewById(R.id.global_backLinear).performClick();
        settle(100);

        r.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
        assertTrue(waitUntil(() -> "错题收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, StubServer.list("mnksErrorTopics").length());
        // Only the wrong question 7902021 is saved; the unanswered one is not.
        assertEquals("7902021", StubServer.list("mnksErrorTopics").optJSONObject(0).optString("tm_id"));
    }

    /** A result cell past the loaded questions is fetched from the paper by its number. */
    @Test
    public void unloadedQuestionIsFetchedByNumber() {
        MNKS_NewExam a = newExam("7001", 10);
        a.findViewById(R.id.mnks_newexam_jiaojuan).performClick();
        confirm();
        MNKS_ResultContainer r = Robolectric.buildActivity(MNKS_ResultContainer.class, next(a)).setup().get();
        assertEquals("0", ((TextView) r.findViewById(R.id.mnks_topic_result_rightNum)).getText().toString());
        // Only 10 of paper 7001's 12 groups were loaded, yet the total counts all 14 questions.
        assertEquals("14", ((TextView) r.findViewById(R.id.mnks_topic_result_allNum)).getText().toString());
        ((GridView) r.findViewById(R.id.ztzc_datika_gridview)).performItemClick(null, 13, 13);
        // Cell 13 is the last question, outside the loaded groups, so its text comes from a fetch
        // by number and is awaited.
        assertTrue(waitUntil(() -> r.findViewById(R.id.mnks_result_details_topic_tg) != null));
        assertEquals("施工企业行政管理部门为组织和管理生产经营活动而发生的费用属于（　　）", ((TextView) r.findViewById(R.id.mnks_result_details_topic_tg)).getText().toString());
        assertEquals("C", ((TextView) r.findViewById(R.id.mnks_result_details_rightchoose_txt)).getText().toString());
    }

    /** A multiple choice counts as right when exactly its right options are checked (in option order). */
    @Test
    public void multipleChoiceScoring() {
        MNKS_NewExam a = newExam("7001", 10);
        ViewPager p = pager(a, R.id.mnks_newexam_topic_ViewPager);
        // Page 8 is a multiple-choice group; ticking its first three boxes is the right set.
        List<CheckBox> right = views(page(p, 8), CheckBox.class);
        right.get(0).performClick();
        right.get(1).performClick();
        right.get(2).performClick();
        List<CheckBox> wrong = views(page(p, 9), CheckBox.class);
        // On page 9 only the first box is ticked, which does not match that question's right set.
        wrong.get(0).performClick();
        a.findViewById(R.id.mnks_newexam_jiaojuan).performClick();
        confirm();
        MNKS_ResultContainer r = Robolectric.buildActivity(MNKS_ResultContainer.class, next(a)).setup().get();
        // Only page 8's question counts as right.
        assertEquals("1", ((TextView) r.findViewById(R.id.mnks_topic_result_rightNum)).getText().toString());
    }
}
