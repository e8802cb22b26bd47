// Stand-in for the QQ SDK's com.tencent.tauth.UiError (the SDK is not served).
package com.tencent.tauth;

public class UiError {
    public String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
