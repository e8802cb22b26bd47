/*
 * Single callback that receives the new checked state each time a switch changes.
 */
package com.example.jiangyk.lx._other;

/**
 * 开关状态改变监听
 */
public interface OnSwitchChangedListener {

	void OnChanged(boolean checkState);
}
