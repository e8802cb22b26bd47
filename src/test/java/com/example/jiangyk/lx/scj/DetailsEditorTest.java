/*
 * Builds two detail activities straight from Intents that carry prepared beans. On the article
 * page the test presses collect and then uncollect, checking which button is visible each time and
 * the stub's "strategyCollects" records. In the note editor it saves a new note, edits the text
 * and saves again. It then expects the stub's "noteCustoms" record to hold the edited text, and
 * the editor to finish with result code 11.
 */
package com.example.jiangyk.lx.scj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.SCJ_NoteBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/** The favourite-article page collects and uncollects; the note editor adds a note, then updates it. */
public class DetailsEditorTest extends FavouritesTestBase {

    @Test
    public void articleCollectUncollectAndNoteAddThenUpdate() throws Exception {
        String yh = member();
        BKGL_Bean article = new BKGL_Bean();
        article.setGL_ID("1");
        article.setGL_BT("一建备考攻略：三个月冲刺计划");
        // The body comes from the stub's own strategies record, so the rendered text checked below
        // matches what the server holds.
        article.setGL_NR(StubServer.find("strategies", "PS_id", "1").getString("PS_zw"));
        // The test treats `SC_ID` "-1" as "not yet collected": it expects `scj_shoucang` to be the
        // button to press first.
        article.setSC_ID("-1");
        SCJ_MyStrategyDetails d = Robolectric.buildActivity(SCJ_MyStrategyDetails.class,
                to(SCJ_MyStrategyDetails.class).putExtra("strategy", article)).setup().get();
        assertTrue(text(d.getWindow().getDecorView(), R.id.scj_strategy_nr).toString().contains("第一阶段：基础（4周）"));
        d.findViewById(R.id.scj_shoucang).performClick();
        assertTrue(waitUntil(() -> d.findViewById(R.id.scj_quxiaoshoucang).getVisibility() == View.VISIBLE));
        // The single collect record must belong to the member that `member()` just logged in.
        assertEquals(yh, StubServer.list("strategyCollects").getJSONObject(0).getString("YH_ID"));
        d.findViewById(R.id.scj_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> d.findViewById(R.id.scj_shoucang).getVisibility() == View.VISIBLE));
        // Uncollecting deletes the record outright, leaving zero rather than a flagged entry.
        assertEquals(0, StubServer.list("strategyCollects").length());

        SCJ_NoteBean note = new SCJ_NoteBean();
        note.setBj_id("101");
        note.setBj_bt("资金时间价值的概念");
        // `zdybj_id` "-1" with empty text starts the editor on a note with no custom text yet; the
        // first save creates one record.
        note.setZdybj_id("-1");
        note.setZdybj_nr("");
        SCJ_EditNote e = Robolectric.buildActivity(SCJ_EditNote.class, to(SCJ_EditNote.class).putExtra("note", note)).setup().get();
        ((EditText) e.findViewById(R.id.fxbj_editnote_nr)).setText("先记公式");
        e.findViewById(R.id.fxbj_editnote_saveBtn).performClick();
        assertTrue(waitUntil(() -> StubServer.list("noteCustoms").length() == 1));
        ((EditText) e.findViewById(R.id.fxbj_editnote_nr)).setText("先记公式，再做题");
        // Lets the first save's reply settle before the second save, so that save works on the
        // record just created.
        settle(200);
        e.findViewById(R.id.fxbj_editnote_saveBtn).performClick();
        assertTrue(waitUntil(e::isFinishing));
        // The editor finishes with result code 11 after the second save, and the test pins that
        // value.
        assertEquals(11, Shadows.shadowOf(e).getResultCode());
        // Record 0 now holds the edited text, so the second save changed the existing record.
        assertEquals("先记公式，再做题", StubServer.list("noteCustoms").getJSONObject(0).getString("zdybj_nr"));
    }

    /**
     * An explicit Intent from the application context, as `Robolectric.buildActivity` needs for
     * these screens.
     */
    static Intent to(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }
}
