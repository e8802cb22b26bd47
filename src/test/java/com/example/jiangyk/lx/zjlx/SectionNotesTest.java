/*
 * Clicks 查看笔记 while logged out, where only the fragment tagged upgrade appears and topic stays in
 * content_frame, then logs in and clicks again on the same screen.
 */
package com.example.jiangyk.lx.zjlx;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.fxbj.FXBJ_Note1;

import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** 查看笔记 asks to log in when logged out, and opens the section's notes when logged in. */
public class SectionNotesTest extends ZjlxTestBase {

    @Test
    public void notesButtonAsksLoginThenOpensTheNotes() {
        openSection("7111", 10);
        container.findViewById(R.id.zjlx_lookNote).performClick();
        assertTrue(waitUntil(() -> topic.getChildFragmentManager().findFragmentByTag("upgrade") != null));
        assertSame(topic, container.getSupportFragmentManager().findFragmentById(R.id.content_frame));

        TestLogin.logIn();
        container.findViewById(R.id.zjlx_lookNote).performClick();
        assertTrue(waitUntil(() -> container.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FXBJ_Note1));
        // The practice fragment is kept but hidden under the notes.
        assertTrue(topic.isHidden());
    }
}
