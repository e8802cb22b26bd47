package com.example.jiangyk.lx.mnks;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MnksExploreTest extends AppTestBase {

    @Test
    public void explore() throws Exception {
        MyApplication.profession_id = "7";
        MyApplication.userInfo = new com.example.jiangyk.lx.bean.UserBean();
        MyApplication.userInfo.setYh_id("901");
        MyApplication.userInfo.setSessionID("s901");
        MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class).setup().get();
        ListView lv = c.findViewById(R.id.mnks_juanList);
        assertTrue(waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        shadowOf(lv).performItemClick(0);
        Intent it = shadowOf(c).getNextStartedActivity();
        System.out.println("EXPLORE intent " + it);
        MNKS_NewExam ne = Robolectric.buildActivity(MNKS_NewExam.class, it).setup().get();
        ViewPager vp = ne.findViewById(R.id.mnks_newexam_topic_ViewPager);
        assertTrue(waitUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 10));
        System.out.println("EXPLORE timer " + ((TextView) ne.findViewById(R.id.global_timer)).getText());
        View page0 = ((com.example.jiangyk.lx.zjlx.ZJLX_Topic_Adapter) vp.getAdapter()).mListViews.get(0);
        ViewGroup content = page0.findViewById(R.id.mnks_newexam_topic_content);
        System.out.println("EXPLORE children " + content.getChildCount());
        RadioGroup rg = null;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof RadioGroup) rg = (RadioGroup) content.getChildAt(i);
        ((RadioButton) rg.getChildAt(0)).performClick();
        assertTrue(waitUntil(() -> StubServer.list("mnksExams").optJSONObject(0).optJSONObject("choices").length() == 1));
        System.out.println("EXPLORE exam " + StubServer.list("mnksExams"));
        ne.findViewById(R.id.mnks_newexam_jiaojuan).performClick();
        settle(200);
        System.out.println("EXPLORE started " + shadowOf(ne).getNextStartedActivity());
    }
}
