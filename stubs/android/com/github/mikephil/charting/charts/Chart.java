// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting, not served here): a small working
// replacement holding the x labels and the named value sets that MPChartHelper gives it, drawn by the subclasses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart extends View {

    protected final List<String> xLabels = new ArrayList<>();
    protected final List<String> setLabels = new ArrayList<>();
    protected final List<List<Float>> setValues = new ArrayList<>();
    protected final List<Integer> setColors = new ArrayList<>();
    /** per set: drawn as a line (CombinedChart) */
    protected final List<Boolean> setAsLine = new ArrayList<>();
    protected String description = "";
    protected boolean drawValues = true;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        xLabels.clear();
        setLabels.clear();
        setValues.clear();
        setColors.clear();
        setAsLine.clear();
        invalidate();
    }

    /**
     * Not a member of the library's Chart; unlike addDataSet, this does not call invalidate, so
     * the new labels appear only at the next redraw.
     */
    public void setXLabels(List<String> labels) {
        xLabels.clear();
        xLabels.addAll(labels);
    }

    /**
     * The library's Chart has no such method and takes its data through setData with a ChartData
     * object; here each set arrives as a label, a copied value list, a colour and a bar-or-line
     * flag, and triggers a redraw.
     */
    public void addDataSet(String label, List<Float> values, int color, boolean asLine) {
        setLabels.add(label);
        setValues.add(new ArrayList<>(values));
        setColors.add(color);
        setAsLine.add(asLine);
        invalidate();
    }

    public void setDescription(String text) {
        description = text == null ? "" : text;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public List<String> getXLabels() {
        return xLabels;
    }

    public int getDataSetCount() {
        return setValues.size();
    }

    public String getDataSetLabel(int i) {
        return setLabels.get(i);
    }

    public List<Float> getDataSetValues(int i) {
        return setValues.get(i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (220 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    float min() {
        float m = 0;
        for (List<Float> s : setValues) for (Float v : s) m = Math.min(m, v);
        return m;
    }

    float max() {
        float m = 0;
        for (List<Float> s : setValues) for (Float v : s) m = Math.max(m, v);
        return m == 0 ? 1 : m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(text);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(description, text / 2, text, paint);
        // 图例
        float x = text / 2;
        for (int i = 0; i < setLabels.size(); i++) {
            paint.setColor(setColors.get(i));
            canvas.drawRect(x, getHeight() - text, x + text * 0.8f, getHeight() - text * 0.2f, paint);
            paint.setColor(Color.DKGRAY);
            String l = String.valueOf(setLabels.get(i));
            canvas.drawText(l, x + text, getHeight() - text * 0.2f, paint);
            x += text * 2 + paint.measureText(l);
        }
        drawData(canvas, text * 1.5f, getHeight() - text * 2.5f, text);
    }

    /** Draws the sets between the top and bottom y of the plot area. */
    protected abstract void drawData(Canvas canvas, float top, float bottom, float text);

    /** Bars for the bar sets and polylines for the line sets, over the x labels. */
    protected void drawAxes(Canvas canvas, float top, float bottom, float text) {
        float lo = min(), hi = max();
        float zero = bottom - (0 - lo) / (hi - lo) * (bottom - top);
        int n = Math.max(1, xLabels.size());
        float left = text, slot = (getWidth() - 2 * left) / n;
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, zero, getWidth() - left, zero, paint);
        int bars = 0;
        for (Boolean l : setAsLine) if (!l) bars++;
        int b = 0;
        for (int s = 0; s < setValues.size(); s++) {
            List<Float> vals = setValues.get(s);
            paint.setColor(setColors.get(s));
            float px = 0, py = 0;
            for (int i = 0; i < vals.size(); i++) {
                float y = bottom - (vals.get(i) - lo) / (hi - lo) * (bottom - top);
                if (setAsLine.get(s)) {
                    float cx = left + slot * (i + 0.5f);
                    paint.setStrokeWidth(3);
                    if (i > 0) canvas.drawLine(px, py, cx, y, paint);
                    canvas.drawCircle(cx, y, 4, paint);
                    px = cx;
                    py = y;
                } else {
                    float w = slot * 0.8f / bars, bx = left + slot * i + slot * 0.1f + w * b;
                    canvas.drawRect(bx, Math.min(y, zero), bx + w, Math.max(y, zero), paint);
                }
                if (drawValues) {
                    String v = String.valueOf(vals.get(i));
                    canvas.drawText(v, left + slot * (i + 0.5f) - paint.measureText(v) / 2, y - 4, paint);
                }
            }
            if (!setAsLine.get(s)) b++;
        }
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < xLabels.size(); i++) canvas.drawText(xLabels.get(i), left + slot * i, bottom + text, paint);
    }
}
