/*
 * Robolectric tests of KJJT_Main's audio lecture screen and of KjjtService. The screen's play,
 * seek and pause controls send start-service intents, each carrying an MSG code: 21 play, 27 seek,
 * 23 pause. Robolectric only records those intents, so each test reads them back and feeds them by
 * hand to one ServiceController. The service answers with NET_MUSIC_* broadcasts, which either
 * move the screen's seek bar or are collected by serviceBroadcasts. Time passes only through
 * waitTimed and advance, which run the main looper's clock so the shadow media player makes
 * progress; the media info registered in lectureSetUp makes the audio 3000 ms long.
 */
package com.example.jiangyk.lx.kjjt;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.services.KjjtService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KJJT_Main's pictures and player (play, seek bar, pause), driving KjjtService, and the service's answers. */
public class AudioLectureTest extends LectureTestBase {

    /**
     * Walks the whole loop: the pages load, play sends MSG 21 with the lecture's audio URL, the
     * started service drives the seek bar, a drag back sends MSG 27, and pause (MSG 23) freezes
     * progress.
     */
    @Test
    public void audioLectureLoadsPagesAndItsPlayButtonDrivesTheService() {
        ActivityController<KJJT_Main> c = open(KJJT_Main.class, "3");
        KJJT_Main a = c.get();
        ViewPager pages = a.findViewById(R.id.jtview_viewpager);
        // Lecture 3's stub data yields two pages; waitTimed keeps the looper clock moving until
        // the adapter has them.
        assertTrue(waitTimed(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2));

        a.findViewById(R.id.jtfab_play).performClick();
        // The started service is only recorded, not run, so its intent is read back here and
        // handed to a ServiceController below.
        Intent play = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KjjtService.class.getName(), play.getComponent().getClassName());
        assertEquals("NET_MUSIC_SERVICE", play.getAction());
        assertEquals(21, play.getIntExtra("MSG", 0));
        assertEquals(audioLectureAudio(), play.getStringExtra("url"));

        // startId 1; the later commands use 2 and 3 on this same controller, so one service
        // instance receives all three in order.
        ServiceController<KjjtService> s = Robolectric.buildService(KjjtService.class, play).create().startCommand(0, 1);
        SeekBar seek = a.findViewById(R.id.jt_seekBar);
        // A max of 3000 matches the 3000 ms duration registered for this URL in lectureSetUp;
        // progress of at least 1000 shows the player has run for at least a second of looper time.
        assertTrue(waitTimed(() -> seek.getMax() == 3000 && seek.getProgress() >= 1000));

        seek.setProgress(200);   // dragged back, then let go
        // Calls the listener's stop-tracking callback directly, as lifting a finger would; the
        // screen answers with the MSG 27 intent read next.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Intent back = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(27, back.getIntExtra("MSG", 0));
        s.withIntent(back).startCommand(0, 2);
        advance(100);
        // Before the seek the bar stood at 1000 or more, so a value below 1000 shows that the
        // service's tick after the seek pulled it back toward the dragged position.
        assertTrue(seek.getProgress() < 1000);

