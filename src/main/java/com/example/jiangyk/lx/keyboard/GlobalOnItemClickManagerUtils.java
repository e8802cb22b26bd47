/*
 * A single shared instance routes emoji grid clicks into whichever EditText was last attached. It
 * holds that EditText weakly, so a closed screen's field can be collected; once it is gone, clicks
 * do nothing. The delete cell sends a DEL key event, and an emoji cell inserts the name at the
 * cursor and re-renders the whole text through SpanStringUtils.
 */
package com.example.jiangyk.lx.keyboard;

import android.content.Context;

import java.lang.ref.WeakReference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 表情格子的点击：把表情名称插入到绑定的输入框光标处（显示为图片），删除键删掉一个字符或一个表情
 */
public class GlobalOnItemClickManagerUtils {

    private static GlobalOnItemClickManagerUtils instance;
    private WeakReference<EditText> mEditTextRef;

    /**
     * The context argument is not used; every caller gets the same instance.
     */
    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils();
                }
            }
        }
        return instance;
    }

    /** 绑定接收表情的输入框 */
    public void attachToEditText(EditText editText) {
        // Replaces any earlier binding, so only the most recently attached EditText receives
        // emojis.
        mEditTextRef = new WeakReference<>(editText);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener(final int emotion_map_type) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before attachToEditText, or after the field is collected, are ignored.
                EditText mEditText = mEditTextRef == null ? null : mEditTextRef.get();
                if (mEditText == null) {
                    return;
                }
                Object itemAdapter = parent.getAdapter();
                if (itemAdapter instanceof EmotionGridViewAdapter) {
                    EmotionGridViewAdapter emotionGvAdapter = (EmotionGridViewAdapter) itemAdapter;
                    // This matches the adapter's rule that the last cell is delete.
                    if (position == emotionGvAdapter.getCount() - 1) {
                        // 删除键
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        String emotionName = emotionGvAdapter.getItem(position);
                        // Example: text "abc" with the cursor at 2 plus "[微笑]" gives "ab[微笑]c",
                        // and the cursor moves to 2 + 4 = 6.
                        int curPosition = mEditText.getSelectionStart();
                        StringBuilder sb = new StringBuilder(mEditText.getText().toString());
                        sb.insert(curPosition, emotionName);
                        // The whole text is rebuilt, so existing emoji names are converted again
                        // along with the new one.
                        mEditText.setText(SpanStringUtils.getEmotionContent(emotion_map_type, mEditText.getContext(), mEditText, sb.toString()));
                        mEditText.setSelection(curPosition + emotionName.length());
                    }
                }
            }
        };
    }
}
