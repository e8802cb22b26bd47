/*
 * A reply input that sends the same request as its parent, but returns a result intent tagged
 * HFHF. The intent carries the reply text, the replying user, the target's name and quoted text,
 * the reply time and the group index.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Intent;

import com.example.jiangyk.lx.base.MyApplication;

/**
 * 回复列表里回复某条回复的输入框：提交后交回目标Fragment（action "HFHF"）
 */
public class HfhfInputBottomSheetDialogFragment1 extends PlhfInputBottomSheetDialogFragment {

    public static HfhfInputBottomSheetDialogFragment1 newInstance(String pl_id, String yhName, int key_int) {
        HfhfInputBottomSheetDialogFragment1 fragment = new HfhfInputBottomSheetDialogFragment1();
        fragment.setArguments(args(pl_id, yhName, key_int));
        return fragment;
    }

    @Override
    protected Intent resultIntent() {
        Intent intent = new Intent();
        intent.setAction("HFHF");
        intent.putExtra("HFHF_NR", mEditText.getText().toString());
        // resultIntent runs only after a successful submit, and submitting requires userInfo.
        intent.putExtra("YH_NAME", MyApplication.userInfo.getUsername());
        intent.putExtra("YH_ID", MyApplication.userInfo.getYh_id());
        intent.putExtra("YH_IMG", MyApplication.userInfo.getYh_img());
        intent.putExtra("HFDX_YHNAME", hfdx_yhname);
        // This is null when the dialog was built by this class's own newInstance, which stores no
        // hfdx_nr.
        intent.putExtra("HFDX_NR", getArguments().getString("hfdx_nr"));
        intent.putExtra("PLHF_DATE", getCurrentDateTime());
        // Without pl_index in the arguments, getInt returns 0, so PL_INDEX is "0", the same value
        // the parent always sends.
        intent.putExtra("PL_INDEX", String.valueOf(getArguments().getInt("pl_index")));
        return intent;
    }
}
