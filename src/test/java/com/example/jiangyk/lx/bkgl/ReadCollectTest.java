/*
 * Logs in, opens article 1, waits for its body and title, and then collects and uncollects it. The
 * collect and uncollect views swap visibility on each toggle, and each step is checked in the
 * StubServer strategyCollects table.
 */
package com.example.jiangyk.lx.bkgl;

import android.view.View;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An article's body, collected and uncollected by a logged-in user. */
public class ReadCollectTest extends StrategyTestBase {

    @Test
    public void readsBodyThenCollectsAndUncollects() {
        // The user's id is the key of the collect row looked up below.
        String yh = TestLogin.logIn().getYh_id();
        BKGL_Container a = openArticle(listBean("1"));
        TextView body = a.findViewById(R.id.bkgl_content_html);
        View collect = a.findViewById(R.id.bkgl_collect), uncollect = a.findViewById(R.id.bkgl_u_collect);
        waitFor(() -> body.getText().toString().contains("第一阶段：基础"));
        assertEquals("一建备考攻略：三个月冲刺计划", ((TextView) a.findViewById(R.id.bkgl_bt_html)).getText().toString());
        // The article starts out not collected.
        waitFor(() -> collect.getVisibility() == View.VISIBLE && uncollect.getVisibility() == View.GONE);

        collect.performClick();
        waitFor(() -> uncollect.getVisibility() == View.VISIBLE && collect.getVisibility() == View.GONE);
        assertEquals("1", field("strategyCollects", "YH_ID", yh, "STRATEGY_ID"));

        uncollect.performClick();
        waitFor(() -> collect.getVisibility() == View.VISIBLE && uncollect.getVisibility() == View.GONE);
        // Uncollecting removes the row, leaving the table empty.
        assertTrue(StubServer.list("strategyCollects").length() == 0);
    }
}
