/*
 * Bottom-sheet dialog fragment that shows a text field with the keyboard raised. When the send
 * view is tapped with non-empty text, it hands that text back to its target fragment through
 * onActivityResult and then dismisses itself. onCreateView inflates the layout, sizes it and calls
 * showSoftInput, which also assigns mInputManager; the send click listener depends on that field.
 * sendResult wraps the text in an Intent with action "ZDYBJ" and extra "ZDYBJ_NR". If no target
 * fragment was set, nothing is sent.
 */
package com.example.jiangyk.lx.fxbj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 我的小结输入框：输入的内容交回目标Fragment（action "ZDYBJ"，extra "ZDYBJ_NR"），由目标Fragment提交。
 */
public class InputBottomSheetDialogFxbj extends BottomSheetDialogFragment {
    private EditText mEditText;
    private TextView ksend;
    InputMethodManager mInputManager;

    /**
     * Stores bj_id and key_int as fragment arguments, so they survive recreation. The caller must
     * still set a target fragment, or sendResult delivers nothing.
     */
    public static InputBottomSheetDialogFxbj newInstance(String bj_id, int key_int) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_int", key_int);
        bundle.putString("bj_id", bj_id);
        InputBottomSheetDialogFxbj fragment = new InputBottomSheetDialogFxbj();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME makes the view returned by onCreateView responsible for drawing the whole
        // sheet, using the given theme.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the sheet closes it without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The window leaves keyboard state to the system; the keyboard is actually opened by
        // showSoftInput.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        // Height is integer math on the screen height, so the sheet takes two thirds of it: 1920
        // px gives 1920 * 6 / 9 = 1280 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels * 6 / 9));
        mEditText = (EditText) view.findViewById(R.id.et);
        mEditText.setHint("我的小结");
        // Runs before the click listener is attached because it assigns mInputManager, which
        // onClick dereferences.
        showSoftInput();
        ksend = (TextView) view.findViewById(R.id.ksend);
        ksend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, even when the text is empty and nothing is
                // submitted.
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //隐藏键盘
                // 未输入内容时不提交
                if (!"".equals(mEditText.getText().toString())) {
                    sendResult(Activity.RESULT_OK);
                }
            }
        });
        return view;
    }

    //把小结内容交回目标Fragment
    private void sendResult(int resultCode) {
        // Without a target fragment the method returns before dismiss(), so the sheet stays open.
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("ZDYBJ");
        intent.putExtra("ZDYBJ_NR", mEditText.getText().toString());
        // The request code is the one given with setTargetFragment, so the target can tell this
        // result apart from others.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
        dismiss();
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        mInputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Posting defers the call until the view is attached to a window, which showSoftInput
        // needs to open the keyboard.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }
}
