package com.example.jiangyk.lx.kjjt;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.KjFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.KJJT_Bean;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the lecture list of profession 7 (KjFragment page 3, KJJT_ListFragment); a tap counts a read and opens the player. */
public class LectureListTest extends AppTestBase {

    @Test
    public void listShowsLecturesAndATapCountsAReadAndOpensThePlayer() {
        MyApplication.profession_id = "7";
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, KjFragment.newInstance("7")).commitNow();
        a.findViewById(R.id.fabkj3).performClick();   // "解读": page 3
        assertTrue(waitUntil(() -> a.findViewById(R.id.sjjt_listview) != null));
        ListView list = a.findViewById(R.id.sjjt_listview);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));   // 3 rows + footer
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        TextView title = list.getChildAt(0).findViewById(R.id.kjjt_bt);
        assertEquals("建设工程经济：资金时间价值", title.getText().toString());
        assertEquals("利息计算与等值换算", ((TextView) list.getChildAt(0).findViewById(R.id.kjjt_btms)).getText().toString());
        assertEquals("范例学苑", ((TextView) list.getChildAt(0).findViewById(R.id.kjjt_author)).getText().toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(KJJT_Vedio.class.getName(), started.getComponent().getClassName());
        assertEquals("1", ((KJJT_Bean) started.getSerializableExtra("kjjt_bean")).getJT_ID());
        assertTrue(waitUntil(() -> "13".equals(StubServer.find("lectures", "JT_ID", "1").optString("JT_clickCount"))));
    }
}
