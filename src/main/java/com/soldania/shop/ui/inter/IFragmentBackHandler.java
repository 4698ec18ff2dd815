/*
 * Lets a fragment handle the hardware back key and return a boolean result.
 */
package com.soldania.shop.ui.inter;

/**
 * fragment物理返回键处理
 */
public interface IFragmentBackHandler {
    boolean onBackPressed();
}
