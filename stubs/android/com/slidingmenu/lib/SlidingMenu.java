// Stand-in for the SlidingMenu library (not served by any registry): a small working replacement with only
// the members that kjjt/SysMain calls. The menu is a panel over the activity's content, shown by showMenu().
package com.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;

    private final List<View> ignoredViews = new ArrayList<>();

    public SlidingMenu(Activity activity) {
        super(activity);
        setVisibility(GONE);
        setBackgroundColor(0xFFFAFAFA);
        setOnClickListener(v -> setVisibility(GONE));
    }

    /** The menu's content. */
    public void setMenu(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /** Views whose own swipes the menu leaves alone (a pager inside the page). */
    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    /** Lays the hidden menu over the activity's content. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        setVisibility(VISIBLE);
    }
}
