/*
 * Subclasses bind these shared tests to one kind of paper by supplying its list fragment, list
 * view id, title, error-book nf, first unit and accessors into the kind's topic fragment. openList
 * hosts the list fragment in a bare FragmentActivity. openUnit then clicks the first unit, builds
 * whatever container activity the click started, and waits for 10 pages. Helpers reach each page's
 * hosted activity through manager(topic) keyed by pager position, and find options, stems and
 * explanation blocks by walking its views in layout order. A hand-in confirmed through the dialog
 * starts a result activity that openResult builds, and stored data is read back from StubServer's
 * lists.
 */
package com.example.jiangyk.lx.ztzc;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of one kind of paper (past-year, sprint, simulated), run from the kind's list page against the stand-in:
 * browse and gate, answer, answer sheet, go to question N, hand in, score, save wrong answers, review. Profession 7
 * has one paper of each kind whose first unit has 12 groups / 14 questions (7 single, 3 multiple, 2 case groups of
 * 2) and whose second unit has 5-6 groups (singles, then one multiple).
 */
public abstract class PaperJobsTest extends AppTestBase {

    /** The kind's list page, the id of its list view, its title of the paper and the "nf" of its error book. */
    protected abstract Fragment listFragment();

    /**
     * Id of the ExpandableListView that openList looks up once the list fragment is attached.
     */
    protected abstract int listId();

    /**
     * Compared with the title of the list's first row, which is the paper row.
     */
    protected abstract String paperTitle();

    /**
     * Must equal the nf field of each wrong answer StubServer keeps after saving.
     */
    protected abstract String errorNf();

    /** The paper's first unit: {ZTDY_ID, ZTDY_MC}. */
    protected abstract String[] firstUnit();

    /** The open unit's loaded groups and hosted answer pages (package fields of the kind's *_Topic). */
    protected abstract List<TopicGroupBean> groups(Fragment topic);

    /**
     * Holds the answer pages as activities keyed by pager position as a string; page(i) reads the
     * decor view of entry i.
     */
    protected abstract LocalActivityManager manager(Fragment topic);

    /**
     * openList sets host and units, and openUnit sets container, topic and pager; each test sets
     * them afresh, and handInWithNoPageLoadedOpensNothing builds container by hand.
     */
    protected FragmentActivity host;
    protected ExpandableListView units;
    protected FragmentActivity container;
    protected Fragment topic;
    protected ViewPager pager;

    @Before
    public void profession7() {
        // Static application state read by every screen, set before each test so all of them work
        // on profession 7.
        MyApplication.profession_id = "7";
        MyApplication.profession_name = "一级建造师";
    }

    // ---------------------------------------------------------------- jobs

    /** Papers and their units; a unit opens only for a member (login, then membership asked first). */
    @Test
    public void browsePapersAndTheMembershipGate() {
        openList();
        // Row 0 of the list is the paper and row 1 is its first unit, so the list must show the
        // paper expanded.
        assertEquals(paperTitle(), ((TextView) units.getChildAt(0).findViewById(R.id.lnzt_item_title)).getText().toString());
        TextView unit = units.getChildAt(1).findViewById(R.id.lnzt_childitem_title);
        assertEquals(bigUnitName(), unit.getText().toString());

        // While logged out, the unit's click raises the gate dialog, and confirming it starts
        // Login.
        unit.performClick();
        assertEquals(Login.class.getName(), confirmGate("登录后方可").getComponent().getClassName());

        TestLogin.logIn();
        unit.performClick();
        // Logged in without membership, the gate offers membership, and the recharge screen
        // receives the profession as professionID.
        Intent recharge = confirmGate("加入宝典会员方可");
        assertEquals(Recharge_JFBD.class.getName(), recharge.getComponent().getClassName());
        assertEquals("7", recharge.getStringExtra("professionID"));

        TestLogin.grantMembership("7");
        unit.performClick();
        // For a member no dialog stands between the click and the screen, so the next started
        // activity is the unit's container, carrying the unit as the units extra.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertTrue(open.getComponent().getClassName().endsWith("_Container"));
        assertEquals(bigUnit(), ((LNZT_units) open.getSerializableExtra("units")).getZTDY_ID());
    }

