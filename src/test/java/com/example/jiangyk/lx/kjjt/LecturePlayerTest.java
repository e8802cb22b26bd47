/*
 * Tests KJJT_Vedio's playback sequence on lecture 1. The chapter strip and the outline load with
 * three entries each, and the intro plays in a VideoView. Ending the intro by hand switches to the
 * chapter audio and a slide pager that follows playback time. The test then checks that the pause
 * checkbox stops KJJT_Vedio.mediaPlayer and that the full-screen control requests landscape and
 * hides the scrolling content.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KJJT_Vedio plays the intro, then chapter 0's audio with its slides following the time. */
public class LecturePlayerTest extends LectureTestBase {

    @Test
    public void introThenChapterAudioWithSlidesChapterStripAndOutline() {
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        RecyclerView strip = a.findViewById(R.id.vedio_chapter);
        ExpandableListView outline = a.findViewById(R.id.kjjt_content);
        assertTrue(waitTimed(() -> strip.getAdapter() != null && outline.getExpandableListAdapter() != null));
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(3, outline.getExpandableListAdapter().getGroupCount());
        // The screen expands the last outline group itself.
        assertTrue(outline.isGroupExpanded(2));
        assertEquals("建设工程经济：资金时间价值", ((TextView) a.findViewById(R.id.dtexpand_header_chapter_v)).getText().toString());

        VideoView video = a.findViewById(R.id.paly_video);
        // The intro is played from an android.resource URI in the app's own package.
        assertEquals("android.resource://com.example.jiangyk.lx/2131623940", shadowOf(video).getVideoURIString());
        shadowOf(video).getOnCompletionListener().onCompletion(null);   // the intro ends
        ViewPager slides = a.findViewById(R.id.jtview_viewpager1);
        // Three slides, shown in a pager that replaces the hidden video view.
        assertTrue(waitTimed(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 3));
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.VISIBLE, slides.getVisibility());
        assertTrue(KJJT_Vedio.mediaPlayer.isPlaying());
        // Starts on slide 0 before any playback time has passed.
        assertEquals(0, slides.getCurrentItem());
        assertTrue(waitTimed(() -> slides.getCurrentItem() == 1));   // slide 1 from second 1 (JT_vedioUrl "jt_audio;66;0;1;2")

        CheckBox pause = a.findViewById(R.id.pause_play);
        // Clicking toggles the checkbox, and the player stops at once.
        pause.performClick();
        assertFalse(KJJT_Vedio.mediaPlayer.isPlaying());
        a.findViewById(R.id.full_screen_controller).performClick();
        // The screen requests USER_LANDSCAPE and hides the scroll area below the player.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.vedio_scroll).getVisibility());
        c.pause().stop().destroy();
    }
}
