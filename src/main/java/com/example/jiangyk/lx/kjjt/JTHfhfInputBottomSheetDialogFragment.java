/*
 * Reply form for answering one reply rather than a top-level comment. It reuses the parent's
 * dialog, login check and send flow. It changes how the arguments are parsed, adds the target
 * reply's ID to the request, and reports under action "HFHF".
 */
package com.example.jiangyk.lx.kjjt;

import android.os.Bundle;

import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.List;

/**
 * 讲堂评论树(NP/OPNH)中回复一条回复：以请求码3、action "HFHF" 返回
 */
public class JTHfhfInputBottomSheetDialogFragment extends JTPlhfInputBottomSheetDialogFragment {
    private String plhf_id;//回复编号
    /**
     * @param hf "YH_NAME:PLHF_NR&YH_ID"
     */
    public static JTHfhfInputBottomSheetDialogFragment newInstance(String pl_id, String plhf_id, String hf, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("pl_id", pl_id);
        bundle.putString("plhf_id", plhf_id);
        bundle.putString("hf", hf);
        bundle.putInt("index", index);
        JTHfhfInputBottomSheetDialogFragment fragment = new JTHfhfInputBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        pl_id = bundle.getString("pl_id");
        plhf_id = bundle.getString("plhf_id");
        String hf = bundle.getString("hf");
        // The name ends at the first ':' and the user ID starts after the last '&', so the content
        // may itself contain ':' or '&'. For example, "u1:a:b&42" gives name "u1", content "a:b"
        // and ID "42".
        hfdx_yhname = hf.substring(0, hf.indexOf(":"));
        hfdx_nr = hf.substring(hf.indexOf(":") + 1, hf.lastIndexOf("&"));
        hfdx_yhid = hf.substring(hf.lastIndexOf("&") + 1);
        index = bundle.getInt("index");
    }

    @Override
    protected List<RequestParameter> replyParameters() {
        List<RequestParameter> list = super.replyParameters();
        // Inserting at index 1 puts HFDX_PLHF_ID right after PL_ID, ahead of the parent's other
        // fields.
        list.add(1, new RequestParameter("CommenthfVO2.HFDX_PLHF_ID", plhf_id));
        return list;
    }

    @Override
    protected String action() {
        return "HFHF";
    }
}