    /** The unit's groups as pages under the unit's name, timer counting down; choices land on the fragment's beans. */
    @Test
    public void answerAUnitWithTheTimerRunning() {
        openUnit();
        assertEquals(bigUnitName(), text(container, R.id.header_name));
        TextView timer = container.findViewById(R.id.global_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // 3.5 s of main-looper time from the starting 02:00:00 must show 01:59:57.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("01:59:57", timer.getText().toString());

        assertEquals("单项选择题题型", text(page(0), R.id.ztzc_topic_tx));
        assertTrue(stem(0, 0).startsWith("1. "));
        answer(0, true);
        // A single choice is stored on the bean as the right option id itself.
        assertEquals(question(0, 0).getTM_RIGHT_XXID(), question(0, 0).getChooseOption());
        assertEquals(1, marked(0, Boolean.TRUE));
        assertEquals(0, marked(0, Boolean.FALSE));
        // Answering shows the explanation block at once; its second child holds the 解析 text.
        assertEquals(View.VISIBLE, jx(0, 0).getVisibility());
        assertTrue(((TextView) jx(0, 0).getChildAt(1)).getText().toString().startsWith("解析："));

        pager.setCurrentItem(1);
        // A wrong pick marks two options: the right mark on the right option and the wrong mark on
        // the pick.
        answer(1, false);
        assertFalse(question(1, 0).getChooseOption().equals(question(1, 0).getTM_RIGHT_XXID()));
        assertEquals(1, marked(1, Boolean.TRUE));
        assertEquals(1, marked(1, Boolean.FALSE));

        pager.setCurrentItem(7);
        assertEquals("多项选择题题型", text(page(7), R.id.ztzc_topic_tx));
        answer(7, true);
        assertEquals(question(7, 0).getTM_RIGHT_XXID(), question(7, 0).getChooseOption());
        // A multiple choice is stored as the picked ids joined by commas, and it equals
        // TM_RIGHT_XXID when every right option is picked.
        assertTrue(question(7, 0).getChooseOption().contains(","));

        pager.setCurrentItem(2);
        assertEquals(View.GONE, jx(2, 0).getVisibility());
        // The ztzc_jx button opens the current page's explanation without answering, so the choice
        // stays an empty string.
        container.findViewById(R.id.ztzc_jx).performClick();
        assertEquals(View.VISIBLE, jx(2, 0).getVisibility());
        assertEquals("", question(2, 0).getChooseOption());
    }

    /** The sheet has a cell per question of the unit, answered / unanswered / not loaded told apart; a loaded one jumps. */
    @Test
    public void answerSheetTellsAnsweredApartAndJumps() {
        openUnit();
        answer(0, true);
        answer(1, false);
        GridView sheet = openSheet();
        // There is one cell per question: the 10 loaded pages hold questions 1 to 10, and the 2
        // unloaded case groups hold questions 11 to 14.
        assertEquals(14, sheet.getAdapter().getCount());
        assertEquals("1", cell(sheet, 0).getText().toString());
        // On the sheet, answered cells are green whether right or wrong (cell 1 was answered
        // wrong). The loaded but unanswered cell 2 is 0xFFEDEDED, and the unloaded cell 13 is
        // gray.
        assertEquals(0xFF2E7D32, colour(cell(sheet, 0)));
        assertEquals(0xFF2E7D32, colour(cell(sheet, 1)));
        assertEquals(0xFFEDEDED, colour(cell(sheet, 2)));
        assertEquals(Color.GRAY, colour(cell(sheet, 13)));
        // Cell 5 is already loaded, so the jump needs only the main looper to run, with no server
        // wait.
        sheet.performItemClick(null, 5, 5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5, pager.getCurrentItem());
    }

    /** Go to question N: a cell past the loaded ones asks which group holds it, loads up to it and shows it. */
    @Test
    public void goToAQuestionNotLoadedLoadsUpToItsGroup() {
        openUnit();
        // Cell 12 is question 13. Groups 10 and 11 hold 2 questions each, so questions 11 and 12
        // sit in group 10 and questions 13 and 14 in group 11, and the pager must grow to 12 pages
        // and land on page 11.
        openSheet().performItemClick(null, 12, 12);
        assertTrue(waitUntil(() -> pager.getAdapter().getCount() == 12 && pager.getCurrentItem() == 11));
        settle(300);
        List<TopicGroupBean> list = groups(topic);
        assertEquals(12, list.size());
        // Loaded groups come back in order, with the ids groupId builds: the unit id plus g01 to
        // g12.
        for (int i = 0; i < 12; i++) assertEquals(groupId(bigUnit(), i), list.get(i).getTMZ_ID());
        // The stem is numbered by question, not by page: page 11's first question is number 13.
        assertEquals("13. " + question(11, 0).getTM_TG(), stem(11, 0));
        assertEquals("案例分析题题型", text(page(10), R.id.ztzc_topic_tx));
        assertEquals(View.VISIBLE, page(11).findViewById(R.id.ztzc_topic_ms).getVisibility());
        // only the last group's page offers hand-in
        assertEquals(View.VISIBLE, page(11).findViewById(R.id.ztzc_topic_showJiaojuan).getVisibility());
        assertEquals(View.GONE, page(9).findViewById(R.id.ztzc_topic_showJiaojuan).getVisibility());
        // The hand-in on the last page asks the same question as the toolbar hand-in when answers
        // are missing.
        page(11).findViewById(R.id.ztzc_topic_showJiaojuan).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("您还没有答完所有的题目，是否现在就交卷？", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
    }

    /** With questions unanswered hand-in asks first; the result shows the right count, the total and the time. */
    @Test
    public void handInAsksWhenUnansweredAndShowsScoreTotalAndTime() {
        openUnit();
        answer(0, true);
        answer(1, false);
        // 65 s of timer ticks. used is worked back from the display: 01:58:55 left gives 7200 -
        // 3600 - 3480 - 55 = 65 s, shown as 1分5秒.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        String[] left = ((TextView) container.findViewById(R.id.global_timer)).getText().toString().split(":");
        int used = 120 * 60 - Integer.parseInt(left[0]) * 3600 - Integer.parseInt(left[1]) * 60 - Integer.parseInt(left[2]);
        assertTrue(used >= 60);
        container.findViewById(R.id.ztzc_jiaojuan).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还没有答完所有的题目，是否现在就交卷？", text(ask, R.id.dialog_content));
        // Cancel keeps the paper open, so no result screen is started.
        ask.findViewById(R.id.dialog_cancel).performClick();
        assertNull(shadowOf(container).getNextStartedActivity());

        container.findViewById(R.id.ztzc_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Activity result = openResult();
        // Only question 1 was right, and both right-count views show it; the total of 14 counts
        // every question of the unit, not just the answered or loaded ones.
        assertEquals("1", text(result, R.id.mnks_topic_result_rightNum));
        assertEquals("1", text(result, R.id.mnks_topic_result_rightNum_1));
        assertEquals("14", text(result, R.id.mnks_topic_result_allNum));
        assertEquals(used / 60 + "分" + used % 60 + "秒", text(result, R.id.useTime));
    }

    /** Scoring: only a choice equal to the right option(s) counts; a partial or extra multiple choice and an unloaded question do not. */
    @Test
    public void scoringCountsExactChoicesOnly() {
        openUnit();
        // Pages 0 to 6 are singles, answered right only on even pages, which gives 4 right; page 7
        // answered right makes 5.
        for (int i = 0; i < 7; i++) answer(i, i % 2 == 0);
        answer(7, true);
        // Page 8 gets every right option plus one wrong one, and page 9 gets all right options but
        // the last; both must score as wrong.
        List<String> more = rightIds(question(8, 0));
        more.add(wrongIds(question(8, 0)).get(0));
        pick(8, 0, more);
        List<String> fewer = rightIds(question(9, 0));
        fewer.remove(fewer.size() - 1);
        pick(9, 0, fewer);
        container.findViewById(R.id.ztzc_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Activity result = openResult();
        assertEquals("5", text(result, R.id.mnks_topic_result_rightNum));
        assertEquals("14", text(result, R.id.mnks_topic_result_allNum));
        GridView grid = result.findViewById(R.id.ztzc_datika_gridview);
        // Result colours are green for right and red for wrong, including pages 8 and 9; the
        // never-loaded questions 11 to 14 are 0xFFEDEDED.
        int[] colours = {0xFF2E7D32, Color.RED, 0xFF2E7D32, Color.RED, 0xFF2E7D32, Color.RED, 0xFF2E7D32,
                0xFF2E7D32, Color.RED, Color.RED, 0xFFEDEDED, 0xFFEDEDED, 0xFFEDEDED, 0xFFEDEDED};
        for (int k = 0; k < 14; k++) assertEquals("cell " + k, colours[k], colour(cell(grid, k)));
    }

    /** Saving wrong answers needs a login; the stand-in keeps them (unit, question, choice) for the error book. */
    @Test
    public void saveWrongAnswersNeedsLoginAndIsStored() throws Exception {
        openUnit();
        answer(0, true);
        answer(1, false);
        pager.setCurrentItem(7);
        // Pages 1 and 7 are the wrong answers; page 0 is right and the rest are unanswered, and
        // none of those may be saved.
        answer(7, false);
        container.findViewById(R.id.ztzc_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Activity result = openResult();

        // Clearing the static user makes the result screen act as logged out; the user is put back
        // afterwards so the stored user id can be checked.
        Object user = MyApplication.userInfo;
        MyApplication.userInfo = null;
        result.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
        settle(100);
        // The login prompt is a DialogFragment tagged upgrade, whose ok starts Login and saves
        // nothing.
        DialogFragment ask = (DialogFragment) ((FragmentActivity) result).getSupportFragmentManager().findFragmentByTag("upgrade");
        assertNotNull(ask);
        ask.getDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(Login.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, StubServer.list("paperErrorTopics").length());

        MyApplication.userInfo = (com.example.jiangyk.lx.bean.UserBean) user;
        result.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
        assertTrue(waitUntil(() -> "错题收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONArray saved = StubServer.list("paperErrorTopics");
        // Rows are saved in page order, page 1's question first, and each carries the unit, the
        // question id and the choice made.
        assertEquals(2, saved.length());
        JSONObject first = saved.getJSONObject(0);
        assertEquals(errorNf(), first.getString("nf"));
        assertEquals(MyApplication.userInfo.getYh_id(), first.getString("yh_id"));
        assertEquals(bigUnit(), first.getString("ztdy_id"));
        assertEquals(question(1, 0).getTM_ID(), first.getString("tm_id"));
        assertEquals(question(1, 0).getChooseOption(), first.getString("choose"));
        assertEquals(question(7, 0).getTM_ID(), saved.getJSONObject(1).getString("tm_id"));
    }

    /** A result cell opens the question with the choice and the right answer; one not loaded is fetched by its number. */
    @Test
    public void reviewAnsweredAndNotLoadedQuestions() {
        openUnit();
        answer(0, false);
        container.findViewById(R.id.ztzc_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        FragmentActivity result = (FragmentActivity) openResult();
        GridView grid = result.findViewById(R.id.ztzc_datika_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Cell 0 is a loaded question, so its details come from the beans, with your choice and
        // the right answer shown as option labels.
        grid.performItemClick(null, 0, 0);
        settle(100);
        TopicBean q = question(0, 0);
        assertEquals(q.getTM_TG(), text(result, R.id.mnks_result_details_topic_tg));
        assertEquals(label(q, q.getChooseOption()), text(result, R.id.mnks_result_details_yourchoose_txt));
        assertEquals(label(q, q.getTM_RIGHT_XXID()), text(result, R.id.mnks_result_details_rightchoose_txt));
        assertTrue(text(result, R.id.mnks_result_details_topic_jx).startsWith("解析："));

        // Back closes the details so that the grid can be clicked again.
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(100);
        // Cell 13, the last question of group 11, was never loaded, so its details are fetched;
        // they are checked against that question in StubServer's paperGroups, with an empty choice
        // of your own.
        grid.performItemClick(null, 13, 13);
        assertTrue(waitUntil(() -> result.findViewById(R.id.mnks_result_details_topic_tg) != null));
        JSONObject last = lastQuestion();
        assertEquals(last.optString("TM_TG"), text(result, R.id.mnks_result_details_topic_tg));
        assertEquals(View.VISIBLE, result.findViewById(R.id.mnks_result_details_topic_ms).getVisibility());
        assertEquals("", text(result, R.id.mnks_result_details_yourchoose_txt));
        assertEquals(label(last), text(result, R.id.mnks_result_details_rightchoose_txt));
    }

    /** A next page that fails to load (server down) leaves the loaded pages shown and is asked for again later. */
    @Test
    public void aFailedNextPageKeepsTheLoadedPagesAndIsAskedForAgain() throws Exception {
        openUnit();
        answer(0, true);
        // Moving to page 8 while the server is down makes the next page's request fail; the 10
        // pages already loaded stay, and the no-topic alert stays hidden.
        whileServerDown(() -> pager.setCurrentItem(8));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ztzc_noTopicAlert).getVisibility());
        assertEquals(10, pager.getAdapter().getCount());
        // With the server back, moving to page 9 asks again and gets the remaining groups, in
        // order.
        pager.setCurrentItem(9);
        assertTrue(waitUntil(() -> pager.getAdapter().getCount() == 12));
        for (int i = 0; i < 12; i++) assertEquals(groupId(bigUnit(), i), groups(topic).get(i).getTMZ_ID());
    }

    /** Hand-in while no page could be loaded (server down) opens no result. */
    @Test
    public void handInWithNoPageLoadedOpensNothing() throws Exception {
        TestLogin.logIn();
        TestLogin.grantMembership("7");
        openList();
        ((TextView) units.getChildAt(1).findViewById(R.id.lnzt_childitem_title)).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The server is stopped after the unit's intent is taken but before its screen is built,
        // so every group request from the new screen fails.
        StubServer.stop();
        try {
            container = (FragmentActivity) Robolectric.buildActivity(activityClass(open), open).setup().get();
            assertTrue(waitUntil(() -> container.findViewById(R.id.ztzc_noTopicAlert).getVisibility() == View.VISIBLE));
            container.findViewById(R.id.ztzc_jiaojuan).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Hand-in with nothing loaded starts no activity.
            assertNull(shadowOf(container).getNextStartedActivity());
        } finally {
            // Restarts on the port given by the stub.port property, or on the default, so later
            // tests have a server.
            StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
        }
    }

    // ---------------------------------------------------------------- steps

    protected void openList() {
        // A plain FragmentActivity hosts the kind's list fragment; commitNow attaches it before
        // the list view is looked up.
        host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, listFragment()).commitNow();
        units = host.findViewById(listId());
        // More than 2 laid-out rows guarantees that rows 0 and 1 exist for the callers.
        assertTrue(waitUntil(() -> units.getExpandableListAdapter() != null && units.getChildCount() > 2));
    }

    /** Opens the paper's first unit as a member, from the list, and waits for its first 10 groups. */
    protected void openUnit() {
        // Logs in and grants membership only when no user is set, so a test that set up its own
        // user keeps it.
        if (MyApplication.userInfo == null) {
            TestLogin.logIn();
            TestLogin.grantMembership("7");
        }
        openList();
        ((TextView) units.getChildAt(1).findViewById(R.id.lnzt_childitem_title)).performClick();
        // Under Robolectric the click only records the intent; the screen it names is built here.
        Intent open = shadowOf(host).getNextStartedActivity();
        container = (FragmentActivity) Robolectric.buildActivity(activityClass(open), open).setup().get();
        topic = container.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        pager = container.findViewById(R.id.ztzc_topic_ViewPager);
        // 10 pages is the first load of a unit, followed by a short settle.
        assertTrue(waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 10));
        settle(100);
    }

    /** The result screen that hand-in started. */
    protected Activity openResult() {
        // Hand-in starts the result through the main looper, so the looper is idled before the
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(container).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(activityClass(started), started).setup().get();
    }

    protected GridView openSheet() {
        // The answer sheet opens as a dialog, and the grid is taken from the latest dialog.
        container.findViewById(R.id.ztzc_datika).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.ztzc_datika_gridview);
    }

    /** Answers the first question of page i right (the right option(s)) or wrong (one wrong option). */
    protected void answer(int i, boolean right) {
        answer(i, 0, right);
    }

    protected void answer(int i, int j, boolean right) {
        TopicBean q = question(i, j);
        // A right answer picks every right id; a wrong answer picks only the first wrong id in
        // option order.
        pick(i, j, right ? rightIds(q) : wrongIds(q).subList(0, 1));
    }

    /** Clicks the options of question j on page i with these ids. */
    protected void pick(int i, int j, List<String> ids) {
        List<CompoundButton> options = options(i, j);
        for (int k = 0; k < options.size(); k++) {
            // Widget k is matched to the bean's option k, so the widgets and getOptionsList must
            // be in the same order.
            if (ids.contains(question(i, j).getOptionsList().get(k).getXX_ID())) options.get(k).performClick();
        }
    }

    static List<String> rightIds(TopicBean q) {
        List<String> out = new ArrayList<>();
        // Ids are wrapped in commas so that only whole ids match: with a right list of 12,13, the
        // id 1 is sought as ,1, in ,12,13, and is not found.
        for (OptionsBean o : q.getOptionsList()) if (("," + q.getTM_RIGHT_XXID() + ",").contains("," + o.getXX_ID() + ",")) out.add(o.getXX_ID());
        return out;
    }

    static List<String> wrongIds(TopicBean q) {
        List<String> out = new ArrayList<>();
        // Every option not in rightIds, kept in option order.
        for (OptionsBean o : q.getOptionsList()) if (!rightIds(q).contains(o.getXX_ID())) out.add(o.getXX_ID());
        return out;
    }

    /** The option widgets of question j on page i. */
    protected List<CompoundButton> options(int i, int j) {
        // Multiple-choice groups use CheckBoxes, with every question's boxes in one layout-order
        // list. Question j's slice starts after the earlier questions' options, for example from 4
        // for j = 1 after a 4-option question.
        if (groups(topic).get(i).getTopicType().startsWith("多项")) {
            List<CheckBox> all = views(page(i), CheckBox.class);
            int from = 0;
            for (int k = 0; k < j; k++) from += question(i, k).getOptionsList().size();
            return new ArrayList<>(all.subList(from, from + question(i, j).getOptionsList().size()));
        }
        List<CompoundButton> out = new ArrayList<>();
        // Other groups have one RadioGroup per question, whose children are the options.
        RadioGroup g = views(page(i), RadioGroup.class).get(j);
        for (int k = 0; k < g.getChildCount(); k++) out.add((CompoundButton) g.getChildAt(k));
        return out;
    }

    protected TopicBean question(int i, int j) {
        return groups(topic).get(i).getTopicList().get(j);
    }

    /** How many options of page i show the right (TRUE) or the wrong (FALSE) mark. */
    protected int marked(int i, Boolean right) {
        int n = 0;
        for (CompoundButton b : options(i, 0)) {
            android.graphics.drawable.Drawable d = b.getCompoundDrawables()[2];
            // Uses the same test as mark() in the zjlx base: the right-hand drawable's colour,
            // green for right. No drawable gives null, which equals neither TRUE nor FALSE.
            Boolean m = d == null ? null : ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor() == 0xFF2E7D32;
            if (right.equals(m)) n++;
        }
        return n;
    }

    protected View page(int i) {
        // The page activity is looked up by its position as a string key.
        return manager(topic).getActivity(i + "").getWindow().getDecorView();
    }

    protected String stem(int i, int j) {
        LinearLayout content = page(i).findViewById(R.id.ztzc_topic_content);
        int idx = 0;
        // Each earlier question takes its options plus 2 children in a multiple-choice group and 3
        // children otherwise, so question 1 after a 4-option question starts at child 6.
        for (int k = 0; k < j; k++) idx += groups(topic).get(i).getTopicType().startsWith("多项") ? question(i, k).getOptionsList().size() + 2 : 3;
        return ((TextView) content.getChildAt(idx)).getText().toString();
    }

    /** The answer/explanation block of question j on page i. */
    protected LinearLayout jx(int i, int j) {
        LinearLayout content = page(i).findViewById(R.id.ztzc_topic_content);
        List<LinearLayout> blocks = new ArrayList<>();
        for (int k = 0; k < content.getChildCount(); k++) {
            View v = content.getChildAt(k);
            // The exact class match leaves LinearLayout subclasses out, so the j-th plain
            // LinearLayout is question j's block.
            if (v.getClass() == LinearLayout.class) blocks.add((LinearLayout) v);
        }
        return blocks.get(j);
    }

    protected String bigUnit() {
        return firstUnit()[0];
    }

    protected String bigUnitName() {
        return firstUnit()[1];
    }

    private JSONObject lastQuestion() {
        // Keeps the last topic of the last group in StubServer's data that belongs to the first
        // unit; the result is null if the unit has no group there.
        JSONArray gs = StubServer.list("paperGroups");
        JSONObject last = null;
        for (int i = 0; i < gs.length(); i++) {
            JSONObject g = gs.optJSONObject(i);
            if (g.optString("ztdy_id").equals(bigUnit())) {
                JSONArray ts = g.optJSONArray("topics");
                last = ts.optJSONObject(ts.length() - 1);
            }
        }
        return last;
    }

    static String groupId(String unit, int i) {
        // For unit U and i = 0 this gives Ug01, with i + 1 padded to two digits.
        return String.format("%sg%02d", unit, i + 1);
    }

    /** The label ("A") of the option with this id. */
    static String label(TopicBean q, String id) {
        // Returns null when no option has this id, as with an unanswered question's empty choice.
        for (OptionsBean o : q.getOptionsList()) if (o.getXX_ID().equals(id)) return o.getXX_BZ();
        return null;
    }

    static String label(JSONObject q) {
        JSONArray os = q.optJSONArray("optionsList");
        for (int i = 0; i < os.length(); i++) {
            // Matches ZTXX_ID against TM_RIGHT_XXID as a whole string and returns that option's
            // ZTXX_BZ, or null if none matches.
            if (os.optJSONObject(i).optString("ZTXX_ID").equals(q.optString("TM_RIGHT_XXID"))) return os.optJSONObject(i).optString("ZTXX_BZ");
        }
        return null;
    }

    /** Confirms the list's gate dialog (its text starting so) and returns the screen it started. */
    Intent confirmGate(String text) {
        settle(50);
        // The gate dialog is looked up on the host under tag 1.
        DialogFragment d = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        assertNotNull(d);
        assertTrue(text(d.getDialog(), R.id.dialog_content).startsWith(text));
        // Nothing may start before the confirm, so the dialog really stops the open.
        assertNull(shadowOf(host).getNextStartedActivity());
        d.getDialog().findViewById(R.id.dialog_ok).performClick();
        settle(50);
        return shadowOf(host).getNextStartedActivity();
    }

    static TextView cell(GridView grid, int position) {
        // The cell is built from the adapter with no recycled view, so positions not on screen,
        // such as 13, can be read too.
        return ((View) grid.getAdapter().getView(position, null, grid)).findViewById(R.id.datikabtn);
    }

    static int colour(View v) {
        // The background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Container and result classes differ per kind, so the started class is resolved by
            // name; a missing class fails the test as an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth-first, with each view before its children and siblings in child order, so the
        // results follow layout order.
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
