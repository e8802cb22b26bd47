/*
 * Tests the member centre screen and the screens its rows start. The next helper pops started
 * activities one at a time, so each check has to follow its click. Logged out, the member row asks
 * for a login through a dialog; logged in, the same rows open their screens directly. Other tests
 * cover an empty membership list, the nickname and avatar edit (proved by logging in again through
 * LoginTest's helpers), and the upgrade screen down to the downloaded file. Polling with await
 * covers every server answer.
 */
package com.example.jiangyk.lx.hyzx;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.services.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member centre (HYZX_Container -> HYZX_Main) and the screens it opens. */
public class MemberCentreTest extends AccountTestBase {

    /**
     * Each call consumes one started intent, so asserting out of click order would compare against
     * the wrong activity.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndAskForALoginFirst() {
        HYZX_Container c = Robolectric.buildActivity(HYZX_Container.class).setup().get();
        settle(100);
        // The version row shows "1.0", which the upgrade test below compares against the server's
        // newer version.
        assertEquals("1.0", ((TextView) c.findViewById(R.id.hyzx_appVersion)).getText().toString());
        c.findViewById(R.id.hyzx_about).performClick();
        assertEquals(About.class.getName(), next(c));
        c.findViewById(R.id.hyzx_help).performClick();
        assertEquals(Help.class.getName(), next(c));
        c.findViewById(R.id.hyzx_upgradApp).performClick();
        assertEquals(UpgradeApp.class.getName(), next(c));
        // Logged out, this row adds a dialog tagged "upgrade" in HYZX_Main's child fragment
        // manager rather than starting a screen. Its OK button then starts Login.
        c.findViewById(R.id.hyzx_member).performClick();
        settle(100);
        HYZX_Main main = (HYZX_Main) c.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("upgrade"));
        ((DialogFragment) main.getChildFragmentManager().findFragmentByTag("upgrade")).getDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(Login.class.getName(), next(c));

        // After logIn the same member row starts MemberBD directly, with no dialog in between.
        TestLogin.logIn();
        c.findViewById(R.id.hyzx_account).performClick();
        assertEquals(Account.class.getName(), next(c));
        c.findViewById(R.id.hyzx_member).performClick();
        assertEquals(MemberBD.class.getName(), next(c));
    }

    @Test
    public void myMembershipsAreNoneForANewAccount() {
        TestLogin.logIn();
        MemberBD m = Robolectric.buildActivity(MemberBD.class).setup().get();
        ListView list = m.findViewById(R.id.memberbd_listview);
        // The adapter is set only once the membership answer has arrived. For a new account it
        // holds zero rows, and the memberbd_noAuth view is shown.
        assertTrue(await(() -> list.getAdapter() != null));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, m.findViewById(R.id.memberbd_noAuth).getVisibility());
    }

    @Test
    public void editedNicknameAndAvatarAreStoredAndShownAtTheNextLogin() throws Exception {
        TestLogin.logIn();
        String yh = MyApplication.userInfo.getYh_id();
        Update_yhimg_name1 u = Robolectric.buildActivity(Update_yhimg_name1.class).setup().get();
        EditText name = u.findViewById(R.id.update_new_username);
        name.setText("");
        // An empty nickname is refused at once, so the toast is read without waiting.
        u.findViewById(R.id.sysmain_registerBtn).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("小明");
        ((android.view.ViewGroup) u.findViewById(R.id.update_yhimg_list)).getChildAt(2).performClick(); // avatar 3
        u.findViewById(R.id.sysmain_registerBtn).performClick();
        assertTrue(await(u::isFinishing));
        // The edit screen closes with result code 3 and returns the new name as new_name.
        assertEquals(3, shadowOf(u).getResultCode());
        assertEquals("小明", shadowOf(u).getResultIntent().getStringExtra("new_name"));

        // Clearing userInfo and logging in again through Login shows the name and avatar were
        // stored by the server, not only in memory.
        MyApplication.userInfo = null;
        Login login = LoginTest.open();
        // The account name is looked up in the stub server's users by yh_id, since TestLogin's
        // account is not known here.
        LoginTest.logInWith(login, StubServer.find("users", "yh_id", yh).getString("account"), TestLogin.PASSWORD);
        assertTrue(await(() -> MyApplication.userInfo != null));
        assertEquals("小明", MyApplication.userInfo.getUsername());
        assertEquals("3", MyApplication.userInfo.getYh_img());
    }

    @Test
    public void upgradeSaysTheStandInsVersionIsNewer() {
        // The upgrade screen compares the app's 1.0 with the server's 1.2.0 and shows the update
        // button.
        UpgradeApp u = Robolectric.buildActivity(UpgradeApp.class).setup().get();
        TextView latest = u.findViewById(R.id.upgrade_latest);
        assertTrue(await(() -> latest.getText().toString().startsWith("发现新版本")));
        assertEquals("发现新版本：1.2.0", latest.getText().toString());
        assertEquals(android.view.View.VISIBLE, u.findViewById(R.id.upgrade_btn).getVisibility());

        u.findViewById(R.id.upgrade_btn).performClick();                           // 立即更新
        // Robolectric does not run started services itself, so the captured intent is used to
        // build DownloadService and start it by hand.
        Intent download = shadowOf(u).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        File apk = new File(u.getExternalFilesDir(null), "lx-1.2.0.apk");
        // The download counts as finished when the saved apk under the external files dir reaches
        // the size of the server's file.
        assertTrue(await(() -> apk.length() == new File("stubs/server/files/lx-1.2.0.apk").length()));
    }
}
