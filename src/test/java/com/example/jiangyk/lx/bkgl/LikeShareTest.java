/*
 * Opens article 1 without logging in, likes it and then shares it. A like raises the shown count
 * at once and the server count once, and further taps leave the server count alone. Sharing opens
 * a popup whose system option starts a chooser wrapping an ACTION_SEND of an image stream.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jiangyk.lx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Liking an article (counted once, with the star burst) and sharing its picture. */
public class LikeShareTest extends StrategyTestBase {

    @Test
    public void likeCountsOnceAndShareHandsThePictureToTheSystem() {
        BKGL_Container a = openArticle(listBean("1"));
        TextView starNum = a.findViewById(R.id.bkgl_dingNum);
        TextView body = a.findViewById(R.id.bkgl_content_html);
        waitFor(() -> body.getText().length() > 0);
        assertEquals("5", starNum.getText().toString());

        a.findViewById(R.id.bkgl_ding).performClick();
        // The count goes from 5 to 6 straight away, before the server write that the next wait
        // checks.
        assertEquals("6", starNum.getText().toString());
        waitFor(() -> "6".equals(field("strategies", "PS_id", "1", "PS_starCount")));
        a.findViewById(R.id.bkgl_ding).performClick();
        a.findViewById(R.id.bkgl_ding).performClick();
        // settle(300) gives the two extra taps time to reach the server, so a count still at 6
        // shows they added nothing.
        settle(300);
        assertEquals("6", field("strategies", "PS_id", "1", "PS_starCount"));

        a.findViewById(R.id.bkgl_share).performClick();
        // The share menu is a PopupWindow, found as the latest popup Robolectric has recorded.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        share.getContentView().findViewById(R.id.share_system).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
