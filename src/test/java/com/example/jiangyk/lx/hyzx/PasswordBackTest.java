/*
 * Runs the password reset started from Login, for an account whose account name and phone are
 * saved on this device. A phone that differs from the saved one is refused at once; the saved one
 * makes the server issue a code, which the test reads from the stub server. A wrong code is
 * refused, the real one succeeds, and the result handed back to Login fills its account field. A
 * login then proves the server holds the new password. Steps must run in this order, since each
 * uses state the previous one left on the device or server.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Intent;
import android.widget.EditText;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** hyzx.Password_Back from Login: code for an account registered on this device, new password, log in with it. */
public class PasswordBackTest extends AccountTestBase {

    /**
     * Sets the text of an EditText found by id on the given activity.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordIsAcceptedAndLogsIn() throws Exception {
        // registered on this device (what Register saves)
        Login login = LoginTest.open();
        // Seeds the values Register would save. The phone typed later is compared with exam_phone,
        // which is why the other number below is refused at once without a wait.
        SharedPrenfenceUtil sp = new SharedPrenfenceUtil(RuntimeEnvironment.getApplication());
        sp.putStringValue("exam_account", "demo");
        sp.putStringValue("exam_phone", "13800000000");
        sp.commit();
        login.findViewById(R.id.password_back).performClick();
        // Password_Back is started for a result, and its intent is kept so the result can be
        // delivered back to the same request.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        Password_Back b = Robolectric.buildActivity(Password_Back.class, started).setup().get();

        type(b, R.id.back_reg_account, "demo");
        type(b, R.id.back_reg_phoneNum, "13900000000");
        b.findViewById(R.id.back_phoneNum_butt).performClick();
        assertEquals("手机号未注册，请重新输入", ShadowToast.getTextOfLatestToast());
        type(b, R.id.back_reg_phoneNum, "13800000000");
        b.findViewById(R.id.back_phoneNum_butt).performClick();
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast().endsWith("验证码马上发送到您的手机，请查收！")));
        // The code the server issued for "demo" is read from the stub server's backcodes
        // collection.
        String code = StubServer.find("backcodes", "account", "demo").getString("code");

        // Picks a code sure to differ from the real one: "000000", or "111111" when the real code
        // is "000000".
        type(b, R.id.back_phoneNum, "000000".equals(code) ? "111111" : "000000");
        type(b, R.id.back_Password, "newpass");
        type(b, R.id.back_confirmPassword, "newpass");
        b.findViewById(R.id.back_sumBtn).performClick();
        assertTrue(await(() -> "密码更新失败，请重新输入！".equals(ShadowToast.getTextOfLatestToast())));
        type(b, R.id.back_phoneNum, code);
        b.findViewById(R.id.back_sumBtn).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // After the success dialog's OK, the screen's result code is 198.
        assertEquals(198, shadowOf(b).getResultCode());

        // Delivers the result to Login as if Password_Back had returned, which fills the account
        // field.
        shadowOf(login).receiveResult(started, 198, shadowOf(b).getResultIntent());
        assertEquals("demo", ((EditText) login.findViewById(R.id.sysmain_login_account)).getText().toString());
        // The password is not typed here; a successful login shows the result filled in one the
        // server accepts.
        login.findViewById(R.id.lin1).performClick();
        login.findViewById(R.id.sysmain_login_loginBtn).performClick();
        assertTrue(await(() -> MyApplication.userInfo != null));
        assertEquals("demo", MyApplication.userInfo.getAccount());
    }
}
