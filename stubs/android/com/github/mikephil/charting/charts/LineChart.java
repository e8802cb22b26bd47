// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not served here): draws the sets MPChartHelper
// gives it as bars and lines over the x labels (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class LineChart extends Chart {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, float top, float bottom, float text) {
        drawAxes(canvas, top, bottom, text);
    }
}
