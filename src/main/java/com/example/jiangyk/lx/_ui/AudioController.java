/*
 * Turns a vertical swipe into a music-stream volume change by scaling the swipe's share of the
 * screen height onto the stream's volume range.
 */
package com.example.jiangyk.lx._ui;

import android.content.Context;
import android.media.AudioManager;

/**
 * 手势调节音量：滑动距离占屏幕高度的比例换算成音量的变化
 */
public class AudioController {

    /** 向下滑动，dy为正，音量减小 */
    public static void turnDown(Context context, float dy, int screenHeight) {
        // The sign comes from the method chosen, not from dy, so dy may arrive with either sign.
        change(context, -Math.abs(dy), screenHeight);
    }

    /** 向上滑动，dy为负，音量增大 */
    public static void turnup(Context context, float dy, int screenHeight) {
        change(context, Math.abs(dy), screenHeight);
    }

    private static void change(Context context, float dy, int screenHeight) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, with max 15 and a 200 px swipe on a 1000 px screen, 200/1000*15 gives 3
        // steps; the cast truncates toward zero.
        int delta = (int) (dy / screenHeight * max);
        if (delta == 0) {
            // A swipe too short to reach a full step still moves the volume one step in its
            // direction.
            delta = dy > 0 ? 1 : -1;
        }
        int volume = Math.max(0, Math.min(max, current + delta));
        // Flag 0 changes the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
