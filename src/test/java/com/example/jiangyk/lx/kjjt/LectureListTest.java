/*
 * Tests the lecture list of profession 7, hosted through KjFragment in a bare FragmentActivity.
 * Button fabkj3 shows the list, and its first row must show lecture 1's title, description and
 * author. A tap on that row starts KJJT_Vedio with that lecture's bean and raises the click count
 * stored on the server. Each of the three rows is then opened in a real player whose intro is
 * ended by hand, so that chapter audio starts.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiangyk.lx.KjFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.KJJT_Bean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lecture list of profession 7 (KjFragment page 3, KJJT_ListFragment); a tap counts a read and opens the player,
 *  which plays each lecture's first chapter after the intro. */
public class LectureListTest extends LectureTestBase {

    @Test
    public void listShowsLecturesAndATapCountsAReadAndOpensThePlayer() {
        MyApplication.profession_id = "7";
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its buttons exist for the click below.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, KjFragment.newInstance("7")).commitNow();
        a.findViewById(R.id.fabkj3).performClick();   // "解读": page 3
        assertTrue(waitUntil(() -> a.findViewById(R.id.sjjt_listview) != null));
        ListView list = a.findViewById(R.id.sjjt_listview);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));   // 3 rows + footer
        // Measured and laid out by hand so that row views exist for getChildAt.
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
        // Lecture 1's stored JT_clickCount reaches 13 after the tap.
        assertTrue(waitUntil(() -> "13".equals(StubServer.find("lectures", "JT_ID", "1").optString("JT_clickCount"))));

        for (int i = 0; i < 3; i++) {   // the audio lecture (type 2) too
            list.getChildAt(i).performClick();
            // The intent the row started is handed to a new player, the way the list launches it.
            ActivityController<KJJT_Vedio> c = Robolectric.buildActivity(KJJT_Vedio.class, shadowOf(a).getNextStartedActivity()).setup();
            RecyclerView strip = c.get().findViewById(R.id.vedio_chapter);
            assertTrue(waitTimed(() -> strip.getAdapter() != null));
            shadowOf((VideoView) c.get().findViewById(R.id.paly_video)).getOnCompletionListener().onCompletion(null);   // the intro ends
            // KJJT_Vedio's static mediaPlayer playing shows that the chapter audio took over once
            // the intro ended.
            assertTrue(waitTimed(() -> KJJT_Vedio.mediaPlayer != null && KJJT_Vedio.mediaPlayer.isPlaying()));
            // Backs out and tears the player down completely before the next row's player is
            // built.
            c.get().onBackPressed();
            c.pause().stop().destroy();
        }
    }
}
