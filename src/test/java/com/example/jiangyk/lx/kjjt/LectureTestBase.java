package com.example.jiangyk.lx.kjjt;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.utils.ApplicationGlobal;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Opens lectures as KJJT_ListFragment hands them on, with the main looper's clock running. */
public abstract class LectureTestBase extends AppTestBase {

    /** The chapters' audio (JT_vedioUrl "jt_audio;66;..."), 3 s long for the shadow player. */
    static String chapterAudio() {
        return ApplicationGlobal.imgUrl + "img/jt_audio.m4a";
    }

    /** KJJT_Main's chapter audio as note_getJtAuByJtid answers it (a full URL of the stand-in's files). */
    static String audioLectureAudio() {
        return "http://127.0.0.1:" + Integer.getInteger("stub.port", StubServer.DEFAULT_PORT) + "/files/jt_audio.m4a";
    }

    @Before
    public void lectureSetUp() {
        MyApplication.profession_id = "7";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chapterAudio()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioLectureAudio()), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The lecture's row as KJJT_ListFragment builds it from strategy_getAllStrategyj. */
    static KJJT_Bean bean(String jtId) {
        JSONObject l = StubServer.find("lectures", "JT_ID", jtId);
        KJJT_Bean b = new KJJT_Bean();
        String[] desc = l.optString("JT_DESC").split("#");
        b.setJT_ID(jtId);
        b.setPRICE(Integer.valueOf(l.optString("JT_PRICE")));
        b.setJT_BT(l.optString("JT_KEY"));
        b.setJT_TYPE(Integer.valueOf(l.optString("JT_TYPE")));
        b.setJT_BTMS(desc[0]);
        b.setJT_YJMS(desc[1]);
        b.setJT_SAID_COUNT(l.optString("JT_reviewCount"));
        b.setJT_STAR_COUNT(l.optString("JT_starCount"));
        b.setJT_AUTHOR("范例学苑");
        return b;
    }

    static <T extends FragmentActivity> ActivityController<T> open(Class<T> c, String jtId) {
        return Robolectric.buildActivity(c, new Intent().putExtra("kjjt_bean", bean(jtId))).setup();
    }

    /** Runs the main looper with its clock moving (delayed messages, the shadow players) until cond holds. */
    static boolean waitTimed(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lays the view out on a phone-sized area so that list rows exist. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** The sheet shown last under tag "1" (every sheet of this area uses that tag). */
    static Fragment sheet(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("1");
    }

    static View row(ViewGroup list, int i) {
        layout(list);
        return list.getChildAt(i);
    }

    /** The OK button of the RootBaseDialog shown under the tag. */
    static void confirm(FragmentActivity a, String tag) {
        Fragment d = a.getSupportFragmentManager().findFragmentByTag(tag);
        d.getView().findViewById(R.id.dialog_ok).performClick();
    }
}
