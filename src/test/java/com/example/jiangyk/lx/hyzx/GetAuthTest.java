/*
 * Checks GetAuth's two gates: the profession gate (getAuth, verdict in authType) and the course
 * gate (getJtAuth, verdict in jtauthType). Each verdict is read from its static field right after
 * a call. Each test walks one user through logged out, logged in with nothing, then granted a
 * membership or course. Step order matters because MyApplication.userAuth carries the login and
 * grants from one step to the next, and the profession test ends by editing that membership's end
 * date in place.
 */
package com.example.jiangyk.lx.hyzx;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** GetAuth's gates, computed from the memberships the stand-in holds for the user. */
public class GetAuthTest extends AppTestBase {

    @Test
    public void professionGateFollowsTheMembershipsEndDate() throws Exception {
        // Called before TestLogin.logIn, so the expected verdict is NO_LOGIN.
        GetAuth.getAuth("7");
        assertEquals(GetAuth.Auth.NO_LOGIN, GetAuth.authType);

        TestLogin.logIn();
        GetAuth.getAuth("7");
        assertEquals(GetAuth.Auth.LOGIN_NO_AUTH, GetAuth.authType);

        TestLogin.grantMembership("7");
        GetAuth.getAuth("7");
        assertEquals(GetAuth.Auth.LOGIN_AUTH, GetAuth.authType);
        // The membership granted for "7" does not open "8", so the gate matches on the profession
        // id and not just on holding any membership.
        GetAuth.getAuth("8");
        assertEquals(GetAuth.Auth.LOGIN_NO_AUTH, GetAuth.authType);

        // a membership ending today has run out
        MyApplication.userAuth.getMemberAuthList().get(0).setOverTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Only the next getAuth call sees the edited end date. It must report LOGIN_OVER_AUTH
        // rather than LOGIN_AUTH, so the end day itself already counts as expired.
        GetAuth.getAuth("7");
        assertEquals(GetAuth.Auth.LOGIN_OVER_AUTH, GetAuth.authType);
    }

    @Test
    public void courseGateNeedsABoughtCourse() {
        // Clears the user auth held in the static, so the course gate starts from the logged-out
        // case.
        MyApplication.userAuth = null;
        GetAuth.getJtAuth("3");
        assertEquals(GetAuth.JtAuth.NO_LOGIN, GetAuth.jtauthType);
        TestLogin.logIn();
        GetAuth.getJtAuth("3");
        assertEquals(GetAuth.JtAuth.LOGIN_NO_AUTH, GetAuth.jtauthType);
        TestLogin.grantCourse("3");
        assertEquals(GetAuth.JtAuth.LOGIN_AUTH, GetAuth.jtauthType);
        // Course "3" was bought but "4" was not, so the course gate matches on the course id.
        GetAuth.getJtAuth("4");
        assertEquals(GetAuth.JtAuth.LOGIN_NO_AUTH, GetAuth.jtauthType);
    }
}
