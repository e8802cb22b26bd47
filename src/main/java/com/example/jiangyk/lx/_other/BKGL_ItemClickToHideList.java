package com.example.jiangyk.lx._other;

/**
 * 攻略容器里点击条目时收起列表的回调（BKGL_Container 只声明了这个字段，未使用）
 */
public interface BKGL_ItemClickToHideList {
}
