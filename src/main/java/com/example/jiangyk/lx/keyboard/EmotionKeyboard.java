/*
 * Switches between the emoji panel and the soft keyboard for one EditText. Use it as a builder:
 * with() gets the InputMethodManager, then setEmotionView, bindToEditText and bindToEmotionButton
 * wire the views, and build() hides the panel. setEmotionView must come before build() and before
 * any click or touch, because every path dereferences mEmotionLayout. interceptBackPress is meant
 * to be called from the activity's back handling.
 */
package com.example.jiangyk.lx.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 表情面板与软键盘的切换：点表情按钮收起软键盘并显示表情面板，再点或点输入框则收起面板、弹出软键盘
 */
public class EmotionKeyboard {

    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private EditText mEditText;

    private EmotionKeyboard() {
    }

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard emotionInputDetector = new EmotionKeyboard();
        emotionInputDetector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionInputDetector;
    }

    /** 表情面板 */
    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger-up while the panel is visible, and returns false so the
                // EditText still gets the touch for its cursor and keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
                    hideEmotionLayout(true);
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmotionLayout.isShown()) {
                    hideEmotionLayout(true);
                } else {
                    // The keyboard is hidden before the panel is shown, so the two are never open
                    // at once.
                    hideSoftInput();
                    mEmotionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        // Starts with the panel gone and does not pop up the keyboard.
        hideEmotionLayout(false);
        return this;
    }

    /** 表情面板打开时，返回键先收起面板 */
    public boolean interceptBackPress() {
        if (mEmotionLayout.isShown()) {
            // Back closes the panel without reopening the keyboard; true tells the caller the
            // press was consumed.
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        mEmotionLayout.setVisibility(View.GONE);
        if (showSoftInput && mEditText != null) {
            // Focus is requested first, because showSoftInput acts on the focused view.
            mEditText.requestFocus();
            mInputManager.showSoftInput(mEditText, 0);
        }
    }

    private void hideSoftInput() {
        if (mEditText != null) {
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
