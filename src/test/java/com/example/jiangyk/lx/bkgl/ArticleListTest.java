/*
 * Drives MainActivity1 through Robolectric from the profession list to the strategy list and then
 * into an article. It clicks the first profession, waits for the strategy ListView to fill, checks
 * the first row's title and counts, and then taps that row. The started intent is read only after
 * the server's read count has gone up.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.MainActivity1;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.BKGL_Bean;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The strategy list, the main screen's first page once profession 7 is picked; a tap counts a read and opens the article. */
public class ArticleListTest extends StrategyTestBase {

    @Test
    public void listsArticlesAndTapCountsReadAndOpens() {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        ListView professions = main.findViewById(R.id.sysmain_professionlist);
        // The profession list fills asynchronously, so the click waits until its adapter has rows.
        waitFor(() -> professions.getAdapter() != null && professions.getAdapter().getCount() > 0);
        shadowOf(professions).performItemClick(0);
        waitFor(() -> loaded(main.findViewById(R.id.bkgl_listview)));
        ListView lv = main.findViewById(R.id.bkgl_listview);
        // 3 articles of profession 7 (+ the footer)
        assertEquals(3, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        android.view.View row = row(lv, 0);
        assertEquals("一建备考攻略：三个月冲刺计划", ((TextView) row.findViewById(R.id.bkgl_list_itemh_bt)).getText().toString());
        // Row 0 shows a click count of 12; the tap below must raise it to 13 on the server.
        assertEquals("12", ((TextView) row.findViewById(R.id.bkgl_clickNumh)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.bkgl_contentNumh)).getText().toString());

        row.performClick();
        // Polls the strategies row with PS_id 1 until PS_clickCount reads 13, one more than the 12
        // shown, before the intent is checked.
        waitFor(() -> "13".equals(field("strategies", "PS_id", "1", "PS_clickCount")));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BKGL_Container.class.getName(), started.getComponent().getClassName());
        // BKGL_Container receives the tapped article as the serializable extra bkgl_bean, here
        // with GL_ID "1".
        assertEquals("1", ((BKGL_Bean) started.getSerializableExtra("bkgl_bean")).getGL_ID());
    }
}
