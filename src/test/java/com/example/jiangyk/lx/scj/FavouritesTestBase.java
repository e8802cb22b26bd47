package com.example.jiangyk.lx.scj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Profession 7; a member's favourites, filled through the other areas' actions as their screens post them. */
abstract class FavouritesTestBase extends AppTestBase {

    @Before
    public void profession7() {
        MyApplication.profession_id = "7";
    }

    /** A logged-in member of profession 7 (the favourites are behind the membership gate). */
    static String member() {
        String yh = TestLogin.logIn().getYh_id();
        TestLogin.grantMembership("7");
        return yh;
    }

    /** Posts an action with the app's own AsyncHttpPost (name, value, ...) and returns the reply. */
    static String post(String url, String... kv) {
        List<RequestParameter> params = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) params.add(new RequestParameter(kv[i], kv[i + 1]));
        String[] out = new String[1];
        DefaultThreadPool.getInstance().execute(new AsyncHttpPost(url, params, new RequestResultCallback() {
            @Override
            public void onSuccess(String body) {
                out[0] = body;
            }

            @Override
            public void onFail(Exception e) {
                out[0] = "fail " + e;
            }
        }));
        assertTrue(waitUntil(() -> out[0] != null));
        return out[0];
    }

    /** SCJ_Container1 as the hubs open it. */
    static SCJ_Container1 open(String scjId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SCJ_Container1.class).putExtra("scj_id", scjId);
        return Robolectric.buildActivity(SCJ_Container1.class, i).setup().get();
    }

    /** A fragment shown in a bare activity, as a page of the main screen's pager shows it. */
    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** The activity started next by a, built from its Intent. */
    static <T extends android.app.Activity> T next(android.app.Activity a, Class<T> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(i != null && i.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static boolean loaded(ListView lv) {
        return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
    }

    /** Clicks a row of the list as a user would. */
    static void clickRow(ListView lv, int i) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** Whether a TextView under root shows this text. */
    static boolean shows(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static CharSequence text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText();
    }
}
