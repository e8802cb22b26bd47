package com.example.jiangyk.lx.hyzx;

import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

/**
 * 充值、支付页面的基类（标题栏 setHeaderName 由 RootBaseFragmentActivity 提供）
 */
public abstract class RechargeFragmentActivity extends RootBaseFragmentActivity {
}
