// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is not served): billing always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** 没有支付宝：总是返回未支付（6001 用户中途取消） */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未安装支付宝，支付未完成");
        return result;
    }
}
