package com.example.jiangyk.lx.zjlx;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Opens a section of profession 7 in the chapter-practice screen, as the chapter tree does. */
abstract class ZjlxTestBase extends AppTestBase {

    ZJLX_Container container;
    ZJLX_Topic topic;
    ViewPager pager;

    @Before
    public void profession7() {
        MyApplication.profession_id = "7";
    }

    void openSection(String xjId, int pages) {
        FXBJ_Minutia m = new FXBJ_Minutia();
        m.setXJ_ID(xjId);
        m.setZJ_ID("7110");
        m.setXJ_MC("第一节 资金时间价值的计算及应用");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZJLX_Container.class).putExtra("minutia", m);
        container = Robolectric.buildActivity(ZJLX_Container.class, intent).setup().get();
        topic = (ZJLX_Topic) container.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        pager = container.findViewById(R.id.zjlx_topic_ViewPager);
        assertTrue(waitUntil(() -> pager.getAdapter().getCount() == pages));
    }

    /** The page (question group) at this pager position. */
    View page(int i) {
        return topic.manager.getActivity(i + "").getWindow().getDecorView();
    }

    /** The views of this type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Whether the option shows its right (green) or wrong (red) mark; null when unmarked. */
    static Boolean mark(android.widget.CompoundButton b) {
        android.graphics.drawable.Drawable d = b.getCompoundDrawables()[2];
        if (d == null) return null;
        return ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor() == 0xFF2E7D32;
    }
}
