// Stand-in for the QQ SDK's com.tencent.tauth.Tencent (the SDK is not served): no QQ app is there, so login reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token = new QQToken();
    private String openId;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Always false here, while the SDK reports whether its stored session is still valid;
     * setAccessToken ignores its arguments, so nothing can change this.
     */
    public boolean isSessionValid() {
        return false;
    }

    /** 没有安装QQ：直接回调 onError */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) listener.onError(new UiError("没有找到QQ客户端"));
        return -1;
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
