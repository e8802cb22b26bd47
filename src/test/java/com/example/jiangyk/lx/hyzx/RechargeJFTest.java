/*
 * Spends points on a profession plan (Recharge_JFBD) and on a course (Recharge_JFJT). Each
 * purchase is first refused while the new user has no points, with no grant recorded. The renewal
 * is then repeated after the user's points are raised directly on the stub server. A successful
 * renewal is checked from several sides: result extras, gate verdict, the notes screen that was
 * already open loading its locked notes, and the membership row with its one-month span in
 * MemberBD. The confirm helper waits for the dialog that each plan click opens.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.FXBJ_Note_Bean;
import com.example.jiangyk.lx.fxbj.PointNotesTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import androidx.fragment.app.DialogFragment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renewing a profession (Recharge_JFBD) and buying a course (Recharge_JFJT) with points. */
public class RechargeJFTest extends AccountTestBase {

    /**
     * Waits until the dialog tagged "1" exists and is showing, because it appears only after the
     * row click is handled. Then it presses OK.
     */
    static void confirm(Recharge_JFBD a) {
        assertTrue(await(() -> {
            DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1");
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        }));
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1")).getDialog().findViewById(R.id.dialog_ok).performClick();
    }

    /**
     * The notes list wraps its adapter in a HeaderViewListAdapter, so counts and items are read
     * from the wrapped adapter.
     */
    static HeaderViewListAdapter notes(ListView l) {
        return (HeaderViewListAdapter) l.getAdapter();
    }

    @Test
    public void renewingNeedsEnoughPoints() throws Exception {
        TestLogin.logIn();
        MyApplication.profession_id = "7";
        // Opened before the purchase and kept open, so the same list can later be seen to grow.
        ListView notes = PointNotesTest.open().findViewById(R.id.fxbj_dl_ListView);
        assertEquals(10, notes(notes).getWrappedAdapter().getCount());      // of the point's 12 notes
        // as a notes point's gate (FXBJ_TreeViewAdapter, see NoteChaptersTest) starts it
        Intent i = new Intent().putExtra("professionName", "一级建造师").putExtra("professionID", "7");
        Recharge_JFBD a = Robolectric.buildActivity(Recharge_JFBD.class, i).setup().get();
        ListView list = a.findViewById(R.id.recharge_listview);
        assertTrue(await(() -> list.getAdapter() != null));
        // Clicks the first plan row without a row view.
        list.performItemClick(null, 0, 0);
        confirm(a);
        assertTrue(await(() -> "积分不足，请先充值积分".equals(ShadowToast.getTextOfLatestToast())));
        // The refused purchase leaves no membership record on the server and keeps the screen
        // open.
        assertEquals(0, StubServer.list("memberauths").length());
        assertFalse(a.isFinishing());

        // points the user bought earlier (test code only)
        StubServer.find("users", "yh_id", MyApplication.userInfo.getYh_id()).put("jf_num", "500");
        // Same row and dialog again, now with 500 points on the server.
        list.performItemClick(null, 0, 0);
        confirm(a);
        // Polls for both, since the screen finishes and the gate verdict changes only after the
        // server answers.
        assertTrue(await(() -> a.isFinishing() && GetAuth.authType == GetAuth.Auth.LOGIN_AUTH));
        assertEquals(26, shadowOf(a).getResultCode());
        assertEquals("200", shadowOf(a).getResultIntent().getStringExtra("yh_jf"));   // 500 less the plan's 300

        // the open notes screen loads its next page on the purchase's broadcast: notes 11-12 after the first 10
        assertTrue(await(() -> notes(notes).getWrappedAdapter().getCount() == 12));
        // Index 10 is the eleventh note, the first one added after the purchase.
        assertEquals("名义利率与有效利率", ((FXBJ_Note_Bean) notes(notes).getWrappedAdapter().getItem(10)).getBJ_BT());

        MemberBD m = Robolectric.buildActivity(MemberBD.class).setup().get();
        ListView rows = m.findViewById(R.id.memberbd_listview);
        assertTrue(await(() -> rows.getAdapter() != null));
        // The expected span is today's date, " 至 ", then the date Calendar.add gives one month on;
        // Calendar clamps to the last day of a shorter month.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = f.format(c.getTime());
        c.add(Calendar.MONTH, 1);
        Map<?, ?> row = (Map<?, ?>) rows.getAdapter().getItem(0);
        assertEquals("一级建造师", row.get("name"));
        assertEquals(today + " 至 " + f.format(c.getTime()), row.get("time"));
        // The member screen shows the same 200 points left after the 300-point plan.
        assertEquals("200", ((TextView) m.findViewById(R.id.memberbd_integral)).getText().toString());
    }

    @Test
    public void buyingACourseNeedsEnoughPoints() {
        TestLogin.logIn();
        // The course costs 200 points against a new account's "0", so the purchase is refused.
        Intent i = new Intent().putExtra("jtID", "3").putExtra("jtName", "建设工程法规精讲").putExtra("jtPrice", "200");
        Recharge_JFJT a = Robolectric.buildActivity(Recharge_JFJT.class, i).setup().get();
        assertEquals("200积分", ((TextView) a.findViewById(R.id.recharge_jtPrice)).getText().toString());
        a.findViewById(R.id.recharge_jtBtn).performClick();
        assertTrue(await(() -> "积分不足，请先充值积分".equals(ShadowToast.getTextOfLatestToast())));
        // No course record is created on the server, and the course gate still reports
        // LOGIN_NO_AUTH.
        assertEquals(0, StubServer.list("memberauthjts").length());
        GetAuth.getJtAuth("3");
        assertEquals(GetAuth.JtAuth.LOGIN_NO_AUTH, GetAuth.jtauthType);
    }
}
