// Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (the SDK is not served).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
