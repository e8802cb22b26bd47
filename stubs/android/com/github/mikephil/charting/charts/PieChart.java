// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served here): draws the first set
// MPChartHelper gives it as slices, one per x label (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

public class PieChart extends Chart {

    private static final int[] COLORS = {0xFF3070C0, 0xFFE08020, 0xFF2E7D32, 0xFFC62828, 0xFF6A1B9A, 0xFF00838F};

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, float top, float bottom, float text) {
        if (setValues.isEmpty()) return;
        List<Float> vals = setValues.get(0);
        float sum = 0;
        for (Float v : vals) sum += v;
        if (sum <= 0) return;
        float r = Math.min(getWidth() / 2f, (bottom - top) / 2f) - text;
        float cx = getWidth() / 2f, cy = (top + bottom) / 2f, start = -90;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < vals.size(); i++) {
            float sweep = vals.get(i) / sum * 360;
            // Slice colours cycle through this fixed palette, and the colour given with the set is
            // ignored; the library's PieChart takes slice colours from the data set.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.WHITE);
            String label = i < xLabels.size() ? xLabels.get(i) : "";
            canvas.drawText(label, cx + (float) Math.cos(mid) * r * 0.6f, cy + (float) Math.sin(mid) * r * 0.6f, paint);
            start += sweep;
        }
    }
}
