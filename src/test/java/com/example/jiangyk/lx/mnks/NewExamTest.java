package com.example.jiangyk.lx.mnks;

import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx._ui.CheckBoxWithImage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewExamTest extends MnksTestBase {

    /** A new exam: the first 10 groups as pages, each choice uploaded and kept, the group's type labelled. */
    @Test
    public void answerIsKeptByServer() {
        MNKS_NewExam a = newExam("7001", 10);
        ViewPager p = pager(a, R.id.mnks_newexam_topic_ViewPager);
        assertEquals("单项选择题题型", ((TextView) page(p, 0).findViewById(R.id.mnks_newexam_topic_tx)).getText().toString());
        assertEquals("多项选择题题型", ((TextView) page(p, 8).findViewById(R.id.mnks_newexam_topic_tx)).getText().toString());
        options(page(p, 1), 0).get(2).performClick();
        assertTrue(waitUntil(() -> "79010213".equals(exam(0).optJSONObject("choices").optString("7901021"))));
        assertEquals("0", exam(0).optString("finished"));
    }

    /** Each box ticked in a multiple-choice group uploads the choices so far, comma-terminated. */
    @Test
    public void multipleChoiceIsKeptByServer() {
        MNKS_NewExam a = newExam("7001", 10);
        List<CheckBoxWithImage> boxes = views(page(pager(a, R.id.mnks_newexam_topic_ViewPager), 8), CheckBoxWithImage.class);
        boxes.get(0).performClick();
        assertTrue(waitUntil(() -> "79010911,".equals(exam(0).optJSONObject("choices").optString("7901091"))));
        boxes.get(2).performClick();
        assertTrue(waitUntil(() -> "79010911,79010913,".equals(exam(0).optJSONObject("choices").optString("7901091"))));
    }

    /** Collect the shown group (logged in) and take it back. */
    @Test
    public void collectGroup() {
        TestLogin.logIn();
        MNKS_NewExam a = newExam("7002", 3);
        a.findViewById(R.id.mnks_newexam_shoucang).performClick();
        assertTrue(waitUntil(() -> a.findViewById(R.id.mnks_newexam_quxiaoshoucang).isShown()));
        JSONArray st = StubServer.list("storageTopics");
        assertEquals(1, st.length());
        assertEquals("790201", st.optJSONObject(0).optString("topicgroup_id"));
        a.findViewById(R.id.mnks_newexam_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> a.findViewById(R.id.mnks_newexam_shoucang).isShown()));
        assertEquals(0, StubServer.list("storageTopics").length());
    }

    /** The countdown starts at 2 hours; the seconds used go to the result. */
    @Test
    public void timerCountsDownAndGivesTimeUsed() {
        MNKS_NewExam a = newExam("7002", 3);
        TextView timer = a.findViewById(R.id.global_timer);
        assertEquals("02:00:00", timer.getText().toString());
        for (int i = 0; i < 65; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:58:55", timer.getText().toString());
        a.findViewById(R.id.mnks_newexam_jiaojuan).performClick();
        confirm();
        MNKS_ResultContainer r = Robolectric.buildActivity(MNKS_ResultContainer.class, next(a)).setup().get();
        assertEquals("1分5秒", ((TextView) r.findViewById(R.id.useTime)).getText().toString());
    }

    /** Answer sheet, question 13 (not loaded): a member jumps to its group (12th) after it is fetched. */
    @Test
    public void answerSheetGoesToQuestion() {
        TestLogin.logIn();
        TestLogin.grantMembership("7");
        MNKS_NewExam a = newExam("7001", 10);
        ViewPager p = pager(a, R.id.mnks_newexam_topic_ViewPager);
        tapSheetCell(a, 12);
        assertTrue(waitUntil(() -> p.getAdapter().getCount() == 12 && p.getCurrentItem() == 11));
        assertTrue(((TextView) views(page(p, 11), TextView.class).get(2)).getText().toString().startsWith("13. "));
    }

    /** The same jump for a non-member fetches nothing past the first 10 groups. */
    @Test
    public void answerSheetKeepsNonMemberInFirstTenGroups() {
        TestLogin.logIn();
        MNKS_NewExam a = newExam("7001", 10);
        ViewPager p = pager(a, R.id.mnks_newexam_topic_ViewPager);
        tapSheetCell(a, 12);
        settle(500);
        assertEquals(10, p.getAdapter().getCount());
        tapSheetCell(a, 4);
        assertEquals(4, p.getCurrentItem());
    }

    /** A member's next groups that fail to load (network down) are asked for again on the next page turn. */
    @Test
    public void failedNextGroupsLoadOnTheNextTurn() throws Exception {
        TestLogin.logIn();
        TestLogin.grantMembership("7");
        MNKS_NewExam a = newExam("7001", 10);
        ViewPager p = pager(a, R.id.mnks_newexam_topic_ViewPager);
        whileServerDown(() -> p.setCurrentItem(8));
        p.setCurrentItem(9);
        assertTrue(waitUntil(() -> p.getAdapter().getCount() == 12));
    }

    /** Submit tapped before the first groups arrive opens no result; the groups still come. */
    @Test
    public void submitBeforeTheFirstGroupsDoesNothing() {
        MNKS_NewExam a;
        synchronized (StubServer.class) {
            a = Robolectric.buildActivity(MNKS_NewExam.class, examIntent("7002")).setup().get();
            a.findViewById(R.id.mnks_newexam_jiaojuan).performClick();
        }
        assertNull(next(a));
        ViewPager p = pager(a, R.id.mnks_newexam_topic_ViewPager);
        assertTrue(waitUntil(() -> p.getAdapter().getCount() == 3));
    }

    /** Leaving the exam before its first groups arrive: the late groups are dropped. */
    @Test
    public void leavingBeforeTheFirstGroupsArrive() {
        synchronized (StubServer.class) {
            Robolectric.buildActivity(MNKS_NewExam.class, examIntent("7002")).setup().pause().stop().destroy();
        }
        assertTrue(waitUntil(() -> exam(0) != null));
        settle(300);
    }

    static void tapSheetCell(MNKS_NewExam a, int position) {
        a.findViewById(R.id.mnks_newexam_datika).performClick();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MNKS_Datika && d.isShowing()) {
                GridView g = d.getWindow().getDecorView().findViewById(R.id.ztzc_datika_gridview);
                assertEquals(14, g.getAdapter().getCount());
                g.performItemClick(null, position, position);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no answer sheet");
    }
}
