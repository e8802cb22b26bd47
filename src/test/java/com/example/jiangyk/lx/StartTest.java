/*
 * Runs a first launch end to end on native graphics: the agreement is accepted, the main screen's
 * profession list loads, the drawer opens and picking the first profession fills a two-page pager.
 * frames draws the window at every 16 ms step of looper time so drawer animations advance as on a
 * device. shot saves the current window as a PNG and is reused by MainScreenTest.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the launcher as a user meets it on a first run. Accept the agreement, reach
 * MainActivity1, pick the first profession; a screenshot of each screen goes to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void acceptAgreementThenChooseProfession() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_isf).getVisibility());
        shot(welcome, "1-welcome");

        // welcome_isf8 accepts the agreement; the intent it starts is then used to build
        // MainActivity1, so that screen sees the same extras.
        welcome.findViewById(R.id.welcome_isf8).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null));
        assertEquals(MainActivity1.class.getName(), next[0].getComponent().getClassName());

        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class, next[0]).setup().get();
        ListView professions = main.findViewById(R.id.sysmain_professionlist);
        assertTrue(waitUntil(() -> professions.getAdapter() != null && professions.getAdapter().getCount() > 0));
        shot(main, "2-main");

        main.findViewById(R.id.fab).performClick();
        frames(main, 600);
        // drawer is a static field of MainActivity1 and is read directly.
        assertTrue(MainActivity1.drawer.isDrawerOpen(GravityCompat.START));
        shot(main, "3-professions");

        // Picking the first profession fills view_pager with two pages once its data arrives.
        shadowOf(professions).performItemClick(0);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertTrue(waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        frames(main, 1500);
        shot(main, "4-pages");
    }

    /** The display's part: draws the window frame by frame (which runs the drawer's slide) as the clock goes on. */
    static void frames(Activity activity, int millis) {
        View v = activity.getWindow().getDecorView();
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps of 16 ms, about one 60 Hz frame: 600 ms gives 38 draws, each followed by advancing
        // the looper clock.
        for (int t = 0; t < millis; t += 16) {
            v.draw(c);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static void shot(Activity activity, String name) throws IOException {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The folder is created relative to the working directory, and an existing file with the
        // same name is overwritten.
        new File("target/screens").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
