/*
 * Integer Message.what codes that the QQ login classes post to a Handler for each stage of login,
 * profile fetch and validation; all seven values differ.
 */
package com.example.jiangyk.lx.platformlogin;

public class PlatformConstants {
    //QQ
    public static final int QQ_LOGIN_ING = 1;
    public static final int QQ_LOGIN_SUCCESS = 2;
    public static final int QQ_LOGIN_FAULT = 19;
    public static final int QQ_GET_USERINFO = 3;
    public static final int QQ_LOGIN_SUCCESS_FOR_LOGIN_YWBD=4;

    public static final int VALIDATIONSERVICE =99;
    public static final int VALIDATIONSERVICE_SUCCESS =100;
}
