/*
 * Checks MNKS_Container: the paper list and the exam a row tap starts, and the history tab as seen
 * by a guest.
 */
package com.example.jiangyk.lx.mnks;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.mnks.bean.MNKS_JuanBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChoosePaperTest extends MnksTestBase {

    /** The container lists the profession's papers; a tap starts a new exam of that paper. */
    @Test
    public void listAndChoosePaper() {
        MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class).setup().get();
        // The list view may not exist yet, so both the view and its adapter are awaited.
        assertTrue(waitUntil(() -> c.findViewById(R.id.mnks_juanList) != null
                && ((ListView) c.findViewById(R.id.mnks_juanList)).getAdapter() != null));
        ListView list = c.findViewById(R.id.mnks_juanList);
        // Profession 7 has papers 7001 and 7002, so row 1 is the second paper.
        assertEquals(2, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.mnks_juanlist_item_txt);
        assertEquals("智能模考卷二", row.getText().toString());
        shadowOf(list).performItemClick(1);
        Intent it = next(c);
        assertEquals(MNKS_NewExam.class.getName(), it.getComponent().getClassName());
        // The tapped paper reaches MNKS_NewExam as the serializable extra juan with id 7002.
        assertEquals("7002", ((MNKS_JuanBean) it.getSerializableExtra("juan")).getJuanID());
    }

    /** History needs a login: a guest gets the login offer and no history list. */
    @Test
    public void historyAsksGuestToLogIn() {
        MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class).setup().get();
        c.findViewById(android.R.id.content).findViewWithTag("examHistory").performClick();
        settle(200);
        // With no login, an "upgrade" fragment is added and the history list is never inflated.
        assertNotNull(c.getSupportFragmentManager().findFragmentByTag("upgrade"));
        assertNull(c.findViewById(R.id.mnks_examhistroy_expand));
    }
}
