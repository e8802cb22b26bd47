/*
 * Holds the emoji name-to-drawable tables and looks them up by type. Any type other than
 * EMOTION_CLASSIC_TYPE resolves to the empty map, so lookups with an unknown type return null.
 */
package com.example.jiangyk.lx.keyboard;

import com.example.jiangyk.lx.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情名称与表情图片的对应表。名称连同方括号，例如 "[微笑]"，即评论里存的文字。
 */
public class EmotionUtils {

    /** 经典表情（type 1） */
    public static final int EMOTION_CLASSIC_TYPE = 1;

    /** 按放入顺序排页 */
    private static final LinkedHashMap<String, Integer> EMPTY_MAP = new LinkedHashMap<>();
    /**
     * A LinkedHashMap keeps entries in the order they are put, so that order is the order of the
     * emojis in the grid.
     */
    private static final LinkedHashMap<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

    static {
        EMOTION_CLASSIC_MAP.put("[微笑]", R.drawable.emotion_weixiao);
        EMOTION_CLASSIC_MAP.put("[大笑]", R.drawable.emotion_daxiao);
        EMOTION_CLASSIC_MAP.put("[流泪]", R.drawable.emotion_liulei);
        EMOTION_CLASSIC_MAP.put("[生气]", R.drawable.emotion_shengqi);
        EMOTION_CLASSIC_MAP.put("[惊讶]", R.drawable.emotion_jingya);
        EMOTION_CLASSIC_MAP.put("[点赞]", R.drawable.emotion_dianzan);
        EMOTION_CLASSIC_MAP.put("[加油]", R.drawable.emotion_jiayou);
        EMOTION_CLASSIC_MAP.put("[爱心]", R.drawable.emotion_aixin);
    }

    /** 某类表情的名称->图片表 */
    public static Map<String, Integer> getEmojiMap(int emotionMapType) {
        // Returns the shared static map itself, so a caller that modifies it changes the table for
        // everyone.
        return emotionMapType == EMOTION_CLASSIC_TYPE ? EMOTION_CLASSIC_MAP : EMPTY_MAP;
    }

    /** 表情名称对应的图片，未知名称为 null */
    public static Integer getImgByName(int emotionMapType, String imgName) {
        // Names must match exactly, brackets included: "[微笑]" matches, "微笑" does not.
        return getEmojiMap(emotionMapType).get(imgName);
    }
}
