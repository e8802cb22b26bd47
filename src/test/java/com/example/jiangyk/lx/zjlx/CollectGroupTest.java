/*
 * Drives the collect button of section 7111 through three fresh openings of the screen, reading
 * what was stored from StubServer's storageTopics list after each click. The logged-out click only
 * raises the child fragment tagged upgrade and sends nothing. After login, the stored row ties the
 * first group to the user. The third opening must read that row back before uncollect deletes it.
 */
package com.example.jiangyk.lx.zjlx;

import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Collecting a group needs a log-in; the collected state shows on the next visit; uncollect clears it. */
public class CollectGroupTest extends ZjlxTestBase {

    @Test
    public void collectAskLoginThenCollectShowsNextVisitThenUncollect() throws Exception {
        openSection("7111", 10);
        container.findViewById(R.id.zjlx_shoucang).performClick();
        assertTrue(waitUntil(() -> topic.getChildFragmentManager().findFragmentByTag("upgrade") != null));
        assertEquals(0, StubServer.list("storageTopics").length());

        // The user id from this login is the one the stored row must carry.
        String yh = TestLogin.logIn().getYh_id();
        openSection("7111", 10);
        container.findViewById(R.id.zjlx_shoucang).performClick();
        assertTrue(waitUntil(() -> container.findViewById(R.id.zjlx_quxiaoshoucang).getVisibility() == View.VISIBLE));
        // The stored group id is the section id 7111 followed by 01, the section's first group.
        assertEquals("711101", StubServer.list("storageTopics").getJSONObject(0).getString("topicgroup_id"));
        assertEquals(yh, StubServer.list("storageTopics").getJSONObject(0).getString("yh_id"));

        openSection("7111", 10);
        assertEquals(View.VISIBLE, container.findViewById(R.id.zjlx_quxiaoshoucang).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.zjlx_shoucang).getVisibility());
        container.findViewById(R.id.zjlx_quxiaoshoucang).performClick();
        assertTrue(waitUntil(() -> container.findViewById(R.id.zjlx_shoucang).getVisibility() == View.VISIBLE));
        assertEquals(0, StubServer.list("storageTopics").length());
    }
}
