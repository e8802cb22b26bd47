/*
 * Hosts each hub fragment in a bare `FragmentActivity` and clicks its entries in three user
 * states. As a guest, OK on the gate dialog starts `Login`. When logged in without membership, OK
 * starts `Recharge_JFBD` with `professionID` "7". After membership is granted, an entry starts
 * `SCJ_Container1` directly with its `scj_id` and shows no dialog. `okOfDialog` finds the gate
 * dialog by tag "1" and presses its OK button.
 */
package com.example.jiangyk.lx.scj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.example.jiangyk.lx.KJSCJ_MyErrore;
import com.example.jiangyk.lx.KJSCJ_MyStrategy;
import com.example.jiangyk.lx.KJSCJ_MyTopics;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;

import org.junit.Test;

/** The three hubs ask a guest to log in, a user without membership to join, and open a member's list. */
public class HubsGateTest extends FavouritesTestBase {

    @Test
    public void guestLogsInNonMemberJoinsMemberOpensTheRowsList() {
        FragmentActivity kj = host(new KJSCJ_MyStrategy());
        // Nobody has logged in yet in this test, so the guest gate applies.
        kj.findViewById(R.id.mynote_txt).performClick();
        okOfDialog(kj);
        assertEquals(Login.class.getName(), shadowOf(kj).getNextStartedActivity().getComponent().getClassName());

        TestLogin.logIn();
        FragmentActivity ql = host(new KJSCJ_MyTopics());
        ql.findViewById(R.id.myzt_view).performClick();
        okOfDialog(ql);
        Intent join = shadowOf(ql).getNextStartedActivity();
        assertEquals(Recharge_JFBD.class.getName(), join.getComponent().getClassName());
        assertEquals("7", join.getStringExtra("professionID"));

        TestLogin.grantMembership("7");
        // The same hub instance is reused after membership is granted, so each entry checks the
        // state when clicked, not when created.
        kj.findViewById(R.id.mygl_txt).performClick();
        assertEquals("2", shadowOf(kj).getNextStartedActivity().getStringExtra("scj_id"));
        ql.findViewById(R.id.myzt_view).performClick();
        assertEquals("7", shadowOf(ql).getNextStartedActivity().getStringExtra("scj_id"));
        FragmentActivity error = host(new KJSCJ_MyErrore());
        error.findViewById(R.id.cc_error_txt).performClick();
        Intent list = shadowOf(error).getNextStartedActivity();
        assertEquals(SCJ_Container1.class.getName(), list.getComponent().getClassName());
        assertEquals("10", list.getStringExtra("scj_id"));
        // For a member, no gate dialog under tag "1" was ever added.
        assertNull(error.getSupportFragmentManager().findFragmentByTag("1"));
    }

    /** Presses the OK word of the gate's dialog. */
    static void okOfDialog(FragmentActivity a) {
        // The wait's result is not asserted here. If the dialog never appears, `d` is null and the
        // click below throws, which still fails the test.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("1") != null);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1");
        d.getDialog().findViewById(R.id.dialog_ok).performClick();
    }
}
