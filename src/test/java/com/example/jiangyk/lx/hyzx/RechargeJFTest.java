package com.example.jiangyk.lx.hyzx;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import androidx.fragment.app.DialogFragment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renewing a profession (Recharge_JFBD) and buying a course (Recharge_JFJT) with points. */
public class RechargeJFTest extends AccountTestBase {

    static void confirm(Recharge_JFBD a) {
        assertTrue(await(() -> {
            DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1");
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        }));
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1")).getDialog().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void renewingNeedsEnoughPoints() throws Exception {
        TestLogin.logIn();
        MyApplication.profession_id = "7";
        Intent i = new Intent().putExtra("professionName", "一级建造师").putExtra("professionID", "7");
        Recharge_JFBD a = Robolectric.buildActivity(Recharge_JFBD.class, i).setup().get();
        ListView list = a.findViewById(R.id.recharge_listview);
        assertTrue(await(() -> list.getAdapter() != null));
        list.performItemClick(null, 0, 0);
        confirm(a);
        assertTrue(await(() -> "积分不足，请先充值积分".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, StubServer.list("memberauths").length());
        assertFalse(a.isFinishing());

        // points the user bought earlier (test code only)
        StubServer.find("users", "yh_id", MyApplication.userInfo.getYh_id()).put("jf_num", "500");
        list.performItemClick(null, 0, 0);
        confirm(a);
        assertTrue(await(() -> a.isFinishing() && GetAuth.authType == GetAuth.Auth.LOGIN_AUTH));
        assertEquals(26, shadowOf(a).getResultCode());
        assertEquals("200", shadowOf(a).getResultIntent().getStringExtra("yh_jf"));
    }

    @Test
    public void buyingACourseNeedsEnoughPoints() {
        TestLogin.logIn();
        Intent i = new Intent().putExtra("jtID", "3").putExtra("jtName", "建设工程法规精讲").putExtra("jtPrice", "200");
        Recharge_JFJT a = Robolectric.buildActivity(Recharge_JFJT.class, i).setup().get();
        assertEquals("200积分", ((TextView) a.findViewById(R.id.recharge_jtPrice)).getText().toString());
        a.findViewById(R.id.recharge_jtBtn).performClick();
        assertTrue(await(() -> "积分不足，请先充值积分".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, StubServer.list("memberauthjts").length());
        GetAuth.getJtAuth("3");
        assertEquals(GetAuth.JtAuth.LOGIN_NO_AUTH, GetAuth.jtauthType);
    }
}
