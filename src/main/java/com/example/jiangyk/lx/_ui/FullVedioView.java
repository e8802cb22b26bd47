/*
 * A VideoView whose measurement ignores the video's aspect ratio and takes whatever size the
 * parent offers.
 */
package com.example.jiangyk.lx._ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 讲堂视频的VideoView：按父容器的大小铺满（全屏时容器为MATCH_PARENT，视频随之铺满）
 */
public class FullVedioView extends VideoView {

    public FullVedioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY, and 0
        // only for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
