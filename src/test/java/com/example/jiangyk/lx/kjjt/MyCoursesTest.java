package com.example.jiangyk.lx.kjjt;

import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.KJJT_MemberListFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.hyzx.MemberJT;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: MemberJT hosts KJJT_MemberListFragment, which asks member_getMemberauthjtListByYhid for the user's courses. */
public class MyCoursesTest extends LectureTestBase {

    @Test
    public void myCoursesScreenListsNothingForAUserWithoutCourses() {
        TestLogin.logIn();
        MemberJT a = Robolectric.buildActivity(MemberJT.class).setup().get();
        assertEquals("我的讲堂", ((TextView) a.findViewById(R.id.header_name)).getText().toString());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof KJJT_MemberListFragment);
        ListView list = a.findViewById(R.id.memberjtAuth_listview);
        assertTrue(waitUntil(() -> list.getAdapter() != null));
        assertEquals(0, list.getAdapter().getCount());
        a.findViewById(R.id.global_backLinear).performClick();
        assertTrue(a.isFinishing());
    }
}
