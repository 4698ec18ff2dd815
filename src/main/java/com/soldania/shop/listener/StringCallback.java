/*
 * Implementers receive exactly one String through onResult; nothing else is declared.
 */
package com.soldania.shop.listener;

/**
 * 功能：返回String类型数据的回调
 */

public interface StringCallback {

    void onResult(String result);
}
