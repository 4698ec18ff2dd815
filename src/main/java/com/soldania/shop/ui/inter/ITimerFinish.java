/*
 * Single no-argument callback that runs when a timer finishes.
 */
package com.soldania.shop.ui.inter;

/**
 * 计时完成
 */
public interface ITimerFinish {

    void onFinish();
}
