/*
 * Collects fixed string values in one class so that every place comparing them uses identical
 * text; editing a value changes it for every user of the constant at once.
 */
package com.example.jiangyk.lx.base;

public class String4Broad {

    /**
     * The two login constants have different text, so code listening for one does not react to the
     * other.
     */
    public static final String LOGIN_SUCCESS = "loginSuccess";

    public static final String LOGIN_SUCCESS2 = "loginSuccess2";

    public static final String PAY_SUCCESS_TO_LOAD_MORE = "paySuccess2LoadMore";

    public static final String MAIN_BKGL = "main_bkgl";

    public static final String ZTZC_MOVE_TO_NEXT = "ztzc_move_to_next";
    public static final String ZTZC_JIAOJUAN = "ztzc_jiaojuan";

    public static final String ZJLX_MOVE_TO_NEXT = "zjlx_move_to_next";

    /**
     * 模拟考试
     */
    public static final String MNKS_MOVE_TO_NEXT = "mnks_move_to_next";
    public static final String MNKS_JIAOJUAN = "mnks_jiaojuan";

    /**
     * 刷新身份验证
     */
    public static final String REFRESH_AUTH = "refresh_auth";

    /**
     * 检查APP版本
     */
    public static final String APP_VERSION = "checkappversion";
}
