/*
 * Robolectric tests that open a profession-7 strategy article, wait for its related-article list,
 * tap a related row and check the page that replaces it in content_frame. In the first test that
 * page is BKGL_Content2; in the second it is BKGL_Content2 and then BKGL_Content1. The lists fill
 * after the page has opened, so each step waits for adapter rows before it reads anything.
 * loaded() reads each list, and loading() scans the dialogs shown so far for a LoadingDialog still
 * on screen. The expected counts, texts and chart values are those of the stub server's data for
 * profession 7.
 */
package com.example.jiangyk.lx.bkgl;

import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** From an article's related list to the article with sections, pictures and charts. */
public class SectionsChartsTest extends StrategyTestBase {

    @Test
    public void relatedArticleShowsSectionsAndChartsDrawTheirValues() {
        // Article 1's bean is built as the article list builds it, so the container opens it as a
        // tap on the list would.
        BKGL_Container a = openArticle(listBean("1"));
        ListView related = a.findViewById(R.id.bkgl_ordListView);
        // The adapter is filled after setup returns, so reading rows before loaded() holds would
        // find none.
        waitFor(() -> loaded(related));
        // the type-1 articles of profession 7: 1 and 2
        assertEquals(2, related.getAdapter().getCount());
        // row() builds index 1 fresh from the adapter, so this is a copy of the second related row
        // rather than the view on screen.
        android.view.View row = row(related, 1);
        assertEquals("建设工程经济高频考点图解", ((TextView) row.findViewById(R.id.bkgl_list_itemh2_bt)).getText().toString());
        row.performClick();
        // The fragment swap is polled for rather than assumed to have run by the time performClick
        // returns.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BKGL_Content2);
        // Looked up only after the swap, since this section list belongs to the new page.
        ListView sections = a.findViewById(R.id.bkgl_dlListView);
        waitFor(() -> loaded(sections));
        // 14 rows; indices 2, 6, 9 and 13 below are a text section, the pie chart, the bar chart
        // and the combined chart.
        assertEquals(14, sections.getAdapter().getCount());
        assertEquals("现值与终值的换算是每年必考的内容，掌握复利公式即可。",
                ((TextView) row(sections, 2).findViewById(R.id.bkgl_content_item2)).getText().toString());

        PieChart pie = row(sections, 6).findViewById(R.id.pieChart);
        assertEquals(Arrays.asList("资金时间价值", "成本", "财务分析", "其他"), pie.getXLabels());
        // Data set 0 holds the four slice values, one per label in the same order.
        assertEquals(Arrays.asList(30f, 25f, 20f, 25f), pie.getDataSetValues(0));
        BarChart bars = row(sections, 9).findViewById(R.id.barChart1);
        // The bar chart carries two data sets, and index 1 is the second of them.
        assertEquals(2, bars.getDataSetCount());
        assertEquals(Arrays.asList(14f, 16f, 15f), bars.getDataSetValues(1));
        CombinedChart combined = row(sections, 13).findViewById(R.id.combineChart);
        // In the combined chart, data set 0 and data set 1 are checked separately, each with three
        // values.
        assertEquals(Arrays.asList(120f, 132f, 140f), combined.getDataSetValues(0));
        assertEquals(Arrays.asList(21f, 19f, 24f), combined.getDataSetValues(1));
    }

    /** Whether a page's loading dialog is still on screen. */
    static boolean loading() {
        // getShownDialogs keeps every dialog shown during the test, dismissed ones included, so
        // isShowing is what limits this to dialogs still on screen.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) return true;
        }
        return false;
    }

    /** The related list of an article's sections opens each row with its own type and like count. */
    @Test
    public void relatedRowOpensByItsTypeWithItsLikes() {
        // rows of profession 7's articles 1-3: {row, likes, articles of its type}
        for (int[] c : new int[][]{{1, 8, 2}, {2, 0, 1}}) {
            // Each case reopens article 1, so no state carries over between cases. c[0] is the
            // related row, c[1] its like count and c[2] the size of its type's list; for {1, 8,
            // 2}, row 1 shows 8 likes and opens a list of 2.
            BKGL_Container a = openArticle(listBean("1"));
            ListView first = a.findViewById(R.id.bkgl_ordListView);
            waitFor(() -> loaded(first));
            row(first, 1).performClick();
            waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BKGL_Content2);
            ListView related = a.findViewById(R.id.bkgl_ordListView);
            waitFor(() -> loaded(related) && loaded(a.findViewById(R.id.bkgl_dlListView)));   // both loads land before the page is replaced
            // Once both lists have rows, no LoadingDialog may still be showing.
            assertFalse(loading());
            // The like count in the related row must equal the one the opened article shows at the
            // next check.
            assertEquals(String.valueOf(c[1]), ((TextView) row(related, c[0]).findViewById(R.id.bkgl_dingNum2)).getText().toString());
            row(related, c[0]).performClick();
            // A row tapped on BKGL_Content2 opens BKGL_Content1, not another BKGL_Content2.
            waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BKGL_Content1);
            assertEquals(String.valueOf(c[1]), ((TextView) a.findViewById(R.id.bkgl_dingNum)).getText().toString());
            // BKGL_Content1's own list holds the articles of the tapped row's type, hence c[2]
            // rows.
            ListView sameType = a.findViewById(R.id.bkgl_ordListView);
            waitFor(() -> loaded(sameType) && loaded(a.findViewById(R.id.bkgl_dlListView)));
            assertFalse(loading());
            assertEquals(c[2], sameType.getAdapter().getCount());
        }
    }
}
