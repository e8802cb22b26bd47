/*
 * Draws one round dot per emoji page in a centred horizontal row and recolours dots as the page
 * changes. initIndicator builds the dots and must run before playByStartPointToNext, which only
 * recolours children that already exist. Each dot gets a fresh GradientDrawable from dot(), so no
 * drawable is shared between two dots.
 */
package com.example.jiangyk.lx.keyboard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 表情页的指示圆点，当前页的点为深色
 */
public class EmojiIndicatorView extends LinearLayout {

    private static final int SELECTED = 0xFF808080;
    private static final int UNSELECTED = 0xFFD0D0D0;

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** 按页数生成圆点，第一页选中 */
    public void initIndicator(int count) {
        // Clears the old dots first, so calling this again with a new page count rebuilds the row
        // instead of appending to it.
        removeAllViews();
        // 6 dp per dot; at density 2 that is 12 px, with 6 px margins on each side.
        int size = DisplayUtils.dp2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            point.setLayoutParams(lp);
            point.setBackground(dot(i == 0));
            addView(point);
        }
    }

    /** 从 startPosition 页切到 nextPosition 页 */
    public void playByStartPointToNext(int startPosition, int nextPosition) {
        // Positions past the last dot are ignored, so an index too large does nothing rather than
        // throw.
        if (startPosition < getChildCount()) getChildAt(startPosition).setBackground(dot(false));
        if (nextPosition < getChildCount()) getChildAt(nextPosition).setBackground(dot(true));
    }

    private GradientDrawable dot(boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(selected ? SELECTED : UNSELECTED);
        return d;
    }
}
