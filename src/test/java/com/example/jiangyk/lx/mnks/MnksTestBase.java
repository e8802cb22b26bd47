/*
 * Shared setup and helpers for the mock-exam tests, run with profession 7 set before each test. A
 * test starts MNKS_NewExam from an intent that carries only a paper id, then goes from pager to
 * page to a question's radios and clicks them. It confirms dialogs and reads the exam record
 * StubServer keeps, so screen state and stored state can be checked together.
 */
package com.example.jiangyk.lx.mnks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.zjlx.ZJLX_Topic_Adapter;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mock exam of profession 7 (papers 7001: 12 groups / 14 questions, 7002: 3 groups). */
abstract class MnksTestBase extends AppTestBase {

    @Before
    public void profession7() {
        MyApplication.profession_id = "7";
    }

    /** Starts a new exam of the paper as MNKS_ExamDes does and waits for its first pages. */
    static MNKS_NewExam newExam(String juanId, int pages) {
        return newExamController(juanId, pages).get();
    }

    static ActivityController<MNKS_NewExam> newExamController(String juanId, int pages) {
        // setup() brings the activity to resumed; the wait then needs exactly the given page
        // count, for example 10 for paper 7001 or 3 for 7002.
        ActivityController<MNKS_NewExam> c = Robolectric.buildActivity(MNKS_NewExam.class, examIntent(juanId)).setup();
        assertTrue(waitUntil(() -> pager(c.get(), R.id.mnks_newexam_topic_ViewPager).getAdapter().getCount() == pages));
        return c;
    }

    static Intent examIntent(String juanId) {
        // Only the paper id is set on the bean; every other field keeps its default.
        com.example.jiangyk.lx.mnks.bean.MNKS_JuanBean juan = new com.example.jiangyk.lx.mnks.bean.MNKS_JuanBean();
        juan.setJuanID(juanId);
        return new Intent(RuntimeEnvironment.getApplication(), MNKS_NewExam.class).putExtra("juan", juan);
    }

    static ViewPager pager(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The page (question group) at this pager position. */
    static View page(ViewPager p, int i) {
        // Reads the adapter's mListViews directly, so the pager's adapter must be a
        // ZJLX_Topic_Adapter.
        return ((ZJLX_Topic_Adapter) p.getAdapter()).mListViews.get(i);
    }

    /** The radios of the page's n-th question, in option order. */
    static List<RadioButton> options(View page, int n) {
        List<RadioButton> all = views(page, RadioButton.class);
        // The options per question are the child count of the first radio's parent, so every
        // question on the page needs the same count. For example, 8 radios in groups of 4 with n =
        // 1 give subList(4, 8). A page with no radios throws an exception at get(0).
        int per = ((ViewGroup) all.get(0).getParent()).getChildCount();
        return all.subList(n * per, n * per + per);
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth-first with the root first and children in index order, so the list follows layout
        // order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Presses OK on the confirm dialog that is showing. */
    static void confirm() {
        // Dialogs shown earlier stay in this list, so only one that is still showing is pressed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RootBaseAlertDialog && d.isShowing()) {
                d.getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
                return;
            }
        }
        // Fails the test when no confirm dialog is showing.
        throw new AssertionError("no confirm dialog");
    }

    /** The stand-in's record of the n-th exam taken. */
    static JSONObject exam(int n) {
        // n indexes the server's list of exams; the result is null when there are n or fewer
        // records.
        return StubServer.list("mnksExams").optJSONObject(n);
    }

    /** Opens the history tab of the container and waits for the list. */
    static ExpandableListView history(MNKS_Container c) {
        // The history tab is found by its view tag examHistory anywhere under the content view.
        c.findViewById(android.R.id.content).findViewWithTag("examHistory").performClick();
        assertTrue(waitUntil(() -> c.findViewById(R.id.mnks_examhistroy_expand) != null
                && ((ExpandableListView) c.findViewById(R.id.mnks_examhistroy_expand)).getExpandableListAdapter() != null));
        return c.findViewById(R.id.mnks_examhistroy_expand);
    }

    static Intent next(Activity a) {
        // Settles first so that an activity started by queued work is also seen; returns null when
        // nothing was started.
        settle(100);
        return shadowOf(a).getNextStartedActivity();
    }
}
