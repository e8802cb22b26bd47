/*
 * Drives the lecture screen KJJT_Vedio for lecture "1" through a like and through a collect and
 * uncollect cycle. Each test checks the views on screen and the records StubServer holds
 * afterwards, then destroys the controller it opened.
 */
package com.example.jiangyk.lx.kjjt;

import android.view.View;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Like a lecture; collect and uncollect it. */
public class LikeCollectTest extends LectureTestBase {

    @Test
    public void likeCountsOnceOnTheServer() {
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        a.findViewById(R.id.vedio_ding).performClick();
        // The count shown right after the click is checked first; the server's copy is awaited
        // separately because it may arrive later.
        assertEquals("6", ((TextView) a.findViewById(R.id.vedio_dingNum)).getText().toString());
        // The stored JT_starCount of lecture 1 must reach the same "6" the screen shows.
        assertTrue(waitTimed(() -> "6".equals(StubServer.find("lectures", "JT_ID", "1").optString("JT_starCount"))));
        c.destroy();
    }

    @Test
    public void collectThenUncollect() {
        // The logged-in user's id is kept so it can be compared with YH_ID in the collect record.
        String yh = TestLogin.logIn().getYh_id();
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        View collect = a.findViewById(R.id.vedio_collect), uncollect = a.findViewById(R.id.vedio_u_collect);
        // Collect and uncollect are two views that swap visibility: here collect is shown and
        // uncollect is gone.
        assertTrue(waitTimed(() -> collect.getVisibility() == View.VISIBLE && uncollect.getVisibility() == View.GONE));
        collect.performClick();
        assertTrue(waitTimed(() -> uncollect.getVisibility() == View.VISIBLE && collect.getVisibility() == View.GONE));
        assertTrue(waitTimed(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        // The stored record for lecture 1 belongs to the user who logged in above.
        assertEquals(yh, StubServer.find("storageJT", "JT_ID", "1").optString("YH_ID"));
        // uncollect needs the collected ids, which the screen reloads after collecting
        assertTrue(waitTimed(() -> {
            // scMap is read from the activity by reflection; a key "1" means lecture 1 is among
            // the reloaded ids.
            java.util.Map<?, ?> ids = ReflectionHelpers.getField(a, "scMap");
            return ids != null && ids.containsKey("1");
        }));

        uncollect.performClick();
        assertTrue(waitTimed(() -> collect.getVisibility() == View.VISIBLE && uncollect.getVisibility() == View.GONE));
        // Uncollecting removes the record, so storageJT ends empty.
        assertEquals(0, StubServer.list("storageJT").length());
        c.destroy();
    }
}
