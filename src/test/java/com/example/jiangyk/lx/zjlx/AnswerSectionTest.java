package com.example.jiangyk.lx.zjlx;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jiangyk.lx.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A section's groups as pages; a chosen option is marked right or wrong and shows the explanation; 解析 shows it unanswered. */
public class AnswerSectionTest extends ZjlxTestBase {

    @Test
    public void choosingMarksRightOrWrongAndShowsTheExplanation() {
        openSection("7111", 10);
        assertEquals("第一节 资金时间价值的计算及应用", ((TextView) container.findViewById(R.id.header_name)).getText().toString());
        View p0 = page(0);
        assertEquals("单项选择题题型", ((TextView) p0.findViewById(R.id.zjlx_topic_tx)).getText().toString());
        LinearLayout content0 = p0.findViewById(R.id.zjlx_topic_content);
        assertTrue(((TextView) content0.getChildAt(0)).getText().toString().startsWith("1. 影响资金时间价值的因素不包括"));

        // a wrong option (A; D is right): A red, D green, the answer and explanation shown
        RadioGroup g0 = views(p0, RadioGroup.class).get(0);
        g0.getChildAt(0).performClick();
        assertEquals("71110111", topic.list.get(0).getTopicList().get(0).getChooseOption());
        assertEquals(Boolean.FALSE, mark((android.widget.CompoundButton) g0.getChildAt(0)));
        assertNull(mark((android.widget.CompoundButton) g0.getChildAt(1)));
        assertEquals(Boolean.TRUE, mark((android.widget.CompoundButton) g0.getChildAt(3)));
        LinearLayout jx0 = (LinearLayout) content0.getChildAt(2);
        assertEquals(View.VISIBLE, jx0.getVisibility());
        assertEquals("答案：D", ((TextView) jx0.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, jx0.getChildAt(0).getVisibility());
        assertTrue(((TextView) jx0.getChildAt(1)).getText().toString().startsWith("解析：影响资金时间价值的因素主要有"));

        // the right option (B) on the next page: only B marked, green
        pager.setCurrentItem(1);
        RadioGroup g1 = views(page(1), RadioGroup.class).get(0);
        g1.getChildAt(1).performClick();
        assertEquals(Boolean.TRUE, mark((android.widget.CompoundButton) g1.getChildAt(1)));
        assertNull(mark((android.widget.CompoundButton) g1.getChildAt(0)));

        // 解析 on an unanswered page shows its explanation
        pager.setCurrentItem(2);
        LinearLayout jx2 = (LinearLayout) ((LinearLayout) page(2).findViewById(R.id.zjlx_topic_content)).getChildAt(2);
        assertFalse(jx2.getVisibility() == View.VISIBLE);
        container.findViewById(R.id.zjlx_jx).performClick();
        assertEquals(View.VISIBLE, jx2.getVisibility());
    }
}
