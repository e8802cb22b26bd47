// Stand-in for the QQ SDK's com.tencent.tauth.IRequestListener (the SDK is not served); only its type is used.
package com.tencent.tauth;

public interface IRequestListener {
}
