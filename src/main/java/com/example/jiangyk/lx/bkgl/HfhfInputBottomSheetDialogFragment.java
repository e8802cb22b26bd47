/*
 * A reply-to-reply input that stores the comment's time, author ID, quoted reply text and group
 * index in its arguments. It extends the inherited request with those values. The inherited HFHF
 * result reads the quoted text and group index back from the same Bundle.
 */
package com.example.jiangyk.lx.bkgl;

import android.os.Bundle;

import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.List;

/**
 * 评论树里回复某条回复的输入框：带上评论的发布人与时间（评论还没有ID时据此找到评论）、
 * 回复对象的内容和评论所在的组，提交后交回目标Fragment（action "HFHF"）
 */
public class HfhfInputBottomSheetDialogFragment extends HfhfInputBottomSheetDialogFragment1 {

    public static HfhfInputBottomSheetDialogFragment newInstance(String PL_ID, String PL_DATE, String YH_ID,
                                                                 String HFDX_YHNAME, String HFDX_NR, int groupIndex) {
        // key_int is always 787 for this dialog. The extra keys go into the same Bundle the parent
        // classes read.
        Bundle bundle = args(PL_ID, HFDX_YHNAME, 787);
        bundle.putString("pl_date", PL_DATE);
        bundle.putString("pl_yhid", YH_ID);
        bundle.putString("hfdx_nr", HFDX_NR);
        // The inherited resultIntent returns this as PL_INDEX, converted to a string.
        bundle.putInt("pl_index", groupIndex);
        HfhfInputBottomSheetDialogFragment fragment = new HfhfInputBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<RequestParameter> replyParameters() {
        // Starts from the inherited reply fields, so these three are appended after them.
        List<RequestParameter> requestParameters = super.replyParameters();
        // A missing hfdx_nr becomes an empty string before emojiConvert. pl_yhid and pl_date are
        // sent as stored.
        requestParameters.add(new RequestParameter("commenthf.hfdx_nr", InputBottomSheetDialogFragment.emojiConvert(getArguments().getString("hfdx_nr", ""))));
        requestParameters.add(new RequestParameter("commenthf.pl_yhid", getArguments().getString("pl_yhid")));
        requestParameters.add(new RequestParameter("commenthf.pl_date", getArguments().getString("pl_date")));
        return requestParameters;
    }
}