        a.findViewById(R.id.jt_fab_zt).performClick();
        Intent pause = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(23, pause.getIntExtra("MSG", 0));
        s.withIntent(pause).startCommand(0, 3);
        // Progress is sampled after the pause command has been processed; two seconds of looper
        // time later it must be unchanged, so no further tick moved it.
        int at = seek.getProgress();
        advance(2000);
        assertEquals(at, seek.getProgress());
        s.destroy();
        c.destroy();
        // Scans every receiver still registered on the application after both controllers were
        // destroyed.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver instanceof KJJT_Main.PlayerReceiver);   // let go with the screen
        }
    }

    /**
     * Lecture 3 with an empty chapter list must still open, and a NET_MUSIC_CURRENT tick sent
     * straight to the screen, with no service running, must only set the seek bar.
     */
    @Test
    public void aLectureWithoutChaptersOpensAndALaterTickOnlyMovesTheSeekBar() throws Exception {
        // Index 6 is removed before 5 so that the second removal still hits the intended entry;
        // removing 5 first would shift the other chapter down into position 5.
        StubServer.list("lectureChapters").remove(6);
        StubServer.list("lectureChapters").remove(5);                    // lecture 3's two chapters
        ActivityController<KJJT_Main> c = open(KJJT_Main.class, "3");
        KJJT_Main a = c.get();
        settle(500);                                                      // the empty chapter list arrives
        // setPackage limits the broadcast to the app, where the screen's receiver picks up
        // currentTime 40.
        a.sendBroadcast(new Intent("NET_MUSIC_CURRENT").setPackage(a.getPackageName()).putExtra("currentTime", 40));
        advance(100);
        // The bar shows the tick's currentTime as is: 40 in, 40 out.
        assertEquals(40, ((SeekBar) a.findViewById(R.id.jt_seekBar)).getProgress());
        c.destroy();
    }

    /**
     * Drives KjjtService with no screen at all: play answers with duration and progress
     * broadcasts, a seek to 2500 moves progress there, and MSG 23 answers with NET_MUSIC_PAUSE.
     */
    @Test
    public void serviceAnswersPlayWithDurationAndProgressBroadcasts() {
        // Registered before the service is built, so the first broadcasts are captured as well.
        List<Intent> got = serviceBroadcasts();
        Intent play = playIntent();
        ServiceController<KjjtService> s = Robolectric.buildService(KjjtService.class, play).create().startCommand(0, 1);
        // last is called again on every poll, because the list keeps growing while the looper
        // runs.
        assertTrue(waitTimed(() -> last(got, "NET_MUSIC_CURRENT") != null && last(got, "NET_MUSIC_CURRENT").getIntExtra("currentTime", 0) >= 1000));
        assertEquals(3000, last(got, "NET_MUSIC_DURATION").getIntExtra("duration", 0));
        // Progress ticks carry the duration too; both values are 3000 from the registered media
        // info.
        assertEquals(3000, last(got, "NET_MUSIC_CURRENT").getIntExtra("duration", 0));

        // Copying play keeps its action, url, name and position extras; only MSG is overwritten
        // and progress is added.
        Intent seek = new Intent(play).putExtra("MSG", 27).putExtra("progress", 2500);
        s.withIntent(seek).startCommand(0, 2);
        advance(100);
        // At least 2500 rather than exactly, since looper time passes after the seek before the
        // next tick is read.
        assertTrue(last(got, "NET_MUSIC_CURRENT").getIntExtra("currentTime", 0) >= 2500);

        s.withIntent(new Intent(play).putExtra("MSG", 23)).startCommand(0, 3);
        advance(100);
        assertTrue(last(got, "NET_MUSIC_PAUSE") != null);
        s.destroy();
    }

    /** A pause sent while the audio is still being prepared holds: playback does not start once it is ready. */
    @Test
    public void pauseWhilePreparingKeepsItPaused() {
        // Overwrites the base setup's entry for this URL: still 3000 ms long, but with a 500 ms
        // preparation delay, so the pause sent below arrives before preparation finishes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioLectureAudio()), new ShadowMediaPlayer.MediaInfo(3000, 500));   // a slow network
        List<Intent> got = serviceBroadcasts();
        Intent play = playIntent();
        ServiceController<KjjtService> s = Robolectric.buildService(KjjtService.class, play).create().startCommand(0, 1);
        // Sent straight after play, inside the 500 ms preparation window.
        s.withIntent(new Intent(play).putExtra("MSG", 23)).startCommand(0, 2);
        // The duration broadcast shows that preparation has finished.
        assertTrue(waitTimed(() -> last(got, "NET_MUSIC_DURATION") != null));
        advance(2000);
        // Even after two more seconds no start broadcast has arrived, a pause broadcast has, and
        // the last tick reports 0, so playback never advanced.
        assertNull(last(got, "NET_MUSIC_START"));
        assertTrue(last(got, "NET_MUSIC_PAUSE") != null);
        assertEquals(0, last(got, "NET_MUSIC_CURRENT").getIntExtra("currentTime", -1));
        s.destroy();
    }

    /**
     * A logged-in user opens KJJT_Main's comment sheet, taps its input line to raise a dialog and
     * sends a comment; the stub server then holds a third comment for lecture 3, and lecture 3's
     * review count reads 1.
     */
    @Test
    public void commentButtonOpensTheSheetWhoseInputPostsAComment() {
        TestLogin.logIn();
        ActivityController<KJJT_Main> c = open(KJJT_Main.class, "3");
        KJJT_Main a = c.get();
        a.findViewById(R.id.jt_fab_pl).performClick();
        assertTrue(waitTimed(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") != null));
        a.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.edtv).performClick();
        // The input is a plain Dialog rather than a fragment, so it is fetched as the latest
        // dialog shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_et)).setText("工期压缩先压关键工作");
        input.findViewById(R.id.input_send).performClick();
        // Three comments in all: the two seeded ones plus this post.
        assertTrue(waitTimed(() -> StubServer.list("jtComments").length() == 3));
        // The new comment is stored with CM_ID 3 and tied to lecture 3 through JT_ID.
        assertEquals("3", StubServer.find("jtComments", "CM_ID", "3").optString("JT_ID"));
        assertEquals("1", StubServer.find("lectures", "JT_ID", "3").optString("JT_reviewCount"));
        c.destroy();
    }

    /** The service's broadcasts, as they arrive. */
    static List<Intent> serviceBroadcasts() {
        // The receiver is registered on the application for the four actions and appends intents
        // in arrival order; the list is returned live and grows whenever the looper delivers more
        // broadcasts.
        List<Intent> got = new ArrayList<>();
        IntentFilter f = new IntentFilter();
        for (String action : new String[]{"NET_MUSIC_CURRENT", "NET_MUSIC_DURATION", "NET_MUSIC_START", "NET_MUSIC_PAUSE"}) f.addAction(action);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, f);
        return got;
    }

    /** The player's play command for the audio lecture. */
    static Intent playIntent() {
        // Tests copy this intent and overwrite MSG for their later commands, so the url, name and
        // position -1 travel with every command.
        return new Intent(RuntimeEnvironment.getApplication(), KjjtService.class).setAction("NET_MUSIC_SERVICE")
                .putExtra("MSG", 21).putExtra("url", audioLectureAudio()).putExtra("name", "双代号网络计划").putExtra("position", -1);
    }

    /**
     * Scans from the newest entry, so the most recent broadcast of the action is returned; null
     * means none arrived, which callers check before reading extras.
     */
    static Intent last(List<Intent> got, String action) {
        for (int i = got.size() - 1; i >= 0; i--) if (action.equals(got.get(i).getAction())) return got.get(i);
        return null;
    }
}
