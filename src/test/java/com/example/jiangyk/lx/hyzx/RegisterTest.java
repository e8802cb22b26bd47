/*
 * Tests Register, which is started from Login for a result. The fill helper builds it with four
 * field values and clicks yin1. A valid registration ends in a success dialog whose OK returns
 * result 199, and Login uses that result to fill its account and password fields. The server
 * stores the password as its MD5. The local checks are tested in the order the screen applies
 * them, each refused at once: empty account, then empty password, then a mismatched confirmation.
 * A taken account is refused by the server and adds no user.
 */
package com.example.jiangyk.lx.hyzx;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.utils.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** hyzx.Register, started from Login, against the stand-in's user_addUser.action. */
public class RegisterTest extends AccountTestBase {

    /**
     * yin1 is clicked last, after the fields are set; the tests that follow rely on this state for
     * a register click to reach the checks and the server.
     */
    static Register fill(Intent started, String account, String pwd, String confirm, String phone) {
        Register r = Robolectric.buildActivity(Register.class, started).setup().get();
        ((EditText) r.findViewById(R.id.register_account)).setText(account);
        ((EditText) r.findViewById(R.id.register_Password)).setText(pwd);
        ((EditText) r.findViewById(R.id.register_confirmPassword)).setText(confirm);
        ((EditText) r.findViewById(R.id.register_phoneNum)).setText(phone);
        r.findViewById(R.id.yin1).performClick();
        return r;
    }

    @Test
    public void registeringFillsTheLoginFields() throws Exception {
        Login login = LoginTest.open();
        login.findViewById(R.id.sysmain_register).performClick();
        // Register is started for a result, and its intent is kept so the result can be delivered
        // back to Login.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Register.class.getName(), started.getComponent().getClassName());

        Register r = fill(started, "newbie", "pass1", "pass1", "13911112222");
        r.findViewById(R.id.sysmain_registerBtn).performClick();
        // The success dialog appears only after the server answers, so it is polled for.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_ok).performClick();
        assertEquals(199, shadowOf(r).getResultCode());

        Intent result = shadowOf(r).getResultIntent();
        // Delivering the 199 result fills Login's fields with the account and the plain password.
        shadowOf(login).receiveResult(started, 199, result);
        assertEquals("newbie", ((EditText) login.findViewById(R.id.sysmain_login_account)).getText().toString());
        assertEquals("pass1", ((EditText) login.findViewById(R.id.sysmain_login_password)).getText().toString());
        // The server keeps MD5.Md5 of the password, not the typed text.
        assertEquals(MD5.Md5("pass1"), StubServer.find("users", "account", "newbie").getString("password"));
    }

    @Test
    public void checksAndTakenAccountAreRefused() {
        // An empty intent, as the checks below do not depend on being started from Login.
        Intent i = new Intent();
        Register r = fill(i, "", "pass1", "", "");
        r.findViewById(R.id.sysmain_registerBtn).performClick();
        // Each refusal below comes before any request, so toasts are read without waiting.
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.register_account)).setText("someone");
        ((EditText) r.findViewById(R.id.register_Password)).setText("");
        r.findViewById(R.id.sysmain_registerBtn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.register_Password)).setText("pass1");
        // A confirmation left empty already counts as different from "pass1".
        r.findViewById(R.id.sysmain_registerBtn).performClick();                 // confirm left empty
        assertEquals("两次密码不同", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.register_confirmPassword)).setText("pass2");
        r.findViewById(R.id.sysmain_registerBtn).performClick();
        assertEquals("两次密码不同", ShadowToast.getTextOfLatestToast());

        // the seeded account "demo" is taken: the stand-in refuses it
        ((EditText) r.findViewById(R.id.register_account)).setText("demo");
        ((EditText) r.findViewById(R.id.register_confirmPassword)).setText("pass1");
        r.findViewById(R.id.sysmain_registerBtn).performClick();
        // This refusal comes from the server, so it is awaited.
        assertTrue(await(() -> "请检查您的信息".equals(ShadowToast.getTextOfLatestToast())));
        // The earlier attempts stored nothing: "someone" was never sent, and "demo" is still the
        // only user.
        assertNull(StubServer.find("users", "account", "someone"));
        assertNotNull(StubServer.find("users", "account", "demo"));
        assertEquals(1, StubServer.list("users").length());
    }
}
