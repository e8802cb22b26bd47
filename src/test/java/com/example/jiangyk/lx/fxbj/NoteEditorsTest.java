/*
 * Tests of the custom-note editors and of the FXBJ_Note pager, checked against the stub server's
 * noteCustoms records. FXBJ_EditNote adds a custom note when its id is -1, then on a second save
 * updates it and finishes with result 11 carrying the note. KJSCJ_EditNote updates a record seeded
 * by the test. openPager builds FXBJ_Container for section 7111, adds FXBJ_Note and waits for its
 * first ten notes. The pager tests save a note from a page, page past the end with and without
 * membership, send two load-more broadcasts before either reply, and make an uncollect fail.
 */
package com.example.jiangyk.lx.fxbj;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.KJSCJ_EditNote;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.bean.FXBJ_CustomNote;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.bean.FXBJ_Note_Bean;
import com.example.jiangyk.lx.bean.SCJ_NoteBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom-note editors (FXBJ_EditNote, KJSCJ_EditNote) and the pager variant FXBJ_Note. */
public class NoteEditorsTest extends NotesTestBase {

    /**
     * An explicit intent on the application context, as Robolectric.buildActivity needs.
     */
    static Intent to(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void editNoteAddsThenUpdatesAndReturnsTheNote() throws Exception {
        TestLogin.logIn();
        FXBJ_Note_Bean note = new FXBJ_Note_Bean();
        note.setBJ_ID("101");
        note.setBJ_BT("资金时间价值的概念");
        note.setBJ_NR("原笔记内容");
        FXBJ_CustomNote custom = new FXBJ_CustomNote();
        // Id -1 marks that no custom note exists yet, so the editor shows the note's own text and
        // its first save adds a record.
        custom.setZDYBJ_ID("-1");
        custom.setZDYBJ_NR("");
        note.setCustomNote(custom);
        FXBJ_EditNote e = Robolectric.buildActivity(FXBJ_EditNote.class, to(FXBJ_EditNote.class).putExtra("note", note)).setup().get();
        EditText nr = e.findViewById(R.id.fxbj_editnote_nr);
        assertEquals("原笔记内容", nr.getText().toString());              // no custom note yet: the note itself

        nr.setText("资金有时间价值");
        e.findViewById(R.id.fxbj_editnote_saveBtn).performClick();         // id -1: add
        // The add is confirmed by its toast, then by the record stored under bj_id 101.
        assertTrue(waitUntil(() -> "新增自定义笔记成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("资金有时间价值", StubServer.find("noteCustoms", "bj_id", "101").getString("zdybj_nr"));
        nr.setText("资金随时间增值");
        e.findViewById(R.id.fxbj_editnote_saveBtn).performClick();         // now: update, then back with result 11
        // Finishing is polled because it follows the update reply.
        assertTrue(waitUntil(e::isFinishing));
        assertEquals(11, shadowOf(e).getResultCode());
        // The returned note carries the new custom text, so the caller can show it without a
        // reload.
        assertEquals("资金随时间增值", ((FXBJ_Note_Bean) shadowOf(e).getResultIntent().getSerializableExtra("note")).getCustomNote().getZDYBJ_NR());
        assertEquals("资金随时间增值", StubServer.find("noteCustoms", "bj_id", "101").getString("zdybj_nr"));
    }

    @Test
    public void favouritesEditorUpdatesAnExistingCustomNote() throws Exception {
        TestLogin.logIn();
        // Seeds custom note 1 for note 101, owned by the logged-in user, so the editor's save
        // updates it rather than adding one.
        StubServer.list("noteCustoms").put(new JSONObject().put("zdybj_id", "1").put("bj_id", "101")
                .put("yh_id", com.example.jiangyk.lx.base.MyApplication.userInfo.getYh_id()).put("zdybj_nr", "旧").put("bj_bjrq", ""));
        SCJ_NoteBean note = new SCJ_NoteBean();
        note.setBj_id("101");
        note.setBj_bt("资金时间价值的概念");
        // zdybj_id 1 matches the seeded record, which is looked up by that id after the save.
        note.setZdybj_id("1");
        note.setZdybj_nr("旧");
        KJSCJ_EditNote e = Robolectric.buildActivity(KJSCJ_EditNote.class, to(KJSCJ_EditNote.class).putExtra("note", note)).setup().get();
        EditText nr = e.findViewById(R.id.fxbj_editnote_nr);
        assertEquals("旧", nr.getText().toString());
        nr.setText("新的自定义笔记");
        e.findViewById(R.id.fxbj_editnote_saveBtn).performClick();
        assertTrue(waitUntil(e::isFinishing));
        assertEquals(11, shadowOf(e).getResultCode());
        assertEquals("新的自定义笔记", StubServer.find("noteCustoms", "zdybj_id", "1").getString("zdybj_nr"));
    }

    @Test
    public void pagerShowsNotesSavesMyNoteAndPagesOnlyForMembers() throws Exception {
        TestLogin.logIn();
        FXBJ_Container c = openPager();
        FXBJ_Note pager = (FXBJ_Note) c.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewPager vp = c.findViewById(R.id.fxbj_note_ViewPager);
        assertEquals("第一节 资金时间价值的计算及应用", text(c.getWindow().getDecorView(), R.id.header_name));

        c.findViewById(R.id.fxbj_note_edit).performClick();
        // The pager's manager keeps each page's FXBJ_Note_Details under its position as a string,
        // and "0" is the first note.
        FXBJ_Note_Details page = (FXBJ_Note_Details) pager.manager.getActivity("0");
        assertEquals("资金时间价值的概念", text(page.getWindow().getDecorView(), R.id.fxbj_note_bt));
        ((EditText) page.findViewById(R.id.fxbj_customNote)).setText("增值部分即时间价值");
        shadowOf(page).setCurrentFocus(page.findViewById(R.id.fxbj_customNote));   // Robolectric keeps its own focus record
        c.findViewById(R.id.fxbj_note_save).performClick();
        // Save writes a new record keyed by bj_id 101, the id of the note on page 0.
        assertTrue(waitUntil(() -> StubServer.find("noteCustoms", "bj_id", "101") != null));
        assertEquals("增值部分即时间价值", StubServer.find("noteCustoms", "bj_id", "101").getString("zdybj_nr"));

        vp.setCurrentItem(8);                                             // no membership: no next page
        settle(300);
        // Without membership the adapter stays at the first ten notes.
        assertEquals(10, vp.getAdapter().getCount());
        TestLogin.grantMembership("7");
        // With membership, reaching the last page loads the rest: 10 plus the section's remaining
        // 2 gives 12.
        vp.setCurrentItem(9);
        assertTrue(waitUntil(() -> vp.getAdapter().getCount() == 12));
    }

    @Test
    public void twoPagesInFlightKeepEachNoteAtItsPagerPosition() throws Exception {
        TestLogin.logIn();
        FXBJ_Container c = openPager();
        FXBJ_Note pager = (FXBJ_Note) c.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewPager vp = c.findViewById(R.id.fxbj_note_ViewPager);
        TestLogin.grantMembership("7");                                   // paid
        c.sendBroadcast(new Intent("paySuccess2LoadMore").setPackage(c.getPackageName()));   // notes 10-19
        c.sendBroadcast(new Intent("paySuccess2LoadMore").setPackage(c.getPackageName()));   // and 20-29, before either reply
        // After both replies there are 12 pages; the second request, for notes 20-29, has none
        // left to add.
        assertTrue(waitUntil(() -> vp.getAdapter().getCount() == 12));
        settle(300);
        // Position 10 is the eleventh note, and its title must match that note, showing that the
        // two replies did not shift or overwrite it.
        vp.setCurrentItem(10);
        c.findViewById(R.id.fxbj_note_edit).performClick();
        assertEquals("名义利率与有效利率", text(pager.manager.getActivity("10").getWindow().getDecorView(), R.id.fxbj_note_bt));
    }

    @Test
    public void pagerUncollectThatFailsClosesTheDialogAndSaysSo() throws Exception {
        TestLogin.logIn();
        FXBJ_Container c = openPager();
        // Collecting first makes the uncollect button appear, and the wait confirms that before it
        // is tapped.
        c.findViewById(R.id.fxbj_note_shoucang).performClick();
        assertTrue(waitUntil(() -> c.findViewById(R.id.fxbj_note_quxiaoshoucang).isShown()));
        // The uncollect is tapped inside whileServerDown, and the failure toast and closed dialog
        // show its failure path ran to the end.
        whileServerDown(() -> c.findViewById(R.id.fxbj_note_quxiaoshoucang).performClick());
        assertEquals("取消收藏失败", ShadowToast.getTextOfLatestToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog is the LoadingDialog shown for the request, and it must already be
        // dismissed.
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
    }

    /** Section 7111's note pager in FXBJ_Container, as the note list adds it, with its first ten notes loaded. */
    private static FXBJ_Container openPager() {
        FXBJ_Minutia m = new FXBJ_Minutia();
        m.setXJ_ID("7111");
        m.setZJ_ID("7110");
        m.setXJ_MC("第一节 资金时间价值的计算及应用");
        FXBJ_Container c = Robolectric.buildActivity(FXBJ_Container.class, to(FXBJ_Container.class).putExtra("minutia", m)).setup().get();
        FragmentHelper fh = new FragmentHelper(c);
        fh.add(R.id.content_frame, new FXBJ_Note(fh, m, false), c.getSupportFragmentManager());
        // The pager exists only after the fragment's views are created, and it holds 10 pages once
        // the first reply is in.
        assertTrue(waitUntil(() -> c.findViewById(R.id.fxbj_note_ViewPager) != null
                && ((ViewPager) c.findViewById(R.id.fxbj_note_ViewPager)).getAdapter().getCount() == 10));
        return c;
    }
}
