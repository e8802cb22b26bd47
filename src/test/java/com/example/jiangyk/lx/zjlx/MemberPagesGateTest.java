/*
 * Opens section 7111 twice as the same logged-in user, once before and once after membership of
 * profession 7 is granted, and moves to page 8 each time to reach toward the later groups.
 */
package com.example.jiangyk.lx.zjlx;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gate: a section's groups past the first page load only for a member of the profession. */
public class MemberPagesGateTest extends ZjlxTestBase {

    @Test
    public void morePagesLoadForMembersOnly() {
        TestLogin.logIn();
        openSection("7111", 10);
        pager.setCurrentItem(8);
        // A fixed wait, since a count that must stay the same cannot be waited for; still 10 pages
        // means no further groups came for a non-member.
        settle(500);
        assertEquals(10, pager.getAdapter().getCount());

        TestLogin.grantMembership("7");
        openSection("7111", 10);
        pager.setCurrentItem(8);
        assertTrue(waitUntil(() -> pager.getAdapter().getCount() == 12));
        // Page 11 is the twelfth group, and its stem begins with question number 13.
        View p11 = page(11);
        assertEquals(View.VISIBLE, p11.findViewById(R.id.zjlx_topic_ms).getVisibility());
        TextView stem = (TextView) ((LinearLayout) p11.findViewById(R.id.zjlx_topic_content)).getChildAt(0);
        assertTrue(stem.getText().toString().startsWith("13. 上述投资折算到第2年末的终值"));
    }
}
