/*
 * Drives the Login activity through its real views against the stub server's seeded account. The
 * open and logInWith helpers are reused by PasswordBackTest and MemberCentreTest. A successful
 * login is checked end to end: the statics in MyApplication, the activity result and broadcast,
 * the saved account and the toast. A wrong password leaves userInfo null and the screen open. A
 * login without the lin1 click is refused locally and nothing is stored. Server answers arrive
 * asynchronously, so results are polled with await, and settle is used only where nothing is
 * expected to arrive.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Intent;
import android.widget.EditText;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** hyzx.Login against the stand-in (seeded account demo / 123456, no membership). */
public class LoginTest extends AccountTestBase {

    /**
     * setup() runs the activity through create, start and resume, so its views exist before the
     * helpers look them up.
     */
    static Login open() {
        ActivityController<Login> c = Robolectric.buildActivity(Login.class).setup();
        return c.get();
    }

    /**
     * Fills both fields and clicks lin1 before the login button. The agreement test below shows
     * that without the lin1 click the login is refused with the agreement toast.
     */
    static void logInWith(Login a, String account, String password) {
        ((EditText) a.findViewById(R.id.sysmain_login_account)).setText(account);
        ((EditText) a.findViewById(R.id.sysmain_login_password)).setText(password);
        // Must come before the login click; the reverse order gives the refusal path instead.
        a.findViewById(R.id.lin1).performClick();
        a.findViewById(R.id.sysmain_login_loginBtn).performClick();
    }

    @Test
    public void logInLoadsUserMembershipAndTellsTheMainScreen() {
        Login a = open();
        logInWith(a, "demo", "123456");
        // Polls until the user auth and both its membership and course lists are set, since they
        // are filled after performClick returns.
        assertTrue(await(() -> MyApplication.userAuth != null && MyApplication.userAuth.getMemberAuthList() != null
                && MyApplication.userAuth.getJtAuthList() != null));
        assertEquals("1", MyApplication.userInfo.getYh_id());
        assertEquals("演示用户", MyApplication.userInfo.getUsername());
        assertEquals("0", MyApplication.userInfo.getYh_jf());
        // The seeded account has no membership, so the profession gate computed during login is
        // LOGIN_NO_AUTH.
        assertEquals(GetAuth.Auth.LOGIN_NO_AUTH, GetAuth.authType);
        assertTrue(a.isFinishing());
        // The login finishes with result code 21 and hands the avatar id back as the yh_img extra.
        assertEquals(21, shadowOf(a).getResultCode());
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("yh_img"));
        // The first broadcast sent in the test carries the action loginSuccess.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("loginSuccess", sent.getAction());
        // The account is kept in shared preferences under exam_account, the same key
        // PasswordBackTest seeds.
        assertEquals("demo", new SharedPrenfenceUtil(a).getStringValue("exam_account", ""));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login a = open();
        logInWith(a, "demo", "654321");
        // Waits for any toast first, because the refusal comes back from the server after the
        // click returns.
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.userInfo);
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutTheAgreementNothingIsSentAndTheAgreementOpens() {
        Login a = open();
        ((EditText) a.findViewById(R.id.sysmain_login_account)).setText("demo");
        ((EditText) a.findViewById(R.id.sysmain_login_password)).setText("123456");
        a.findViewById(R.id.sysmain_login_loginBtn).performClick();
        // A fixed settle rather than await, since the expected outcome is that nothing arrives
        // from the server.
        settle(300);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读并同意"));
        assertNull(MyApplication.userInfo);
        // the agreement itself opens in a web dialog
        a.findViewById(R.id.lin3).performClick();
        // The agreement dialog is found by its fragment tag "2" once it has been added.
        assertTrue(await(() -> a.getSupportFragmentManager().findFragmentByTag("2") != null));
    }

    @Test
    public void qqButtonRunsTheNoQqAppErrorPath() {
        Login a = open();
        a.findViewById(R.id.lin1).performClick();
        // The checks only show that no user is loaded and the screen stays open with its QQ
        // button.
        a.findViewById(R.id.sysmain_login_qq).performClick();
        settle(300);
        assertNull(MyApplication.userInfo);
        assertFalse(a.isFinishing());
        assertNotNull(a.findViewById(R.id.sysmain_login_qq));
    }
}
