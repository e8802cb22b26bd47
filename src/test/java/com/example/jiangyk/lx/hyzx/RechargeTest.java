/*
 * Follows the paid route to a profession membership: the Recharge plan list starts Recharge_Pay
 * for the chosen row, and its pay button goes to Alipay. In the tests the payment never completes,
 * so the order stays unpaid and nothing is granted. The second test posts a success answer
 * straight to the activity's handler to show that the server still refuses to grant against an
 * unpaid order. Both tests reach Recharge_Pay through choosePlan.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a profession membership: Recharge's plans -> Recharge_Pay -> Alipay (stand-in: unpaid). */
public class RechargeTest extends AccountTestBase {

    /**
     * Builds Recharge for profession "7", waits for its four plans, and checks the last one's
     * label. It then clicks the given row and builds Recharge_Pay from the intent that click
     * started.
     */
    static Recharge_Pay choosePlan(int row) {
        Intent i = new Intent().putExtra("professionName", "一级建造师").putExtra("professionID", "7");
        Recharge r = Robolectric.buildActivity(Recharge.class, i).setup().get();
        ListView list = r.findViewById(R.id.recharge_listview);
        assertTrue(await(() -> list.getAdapter() != null));
        assertEquals(4, list.getAdapter().getCount());
        // The row view is built straight from the adapter, because the list has no laid-out
        // children to read.
        View last = list.getAdapter().getView(3, null, list);
        assertEquals("永久会员", ((TextView) last.findViewById(R.id.recharge_no_time_monthCount)).getText().toString());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent pay = shadowOf(r).getNextStartedActivity();
        return Robolectric.buildActivity(Recharge_Pay.class, pay).setup().get();
    }

    @Test
    public void payingEndsUnpaidAndGrantsNothing() throws Exception {
        TestLogin.logIn();
        Recharge_Pay p = choosePlan(1);
        // Row 1 is the three-month plan; its subject joins the profession name and the duration.
        assertEquals("一级建造师（3个月）", ((TextView) p.findViewById(R.id.recharge_pay_subject)).getText().toString());
        p.findViewById(R.id.recharge_pay_payBtn).performClick();
        assertTrue(await(() -> "支付未成功，请再次操作验证".equals(ShadowToast.getTextOfLatestToast())));
        // The server recorded one order of amount "80" that is not paid. No membership was
        // created, and the user's points are untouched.
        JSONObject order = StubServer.list("orders").getJSONObject(0);
        assertEquals("80", order.getString("amount"));
        assertFalse(order.getBoolean("paid"));
        assertEquals(0, StubServer.list("memberauths").length());
        assertEquals("0", MyApplication.userInfo.getYh_jf());
        assertFalse(p.isFinishing());
    }

    @Test
    public void aPaidAnswerWithoutAPaidOrderIsRefusedByTheServer() {
        TestLogin.logIn();
        Recharge_Pay p = choosePlan(0);
        p.findViewById(R.id.recharge_pay_payBtn).performClick();
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        // as if the payment app had answered 9000: the server still holds the order unpaid
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // Sent on the activity's own handler, so the reply takes the same path an answer from the
        // payment app would.
        p.mHandler.sendMessage(Message.obtain(p.mHandler, 8, paid));
        assertTrue(await(() -> "支付已提交,正在向服务器请求验证".equals(ShadowToast.getTextOfLatestToast())));
        // After the submitted toast the server still grants nothing, and the profession gate stays
        // LOGIN_NO_AUTH.
        assertEquals(0, StubServer.list("memberauths").length());
        GetAuth.getAuth("7");
        assertEquals(GetAuth.Auth.LOGIN_NO_AUTH, GetAuth.authType);
    }
}
