/*
 * Fills the project's chart views from plain lists. Each public setter clears the chart, sets its
 * description, labels and value display, then adds one data set per series. Colors come from
 * COLORS by series index, wrapping after five, unless a caller supplies its own.
 */
package com.example.jiangyk.lx.MPandroidchart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 图表工具：把攻略段落、讲堂页面里解析出的数值交给各类图表
 */
public class MPChartHelper {

    /** 默认的数据集颜色，依次使用 */
    public static final int[] COLORS = {Color.rgb(48, 112, 192), Color.rgb(224, 128, 32), Color.rgb(46, 125, 50),
            Color.rgb(198, 40, 40), Color.rgb(106, 27, 154)};
    /**
     * Used only by the positive/negative bar chart; these are the same green and red as COLORS[2]
     * and COLORS[3].
     */
    private static final int POSITIVE = Color.rgb(46, 125, 50);
    private static final int NEGATIVE = Color.rgb(198, 40, 40);

    /**
     * 饼图
     * @param pieValues 名称->数值，按放入顺序画
     * @param title 图表说明
     * @param showLegend 是否显示数值
     */
    public static void setPieChart(PieChart pieChart, Map<String, Float> pieValues, String title, boolean showLegend) {
        pieChart.clear();
        pieChart.setDescription(title);
        // showLegend switches the value text on or off; it does not control a legend.
        pieChart.setDrawValues(showLegend);
        // Labels and values are read from the same map, so they line up in its iteration order;
        // the one data set gets the single color COLORS[0].
        pieChart.setXLabels(new ArrayList<>(pieValues.keySet()));
        pieChart.addDataSet(title, new ArrayList<>(pieValues.values()), COLORS[0], false);
    }

    /** 正负柱状图：负值向下画 */
    public static void setPositiveNegativeBarChart(BarChart barChart, List<String> xAxisValue, List<Float> yAxisValue, String title) {
        barChart.clear();
        barChart.setDescription(title);
        barChart.setXLabels(xAxisValue);
        float sum = 0;
        for (Float v : yAxisValue) sum += v;
        // One color covers the whole set, picked by the sign of the total: values 3 and -5 sum to
        // -2, so every bar gets NEGATIVE. An empty list sums to 0 and gets POSITIVE.
        barChart.addDataSet(title, yAxisValue, sum >= 0 ? POSITIVE : NEGATIVE, false);
    }

    /**
     * 单柱状图
     * @param textSize 数值文字大小（>0 时显示数值）
     * @param barColor 柱子颜色，null 用默认色
     */
    public static void setBarChart(BarChart barChart, List<String> xAxisValue, List<Float> yAxisValue, String title, float textSize, Integer barColor) {
        barChart.clear();
        barChart.setDescription(title);
        // Any textSize above zero turns value text on; the size itself is not passed to the chart.
        barChart.setDrawValues(textSize > 0);
        barChart.setXLabels(xAxisValue);
        barChart.addDataSet(title, yAxisValue, barColor == null ? COLORS[0] : barColor, false);
    }

    /** 两组柱状图 */
    public static void setTwoBarChart(BarChart barChart, List<Integer> xAxisValue, List<Float> yAxisValue1, List<Float> yAxisValue2, String bartilte1, String bartitle2) {
        setBars(barChart, xAxisValue, Arrays.asList(yAxisValue1, yAxisValue2), Arrays.asList(bartilte1, bartitle2));
    }

    /** 三组柱状图 */
    public static void setThreeBarChart(BarChart barChart, List<Integer> xAxisValue, List<Float> yAxisValue1, List<Float> yAxisValue2, List<Float> yAxisValue3, String bartilte1, String bartitle2, String bartitle3) {
        setBars(barChart, xAxisValue, Arrays.asList(yAxisValue1, yAxisValue2, yAxisValue3), Arrays.asList(bartilte1, bartitle2, bartitle3));
    }

    private static void setBars(BarChart barChart, List<Integer> xAxisValue, List<List<Float>> yAxisValues, List<String> titles) {
        barChart.clear();
        barChart.setDescription("");
        List<String> x = new ArrayList<>();
        // Each Integer becomes its decimal string label, so 3 becomes "3".
        for (Integer i : xAxisValue) x.add(String.valueOf(i));
        barChart.setXLabels(x);
        // titles needs at least as many entries as yAxisValues. Series i gets COLORS[i % 5], so a
        // sixth series would reuse the first color.
        for (int i = 0; i < yAxisValues.size(); i++) barChart.addDataSet(titles.get(i), yAxisValues.get(i), COLORS[i % COLORS.length], false);
    }

    /** 单条折线图 */
    public static void setLineChart(LineChart lineChart, List<String> xAxisValue, List<Float> yAxisValue, String title, boolean showSetValues) {
        // Wraps the single series and title in one-element lists and defers to setLinesChart with
        // the default colors.
        List<List<Float>> entriesList = new ArrayList<>();
        entriesList.add(yAxisValue);
        List<String> titles = new ArrayList<>();
        titles.add(title);
        setLinesChart(lineChart, xAxisValue, entriesList, titles, showSetValues, null);
    }

    /**
     * 多条折线图
     * @param lineColors 折线颜色，null 用默认色
     */
    public static void setLinesChart(LineChart lineChart, List<String> xAxisValue, List<List<Float>> yXAxisValues, List<String> titles, boolean showSetValues, int[] lineColors) {
        lineChart.clear();
        lineChart.setDescription("");
        lineChart.setDrawValues(showSetValues);
        lineChart.setXLabels(xAxisValue);
        // A non-null array needs at least one color, since the index below is taken modulo its
        // length.
        int[] colors = lineColors == null ? COLORS : lineColors;
        // The final argument is true for line data sets and false for bar data sets throughout
        // this class. Custom colors repeat: with two colors, the third line reuses the first.
        for (int i = 0; i < yXAxisValues.size(); i++) lineChart.addDataSet(titles.get(i), yXAxisValues.get(i), colors[i % colors.length], true);
    }

    /** 柱状图与折线图组合 */
    public static void setCombineChart(CombinedChart combineChart, List<String> xAxisValues, List<Float> lineValues, List<Float> barValues, String lineTitle, String barTitle) {
        combineChart.clear();
        combineChart.setDescription("");
        combineChart.setXLabels(xAxisValues);
        // Bars are always added before the line, whatever the parameter order, so bars take
        // COLORS[0] and the line takes COLORS[1].
        combineChart.addDataSet(barTitle, barValues, COLORS[0], false);
        combineChart.addDataSet(lineTitle, lineValues, COLORS[1], true);
    }
}
