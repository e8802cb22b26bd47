/*
 * Supplies the lecture-specific parts of a reply bottom sheet by overriding the parent's hooks:
 * the arguments to read, the submit URL, the form fields, a log tag and the result intent.
 * newInstance packs the comment ID, the name being replied to and a number into the arguments
 * bundle. readArguments takes the first two back out under the same keys.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Intent;
import android.os.Bundle;

import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲堂评论的回复输入框：提交回复后以请求码33、action "PLHF" 把回复交给回复列表
 */
public class VEPlhfInputBottomSheetDialogFragment1 extends JTPlhfInputBottomSheetDialogFragment {

    // 创建带参数的实例
    public static VEPlhfInputBottomSheetDialogFragment1 newInstance(String pl_id, String hfdx_yhname, int num) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_int", num);
        bundle.putString("pl_id", pl_id);
        bundle.putString("hfdx_yhname", hfdx_yhname);
        VEPlhfInputBottomSheetDialogFragment1 fragment = new VEPlhfInputBottomSheetDialogFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        pl_id = bundle.getString("pl_id");
        hfdx_yhname = bundle.getString("hfdx_yhname");
    }

    @Override
    protected String submitUrl() {
        return InterfaceUrl.URL_Commenthf_Submit_jt;
    }

    @Override
    protected List<RequestParameter> replyParameters() {
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("commenthf.cm_id", pl_id));
        // The replier's ID, name and avatar all come from the signed-in user in
        // MyApplication.userInfo.
        parameterList.add(new RequestParameter("commenthf.hf_yhid", MyApplication.userInfo.getYh_id()));
        parameterList.add(new RequestParameter("commenthf.hf_yhname", MyApplication.userInfo.getUsername()));
        parameterList.add(new RequestParameter("commenthf.hf_yhimg", MyApplication.userInfo.getYh_img()));
        parameterList.add(new RequestParameter("commenthf.hfdx_yhname", hfdx_yhname));
        // The reply body is the edit text at submit time, passed through the same emoji conversion
        // as the lecture input sheet.
        parameterList.add(new RequestParameter("commenthf.hf_nr", VEInputBottomSheetDialogFragment.emojiConvert(mEditText.getText().toString())));
        return parameterList;
    }

    @Override
    protected String logTag() {
        return "KJJT_inputPLHF-------";
    }

    // 回复列表还要回复人的ID、头像和回复对象（PL_INDEX 为 "0"）
    @Override
    protected Intent resultIntent() {
        // Starts from the parent's intent so its extras are kept, then adds the extra fields.
        Intent intent = super.resultIntent();
        intent.putExtra("YH_ID", MyApplication.userInfo.getYh_id());
        intent.putExtra("YH_IMG", MyApplication.userInfo.getYh_img());
        intent.putExtra("HFDX_YHNAME", hfdx_yhname);
        return intent;
    }
}
