package com.example.jiangyk.lx.zjlx;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.MainActivity1;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TmpFromStartTest extends ZjlxTestBase {
    @Test
    public void fromStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences("exam_mobile", Context.MODE_PRIVATE).edit()
                .putString("profession_id", "7").putString("profession_name", "一级建造师").commit();
        MyApplication.profession_name = "一级建造师";
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        settle(500);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle(300);
        main.findViewById(R.id.fabql2).performClick();
        assertTrue(waitUntil(() -> main.findViewById(R.id.qlzj_list) != null
                && ((ExpandableListView) main.findViewById(R.id.qlzj_list)).getChildCount() > 1));
        ExpandableListView list = main.findViewById(R.id.qlzj_list);
        ExpandableListView chapter = (ExpandableListView) list.getChildAt(1);
        chapter.performItemClick(chapter.getChildAt(0), 0, 0);
        assertTrue(waitUntil(() -> chapter.getChildCount() == 4));
        chapter.getChildAt(1).findViewById(R.id.expand_level3_txt).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        System.out.println("STARTED " + started);
        container = Robolectric.buildActivity(ZJLX_Container.class, started).setup().get();
        topic = (ZJLX_Topic) container.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        pager = container.findViewById(R.id.zjlx_topic_ViewPager);
        assertTrue(waitUntil(() -> pager.getAdapter().getCount() == 10));
        System.out.println("HEADER " + ((TextView) container.findViewById(R.id.header_name)).getText());
        RadioGroup g = views(page(0), RadioGroup.class).get(0);
        g.getChildAt(3).performClick();
        System.out.println("MARK " + mark((android.widget.CompoundButton) g.getChildAt(3)) + " " + topic.list.get(0).getTopicList().get(0).getChooseOption());
    }
}
