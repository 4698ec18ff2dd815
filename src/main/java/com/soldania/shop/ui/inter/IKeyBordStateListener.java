/*
 * Callback that receives an int code when the keyboard state changes.
 */
package com.soldania.shop.ui.inter;

/**
 * 键盘状态监听接口
 */
public interface IKeyBordStateListener {
    void stateChange(int state);

}
