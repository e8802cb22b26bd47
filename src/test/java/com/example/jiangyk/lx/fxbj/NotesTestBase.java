package com.example.jiangyk.lx.fxbj;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Notes and mind-map tests: profession 7, a page fragment hosted as KjFragment's pager hosts it, dialogs. */
public abstract class NotesTestBase extends AppTestBase {

    @Before
    public void profession() {
        MyApplication.profession_id = "7";
        MyApplication.profession_name = "一级建造师";
        GetAuth.getAuth("7");                       // as MainActivity1 does when the profession is chosen
    }

    /** A KjFragment page (KJBJ / KJDT list) in an activity of its own. */
    public static FragmentActivity host(Fragment page) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return a;
    }

    /** Lays a list out tall enough for all its rows. */
    public static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** The RootBaseDialog shown under this tag, once its view is there. */
    public static View dialog(FragmentManager fm, String tag) {
        waitUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        DialogFragment d = (DialogFragment) fm.findFragmentByTag(tag);
        return d == null ? null : d.getView();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses the dialog's OK button. */
    public static void ok(View dialog) {
        dialog.findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> true);
    }
}
