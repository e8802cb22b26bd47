/*
 * Tests that three account set-up screens each register a user in the stub server, and that
 * Update_yhimg_name uploads a picked picture. type fills a field only when the screen has it, so
 * one register helper serves screens with different fields. The picture test answers the screen's
 * ACTION_GET_CONTENT request itself, with an 8×8 PNG registered under a content URI and returned
 * as the result.
 */
package com.example.jiangyk.lx.hyzx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account set-up screens (hyzx.SetAccount, kjjt.SetAccount, kjjt.Register) and the avatar picture upload. */
public class AccountSetupTest extends AccountTestBase {

    static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // A screen without this field is skipped, so every screen accepts the same calls.
        if (e != null) e.setText(text);
    }

    static void register(Class<? extends Activity> screen, String account) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // Both password fields get the same value, so the confirmation matches.
        for (int id : new int[]{R.id.register_password, R.id.register_confirmPassword}) type(a, id, "pw123");
        type(a, R.id.register_account, account);
        type(a, R.id.register_username, "用户" + account);
        type(a, R.id.register_phoneNum, "13700000000");
        a.findViewById(R.id.sysmain_registerBtn).performClick();
        // The account record appears only after the register reply, so it is polled for.
        assertTrue(await(() -> StubServer.find("users", "account", account) != null));
    }

    @Test
    public void eachSetUpScreenRegistersTheAccount() throws Exception {
        // Each screen uses a distinct account, so each registration is found on its own.
        register(SetAccount.class, "device1");
        register(com.example.jiangyk.lx.kjjt.SetAccount.class, "device2");
        register(com.example.jiangyk.lx.kjjt.Register.class, "device3");
        assertEquals("用户device3", StubServer.find("users", "account", "device3").getString("username"));
    }

    @Test
    public void pickedPictureIsUploaded() throws Exception {
        TestLogin.logIn();
        Update_yhimg_name u = Robolectric.buildActivity(Update_yhimg_name.class).setup().get();
        settle(300);
        u.findViewById(R.id.sysmain_registerBtn).performClick();                 // no picture picked yet
        // Without a picture the save leaves the screen open.
        assertFalse(u.isFinishing());
        u.findViewById(R.id.update_yhimg).performClick();
        // The picker intent is kept so the result can be delivered against the same request.
        Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/1");
        // The content resolver returns these PNG bytes when the screen opens the URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK with the URI as data, as a picker returns it.
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        u.findViewById(R.id.sysmain_registerBtn).performClick();
        assertTrue(await(u::isFinishing));
        // After the upload the screen finishes with result code 3, and the user's record holds
        // yhimg_png.
        assertEquals(3, shadowOf(u).getResultCode());
        assertNotNull(StubServer.find("users", "yh_id", MyApplication.userInfo.getYh_id()).optString("yhimg_png", null));
    }
}
