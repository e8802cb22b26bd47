/*
 * Binds one BKGL_ItemBean through BKGL_ListViewAdapter1.getView and reads back the chart it
 * builds. The section type picks the chart: 7 and 10 give a bar chart, and 11 and 12 give a line
 * chart. GLDL_NR holds rows split by '&'; the first field of each row is the x label, and each
 * field after it feeds one data set.
 */
package com.example.jiangyk.lx.bkgl;

import android.view.View;
import android.widget.FrameLayout;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.BKGL_ItemBean;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A chart section's "x,y&x,y" values reach the chart through BKGL_ListViewAdapter1 and MPChartHelper. */
public class ChartRulesTest extends StrategyTestBase {

    /**
     * Builds a one-item list with the given type and content and returns the inflated row. Null
     * for the two other adapter arguments and a bare FrameLayout as parent are enough for getView
     * here.
     */
    static View bind(int type, String values) {
        BKGL_ItemBean b = new BKGL_ItemBean();
        b.setGL_ID("2");
        b.setGLDL_TYPE(type);
        b.setGLDL_NR(values);
        List<BKGL_ItemBean> l = new ArrayList<>();
        l.add(b);
        return new BKGL_ListViewAdapter1(RuntimeEnvironment.getApplication(), null, null, l)
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void barSectionsGiveOneSetPerValueColumn() {
        // "第一年,-20&第二年,15" splits into two rows, giving the labels 第一年 and 第二年 and one set holding
        // -20 and 15, so negative values survive.
        BarChart one = bind(7, "第一年,-20&第二年,15").findViewById(R.id.barChart1);
        assertEquals(Arrays.asList("第一年", "第二年"), one.getXLabels());
        assertEquals(Arrays.asList(-20f, 15f), one.getDataSetValues(0));
        // Each row has three values after its label, so there are three sets; the third takes the
        // last column, 7 and 9, and is labelled 柱状图3.
        BarChart three = bind(10, "1,5,6,7&2,8,7,9").findViewById(R.id.barChart1);
        assertEquals(Arrays.asList("1", "2"), three.getXLabels());
        assertEquals(3, three.getDataSetCount());
        assertEquals("柱状图3", three.getDataSetLabel(2));
        assertEquals(Arrays.asList(7f, 9f), three.getDataSetValues(2));
    }

    @Test
    public void lineSectionsGiveOneLinePerValueColumn() {
        LineChart single = bind(11, "2022,18&2023,21").findViewById(R.id.lineChart);
        assertEquals(1, single.getDataSetCount());
        assertEquals("折线图（单）", single.getDataSetLabel(0));
        // The rows 2023,60,55,70 and 2024,65,58,72 give three lines, and line two takes the second
        // value column, 55 and 58.
        LineChart three = bind(12, "2023,60,55,70&2024,65,58,72").findViewById(R.id.lineChart);
        assertEquals(Arrays.asList("折线1", "折线2", "折线3"), Arrays.asList(three.getDataSetLabel(0), three.getDataSetLabel(1), three.getDataSetLabel(2)));
        assertEquals(Arrays.asList(55f, 58f), three.getDataSetValues(1));
    }
}
