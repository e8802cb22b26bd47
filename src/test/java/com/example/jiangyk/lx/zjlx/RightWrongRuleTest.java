/*
 * Checks the marks on the five CheckBoxWithImage options of page 8, a multiple-choice group, read
 * through mark() from the base class. Each click toggles the option and its mark together.
 */
package com.example.jiangyk.lx.zjlx;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.CheckBoxWithImage;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Multiple choice: an option is right when its id is among the right ids (ABCD here); 解析 gives all right labels. */
public class RightWrongRuleTest extends ZjlxTestBase {

    @Test
    public void multipleChoiceMarksEachOptionByTheRightIds() {
        openSection("7111", 10);
        pager.setCurrentItem(8);
        View p8 = page(8);
        assertEquals("多项选择题题型", ((TextView) p8.findViewById(R.id.zjlx_topic_tx)).getText().toString());
        List<CheckBoxWithImage> boxes = views(p8, CheckBoxWithImage.class);
        assertEquals(5, boxes.size());

        // E (index 4) is outside ABCD and gets the wrong mark, A gets the right mark, and the
        // unclicked B stays unmarked.
        boxes.get(4).performClick();
        boxes.get(0).performClick();
        assertEquals(Boolean.FALSE, mark(boxes.get(4)));
        assertEquals(Boolean.TRUE, mark(boxes.get(0)));
        assertNull(mark(boxes.get(1)));
        // A second click on A unchecks it and clears its mark.
        boxes.get(0).performClick();
        assertNull(mark(boxes.get(0)));

        container.findViewById(R.id.zjlx_jx).performClick();
        // Children 0 to 5 of the content are the stem and the five options, so child 6 is the
        // answer block.
        LinearLayout jx = (LinearLayout) ((LinearLayout) p8.findViewById(R.id.zjlx_topic_content)).getChildAt(6);
        assertEquals(View.VISIBLE, jx.getVisibility());
        assertEquals("答案：ABCD", ((TextView) jx.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, jx.getChildAt(0).getVisibility());
    }
}
